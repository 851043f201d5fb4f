/*
 * Turns one navigation request into a screen change. The request is a NavigationTarget, a title
 * and a UriParams bag. The constructor stores the context, settings and fragment manager, then
 * switches on the target. Most branches build an explicit Intent from the app's package name plus
 * an activity class name and start it. Others show a dialog fragment, download and apply a skin on
 * a background task, or restart the app on its main screen. The instance-picker flow re-registers
 * push messaging and may open the first sliding-menu item for the new instance.
 */
package com.dradetia.core.dispatch;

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
import com.dradetia.core.R;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.fragments.dialogs.InstancePickerDialogFragment;
import com.dradetia.core.fragments.dialogs.MessageDialogFragment;
import com.dradetia.core.fragments.dialogs.ProgressDialogFragment;
import com.dradetia.core.fragments.dialogs.SubmenuPopup;
import com.dradetia.core.fragments.dialogs.WeatherPopup;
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
 * Dispatch happens entirely inside the constructor, so creating an instance performs the
 * navigation. The stored fields serve the non-static helpers and the callbacks that run later from
 * dialogs and the download task.
 */
public class ActionDispatcher {
    private SettingsStore settings;
    /**
     * Holds the Activity handed to the constructor, typed as Context; the instance-picker listener
     * casts it back to Activity before finishing it.
     */
    private Context activity;
    private FragmentManager fragmentManager;

    /**
     * Targets with no case in the switch do nothing, and the boolean results of the helpers are
     * discarded.
     */
    public ActionDispatcher(Activity activity, SettingsStore settings, String title, NavigationTarget target, UriParams params, FragmentManager fragmentManager){
        // These fields must be set before the switch runs, because the non-static helpers read the
        // package name, settings and fragment manager through them rather than through their
        // parameters.
        this.activity = activity;
        this.settings = settings;
        this.fragmentManager = fragmentManager;

        switch (target) {
            case OpenURL:
                openUrl(activity, settings, params);
                break;

            case ChangeInstance:
                // The picker is requested as cancelable, so cancelling it clears the selected
                // instance and restarts the app on its home screen.
                showInstanceDialog(true, fragmentManager);
                break;

            case MothershipHome:
                goToMothershipHome(activity);
                break;

            case Directions:
                openDirections(activity,settings, params);
                break;

            case MothershipChildApp:
                // A child app is handled as a skin install, while a child event list opens a list
                // activity for a numeric id.
                installSkin( activity,  fragmentManager, params );
                break;

            case MothershipChildEventList:
                openChildApp( activity, params );
                break;

            case Map:
                openMap(activity,settings, params);
                break;

            case FeaturedContentList:
                openFeaturedList(activity,settings,title, params);
                break;

            case PlayVideo:
                playVideo(activity,settings, params);
                break;

            case Weather:
                showWeatherDialog(activity, settings, fragmentManager);
                break;


            case Trailer:
                openRawMediaPlayer(activity);
                break;

            case ScavengerHunt:
                openScavengerHunt(activity, title);
                break;

            case ShowLighter:
                openLighter(activity);
                break;

            case SlackerRadio:
                openSlackerRadio(activity, settings, params);
                break;

            case CachedHTML:
                openHtmlPage(activity, title, params);
                break;

            case PhotoEditor:
                openPhotoEditor(activity, settings, title, params);
                break;

            case Settings:
                openSettings(activity);
                break;

            case EventInfoList:
                openEventInfoList(activity,title);
                break;

            case EventInfoDetail:
                openEventInfoDetail(activity, title,params);
                break;

            case Feed:
                openFeed(activity,title, params);
                break;

            case FeedGroup:
                openFeedGroup( activity,title, params);
                break;

            case Slideshow:
                openFeedSlideShow(activity,title, params);
                break;

            case Trivia:
                openTrivia(activity,settings, params);
                break;

            case Custom:
                openCustom(activity,settings, params);
                break;

            case SubMenu:
                showSubMenu(activity,settings, params, fragmentManager);
                break;
        }
    }



    /**
     * Requires a "url" entry; without one it logs and returns false before any activity is
     * started.
     */
    private static boolean openHtmlPage( Context activity, String title, UriParams params ) {
        String url = "";
        try {
            url = params.getString("url");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid URL found");
            return false;
        }

        Intent i = new Intent();
        // This method is static, so the package name comes from the passed context instead of
        // getPackageName.
        i.setClassName( activity.getPackageName(), String.format(getActivityClassFormat(activity),"HTMLViewerActivity") );
        i.putExtra( "com.dradetia.pagetitle", title );
        i.putExtra( "com.dradetia.url", url );
        // NEW_TASK lets the start succeed even when the context is not an Activity, which the
        // platform otherwise rejects.
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        activity.startActivity(i);

        return true;
    }


