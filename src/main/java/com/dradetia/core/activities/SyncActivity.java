/*
 * Screen that lets the user pull or push their sync data. Each button opens a confirmation
 * ActionDialog, and confirming it shows a progress dialog and starts a network task whose URL is
 * built from stored settings. A pull runs ScheduleTask, which counts any non-null result as
 * success. A push runs VotesTask, then passes its String result to SyncResultTask along with a
 * second, votes URL. Both paths end in SyncResultTask.showResult, which dismisses the shared
 * progressDialog and shows a success or error message; the destroyed flag set in onDestroy stops
 * it from showing a dialog once the activity is gone.
 */
package com.dradetia.core.activities;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.DialogCallback;
import com.dradetia.core.fragments.dialogs.ActionDialog;
import com.dradetia.core.fragments.dialogs.MessageDialogFragment;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.net.NetworkTask;
import com.dradetia.core.net.ProgressTask;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;

public class SyncActivity extends BaseFragmentActivity {		
		
	private Button pullButton, pushButton;
	/**
	 * Set by either listener's onAction. SyncResultTask dismisses it when the result is in.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set only in onDestroy and read by showResult, so a task that finishes after the activity is
	 * gone shows nothing.
	 */
	private boolean destroyed;
	private TextView pushText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("Sync");
		
