/*
 * Builds a settings screen with four panes (general, feedback form, terms page, privacy page)
 * switched by a slider filter bar. It also handles WebSync sign-in and sign-out, a Facebook login
 * button, favorite-alert toggles and a hidden corner-tap gesture that opens
 * SecretPreferencesActivity. onCreate wires the views from skin settings and registers Facebook
 * listeners, which onDestroy removes; onResume reads the stored WebSync credentials again to pick
 * the sign-in or sign-out image. Sign-in runs from onDialogPositiveSelected into WebSyncLoginTask,
 * and feedback runs from sendFeedback into FeedbackTask. Both tasks share progressDialog and
 * dismiss it when their result arrives.
 */
package com.dradetia.core.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.MenuItem;
import com.dradetia.social.fb.Session;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.ResourceIds.Drawable2;
import com.dradetia.core.ResourceIds.Id;
import com.dradetia.core.ResourceIds.Layout;
import com.dradetia.core.activities.callbacks.DialogCallback;
import com.dradetia.core.fb.LoginStateRegistry;
import com.dradetia.core.fb.SeedLoginButton;
import com.dradetia.core.fb.SessionStore;
import com.dradetia.core.fragments.dialogs.MessageDialogFragment;
import com.dradetia.core.fragments.dialogs.WebSyncLoginDialogFragment;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.net.FormSubmitTask;
import com.dradetia.core.net.IdFetchTask;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.ListFilterView;
import com.dradetia.core.views.SeedWebView;

import java.net.HttpURLConnection;

/**
 * Implements DialogCallback so the WebSync login dialog can report its positive and negative
 * buttons here; every other callback method is left empty.
 */
public class SettingsActivity extends BaseFragmentActivity implements DialogCallback {

	// Facebook
	private SeedLoginButton facebookButton;
	/**
	 * Created in onCreate with the key from settings, then restored from SessionStore and handed
	 * to the login button; onActivityResult forwards activity results to it.
	 */
	private Session facebookSession;
	/**
	 * Both listener instances are held in fields so that onDestroy can remove the exact objects
	 * that onCreate registered.
	 */
	private FacebookSessionListener facebookSessionListener = new FacebookSessionListener();
	private FacebookLogoutListener facebookLogoutListener = new FacebookLogoutListener();

	// WebSync
	private ImageButton webSyncButton;

	// Other
	private ScrollView generalScrollView;
	/**
	 * Hosts the web view that panes 2 and 3 show; onDestroy empties it before destroying the web
	 * view.
	 */
	private FrameLayout webContainer;
	/**
	 * Id of the chosen pane (0 is General); it is passed back to showFilters so a rebuilt filter
	 * list keeps the same selection.
	 */
	private long filterSelection = 0L;
	private ListFilterView filterView;
	private RelativeLayout feedbackLayout;
	private Spinner subjectSpinner;
	private String termsUrl;
	private String privacyPolicyUrl;

	/**
	 * These three flags record progress through the corner-tap sequence; any miss clears them, and
	 * onResume clears them too.
	 */
	private boolean firstCornerTapped = false;
	private boolean secondCornerTapped = false;
	private boolean thirdCornerTapped = false;

	/**
	 * Shown only while the default shared preference test_mode is true; onResume decides this each
	 * time the screen resumes.
	 */
	private TextView testModeLabel;

	private SeedWebView webView;
	private ProgressDialog progressDialog;
	private WebSyncLoginDialogFragment webSyncDialog;

	/**
	 * Decides whether authWebSync signs out or opens the login dialog; onResume and a successful
	 * WebSyncLoginTask both set it.
	 */
	private boolean webSyncSignedIn;
	/**
	 * Passed to facebookButton.init in onCreate.
	 */
	private static final String[] facebookPermissions = new String[] { "publish_stream", "read_stream",
			"offline_access" };

	/**
	 * Built once in onCreate; it is shown on screen and also sent as the app-version field of the
	 * feedback form.
	 */
	private String versionInfo;

