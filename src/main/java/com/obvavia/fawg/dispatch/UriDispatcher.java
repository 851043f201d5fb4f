/*
 * Reads the navigation target from the first path segment of a URI string and hands the URI's
 * parameters to a launcher: List and Detail go to ListDetailLauncher, phone, email, SMS and share
 * targets go to ActionDispatcher2, and every other target goes to ActivityDispatcher.
 */
package com.obvavia.fawg.dispatch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.dradetia.core.dispatch.ActionDispatcher2;
import com.dradetia.core.dispatch.UriParams;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.util.SettingsStore;

public class UriDispatcher {
	public static boolean dispatch(Activity activity, Context context,
			SettingsStore settingsStore, FragmentManager fragmentMgr,
			String pageName, String uriString) {
		NavigationTarget navtarget;

		// Extract the action from the uri string
		Uri uri = Uri.parse(uriString);
		try {
			// The first path segment must be a decimal index: a path of /2/... gives fromIndex(2),
			// a non-numeric segment throws NumberFormatException, and an empty path throws
			// IndexOutOfBoundsException; both return false.
			navtarget = NavigationTarget.fromIndex(Integer.parseInt(uri.getPathSegments().get(0)));
		} catch (NumberFormatException e) {
			Log.e("Dispatch","NumberFormatException: Action Number is not formatted correctly as a number");
			return false;
		} catch (IndexOutOfBoundsException e) {
			Log.e("Dispatch", "Action Number not found in the given URI");
			return false;
		}

		UriParams params = new UriParams(uriString);

		switch(navtarget) {
			case List:
			case Detail:
				new ListDetailLauncher(context, settingsStore, pageName, navtarget, params);
				break;
			case DialPhone:
			case SendEmail:
			case SendSMS:
			case ShareStatus:
			case SharePhoto:
				new ActionDispatcher2(context, settingsStore, pageName, navtarget, params, fragmentMgr);
				break;
			default:
				new ActivityDispatcher(activity, settingsStore, pageName, navtarget, params, fragmentMgr);
				break;
		}

		// true only means a target index was parsed; the launchers' own results are not reported.
		return true;
	}
}
