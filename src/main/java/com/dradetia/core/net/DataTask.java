package com.dradetia.core.net;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.dradetia.core.EventApplication;
import com.dradetia.core.models.Instance;

/**
 * Opens the selected skin's data through the content provider before the first screen needs it.
 * The result is a Boolean: true when the data holds an active instance.
 */
public class DataTask extends AsyncTask<Object, Integer, Object> {

	private final Context context = EventApplication.getInstance();

	@Override
	protected Object doInBackground(Object... params) {
		Cursor instances = Instance.queryAllInstances(context);
		try {
			return Boolean.valueOf(instances.getCount() > 0);
		} finally {
			instances.close();
		}
	}
}
