/*
 * Shows a side menu whose rows come from a content provider, and handles the network work and
 * dialogs around it. onActivityCreated starts loader 0 for the menu rows and a weather feed
 * download; when that download finishes, loader 1 reads the weather rows into weatherItems, which
 * the weather popup later displays. onResume starts an update check and a cloud sync.
 * onListItemClick sends each row to a handler chosen by the row's Type and Custom columns.
 * Installing a skin either applies an installed skin folder or downloads one through
 * SkinDownloadTask and then restarts into SubMainActivity.
 */
package com.obvavia.fawg.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvavia.fawg.R;
import com.obvavia.fawg.adapters.MenuCursorAdapter;
import com.obvavia.fawg.dispatch.UriDispatcher;
import com.dradetia.core.AppConfig;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.weather.WeatherData;
import com.dradetia.core.dispatch.UriParams;
import com.dradetia.core.fragments.BaseDataFragment;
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
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.io.File;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONException;

public class MenuListFragment extends BaseDataFragment implements LoaderManager.LoaderCallbacks {
		
	/**
	 * The three running tasks are kept in fields so that onDestroy and the install-skin row can
	 * cancel them.
	 */
	protected WeatherFeedTask weatherTask;
	protected UpdateCheckTask updatesTask;
	protected CloudSyncTask syncTask;
	
    private MenuCursorAdapter adapter;
    /**
     * Filled by loadWeatherItems and read by showWeather; it stays null until loader 1 has
     * delivered rows for a selected instance.
     */
    private Vector<WeatherData.Entry> weatherItems;
    /**
     * Used as the suffix of the menu-hint settings key, so that each app version has its own "hint
     * shown" flag.
     */
    private String versionName;
    private String urbanAirshipKey;
	private String urbanAirshipSecret;
	
    /**
     * The layout id is set here, before onCreateView runs, because onCreateView inflates it
     * through getLayoutId.
     */
    public MenuListFragment() {
    	setLayoutId(R.layout.menu_list_fragment);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The view built by the superclass is placed inside main_menu_wrapper in the inflated
    	// layout, and the outer layout is what the fragment shows.
    	View parent = super.onCreateView(inflater, container, savedInstanceState);
    	RelativeLayout view = (RelativeLayout)inflater.inflate(getLayoutId(), container, false);
		RelativeLayout wrapper = (RelativeLayout)view.findViewById(R.id.main_menu_wrapper);
		wrapper.addView(parent);
		return view;
	}
    
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	Resources resources = getResources();
    	
    	ListView listView = getListView();
    	listView.setSelector(android.R.color.transparent);
    	listView.setCacheColorHint(resources.getColor(android.R.color.transparent));
    	listView.setClickable(true);
    	listView.setFocusable(true);
    	listView.setItemsCanFocus(true);
        listView.setFastScrollEnabled(true);
        listView.setOverscrollFooter(null);
        
        setEmptyText("");
        adapter = createAdapter();
        setListAdapter(adapter);
        // The list stays hidden until loader 0 delivers its cursor to handleLoadFinished.
        setListShown(false);
        
    	getLoaderManager().initLoader(0, null, this);
    	
        // With CloudDirectory set to D, the feed address is D followed by Feeds/weather.xml; when
        // the setting is missing, only the relative part remains.
        String weatherURL = getSettings().getString("CloudDirectory", "") + "Feeds/weather.xml";
		weatherTask = new WeatherFeedTask();
		weatherTask.execute(weatherURL);
		
