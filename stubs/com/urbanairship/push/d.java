/* Stand-in for Urban Airship 1.x's PushManager under the obfuscated name d that the code calls:
 * d() enables push, b() gives the shared manager, h() its preferences, a(Class) the intent
 * receiver. State is kept in memory only; nothing registers or sends. */
package com.urbanairship.push;

public class d {
	private static final d INSTANCE = new d();

	private final g preferences = new g();
	private Class<?> intentReceiver;

	private d() {
	}

	/** Enables push. */
	public static void d() {
		INSTANCE.preferences.a(true);
	}

	/** The shared manager. */
	public static d b() {
		return INSTANCE;
	}

	/** The push preferences. */
	public g h() {
		return preferences;
	}

	/** Sets the receiver class for push intents. */
	public void a(Class<?> receiver) {
		intentReceiver = receiver;
	}
}
