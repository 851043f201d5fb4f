package com.obvavia.fawg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dradetia.core.ResourceIds;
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
 * prints what it then shows), set
 * (skin settings written before each new screen starts, e.g. "MenuType=0"). The app's servers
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
		Deque<String> taps = new ArrayDeque<String>();
		for (String tap : System.getProperty("open", "").split(",")) {
			if (!tap.trim().isEmpty()) {
				taps.add(tap.trim());
			}
		}

		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		while (screen != null) {
			final Activity current = screen;
			boolean changed = AppDriver.waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null
					|| !seen.containsAll(AppDriver.windows()), taps.isEmpty() ? 10000 : 2000);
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
				for (String setting : System.getProperty("set", "").split(";")) {
					if (setting.contains("=")) {
						SettingsStore.loadSettings(screen, SettingsStore.getSelectedSkin(screen)).edit()
								.putString(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1)).commit();
					}
				}
				try {
					screen = AppDriver.follow(screen);
				} catch (ClassNotFoundException e) {
					System.out.println("   (not in the build yet)");
					screen = null;
				}
			} else if (!changed) {
				String tap = taps.poll();
				java.util.List<View> windows = AppDriver.windows();
				View top = windows.get(windows.size() - 1);
				if (tap.contains("=")) {
					String hint = tap.substring(0, tap.indexOf('='));
					System.out.println("-> type " + tap.substring(hint.length() + 1) + " into " + hint);
					if (!AppDriver.type(top, hint, tap.substring(hint.length() + 1))) {
						System.out.println("   (no field " + hint + ")");
					}
				} else {
					System.out.println("-> tap " + tap);
					if (!AppDriver.tap(top, tap)) {
						System.out.println("   (nothing shows " + tap + ")");
					} else if (shadowOf(screen).peekNextStartedActivity() == null && AppDriver.windows().indexOf(top) == windows.size() - 1
							&& AppDriver.windows().size() == windows.size()) {
						System.out.println("   now: " + String.join(" | ", AppDriver.visibleText(top)));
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
		File file = new File("target/screens/" + shots + "-" + title.substring(title.lastIndexOf('.') + 1) + ".png");
		AppDriver.screenshot(view, file);
		System.out.println("  (screenshot " + file + ")");
	}
}
