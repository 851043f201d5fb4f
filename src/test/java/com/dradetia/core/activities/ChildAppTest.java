/*
 * Drives the app against a LocalServer on a free port. After CloudDirectory points at that server,
 * tapping the child row opens SubMainActivity, which reads its own "juniors" settings and shows a
 * row leading back. The test checks that the back key does not finish the child screen and that
 * the back row returns to a screen whose skin is "fawg". It then checks that picking an
 * unavailable event from the events list shows an error dialog, starts nothing and leaves the skin
 * unchanged. The finally block stops the server even when an assertion fails.
 */
package com.dradetia.core.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dradetia.core.models.Instance;
import com.dradetia.core.util.SettingsStore;
import com.obvavia.fawg.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import localserver.LocalServer;

@RunWith(AppTestRunner.class)
public class ChildAppTest {

	@Test
	public void childAppOpensWithItsOwnDatabaseAndReturnsAndAMissingOneIsRefused() throws Exception {
		// Port 0 asks for any free port; getPort gives the one chosen, and it is written into
		// CloudDirectory below.
		LocalServer server = LocalServer.start(0, new File(LocalServer.DEFAULT_FOLDER));
		try {
			Activity main = AppDriver.startMainScreen("Spring Games");
			SettingsStore.loadSettings(main, "fawg").edit()
					.putString("CloudDirectory", "http://localhost:" + server.getPort() + "/").commit();
			// waitUntil retries the tap until the menu row has been built.
			assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(main.findViewById(android.R.id.content), "Junior Games")));

			// follow needs a started intent, so the test first waits until the tap has queued one.
			assertTrue(AppDriver.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
			Activity child = AppDriver.follow(main);
			assertEquals("com.obvavia.fawg.activities.SubMainActivity", child.getClass().getName());
			View content = child.findViewById(android.R.id.content);
			assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(content).contains("Back to Spring Games")));
			assertTrue(AppDriver.visibleText(content).contains("Junior Schedule"));
			assertFalse(AppDriver.visibleText(content).contains("Change Event"));
			// The child screen reads its own "juniors" settings, in which instance 1 is selected.
			assertEquals(1, Instance.getSelectedInstanceId(SettingsStore.loadSettings(child, "juniors")));
			child.onBackPressed();
			// The back key is consumed on the child screen; only the back row leaves it.
			assertFalse(child.isFinishing());

			assertTrue(AppDriver.tap(content, "Back to Spring Games"));
			Activity home = AppDriver.follow(child);
			// Coming back restores the parent's "fawg" skin.
			assertEquals("fawg", SettingsStore.getSelectedSkin(home));
			View homeContent = home.findViewById(android.R.id.content);
			assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(homeContent, "More Events")));

			Activity list = AppDriver.follow(home);
			View listContent = list.findViewById(android.R.id.content);
			assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(listContent).contains("Winter Cup")));
			assertTrue(AppDriver.tap(listContent, "Winter Cup"));
			assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& AppDriver.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("error")));
			// Nothing was started: the refused event leaves the list showing and the skin still at
			// "fawg".
			assertNull(shadowOf(list).getNextStartedActivity());
			assertEquals("fawg", SettingsStore.getSelectedSkin(list));
		} finally {
			server.stop();
		}
	}
}
