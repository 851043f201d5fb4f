package com.dradetia.core.receivers;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dradetia.core.fragments.dialogs.PushMessageDialogFragment;
import com.dradetia.core.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * Receives the push service's intents. A pushed message (PUSH_RECEIVED, its text in EXTRA_ALERT)
 * shows in PushMessageDialogFragment over the app's screen in front, whose button relaunches the
 * app; with no screen in front the service's notification stands for it. Opening a notification
 * (NOTIFICATION_OPENED) relaunches the app.
 */
public class IntentReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";
	public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

	private static WeakReference<Activity> front = new WeakReference<Activity>(null);
	private static Application watched;

	/**
	 * Follows which of the application's screens is in front; push set-up calls it.
	 */
	public static void watch(Application application) {
		if (watched == application) {
			return;
		}
		watched = application;
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				front = new WeakReference<Activity>(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (front.get() == activity) {
					front = new WeakReference<Activity>(null);
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle state) {}

			@Override
			public void onActivityStarted(Activity activity) {}

			@Override
			public void onActivityStopped(Activity activity) {}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}

			@Override
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_RECEIVED.equals(intent.getAction())) {
			String alert = intent.getStringExtra(EXTRA_ALERT);
			Activity screen = front.get();
			if (!StringUtils.isEmpty(alert) && screen instanceof FragmentActivity && !screen.isFinishing()) {
				PushMessageDialogFragment.newInstance(alert)
						.show(((FragmentActivity) screen).getSupportFragmentManager(), "push");
			}
		} else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}
