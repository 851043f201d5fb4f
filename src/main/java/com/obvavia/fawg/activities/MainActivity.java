/*
 * Extends the core main activity; handleMenuAction passes every menu action straight to the
 * superclass.
 */
package com.obvavia.fawg.activities;

public class MainActivity extends com.dradetia.core.activities.MainActivity {

	@Override
	protected void handleMenuAction(int action, long submenuId, String name,
			String data) {
		super.handleMenuAction(action, submenuId, name, data);
	}
}