		//Must call super before accessing settings
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceIds.Layout.sync);
		
		String title = "Sync";
		// The default "Sync" is replaced only when the extra is present and non-null, so an intent
		// with no extras keeps it.
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	if (extras.getString("com.dradetia.pagetitle") != null)
		    	title = extras.getString("com.dradetia.pagetitle");
	    }
	    
	    Resources res = getResources();
		View root = findViewById(ResourceIds.Id.sync_layout_root);
		// The root is kept through setRootView so that onDestroy can unbind its drawables and
		// clear the reference.
		root.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_detail.png")));
		setRootView(root);		
		
		//Load action bar
		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);		
		
		if (SettingsStore.isEnabled(AppFlags.HideTitles)) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		else {
			getSupportActionBar().setTitle(title);
			// Only runs when titles are shown; "FF40FF00" is the string handed to parseColor when
			// no TitleColor setting is stored.
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		}
		
		//Get handles to the buttons and instruction
		pullButton = (Button) findViewById(ResourceIds.Id.sync_pull);
		pushButton = (Button) findViewById(ResourceIds.Id.sync_push);
		// When EventName is unset, the instruction is formatted with an empty string instead.
		pushText = (TextView) findViewById(ResourceIds.Id.sync_push_text);
		//Set the event name in the push instruction
		pushText.setText(String.format(
				getString(ResourceIds.String.sync_push_text), 
				getSettings().getString("EventName", "")));
		
		//Adjust the push/pull buttons to be centered
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;		
    	
    	final float scale = getResources().getDisplayMetrics().density;
    	// Converts 225 dp to pixels, rounding to nearest: at density 2.0 this gives (int)(450 +
    	// 0.5) = 450.
    	int pixels = (int) (225 * scale + 0.5f);
		
    	// Centres the fixed-width buttons: on a 1080 px screen with 450 px buttons the margin is
    	// (1080 - 450) / 2 = 315; a screen narrower than the button gives a negative margin.
    	int leftMargin = (screenWidth - pixels) / 2;
    	
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    			pixels, LinearLayout.LayoutParams.WRAP_CONTENT);
    	params.setMargins(leftMargin, 0, 0, 0);
    	// Both buttons share one LayoutParams instance, so they always get the same width and
    	// margin.
    	pushButton.setLayoutParams(params);
    	pullButton.setLayoutParams(params);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}	
	
	@Override
	protected void onDestroy() {
		//Recylce root view
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		
		// Set before super.onDestroy; nulling progressDialog means a later showResult skips the
		// dismiss and then returns early on this flag.
		destroyed = true;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		super.onDestroy();	
		// Runs after super.onDestroy and asks SQLite to release memory it holds but does not need.
		SQLiteDatabase.releaseMemory();
	}	
	
	/**
	 * Displays the pull dialog 
	 */
	public void pullSyncSched(View v) {
		Resources res = getResources();
		// The View argument is unused; the message embeds EventName, and pullListener decides what
		// a confirmation does.
		final ActionDialog dialog = ActionDialog.newInstance(
				res.getString(ResourceIds.String.sync_pull_button), 
				String.format(res.getString(ResourceIds.String.sync_pull_dialog_message),
						getSettings().getString("EventName", "")),
				res.getString(ResourceIds.String.sync_pull_dialog_positive), 
				res.getString(ResourceIds.String.sync_pull_dialog_negative));
		dialog.setListener(pullListener);
		// Not cancelable, so the user must choose one of the two buttons.
		dialog.setCancelable(false);
		
		// The tag "dialog" is also used by the push dialog and both result dialogs.
		dialog.show(getSupportFragmentManager(), "dialog");
	}	
	
	/**
	 * Displays the push dialog 
	 */
	public void pushSyncSched(View v) {
		Resources res = getResources();
		final ActionDialog dialog = ActionDialog.newInstance(
				res.getString(ResourceIds.String.sync_push_button), 
				String.format(res.getString(ResourceIds.String.sync_push_dialog_message),
						getSettings().getString("EventName", "")),
				res.getString(ResourceIds.String.sync_push_dialog_positive), 
				res.getString(ResourceIds.String.sync_push_dialog_negative));
		dialog.setListener(pushListener);
		dialog.setCancelable(false);
		
		dialog.show(getSupportFragmentManager(), "dialog");
	}
	
	/**
	 * Listener for the pull dialog
	 */
	private DialogCallback pullListener = new DialogCallback() {
		@Override public void onRange(long min, long max, boolean enabled) { }
		@Override public void onRecord(long created, long updated,
				long deleted, String source, String service, String endpoint,
				boolean ping) { }

		@Override
		public void onOption(int which) { }
		
		@Override
		public void onToggle(boolean toggled) { }
		
		// The only callback here that does any work; it runs when the pull dialog's action is
		// chosen.
		@Override
		public void onAction() {
			// The progress dialog is cancelable, but nothing here stops the task when it is
			// cancelled, so showResult still runs later.
			progressDialog = ProgressDialog.show(SyncActivity.this, "", "Downloading...", true, true);
			
			StringBuilder sb = new StringBuilder();
			// With web_sync_use_fb false, web_sync_id "42" and key "K", this builds the WebSyncUrl
			// value followed by "users/42.xml?key=K".
			sb.append(getSettings().getString("WebSyncUrl", "https://api.sync.example/"));
			if (getSettings().getBoolean("web_sync_use_fb", false)) {
				sb.append("facebook_users/");
			}
			else {
				sb.append("users/");
			}
			sb
				.append(getSettings().getString("web_sync_id", null))
				.append(".xml?key=")
				.append(getSettings().getString("DoStuffAPIKey", ""));
			// Becomes "-1" when no Selected_InstanceID is stored; ScheduleTask receives the URL
			// and this id, in that order.
			String instanceId = String.valueOf(getSettings().getLong("Selected_InstanceID", -1L));
			new ScheduleTask().execute(new String[] { sb.toString(), instanceId });
		}
		
		@Override
		public void onCancel() { }
		
		@Override
		public void onDialogNegativeSelected(View view) { }
		
		@Override
		public void onDialogPositiveSelected(View view) { }
	};	
	
	
	//******************
	//* Push Listener
	//******************
	private DialogCallback pushListener = new DialogCallback() {
		@Override public void onOption(int which) {	}
		@Override public void onToggle(boolean toggled) { }		
		@Override public void onCancel() { }
		@Override public void onRange(long r1, long r2, boolean toggled) { }
		@Override public void onRecord(long r1, long r2, long r3, String s1,
				String s2, String s3, boolean r5) { }

		// Builds the same URL as the pull listener, but starts VotesTask, whose result continues
		// through runVotesRequest.
		@Override
		public void onAction() {
			progressDialog = ProgressDialog.show(SyncActivity.this, "", "Uploading...", true, true);
			
			StringBuilder sb = new StringBuilder();
			sb.append(getSettings().getString("WebSyncUrl", "https://api.sync.example/"));
			if (getSettings().getBoolean("web_sync_use_fb", false)) {
				sb.append("facebook_users/");
			}
			else {
				sb.append("users/");
			}
			sb
				.append(getSettings().getString("web_sync_id", null))
				.append(".xml?key=")
				.append(getSettings().getString("DoStuffAPIKey", ""));
			String s1 = sb.toString();
			String s2 = String.valueOf(getSettings().getLong("Selected_InstanceID", -1L));
			new VotesTask().execute(new String[] { s1, s2 });
			
		}

		@Override
		public void onDialogNegativeSelected(View view) { }

		@Override
		public void onDialogPositiveSelected(View view) { }
	};	
	
	
	//*****************
	//* Votes Task
	//*****************
	
	protected class VotesTask extends NetworkTask {
		
		@Override
		protected void onPostExecute(Object result) {
			// The first request's result is taken as the XML body to send with the second request.
			runVotesRequest((String) result);
		}	
		
		/**
		 * Builds the votes URL from the same base: with id "42" and key "K" it ends in
		 * "users/42/votes.xml?key=K". SyncResultTask then receives this URL and the XML, and its
		 * Integer result picks the message.
		 */
		protected void runVotesRequest(String sXml) {
			StringBuilder sb = new StringBuilder();
			sb.append(getSettings().getString("WebSyncUrl", "https://api.sync.example/"));
			if (getSettings().getBoolean("web_sync_use_fb", false)) {
				sb.append("facebook_users/");
			}
			else {
				sb.append("users/");
			}
			sb
				.append(getSettings().getString("web_sync_id", null))
				.append("/votes.xml?key=")
				.append(getSettings().getString("DoStuffAPIKey", ""));
			new SyncResultTask().execute(new String[] { sb.toString(), sXml });
		}		
	}
	
	
	//*****************
	//* Schedule Task
	//*****************

	/**
	 * Pulls the user's schedule. The NetworkTask result is null when the web-sync record could not
	 * be read.
	 */
	protected class ScheduleTask extends NetworkTask {

		@Override
		protected void onPostExecute(Object result) {
			// The SyncResultTask instance is never executed; it is created only to reuse
			// showResult. A non-null result maps to 200 (success) and null maps to 0 (error).
			new SyncResultTask().showResult(Integer.valueOf(result != null ? 200 : 0));
		}
	}


	//*****************
	//* Sync Result Task
	//*****************

	protected class SyncResultTask extends ProgressTask {
		
		@Override
		protected void onPostExecute(Object result) {
			// The ProgressTask result is cast to Integer and then unboxed in the comparison with
			// 200.
			showResult((Integer) result);
		}
			
		protected void showResult(Integer result) {
			// A result of 200 shows the confirmation, any other the sync error; both dismiss the
			// progress dialog.
			if (progressDialog != null)
				progressDialog.dismiss();
			// Returning after the dismiss keeps dialog fragments off an activity that has already
			// finished.
			if (destroyed)
				return;
			if (result == 200) {
				MessageDialogFragment dialog = MessageDialogFragment.newInstance(
					ResourceIds.String.sync_dialog_title, 
					ResourceIds.String.sync_dialog_message, 
					ResourceIds.String.sync_dialog_positive, 
					false);
				// Only the success dialog is made non-cancelable; the error dialog below keeps its
				// default.
				dialog.setCancelable(false);
				
				dialog.show(getSupportFragmentManager(), "dialog");
			}
			else {
				MessageDialogFragment dialog = MessageDialogFragment.newInstance(
					ResourceIds.String.sync_error_dialog_title, 
					ResourceIds.String.sync_error_dialog_message, 
					ResourceIds.String.sync_error_dialog_positive, 
					false);
				dialog.show(getSupportFragmentManager(), "dialog");
			}
		}		
	}	
}
