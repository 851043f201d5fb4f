package com.dradetia.core.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.obvavia.fawg.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuRowsOpenTheirScreenASubmenuAndTheInstancePicker() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		View content = main.findViewById(android.R.id.content);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.rows(content).containsAll(
				Arrays.asList("Schedule", "Food and Drink", "More", "Visitor Info", "Settings", "Change Event"))));

		assertTrue(AppDriver.tap(content, "Schedule"));
		assertEquals("com.obvavia.fawg.activities.DataListActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		assertTrue(AppDriver.tap(content, "More"));
		List<View> windows = AppDriver.windows();
		assertEquals(Arrays.asList("Teams", "Sponsors"), AppDriver.visibleText(windows.get(windows.size() - 1)));

		assertTrue(AppDriver.tap(windows.get(windows.size() - 1), "Sponsors"));
		assertEquals("com.obvavia.fawg.activities.DataListActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		assertTrue(AppDriver.tap(content, "Change Event"));
		AlertDialog picker = (AlertDialog) AppDriver.waitForDialog(null);
		assertTrue(AppDriver.waitUntil(() -> picker.getListView().getCount() == 2));
	}
}
