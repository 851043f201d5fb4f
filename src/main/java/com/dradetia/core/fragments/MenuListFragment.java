/*
 * Builds the sliding side menu: a list of menu rows loaded through loader 0 and placed inside a
 * wrapper layout, plus background work started around it. On creation it fetches the weather feed,
 * and when that task finishes, loader 1 reads weather rows into memory for the popup. On every
 * resume it starts an update check and a cloud sync. Row clicks either dispatch content URIs or
 * act on numeric type codes: weather, instance picker or skin install. A skin is reused if its
 * folder is populated, otherwise downloaded as a zip and then applied by launching a new activity.
 * Every running task is cancelled in onDestroy.
 */
package com.dradetia.core.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradetia.core.AppConfig;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.adapters.SlidingMenuAdapter;
import com.obvavia.fawg.dispatch.UriDispatcher;
import com.dradetia.core.weather.WeatherData;
import com.dradetia.core.fragments.dialogs.InstancePickerDialogFragment;
import com.dradetia.core.fragments.dialogs.MessageDialogFragment;
import com.dradetia.core.fragments.dialogs.ProgressDialogFragment;
import com.dradetia.core.fragments.dialogs.PushRegistrationDialogFragment;
import com.dradetia.core.fragments.dialogs.WeatherPopup;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.models.Instance;
import com.dradetia.core.net.BaseAsyncTask;
import com.dradetia.core.net.CloudSyncTask;
import com.dradetia.core.net.FeedTask;
import com.dradetia.core.net.UpdateCheckTask;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.io.File;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Loader id 0 holds the menu rows and id 1 holds the weather rows; the callbacks branch on these
 * ids.
 */
