/*
 * Runs one user-facing action chosen by a NavigationTarget: dialling, email, SMS, photo sharing or
 * status sharing. All the work happens in the constructor, which routes to one static helper per
 * action and logs an error when that helper reports failure. Each helper reads its inputs from the
 * UriParams JSON, then either shows a dialog or starts an activity. Helpers that need a value
 * return false without starting anything when that key is missing. Keys that are only optional
 * fall back to an empty string or a stored caption.
 */
package com.dradetia.core.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.dradetia.core.fragments.dialogs.PhoneDialogFragment;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import org.json.JSONException;

public class ActionDispatcher2 {
	
	/**
	 * Nothing is returned and no state is kept, so the only outward sign of failure is the log
	 * line below. Targets other than the five handled cases leave result false and so also log the
	 * error.
	 */
	public ActionDispatcher2(Context context, SettingsStore settings, String menuTitle, NavigationTarget action, UriParams paramJson, FragmentManager fragManager) {
		boolean result = false;
		switch(action) {
		case ShareStatus:
			result = shareStatus(context, settings, paramJson);
			break;
		case DialPhone:
			result = dialPhone(paramJson, fragManager);
			break;
		case SendEmail:
			result = sendEmail(context, paramJson);
			break;
		case SendSMS:
			result = sendSms(context, paramJson);
			break;
		case SharePhoto:
			result = sharePhoto(context, paramJson);
			break;
		default:
			break;
		}
		
		if(!result) {
			Log.e("Dispatch", "Unable to complete dispatch action.");
		}
	}
	
	/**
	 * Returns true only when a non-empty "phonenum" was read and the dialog was shown. A missing
	 * key returns false through the catch, and an empty value returns false through the else
	 * branch.
	 */
	private static boolean dialPhone(UriParams paramJson, FragmentManager fm) {
		String phoneNumber = "";
		
		try {
			phoneNumber = paramJson.getString("phonenum");
		} catch(JSONException e) {
			//no phone number provided
			return false;
		}
		
		if(!StringUtils.isEmpty(phoneNumber)) {
			// The number is handed to PhoneDialogFragment, shown on the caller's FragmentManager
			// under the tag "dialog", rather than dialled straight away.
			PhoneDialogFragment.newInstance(phoneNumber).show(fm, "dialog");
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Only "email" is required. A missing subject or message is sent as an empty extra rather than
	 * stopping the action.
	 */
	private static boolean sendEmail(Context context, UriParams paramJson) {
		String emailAddress;
		String subject = "";
		String message = "";
		
		try {
			emailAddress = paramJson.getString("email");
		} catch (JSONException e) {
			return false;
		}
		
		try {
			// Each is read in its own try, so a missing subject does not stop the message
			// from being read.
			subject = paramJson.getString("subject");
		} catch(JSONException e) {
			//do nothing
		}
		
		try {
			message = paramJson.getString("message");
		} catch(JSONException e) {
			//do nothing
		}
		
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setType("text/plain");				
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);			
		emailIntent.setData(Uri.parse("mailto:" + emailAddress));
		// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a plain Context,
		// which need not be an Activity.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(emailIntent, "Email using..."));
		return true;
	}
	
	/**
	 * Only "phonenum" is required. A missing "message" starts the SMS composer with an empty body.
	 */
	private static boolean sendSms(Context context, UriParams paramJson) {
		String phoneNumber;
		String message = "";
		
		try {
			phoneNumber = paramJson.getString("phonenum");
		} catch (JSONException e) {
			return false;
		}
		
		try {
			message = paramJson.getString("message");
		} catch(JSONException e) {
			//do nothing
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The number and text go in the "address" and "sms_body" extras, and the
		// vnd.android-dir/mms-sms type selects a messaging app.
		i.putExtra("address", phoneNumber);
		i.putExtra("sms_body", message);
		i.setType("vnd.android-dir/mms-sms");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(i,"Text using..."));
		return true;
	}
	private static boolean sharePhoto(Context context, UriParams paramJson) {
		String message;
		
		try {
			// When the JSON has no "message" key, the stored "GeneralSocialCaption" setting is
			// used as the caption instead.
			message = paramJson.getString("message");
		}
		catch(JSONException e) {
			message = SettingsStore.getString("GeneralSocialCaption");
		}
		
		final Intent intent = new Intent();
		// Starts an activity inside this app by explicit class name, so no chooser is shown and
		// the target must exist under the package's activities subpackage.
		intent.setClassName(context.getPackageName(), String.format(activityNameFormat(context), "PhotoShareActivity"));
		intent.putExtra("com.dradetia.message", message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		return true;
	}
	
	/**
	 * Works the same way as sharePhoto, including the caption fallback, but opens
	 * SocialShareActivity.
	 */
	private static boolean shareStatus(Context context, SettingsStore settings, UriParams paramJson) {
		String message;
		
		try {
			message = paramJson.getString("message");
		}
		catch(JSONException e) {
			message = SettingsStore.getString("GeneralSocialCaption");
		}
		
		final Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), String.format(activityNameFormat(context), "SocialShareActivity"));
		intent.putExtra("com.dradetia.message", message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		return true;		
	}
	
	/*************************** HELPERS ***************************/
	
	private static String activityNameFormat(Context context) {
		// The %1$s placeholder takes the simple class name. With package "p",
		// "SocialShareActivity" becomes "p.activities.SocialShareActivity".
		return context.getPackageName() + ".activities.%1$s";
	}
}