	/**
	 * Only slider-bar events switch panes; the tab and drop bar callbacks do nothing.
	 */
	private ListFilterView.FilterChangeListener filterListener = new ListFilterView.FilterChangeListener() {

		@Override
		public void onTabBarFilterChanged(View view, long id, int index) {}

		@Override
		public void onDropBarFilterChanged(View view, long id, String label) {}

		@Override
		public void onSliderBarFilterChanged(View view, long id) {
			// Ids match the _id column built in populateFilterList: 0 General, 1 Send Feedback, 2
			// Terms of Use, 3 Privacy Policy.
			filterSelection = id;
			if (id == 0) {
				generalScrollView.setVisibility(View.VISIBLE);
				feedbackLayout.setVisibility(View.GONE);
				webContainer.setVisibility(View.GONE);
			} else if (id == 1) {
				generalScrollView.setVisibility(View.GONE);
				feedbackLayout.setVisibility(View.VISIBLE);
				webContainer.setVisibility(View.GONE);
			} else if (id == 2) {
				generalScrollView.setVisibility(View.GONE);
				feedbackLayout.setVisibility(View.GONE);
				webContainer.setVisibility(View.VISIBLE);
				// The URL is read from settings again each time this pane is picked; the row only
				// exists when that setting was non-empty during onCreate.
				webView.loadUrl(getSettings().getString("TermsOfUseURL", ""));
				// Gives the web view focus so it receives key and scroll input once it is shown.
				webView.requestFocus(View.FOCUS_DOWN);
			} else if (id == 3) {
				generalScrollView.setVisibility(View.GONE);
				feedbackLayout.setVisibility(View.GONE);
				webContainer.setVisibility(View.VISIBLE);
				webView.loadUrl(getSettings().getString("PrivacyPolicyURL", ""));
				webView.requestFocus(View.FOCUS_DOWN);
			}

		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("Settings");
		super.onCreate(savedInstanceState);
		setContentView(Layout.settings);

		facebookButton = (SeedLoginButton) findViewById(Id.settings_fb);
		facebookButton.setActivityCode(-1);
		facebookSession = new Session(getSettings().getString("FacebookKey", ""));

		webSyncButton = (ImageButton) findViewById(Id.settings_web_sync);

		String title = "Settings";

		// Determine if WebSync should be enabled or disabled on the settings
		// page: the caller's extra, else the skin's SyncEnabled flag.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The extra is read only when the intent carries extras; if the extra is missing, the
			// SyncEnabled flag decides. With no extras at all, the WebSync and Facebook views keep
			// their layout visibility.
			if (extras.getBoolean("com.dradetia.enable_websync", SettingsStore.isEnabled(AppFlags.SyncEnabled))) {
				findViewById(Id.settings_web_sync_label).setVisibility(View.VISIBLE);
				findViewById(Id.settings_fb_text).setVisibility(View.VISIBLE);
				facebookButton.setVisibility(View.VISIBLE);
				webSyncButton.setVisibility(View.VISIBLE);
				TextView webSyncInfo = (TextView) findViewById(Id.settings_web_sync_text);
				webSyncInfo.setText(String.format(getString(ResourceIds.String.settings_web_sync_text),
						getSettings().getString("EventName", "")));
				webSyncInfo.setVisibility(View.VISIBLE);
			}
			// A page-title extra replaces the default "Settings" title.
			if (extras.getString("com.dradetia.pagetitle") != null) title = extras.getString("com.dradetia.pagetitle");
		}

		Resources res = getResources();

		// Apply background to the content root
		View contentRoot = findViewById(Id.settings_layout_root);
		// The skin path pattern is formatted with an image file name to give the file that the
		// BitmapDrawable loads.
		contentRoot.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(),
				"back_detail.png")));
		// Registering the root lets onDestroy unbind its drawables.
		setRootView(contentRoot);

		// Apply background to the action bar
		getSupportActionBar().setBackgroundDrawable(
				new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_title.png")));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Show or hide the activity title
		if (!SettingsStore.isEnabled(AppFlags.HideTitles)) {
			getSupportActionBar().setTitle(title);
			// A missing TitleColor setting falls back to the given colour string.
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		} else getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Tapping the top corners in the order left, right, left, right opens
		// the secret preferences
		LinearLayout bottomLayout = (LinearLayout) findViewById(Id.settings_bottom_layout);
		// Only ACTION_DOWN counts. Touches within 50 px of the top-left and top-right corners must
		// come in the order left, right, left, right. With a screen 1080 px wide, the sequence is
		// (10,10), then (1040,10), then (10,10), then (1040,10), and the last touch opens the
		// secret screen.
		bottomLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int fullScreenWidth = metrics.widthPixels;

					float eventX = event.getX();
					float eventY = event.getY();

					// The right corner is tested against the full screen width while eventX is
					// relative to this layout, so it matches only when the layout spans the
					// screen.
					if (eventX < 50 && eventY < 50 && !firstCornerTapped && !secondCornerTapped && !thirdCornerTapped) {
						firstCornerTapped = true;
						return true;
					} else if (eventX > fullScreenWidth - 50 && eventY < 50 && firstCornerTapped && !secondCornerTapped
							&& !thirdCornerTapped) {
						secondCornerTapped = true;
						return true;
					} else if (eventX < 50 && eventY < 50 && firstCornerTapped && secondCornerTapped && !thirdCornerTapped) {
						thirdCornerTapped = true;
						return true;
					} else if (eventX > fullScreenWidth - 50 && eventY < 50 && firstCornerTapped && secondCornerTapped
							&& thirdCornerTapped) {
						// The flags are not cleared here; onResume clears them when the user
						// returns from the secret screen.
						startActivity(new Intent(SettingsActivity.this, SecretPreferencesActivity.class));
						return true;
					} else {
						firstCornerTapped = false;
						secondCornerTapped = false;
						thirdCornerTapped = false;
						// Any other touch restarts the sequence and returns false, so the touch is
						// not consumed.
						return false;
					}

				}
				return false;
			}
		});

		// Facebook
		SessionStore.restore(facebookSession, this);

		// Registered here and removed in onDestroy; they clear the stored Facebook id and name on
		// logout.
		LoginStateRegistry.addLoginListener(facebookSessionListener);
		LoginStateRegistry.addLoginStateListener(facebookLogoutListener);
		facebookButton.init(this, facebookSession, facebookPermissions);

		// Other
		generalScrollView = (ScrollView) findViewById(Id.settings_general);
		feedbackLayout = (RelativeLayout) findViewById(Id.settings_feedback);

		((TextView) findViewById(Id.settings_feedback_instruction_label)).setText(String.format(
				getResources().getString(ResourceIds.String.feedback_text), getSettings().getString("EventName", "")));

		String[] from = new String[] { "Name" };
		int[] to = new int[] { android.R.id.text1 };
		// SimpleCursorAdapter needs an "_id" column, so the fixed subject rows are built as a
		// MatrixCursor.
		MatrixCursor adapterCursor = new MatrixCursor(new String[] { "_id", "Name" });
		adapterCursor.addRow(new Object[] { Integer.valueOf(1), "Compliment" });
		adapterCursor.addRow(new Object[] { Integer.valueOf(2), "Complaint" });
		adapterCursor.addRow(new Object[] { Integer.valueOf(3), "Suggestion" });
		adapterCursor.addRow(new Object[] { Integer.valueOf(4), "Question" });

		// Flag 0 registers no content observer; the cursor is static anyway.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, Layout.spinner_item, adapterCursor, from, to, 0);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subjectSpinner = (Spinner) findViewById(Id.settings_feedback_subject);
		subjectSpinner.setAdapter(adapter);
		subjectSpinner.setPrompt("Select a subject");

		// The web view is created in code, added to webContainer, and destroyed and set to null in
		// onDestroy.
		webView = new SeedWebView(this);
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true);

		// Requests focus on touch down and up only when the view lacks it; returning false leaves
		// the event to the web view's own handling.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_DOWN:
						if (!v.hasFocus()) v.requestFocus();
						break;
				}

				return false;
			}
		});

		webContainer = (FrameLayout) findViewById(Id.settings_web);
		webContainer.addView(webView);

		// At most one toggle is shown, and reminders win over calendar items when both are
		// enabled. Each toggle defaults to checked when nothing is stored.
		if (SettingsStore.isEnabled(DataType.Event, 0, ModuleFlags.RemindersEnabled)) {
			TextView favoriteAlertsLabel = (TextView) findViewById(Id.settings_favorite_alerts_text);
			ToggleButton favoriteAlertsButton = (ToggleButton) findViewById(Id.settings_favorite_alerts);
			favoriteAlertsButton.setChecked(getSettings().getBoolean("alerts_reminders", true));
			favoriteAlertsLabel.setVisibility(View.VISIBLE);
			favoriteAlertsButton.setVisibility(View.VISIBLE);
		} else if (SettingsStore.isEnabled(DataType.Event, 0, ModuleFlags.CalendarItemsEnabled)) {
			TextView favoriteCalendarLabel = (TextView) findViewById(Id.settings_favorite_calendar_text);
			ToggleButton favoriteCalendarButton = (ToggleButton) findViewById(Id.settings_favorite_calendar);
			favoriteCalendarButton.setChecked(getSettings().getBoolean("alerts_calendar", true));
			favoriteCalendarLabel.setVisibility(View.VISIBLE);
			favoriteCalendarButton.setVisibility(View.VISIBLE);
		}

		// The format is versionName, two spaces, DatabaseCreatedOn, a space, dynamic version.node,
		// a space, static version.node. For example, version "2.1", created-on value C, dynamic 5
		// with node 3, and static 2 with node 0 give "2.1  C 5.3 2.0".
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the string starts with the two-space separator.
			e.printStackTrace();
		}
		sb.append("  ");
		sb.append(getSettings().getString("DatabaseCreatedOn", ""));
		sb.append(" ");
		sb.append(getSettings().getInt("DynamicUpdateVersion", 0));
		sb.append(".");
		int dynamicDbNode = getSettings().getInt("DynamicDBNode", 0);
		// A zero or negative node is shown as 0.
		if (dynamicDbNode <= 0) sb.append("0");
		else sb.append(dynamicDbNode);
		sb.append(" ");
		sb.append(getSettings().getInt("StaticUpdateVersion", 0));
		sb.append(".");
		int staticDbNode = getSettings().getInt("StaticDBNode", 0);
		if (staticDbNode <= 0) sb.append("0");
		else sb.append(staticDbNode);
		versionInfo = sb.toString();
		((TextView) findViewById(Id.settings_version)).setText(versionInfo);

		// Find test mode label
		testModeLabel = (TextView) findViewById(Id.settings_test_mode);

		// get privacy and terms urls
		termsUrl = getSettings().getString("TermsOfUseURL", "");
		privacyPolicyUrl = getSettings().getString("PrivacyPolicyURL", "");

		// Apply backgrounds to the filter bar
		BitmapDrawable barBackground = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(),
				"back_filter.png"));
		filterView = (ListFilterView) findViewById(Id.settings_filter);
		filterView.setBackgrounds(barBackground, barBackground, barBackground);
		filterView.setOnSliderBarChangeListener(filterListener);
		// The bars are inflated here, before populateFilterList calls showFilters.
		filterView.inflateFilterBars(getSettings(), null, getSkinName());

		// Apply text color to labels
		int textColor = ColorUtils.parseColor(getSettings().getString("TextColor", "000000"));
		((TextView) findViewById(Id.settings_alerts_label)).setTextColor(textColor);
		((TextView) findViewById(Id.settings_version_label)).setTextColor(textColor);
		((TextView) findViewById(Id.settings_feedback_instruction_label)).setTextColor(textColor);
		((TextView) findViewById(Id.settings_feedback_email_label)).setTextColor(textColor);
		((TextView) findViewById(Id.settings_feedback_subject_label)).setTextColor(textColor);
		((TextView) findViewById(Id.settings_feedback_label)).setTextColor(textColor);

		// Must run after termsUrl, privacyPolicyUrl and filterView are set above.
		populateFilterList();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each return to this screen, including from the secret screen, starts the corner sequence
		// afresh.
		firstCornerTapped = false;
		secondCornerTapped = false;
		thirdCornerTapped = false;

		// Counts as signed in only when both username and password are stored and non-empty;
		// web_sync_id is not checked.
		if (StringUtils.isEmpty(getSettings().getString("web_sync_username", null))
				|| StringUtils.isEmpty(getSettings().getString("web_sync_password", null))) {
			webSyncButton.setImageResource(Drawable2.button_web_signin);
			webSyncSignedIn = false;
		} else {
			webSyncSignedIn = true;
			webSyncButton.setImageResource(Drawable2.button_web_signout);
		}

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		if (preferences.getBoolean("test_mode", false)) testModeLabel.setVisibility(View.VISIBLE);
		else testModeLabel.setVisibility(View.INVISIBLE);

	}

	/**
	 * Rows 0 and 1 are always added; rows 2 and 3 only when their URL is non-empty. The ids stay
	 * fixed, so Privacy Policy keeps id 3 even without a Terms row, and filterListener still
	 * matches it.
	 */
	public void populateFilterList() {

		String[] cols = new String[] { "_id", "Name" };

		MatrixCursor cursor = new MatrixCursor(cols);

		cursor.addRow(new Object[] { Integer.valueOf(0), "General" });
		cursor.addRow(new Object[] { Integer.valueOf(1), "Send Feedback" });
		if (!StringUtils.isEmpty(termsUrl)) {
			cursor.addRow(new Object[] { Integer.valueOf(2), "Terms of Use" });
		}
		if (!StringUtils.isEmpty(privacyPolicyUrl)) {
			cursor.addRow(new Object[] { Integer.valueOf(3), "Privacy Policy" });
		}
		// filterSelection re-selects the current pane; the button text colour falls back to a
		// default when unset.
		filterView.showFilters(cursor, filterSelection, getSettings().getString("ButtonTextColor", "FF40FF00"), null, -1, null);

	}

	/**
	 * Asynchronous Tasks
	 */
	protected class FeedbackTask extends FormSubmitTask {

		@Override
		protected void onPostExecute(Object result) {
			// The task result is cast to Integer and treated as an HTTP status code.
			showResult((Integer) result);
		}

		protected void showResult(Integer result) {

			// progressDialog is created by sendFeedback just before this task starts.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			MessageDialogFragment resultDialog;

			// Only 200 counts as success; any other code shows the failure dialog.
			if (result == HttpURLConnection.HTTP_OK) {
				resultDialog = MessageDialogFragment.newInstance(Integer.valueOf(ResourceIds.String.feedback_success_dialog_title),
						ResourceIds.String.feedback_success_dialog, ResourceIds.String.feedback_success_dialog_positive, false);
			} else {
				resultDialog = MessageDialogFragment.newInstance(Integer.valueOf(ResourceIds.String.feedback_fail_dialog_title),
						ResourceIds.String.feedback_fail_dialog, ResourceIds.String.feedback_fail_dialog_positive, false);
			}

			resultDialog.show(getSupportFragmentManager(), "dialog");

		}
	}

	/**
	 * On logout, FBID and FBNAME are overwritten with empty strings rather than removed.
	 */
	public class FacebookLogoutListener implements LoginStateRegistry.LoginStateObserver {

		@Override
		public void onLoggedOut() {
			SettingsStore.Editor editPrefs = getSettings().edit();
			editPrefs.putString("FBID", "");
			editPrefs.putString("FBNAME", "");
			editPrefs.commit();
		}

		@Override
		public void onLoggingOut() {}

	}

	/**
	 * Both callbacks are empty; the instance exists so it can be registered and later removed.
	 */
	public class FacebookSessionListener implements LoginStateRegistry.LoginObserver {

		@Override
		public void onLoggedIn() {}

		@Override
		public void onLoginError(String error) {}

	}

	/**
	 * Executed with the login URL, username and password; the string result is the user id, and
	 * null or empty means the login failed.
	 */
	protected class WebSyncLoginTask extends IdFetchTask {

		@Override
		protected void onPostExecute(String param) {
			handleLoginResult(param);
		}

		protected void handleLoginResult(String userID) {
			try {
				SettingsStore.Editor editPrefs = getSettings().edit();
				// On failure, the credentials that onDialogPositiveSelected saved are overwritten
				// with null and the Facebook-sync flag is set false, then an error dialog is
				// shown.
				if (userID == null || userID.equalsIgnoreCase("")) {
					// Purge the invalid password
					editPrefs.putString("web_sync_username", null);
					editPrefs.putString("web_sync_password", null);
					editPrefs.putString("web_sync_id", null);
					editPrefs.putBoolean("web_sync_use_fb", false);
					editPrefs.commit();

					MessageDialogFragment dialog = MessageDialogFragment.newInstance(ResourceIds.String.web_sync_error_dialog_message,
							ResourceIds.String.web_sync_error_dialog_positive);
					dialog.show(getSupportFragmentManager(), "dialog");
				} else {
					// On success, the screen is marked signed in, the button image changes, the id
					// is stored, and this screen is replaced by SyncActivity.
					webSyncSignedIn = true;
					webSyncButton.setImageResource(Drawable2.button_web_signout);
					webSyncButton.invalidate();

					editPrefs.putString("web_sync_id", userID);
					editPrefs.putBoolean("web_sync_use_fb", false);
					editPrefs.commit();

					// Signed in: on to the sync screen's pull and push
					startActivity(new Intent(SettingsActivity.this, SyncActivity.class));
					finish();
				}
				// Dismissed after either branch; the catch also dismisses it so the spinner does
				// not stay up after an exception.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if (progressDialog != null) progressDialog.dismiss();
			}
		}
	}

	/**
	 * Handle facebook activity result
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Facebook session so a login started from the button can
		// complete.
		facebookSession.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {

		// Teardown order: unregister the listeners, detach and destroy the web view, unbind
		// drawables, call super, then release SQLite memory.
		LoginStateRegistry.removeLoginListener(facebookSessionListener);
		LoginStateRegistry.removeLoginStateListener(facebookLogoutListener);
		// The web view is removed from its container before destroy is called on it.
		if (webContainer != null) webContainer.removeAllViews();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}

		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);

		super.onDestroy();

		SQLiteDatabase.releaseMemory();
	}

	/**
	 * Sign in to or out of WebSync
	 */
	public void authWebSync(View v) {
		// Signing out only removes the four stored WebSync keys and closes the screen. Signing in
		// shows the dialog, whose buttons come back through onDialogPositiveSelected and
		// onDialogNegativeSelected.
		if (webSyncSignedIn) {
			webSyncSignedIn = false;
			SettingsStore.Editor editPrefs = getSettings().edit();
			editPrefs.remove("web_sync_username");
			editPrefs.remove("web_sync_password");
			editPrefs.remove("web_sync_id");
			editPrefs.remove("web_sync_use_fb");
			editPrefs.commit();
			finish();
		} else {
			webSyncDialog = WebSyncLoginDialogFragment.newInstance();
			webSyncDialog.show(getSupportFragmentManager(), "dialog");
		}
	}

	public void editAlertPreferences(View v) {
		Intent notificationsPreferencesIntent = new Intent(this, NotificationsPreferencesActivity.class);
		startActivity(notificationsPreferencesIntent);
	}

	/**
	 * Blanket setting for all alerts
	 */
	public void setFavoriteAlerts(View v) {
		// v must be the ToggleButton; its checked state is stored under the key that onCreate
		// reads to set the toggle.
		SettingsStore.Editor editPrefs = getSettings().edit();
		editPrefs.putBoolean("alerts_reminders", ((ToggleButton) v).isChecked());
		editPrefs.commit();
	}

	/**
	 * Blanket setting for calendar entries of favorites
	 */
	public void setFavoriteCalendar(View v) {
		// v must be the ToggleButton; it is stored under alerts_calendar, the key onCreate reads.
		SettingsStore.Editor editPrefs = getSettings().edit();
		editPrefs.putBoolean("alerts_calendar", ((ToggleButton) v).isChecked());
		editPrefs.commit();
	}

	public void sendFeedback(View v) {
		// Email is checked first, then the comment, and the task starts only when both are
		// non-empty; the email format is not checked.
		String email = ((EditText) findViewById(Id.settings_feedback_email)).getText().toString();
		String feedback = ((EditText) findViewById(Id.settings_feedback_text)).getText().toString();

		if (StringUtils.isEmpty(email)) {
			MessageDialogFragment dialog = MessageDialogFragment.newInstance("Please enter your email address.", "OK");
			dialog.show(getSupportFragmentManager(), "dialog");
		} else if (StringUtils.isEmpty(feedback)) {
			MessageDialogFragment dialog = MessageDialogFragment.newInstance("Please enter a comment.", "OK");
			dialog.show(getSupportFragmentManager(), "dialog");
		} else {

			// Indeterminate and cancelable; FeedbackTask dismisses it when the result arrives.
			progressDialog = ProgressDialog.show(SettingsActivity.this, "", "Submitting your feedback...", true, true);

			// Build fields are joined with hyphens into two single strings.
			String androidVer = Build.VERSION.CODENAME + "-" + Build.VERSION.INCREMENTAL + "-" + Build.VERSION.RELEASE
					+ "-" + Build.VERSION.SDK_INT;

			String deviceInfo = Build.BRAND + "-" + Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.PRODUCT + "-"
					+ Build.DEVICE;

			// Form URL, event name, platform, app version, subject, email,
			// comment, Android version, device
			String[] values = new String[] {
					getSettings().getString("FeedbackFormUrl", "https://docs.google.com/spreadsheet/formResponse?formkey=YOUR_FORM_KEY"),
					getSettings().getString("EventName", ""), "Android", versionInfo,
					((TextView) ((Spinner) findViewById(Id.settings_feedback_subject)).getSelectedView()).getText().toString(),
					email, feedback, androidVer, deviceInfo };

			new FeedbackTask().execute(values);
		}
	}

	public void goToWeb(View view) {
		DisplayUtils.openUrl(this, "http://www.vendor.example");
	}

	@Override
	public void onOption(int option) {}

	@Override
	public void onAction() {}

	@Override
	public void onCancel() {}

	@Override
	public void onRecord(long id, long dId, long eId, String title, String description, String where, boolean isCombined) {}

	/**
	 * If either field is blank, the dialog is dismissed and an error is shown with nothing stored.
	 * Otherwise the task starts, and the credentials are saved right away; the task's result
	 * handler nulls them again on failure.
	 */
	@Override
	public void onDialogPositiveSelected(View view) {

		String webSyncUsername = ((EditText) view.findViewById(Id.username)).getText().toString();
		String webSyncPassword = ((EditText) view.findViewById(Id.password)).getText().toString();

		if (StringUtils.isEmpty(webSyncUsername) || StringUtils.isEmpty(webSyncPassword)) {
			webSyncSignedIn = false;
			webSyncDialog.dismiss();
			MessageDialogFragment dialog = MessageDialogFragment.newInstance(ResourceIds.String.web_sync_blank_error_dialog_message,
					ResourceIds.String.web_sync_blank_error_dialog_positive);
			dialog.show(getSupportFragmentManager(), "dialog");
		} else {
			progressDialog = ProgressDialog.show(SettingsActivity.this, "", "authenticating...", true, true);
			// The login URL is the configured base with a default, followed by current_user.xml
			// and the API key as a query parameter.
			String loginUrl = getSettings().getString("WebSyncLoginUrl", "https://api.partner.example/") + "current_user.xml?key="
					+ getSettings().getString("DoStuffAPIKey", "");
			new WebSyncLoginTask().execute(loginUrl, webSyncUsername, webSyncPassword);

			SettingsStore.Editor editPrefs = getSettings().edit();
			editPrefs.putString("web_sync_username", webSyncUsername);
			editPrefs.putString("web_sync_password", webSyncPassword);
			editPrefs.commit();
			webSyncDialog.dismiss();
		}
	}

	@Override
	public void onDialogNegativeSelected(View view) {
		// Cancelling only dismisses the dialog; stored credentials and webSyncSignedIn are left
		// unchanged.
		webSyncDialog.dismiss();
	}

	@Override
	public void onToggle(boolean toggled) {}

	@Override
	public void onRange(long beginRange, long endRange, boolean endRangeInclusive) {}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home (up) button closes this screen; every other item is reported as
		// unhandled.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onLowMemory() {
		// webView is null after onDestroy, so the null check guards this call.
		if (webView != null) {
			webView.clearCache(false);
			webView.freeMemory();
		}
	}

}
