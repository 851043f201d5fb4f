/*
 * Shows the main menu as a list, and holds static helpers that HomeFragment also uses.
 * createMenuAdapter builds the skin-coloured adapter, and createMenuLoader builds a CursorLoader
 * for the selected instance's menu rows. reportTap forwards a tapped row to the activity. The
 * adapter is created before initLoader runs, because the loader callbacks swap their cursors into
 * it.
 */
package com.dradetia.core.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.activities.callbacks.EventListener;
import com.dradetia.core.adapters.MenuItemAdapter;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.SettingsStore;

/**
 * The main menu as a list: the top-level MenuItems rows of the selected instance. A tap is
 * reported to the activity, an EventListener, with the row's Type, _id, Name and Custom.
 */
public class ListFragment extends android.support.v4.app.ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private MenuItemAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = createMenuAdapter(this, 0);
		setListAdapter(adapter);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		reportTap(this, (Cursor) adapter.getItem(position));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return createMenuLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	/**
	 * The menu rows in the layout mode of the page (0 list, 1 grid), coloured by the skin's
	 * MenuTextColor and MenuCellColor, with images from the skin folder.
	 */
	static MenuItemAdapter createMenuAdapter(android.support.v4.app.Fragment page, int layoutMode) {
		// The host activity must be a BaseFragmentActivity, which supplies the skin path pattern;
		// any other activity makes this cast throw ClassCastException. The colour defaults apply
		// when the skin sets no MenuTextColor or MenuCellColor.
		BaseFragmentActivity activity = (BaseFragmentActivity) page.getActivity();
		SettingsStore settings = SettingsStore.getSelectedSettings(activity);
		return new MenuItemAdapter(activity, null, layoutMode,
				ColorUtils.parseColor(settings.getString("MenuTextColor", "FFFFFFFF")),
				ColorUtils.parseColor(settings.getString("MenuCellColor", "00000000")),
				activity.getSkinPathPattern());
	}

	static Loader<Cursor> createMenuLoader(android.support.v4.app.Fragment page) {
		SettingsStore settings = SettingsStore.getSelectedSettings(page.getActivity());
		// The menuitems_uri resource is a format string filled with the package name first and the
		// selected instance id second. The loader passes no selection, so only the URI narrows the
		// rows, and menuitems_sort orders them.
		String uri = String.format(page.getString(ResourceIds.String.menuitems_uri), page.getActivity().getPackageName(),
				Instance.getSelectedInstanceId(settings));
		return new CursorLoader(page.getActivity(), android.net.Uri.parse(uri),
				page.getResources().getStringArray(ResourceIds.Projection.menuitems_projection), null, null,
				page.getString(ResourceIds.String.menuitems_sort));
	}

	/**
	 * The cursor must already sit on the tapped row and carry the Type, _id, Name and Custom
	 * columns. The host activity must implement EventListener. The second argument to onEvent is
	 * always 0 from the menu.
	 */
	static void reportTap(android.support.v4.app.Fragment page, Cursor row) {
		((EventListener) page.getActivity()).onEvent(row.getInt(row.getColumnIndex("Type")), 0,
				row.getLong(row.getColumnIndex("_id")), row.getString(row.getColumnIndex("Name")),
				row.getString(row.getColumnIndex("Custom")));
	}
}