		try {
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			// Falls back to versionCode as a string, and then to an empty string, so that
			// versionName is never left null.
			try {
				versionName = String.valueOf(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				versionName = "";
			}
		}
		
		onPostInit();
		
		
		// The push dialog is shown only if push is enabled, is not skipped for this device, has a
		// non-empty key and secret, and PushStatus is still 0. Writing 1 afterwards keeps the
		// dialog from appearing on later launches.
		if(AppConfig.PUSH_ENABLED) {
			if(!FileUtils.shouldSkipPush(getActivity())) {
				urbanAirshipKey = getSettings().getString("UrbanAirshipKey", null);
				urbanAirshipSecret = getSettings().getString("UrbanAirshipSecret", null);
				if(!StringUtils.isEmpty(urbanAirshipKey) && !StringUtils.isEmpty(urbanAirshipSecret)) {
					int pushStatus = getSettings().getInt("PushStatus", 0);
					if(pushStatus < 1) {
						SettingsStore.Editor editor = getSettings().edit();
						if(pushStatus == 0) {
							PushRegistrationDialogFragment fragment = PushRegistrationDialogFragment.newInstance(getSkinName());
							fragment.show(getActivity().getSupportFragmentManager(), "dialog");
							editor.putInt("PushStatus", 1);
							editor.commit();
						}
					}
				}
			}
		}
    }
	
	@Override
	public void onDestroy() {
    	// Tasks are cancelled before super.onDestroy, so that their callbacks stop touching a
    	// fragment that is going away.
    	if (updatesTask != null)
    		updatesTask.cancel(true);
    	
		if (weatherTask != null)
    		weatherTask.cancel(true);
    	
    	if (syncTask != null)
    		syncTask.cancel(true);
    	
		super.onDestroy();
		SQLiteDatabase.releaseMemory();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
    	// The skin name and the update pattern are handed to UpdateCheckTask as its two arguments;
    	// the %1$s and %2$s placeholders are not filled here.
    	String instanceUpdateURL = getSkinName();
    	
		//check for updates and sync
		String cloudUpdateURL = getSettings().getString("CloudDirectory", "") + "Updates/%1$s-%2$s";
		
		//use the test update file in test mode
		boolean testMode = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("test_mode", false);
		if(testMode) {
			// For example, with CloudDirectory D, the pattern becomes D/Updates/%1$s-%2$s.xml, or
			// D/Updates/%1$s-%2$s-test.xml in test mode.
			cloudUpdateURL += "-test";
		}
		cloudUpdateURL += ".xml";
		updatesTask = new UpdateCheckTask();
		updatesTask.execute(instanceUpdateURL, cloudUpdateURL);
		
		syncTask = new CloudSyncTask();
		// The sync gets a one-element array whose only entry is null.
		syncTask.execute(new String[1]);
	}
	
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	Cursor c = adapter.getCursor();
    	// Positions in the list match rows in the adapter's cursor, so moving to the clicked
    	// position gives that row's columns.
    	c.moveToPosition(position);
		int type = c.getInt(c.getColumnIndex("Type"));
		
