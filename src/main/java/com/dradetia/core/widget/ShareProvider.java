package com.dradetia.core.widget;

import android.content.Context;
import android.widget.ShareActionProvider;

/**
 * The share button of a story's action bar: the platform's share provider, which offers the apps
 * that take the share intent and remembers the ones chosen in its history file.
 */
public class ShareProvider extends ShareActionProvider {

	public ShareProvider(Context context) {
		super(context);
	}
}
