/*
 * Turns a menu URI into an action. The first path segment gives a NavigationTarget index, and the
 * whole URI is handed to UriParams for its JSON parameters. Targets are then split three ways:
 * contact and share actions go to ActionDispatcher2, list and detail screens go to
 * DataActivityLauncher, and everything else goes to ActionDispatcher. Those classes do their work
 * inside their constructors.
 */
package com.dradetia.core.dispatch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.util.SettingsStore;

public class Dispatcher {
	
	/**
	 * Returns false only when the target index cannot be read from the URI. Once a handler has
	 * been created it returns true, whatever that handler then does.
	 */
	public static boolean dispatch(Activity context, Context activityContext, SettingsStore settings, FragmentManager fm, String menuTitle, String menuUri) {
		Uri uri = Uri.parse(menuUri);
		
		NavigationTarget navigation = null;
		try {
			navigation = NavigationTarget.fromIndex(Integer.parseInt(uri.getPathSegments().get(0)));
		} catch (NumberFormatException e) {
			Log.e("Dispatch","NumberFormatException: Action Number is not formatted correctly as a number");
			return false;
		} catch (IndexOutOfBoundsException e) {
			Log.e("Dispatch","Action Number not found in the given URI");
			return false;
		}
		
		// The full URI string is passed on, and UriParams picks out only the text after "json=".
		UriParams paramJson = new UriParams(menuUri);

		switch(navigation) {
		
		case DialPhone:
		case SendEmail:
		case SendSMS:
		case ShareStatus:
		case SharePhoto:
			new ActionDispatcher2(activityContext, settings, menuTitle, navigation, paramJson, fm);
			break;
			
		case List:
		case Detail:
			new DataActivityLauncher(activityContext, settings, menuTitle, navigation, paramJson);
			break;
			
		default:
			// Only this branch passes the Activity itself, while the other two handlers receive
			// activityContext.
			new ActionDispatcher(context, settings, menuTitle, navigation, paramJson, fm);
			break;
			
		}
		
		return true;
	}
		
}