		if (type == NavigationTarget.SubMenu.getValue()) {
			
		}
		else {
			// A Custom value that contains "content:" always takes this branch, whatever the row's
			// Type is.
			if (c.getString(c.getColumnIndex("Custom")) != null && c.getString(c.getColumnIndex("Custom")).contains("content:")) {
				String custom = c.getString(c.getColumnIndex("Custom"));
				UriParams uriParams = new UriParams(c.getString(c.getColumnIndex("Custom")));
				// "0" stays in place when custom1 is missing and getString throws, so the row falls
				// through to a plain dispatch.
				String itemTag = "0"; 
				String itemMessage;
				try {
					itemTag = uriParams.getString("custom1");
				} catch (JSONException ex) {
					//do nothing
				}
				// When custom1 is "1", the row shares the user's position. The event name and a
				// map query are put into the message field of the Custom JSON before dispatching.
				if (itemTag.equals("1")) {
					LocationManager locationManager = (LocationManager) 
							getActivity().getSystemService(Context.LOCATION_SERVICE);
					Criteria criteria = new Criteria();
					String bestProvider = locationManager.getBestProvider(criteria, true);
					Location location = null;
					//no provider is returned when location services are off
					if (bestProvider != null) {
						Log.w("LOCATION _________________ ", bestProvider);
						// This uses the last fix the provider has cached and does not wait for a
						// new one, so location can still be null here.
						location = locationManager.getLastKnownLocation(bestProvider);
					}
					
					itemMessage = new StringBuilder()
						.append("Here's where I'm located at ").append(getSettings().getString("EventName", ""))
						.append(": http://maps.google.com/maps?z=17&t=m&p=")
						.toString();
					
					// When a fix exists, coordinates are appended as latitude+longitude, for
					// example 51.5+-0.12. Without a fix, the message ends at the query prefix.
					if (location != null) {
						itemMessage += 
							new StringBuilder()
								.append(location.getLatitude())
								.append("+")
								.append(location.getLongitude())
								.toString();
					}
					
					// Only an empty "message":"" field is replaced; a Custom string without that
					// exact text is dispatched unchanged.
					custom = custom.replace("\"message\":\"\"", "\"message\":\""+itemMessage+"\"");
					Log.w("LOCATION _________________ ", custom);
				}
				UriDispatcher.dispatch(getActivity(), getActivity(), getSettings(), getFragmentManager(), c.getString(c.getColumnIndex("Name")), custom);
			}
			else if (type == 111) {
				// restartLoader is used instead of initLoader so that the weather rows are queried
				// again. The new rows reach weatherItems through handleLoadFinished, and
				// showWeather reads that field.
				getLoaderManager().restartLoader(1, null, this);
				showWeather();
			} 
			else if (type == 1) {
				showInstancePicker();
			} 
			else if (type == 110) {
		    	// All three tasks are stopped before the skin install, because applying a skin
		    	// starts a new activity.
		    	if(updatesTask != null)
		    		updatesTask.cancel(true);
		    	
				if(weatherTask != null)
		    		weatherTask.cancel(true);
		    	
		    	if(syncTask != null)
		    		syncTask.cancel(true);
				
				installSkin(c.getString(c.getColumnIndex("Custom")));
			}
			else {
				// Any other row opens its screen, as on the main menu.
				ActivityLauncher.launchScreen(getActivity(), getSettings(), getFragmentManager(), type,
						c.getLong(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("Name")),
						c.getString(c.getColumnIndex("Custom")));
			}
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle b) {
		Resources resources = getActivity().getResources();
		
		// Both URIs are built from the package name and Selected_InstanceID, which is -1 when no
		// instance has been picked. Any id other than 0 or 1 yields no loader.
		if (id == 0) {
			//load the Menu items
			return new CursorLoader(getActivity(), Uri.parse(String.format(resources.getString(R.string.menuitems_sliding_uri),
					getActivity().getPackageName(),	getSettings().getLong("Selected_InstanceID", -1))),
					resources.getStringArray(R.array.menuitems_projection), null, null,
					resources.getString(R.string.menuitems_sliding_sort));
		}
		else if (id == 1) {
			//load the Weather  
			return new CursorLoader(getActivity(), Uri.parse(String.format(resources.getString(R.string.weather_uri),
					getActivity().getPackageName(),	getSettings().getLong("Selected_InstanceID", -1))),
					resources.getStringArray(R.array.weather_projection), null, null,
					resources.getString(R.string.weather_sort));
		}
		return null;
	}
	
