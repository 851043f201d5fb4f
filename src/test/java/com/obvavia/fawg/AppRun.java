package com.obvavia.fawg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obvavia.fawg.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's start in Robolectric (README, "Run the app"): starts the launcher activity, lets its
 * tasks finish, prints each screen's and dialog's text, saves screenshots under target/screens/
 * and follows the activities it starts. Options (system properties): instance (the instance to
 * pick, else the first) and password (for a protected one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	private int shots;

	@Test
	public void run() throws Exception {
		String instance = System.getProperty("instance", "");
		String password = System.getProperty("password", "");

		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog handled = null;
		while (screen != null) {
			final Activity current = screen;
			AppDriver.waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null
					|| (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
			AppDriver.settle();
			show(screen.getClass().getName(), screen.getWindow().getDecorView());

			Dialog dialog = ShadowDialog.getLatestDialog();
			while (dialog != null && dialog != handled && dialog.isShowing() && shadowOf(screen).peekNextStartedActivity() == null) {
				handled = dialog;
				View content = dialog.getWindow().getDecorView();
				show("dialog", content);
				if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
					ListView list = ((AlertDialog) dialog).getListView();
					AppDriver.waitUntil(() -> list.getAdapter() != null && list.getCount() > 0);
					String choice = instance.isEmpty() ? AppDriver.visibleText(list.getAdapter().getView(0, null, list)).get(0) : instance;
					System.out.println("-> choose " + choice);
					AppDriver.clickRow(list, choice);
				} else if (dialog instanceof AlertDialog && content.findViewById(com.dradetia.core.ResourceIds.Id.pass_text_entry) != null) {
					System.out.println("-> enter the password");
					((EditText) content.findViewById(com.dradetia.core.ResourceIds.Id.pass_text_entry)).setText(password);
					((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					AppDriver.settle();
				}
				dialog = AppDriver.waitForDialog(handled);
			}

			if (shadowOf(screen).peekNextStartedActivity() != null) {
				System.out.println("-> starts " + shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
			}
			try {
				screen = AppDriver.follow(screen);
			} catch (ClassNotFoundException e) {
				System.out.println("   (not in the build yet)");
				screen = null;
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
