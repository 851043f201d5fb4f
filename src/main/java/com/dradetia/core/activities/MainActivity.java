/*
 * Runs the home menu screen. onCreate builds the skinned background, logo, optional countdown,
 * feature pager, ticker and weather overlay from skin image files and settings flags, then
 * setupMenu either hands off to a sliding-menu screen and finishes, or places a home or list
 * fragment. Each onResume starts background tasks for ads, update checks, cloud sync, ticker and
 * weather, and startRefresh restarts the featured loader, the countdown and the weather download;
 * onPause and onDestroy stop the timer, ad, rotation and tasks again. Loader results reach
 * deliverLoadResult, where id 0 fills the feature pager and id 1 the weather overlay. Menu taps go
 * through onEvent and handleMenuAction, which can open a submenu popup, the instance picker, a
 * restart, or a skin download that ends in launchSkin, which swaps the settings store and
 * relaunches.
 */
package com.dradetia.core.activities;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.ae;
import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.adapters.FeaturePagerAdapter;
import com.dradetia.core.activities.callbacks.EventListener;
import com.dradetia.core.activities.callbacks.TaskCallback;
import com.dradetia.core.ads.AdBanner;
import com.dradetia.core.ads.AdManager;
import com.dradetia.core.ads.AdPosition;
import com.obvavia.fawg.dispatch.UriDispatcher;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.drawables.LogoImageView;
import com.dradetia.core.fragments.HomeFragment;
import com.dradetia.core.fragments.ListFragment;
import com.dradetia.core.fragments.dialogs.InstancePickerDialogFragment;
import com.dradetia.core.fragments.dialogs.MessageDialogFragment;
import com.dradetia.core.fragments.dialogs.NoSkinDialogFragment;
import com.dradetia.core.fragments.dialogs.ProgressDialogFragment;
import com.dradetia.core.fragments.dialogs.PushRegistrationDialogFragment;
import com.dradetia.core.fragments.dialogs.UpdateDialogFragment;
import com.dradetia.core.fragments.dialogs.WeatherPopup;
import com.dradetia.core.holders.FeaturedViewHolder;
import com.dradetia.core.parsers.ConfigXmlHandler;
import com.dradetia.core.weather.WeatherData;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.menu.ScreenType;
import com.dradetia.core.models.Feed;
import com.dradetia.core.models.Instance;
import com.dradetia.core.models.ListSettings;
import com.dradetia.core.models.Story;
import com.dradetia.core.net.AdsLoadTask;
import com.dradetia.core.net.AppConfigTask;
import com.dradetia.core.net.BaseAsyncTask;
import com.dradetia.core.net.CloudSyncTask;
import com.dradetia.core.net.FeedTask;
import com.dradetia.core.net.TickerLoadTask;
import com.dradetia.core.net.UpdateCheckTask;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.CountdownTimer;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.util.TickerView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Serves as the loader callback for ids 0 and 1, the target of task results, menu events and
 * countdown ticks, and the ad listener. All of these feed back into the shared view and task
 * fields declared below.
 */
