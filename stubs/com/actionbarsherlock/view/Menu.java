/* Stand-in for ActionBarSherlock's Menu: wraps the platform options menu; the project only adds
 * items to it. */
package com.actionbarsherlock.view;

import java.util.HashMap;
import java.util.Map;

public class Menu {
	private final android.view.Menu menu;
	private final Map<android.view.MenuItem, MenuItem> items = new HashMap<android.view.MenuItem, MenuItem>();

	public Menu(android.view.Menu menu) {
		this.menu = menu;
	}

	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		return wrap(menu.add(groupId, itemId, order, title));
	}

	/** The wrapper for a platform item of this menu, the same object each time. */
	public MenuItem wrap(android.view.MenuItem item) {
		MenuItem wrapped = items.get(item);
		if (wrapped == null) {
			wrapped = new MenuItem(item);
			items.put(item, wrapped);
		}
		return wrapped;
	}
}
