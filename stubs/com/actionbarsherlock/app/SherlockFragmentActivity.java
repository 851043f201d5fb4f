/* Stand-in for ActionBarSherlock's SherlockFragmentActivity: a support-v4 FragmentActivity whose
 * action bar and options menu are the platform ones, seen through the Sherlock-typed wrappers that
 * the project's activities use and override. */
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class SherlockFragmentActivity extends FragmentActivity {
	private ActionBar supportActionBar;
	private Menu supportMenu;

	public ActionBar getSupportActionBar() {
		if (supportActionBar == null) {
			supportActionBar = new ActionBar(this);
		}
		return supportActionBar;
	}

	public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
		setProgressBarIndeterminateVisibility(visible);
	}

	/** Hands the platform menu on to the Sherlock-typed method. */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		supportMenu = new Menu(menu);
		return onCreateOptionsMenu(supportMenu);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/** Hands the platform item on to the Sherlock-typed method, reusing the wrapper made by add(). */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		MenuItem wrapped = supportMenu != null ? supportMenu.wrap(item) : new MenuItem(item);
		return onOptionsItemSelected(wrapped);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
