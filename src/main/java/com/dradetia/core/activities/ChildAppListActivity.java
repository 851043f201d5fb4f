/*
 * Shows the list of child items under the parent id passed in the intent, styled with the selected
 * skin's images. onEvent receives a chosen skin name. It launches that skin when its local folder
 * holds more than one entry. Otherwise it clears the folder and starts SkinDownloadTask. When the
 * download succeeds, the task calls launchSkin, which saves the skin as selected, reloads the
 * settings and replaces this activity with SubMainActivity.
 */
package com.dradetia.core.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.EventListener;
import com.dradetia.core.fragments.ChildAppListFragment;
import com.dradetia.core.fragments.dialogs.MessageDialogFragment;
import com.dradetia.core.fragments.dialogs.ProgressDialogFragment;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.net.BaseAsyncTask;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;

import java.io.File;

public class ChildAppListActivity extends BaseFragmentActivity implements EventListener
{
	protected ChildAppListFragment listFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate(). The intent must carry extras; a missing
		// "com.dradetia.id" gives a parent id of 0.
		Bundle intentExtras = getIntent().getExtras();	
		
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceIds.Layout.child_app_list);
		
		Resources dRes = getResources();
		View root = findViewById(ResourceIds.Id.layout_root);
		// Backgrounds are decoded from files in the current skin's folder through the skin path
		// pattern, not from app resources.
		root.setBackgroundDrawable(new BitmapDrawable(dRes, String.format(getSkinPathPattern(), "back_list.png")));
		setRootView(root);
		
		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(dRes, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if (!SettingsStore.isEnabled(AppFlags.HideTitles))
		{
			// The page title comes from the "com.dradetia.pagetitle" extra. Its color comes from
			// the "TitleColor" setting.
			getSupportActionBar().setTitle(intentExtras.getString("com.dradetia.pagetitle"));
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		}
		else
		{
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		
		// The fragment is found by id in the inflated layout, so setContentView must run first.
		listFragment = getListFragment();
		listFragment.setParentId(intentExtras.getLong("com.dradetia.id"));
	}
	
	@Override
	public void onEvent(int eventType, int eventCode, long eventId, String eventLabel, String skinName)
	{
		// This is the local folder for the skin that was picked, i.e. the skins directory followed
		// by the skin name.
		File skinsDir = FileUtils.getDirectory(this, "skins", false);
		StringBuilder sb = new StringBuilder(skinsDir.getPath()).append(File.separator)
																.append(skinName);
		
		boolean hasError = false;
		
		File skinDir = new File(sb.toString());
		// If listFiles returns null because the path is not a readable directory, the code takes
		// the else branch and launches the skin.
		if (skinDir.exists())
		{
			File[] skinFiles = skinDir.listFiles();			
			/*
			 * A skin folder with at most one entry is treated as incomplete:
			 * its files are removed and the skin is downloaded again.
			 * Otherwise the skin is launched.
			 */
			if (skinFiles != null && skinFiles.length <= 1)
			{
				for(int i = 0; i < skinFiles.length; i++)
				{
					skinFiles[i].delete();
				}
				skinDir.delete();				
				hasError = true;
			}
			else
			{
				launchSkin(skinName);
			}
		}
		else
		{
			// A missing folder means the skin has never been installed locally, so it gets
			// downloaded.
			hasError = true;
		}
		
		if (hasError)
		{
			sb = new StringBuilder();
			// The download URL is built from the "CloudDirectory" setting. For example, skin
			// "blue" on an xhdpi screen gives "<CloudDirectory>Skins/blue_android_xhdpi.zip".
			sb.append(getSettings().getString("CloudDirectory", ""))
											.append("Skins/")
											.append(skinName)
											.append("_android_");
			
			DisplayMetrics dM = new DisplayMetrics();
			Display d = getWindowManager().getDefaultDisplay();
			d.getMetrics(dM);
			
			// Only medium-density screens get the mdpi archive. Every other density, whether lower
			// or higher, gets the xhdpi archive.
			if(dM.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			{
				sb.append("mdpi.zip");
			} else {
				sb.append("xhdpi.zip");
			}
			new SkinDownloadTask(skinName).execute(sb.toString());
		}		
	}
	
	/**
	 * Stores the selected skin, loads its settings and launches the SubMainActivity activity.
	 */
	private void launchSkin(String skinName)
	{
		SettingsStore.Editor prefsEd = getAppSettings().edit();
		prefsEd.putString("Selected_Skin", skinName);
		// The choice is committed before the settings are reloaded and the next activity starts.
		prefsEd.commit();
		
		setSettings(SettingsStore.loadSettings(this, skinName));
		
		Intent intent = new Intent();
		// The class name is built from the activity pattern as
		// "<package>.activities.SubMainActivity". finish() then removes this list from the back
		// stack.
		intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "SubMainActivity"));
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// Drawables are unbound from the view tree while the root view is still reachable, before
		// super.onDestroy(). SQLite memory is released afterward.
		DisplayUtils.unbindDrawables(getRootView());
		
		super.onDestroy();
		
		SQLiteDatabase.releaseMemory();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		int itemId = item.getItemId();
		
		if (itemId == android.R.id.home)
		{
			finish();
			handled = true;
        }
		
		// Only the home/up item is handled. Any other item returns false without calling super.
		return handled;
	}
	
	protected ChildAppListFragment getListFragment()
	{
		return (ChildAppListFragment)getSupportFragmentManager().findFragmentById(ResourceIds.Id.list_fragment);
	}
	
	/**
	 * Downloads the skin archive from the URL passed to execute(). While it runs, a progress
	 * dialog is shown. The result is passed to onDownloadFinished.
	 */
	class SkinDownloadTask extends BaseAsyncTask 
	{
		private ProgressDialogFragment progressDialog;
		private String skinName;
		
		public SkinDownloadTask(String skinName)
		{
			super();
			this.skinName = skinName;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			progressDialog = ProgressDialogFragment.newInstance("Downloading...", false);
    		progressDialog.show(getSupportFragmentManager(), "dialog");
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
			// The dialog can still be null when the fragment has not created it yet. Updates that
			// arrive then are dropped.
			ProgressDialog d = (ProgressDialog)progressDialog.getDialog();
			
			if(d != null)
			{
				// A progress value of -1 switches the dialog to an indeterminate "Copying
				// files..." state. Any other value is set as the bar position.
				if (progress[0] == -1)
				{
					d.setMessage("Copying files...");
					d.setIndeterminate(true);
				} 
				else 
				{
					d.setProgress(progress[0]);
				}
			}
		}
		
		protected void onPostExecute(Boolean result) 
		{
			onDownloadFinished(result);
		}
		
		protected void onDownloadFinished(Boolean success) 
		{
			progressDialog.dismiss();
			
			// On success the downloaded skin is launched and this activity finishes. On failure an
			// error dialog is shown and the user stays on the list.
			if (success)
			{
				launchSkin(this.skinName);
			}
			else
			{
				MessageDialogFragment.newInstance("An error occured while trying to download the app.  Please try again later.", "OK").show(getSupportFragmentManager(), "dialog");
			}
		}
	}
}
