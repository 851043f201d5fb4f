package com.dradetia.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The pull-to-refresh panel that sits above a feed list (layout refresh_pull_down): the arrow,
 * the spinner shown while refreshing and the text. The list's fragment moves it with the pull and
 * sets what its children show.
 */
public class RefreshPullDownView extends LinearLayout {

	public RefreshPullDownView(Context context) {
		super(context);
	}

	public RefreshPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
