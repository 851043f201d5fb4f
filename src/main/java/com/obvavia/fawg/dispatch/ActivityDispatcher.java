/*
 * Turns a navigation target into an on-screen action. The constructor stores the activity, the
 * settings and the fragment manager, then runs the handler for the target right away, so creating
 * an instance is the whole call and the handlers' return values are dropped. Many handlers read
 * keys from the UriParams and start an activity by class name, most often one under the app
 * package's activities subpackage; others show dialog fragments or open view intents. Skin
 * handling checks a per-account folder and, when needed, downloads a density-specific zip with the
 * inner task before it applies the skin. Instance switching and resetting reload settings and
 * restart the main screen.
 */
package com.obvavia.fawg.dispatch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.google.analytics.tracking.android.ae;
import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.dispatch.UriParams;
import com.dradetia.core.fragments.dialogs.InstancePickerDialogFragment;
import com.dradetia.core.fragments.dialogs.MessageDialogFragment;
import com.dradetia.core.fragments.dialogs.ProgressDialogFragment;
import com.dradetia.core.fragments.dialogs.SubmenuPopup;
import com.dradetia.core.fragments.dialogs.WeatherPopup;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.models.Instance;
import com.dradetia.core.net.BaseAsyncTask;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * Does all its work in the constructor; the instance is kept only because the instance chooser's
 * listeners and the skin download task call back into its methods and fields later.
 */
public class ActivityDispatcher {

	/*
	 * Interaction objects.
	 */
	private Context context;
	/**
	 * Shared with the instance chooser's listeners and the download task, so it has to stay the
	 * same object that was passed to the constructor.
	 */
	private SettingsStore settings;
	/**
	 * Kept in a field because the download task and the chooser's listener show dialogs or launch
	 * screens after the constructor has returned.
	 */
	private FragmentManager fragmentManager;

