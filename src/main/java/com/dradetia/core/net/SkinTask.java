package com.dradetia.core.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks the bundled skin, a zip of images in res/raw, into skins/<selected skin>/, and copies the
 * slideshow template (res/raw/slideshow.html) into the cache's slideshow/. The result is
 * a Boolean: false when there is no such resource (id 0) or it cannot be unpacked.
 */
public class SkinTask extends AsyncTask<Integer, Integer, Object> {

	private final Context context = EventApplication.getInstance();

	@Override
	protected Object doInBackground(Integer... resourceIds) {
		if (resourceIds[0] == null || resourceIds[0] == 0) {
			return Boolean.FALSE;
		}
		File skinDirectory = new File(FileUtils.getDirectory(context, "skins", false, true),
				SettingsStore.getSelectedSkin(context));
		try {
			FileUtils.unzip(context.getResources().openRawResource(resourceIds[0]), skinDirectory);
			// The slideshow page's template, which the slideshow screens read from <cache>/slideshow.
			FileUtils.copy(context.getResources().openRawResource(ResourceIds.Raw.slideshow),
					new File(FileUtils.getDirectory(context, "slideshow", true, true), "slideshow.html"));
			return Boolean.TRUE;
		} catch (IOException e) {
			Log.e("SkinTask", "Unable to unpack the skin", e);
			return Boolean.FALSE;
		}
	}
}
