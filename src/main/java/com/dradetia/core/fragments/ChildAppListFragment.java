/*
 * A list fragment that shows the child menu items of one parent within the selected instance. The
 * items are loaded from a content provider with a CursorLoader and drawn by a skinned
 * CursorListAdapter. The hosting activity must implement EventListener, and a click passes the
 * row's Type, Name and Custom columns to it. setParentId must be called before onActivityCreated
 * first creates the loader, since the query URI is built from parentId at that point. A later
 * change takes effect on the next restart, which happens on each resume after the first.
 */
package com.dradetia.core.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.EventListener;
import com.dradetia.core.adapters.CursorListAdapter;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.FileUtils;

public class ChildAppListFragment extends BaseDataFragment 
	implements LoaderManager.LoaderCallbacks<Cursor> {
	
	protected long selectedInstanceId;	
	protected CursorListAdapter adapter;
	/**
	 * True until the first onResume, so that resume does not restart the loader that
	 * onActivityCreated has just started.
	 */
	private boolean firstLoad = true;
	private long parentId;
	private EventListener itemSelectedListener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// The cast is rethrown with a message that names the activity lacking the interface.
			itemSelectedListener = (EventListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() 
					+ " must implement EventListener");
		}
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The list view built by the superclass is placed inside the inflated wrapper. Index 1
		// keeps it after the wrapper's first child, and the BELOW rule lays it out under the
		// list_filters view.
		View view = super.onCreateView(inflater, container,	savedInstanceState);
		RelativeLayout wrapper = 
				(RelativeLayout) inflater.inflate(ResourceIds.Layout.data_list_fragment, container, false);
		RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, ResourceIds.Id.list_filters);
		wrapper.addView(view, 1, params);
		return wrapper;
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Resources res = getResources();
		ListView listview = getListView();
		
		listview.setDivider(new ColorDrawable(
			ColorUtils.parseColor(getSettings().getString("DividerColor", "00000000"))));
		listview.setDividerHeight(res.getDimensionPixelSize(ResourceIds.Dimen.data_list_divider));
		listview.setSelector(android.R.color.transparent);		
		listview.setCacheColorHint(res.getColor(android.R.color.transparent));
		listview.setClickable(true);
		listview.setFocusable(true);
		listview.setItemsCanFocus(true);
		listview.setFastScrollEnabled(true);
		
		listview.setOverscrollFooter(null);
		
		// The list's empty view is cast to TextView here and styled from settings and resources;
		// setEmptyText blanks its text first.
		setEmptyText("");
		TextView empty = (TextView) listview.getEmptyView();
		empty.setTextColor(ColorUtils.parseColor(getSettings().getString("DataListEmptyText", "000000")));
		empty.setTextAppearance(getActivity(), ResourceIds.Style.data_list_empty_text);
		empty.setBackgroundResource(android.R.color.transparent);
		empty.setPadding(25, 25, 25, 25);
		empty.setGravity(android.view.Gravity.CENTER);

		// This defaults to -1 when no instance is stored, and it is read only here, so a restart
		// reuses the same value.
		selectedInstanceId = getSettings().getLong("Selected_InstanceID", -1);

		StringBuilder sb = new StringBuilder(FileUtils.getDirectory(getActivity(), "skins", false).getPath());
		sb.append("/");
		sb.append(getSkinName());
		sb.append("/%1$s");
		
		adapter = new CursorListAdapter(getActivity(), null, getSkinName(), 
				ColorUtils.parseColor(getSettings().getString("CellColor", "00000000")),
				ColorUtils.parseColor(getSettings().getString("PressedColor", "00000000")));
		
		setListAdapter(adapter);		
		// The list stays hidden until onLoadFinished shows it. Loader id 0 is the only id that
		// onCreateLoader and showCursor handle.
		setListShown(false);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onResume() {	
		super.onResume();
		
		// Skip the reload on the first resume, the loader was just started
		if(firstLoad)
			firstLoad = false;
		else
			reloadData();			
	}
	
	public void setParentId(long parentId){
		this.parentId = parentId;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {		
		Cursor cursor = adapter.getCursor();
		// The cursor is moved to the clicked row before its columns are read.
		cursor.moveToPosition(position);
		
		itemSelectedListener.onEvent(cursor.getInt(cursor.getColumnIndex("Type")), position,
					id, cursor.getString(cursor.getColumnIndex("Name")),
					cursor.getString(cursor.getColumnIndex("Custom")));
	}	
	
	private void reloadData(){			
		// Restarting only while the fragment is added guards getLoaderManager and the list, which
		// both need the activity.
		if(isAdded()){			
			setListShown(false);
			getLoaderManager().restartLoader(0, null, this);		
		}			
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Resources res = getResources();		
		Loader<Cursor> loader = null;
		
		switch(id){
			case 0:
				// The URI template's placeholders are filled with the package name,
				// selectedInstanceId and parentId, in that order. No selection is passed, so which
				// rows come back depends on the URI alone.
				loader = new CursorLoader(getActivity(),             
		                Uri.parse(String.format(res.getString(ResourceIds.String.menuitems_submenu_uri),
		                		getActivity().getPackageName(), selectedInstanceId, parentId)),             
		                res.getStringArray(ResourceIds.Projection.menuitems_projection),                              
		                null,                              
		                null,
		                res.getString(ResourceIds.String.menuitems_submenu_sort));
				
				break;					
		}
		
		// Null is returned for any id other than 0.
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		showCursor(loader, cursor);
	}	
	
	public void showCursor(Loader<Cursor> loader, Cursor cursor) {
		
		switch(loader.getId()){			
		case 0:
			adapter.swapCursor(cursor);	

			// The list is shown with animation only while the fragment is resumed; a load
			// finishing earlier shows it without one.
			if(isResumed()){
				setListShown(true);
			}
			else{				
				setListShownNoAnimation(true);
			}
	        break;			
		}					
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears the adapter's reference to the cursor the loader is discarding.
		adapter.swapCursor(null);
	}	
}