public class MainActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks, TaskCallback,
        EventListener, AdManager.AdListener {

    /**
     * Progress dialog of the running SkinDownloadTask. It is shown in onPreExecute and dismissed
     * by finishDownload, dismissSkinDialog or onPause. Callers check getDialog() because the
     * fragment can exist while its dialog is not attached.
     */
    private ProgressDialogFragment downloadDialog;

    /**
     * Ad last delivered to onAdLoaded. onPause releases and clears it, so each resume asks for a
     * fresh one.
     */
    private AdBanner adHandle;
    /**
     * Created on the first featured-cursor load and null until then, so startRefresh, onPause and
     * featureSelected check it before posting or removing the rotator.
     */
    private Handler featureHandler;
    /**
     * Current skin download, or null. finishDownload reads this field to decide whether a failed
     * download's folder is deleted.
     */
    private SkinDownloadTask skinDownloadTask;
    /**
     * When non-null, the next back press only clears it and is consumed rather than passed to the
     * superclass.
     */
    private Long pendingKey;

    private boolean countdownEnabled;
    /**
     * Target passed to CountdownTimer, read from the int setting CountdownDate. It is 0 when that
     * setting is missing.
     */
    private long countdownDate;

    private RelativeLayout countdownLayout;
    private TextView daysText;
    private TextView daysLabel;
    private TextView hoursText;
    private TextView hoursLabel;
    private TextView minsText;
    private TextView minsLabel;
    private TextView secsText;
    private TextView secsLabel;

    private CountdownTimer countdownTimer;

    /**
     * Weather rows from loader 1. Index 0 drives the overlay and the whole vector goes to
     * WeatherPopup. It stays null until the first bind.
     */
    private Vector<WeatherData.Entry> weatherItems;

    private ImageView weatherImage;
    private TextView weatherCityLabel;
    private TextView weatherTempLabel;
    private TextView weatherSummaryLabel;

    private LinearLayout weatherOverlay;

    /**
     * Submenu popup for type -1 items. It is replaced on each open and dismissed by the close
     * button or by tapping an item.
     */
    private PopupWindow popupWindow;

    private String urbanAirshipKey;
    private String urbanAirshipSecret;

    /**
     * Prefix for the ads, updates and weather file paths built below. When the setting is absent
     * it is empty and those paths start with their folder names.
     */
    private String cloudDirectory;
    /**
     * When true, the ads, updates and ticker file names get "-test" inserted before ".xml".
     */
    private boolean testMode;
    /**
     * Reset in onCreate and set at the end of every onResume, so an interstitial is requested only
     * on the first resume of each activity instance.
     */
    private boolean interstitialShown;
    private ViewPager featurePager;
    private FeaturePagerAdapter featureAdapter;
    protected AdsLoadTask adsTask;
    protected UpdateCheckTask updateTask;
    protected CloudSyncTask startupTask;
    protected TickerTask tickerTask;
    protected WeatherTask weatherTask;
    /**
     * Row count of the last featured cursor. The rotator does nothing while this is 0 or less.
     */
    private int featureCount;
    /**
     * Page the rotator last moved to, kept in 0..featureCount-1 between runs.
     */
    private int featureIndex;
    private View tickerContainer;
    private TickerView tickerView;

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        // The raw LoaderCallbacks signature delivers an Object. The cast holds because
        // onCreateLoader only ever builds CursorLoaders.
        deliverLoadResult(loader, (Cursor)data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the event name is already in place while the superclass's
        // onCreate runs.
        setFlurryEventName("Menu");
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.main);

        // Runs after the layout is inflated and before setupMenu, so an override can reach the
        // views while no menu fragment is placed yet.
        onSetupHook();
        // For menu type 2 this launches another screen and calls finish(), yet the rest of
        // onCreate still runs and builds the views.
        setupMenu();

        // Comes from the default shared preferences, not from the per-skin store that getSettings
        // returns.
        testMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("test_mode", false);
        cloudDirectory = getSettings().getString("CloudDirectory", "");

        Resources res = getResources();

        //Set the main background drawable
        View rootView = findViewById(ResourceIds.Id.main_root_layout);
        // getSkinPathPattern is a format pattern with one slot for the file name inside the
        // current skin folder, and every skin image here is loaded through it.
        rootView.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_menu.png")));
        setRootView(rootView);

        //Set the logo image
        LogoImageView logoImage = (LogoImageView) findViewById(ResourceIds.Id.main_logo);
        String logoImagePath = String.format(getSkinPathPattern(), "menu_logo.png");
        try {
            // inJustDecodeBounds makes the decode fill only outWidth and outHeight, without
            // building a bitmap. The image height is then scaled to the screen, and the width
            // matches the parent.
            BitmapFactory.Options expandableOpt = new BitmapFactory.Options();
            expandableOpt.inJustDecodeBounds = true;
            DisplayUtils.decodeBounds(logoImagePath, expandableOpt);
            logoImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.scaleToScreen(expandableOpt.outHeight, this)));
            logoImage.setImageDrawable(new BitmapDrawable(getResources(), logoImagePath));
            logoImage.setVisibility(View.VISIBLE);
        } catch (FileNotFoundException ex) {
           // INVISIBLE rather than GONE keeps the logo's space in the layout when the skin has no
           // menu_logo.png.
           logoImage.setVisibility(View.INVISIBLE);
        }

        // The countdown shows only when the flag is on and back_countdown.png exists. Otherwise
        // the layout is GONE.
        countdownEnabled = SettingsStore.isEnabled(AppFlags.CountDownEnabled);
        countdownLayout = (RelativeLayout) findViewById(ResourceIds.Id.main_countdown_timer_layout);
        if (countdownEnabled) {
            try {
                countdownDate = getSettings().getInt("CountdownDate", 0);
                // The text color falls back to "000000" when CountdownTextColor is unset, and it
                // is applied to all eight number and label views.
                int countdownTextColor = ColorUtils.parseColor(getSettings().getString(
                        "CountdownTextColor", "000000"));
                daysText = (TextView) countdownLayout.findViewById(ResourceIds.Id.countdown_timer_text_days);
                daysText.setTextColor(countdownTextColor);
                daysLabel = (TextView) countdownLayout.findViewById(ResourceIds.Id.countdown_timer_text_days_label);
                daysLabel.setTextColor(countdownTextColor);
                hoursText = (TextView) countdownLayout.findViewById(ResourceIds.Id.countdown_timer_text_hours);
                hoursText.setTextColor(countdownTextColor);
                hoursLabel = (TextView) countdownLayout.findViewById(ResourceIds.Id.countdown_timer_text_hours_label);
                hoursLabel.setTextColor(countdownTextColor);
                minsText = (TextView) countdownLayout.findViewById(ResourceIds.Id.countdown_timer_text_mins);
                minsText.setTextColor(countdownTextColor);
                minsLabel = (TextView) countdownLayout.findViewById(ResourceIds.Id.countdown_timer_text_mins_label);
                minsLabel.setTextColor(countdownTextColor);
                secsText = (TextView) countdownLayout.findViewById(ResourceIds.Id.countdown_timer_text_secs);
                secsText.setTextColor(countdownTextColor);
                secsLabel = (TextView) countdownLayout.findViewById(ResourceIds.Id.countdown_timer_text_secs_label);
                secsLabel.setTextColor(countdownTextColor);

                ImageView bgImage = (ImageView) countdownLayout.findViewById(ResourceIds.Id.countdown_timer_image);
                String imagePath = String.format(getSkinPathPattern(), "back_countdown.png");
                BitmapFactory.Options expandableOpt = new BitmapFactory.Options();
                expandableOpt.inJustDecodeBounds = true;
                DisplayUtils.decodeBounds(imagePath, expandableOpt);
                bgImage.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.scaleToScreen(expandableOpt.outHeight, this)));
                bgImage.setImageDrawable(new BitmapDrawable(getResources(), imagePath));
                countdownLayout.setVisibility(View.VISIBLE);
            } catch(FileNotFoundException ex) {
                // Clearing the flag also stops startRefresh from ever starting a timer for this
                // instance when the countdown background image is missing.
                countdownEnabled = false;
                countdownLayout.setVisibility(View.GONE);
            }
        } else {
            countdownLayout.setVisibility(View.GONE);
        }

        urbanAirshipKey = getSettings().getString("UrbanAirshipKey", null);
        urbanAirshipSecret = getSettings().getString("UrbanAirshipSecret", null);

        // The push prompt needs both keys and a menu type other than 2. Type 2 always finishes the
        // activity in setupMenu. Here a missing MenuType reads as 0, while setupMenu reads 1, and
        // both differ from 2.
        int menuType = getSettings().getInt("MenuType", 0);
        if (menuType != 2 && !StringUtils.isEmpty(urbanAirshipKey) && !StringUtils.isEmpty(urbanAirshipSecret)) {
            int pushStatus = getSettings().getInt("PushStatus", 0);
            // With PushStatus 0 the dialog shows and 1 is stored, so the prompt appears at most
            // once. A stored negative value passes this test but matches no case, so nothing
            // happens.
            if (pushStatus < 1) {
                SettingsStore.Editor settingsEditor = getSettings().edit();
                switch (pushStatus) {
                    case 0:
                        DialogFragment dialog = PushRegistrationDialogFragment.newInstance(
                                getSkinName());
                        dialog.show(getSupportFragmentManager(), "dialog");

                        settingsEditor.putInt("PushStatus", 1);
                        settingsEditor.commit();
                        break;
                }
            }
        }

        if (SettingsStore.isEnabled(AppFlags.SettingsEnabled)) {
            Button settingsBtn = (Button) findViewById(ResourceIds.Id.main_settings);
            // The settings button gets a ButtonDrawable built from the skin folder and appears
            // only when SettingsEnabled is on.
            settingsBtn.setBackgroundDrawable(new ButtonDrawable(this, getSkinPathPattern()));

            settingsBtn.setVisibility(View.VISIBLE);
        }

        if (SettingsStore.isEnabled(AppFlags.WeatherEnabled)) {
            weatherOverlay = (LinearLayout) findViewById(ResourceIds.Id.weather_overlay_layout);
            weatherOverlay.setVisibility(View.VISIBLE);
        }

        if (SettingsStore.isEnabled(AppFlags.MenuFeatureEnabled)) {
            String imagePath = String.format(getSkinPathPattern(), "featured_frame.png");

            // The adapter starts with a null cursor. deliverLoadResult swaps in the featured rows
            // once loader 0 finishes.
            featureAdapter = new FeaturePagerAdapter(getSupportFragmentManager(), null);
            featurePager = (ViewPager) findViewById(ResourceIds.Id.main_features);
            featurePager.setAdapter(featureAdapter);

            CirclePageIndicator circleIndicator = (CirclePageIndicator) findViewById(ResourceIds.Id.main_features_indicator);
            circleIndicator.setViewPager(featurePager);

            // The pager takes its size from featured_frame.png scaled to the screen and sits below
            // the countdown layout, centered. If the frame image is missing, it keeps its layout
            // parameters and still becomes visible.
            try {
                BitmapFactory.Options expandableOpt = new BitmapFactory.Options();
                expandableOpt.inJustDecodeBounds = true;
                DisplayUtils.decodeBounds(imagePath, expandableOpt);

                int finalWidth = DisplayUtils.scaleToScreen(expandableOpt.outWidth, this);
                int finalHeight = DisplayUtils.scaleToScreen(expandableOpt.outHeight, this);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
                params.addRule(RelativeLayout.BELOW, ResourceIds.Id.main_countdown_timer_layout);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                featurePager.setLayoutParams(params);
                featurePager.setBackgroundDrawable(new BitmapDrawable(getResources(), imagePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            featurePager.setVisibility(View.VISIBLE);
            circleIndicator.setVisibility(View.VISIBLE);
        }

        // Same condition as in onResume, so tickerView exists whenever a TickerTask result calls
        // loadTickerStories.
        if (SettingsStore.isEnabled(AppFlags.TickerEnabled) && !StringUtils.isEmpty(getSettings().getString("TickerUrl", ""))) {
            ViewStub tickerStub = (ViewStub) findViewById(ResourceIds.Id.main_ticker);
            tickerContainer = tickerStub.inflate();
            tickerContainer.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_ticker.png")));

            // The ticker text color defaults to "FF40FF00" when TickerTextColor is unset.
            tickerView = new TickerView(this, tickerContainer, ColorUtils.parseColor(getSettings().getString("TickerTextColor", "FF40FF00")));
            // Stories already stored in the provider are shown at once, before the ticker download
            // of onResume finishes. This is skipped while no instance is selected.
            if (getInstanceId() != -1) {
                loadTickerStories();
            }
        }

        // getIdentifier returns 0 when the package has no raw resource named intro, and the intro
        // block is skipped.
        int introResId = res.getIdentifier("intro", "raw", getPackageName());
        if (introResId != 0) {
            SettingsStore.Editor editor = getSettings().edit();
            boolean showIntro = getSettings().getBoolean("com.dradetia.showIntro", true);
            if (showIntro) {
                // The flag is cleared before the player starts, so the intro plays once. The
                // commit runs on every pass, even when the flag was already false.
                editor.putBoolean("com.dradetia.showIntro", false);

                Intent intent = new Intent();
                intent.setClassName(getPackageName(), String.format(getActivityClassPattern(),
                        "RawMediaPlayerActivity"));

                startActivity(intent);
            }
            editor.commit();
        }


        // Warns the user when no skin files are present on the device.
        if (!FileUtils.hasSkinFiles(this)) {
            DialogFragment dialog = NoSkinDialogFragment.newInstance();
            dialog.show(getSupportFragmentManager(), "dialog");
        }

        interstitialShown = false;

        weatherImage = (ImageView) findViewById(ResourceIds.Id.weather_image);
        weatherCityLabel = (TextView) findViewById(ResourceIds.Id.weather_city_label);
        weatherTempLabel = (TextView) findViewById(ResourceIds.Id.weather_temperature_label);
        weatherSummaryLabel = (TextView) findViewById(ResourceIds.Id.weather_summary_label);
        // The summary label is hidden from the start, though bindWeatherCursor still sets its text
        // and color.
        weatherSummaryLabel.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Any of the four ad flags starts the ads XML download. Only the two Main flags decide
        // what AdManager is asked for below.
        Boolean adsMain = SettingsStore.isEnabledFor("AdsEnabledFor", ScreenType.Main);
        Boolean adsLists = SettingsStore.isEnabledFor("AdsEnabledFor", ScreenType.ListPages);
        Boolean interstitialMain = SettingsStore.isEnabledFor("InterstitialsEnabledFor", ScreenType.Main);
        Boolean interstitialLists = SettingsStore.isEnabledFor("InterstitialsEnabledFor", ScreenType.ListPages);
        if (adsMain || adsLists || interstitialLists || interstitialMain) {
            StringBuilder builder = new StringBuilder();
            // In test mode the result reads as cloudDirectory followed by "Ads/ads-%2$s-test.xml".
            // The positional placeholder is left in the string, which is passed to the task along
            // with the skin name.
            builder.append(cloudDirectory)
                    .append("Ads/ads-%2$s");
            if (testMode) {
                builder.append("-test");
            }
            builder.append(".xml");
            String[] params = {getSkinName(), builder.toString()};
            adsTask = new AdsLoadTask();
            adsTask.execute(params);
        }

        if (adsMain || interstitialMain) {
            // Main banner plus a pending interstitial asks for ANY position, a banner alone asks
            // for BANNER_BOTTOM, and an interstitial alone asks for INTERSTITIAL.
            boolean showInterstitial = interstitialMain && !interstitialShown;
            if (adsMain && showInterstitial) {
                AdManager.requestAd(this, getSettings(), this, AdPosition.ANY);
            } else if (adsMain) {
                AdManager.requestAd(this, getSettings(), this, AdPosition.BANNER_BOTTOM);
            } else if (showInterstitial) {
                AdManager.requestAd(this, getSettings(), this, AdPosition.INTERSTITIAL);
            }
        }
        // Set even when no interstitial was requested, so only this instance's first resume can
        // ever ask for one.
        interstitialShown = true;

        fetchAppConfig();

        StringBuilder builder = new StringBuilder();
        // Same layout as the ads path, with two positional placeholders. For example, test mode
        // gives cloudDirectory followed by "Updates/%1$s-%2$s-test.xml".
        builder.append(cloudDirectory).append("Updates/%1$s-%2$s");
        if (testMode) {
            builder.append("-test");
        }
        builder.append(".xml");
        String[] params = {getSkinName(), builder.toString()};
        updateTask = new UpdateCheckTask();
        updateTask.execute(params);

        startupTask = new CloudSyncTask();
        // The task gets a one-element array whose only entry is null.
        startupTask.execute(new String[1]);

        if (SettingsStore.isEnabled(AppFlags.TickerEnabled) && !StringUtils.isEmpty(getSettings().getString("TickerUrl", ""))) {
            tickerTask = new TickerTask();
            tickerTask.execute(tickerFeeds());
        }

        // Restarts the featured loader, the countdown, the weather download and the rotation that
        // onPause stopped.
        startRefresh();

        super.onResume();
    }

    @Override
    public void onPause() {
        // The timer is stopped and dropped while paused, and startRefresh builds a new one on the
        // next resume.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (adHandle != null) {
            adHandle.release(false);
            adHandle = null;
        }

        super.onPause();

        if (featureHandler != null) {
            featureHandler.removeCallbacks(featureRotator);
        }

        // This runs after super.onPause, when the instance state may already be saved.
        // dismissAllowingStateLoss avoids the exception a plain dismiss can throw in that state.
        if (downloadDialog != null && downloadDialog.getDialog() != null) {
            downloadDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // Each background task is cancelled with interruption, so none of them reports back into a
        // destroyed activity.
        if (updateTask != null) {
            updateTask.cancel(true);
        }
        if (adsTask != null) {
            adsTask.cancel(true);
        }
        if (startupTask != null) {
            startupTask.cancel(true);
        }
        if (tickerTask != null) {
            tickerTask.cancel(true);
        }
        if (weatherTask != null) {
            weatherTask.cancel(true);
        }

        // Drawables are unbound from the whole view tree and the root reference is dropped before
        // the superclass tears down.
        if (getRootView() != null) {
            DisplayUtils.unbindDrawables(getRootView());
        }
        setRootView(null);

        super.onDestroy();

        // Frees SQLite cache memory once the screen is gone.
        SQLiteDatabase.releaseMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Only the first press counts, because key repeats have a repeat count above 0.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && pendingKey != null) {
            pendingKey = null;
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Dismisses any download dialog and cancels the running download without interrupting it. It
     * then forgets the task, so a failed finishDownload sees null and deletes the partial folder.
     */
    private void dismissSkinDialog() {
        if (downloadDialog != null && downloadDialog.getDialog() != null) {
            downloadDialog.dismissAllowingStateLoss();
        }
        if (skinDownloadTask != null) {
            skinDownloadTask.cancel(false);
        }
        skinDownloadTask = null;
    }

    /**
     * The config XML string arrives in the callback and goes straight to checkAppUpdate.
     */
    private void fetchAppConfig() {
        AppConfigTask configTask = new AppConfigTask(this, getSettings());
        configTask.setCallback(new AppConfigTask.ConfigCallback() {
            @Override
            public void onConfig(String result) {
                checkAppUpdate(result);
            }
        });
        configTask.execute();
    }

    /**
     * Parses the config XML into ListSettings and compares the installed versionCode (1 if lookup
     * fails) with its sort order. The update prompt shows on every fifth check: the stored counter
     * goes 0, then 2, 3, 4, 5, back to 0, and the prompt shows only at 0. Checks that skip the
     * prompt may show a message instead, once per message version. For example, a stored 3 and a
     * parsed view mode of 4 show the subtitle and store 4. Parse failures are printed and show
     * nothing.
     */
    private void checkAppUpdate(String result) {
        if (!StringUtils.isEmpty(result)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                SAXParser parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                try {
                    // Turning off external entities keeps the parser from fetching other files or
                    // URLs that the downloaded XML refers to.
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    //Not every parser lets these features be set
                }

                ConfigXmlHandler handler = new ConfigXmlHandler();
                reader.setContentHandler(handler);
                StringReader xr = new StringReader(result);
                InputSource is = new InputSource(xr);
                reader.parse(is);

                // The default of 1 stands when the package lookup fails.
                int currAppVersionCode = 1;
                try {
                    currAppVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {}
                ListSettings settings = handler.getResult();
                if (currAppVersionCode < settings.getSortOrder()) {
                    //App requires an update
                    int checkCount = getSettings().getInt("CheckAppUpdateCount", 0);
                    SettingsStore.Editor settingsEditor = getSettings().edit();
                    if (checkCount == 0) {
                        checkCount += 1;
                        DialogFragment dialog = UpdateDialogFragment.newInstance(
                                settings.getFilter(), settings.getTitle());
                        dialog.show(getSupportFragmentManager(), "dialog");
                    } else {
                        int msgVersion = getSettings().getInt("AppMessageVersion", 0);
                        if (msgVersion < settings.getViewMode()) {
                            settingsEditor.putInt("AppMessageVersion", settings.getViewMode());

                            DialogFragment msgDialog =
                                    MessageDialogFragment.newInstance(settings.getSubtitle(), "OK");
                            msgDialog.show(getSupportFragmentManager(), "dialog");
                        }
                    }
                    //The update prompt shows again once the counter wraps back to 0
                    settingsEditor.putInt("CheckAppUpdateCount", (checkCount < 5 ? checkCount + 1 : 0 ));
                    settingsEditor.commit();
                } else {
                    //App is up to date
                    SettingsStore.Editor settingsEditor = getSettings().edit();
                    int msgVersion = getSettings().getInt("AppMessageVersion", 0);
                    if (msgVersion < settings.getViewMode()) {
                        settingsEditor.putInt("AppMessageVersion", settings.getViewMode());

                        DialogFragment msgDialog =
                                MessageDialogFragment.newInstance(settings.getSubtitle(), "OK");
                        msgDialog.show(getSupportFragmentManager(), "dialog");
                    }

                    // Being up to date resets the counter, so the next time an update is required
                    // the prompt appears on the first check.
                    settingsEditor.putInt("CheckAppUpdateCount", 0);
                    settingsEditor.commit();
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvent(final int type, final int screenType, final long itemId, final String name, final String url) {
        HashMap<String, String> trackMap = new HashMap<String, String>();
        trackMap.put("item", name);
        com.flurry.android.f.a("Menu Touch", trackMap, false);
        ae.b().a("Menu", "Touch", name, (long)type);
        if (url.contains("content:")) {
            UriDispatcher.dispatch(this,
                    getApplicationContext(),
                    getSettings(),
                    getSupportFragmentManager(),
                    name, url);
        } else {
            handleMenuAction(type, itemId, name, url);
        }
    }

    /**
     * Picks an action by type code. -1 opens a submenu popup, 1 opens the instance picker, 100
     * restarts, 110 opens or downloads a skin named by url, and any other code goes to
     * ActivityLauncher.
     */
    protected void handleMenuAction(int type, long itemId, String name, String url) {
        Resources res = getResources();

        switch (type) {
            // Type -1 opens a popup with the child items of itemId. Nothing is shown when
            // there are no rows, but the cursor is closed either way.
            case -1: {
                ContentResolver cResolver = getContentResolver();
                String menuUri = String.format(res.getString(ResourceIds.String.menuitems_submenu_uri),
                        getPackageName(), getInstanceId(), itemId);
                String[] itemsProjection = res.getStringArray(ResourceIds.Projection.menuitems_projection);
                String subMenuSort = res.getString(ResourceIds.String.menuitems_submenu_sort);
                Cursor menuItems = cResolver.query(Uri.parse(menuUri), itemsProjection, null, null, subMenuSort);
                if (menuItems.moveToFirst()) {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(ResourceIds.Layout.empty_popup,
                            (ViewGroup)findViewById(ResourceIds.Id.layout_root));

                    LinearLayout layout = (LinearLayout) popupView.findViewById(ResourceIds.Id.popup_layout_container);
                    layout.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_submenu.png")));

                    final DisplayMetrics dm = res.getDisplayMetrics();
                    float density = dm.density;
                    // All sizes are dp converted to pixels and rounded. At density 2.0 padding is
                    // 20, item height 80, margin 2, width inset 200 and height inset 52. Three
                    // items then give a height of 52 + 3 × 80 = 292, and a 720-pixel-wide screen
                    // gives a width of 520.
                    final int paddingPx = (int)(10 * density + 0.5f);
                    final int itemHeightPx = (int)(40 * density + 0.5f);
                    final int dividerPx = (int)(1 * density + 0.5f);
                    final int popupWidthInset = (int)(100.0f * density + 0.5f);
                    final int popupWidth = dm.widthPixels - popupWidthInset;
                    final int popupHeightInset = (int)(26.0f * density + 0.5f);
                    int popupHeight = popupHeightInset + (menuItems.getCount() * itemHeightPx);

                    // The first row gets no divider. Each later row is preceded by a 2-pixel white
                    // divider. moveToFirst has already guaranteed at least one row, and the loop
                    // stops when moveToNext runs out.
                    for (boolean isFirst = true; true; isFirst = false) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            View divider = new View(this);
                            divider.setLayoutParams(new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, 2));
                            divider.setBackgroundColor(Color.WHITE);
                            layout.addView(divider);
                        }
                        TextView itemView = new TextView(this);
                        itemView.setText(menuItems.getString(menuItems.getColumnIndex("Name")));
                        itemView.setTextColor(Color.WHITE);
                        itemView.setTypeface(Typeface.DEFAULT_BOLD);
                        itemView.setGravity(Gravity.CENTER_VERTICAL);
                        itemView.setPadding(paddingPx, 0, 0, 0);

                        // Type and Custom are stored as tags so the shared click handler can
                        // rebuild the event from the view alone.
                        int actionType = menuItems.getInt(menuItems.getColumnIndex("Type"));
                        itemView.setTag(ResourceIds.Id.menu_type_tag_key, Integer.valueOf(actionType));
                        String actionUrl = menuItems.getString(menuItems.getColumnIndex("Custom"));
                        itemView.setTag(ResourceIds.Id.menu_description_tag_key, actionUrl);

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // A tapped popup item re-enters onEvent with itemId 0. A nested
                                // type -1 item therefore queries the children of item 0.
                                onEvent(((Integer)v.getTag(ResourceIds.Id.menu_type_tag_key)).intValue(),
                                        0, 0L, ((TextView)v).getText().toString(),
                                        (String)v.getTag(ResourceIds.Id.menu_description_tag_key));
                            }
                        });

                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, itemHeightPx);
                        itemParams.bottomMargin = dividerPx;
                        layout.addView(itemView, itemParams);

                        if (!menuItems.moveToNext()) {
                            break;
                        }
                    }

                    ImageButton closeBtn = (ImageButton) popupView.findViewById(ResourceIds.Id.popup_close);
                    closeBtn.setOnClickListener(closePopupListener);

                    // The old popup is closed before its reference is replaced, so none stays on
                    // screen unreachable.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
                    // A background drawable, even an empty one, lets the popup close on outside
                    // touches and the back key.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
                    popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                    popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
                }
                menuItems.close();
                break;
            }
            case 1: {
                showInstancePicker();
                break;
            }
            case 100: {
                restartApp();
                break;
            }
            case 110: {
                // An empty url means no skin is named, so only the unavailable message is shown.
                if (TextUtils.isEmpty(url)) {
                    DialogFragment dialog = MessageDialogFragment.newInstance(Integer.valueOf(
                            ResourceIds.String.child_app_unavailable_title),
                            ResourceIds.String.child_app_unavailable_message,
                            ResourceIds.String.child_app_unavailable_confirm, false);
                    dialog.show(getSupportFragmentManager(), "ChildAppUnavailable");
                } else {
                    dismissSkinDialog();
                    File skinsDir = FileUtils.getDirectory(this, "skins", false, true);
                    StringBuilder skinPath = new StringBuilder(skinsDir.getPath())
                            .append(File.separator)
                            .append(url);
                    // The folder alone is not enough, because a failed or interrupted download can
                    // leave one behind. The flag is written only when a download finishes
                    // successfully.
                    if (new File(skinPath.toString()).exists() &&
                            getSettings().getBoolean("DOWNLOADED_SKIN_TO_SUBFOLDER_" + url, false)) {
                        launchSkin(url);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        // The zip name joins CloudDirectory, "Skins/", the url and the density
                        // suffix. For example, url kids on a medium-density screen gives
                        // "Skins/kids_android_mdpi.zip" after the directory.
                        sb.append(getSettings().getString("CloudDirectory", ""))
                                .append("Skins/")
                                .append(url)
                                .append("_android_");
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        // Only exact medium density gets the mdpi zip. Every other density, low or
                        // high, downloads xhdpi.
                        if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                            sb.append("mdpi.zip");
                        } else {
                            sb.append("xhdpi.zip");
                        }
                        String[] params = {sb.toString()};
                        dismissSkinDialog();
                        // The task keeps the folder name so finishDownload can flag, delete or
                        // launch that same folder.
                        skinDownloadTask = new SkinDownloadTask(url);
                        skinDownloadTask.execute(params);
                    }
                }
                break;
            }
            default: {
                // All type codes not handled above, including 0, go to ActivityLauncher.
                ActivityLauncher.launchScreen(this, getSettings(), getSupportFragmentManager(), type, itemId, name, url);
                break;
            }
        }
    }

    @Override
    public void onComplete(final String[] timeRemaining, final long elapsed) {
        Resources r = getResources();
        daysText.setText(timeRemaining[0]);
        daysLabel.setText(
                r.getQuantityText(ResourceIds.Plurals.countdownDays, Integer.parseInt(timeRemaining[0]))
                        + ",");
        hoursText.setText(timeRemaining[1]);
        hoursLabel.setText(
                r.getQuantityText(ResourceIds.Plurals.countdownHours, Integer.parseInt(timeRemaining[1]))
                        + ",");
        minsText.setText(timeRemaining[2]);
        minsLabel.setText(
                r.getQuantityText(ResourceIds.Plurals.countdownMinutes, Integer.parseInt(timeRemaining[2]))
                        + ",");
        secsText.setText(timeRemaining[3]);
        secsLabel.setText(
                r.getQuantityText(ResourceIds.Plurals.countdownSeconds, Integer.parseInt(timeRemaining[3])));
    }

    @Override
    public void onCountdownFinished() {
        hideCountdown();
    }

    public CountdownTimer createCountdown(long countdownTimeInMS) {
        // This activity serves as both the context and the listener that receives ticks and the
        // finish call.
        return CountdownTimer.create(this, countdownTimeInMS, this);
    }

    protected void hideCountdown() {
        // INVISIBLE keeps the countdown's space, unlike the GONE used when the countdown is
        // disabled in onCreate.
        countdownLayout.setVisibility(View.INVISIBLE);
    }

    private Feed[] tickerFeeds() {
        String tickerHost = getSettings().getString("TickerUrl", "");
        // In test mode every ".xml" in the url becomes "-test.xml". For example, ".../ticker.xml"
        // turns into ".../ticker-test.xml".
        String tickerUrl = (testMode ? tickerHost.replace(".xml", "-test.xml") : tickerHost);
        return new Feed[] {
                new Feed(25261L, "Ticker Feed",
                        tickerUrl, Integer.valueOf(2001), false, "")
        };
    }

    /**
     * Reads every stored ticker row of the selected instance into Story objects with title and
     * link. It starts the ticker view the first time and hands it the new list after that. An
     * empty cursor yields an empty list.
     */
    public void loadTickerStories() {
        Vector<Story> storyItems = new Vector<Story>();

        ContentResolver cResolver = getContentResolver();
        Resources res = getResources();
        String tickerUri = String.format(res.getString(ResourceIds.String.ticker_uri),
                getPackageName(), getInstanceId());
        String[] tickerProjection = res.getStringArray(ResourceIds.Projection.ticker_projection);

        Cursor stories = cResolver.query(Uri.parse(tickerUri), tickerProjection, null, null, null);
        if (stories.moveToFirst()) {
            do {
                Story item = new Story();
                item.setTitle(stories.getString(stories.getColumnIndex("Title")));
                item.setLink(stories.getString(stories.getColumnIndex("Link")));
                storyItems.add(item);
            } while (stories.moveToNext());
        }
        stories.close();

        if (!tickerView.isRunning()) {
            tickerView.start(storyItems);
        } else {
            tickerView.update(storyItems);
        }
    }

    /**
     * Does nothing while no instance is selected, which getInstanceId reports as -1. Otherwise it
     * colors the labels, rebuilds weatherItems from every row, and shows the first row on the
     * overlay. An empty cursor leaves weatherItems as an empty vector and the labels unchanged.
     */
    public void bindWeatherCursor(Cursor cursor) {
        if (getInstanceId() != -1) {
            int headerTextColor = ColorUtils.parseColor(getSettings().getString(
                    "WeatherSummaryTextColor", "FFFFFFFF"));
            weatherCityLabel.setTextColor(headerTextColor);
            weatherTempLabel.setTextColor(headerTextColor);
            weatherSummaryLabel.setTextColor(headerTextColor);

            weatherItems = new Vector<WeatherData.Entry>();

            if (cursor.moveToFirst()) {
                WeatherData tempData = new WeatherData();

                do {
                    // Entry is an inner class of WeatherData, so it needs an enclosing instance.
                    // Integer columns are turned into strings to match the other fields.
                    WeatherData.Entry entry = tempData.new Entry(
                            Integer.toString(cursor.getInt(cursor.getColumnIndex("ID"))),
                            Integer.toString(cursor.getInt(cursor.getColumnIndex("InstanceID"))),
                            Integer.toString(cursor.getInt(cursor.getColumnIndex("Day"))),
                            cursor.getString(cursor.getColumnIndex("Location")),
                            cursor.getString(cursor.getColumnIndex("ImageURL")),
                            cursor.getString(cursor.getColumnIndex("Icon")),
                            cursor.getString(cursor.getColumnIndex("SkyIcon")),
                            cursor.getString(cursor.getColumnIndex("TempHigh")),
                            cursor.getString(cursor.getColumnIndex("TempLow")),
                            cursor.getString(cursor.getColumnIndex("Precipitation")),
                            cursor.getString(cursor.getColumnIndex("HeatIndex")),
                            cursor.getString(cursor.getColumnIndex("WindChill")),
                            cursor.getString(cursor.getColumnIndex("Summary")),
                            cursor.getString(cursor.getColumnIndex("Detail")),
                            Integer.toString(cursor.getInt(cursor.getColumnIndex("Active")))
                    );
                    weatherItems.addElement(entry);
                } while (cursor.moveToNext());

                WeatherData.Entry currentDay = weatherItems.get(0);
                // The icon file is read from the weather folder of app storage, named after the
                // row's Icon value plus ".png".
                Bitmap weatherIcon = BitmapFactory.decodeFile(String.format("%1$s/weather/%2$s.png",
                        FileUtils.getStorageDirectory(this, true).getPath(),
                        currentDay.getIcon()));
                weatherImage.setImageBitmap(weatherIcon);

                weatherCityLabel.setText(currentDay.getLocation());
                String weatherTempLow = currentDay.getTempLow();
                String weatherTempHigh = currentDay.getTempHigh();
                // Shows low before high. For example, a low of 12 and a high of 20 read "12/20".
                weatherTempLabel.setText(new StringBuilder().append(weatherTempLow)
                        .append("/").append(weatherTempHigh));
                weatherSummaryLabel.setText(currentDay.getSummary());
            }
        }
    }

    public void initWeatherLoader() {
        // If loader 1 already exists, initLoader reuses it instead of building a new one. Its
        // result arrives through onLoadFinished and ends in bindWeatherCursor.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    /**
     * Menu type 0 gets HomeFragment and every other value a ListFragment. setupMenu calls this
     * only for types other than 2.
     */
    protected Fragment createPageFragment(int menuType) {
        Fragment fragment;
        switch (menuType) {
            case 0:
                fragment = new HomeFragment();
                break;
            default:
                fragment = new ListFragment();
                break;
        }

        return fragment;
    }

    @Override
    public void onAdLoaded(Context context, final AdBanner banner) {
        if (banner != null) {
            this.adHandle = banner;

            ViewGroup container = null;
            switch (banner.getPosition()) {
                case BANNER_BOTTOM:
                    container = (ViewGroup) findViewById(ResourceIds.Id.main_banner_ad_container);
                    break;

                case INTERSTITIAL:
                    container = (ViewGroup) findViewById(ResourceIds.Id.main_root_layout);
                    break;

                default:
                    break;
            }

            if (container != null) {
                banner.show(context, container, true,
                        new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AdManager.onAdDisplayed(banner, getSettings());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }
        }
    }

    /**
     * Takes a View so a layout click attribute can call it. The settings screen is opened with the
     * title "Settings" and an empty skin extra.
     */
    public void openSettings(View view) {
        Intent settingsIntent = new Intent();
        settingsIntent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "SettingsActivity"));
        settingsIntent.putExtra("com.dradetia.pagetitle", "Settings");
        settingsIntent.putExtra("com.dradetia.core.skin", "");
        startActivity(settingsIntent);
    }

    /**
     * Opens a frameless popup over the weather rows. Times use the instance's time zone setting,
     * or the device's zone when that setting is absent.
     */
    public void showWeather(View view) {
        FragmentManager fm = getSupportFragmentManager();
        DialogFragment weatherDialog = new WeatherPopup(getBaseContext(),
                weatherItems, getSkinName(),
                getSettings().getString("Selected_InstanceTimeZone",
                        TimeZone.getDefault().getID()));
        weatherDialog.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        weatherDialog.show(fm, "weather_fragment");
    }

    /**
     * Stops the auto-rotation, which resumes only on the next startRefresh or featured reload. The
     * holder's parent type and Custom value go straight to handleMenuAction, so no tap is logged
     * and no "content:" routing happens.
     */
    public void featureSelected(View view) {
        if (featureHandler != null) {
            featureHandler.removeCallbacks(featureRotator);
        }
        FeaturedViewHolder featureItem = (FeaturedViewHolder)view.getTag();
        handleMenuAction(featureItem.parentType, featureItem.parentId, null, featureItem.custom);
    }

    /**
     * Cancels the pending downloads and records the skin as selected in the app-wide settings. It
     * then loads that skin's settings into this activity before starting SubMainActivity and
     * finishing.
     */
    private void launchSkin(final String skinFolder) {
        if (updateTask != null) {
            updateTask.cancel(true);
        }
        if (adsTask != null) {
            adsTask.cancel(true);
        }
        if (tickerTask != null) {
            tickerTask.cancel(true);
        }
        if (weatherTask != null) {
            weatherTask.cancel(true);
        }

        SettingsStore.Editor editor = getAppSettings().edit();
        editor.putString("Selected_Skin", skinFolder);
        editor.commit();
        setSettings(SettingsStore.loadSettings(this, skinFolder));

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "SubMainActivity"));
        startActivity(intent);
        finish();
    }

    /**
     * Id 0 builds the featured query and id 1 the weather query, both scoped to the package and
     * the selected instance. Any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        Resources res = getResources();

        switch (id) {
            case 0: {
                String featuredUri = String.format(res.getString(ResourceIds.String.featured_uri),
                        getPackageName(), getInstanceId());
                String[] featuredProjection = res.getStringArray(ResourceIds.Projection.featured_projection);
                String sortBy = res.getString(ResourceIds.String.featured_sort);

                loader = new CursorLoader(this,
                        Uri.parse(featuredUri), featuredProjection,
                        null, null, sortBy);
                break;
            }
            case 1: {
                String weatherUri = String.format(res.getString(ResourceIds.String.weather_uri),
                        getPackageName(), getInstanceId());
                String[] weatherProjection = res.getStringArray(ResourceIds.Projection.weather_projection);
                String sortBy = res.getString(ResourceIds.String.weather_sort);

                loader = new CursorLoader(this,
                        Uri.parse(weatherUri), weatherProjection,
                        null, null, sortBy);
                break;
            }
        }

        return loader;
    }

    /**
     * Id 0 is ignored when the pager was never set up or the cursor is null. Otherwise the pager
     * is reset to page 0 with the new rows, and the first rotation is scheduled 5000 ms later. Id
     * 1 fills the weather overlay.
     */
    public void deliverLoadResult(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 0:
                if (featureAdapter != null && data != null) {
                    featureCount = data.getCount();
                    featureIndex = 0;

                    featureAdapter.swapCursor(data, featureIndex);
                    featureAdapter.notifyDataSetChanged();
                    featurePager.setCurrentItem(featureIndex);

                    featureHandler = new Handler();
                    featureHandler.removeCallbacks(featureRotator);
                    featureHandler.postDelayed(featureRotator, 5000);
                }
                break;

            case 1:
                bindWeatherCursor(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter drops the old cursor so it is not used after the loader closes it.
        if (featureAdapter != null) {
            featureAdapter.swapCursor(null, 0);
        }
    }

    public void openInstancePicker(View view) {
        showInstancePickerDialog(false);
    }

    public void showInstancePicker() {
        showInstancePickerDialog(false);
    }

    /**
     * After a pick, the loaders, countdown and weather are refreshed and the menu is rebuilt,
     * which finishes the activity for type 2. Analytics is restarted with the new instance id, and
     * push registration is redone, with a toast if it fails. With setFirstRun, cancelling clears
     * the selection and restarts. Both openers here pass false.
     */
    public void showInstancePickerDialog(boolean setFirstRun) {
        InstancePickerDialogFragment dialog = new InstancePickerDialogFragment(getSettings());
        dialog.setCancelable(true);
        dialog.addListener(new InstancePickerDialogFragment.InstanceListener() {
            @Override
            public void onInstanceSelected(Instance instance) {

                startRefresh();

                setupMenu();


                ae gaInstance = ae.a();
                gaInstance.d();
                String gaKey = getSettings().getString("GoogleAnalyticsAPIKey", null);
                if (!StringUtils.isEmpty(gaKey)) {
                    gaInstance.a(MainActivity.this, gaKey, Instance.getSelectedInstanceId(getSettings()));
                }

                try {
                    DisplayUtils.registerPush(getSettings());
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.this,
                            "Could not register new instance for push messaging.  Please check the logs.",
                            Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }
        });

        if (setFirstRun) {
            dialog.addCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Instance.clearSelectedInstance(getSettings());
                    restartApp();
                }
            });
        }

        dialog.show(getSupportFragmentManager(), null);
    }

    private void setupMenu() {
        // Type 2 always ends in finish(), whether or not a row was found or launched. For example,
        // with rows ChangeInstance then News, News is launched. With ChangeInstance as the only
        // row, nothing is launched.
        int menuType = getSettings().getInt("MenuType", 1);
        if (menuType == 2) {
            ContentResolver cResolver = getContentResolver();
            Resources res = getResources();
            String slidingUri = String.format(res.getString(ResourceIds.String.menuitems_sliding_uri),
                    getPackageName(), getInstanceId());
            String[] slidingProjection = res.getStringArray(ResourceIds.Projection.menuitems_projection);
            String sortBy = res.getString(ResourceIds.String.menuitems_sliding_sort);
            Cursor navItems = cResolver.query(Uri.parse(slidingUri), slidingProjection, null, null, sortBy);
            if (navItems.moveToFirst()) {
                //If the change instance type is set as the first item, skip it and use the next
                int typeIndex = navItems.getColumnIndex("Type");
                if (typeIndex != -1) {
                    int type = navItems.getInt(typeIndex);
                    if (type == NavigationTarget.ChangeInstance.getValue()) {
                        if (!navItems.moveToNext()) {
                            finish();
                            // The cursor is still closed on this early return, since finish() does
                            // not stop the method.
                            navItems.close();
                            return;
                        }
                    }
                }

                //Call the appropriate menu action
                int customIndex = navItems.getColumnIndex("Custom");
                String customUrl = "";
                if (customIndex != -1 && !navItems.isNull(customIndex)) {
                    customUrl = navItems.getString(customIndex);
                }
                // customUrl stays "" when the Custom column is missing or NULL, so that case goes to
                // launchScreen.
                if (customUrl.contains("content:")) {
                    String authority = navItems.getString(navItems.getColumnIndex("Name"));

                    UriDispatcher.dispatch(this,
                            this,
                            getSettings(),
                            getSupportFragmentManager(),
                            authority, customUrl);
                } else {
                    ActivityLauncher.launchScreen(this, getSettings(), getSupportFragmentManager(),
                            navItems.getInt(navItems.getColumnIndex("Type")),
                            navItems.getLong(navItems.getColumnIndex("_id")),
                            navItems.getString(navItems.getColumnIndex("Name")),
                            navItems.getString(navItems.getColumnIndex("Custom")));
                }
            }
            finish();

            navItems.close();
        } else {
            FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
            Fragment fragment = createPageFragment(menuType);
            // replace rather than add, so a repeat call after an instance change swaps the
            // fragment instead of stacking a second one.
            transact.replace(ResourceIds.Id.main_fragment_container, fragment);
            transact.commit();
        }
    }

    private Runnable featureRotator = new Runnable() {
        @Override
        public void run() {
            // Removing pending runs first keeps at most one queued run of this runnable on the
            // handler.
            featureHandler.removeCallbacks(featureRotator);

            //Nothing to rotate when no features were loaded
            if (featureCount <= 0) {
                // Returns without reposting, so rotation stays stopped until another load or
                // startRefresh posts it again.
                return;
            }

            // Advances featureIndex and then shows that page, so each run turns the pager on. With
            // featureCount 3 the pages go 1, 2, 0, 1, ... because the check below wraps the index.
            featurePager.setCurrentItem(++featureIndex % featureCount, true);

            if (featureIndex == featureCount) {
                featureIndex = 0;
            }

            // Reschedules itself, moving one page every 5000 ms until onPause or featureSelected
            // removes it.
            featureHandler.postDelayed(featureRotator, 5000);
        }
    };

    /**
     * Called on each resume and after an instance is picked. Loader 0 is reused if it exists. The
     * countdown timer is rebuilt while time remains, or the countdown is hidden. A weather
     * download starts every time. When a handler exists, rotation resumes after 5000 ms.
     */
    private void startRefresh() {
        if (SettingsStore.isEnabled(AppFlags.MenuFeatureEnabled)) {
            getSupportLoaderManager().initLoader(0, null, this);
        }

        if (countdownEnabled) {
            if (CountdownTimer.getRemainingTime(countdownDate) > 0) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = createCountdown(countdownDate);
                countdownTimer.start();
            } else {
                hideCountdown();
            }
        }

        String[] params = {cloudDirectory + "Feeds/weather.xml"};
        weatherTask = new WeatherTask();
        weatherTask.execute(params);

        if (featureHandler != null) {
            featureHandler.postDelayed(featureRotator, 5000);
        }
    }

    /**
     * Shared by every submenu popup's close button, and acts on whichever popup is currently
     * stored.
     */
    View.OnClickListener closePopupListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    };

    /**
     * The code treats -1 as no selected instance and skips instance-scoped loads then.
     */
    protected long getInstanceId() {
        return Instance.getSelectedInstanceId(getSettings());
    }

    /**
     * Empty here. Runs once in onCreate between inflating the layout and building the menu.
     */
    protected void onSetupHook() {}

    /**
     * Returns to the application's default skin. It unbinds views, cancels all tasks, stores and
     * reloads that skin's settings, and restarts analytics when a key exists. It then launches a
     * new MainActivity and finishes this one.
     */
    protected void restartApp() {
        ae gaInstance = ae.a();
        gaInstance.d();

        if (getRootView() != null) {
            DisplayUtils.unbindDrawables(getRootView());
        }
        setRootView(null);

        if (updateTask != null) {
            updateTask.cancel(true);
        }
        if (adsTask != null) {
            adsTask.cancel(true);
        }
        if (startupTask != null) {
            startupTask.cancel(true);
        }
        if (tickerTask != null) {
            tickerTask.cancel(true);
        }
        if (weatherTask != null) {
            weatherTask.cancel(true);
        }

        SharedPreferences.Editor editor = getAppSettings().edit();
        editor.putString("Selected_Skin", EventApplication.getSkinName());
        editor.commit();
        setSettings(SettingsStore.loadSettings(this, EventApplication.getSkinName()));

        String gaKey = getSettings().getString("GoogleAnalyticsAPIKey", null);
        if (!StringUtils.isEmpty(gaKey)) {
            gaInstance.a(MainActivity.this, gaKey, Instance.getSelectedInstanceId(getSettings()));
        }

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "MainActivity"));
        startActivity(intent);
        finish();
    }

    protected class WeatherTask
            extends FeedTask {
        @Override
        protected void onPostExecute(Object result) {
            // The result is cast to Boolean but never checked. Success or failure, the weather
            // loader runs and shows whatever the provider holds.
            onWeatherReady((Boolean) result);
        }

        protected void onWeatherReady(Boolean resultCode) {
            initWeatherLoader();
        }
    }

    protected class TickerTask
            extends TickerLoadTask {
        @Override
        protected void onPostExecute(Object result) {
            onTickerReady((Boolean) result);
        }

        /**
         * Reloads the stored stories once the ticker download ends, but only while an instance is
         * selected.
         */
        protected void onTickerReady(Boolean resultCode) {
            if (getInstanceId() != -1) {
                loadTickerStories();
            }
        }
    }

    /**
     * Downloads one skin zip on a background task, with a progress dialog from start to finish.
     * Progress value -1 switches the dialog to the copy phase. On success it flags the skin and
     * launches it. On failure it may delete the partial folder and shows an error.
     */
    class SkinDownloadTask
            extends BaseAsyncTask {

        private String skinName;
        private File skinDirectory;


        public SkinDownloadTask(String skinName) {
            this.skinName = skinName;

            // Resolved with the same call as handleMenuAction, so flagging and deletion target the
            // folder that case 110 checks.
            skinDirectory = FileUtils.getDirectory(MainActivity.this, "skins", false, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Kept in the activity field so onPause and dismissSkinDialog can close it.
            downloadDialog = ProgressDialogFragment.newInstance("Downloading...", false);
            downloadDialog.show(getSupportFragmentManager(), "dialog");
        }

        @Override
        protected void onPostExecute(Object result) {
            finishDownload((Boolean) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }

        protected void updateProgress(Integer... progress) {
            if (downloadDialog != null) {
                ProgressDialog dialog = (ProgressDialog)downloadDialog.getDialog();
                if (dialog != null) {
                    // -1 marks the copy phase: the message changes and the bar goes indeterminate.
                    // Any other value is set as progress.
                    if (progress[0] == -1) {
                        dialog.setMessage("Copying files...");
                        dialog.setIndeterminate(true);
                    } else {
                        dialog.setProgress(progress[0]);
                    }
                }
            }
        }

        protected void finishDownload(Boolean resultCode) {
            if (!resultCode) {
                // The failed folder is removed only when the activity no longer holds a live task,
                // meaning the field is null or cancelled, as after dismissSkinDialog.
                if (skinDownloadTask == null || skinDownloadTask.isCancelled()) {
                    StringBuilder skinPath = new StringBuilder(skinDirectory.getPath())
                            .append(File.separator)
                            .append(skinName);
                    File failedSkinFolder = new File(skinPath.toString());
                    FileUtils.deleteRecursive(failedSkinFolder);
                }
            } else {
                // This flag lets handleMenuAction launch the skin directly next time instead of
                // downloading it again.
                getSettings().edit()
                        .putBoolean("DOWNLOADED_SKIN_TO_SUBFOLDER_" + skinName, true)
                        .commit();
            }

            try {
                // Acts only while the dialog is still shown. If onPause already closed it, a
                // successful download is flagged but not launched. Exceptions from dismissing or
                // showing after state is saved are printed.
                if (downloadDialog != null && downloadDialog.getDialog() != null) {
                    downloadDialog.dismiss();

                    if (resultCode) {
                        launchSkin(skinName);
                    } else {
                        DialogFragment dialog = MessageDialogFragment.newInstance(
                                "An error occured while trying to download the app.  Please try again later.",
                                "OK");
                        dialog.show(getSupportFragmentManager(), "dialog");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