public class MenuListFragment extends BaseDataFragment implements
    LoaderManager.LoaderCallbacks<Cursor> {
  private SlidingMenuAdapter         adapter;
  private String                     urbanAirshipKey;
  private String                     urbanAirshipSecret;
  /**
   * Filled by loadWeatherItems and handed to the weather popup; stays null until loader 1 has
   * delivered rows for a selected instance.
   */
  private Vector<WeatherData.Entry>  weatherItems;
  private String                     appVersion;
  protected FeedRefreshTask          weatherTask;
  protected UpdateCheckTask          updateTask;
  protected CloudSyncTask            syncTask;

  /**
   * The layout id is set here so that onCreateView can inflate the outer menu layout.
   */
  public MenuListFragment() {
    setLayoutId(ResourceIds.Layout.menu_list_fragment);
  }

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    // The view built by the parent class is nested inside the menu wrapper rather than returned
    // directly, so the menu layout can frame it.
    View root = super.onCreateView(inflater, container, savedInstanceState);
    // attachToRoot is false because the inflated layout is returned to the framework, which
    // attaches it itself.
    RelativeLayout menuLayout = (RelativeLayout) inflater.inflate(getLayoutId(),
        container, false);
    RelativeLayout layout = (RelativeLayout) menuLayout
        .findViewById(ResourceIds.Id.main_menu_wrapper);
    layout.addView(root);
    return menuLayout;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Resources r = getResources();
    ListView lv = getListView();

    lv.setSelector(android.R.color.transparent);
    lv.setCacheColorHint(r.getColor(android.R.color.transparent));
    lv.setClickable(true);
    lv.setFocusable(true);
    lv.setItemsCanFocus(true);
    lv.setFastScrollEnabled(true);

    lv.setOverscrollFooter(null);
    // Set an empty text for the list
    setEmptyText("");

    // Create an empty adapter we will use to display the loaded data.
    adapter = createAdapter();
    setListAdapter(adapter);

    // Start out with a progress indicator.
    setListShown(false);

    // Prepare the loader. Either re-connect with an existing one,
    // or start a new one.
    getLoaderManager().initLoader(0, null, this);

    // Feed URL is the configured cloud directory followed by Feeds/weather.xml; an unset directory
    // leaves just the relative part.
    String[] params = new String[1];
    params[0] = getSettings().getString("CloudDirectory", "")
        + "Feeds/weather.xml";
    // When this task finishes, onFeedLoaded calls reloadWeather, which starts loader 1.
    weatherTask = new FeedRefreshTask();
    weatherTask.execute(params);

    // Uses versionName, falls back to versionCode, and finally to an empty string, so appVersion
    // is never null after this block; the hint key depends on it.
    try {
      appVersion = getActivity().getPackageManager().getPackageInfo(
          getActivity().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException ex) {
      try {
        appVersion = String.valueOf(getActivity().getPackageManager()
            .getPackageInfo(getActivity().getPackageName(), 0)
            .versionCode);
      } catch (PackageManager.NameNotFoundException ex2) {
        appVersion = "";
      }
    }

    // Hook for subclasses, run after the list, loaders and weather task are set up.
    onMenuReady();

    // Push prompting needs the feature flag, no skip marker, and both push credentials present in
    // settings.
    if (AppConfig.PUSH_ENABLED && !FileUtils.shouldSkipPush(getActivity())) {
      urbanAirshipKey = getSettings().getString(
          "UrbanAirshipKey", null);
      urbanAirshipSecret = getSettings().getString(
          "UrbanAirshipSecret", null);
      if (!StringUtils.isEmpty(urbanAirshipKey)
          && !StringUtils.isEmpty(urbanAirshipSecret)) {
        int pushStatus = getSettings().getInt(
            "PushStatus", 0);
        // PushStatus 0 shows the registration dialog once and stores 1, so later launches skip it;
        // negative values skip the dialog too.
        if (pushStatus < 1) {
          SettingsStore.Editor editor = getSettings()
              .edit();
          if (pushStatus == 0) {
            PushRegistrationDialogFragment dialog = PushRegistrationDialogFragment
                .newInstance(getSkinName());
            dialog.show(getActivity()
                .getSupportFragmentManager(), "dialog");

            editor.putInt("PushStatus", 1);
            editor.commit();
          }
        }
      }
    }
  }

  /**
   * Tasks are cancelled before super.onDestroy so their results do not arrive after the fragment
   * is gone.
   */
  @Override public void onDestroy() {
    if (updateTask != null)
      updateTask.cancel(true);
    if (weatherTask != null)
      weatherTask.cancel(true);
    if (syncTask != null)
      syncTask.cancel(true);

    super.onDestroy();
    SQLiteDatabase.releaseMemory();
  }

  @Override public void onResume() {
    super.onResume();

    // Builds a pattern rather than a final URL: the %1$s and %2$s placeholders are passed
    // unformatted, with the skin name as the first parameter. With test_mode on it ends in
    // Updates/%1$s-%2$s-test.xml.
    StringBuilder updsb = new StringBuilder();
    updsb.append(getSettings().getString("CloudDirectory", ""));
    updsb.append("Updates/%1$s-%2$s");
    if (PreferenceManager.getDefaultSharedPreferences(getActivity())
        .getBoolean("test_mode", false))
      updsb.append("-test");
    updsb.append(".xml");
    String[] params = new String[2];
    params[0] = getSkinName();
    params[1] = updsb.toString();
    updateTask = new UpdateCheckTask();
    updateTask.execute(params);

    // Runs on every resume, so the sync and update check repeat each time the fragment comes back
    // to the foreground.
    syncTask = new CloudSyncTask();
    syncTask.execute(new String[1]);
  }

  @Override public void onListItemClick(ListView l, View v, int position,
      long id) {
    // Reads the clicked row from the adapter's current cursor. Rows of the SubMenu type do nothing
    // here.
    Cursor cursor = adapter.getCursor();
    cursor.moveToPosition(position);
    int type = cursor.getInt(cursor.getColumnIndex("Type"));
    if (type != NavigationTarget.SubMenu.getValue()) {
      // A Custom value containing content: is checked before the type code, so such rows always go
      // to the dispatcher whatever their type.
      if (cursor.getString(cursor.getColumnIndex("Custom")).contains(
          "content:"))
        UriDispatcher.dispatch(getActivity(), getActivity(), getSettings(),
            getFragmentManager(), cursor.getString(cursor
                .getColumnIndex("Name")), cursor.getString(cursor
                .getColumnIndex("Custom")));
      else if (type == 111) {
        // Restarts loader 1 to refresh the weather rows; the popup opens right away with the items
        // already in memory.
        getLoaderManager().restartLoader(1, null, this);
        showWeather();
      } else if (type == 1) {
        showInstanceChooser();
      } else if (type == 110) {
        // All tasks are cancelled before installing, because applying a skin switches to a new
        // activity.
        if (updateTask != null)
          updateTask.cancel(true);
        if (weatherTask != null)
          weatherTask.cancel(true);
        if (syncTask != null)
          syncTask.cancel(true);
        installSkin(cursor.getString(cursor.getColumnIndex("Custom")));
      }
    }
  }

  /**
   * Both URIs are formatted with the package name and the selected instance id, or -1 when no
   * instance is selected. Any id other than 0 or 1 returns null.
   */
  @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    Resources r = getActivity().getResources();
    // Create a new CursorLoader with the following query parameters.
    if (id == 0)
      return new CursorLoader(getActivity(), Uri.parse(String.format(r
          .getString(ResourceIds.String.menuitems_sliding_uri),
          getActivity().getPackageName(), getSettings().getLong(
              "Selected_InstanceID", -1))), r
          .getStringArray(ResourceIds.Projection.menuitems_projection),
          null, null, r
              .getString(ResourceIds.String.menuitems_sliding_sort));
    else if (id == 1)
      return new CursorLoader(getActivity(), Uri.parse(String.format(r
          .getString(ResourceIds.String.weather_uri), getActivity()
          .getPackageName(), getSettings().getLong("Selected_InstanceID",
          -1))), r
          .getStringArray(ResourceIds.Projection.weather_projection),
          null, null, r
              .getString(ResourceIds.String.weather_sort));
    return null;
  }

  @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    handleLoadFinished(loader, data);
  }

  /**
   * Public so that callers other than the loader callback can push a cursor through the same
   * id-based routing.
   */
  public void handleLoadFinished(Loader<Cursor> loader, Cursor data) {
    // Swap the new cursor in. (The framework will take care of closing the
    // old cursor once we return.)
    switch (loader.getId()) {
    case 0:
      adapter.swapCursor(data);

      // The list should now be shown.
      if (isResumed()) {
        setListShown(true);
      } else {
        setListShownNoAnimation(true);
      }
      break;
    case 1:
      loadWeatherItems(data);
      break;
    }
  }

  /**
   * Only loader 0 needs clearing, because loadWeatherItems copies the weather values into entries
   * and keeps no cursor.
   */
  @Override public void onLoaderReset(Loader<Cursor> loader) {
    // This is called when the last Cursor provided to onLoadFinished()
    // above is about to be closed. We need to make sure we are no
    // longer using it.
    if (loader.getId() == 0)
      adapter.swapCursor(null);
  }

  protected SlidingMenuAdapter createAdapter() {
    // The text and cell colours fall back to the given hex strings when the settings lack them.
    // The skin path pattern comes from the host activity, which must be a BaseFragmentActivity or
    // the cast throws.
    return new SlidingMenuAdapter(getActivity(), getSettings(), this, null,
        ColorUtils.parseColor(getSettings().getString(
            "MenuTextColor", "FF40FF00")), ColorUtils.parseColor(getSettings()
            .getString("MenuCellColor", "00000000")),
        ((BaseFragmentActivity) getActivity()).getSkinPathPattern());
  }

  public void showInstanceChooser() {
    InstancePickerDialogFragment dialog = new InstancePickerDialogFragment(
        getSettings());
    dialog.show(getFragmentManager(), null);
    // The listener is added after show, and it runs when the user picks an instance.
    dialog.addListener(new InstancePickerDialogFragment.InstanceListener() {
      @Override public void onInstanceSelected(Instance instance) {
        // The key includes the app version, so a new version starts unmarked; with version 2.1 the
        // key is menu_hint_has_been_shown_for_2.1.
        if (!getSettings().getBoolean(
            "menu_hint_has_been_shown_for_" + getAppVersion(), false))
          markHintShown();

        try {
          // A failed push registration does not undo the instance choice; it only shows a toast
          // and logs the stack trace.
          DisplayUtils.registerPush(getSettings());
        } catch (Exception ex) {
          Toast
              .makeText(
                  getActivity(),
                  "Could not register new instance for push messaging.  Please check the logs.",
                  Toast.LENGTH_LONG).show();
          ex.printStackTrace();
        }
      }
    });
  }

  protected void markHintShown() {
    getSettings().edit().putBoolean(
        "menu_hint_has_been_shown_for_" + getAppVersion(), true).commit();
  }

  public void loadWeatherItems(Cursor cursor) {
    // With no selected instance, the method returns early and keeps any earlier weatherItems.
    long appInstanceId = getSettings().getLong("Selected_InstanceID", -1);
    if (appInstanceId == -1)
      return;

    // A fresh Vector is made each time, so an empty cursor leaves an empty list rather than the
    // old rows.
    weatherItems = new Vector<WeatherData.Entry>();
    if (cursor.moveToFirst()) {
      WeatherData weather = new WeatherData();
      do {
        // Integer columns are turned into strings because the Entry constructor takes only
        // strings; text columns are passed as they are.
        WeatherData.Entry w = weather.new Entry(
            Integer.toString(cursor.getInt(cursor.getColumnIndex("ID"))),
            Integer.toString(cursor.getInt(cursor
                .getColumnIndex("InstanceID"))), Integer.toString(cursor
                .getInt(cursor.getColumnIndex("Day"))), cursor.getString(cursor
                .getColumnIndex("Location")), cursor.getString(cursor
                .getColumnIndex("ImageURL")), cursor.getString(cursor
                .getColumnIndex("Icon")), cursor.getString(cursor
                .getColumnIndex("SkyIcon")), cursor.getString(cursor
                .getColumnIndex("TempHigh")), cursor.getString(cursor
                .getColumnIndex("TempLow")), cursor.getString(cursor
                .getColumnIndex("Precipitation")), cursor.getString(cursor
                .getColumnIndex("HeatIndex")), cursor.getString(cursor
                .getColumnIndex("WindChill")), cursor.getString(cursor
                .getColumnIndex("Summary")), cursor.getString(cursor
                .getColumnIndex("Detail")), Integer.toString(cursor
                .getInt(cursor.getColumnIndex("Active"))));
        weatherItems.addElement(w);
      } while (cursor.moveToNext());
    }
  }

  public void showWeather() {
    String selectedSkin = SettingsStore.getSelectedSkin(getActivity());
    StringBuilder sb = new StringBuilder();
    // Builds a per-skin file pattern such as skins/<skin>/%1$s, which the popup fills with file
    // names. The time zone defaults to the device's zone if none is stored.
    sb.append(
        FileUtils.getDirectory(getActivity(), "skins", false, true)
            .getPath()).append("/").append(selectedSkin)
        .append("/%1$s");
    WeatherPopup popup = new WeatherPopup(getActivity(), weatherItems,
        sb.toString(), getSettings().getString("Selected_InstanceTimeZone",
            TimeZone.getDefault().getID()));
    popup.setStyle(DialogFragment.STYLE_NO_FRAME,
        android.R.style.Theme);
    popup.show(getFragmentManager(), "weather_fragment");
  }

  public void reloadWeather() {
    // Skipped when the fragment is detached, because the feed task can finish after the activity
    // is gone.
    if (getActivity() != null)
      getLoaderManager().initLoader(1, null, this);
  }

  public void installSkin(String skin) {
    boolean showDownload = true;
    File skinFolder = FileUtils.getDirectory(getActivity(), "skins",
        false, true);

    StringBuilder sb = new StringBuilder();
    sb.append(skinFolder.getPath()).append(File.separator).append(skin);
    File skinFile = new File(sb.toString());
    // A missing folder, or one with at most one file, leads to a fresh download; any other
    // existing path, including one whose listFiles returns null, is applied as it is.
    if (skinFile.exists()) {
      // A skin folder holding at most one file is removed and downloaded
      // again
      File[] files = skinFile.listFiles();
      if (files != null && files.length <= 1) {
        for (int i = 0; i < files.length; i++)
          files[i].delete();
        skinFile.delete();
      } else {
        showDownload = false;
        applySkin(skin);
      }
    }

    if (showDownload) {
      StringBuilder urlsb = new StringBuilder();
      urlsb.append(getSettings().getString("CloudDirectory", ""));
      urlsb.append("Skins/");
      urlsb.append(skin).append("_android_");
      DisplayMetrics metrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(
          metrics);
      // Only medium density, 160 dpi, gets the mdpi archive; every other density gets xhdpi. For
      // skin blue on a 160 dpi screen the URL ends Skins/blue_android_mdpi.zip.
      if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
        urlsb.append("mdpi.zip");
      else
        urlsb.append("xhdpi.zip");

      String[] params = new String[1];
      params[0] = urlsb.toString();
      SkinDownloadTask skinDownload = new SkinDownloadTask(skin);
      skinDownload.execute(params);
    }
  }

  private void applySkin(String skin) {
    if (weatherTask != null)
      weatherTask.cancel(true);

    // The chosen skin is saved before resolving, so the selection is stored even if a different
    // resolved skin is installed next.
    SettingsStore.Editor editor = SettingsStore.getInstance(
        getActivity()).edit();
    editor.putString("Selected_Skin", skin);
    editor.commit();

    String resolvedSkin = SettingsStore.resolveSkinName(getActivity(), skin);
    // When the name resolves to another skin, that skin goes through installSkin instead, which
    // may download it and then come back here.
    if (!skin.equals(resolvedSkin)) {
      installSkin(resolvedSkin);
      return;
    }
    Intent i = new Intent();
    // The activity class name comes from the class pattern with SubMainActivity filled in.
    i.setClassName(getActivity().getPackageName(), String.format(
        getActivityClassPattern(), "SubMainActivity"));
    startActivity(i);
  }

  protected void onMenuReady() {
  }

  protected String getAppVersion() {
    return appVersion;
  }

  /**
   * Shows a blocking progress dialog during the download and applies the skin only when the task
   * reports success.
   */
  class SkinDownloadTask extends BaseAsyncTask {
    private ProgressDialogFragment downloadDialog;
    private String                 skinName;

    public SkinDownloadTask(String skinName) {
      this.skinName = skinName;
    }

    protected void onPreExecute() {
      super.onPreExecute();
      downloadDialog = ProgressDialogFragment.newInstance(
          "Downloading...", false);
      downloadDialog.show(getFragmentManager(), "dialog");
      downloadDialog.setCancelable(false);
    }

    protected void onProgressUpdate(Integer... progress) {
      ProgressDialog dialog = (ProgressDialog) downloadDialog.getDialog();
      if (dialog != null) {
        // Progress -1 signals the copy phase: the dialog switches to an indeterminate "Copying
        // files..." message; other values are shown as progress.
        if (progress[0] == -1) {
          dialog.setMessage("Copying files...");
          dialog.setIndeterminate(true);
        } else
          dialog.setProgress(progress[0]);
      }
    }

    protected void onPostExecute(Boolean success) {
      // The dialog is dismissed first in both outcomes, so it never stays over the error message
      // or the next activity.
      downloadDialog.dismiss();

      if (success)
        applySkin(skinName);
      else {
        MessageDialogFragment error = MessageDialogFragment
            .newInstance("An error occured while trying to download the app.  Please try again later.",
                "OK");
        error.show(getFragmentManager(), "dialog");
      }
    }
  }

  protected class FeedRefreshTask extends FeedTask {
    protected void onPostExecute(Boolean success) {
      onFeedLoaded(success);
    }

    /**
     * Runs the weather loader whether or not the feed download succeeded, so rows already stored
     * can still load.
     */
    protected void onFeedLoaded(Boolean success) {
      reloadWeather();
    }
  }
}
