package com.dradetia.core.net;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Prepares a share Intent off the main thread. The result is the Intent to send (an Object, so
 * that subclasses may override the untyped onPostExecute); here it is the given Intent with its
 * text as it was built, "message - link". Without an Intent the result is null.
 */
public class IntentTask extends AsyncTask<Intent, Void, Object> {

	@Override
	protected Object doInBackground(Intent... intents) {
		if (intents == null || intents.length == 0) {
			return null;
		}
		return intents[0];
	}
}