	/**
	 * The callbacks interface is implemented without generic types, so the result arrives as an
	 * Object and is cast to Cursor here.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object o) {
		handleLoadFinished(loader, (Cursor) o);
	}
	
	public void handleLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
			case 0:
				adapter.swapCursor(cursor);
				// The list is faded in only when the fragment is resumed; otherwise it is shown
				// without animation.
				if (isResumed()) {
					setListShown(true);
				} else {
					setListShownNoAnimation(true);
				}
				break;
			case 1:
				loadWeatherItems(cursor);
				break;
		}
	}
	
	@Override
	public void onLoaderReset(Loader loader) {
		// Only the menu cursor is dropped, and only when the menu loader was reset.
		if (loader.getId() == 0) {
			// With a null cursor, the adapter releases the old one before the loader closes it.
			adapter.swapCursor(null);
		}
	}
	
	protected MenuCursorAdapter createAdapter() {
		// The adapter starts with no cursor, and loader 0 supplies one later. Menu colors come
		// from settings, with the given hex strings used when they are missing.
		return new MenuCursorAdapter(getActivity(), getSettings(), this, null,
				ColorUtils.parseColor(getSettings().getString("MenuTextColor", "FF40FF00")),
				ColorUtils.parseColor(getSettings().getString("MenuCellColor", "00000000")),
				((BaseFragmentActivity)getActivity()).getSkinPathPattern());
	}
	
    public void showInstancePicker() {
		InstancePickerDialogFragment picker = new InstancePickerDialogFragment(getSettings());
		picker.show(getFragmentManager(), null);
		// The listener is attached after show, so it applies to the selection the user makes in
		// this dialog.
		picker.addListener(new InstancePickerDialogFragment.InstanceListener() {
			@Override
			public void onInstanceSelected(Instance instance) {
				if (!getSettings().getBoolean("menu_hint_has_been_shown_for_" + getVersionName(), false)) {
					markMenuHintShown();
				}
				
				try {
					// Changing instances re-registers push for the new selection. A failure is
					// reported by a toast and a stack trace and does not stop the selection.
					DisplayUtils.registerPush(getSettings());
				} catch (Exception e) {
					Toast.makeText(getActivity(), "Could not register new instance for push messaging.  Please check the logs.", 
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}	
		});
	}
	
	protected void markMenuHintShown() {
		SettingsStore.Editor editor = getSettings().edit();
		editor.putBoolean("menu_hint_has_been_shown_for_" + getVersionName(), true).commit();
	}
	
	public void loadWeatherItems(Cursor cursor) {
		// Rows are read only while an instance is selected (the id is not -1); otherwise
		// weatherItems keeps its previous value.
		if(getSettings().getLong("Selected_InstanceID", -1) != -1) {
			
			// A new vector replaces the old one each time, so an empty cursor leaves an empty list
			// rather than stale entries.
			weatherItems = new Vector<WeatherData.Entry>();
			WeatherData weather;
            if (cursor.moveToFirst()) {
            	// Entry is an inner class of WeatherData, so a single WeatherData instance is
            	// created to serve as the enclosing object for every entry built in the loop.
            	weather = new WeatherData();
                do {
                	// Integer columns are converted to strings, so that every field of the entry
                	// is passed as text.
                	WeatherData.Entry entry = weather.new Entry(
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
                			Integer.toString(cursor.getInt(cursor.getColumnIndex("Active"))));
                	
                	weatherItems.addElement(entry);
                } while (cursor.moveToNext());
            }
		}
	}
	
	public void showWeather() {
		String skinName = SettingsStore.getSelectedSkin(getActivity());
		
		StringBuilder sb = new StringBuilder();
		// The resulting pattern is the skins folder, then the selected skin name, then a %1$s
		// placeholder that the popup fills in.
		sb.append(FileUtils.getDirectory(getActivity(), "skins", false, true).getPath());
		sb.append("/");
		sb.append(skinName);
		sb.append("/%1$s");
		// The forecast uses the instance's stored time zone, or the device's default zone id when
		// none is stored.
		WeatherPopup popup = new WeatherPopup(getActivity(), weatherItems, sb.toString(), getSettings().getString("Selected_InstanceTimeZone", TimeZone.getDefault().getID()));
		//style 2: no frame
		popup.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        popup.show(getFragmentManager(), "weather_fragment");
	}
	
	public void reloadWeather() {
		// This is called from WeatherFeedTask after its download. If the fragment is no longer
		// attached, the loader is skipped.
		if(getActivity() != null) {
			// initLoader reuses loader 1 if it already exists, and a new one is created only on
			// the first call.
			getLoaderManager().initLoader(1, null, this);
		}
	}
	
	public void installSkin(String skinName) {
		boolean downloadFlag = false;
		//check whether the skin is already installed
		File assetFolder = FileUtils.getDirectory(getActivity(), "skins", false, true);
		File assetFile = new File(assetFolder.getPath() + File.separator + skinName);
		// A skin folder with two or more files is treated as installed and applied at once. When
		// listFiles returns null, this also falls through to applySkin.
		if(assetFile.exists()) {
			File[] fileList = assetFile.listFiles();
			//an empty or single-file skin folder is removed and downloaded again
			if(fileList != null && fileList.length <= 1) {
				downloadFlag = true;
				for(int i = 0; i < fileList.length; i++) {
					fileList[i].delete();
				}
				// The files are deleted first, because File.delete does not remove a folder that
				// still has contents.
				assetFile.delete();
			}
			else {
				applySkin(skinName);
			}
		}
		else {
			downloadFlag = true;
		}
		if(downloadFlag) {
			StringBuilder sb = new StringBuilder();
			sb.append(getSettings().getString("CloudDirectory", ""));
			sb.append("Skins/");
			sb.append(skinName);
			sb.append("_android_");
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Only medium density (160 dpi) gets the mdpi archive; every other density downloads
			// the xhdpi one. For example, skin "blue" on a 240 dpi screen fetches
			// D/Skins/blue_android_xhdpi.zip.
			if(metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				sb.append("mdpi.zip");
			}
			else {
				sb.append("xhdpi.zip");
			}
			
			SkinDownloadTask task = new SkinDownloadTask(skinName);
			task.execute(sb.toString());
		}
	}
	
	private void applySkin(String skinName) {
		// The weather task is cancelled because the new activity started below takes over, and a
		// late reloadWeather would otherwise run in this fragment.
		if(weatherTask != null)
    		weatherTask.cancel(true);
		
		// Selected_Skin is written to the shared settings before setSkin loads that skin's own
		// settings.
		SettingsStore.Editor editor = SettingsStore.getInstance(getActivity()).edit();
		editor.putString("Selected_Skin", skinName);
		editor.commit();
		
		setSkin(SettingsStore.loadSettings(getActivity(), skinName));
		
		Intent mainIntent = new Intent();
		// The activity class name is built by formatting the activity class pattern with
		// "SubMainActivity".
		mainIntent.setClassName(getActivity().getPackageName(), String.format(getActivityClassPattern(), "SubMainActivity"));
        startActivity(mainIntent);
	}
	
	/**
	 * A hook that subclasses can override. It runs after the loaders, the weather task and
	 * versionName are set up, and before the push check.
	 */
	protected void onPostInit() {}
	
