package com.dradetia.core.widget;

import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.View;
import android.widget.ImageButton;

/**
 * The share button of an action bar: a tap offers the apps that take the share intent in the
 * system chooser. Before an intent is set, a tap does nothing.
 */
public class ShareProvider extends ActionProvider {

	private final Context context;
	private Intent shareIntent;
	private String shareHistoryFileName;

	public ShareProvider(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Names the history of chosen apps. The system chooser keeps its own history, so the name is
	 * only kept here.
	 */
	public void setShareHistoryFileName(String shareHistoryFileName) {
		this.shareHistoryFileName = shareHistoryFileName;
	}

	public void setShareIntent(Intent shareIntent) {
		this.shareIntent = shareIntent;
	}

	@Override
	public View onCreateActionView() {
		ImageButton button = new ImageButton(context);
		button.setImageResource(android.R.drawable.ic_menu_share);
		button.setContentDescription("Share");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onPerformDefaultAction();
			}
		});
		return button;
	}

	/**
	 * Opens the chooser for the share intent; false when there is none yet.
	 */
	@Override
	public boolean onPerformDefaultAction() {
		if (shareIntent == null) {
			return false;
		}
		Intent chooser = Intent.createChooser(shareIntent, "Share via");
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		return true;
	}
}
