/*
 * The grid form of the main menu reuses ListFragment's static helpers for its adapter, loader and
 * tap handling, so the grid and the list show and report the same rows. onActivityCreated creates
 * the adapter before starting loader 0, because onLoadFinished and onLoaderReset swap cursors into
 * that adapter. A tap hands the adapter's row at that position to ListFragment.reportTap.
 */
package com.dradetia.core.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.adapters.MenuItemAdapter;

/**
 * The main menu as a grid of the skin's menu images, the same rows as ListFragment. A tap is
 * reported to the activity, an EventListener.
 */
public class HomeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	private MenuItemAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResourceIds.Layout.menu_grid_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Layout mode 1 asks the adapter for grid cells. The adapter starts without a cursor and
		// shows nothing until onLoadFinished supplies one.
		adapter = ListFragment.createMenuAdapter(this, 1);
		GridView grid = (GridView) getView().findViewById(ResourceIds.Id.main_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListFragment.reportTap(this, (Cursor) adapter.getItem(position));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return ListFragment.createMenuLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter drops its cursor so that it keeps no reference once the loader has discarded
		// it.
		adapter.swapCursor(null);
	}
}
