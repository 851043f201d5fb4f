/* Obfuscated name of Joda-Time's DateTime (org.joda.time.DateTime), as the code calls it. Joda-Time
 * is served as it is; this class only hands on to the real DateTime. new c_2(text) parses ISO
 * text like new DateTime(Object) and throws IllegalArgumentException when it cannot; d_() is
 * getMillis(). */
package org.a.a;

import org.joda.time.DateTime;

public final class c_2 {
	private final DateTime dateTime;

	public c_2(Object instant) {
		dateTime = new DateTime(instant);
	}

	/**
	 * Milliseconds since the epoch.
	 */
	public long d_() {
		return dateTime.getMillis();
	}
}