	public ActivityDispatcher(Activity activity, SettingsStore settings, String title,
			NavigationTarget target, UriParams uriParams,
			FragmentManager fragmentManager) {
		// The fields are assigned before the switch because handlers such as showWeather and
		// applySkin read them through getContext and getSettings, not through their parameters.
		this.context = activity;
		this.settings = settings;
		this.fragmentManager = fragmentManager;

		// A target with no case here, or one whose handler does nothing, leaves the screen
		// unchanged.
		switch (target) {
		case Weather:
			showWeather(activity, settings, fragmentManager);
			break;
		case Directions:
			openDirections(activity, settings, uriParams);
			break;
		case PlayVideo:
			playVideo(activity, settings, uriParams);
			break;
		case OpenURL:
			openUrl(activity, settings, uriParams);
			break;
		case Trailer:
			openRawMediaPlayer(activity);
			break;
		case Settings:
			openSettings(activity);
			break;
		case Trivia:
			showTrivia(activity, settings, uriParams);
			break;
		case MothershipHome:
			goToMothershipHome(activity);
			break;
		case SubMenu:
			showSubMenu(activity, settings, uriParams, fragmentManager);
			break;
		case Map:
			openMap(activity, settings, uriParams);
			break;
		case ChangeInstance:
			showInstanceChooser(true, fragmentManager);
			break;
		case Custom:
			handleCustom(activity, settings, uriParams);
			break;
		case EventInfoList:
			openEventInfoList(activity, title);
			break;
		case EventInfoDetail:
			openEventInfoDetail(activity, title, uriParams);
			break;
		case Slideshow:
			openSlideshow(activity, title, uriParams);
			break;
		case Feed:
			openFeed(activity, title, uriParams);
			break;
		case PhotoEditor:
			openPhotoEditor(activity, settings, title, uriParams);
			break;
		case CachedHTML:
			openHtmlViewer(activity, title, uriParams);
			break;
		case FeedGroup:
			openFeedGroup(activity, title, uriParams);
			break;
		case MothershipChildEventList:
			openChildApp(activity, uriParams);
			break;
		case ScavengerHunt:
			openScavengerHunt(activity, title);
			break;
		case MothershipChildApp:
			downloadSkin(activity, fragmentManager, uriParams);
			break;
		case ShowLighter:
			openLighter(activity);
			break;
		case FeaturedContentList:
			openFeaturedList(activity, settings, title, uriParams);
			break;
		case SlackerRadio:
			openSlackerRadio(activity, settings, uriParams);
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so it calls context.getPackageName directly, and it gives up with false when the
	 * "url" key is missing.
	 */
	private static boolean openHtmlViewer(Context context, String title,
			UriParams uriParams) {
		String url = "";
		try {
			url = uriParams.getString("url");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid URL found");
			return false;
		}
		
		// The auto-refresh flag is sent as a String: either "false" or whatever text "custom1"
		// holds, with no parsing.
		String autoUpdate = "false";
		try {
			autoUpdate = uriParams.getString("custom1");			
		} catch (JSONException e) {
			// Ignore
		}
			
			
		final Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), String.format(
				activityClassFormat(context), "HTMLViewerActivity"));
		intent.putExtra("com.dradetia.pagetitle", title);
		intent.putExtra("com.dradetia.url", url);
		intent.putExtra("com.dradetia.autoRefresh", autoUpdate);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * Starts the activity without FLAG_ACTIVITY_NEW_TASK, so the context has to be an Activity;
	 * the dispatcher's own context always is one.
	 */
	private boolean openRawMediaPlayer(Context context) {

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "RawMediaPlayerActivity"));
		context.startActivity(intent);
		return true;
	}

	/**
	 * Uses a fixed class name rather than the activities-package format, so the target is found
	 * only when a plugin library provides that class.
	 */
	private boolean openPhotoEditor(Context context, SettingsStore settings,
			String title, UriParams uriParams) {

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(),
				"com.dradetia.photoflair.PhotoEditActivity");
		intent.putExtra("com.dradetia.pagetitle", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// A missing plugin is only logged, and the method still returns true.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("Dispatch",
					"Activity not found, do you have the PhotoFlairPlugin library included in this project?");
		}

		return true;
	}

	/**
	 * The map file name is required; the annotation id is optional and is sent as an empty string
	 * when it is absent.
	 */
	private boolean openMap(Context context, SettingsStore settings,
			UriParams uriParams) {
		String mapName = "";
		try {
			mapName = uriParams.getString("filename");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid map name found");
			return false;
		}

		String annotationId = "";
		try {
			annotationId = uriParams.getString("annotationId");
		} catch (JSONException e) {
			// Ignore
		}

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "MapActivity"));
		intent.putExtra("com.dradetia.map", mapName);
		intent.putExtra("com.dradetia.locationName", annotationId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		return true;
	}

	/**
	 * Sends only the title; the settings and UriParams are not read.
	 */
	private boolean openFeaturedList(Context context, SettingsStore settings,
			String title, UriParams uriParams) {

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "FeaturedListActivity"));
		intent.putExtra("com.dradetia.pagetitle", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * Chooses the first source that is present, in this order: a full URL, then an address, then a
	 * latitude and longitude pair.
	 */
	private boolean openDirections(Context context, SettingsStore settings,
			UriParams uriParams) {
		String mapUrl = "";
		String address = "";
		String lat = "";
		String lon = "";

		try {
			mapUrl = uriParams.getString("url");
		} catch (JSONException e) {
			// Ignore
		}
		try {
			address = uriParams.getString("address");
		} catch (JSONException e) {
			// Ignore
		}
		// Both coordinates are read in one try, so a missing "lat" also leaves lon unread; if
		// "lat" is present but "long" is missing, lat keeps its value while lon stays empty.
		try {
			lat = uriParams.getString("lat");
			lon = uriParams.getString("long");
		} catch (JSONException e) {
			// Ignore
		}

		// Fails only when there is no URL, no address and no complete coordinate pair; one
		// coordinate by itself counts as no location.
		if (StringUtils.isEmpty(mapUrl) && StringUtils.isEmpty(address)
				&& (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lon))) {
			Log.e("Dispatch", "No valid url, address, or lat//long found.");
			return false;
		} else if (!StringUtils.isEmpty(mapUrl)) {

			// Removes this exact start-address fragment from the URL and leaves the rest of the
			// query as it is.
			mapUrl = mapUrl.replace("saddr=Current%20Location&", "");

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
					.parse(mapUrl));
			// This targets the Google Maps app directly. If that app is absent, the intent is sent
			// again without the component.
			intent.setComponent(new ComponentName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startMaps(context, intent);
			return true;
		} else if (!StringUtils.isEmpty(address)) {
			String URL_FORMAT_STRING_NO_COORD = "http://maps.google.com/maps?f=d&daddr=%1$s";

			// URLEncoder.encode turns spaces into plus signs, for example "12 Main St" becomes
			// daddr=12+Main+St.
			String directionsUrl = String.format(
					URL_FORMAT_STRING_NO_COORD,
					URLEncoder.encode(address));
			

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
					.parse(directionsUrl));
			intent.setComponent(new ComponentName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity"));
			startMaps(context, intent);
			return true;
		} else if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lon)) {
			// Unlike the two branches above, the coordinate branch sends an implicit view intent
			// with no component and no fallback.
			context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(String.format(
							"http://maps.google.com/maps?daddr=%1$s,%2$s", lat,
							lon))));
			
			return true;
		}

		return false;
	}

	/**
	 * Starts the intent aimed at the Google Maps app, or at any handler of its URL when that app
	 * is absent.
	 */
	private static void startMaps(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Clearing the component makes the intent implicit, so any app that handles the URL
			// can take it; if none can, this second call throws to the caller.
			intent.setComponent(null);
			context.startActivity(intent);
		}
	}

	/**
	 * Passes the raw "url" value to DisplayUtils.openUrl and returns false only when the key is
	 * missing.
	 */
	private static boolean openUrl(Context context, SettingsStore settings,
			UriParams uriParams) {
		String url = "";
		try {
			url = uriParams.getString("url");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid URL found");
			return false;
		}

		DisplayUtils.openUrl(context, url);
		return true;
	}

	private static boolean playVideo(Context context, SettingsStore settings,
			UriParams uriParams) {
		String url = "";
		try {
			url = uriParams.getString("url");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid URL found");
			return false;
		}

		// setDataAndType sets the data and the MIME type together, which matters because setting
		// the type by itself clears the data. The "video/mp4" type lets video players match the
		// intent.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setDataAndType(Uri.parse(url), "video/mp4");
		context.startActivity(intent);

		return true;
	}

	/**
	 * The page title is the fixed text "Settings", not the title the caller passed.
	 */
	private boolean openSettings(Context context) {

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "SettingsActivity"));
		intent.putExtra("com.dradetia.pagetitle", "Settings");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		return true;
	}

	/**
	 * Opens the scavenger hunt's intro activity under the activities package and passes the page
	 * title.
	 */
	private boolean openScavengerHunt(Context context, String title) {

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "ScavengerIntroActivity"));
		intent.putExtra("com.dradetia.pagetitle", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		return true;
	}

	/**
	 * Takes the station id from the "id" key and falls back to the stored station setting; a
	 * missing plugin activity is only logged and true is still returned.
	 */
	private boolean openSlackerRadio(Context context, SettingsStore settings,
			UriParams uriParams) {
		String stationId;

		try {
			stationId = uriParams.getString("id");
		} catch (JSONException e) {
			stationId = settings.getString("SlackerId", "");
		}

		 final Intent intent = new Intent(); 
		 intent.setClassName(getPackageName(),
		 "com.slacker.gui.SlackerRadioAndroidPlugin");
		 intent.putExtra("com.dradetia.slacker.stationid", stationId);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 
		 try {
		 context.startActivity(intent);
		 } catch (ActivityNotFoundException e) {
		 Log.e("Dispatch",
		 "Activity not found, do you have the SlackerRadioPlugin library included in this project?");
		 }

		return true;
	}

	/**
	 * The popup gets the selected instance id and key, plus the instance's stored time-zone id;
	 * when no zone is stored, it falls back to the device default.
	 */
	private boolean showWeather(Context context, SettingsStore settings,
			FragmentManager fragmentManager) {

		// First make sure we have the instance time zone, or the default.
		WeatherPopup popup = new WeatherPopup(getContext(), getInstanceId(),
				getInstanceKey(), getSettings().getString(
						"Selected_InstanceTimeZone",
						TimeZone.getDefault().getID()));
		// The frameless style with the full-screen base theme makes the popup fill the screen;
		// submenus use the same styling.
		popup.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
		popup.show(fragmentManager, "weather_fragment");

		return true;
	}

	/**
	 * Like the photo editor, this uses a fixed class name from a plugin library and still returns
	 * true when the activity is not found.
	 */
	private boolean openLighter(Context context) {

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(),
				"com.dradetia.lighter.lighter");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("Dispatch",
					"Activity not found, do you have the LighterPlugin library included in this project?");
		}

		return true;
	}

	private boolean showTrivia(Context context, SettingsStore settings,
			UriParams uriParams) {
		Log.e("Dispatch", "Trivia not currently implemented.");
		return true;
	}

	/**
	 * Public so other code can open a child app list; it needs a numeric "id", and a missing or
	 * non-numeric id makes it return false.
	 */
	public boolean openChildApp(Context context, UriParams uriParams) {

		long id = 0;
		try {
			id = uriParams.getLong("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid child event ID");
			return false;
		}

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "ChildAppListActivity"));
		intent.putExtra("com.dradetia.id", id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
	
	/**
	 * Passes the activity along so resetToMain finishes it once the main screen has been started.
	 */
	private boolean goToMothershipHome(Activity activity) {
		resetToMain(activity);
		return true;
	}

	private boolean handleCustom(Context context, SettingsStore settings,
			UriParams uriParams) {
		return true;
	}

	/**
	 * Needs an integer "id" to pick the submenu; without one, nothing is shown.
	 */
	private boolean showSubMenu(Context context, SettingsStore settings,
			UriParams uriParams, FragmentManager fragmentManager) {
		int id = 0;
		try {
			id = uriParams.getInt("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "No ID");
			return false;
		}

		SubmenuPopup popup = new SubmenuPopup(context, settings,
				fragmentManager, id);
		popup.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
		popup.show(fragmentManager, "submenu_fragment");

		return true;
	}

	/**
	 * Sends only the title, while openEventInfoDetail opens the same activity with an id and no
	 * title, so the receiving activity tells the two apart by which extra it finds.
	 */
	private void openEventInfoList(Context context, String title) {
		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "EventInfoActivity"));
		intent.putExtra("com.dradetia.pagetitle", title);
		context.startActivity(intent);
	}

	private boolean openEventInfoDetail(Context context, String title,
			UriParams uriParams) {
		long id = 0;
		try {
			id = uriParams.getLong("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid ID found");
			return false;
		}

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "EventInfoActivity"));
		intent.putExtra("com.dradetia.id", id);
		context.startActivity(intent);
		return true;
	}

	/**
	 * Builds the same intent as openFeedGroup: the same layout, fixed feed type and group id taken
	 * from "feedgroupid".
	 */
	private boolean openFeed(Context context, String title, UriParams uriParams) {
		// The feed is opened as a feed group screen.
		String groupId = "";
		try {
			groupId = uriParams.getString("feedgroupid");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid feed group ID found");
			return false;
		}

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "FeedinatorActivity"));
		intent.putExtra("com.dradetia.pagetitle", title);
		intent.putExtra("com.dradetia.activity_layout",
				ResourceIds.Layout.feedinator_list);
		intent.putExtra("com.dradetia.feed_type", 132);
		intent.putExtra("com.dradetia.group_id", groupId);
		context.startActivity(intent);

		return true;
	}

	private boolean openFeedGroup(Context context, String title,
			UriParams uriParams) {
		String groupId = "";
		try {
			groupId = uriParams.getString("feedgroupid");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid feed group ID found");
			return false;
		}

		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "FeedinatorActivity"));
		intent.putExtra("com.dradetia.pagetitle", title);
		intent.putExtra("com.dradetia.activity_layout",
				ResourceIds.Layout.feedinator_list);
		intent.putExtra("com.dradetia.feed_type", 132);
		intent.putExtra("com.dradetia.group_id", groupId);
		context.startActivity(intent);

		return true;
	}

	/**
	 * The slideshow reads a cached feed file instead of the feed id. For id "42", the path ends in
	 * Feedinator/-1/42/feed.json inside the "feeds" directory.
	 */
	private boolean openSlideshow(Context context, String title,
			UriParams uriParams) {

		String feedId = "";
		try {
			feedId = uriParams.getString("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid feed ID found");
			return false;
		}

		final File path = FileUtils.getDirectory(EventApplication.getInstance(), "feeds", "Feedinator/-1/"
				+ feedId + "/", true, true);
		final File feedFile = new File(path, "feed.json");
		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(
				activityClassFormat(context), "FeedinatorSlideShowActivity"));
		intent.putExtra("com.dradetia.fileuri", feedFile.getPath());
		intent.putExtra("com.dradetia.title", title);
		context.startActivity(intent);

		return true;
	}

	/**
	 * Checks whether or not the skin that we want is already downloaded, and if
	 * not downloads it. If it is already downloaded, it is applied right away.
	 */
	public void downloadSkin(Context context, FragmentManager fragmentManager,
			UriParams uriParams) {
		// The "id" value is used as the skin's account name: it names the folder under "skins",
		// forms part of the zip name and becomes the stored Selected_Skin.
		String account = "";
		try {
			account = uriParams.getString("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid child event id found");
			return;
		}

		// Check if path for skin exists, if not, we need to download new skin.
		boolean needsToDownload = true;
		File f = FileUtils.getDirectory(context, "skins", false, true);
		String path = new StringBuilder(f.getPath()).append(File.separator)
				.append(account).toString();
		f = new File(path);

		// A missing folder goes straight to the download. An existing folder is either applied or
		// cleared out first.
		if (f.exists()) {
			// listFiles returns null when the path is not a readable directory, and that case
			// counts as installed. A folder with 3 files is applied as is, while one with 0 or 1
			// file is deleted and downloaded again.
			File[] files = f.listFiles();

			/*
			 * A folder with at most one file is treated as a partial download.
			 */
			if (files == null || files.length > 1) {
				// Apply the skin.
				applySkin(account);
				return;
			}

			// If we had a partial download, delete it and re-download.
			for (int i = 0; i < files.length; i++) {
				// The files are deleted first because File.delete does not remove a directory that
				// still has entries.
				files[i].delete();
			}

			// Delete the folder.
			f.delete();
		}

		// Always true at this point, because every path that does not download has already
		// returned.
		if (needsToDownload == true) {
			// Initialize a new download task
			SkinDownloadTask downloadTask = new SkinDownloadTask(account);
			// Download the file
			StringBuilder sb = new StringBuilder();
			// The URL is CloudDirectory, then "Skins/", the account, "_android_" and a density
			// suffix, giving for example <cloud>Skins/acme_android_mdpi.zip.
			sb.append(getSettings().getString("CloudDirectory", ""));
			sb.append("Skins/");
			sb.append(account);
			sb.append("_android_");
			int density = context.getResources().getDisplayMetrics().densityDpi;
			// Only two densities are built: densityDpi 160 or lower gets the mdpi zip, and
			// anything higher, such as 240 or 320, gets the xhdpi zip.
			if (density <= DisplayMetrics.DENSITY_MEDIUM)
				sb.append("mdpi.zip");
			else
				sb.append("xhdpi.zip");

			// execute runs onPreExecute first, so the progress dialog exists before progress or
			// the result comes back.
			downloadTask.execute(sb.toString());
		}
	}

	/**
	 * Also called from the download task's completion, which is why it uses the context field
	 * instead of a parameter.
	 */
	private void applySkin(String account) {
		SettingsStore.Editor prefs = SettingsStore.getInstance(
				context).edit();
		// The chosen skin is committed before the settings are reloaded for that account and
		// before the sub-main screen starts.
		prefs.putString("Selected_Skin", account);
		prefs.commit();

		
			SettingsStore.loadSettings(context,
					account);
		

		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), String.format(
				activityClassFormat(context), "SubMainActivity"));
		context.startActivity(intent);
	}

	/**
	 * Protected and given a nullable activity: the cancel listener passes null, so no activity is
	 * finished on that path.
	 */
	protected void resetToMain(Activity activity) {
		ae.a().d();

		// Reset to app skin.
		SharedPreferences.Editor prefs = getSkinPreferences().edit();

		// Returns to the app's own skin and reloads its settings, which undoes what applySkin
		// stored.
		prefs.putString("Selected_Skin", EventApplication.getSkinName());

		prefs.commit();
		
			SettingsStore.loadSettings(getContext(), EventApplication.getSkinName());
		

		Intent i = new Intent();
		i.setClassName(getPackageName(), String.format(
				activityClassFormat(getContext()), "MainActivity"));
		// CLEAR_TOP drops the activities above an existing main screen in the task, and NO_HISTORY
		// keeps this main screen off the back stack once the user leaves it.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getContext().startActivity(i);

		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * The dialog gets the settings. Choosing an instance re-registers push messaging and, for the
	 * sliding menu type, opens the new instance's first real menu screen.
	 */
	public void showInstanceChooser(boolean cancellable,
			FragmentManager fragmentManager) {
		InstancePickerDialogFragment dialog = new InstancePickerDialogFragment(
				getSettings());
		dialog.setCancelable(true);
		// Runs after the dialog has stored the selection, since the code below reads the selected
		// instance id back from the settings.
		dialog.addListener(new InstancePickerDialogFragment.InstanceListener() {
			@Override
			public void onInstanceSelected(Instance instance) {

				ae.a().d();

				final String analyticsApiKey = getSettings().getString(
						"GoogleAnalyticsAPIKey", null);
				if (!StringUtils.isEmpty(analyticsApiKey)) {
					ae.a().a((Activity) context,
							analyticsApiKey,
							Instance.getSelectedInstanceId(getSettings()));
				}

				/*
				 * Register the new instance for push messaging.
				 */
				try {
					// A failed registration is reported with a toast and a stack trace, and
					// navigation still goes on.
					DisplayUtils.registerPush(getSettings());
				} catch (Exception e) {
					Toast.makeText(
							context,
							"Could not register new instance for push messaging.  Please check the logs.",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

				// Only menu type 2 navigates and finishes the current activity; with the default
				// of 1, the selection just updates the settings and push registration.
				if (getSettings().getInt("MenuType", 1) == 2) {
					Resources resources = context.getResources();
					// The menu items URI is filled in with the package name and the newly selected
					// instance id, and the rows come back in the sliding menu's sort order.
					Cursor c = context
							.getContentResolver()
							.query(Uri.parse(String.format(
									resources
											.getString(ResourceIds.String.menuitems_sliding_uri),
									getPackageName(), getInstanceId())),
									resources
											.getStringArray(ResourceIds.Projection.menuitems_projection),
									null, null,
									resources
											.getString(ResourceIds.String.menuitems_sliding_sort));
					try {
					// An empty result skips navigation, but the current activity is still
					// finished.
					if (c.moveToFirst()) {

						// If this is a change instance button and if it is
						// the first button,
						// we will need to check the next one.
						if (c.getColumnIndex("Type") != -1
								&& c.getInt(c.getColumnIndex("Type")) == NavigationTarget.ChangeInstance
										.getValue()) {
							// Skips a leading change-instance button; when that button is the only
							// row, the cursor ends up after the last row and nothing is launched.
							c.moveToNext();
						}

						// Content URIs are run through the URI dispatcher.
						if (c.isAfterLast()) {
							// No other item follows the change instance button.
						} else if (c.getColumnIndex("Custom") != -1
								&& c.getString(c.getColumnIndex("Custom")) != null
								&& c.getString(c.getColumnIndex("Custom"))
										.contains("content:")) {
							// Items whose Custom value contains "content:" go through the URI
							// dispatcher with the item's name. Every other item is launched by its
							// type, row id, name and Custom value.
							UriDispatcher
									.dispatch(
											(Activity) context,
											context,
											getSettings(),
											ActivityDispatcher.this.fragmentManager,
											c.getString(c
													.getColumnIndex("Name")),
											c.getString(c
													.getColumnIndex("Custom")));

						} else {
							ActivityLauncher.launchScreen(
									context,
									getSettings(),
									ActivityDispatcher.this.fragmentManager,
									c.getInt(c.getColumnIndex("Type")),
									c.getLong(c.getColumnIndex("_id")),
									c.getString(c
											.getColumnIndex("Name")),
									c.getString(c
											.getColumnIndex("Custom")));
						}
					}

					((Activity) context).finish();
					} finally {
						// The finally block closes the cursor even when a launch throws.
						c.close();
					}
				}
			}

		});

		// Cancelling clears the selected instance and resets to the app skin's main screen.
		if (cancellable) {
			dialog.addCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Clear out settings for selected instance, reset to main.
					Instance.clearSelectedInstance(getSettings());
					resetToMain(null);
				}
			});
		}

		dialog.show(fragmentManager, null);
	}

	/**
	 * For a package com.example.app this returns "com.example.app.activities.%1$s", which
	 * String.format then completes with a simple class name such as "MapActivity".
	 */
	private static String activityClassFormat(Context context) {
		StringBuilder builder = new StringBuilder(context.getPackageName());
		builder.append(".activities.%1$s");
		return builder.toString();
	}

	/*
	 * Helper methods.
	 */
	private SettingsStore getSettings() {
		return settings;
	}

	private Context getContext() {
		return context;
	}

	private String getPackageName() {
		return getContext().getPackageName();
	}

	/**
	 * Reads the instance key from the shared SettingsStore, not from the settings passed to the
	 * constructor.
	 */
	private String getInstanceKey() {
		return SettingsStore.getInstanceKey(getContext());
	}

	/**
	 * Returns the shared SettingsStore instance, which resetToMain edits to switch back to the
	 * app's skin.
	 */
	private SettingsStore getSkinPreferences() {
		return SettingsStore.getInstance(getContext());
	}

	/**
	 * Read from the stored settings on every call, so it reflects the instance picked most
	 * recently.
	 */
	protected long getInstanceId() {
		return Instance.getSelectedInstanceId(getSettings());
	}

	/**
	 * A task for downloading skins.
	 */
	class SkinDownloadTask extends BaseAsyncTask {
		/**
		 * Created in onPreExecute and then used by updateProgress and finishDownload, so it
		 * depends on onPreExecute running first.
		 */
		private ProgressDialogFragment downloadDialog;
		/**
		 * The account name whose skin is downloaded and then passed to applySkin on success.
		 */
		private String skinName;

		@Override
		protected void onPostExecute(Object result) {
			// The background work has to return a Boolean for this cast to succeed.
			finishDownload((Boolean) result);
		}

		@Override
		protected void onProgressUpdate(Object[] progress) {
			// Progress values must be Integers; the first one is the percentage, or -1 to mark the
			// copy phase.
			updateProgress((Integer[]) progress);
		}

		public SkinDownloadTask(String skinName) {
			this.skinName = skinName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Instantiate a progress dialog.
			downloadDialog = ProgressDialogFragment.newInstance(
					"Downloading...", false);
			// Uses the outer dispatcher's fragment manager, so the dialog shows in the screen that
			// started the download.
			downloadDialog.show(fragmentManager, "dialog");
			// Keeps the user from dismissing the dialog, which finishDownload later closes itself.
			downloadDialog.setCancelable(false);
		}

		
		protected void updateProgress(Integer... progress) {
			// getDialog returns null until the fragment has built its dialog, so early progress
			// updates are ignored.
			ProgressDialog dialog = (ProgressDialog) downloadDialog.getDialog();
			if (dialog != null) {
				// -1 switches the dialog to an indeterminate "Copying files..." state; any other
				// value is shown as the current progress.
				if (progress[0] == -1) {
					dialog.setMessage("Copying files...");
					dialog.setIndeterminate(true);
				} else {
					dialog.setProgress(progress[0]);
				}
			}
		}

		/**
		 * Handles the result of the download.
		 */
		
			protected void finishDownload(Boolean success) {

			// Dismiss the progress dialog
			downloadDialog.dismiss();
			// A successful download applies the skin right away; a failed one shows an error
			// dialog and leaves the partial folder to be removed on the next attempt.
			if (success) {

				// Apply the skin.
				applySkin(skinName);

			} else {
				MessageDialogFragment dialog = MessageDialogFragment
						.newInstance(
								"An error occured while trying to download the app.  Please try again later.",
								"OK");
				dialog.show(fragmentManager, "dialog");
			}
		}
	}

}
