package com.obvavia.fawg;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(resToastText = R.string.crash_toast_text, formUri = "http://www.bugsense.com/api/acra?api_key=YOUR_BUGSENSE_API_KEY", formKey = "", mode = ReportingInteractionMode.TOAST)
public class EventApplication extends com.dradetia.core.EventApplication {

	@Override
	public void onCreate() {
		// crash reporting is only set up when the package qualifies for it
		if (shouldInitCrashReporting(getApplicationContext().getPackageName()))
			ACRA.init(this);

		// Runs after ACRA.init, so crashes during the base application's setup are already
		// reported.
		super.onCreate();

		setApplicationId("4007");
	}
}
