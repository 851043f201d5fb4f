/* Stand-in for ACRA's entry point: crash reporting is a service that is not rebuilt, so init only
 * remembers the application and installs no handler; nothing is sent anywhere. */
package org.acra;

import android.app.Application;
import android.util.Log;

public class ACRA {
	static final String LOG_TAG = "ACRA";

	private static Application application;

	private ACRA() {
	}

	public static void init(Application app) {
		application = app;
		Log.i(LOG_TAG, "Crash reporting stand-in: no reports are sent for " + app.getPackageName());
	}

	static Application getApplication() {
		return application;
	}
}