    private boolean openRawMediaPlayer( Context activity ) {
        Intent i = new Intent();
        // No NEW_TASK flag is added, so this start relies on the context being an Activity.
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity),"RawMediaPlayerActivity") );


        activity.startActivity(i);

        return true;
    }

    private boolean openPhotoEditor( Context activity, SettingsStore settings, String title, UriParams params ) {
        Intent i = new Intent();
        // The class name is fixed rather than built from the app package format, because this
        // screen lives in a separately included library; a missing activity is only logged and the
        // method still returns true.
        i.setClassName( getPackageName(), "com.dradetia.photoflair.PhotoEditActivity" );
        i.putExtra( "com.dradetia.pagetitle", title );
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );


        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            Log.e("Dispatch", "Activity not found, do you have the PhotoFlairPlugin library included in this project?");
        }

        return true;
    }

    /**
     * "filename" is required; "annotationId" is optional and, when absent, an empty string is
     * still put into the intent.
     */
    private boolean openMap( Context activity, SettingsStore settings, UriParams params ) {
        String filename = "";
        String annotation = "";

        try {
            filename = params.getString("filename");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid map name found");
            return false;
        }

        // annotation is optional
        try {
            annotation = params.getString("annotationId");
        } catch (JSONException e) {
         // don't care if this isn't here
        }


        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "MapActivity") );
        i.putExtra( "com.dradetia.map", filename );
        i.putExtra( "com.dradetia.annotation", annotation );
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        activity.startActivity(i);

        return true;
    }

    /**
     * Ignores params and passes only the page title.
     */
    private boolean openFeaturedList( Context activity, SettingsStore settings, String title, UriParams params ) {
        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "FeaturedListActivity") );
        i.putExtra( "com.dradetia.pagetitle", title );
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        activity.startActivity(i);

        return true;
    }

    /**
     * Picks a destination source in priority order: a ready-made "url", then a street "address",
     * then a "lat"/"long" pair. Each value stays an empty string when its key is missing.
     */
    private boolean openDirections( Context activity, SettingsStore settings, UriParams params ) {
        String url = "";
        String address = "";
        String lat = "";
        String lng = "";

        try {
            url = params.getString("url");
        } catch (JSONException e) {
        }

        try {
            address = params.getString("address");
        } catch (JSONException e) {
        }

        // Both coordinates share one try block, so a missing "lat" leaves "long" unread. If "lat"
        // is present but "long" is missing, lng stays empty and the pair is treated as absent.
        try {
            lat = params.getString("lat");
            lng = params.getString("long");
        } catch (JSONException e) {
        }

        // Fails only when all three sources are unusable. For example, url "", address "" and lat
        // "40.7" with long missing gives false here.
        if ( (StringUtils.isEmpty(url)) && (StringUtils.isEmpty(address)) && (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lng) ) ){
            Log.e("Dispatch", "No valid url, address, or lat//long found.");
            return false;
        } else if ( !StringUtils.isEmpty(url) ) {
            // Only this exact substring is removed, so "...?saddr=Current%20Location&daddr=X"
            // becomes "...?daddr=X". Any other spelling or parameter order is left untouched.
            url = url.replace("saddr=Current%20Location&", "");

            Uri uri = Uri.parse(url);
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, uri);
            // The explicit component pins the Google Maps app. If that app is absent, the intent
            // is sent again without the component.
            i.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException ex) {
                // Clearing the component turns the intent into an implicit VIEW request that any
                // handler may take; if none exists, the second start throws out of this method.
                i.setComponent(null);
                activity.startActivity(i);
            }

            return true;
        } else if ( !StringUtils.isEmpty(address) ) {
            // URLEncoder encodes each space as '+'. "1 Main St" becomes "1+Main+St".
            url = String.format("http://maps.google.com/maps?f=d&daddr=%1$s", URLEncoder.encode(address));

            Uri uri = Uri.parse(url);
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, uri);
            // Unlike the url branch, no NEW_TASK flag is set here, so this branch relies on an
            // Activity context.
            i.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));

            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException ex) {
                i.setComponent(null);
                activity.startActivity(i);
            }

            return true;
        } else if ( !StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng) ) {
            // Coordinates are inserted as given with no component, so lat "40.7" and long "-74.0"
            // produce "...maps?daddr=40.7,-74.0" for any VIEW handler.
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("http://maps.google.com/maps?daddr=%1$s,%2$s", lat, lng)));

            activity.startActivity(i);

            return true;
        }

        return false;
    }

    /**
     * Static and flag-free; all opening behaviour is left to DisplayUtils.openUrl.
     */
    private static boolean openUrl( Context activity, SettingsStore settings, UriParams params) {
        String url = "";
        try {
            url = params.getString("url");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid URL found");
            return false;
        }

        DisplayUtils.openUrl( activity, url );

        return true;
    }

    private static boolean playVideo( Context activity, SettingsStore settings, UriParams params) {
        String url = "";
        try {
            url = params.getString("url");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid URL found");
            return false;
        }

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        // setDataAndType sets the URI and the "video/mp4" MIME type together, so resolution
        // targets video handlers rather than only whatever handles the bare URI.
        intent.setDataAndType(Uri.parse(url), "video/mp4");

        activity.startActivity(intent);

        return true;
    }

    /**
     * The page title is the fixed string "Settings", not the title passed to the dispatcher.
     */
    private boolean openSettings( Context activity ) {
        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "SettingsActivity") );
        i.putExtra( "com.dradetia.pagetitle", "Settings" );
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        activity.startActivity(i);

        return true;
    }

    private boolean openScavengerHunt( Context activity, String title ) {
        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "ScavengerIntroActivity") );
        i.putExtra( "com.dradetia.pagetitle", title );
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        activity.startActivity(i);

        return true;
    }

    private boolean openSlackerRadio( Context activity, SettingsStore settings, UriParams params ) {
        String id = "";
        try {
            id = params.getString("id");
        } catch (JSONException e) {
            // When params have no "id", the station comes from the "SlackerId" setting, which may
            // itself be empty.
            id = settings.getString( "SlackerId", "" );
        }

        Intent i = new Intent();
        // A missing plugin activity is caught and logged, and the method still reports true.
        i.setClassName( getPackageName(), "com.slacker.gui.SlackerRadioAndroidPlugin" );
        i.putExtra( "com.dradetia.slacker.stationid", id );
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            Log.e("Dispatch", "Activity not found, do you have the SlackerRadioPlugin library included in this project?");
        }

        return true;
    }

    private boolean showWeatherDialog( Context activity, SettingsStore settings, FragmentManager fm ) {
        // Builds the popup from the stored fields. The time zone comes from
        // "Selected_InstanceTimeZone", falling back to the device's default zone ID when that
        // setting is absent.
        WeatherPopup weatherPopup = new WeatherPopup( getActivity(), getInstanceId(), getInstanceKey(), getSettings().getString("Selected_InstanceTimeZone", TimeZone.getDefault().getID()));
        // The frameless style with the full-screen platform theme makes the popup cover the screen
        // rather than appear as a framed dialog.
        weatherPopup.setStyle( DialogFragment.STYLE_NO_FRAME, android.R.style.Theme );
        weatherPopup.show( fm, "weather_fragment" );

        return true;
    }

    private boolean openLighter( Context activity ) {
        Intent i = new Intent();
        i.setClassName( getPackageName(), "com.dradetia.lighter.lighter" );
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            Log.e("Dispatch", "Activity not found, do you have the LighterPlugin library included in this project?");
        }

        return true;
    }

    private boolean openTrivia( Context activity, SettingsStore settings, UriParams params ) {
        Log.e("Dispatch", "Trivia not currently implemented." );
        return true;
    }

    /**
     * Public so other code can open a child event list directly; the "id" must read as a long, or
     * the method logs and returns false.
     */
    public boolean openChildApp(Context activity, UriParams params ) {
        long id = 0;
        try {
            id = params.getLong("id");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid child event ID");
            return false;
        }

        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "ChildAppListActivity") );
        i.putExtra( "com.dradetia.id", id );
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        activity.startActivity(i);

        return true;
    }

    /**
     * May be called with null, as the picker's cancel listener does. In that case restartApp
     * starts the main screen but finishes nothing.
     */
    private boolean goToMothershipHome( Activity activity ) {
        restartApp( activity );

        return true;
    }


    private boolean openCustom( Context activity, SettingsStore settings, UriParams params ) {
        return true;
    }

    /**
     * Needs an integer "id" identifying the submenu; the popup receives the context, settings and
     * fragment manager so it can dispatch its own items.
     */
    private boolean showSubMenu( Context activity, SettingsStore settings, UriParams params, FragmentManager fragmentManager ) {
        int id;
        try {
            id = params.getInt("id");
        } catch (JSONException e) {
            Log.e("Dispatch", "No ID");
            return false;
        }
        SubmenuPopup submenuPopup = new SubmenuPopup(activity, settings, fragmentManager, id);
        submenuPopup.setStyle( DialogFragment.STYLE_NO_FRAME, android.R.style.Theme );
        submenuPopup.show(fragmentManager, "submenu_fragment" );
        return true;
    }

    /**
     * Shares its target activity with openEventInfoDetail. The list passes only the page title,
     * while the detail passes only a long "com.dradetia.id". Neither sets NEW_TASK.
     */
    private void openEventInfoList( Context activity, String title ) {
        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "EventInfoActivity") );
        i.putExtra( "com.dradetia.pagetitle", title );

        activity.startActivity(i);
    }

    private boolean openEventInfoDetail( Context activity, String title, UriParams params) {
        long id = 0;
        try {
            id = params.getLong("id");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid ID found");
            return false;
        }

        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "EventInfoActivity") );
        i.putExtra( "com.dradetia.id", id );

        activity.startActivity(i);

        return true;
    }

    /**
     * openFeed and openFeedGroup both read "feedgroupid" and build the same intent, so the two
     * targets currently open the same screen.
     */
    private boolean openFeed( Context activity, String title, UriParams params ) {
        String feedId = "";
        try {
            feedId = params.getString("feedgroupid");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid feed group ID found");
            return false;
        }

        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "FeedinatorActivity") );
        i.putExtra( "com.dradetia.pagetitle", title );
        i.putExtra( "com.dradetia.activity_layout", R.layout.feedinator_list );
        i.putExtra( "com.dradetia.feed_type", 132 );
        i.putExtra( "com.dradetia.group_id", feedId );

        activity.startActivity( i );

        return true;
    }

    private boolean openFeedGroup( Context activity, String title, UriParams params ) {
        String feedId = "";
        try {
            feedId = params.getString("feedgroupid");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid feed group ID found");
            return false;
        }

        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "FeedinatorActivity") );
        i.putExtra( "com.dradetia.pagetitle", title );
        i.putExtra( "com.dradetia.activity_layout", R.layout.feedinator_list );
        i.putExtra( "com.dradetia.feed_type", 132 );
        i.putExtra( "com.dradetia.group_id", feedId );

        activity.startActivity( i );

        return true;
    }

    /**
     * Reads the feed "id", unlike the feed targets, which read "feedgroupid".
     */
    private boolean openFeedSlideShow( Context activity, String title, UriParams params ) {
        String feedId = "";
        try {
            feedId = params.getString("id");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid feed ID found");
            return false;
        }

        // The directory path embeds the id, so id "42" resolves to "Feedinator/-1/42/" under
        // "feeds". Only the path of its feed.json is passed on, not the file's contents.
        File appDirectory = FileUtils.getDirectory(EventApplication.getInstance(), "feeds", "Feedinator/-1/" + feedId + "/", true, true);
        File feedFile = new File(appDirectory, "feed.json");

        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(activity), "FeedinatorSlideShowActivity") );
        i.putExtra( "com.dradetia.fileuri", feedFile.getPath() );
        // This screen receives its title under "com.dradetia.title" rather than the
        // "com.dradetia.pagetitle" key the other screens use.
        i.putExtra( "com.dradetia.title", title );

        activity.startActivity(i);

        return true;
    }

    /**
     * Decides whether a skin must be downloaded. A skin folder holding more than one entry counts
     * as installed and is applied at once. An empty folder, or one with a single entry, is wiped
     * and downloaded again. A missing folder triggers a first download. If listing the folder
     * returns null, the else branch applies the skin.
     */
    public void installSkin( Context activity, FragmentManager fragmentManager, UriParams params ) {
        String skinName = "";
        try {
            skinName = params.getString("id");
        } catch (JSONException e) {
            Log.e("Dispatch", "No valid child event id found");
            return;
        }

        boolean firstTime = false;
        File packageDirectory = FileUtils.getDirectory(activity, "skins", false, true);
        StringBuilder sb = new StringBuilder(packageDirectory.getPath()).append(File.separator).append(skinName);
        File skinDirectory = new File(sb.toString());

        if ( skinDirectory.exists() ) {
            File[] files = skinDirectory.listFiles();
            if ( (files != null) && (files.length <= 1) ) {
                for ( int i = 0; i < files.length; i++ ) {
                    // Only direct children are deleted, which is enough because this branch runs
                    // only when at most one entry exists; the folder itself can be removed after.
                    files[i].delete();
                }

                skinDirectory.delete();

                firstTime = true;
            } else {
                applySkin( skinName );
            }
        } else {
            firstTime = true;
        }

        if ( firstTime ) {
            StringBuilder url = new StringBuilder();
            // The download URL is CloudDirectory + "Skins/" + name + "_android_" + density +
            // ".zip". Skin "blue" on a medium-density screen gives
            // "<CloudDirectory>Skins/blue_android_mdpi.zip".
            url.append( getSettings().getString("CloudDirectory", "") );
            url.append( "Skins/" );
            url.append( skinName );
            url.append( "_android_" );

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Densities up to medium (160 dpi) get the mdpi archive; every higher density,
            // including hdpi, gets xhdpi.
            if ( metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM ) {
                url.append( "mdpi" );
            } else {
                url.append( "xhdpi" );
            }

            url.append( ".zip" );

            // The download runs asynchronously, so the skin is applied later in handleResult, not
            // here.
            new SkinDownloadTask(skinName).execute(url.toString());
        }
    }

    /**
     * Persists the choice under "Selected_Skin", then records it through storeSkin before starting
     * SubMainActivity, so the new screen can read the skin. No NEW_TASK flag is set.
     */
    private void applySkin( String skinName ) {
		SettingsStore.Editor prefs = SettingsStore.from(activity).edit();
		prefs.putString( "Selected_Skin", skinName );
        prefs.commit();

        SettingsStore.storeSkin(activity, skinName);

        Intent i = new Intent();
        i.setClassName( activity.getPackageName(), String.format(getActivityClassFormat(activity), "SubMainActivity") );

        activity.startActivity(i);
    }

    /**
     * An inner class, so its callbacks use the outer fragmentManager and applySkin. Its overrides
     * cast progress values to Integer and the result to Boolean, so the background work must
     * publish those types.
     */
    class SkinDownloadTask extends BaseAsyncTask {
        private String skinName;
        private ProgressDialogFragment progressDialog;

        public SkinDownloadTask( String skinName ) {
            this.skinName = skinName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialogFragment.newInstance( "Downloading...", false );
            progressDialog.show( fragmentManager, "dialog" );
            // The dialog is made non-cancelable so the user cannot dismiss it while the download
            // is still writing files.
            progressDialog.setCancelable( false );
        }

        @Override
        protected void onProgressUpdate( Object... progress ) {
            // The array cast succeeds only when the published varargs array was created as an
            // Integer array.
            showProgress((Integer[])progress);
        }

        @Override
        protected void onPostExecute( Object result ) {
            handleResult((Boolean)result);
        }

        protected void showProgress( Integer... progress ) {
            // getDialog can be null before the fragment builds its dialog or after dismissal;
            // progress updates are dropped then.
            ProgressDialog dialog = (ProgressDialog)progressDialog.getDialog();
            if ( dialog != null ) {
                // -1 is a marker that switches the dialog to an indeterminate "Copying files..."
                // state. Any other value sets determinate progress, so 45 moves the bar to 45.
                if ( progress[0] == -1 ) {
                    dialog.setMessage( "Copying files..." );
                    dialog.setIndeterminate(true);
                } else {
                    dialog.setProgress( progress[0] );
                }
            }
        }

        protected void handleResult( Boolean result ) {
            // The progress dialog is dismissed first, then either the skin is applied or an error
            // message is shown with the same "dialog" tag.
            progressDialog.dismiss();

            if ( result ) {
                applySkin( skinName );
            } else {
                MessageDialogFragment.newInstance("An error occured while trying to download the app.  Please try again later.", "OK").show( fragmentManager, "dialog" );
            }
        }
    }

    /**
     * Resets the selected skin to the application's built-in skin name, stores it, then starts
     * MainActivity. The start uses the stored context rather than the parameter, so it works when
     * the parameter is null.
     */
    protected void restartApp( Activity activity ) {
        ae.a().d();

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString( "Selected_Skin", EventApplication.getSkinName() );
        editor.commit();

        SettingsStore.storeSkin(getActivity(), EventApplication.getSkinName());

        Intent i = new Intent();
        i.setClassName( getPackageName(), String.format(getActivityClassFormat(getActivity()), "MainActivity") );
        // CLEAR_TOP drops activities above an existing MainActivity, NO_HISTORY keeps it out of
        // the back stack once left, and NEW_TASK allows starting from a plain context.
        i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK );

        getActivity().startActivity(i);

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * After an instance is picked, push messaging is registered again, and a failure only shows a
     * toast. When MenuType is 2 (unset means 1), the first sliding-menu item for the new instance
     * is opened and the current activity is finished.
     */
    public void showInstanceDialog( boolean cancelable, FragmentManager fm ) {
        InstancePickerDialogFragment instancePickerDialog = new InstancePickerDialogFragment( getSettings() );
        instancePickerDialog.setCancelable( true );
        instancePickerDialog.addListener( new InstancePickerDialogFragment.InstanceListener() {
            @Override
            public void onInstanceSelected(final Instance instance) {
                ae.a().d();
                String key = getSettings().getString("GoogleAnalyticsAPIKey", null);
                if ( !StringUtils.isEmpty(key) ) {
                    ae.a().a((Activity)activity, key, Instance.getSelectedInstanceId(getSettings()));
                }

                try {
                    DisplayUtils.registerPushMessaging( getSettings() );
                } catch (Exception ex) {
                    Toast.makeText(activity, "Could not register new instance for push messaging.  Please check the logs.", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }

                if ( getSettings().getInt("MenuType", 1) == 2 ) {
                    Resources resources = activity.getResources();

                    // The query URI is a string resource formatted with the package name and the
                    // selected instance ID; projection and sort order also come from resources.
                    Cursor c = activity.getContentResolver().query(
                            Uri.parse(String.format(resources.getString(R.string.menuitems_sliding_uri), getPackageName(), getInstanceId())),
                            resources.getStringArray(R.array.menuitems_projection),
                            null,
                            null,
                            resources.getString(R.string.menuitems_sliding_sort) );

                    if ( c.moveToFirst() ) {
                        // Only the first row is checked; if it is the Change Instance item, it is
                        // skipped so the first real screen opens instead of the picker again.
                        if ( (c.getColumnIndex("Type") != -1) && (c.getInt(c.getColumnIndex("Type")) == NavigationTarget.ChangeInstance.getValue()) ) {
                            c.moveToNext();
                        }

                        if ( c.isAfterLast() ) {
                            // Nothing is left to open after the Change Instance item.
                        } else if ( (c.getColumnIndex("Custom") != -1) && !c.isNull(c.getColumnIndex("Custom")) && c.getString(c.getColumnIndex("Custom")).contains("content:") ) {
                            Dispatcher.dispatch(
                                    (Activity) activity,
                                    activity,
                                    getSettings(),
                                    fragmentManager,
                                    c.getString(c.getColumnIndex("Name")),
                                    c.getString(c.getColumnIndex("Custom")));
                        } else {
                            ActivityLauncher.launchScreen(
                                    activity,
                                    getSettings(),
                                    fragmentManager,
                                    c.getInt(c.getColumnIndex("Type")),
                                    c.getLong(c.getColumnIndex("_id")),
                                    c.getString(c.getColumnIndex("Name")),
                                    c.getString(c.getColumnIndex("Custom")));
                        }
                    }

                    ((Activity) activity).finish();
                    c.close();
                }
            }
        } );

        // Cancelling clears the selected instance and restarts on the home screen with a null
        // activity, so the current activity is not finished by restartApp.
        if ( cancelable ) {
            instancePickerDialog.addCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog ) {
                    Instance.clearSelectedInstance(getSettings());

                    goToMothershipHome(null);
                }
            });
        }

        instancePickerDialog.show( fm, null );
    }

    private static String getActivityClassFormat(Context activity) {
        // For package "org.sample.app", the format becomes "org.sample.app.activities.%1$s", and
        // String.format with "MapActivity" yields "org.sample.app.activities.MapActivity".
        return new StringBuilder(activity.getPackageName()).append(".activities.%1$s").toString();
    }

    private SettingsStore getSettings() {
        return settings;
    }

    private Context getActivity() {
        return activity;
    }

    private String getPackageName() {
        return getActivity().getPackageName();
    }

    private String getInstanceKey() {
        return SettingsStore.getInstanceKey(getActivity());
    }

    /**
     * Builds a store from the context on each call instead of reusing the settings field passed to
     * the constructor.
     */
    private SettingsStore getPreferences() {
        return SettingsStore.from(getActivity());
    }

    /**
     * Returns the selected Instance ID.
     *
     * @return The selected Instance ID.
     */
    protected long getInstanceId() {
        return Instance.getSelectedInstanceId(getSettings());
    }
}
