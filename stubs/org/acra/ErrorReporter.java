/* Stand-in for ACRA's ErrorReporter, under the obfuscated names the code calls: b() gives the shared
 * reporter and b(Throwable) handles a caught exception, which here is only logged. */
package org.acra;

import android.util.Log;

public class ErrorReporter {
	private static final ErrorReporter INSTANCE = new ErrorReporter();

	private ErrorReporter() {
	}

	/** The shared reporter. */
	public static ErrorReporter b() {
		return INSTANCE;
	}

	/** Reports a caught exception: logged, not sent. */
	public void b(Throwable t) {
		Log.e(ACRA.LOG_TAG, "Caught exception (not reported)", t);
	}
}
