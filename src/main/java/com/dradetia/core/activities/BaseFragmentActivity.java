/*
 * Sets up the state that every skinned screen shares, then runs Flurry analytics across the
 * activity lifecycle. onCreate loads the selected skin's settings, builds two format patterns
 * (activity class names and skin file paths), reads the version name and seeds the Flurry
 * parameter map with the selected instance id. onStart opens a Flurry session and onStop closes
 * it, but only when the settings hold a non-empty "FlurryAPIKeyAndroid". While that session is
 * open, onResume and onPause handle a timed event named by subclasses through setFlurryEventName.
 * onActivityResult hands results to listeners kept per request code.
 */
package com.dradetia.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.dradetia.core.activities.callbacks.IntentListener;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.StringUtils;

import java.util.HashMap;

public abstract class BaseFragmentActivity extends TrackedFragmentActivity
{
	private SettingsStore appSettings;
	private View rootView;
	
	private String packageName;
	private String activityClassPattern;
	private String skinPathPattern;
	private String skinName;
	private String versionName;
	
	private String flurryApiKey;
	
	/**
	 * Listeners keyed by request code. An entry is removed once it has been notified of a
	 * cancelled or OK result. Any other result code leaves it registered.
	 */
	private SparseArray<IntentListener> activityResultListeners = new SparseArray<IntentListener>();
	
	/**
	 * Stays null until onCreate creates the map, so putFlurryParam must not be called before
	 * super.onCreate() has run.
	 */
	private HashMap<String, String> flurryParams = null;
	private String flurryEventName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{    
		appSettings = SettingsStore.getInstance(this);
		skinName = SettingsStore.getSelectedSkin(this);
		setSettings(SettingsStore.loadSettings(this, skinName));
		
		super.onCreate(savedInstanceState);
		
		packageName = this.getPackageName();
        // The pattern is filled with String.format. For example, "SubMainActivity" becomes
        // "<package>.activities.SubMainActivity", and "back_list.png" in the skin pattern becomes
        // "<skins dir>/<skinName>/back_list.png".
        activityClassPattern = new StringBuilder(packageName).append(".activities.%1$s").toString();
        skinPathPattern = new StringBuilder(FileUtils.getDirectory(this, "skins", false, true).getPath()).append("/").append(skinName).append("/%1$s").toString();
        
        try
        {
	        versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        	// If the lookup fails, the same lookup is tried again for versionCode. If that also
        	// fails, versionName is set to "".
        	try
        	{
	        	versionName = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        	}
	        catch (PackageManager.NameNotFoundException f)
	        {
	        	versionName = "";
	        }
        }

        flurryParams = new HashMap<String, String>();
        
        long instanceId = Instance.getSelectedInstanceId(getSettings());
        
        // Only a positive instance id is recorded as the "instance_id" event parameter.
        if (instanceId > 0)
		{
			this.putFlurryParam("instance_id", String.valueOf(instanceId));
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		if (appSettings == null)
		{
			appSettings = SettingsStore.getInstance(this);
			skinName = SettingsStore.getSelectedSkin(this);
		}
		// This restores appSettings, the skin name and the loaded settings when they are null, so
		// the key lookup below has settings to read.
		if (getSettings() == null) setSettings(SettingsStore.loadSettings(this, skinName));
		
		// The key is read again on every start. Its presence decides whether the session calls
		// below and in onStop run.
		flurryApiKey = getSettings().getString("FlurryAPIKeyAndroid", null);
		
		if (!StringUtils.isEmpty(flurryApiKey))
		{
			FlurryAgent.a(false);
			FlurryAgent.onStartSession(this, flurryApiKey);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// The event is logged as timed and carries the parameters collected so far. Nothing is
		// logged until a subclass sets a non-empty event name.
		if (!StringUtils.isEmpty(flurryApiKey) && !StringUtils.isEmpty(flurryEventName))
		{
			FlurryAgent.logEvent(flurryEventName, flurryParams, true);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// This uses the same guard as onResume, so both calls run only when a key and an event
		// name are present.
		if (!StringUtils.isEmpty(flurryApiKey) && !StringUtils.isEmpty(flurryEventName))
		{
			FlurryAgent.b(flurryEventName);
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		if (!StringUtils.isEmpty(flurryApiKey))
		{
			FlurryAgent.onEndSession(this);
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		IntentListener l = null;
		// A request code with no registered listener goes straight to super. RESULT_CANCELED calls
		// onIntentEnd and RESULT_OK calls onIntentStart, each with the result data.
		if ((l = activityResultListeners.get(requestCode)) != null)
		{
			switch (resultCode)
			{
				case Activity.RESULT_CANCELED:
				{
					l.onIntentEnd(data);
					activityResultListeners.remove(requestCode);
					break;
				}
				case Activity.RESULT_OK:
				{
					l.onIntentStart(data);
					activityResultListeners.remove(requestCode);
					break;
				}
			}
		}
		
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected SettingsStore getAppSettings() 
	{
		return appSettings;
	}
	
	protected void setFlurryEventName(String flurryEventName) 
	{
		this.flurryEventName = flurryEventName;
	}
	
	protected void setRootView(View rootView) 
	{
		this.rootView = rootView;
	}
	
	protected View getRootView() 
	{
		return rootView;
	}
	
	protected String getActivityClassPattern() 
	{
		return activityClassPattern;
	}
	
	public String getSkinPathPattern() 
	{
		return skinPathPattern;
	}
	
	protected String getSkinName() 
	{
		return skinName;
	}
	
	protected String getFlurryApiKey() 
	{
		return flurryApiKey;
	}
	
	protected String putFlurryParam(String paramName, String paramValue)
	{
		return this.flurryParams.put(paramName, paramValue);
	}
}