	protected String getVersionName() {
		return versionName;
	}
	
	protected class WeatherFeedTask extends FeedTask {
        @Override
        protected void onPostExecute(Object success) {
            // The feed's result is not checked, so weather is reloaded from the database after
            // either success or failure.
            onFeedLoaded((Boolean)success);
        }
        
        protected void onFeedLoaded(Boolean success) {
        	reloadWeather();
        }
    }
	
	class SkinDownloadTask extends BaseAsyncTask {
		private ProgressDialogFragment progressDialog;
		private String skinName;
		
		public SkinDownloadTask(String skinName) {
			this.skinName = skinName;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialogFragment.newInstance("Downloading...", false);
			progressDialog.show(getFragmentManager(), "dialog");
			// The dialog cannot be cancelled, so it stays open until finishDownload dismisses it.
			progressDialog.setCancelable(false);
		}
		
		protected void updateProgress(Integer... progress) {
			// getDialog can return null before the dialog is created or after it is torn down, so
			// progress updates are dropped in that case.
			ProgressDialog dialog = (ProgressDialog)progressDialog.getDialog();
			if(dialog != null) {
				// A progress value of -1 marks the switch from downloading to copying files. The
				// bar becomes indeterminate, and later values only set a position.
				if(progress[0] == -1) {
					dialog.setMessage("Copying files...");
					dialog.setIndeterminate(true);
				}
				else {
					dialog.setProgress(progress[0]);
				}
			}
		}
		
		@Override
	    protected void onPostExecute(Object success) {
			finishDownload((Boolean)success);
		}
		
		@Override 
		protected void onProgressUpdate(Object[] progress) {
			// The task reports progress as an Object array, which is cast to Integer[] for
			// updateProgress.
			updateProgress((Integer[])progress);
		}
		
		protected void finishDownload(Boolean success) {
			// The dialog is dismissed before either result is handled, so that the error dialog or
			// the new activity does not appear behind it.
			progressDialog.dismiss();
			if(success) {
				applySkin(skinName);
			}
			else {
				MessageDialogFragment dialog = MessageDialogFragment.newInstance("An error occured while trying to download the app.  Please try again later.", "OK");
				dialog.show(getFragmentManager(), "dialog");
			}
		}
	}
}
