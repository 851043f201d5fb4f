package com.obvavia.fawg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetia.core.util.SettingsStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in Robolectric as a person would: lets tasks and loaders finish, reads what a
 * screen shows, taps, follows started activities and saves screenshots.
 */
public class AppDriver {

	/** Runs the main looper until the condition holds; background tasks run on real threads. */
	public static boolean waitUntil(BooleanSupplier condition) {
		return waitUntil(condition, 10000);
	}

	public static boolean waitUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	public static void settle() {
		waitUntil(() -> false, 300);
	}

	/** The dialog on top, once one is showing. */
	public static Dialog waitForDialog(Dialog previous) {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Restarts the activity as the system does on a rotation, its fragments restored; returns the new one. */
	public static Activity recreate(Activity activity) {
		ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
		controller.recreate();
		return (Activity) controller.get();
	}

	/** The next activity the given one started, created and resumed; null when it started none. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		if (intent.getComponent().getPackageName().equals(from.getPackageName())
				&& from.getPackageManager().resolveActivity(intent, 0) == null) {
			// As on a device: an activity of the app that its manifest does not declare can't start.
			throw new android.content.ActivityNotFoundException("Not declared in the manifest: " + intent.getComponent().getClassName());
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Starts the app, picks an instance without a password and returns the main screen; settings
	 * ("Name=value") are written to the skin's settings before the main screen starts.
	 */
	public static Activity startMainScreen(String instance, String... settings) throws ClassNotFoundException {
		Activity splash = Robolectric.buildActivity(com.obvavia.fawg.activities.SplashActivity.class).setup().get();
		ListView picker = ((android.app.AlertDialog) waitForDialog(null)).getListView();
		waitUntil(() -> picker.getAdapter() != null && picker.getCount() > 0);
		tap(picker, instance);
		for (String setting : settings) {
			SettingsStore.getSelectedSettings(splash).edit()
					.putString(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1)).commit();
		}
		return follow(splash);
	}

	/** The text of every shown TextView under the view, in layout order. */
	public static List<String> visibleText(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Taps the row of a list whose text is the given one; false when no row shows it. */
	public static boolean clickRow(ListView list, String text) {
		return tap(list, text);
	}

	/**
	 * Taps what shows the text under the view: a list or grid row (by its text or its cursor's
	 * Name), a link of a TextView (touched where it is drawn), else the clickable view around a
	 * TextView with that text. False when nothing does.
	 */
	public static boolean tap(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				boolean named = item instanceof Cursor && ((Cursor) item).getColumnIndex("Name") >= 0
						&& text.equals(((Cursor) item).getString(((Cursor) item).getColumnIndex("Name")));
				if (named || visibleText(list.getAdapter().getView(i, null, list)).contains(text)) {
					View row = list.getChildAt(i - list.getFirstVisiblePosition());
					if (row == null) {
						// A row off the screen is scrolled to first.
						list.setSelection(i);
						settle();
						row = list.getChildAt(i - list.getFirstVisiblePosition());
					}
					// A row that takes its own taps (android:onClick, an adapter's listener) gets them, as a touch would.
					if (row != null && row.hasOnClickListeners()) {
						row.performClick();
					} else {
						list.performItemClick(row, i, list.getItemIdAtPosition(i));
					}
					settle();
					return true;
				}
			}
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned && ((TextView) view).getLayout() != null) {
			TextView textView = (TextView) view;
			Spanned spanned = (Spanned) textView.getText();
			for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
				int start = spanned.getSpanStart(link);
				int end = spanned.getSpanEnd(link);
				if (text.equals(spanned.subSequence(start, end).toString())) {
					Layout layout = textView.getLayout();
					int line = layout.getLineForOffset(start);
					float x = layout.getPrimaryHorizontal((start + end) / 2) + textView.getTotalPaddingLeft() - textView.getScrollX();
					float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + textView.getTotalPaddingTop() - textView.getScrollY();
					long now = SystemClock.uptimeMillis();
					textView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					textView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
					settle();
					return true;
				}
			}
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
				if (target.isClickable()) {
					target.performClick();
					settle();
					return true;
				}
			}
		}
		// An icon button (an action bar item, an image button) is tapped by its description.
		if (view.isClickable() && view.getContentDescription() != null && text.equals(view.getContentDescription().toString())) {
			view.performClick();
			settle();
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (tap(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The rows of the first list or grid under the view: each row's Name, or its text. */
	public static List<String> rows(View view) {
		List<String> rows = new ArrayList<String>();
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof Cursor && ((Cursor) item).getColumnIndex("Name") >= 0) {
					rows.add(((Cursor) item).getString(((Cursor) item).getColumnIndex("Name")));
				} else {
					rows.add(String.join(" ", visibleText(list.getAdapter().getView(i, null, list))));
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount() && rows.isEmpty(); i++) {
				rows = rows(((ViewGroup) view).getChildAt(i));
			}
		}
		return rows;
	}

	/** Types the text into the shown EditText under the view whose hint is the given one. */
	public static boolean type(View view, String hint, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof android.widget.EditText && ((TextView) view).getHint() != null
				&& hint.equals(((TextView) view).getHint().toString())) {
			((TextView) view).setText(text);
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (type(((ViewGroup) view).getChildAt(i), hint, text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Stands in for the camera the activity started (MediaStore.ACTION_IMAGE_CAPTURE): writes a sample
	 * picture where the intent asks, 400x300, green with a 40-pixel black band on the left, and hands
	 * RESULT_OK back. False when the activity started no camera.
	 */
	public static boolean takePicture(Activity activity) throws IOException {
		Intent camera = shadowOf(activity).peekNextStartedActivity();
		if (camera == null || !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
			return false;
		}
		shadowOf(activity).getNextStartedActivity();
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(android.graphics.Color.GREEN);
		picture.setPixels(new int[40 * 300], 0, 40, 0, 0, 40, 300);
		android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		try {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
		settle();
		return true;
	}

	/**
	 * When the activity's next start asks for a picture (ACTION_GET_CONTENT, a file or gallery
	 * picker), hands it the picture file as a person would pick it; false when it asks for none.
	 */
	public static boolean handPicture(Activity activity, File picture) {
		Intent pick = shadowOf(activity).peekNextStartedActivity();
		if (pick == null || !Intent.ACTION_GET_CONTENT.equals(pick.getAction())) {
			return false;
		}
		shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
		settle();
		return true;
	}

	/** Hands the result of a finished activity to the one that started it, as the system does. */
	public static void returnResult(Activity finished, Activity caller) {
		// The caller was behind the finished one: paused, it gets the result, then resumes.
		android.app.Instrumentation instrumentation = ((android.app.ActivityThread) org.robolectric.RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(caller);
		try {
			shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		} catch (NullPointerException e) {
			// Robolectric knows no request: the finished one was started without asking for a result.
		}
		instrumentation.callActivityOnResume(caller);
		settle();
	}

	/** Every window on screen: activities, dialogs and popups, oldest first. */
	public static List<View> windows() {
		return new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
	}

	/** Saves what the view draws as a PNG. */
	public static void screenshot(View view, File file) throws IOException {
		int width = view.getWidth() > 0 ? view.getWidth() : 480;
		int height = view.getHeight() > 0 ? view.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
