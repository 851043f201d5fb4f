/*
 * Holds the JSON object embedded at the end of a URI and reads typed values from it. When the URI
 * has no JSON, or the JSON failed to parse, json is null and every getter returns a fallback
 * instead of throwing. Callers' catch blocks therefore run only when JSON exists but the key is
 * missing or has the wrong type.
 */
package com.dradetia.core.dispatch;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UriParams {
	
	/**
	 * Stays null when there is no "json=" or the text after it is not a valid JSON object. This
	 * includes any trailing query text after the JSON.
	 */
	JSONObject json;
	
	public UriParams(String uri) {
		// Everything after the first "json=" is parsed. If it is absent, json stays null.
		int jsonIndex = uri.indexOf("json=");
		if (jsonIndex < 0) {
			return;
		}
		String jsonString = uri.substring(jsonIndex+5);
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getInt(String key) throws JSONException {
		// The -1 fallback is used only when json is null. A present object with a missing key
		// throws JSONException instead.
		return (json != null) ? json.getInt(key) : -1;
	}
	
	public Long getLong(String key) throws JSONException {
		return (json != null) ? json.getLong(key) : -1;
	}
	
	public String getString(String key) throws JSONException {
		// The empty-string fallback for null json means required-key checks in the callers do not
		// fire. dialPhone still rejects the empty number through its isEmpty test.
		return (json != null) ? json.getString(key) : "";
	}
	
	public int[] getIntArray(String key) throws JSONException {
		if (json == null) {
			return new int[0];
		}
		// The key's value is read as text and re-parsed as a JSON array, then each element's text
		// is parsed as an int.
		JSONArray jsonArray = new JSONArray(json.getString(key));	
		int[] intArray = new int[jsonArray.length()];
		
		for (int i=0; i<jsonArray.length(); i++) {
			try {
				// Elements that are not integers are logged and left at 0. For example, [3,"x",7]
				// becomes {3, 0, 7}.
				intArray[i] = Integer.parseInt(jsonArray.getString(i));
			} catch (NumberFormatException e) {
				Log.e("Dispatch", "Expecting an array of ints from URI");
			}
		}
		
		return intArray;
	}
	
}
