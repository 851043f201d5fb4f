/* Stand-in for Urban Airship 1.x's PushPreferences under the obfuscated name g: b(boolean) sets
 * sound and c(boolean) vibrate; the values are kept in memory only. */
package com.urbanairship.push;

public class g {
	private boolean pushEnabled;
	private boolean sound;
	private boolean vibrate;

	g() {
	}

	/** Used by d.d() to mark push as enabled. */
	void a(boolean enabled) {
		pushEnabled = enabled;
	}

	/** Sound on/off. */
	public void b(boolean enabled) {
		sound = enabled;
	}

	/** Vibrate on/off. */
	public void c(boolean enabled) {
		vibrate = enabled;
	}
}
