/* Stand-in for ActionBarSherlock's MenuItem: wraps a platform menu item and passes each call on. */
package com.actionbarsherlock.view;

import android.graphics.drawable.Drawable;

public class MenuItem {
	public static final int SHOW_AS_ACTION_ALWAYS = android.view.MenuItem.SHOW_AS_ACTION_ALWAYS;

	private final android.view.MenuItem item;

	public MenuItem(android.view.MenuItem item) {
		this.item = item;
	}

	public int getItemId() {
		return item.getItemId();
	}

	public MenuItem setIcon(Drawable icon) {
		item.setIcon(icon);
		return this;
	}

	public MenuItem setEnabled(boolean enabled) {
		item.setEnabled(enabled);
		return this;
	}

	public void setShowAsAction(int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	/** Takes the platform ActionProvider, so a provider such as android.widget.ShareActionProvider fits. */
	public MenuItem setActionProvider(android.view.ActionProvider provider) {
		item.setActionProvider(provider);
		return this;
	}
}
