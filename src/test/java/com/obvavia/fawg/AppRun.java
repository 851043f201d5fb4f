package com.obvavia.fawg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.receivers.IntentReceiver;
import com.dradetia.core.util.SettingsStore;
import com.obvavia.fawg.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import localserver.LocalServer;

/**
 * The app's start in Robolectric (README, "Run the app"): starts the launcher activity, lets its
 * tasks finish, prints the text of each screen, dialog and popup, saves screenshots under
 * target/screens/ and follows the activities it starts. Options (system properties): instance
 * (the instance to pick, else the first), password (for a protected one), open (what to tap once
 * nothing else happens, e.g. "More,Teams": a menu row or any text, one after another; "Hint=text"
 * types the text into the field with that hint; a tap that changes only the screen it is on
 * prints what it then shows; "Back" goes back from a dialog or a screen), pictures (files
 * handed, one each time, to a screen that asks for a picture), set
 * (skin settings written before each new screen starts, e.g. "MenuType=0"), push (a pushed
 * message, delivered once the taps are done). A camera the app starts hands back a sample
 * picture; a screen that finishes hands its result back to the one that started it, which shows
 * again. The app's servers
 * (stubs/localserver) run on port 8089, where the bundled settings point, unless one runs there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	private final Set<View> seen = new HashSet<View>();
	private int shots;
	private LocalServer server;

	@Before
	public void startServer() {
		try {
			server = LocalServer.start(LocalServer.DEFAULT_PORT, new File(LocalServer.DEFAULT_FOLDER));
		} catch (IOException e) {
			System.out.println("(local server not started: " + e.getMessage() + ")");
		}
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void run() throws Exception {
		String instance = System.getProperty("instance", "");
		String password = System.getProperty("password", "");
		String push = System.getProperty("push", "");
		Deque<String> pictures = new ArrayDeque<String>();
		for (String picture : System.getProperty("pictures", "").split(",")) {
			if (!picture.trim().isEmpty()) {
				pictures.add(picture.trim());
			}
		}
		Deque<String> taps = new ArrayDeque<String>();
		for (String tap : System.getProperty("open", "").split(",")) {
			if (!tap.trim().isEmpty()) {
				taps.add(tap.trim());
			}
		}

		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Deque<Activity> callers = new ArrayDeque<Activity>();
		while (screen != null) {
			final Activity current = screen;
			boolean changed = AppDriver.waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null
					|| !seen.containsAll(AppDriver.windows()), taps.isEmpty() ? 10000 : 2000);
			if (!changed && taps.isEmpty() && !push.isEmpty()) {
				// The push service's broadcast of a pushed message.
				System.out.println("-> push " + push);
				screen.sendBroadcast(new android.content.Intent(IntentReceiver.ACTION_PUSH_RECEIVED)
						.setPackage(screen.getPackageName()).putExtra(IntentReceiver.EXTRA_ALERT, push));
				push = "";
				continue;
			}
			if (!changed && taps.isEmpty()) {
				break;
			}
			AppDriver.settle();

			for (View window : AppDriver.windows()) {
				if (!seen.add(window)) {
					continue;
				}
				Dialog dialog = ShadowDialog.getLatestDialog();
				boolean isDialog = dialog != null && dialog.getWindow().getDecorView() == window;
				show(window == screen.getWindow().getDecorView() ? screen.getClass().getName() : isDialog ? "dialog" : "popup", window);
				if (isDialog && dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
					ListView list = ((AlertDialog) dialog).getListView();
					AppDriver.waitUntil(() -> list.getAdapter() != null && list.getCount() > 0);
					String choice = instance.isEmpty() ? AppDriver.visibleText(list.getAdapter().getView(0, null, list)).get(0) : instance;
					System.out.println("-> choose " + choice);
					AppDriver.tap(list, choice);
				} else if (isDialog && window.findViewById(ResourceIds.Id.pass_text_entry) != null) {
					System.out.println("-> enter the password");
					((EditText) window.findViewById(ResourceIds.Id.pass_text_entry)).setText(password);
					((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					AppDriver.settle();
				}
			}

			if (shadowOf(screen).peekNextStartedActivity() != null) {
				android.content.Intent next = shadowOf(screen).peekNextStartedActivity();
				System.out.println("-> starts " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString()));
				android.content.Intent sent = next.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
				if (sent != null) {
					// A chooser: what it would send.
					System.out.println("   (sends " + sent.getType() + ": " + sent.getStringExtra(android.content.Intent.EXTRA_TEXT)
							+ (sent.getParcelableExtra(android.content.Intent.EXTRA_STREAM) != null ? " with " + sent.getParcelableExtra(android.content.Intent.EXTRA_STREAM) : "") + ")");
				}
				if (AppDriver.takePicture(screen)) {
					System.out.println("   (the camera stand-in hands back a sample picture)");
					continue;
				}
				if (!pictures.isEmpty() && AppDriver.handPicture(screen, new File(pictures.peek()))) {
					System.out.println("   (picks the picture " + pictures.poll() + ")");
					continue;
				}
				for (String setting : System.getProperty("set", "").split(";")) {
					if (setting.contains("=")) {
						SettingsStore.getSelectedSettings(screen).edit()
								.putString(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1)).commit();
					}
				}
				try {
					Activity started = AppDriver.follow(screen);
					if (started != null) {
						callers.push(screen);
					}
					screen = started;
				} catch (ClassNotFoundException e) {
					System.out.println("   (not in the build yet)");
					screen = null;
				}
			} else if (!changed && screen.isFinishing() && !callers.isEmpty()) {
				// A screen that finished hands its result to the one that started it, which shows again.
				Activity caller = callers.pop();
				System.out.println("-> back to " + caller.getClass().getName());
				screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
				AppDriver.returnResult(screen, caller);
				seen.remove(caller.getWindow().getDecorView());
				screen = caller;
			} else if (!changed) {
				String tap = taps.poll();
				java.util.List<View> windows = AppDriver.windows();
				View top = windows.get(windows.size() - 1);
				Dialog shown = ShadowDialog.getLatestDialog();
				if (tap.equals("Back")) {
					System.out.println("-> back");
					if (shown != null && shown.isShowing() && shown.getWindow().getDecorView() == top) {
						shown.cancel();
					} else {
						screen.onBackPressed();
					}
					AppDriver.settle();
				} else if (tap.contains("=")) {
					String hint = tap.substring(0, tap.indexOf('='));
					System.out.println("-> type " + tap.substring(hint.length() + 1) + " into " + hint);
					if (!AppDriver.type(top, hint, tap.substring(hint.length() + 1))) {
						System.out.println("   (no field " + hint + ")");
					}
				} else {
					System.out.println("-> tap " + tap);
					// The top window first; a dialog that a screen shows while it starts lies beneath
					// the screen's own window. The windows of the screens behind are left alone.
					boolean tapped = AppDriver.tap(top, tap);
					for (int i = windows.size() - 2; i >= 0 && !tapped; i--) {
						boolean behind = false;
						for (Activity caller : callers) {
							behind |= caller.getWindow().getDecorView() == windows.get(i);
						}
						tapped = !behind && AppDriver.tap(windows.get(i), tap);
					}
					if (!tapped) {
						System.out.println("   (nothing shows " + tap + ")");
					} else if (shadowOf(screen).peekNextStartedActivity() == null && AppDriver.windows().indexOf(top) == windows.size() - 1
							&& AppDriver.windows().size() == windows.size()) {
						System.out.println("   now: " + String.join(" | ", AppDriver.visibleText(top)));
						showWebPages(top);
					}
				}
			}
		}
	}

	private void show(String title, View view) throws Exception {
		shots++;
		System.out.println("== " + shots + ": " + title + " ==");
		for (String text : AppDriver.visibleText(view)) {
			System.out.println("  " + text);
		}
		showWebPages(view);
		File file = new File("target/screens/" + shots + "-" + title.substring(title.lastIndexOf('.') + 1) + ".png");
		AppDriver.screenshot(view, file);
		System.out.println("  (screenshot " + file + ")");
	}

	/**
	 * Robolectric's web views draw nothing: prints what each shown one was given, its address and
	 * text (of a pager, the current page's), once the layout has had a frame's time.
	 */
	private static void showWebPages(View view) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		printWebPages(view);
	}

	private static void printWebPages(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) view);
			AppDriver.waitUntil(() -> web.getLastLoadDataWithBaseURL() != null, 3000);
			ShadowWebView.LoadDataWithBaseURL data = web.getLastLoadDataWithBaseURL();
			String text = data == null ? "" : data.data.replaceAll("<img[^>]*src=\"([^\"]*)\"[^>]*>", " [image $1] ").replaceAll("(?s)<!--.*?-->|<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			System.out.println("  [web page " + (data != null ? data.baseUrl : web.getLastLoadedUrl()) + "] "
					+ (text.length() > 200 ? text.substring(0, 200) + "..." : text));
		} else if (view instanceof android.support.v4.view.ViewPager) {
			// The page laid out where the pager's scroll is headed (Robolectric does not animate it).
			android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page.getLeft() - pager.getPaddingLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
					printWebPages(page);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printWebPages(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
