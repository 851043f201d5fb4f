/*
 * Gives request callbacks one shared failure path: each of the four error hooks writes the
 * exception message to the Android log under the "Facebook" tag and prints its stack trace,
 * ignoring the state argument. Subclasses supply the success handling, as ResultCallback in
 * SeedLoginButton does with onResult.
 */
package com.dradetia.core.fb;

import android.util.Log;

import com.dradetia.social.fb.Logout.RequestCallback;
import com.dradetia.social.fb.RequestException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class ErrorLoggingCallback implements RequestCallback {

	@Override
	public void onError(RequestException error, Object state) {
		Log.e("Facebook", error.getMessage());
		error.printStackTrace();		
	}

	@Override
	public void onFileNotFound(FileNotFoundException error, Object state) {
		Log.e("Facebook", error.getMessage());
		error.printStackTrace();		
	}

	@Override
	public void onIoError(IOException error, Object state) {
		Log.e("Facebook", error.getMessage());
		error.printStackTrace();		
	}

	@Override
	public void onMalformedUrl(MalformedURLException error, Object state) {
		Log.e("Facebook", error.getMessage());
		error.printStackTrace();		
	}	
	
}
