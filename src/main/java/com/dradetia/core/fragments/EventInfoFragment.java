package com.dradetia.core.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.adapters.EventAdapter;
import com.dradetia.core.holders.FeedViewHolder;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.StringUtils;

/**
 * Data list controller.
 *
 */
public class EventInfoFragment extends BaseDataFragment implements LoaderManager.LoaderCallbacks {

	/**
	 * -1 means no row is selected; a saved selection is restored into the detail pane only when
	 * this differs from -1.
	 */
	private long					selectedId			= -1;
	private long					selectedInstanceId;
	private int						selectedPosition	= 0;
	private EventAdapter			adapter;
	private boolean					detailPaneShown;

	/**
	 * Create the event info fragment.
	 */
	public EventInfoFragment() {
		setLayoutId(ResourceIds.Layout.event_info_fragment);
	}

	/**
	 * Create the fragment and set the instance ID.
	 * 
	 * @param instanceId	instance id of the data row
	 * @return	fragment
	 */
	public static EventInfoFragment newInstance(long instanceId) {
		final EventInfoFragment fragment = new EventInfoFragment();

		// Supply index input as an argument.
		final Bundle args = new Bundle();
		// The same key is read back by getInstanceId and used as the extra name when the
		// single-pane activity is started.
		args.putLong("com.dradetia.id", instanceId);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Get the instance ID.
	 * 
	 * @return	instance identification
	 */
	public long getInstanceId() {
		// Returns -1 when no argument was supplied; the result is formatted into the loader URI
		// either way.
		return getArguments().getLong("com.dradetia.id", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = super.onCreateView(inflater, container, savedInstanceState);

		final RelativeLayout wrapper = (RelativeLayout) inflater.inflate(getLayoutId(), container, false);
		// The base view fills the wrapper, and the wrapper is what the fragment returns as its
		// root.
		wrapper.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		return wrapper;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Resources res = getResources();
		final ListView listView = getListView();

		listView.setDivider(new ColorDrawable(res.getColor(ResourceIds.Color2.event_info_divider)));
		listView.setDividerHeight(res.getDimensionPixelSize(ResourceIds.Dimen.event_info_divider));
		listView.setBackgroundColor(res.getColor(ResourceIds.Color2.event_info_background));
		listView.setSelector(android.R.color.transparent);
		listView.setCacheColorHint(res.getColor(android.R.color.transparent));
		listView.setClickable(true);
		listView.setFocusable(true);
		listView.setItemsCanFocus(true);
		listView.setFastScrollEnabled(true);
		listView.setOverscrollFooter(null);

		// Read before initLoader, because onCreateLoader formats this value into the query URI.
		selectedInstanceId = getSettings().getLong("Selected_InstanceID", -1);

		adapter = createAdapter();
		setListAdapter(adapter);
		setListShown(false);

		final View detailsFrame = getActivity().findViewById(ResourceIds.Id.detail_fragment);
		// Two-pane mode applies only when the activity layout holds a visible detail container;
		// otherwise selecting a row starts a separate activity.
		detailPaneShown = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

		// A saved position and id take precedence over the defaults of 0 and -1.
		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt("curChoice", 0);
			selectedId = savedInstanceState.getLong("curID", -1);
		}

		if (detailPaneShown) {
			// Highlight the selection in the list and show it in the detail pane.
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// selectItem is passed a null view here, which it never reads.
			if (selectedId != -1)
				selectItem(null, selectedId, selectedPosition);
		}

		// Started last so the adapter, selectedInstanceId and detailPaneShown are all set before
		// the loader callbacks run.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("curChoice", selectedPosition);
		outState.putLong("curID", selectedId);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows with a URL open the link; rows with a nonzero detailId do nothing here; only rows
		// with detailId 0 are selected.
		final FeedViewHolder vh = (FeedViewHolder) v.getTag();
		if (!StringUtils.isEmpty(vh.linkUrl)) {
			DisplayUtils.openUrl(getActivity(), vh.linkUrl);
		} else if (vh.detailId == 0) {
			selectItem(v, id, position);
		}
	}

	/**
	 * Select/activate an item, update the list accordingly, and start the correct detail
	 * activity if the detail is in a separate activity (single pane layout)
	 * 
	 * @param view		view selected
	 * @param id		database identification
	 * @param position	position in the list
	 */
	private void selectItem(View view, long id, int position) {
		selectedPosition = position;
		selectedId = id;
		if (detailPaneShown) {
			// We can display everything in-place with fragments, so update
			// the list to highlight the selected item and show the data.
			getListView().setItemChecked(position, true);

			EventInfoFragment f = (EventInfoFragment) getFragmentManager().findFragmentById(
				ResourceIds.Id.detail_fragment);
			// The detail fragment is replaced only when it is absent or shows another id, so
			// reselecting the same row starts no new transaction.
			if ((null == f) || (f.getInstanceId() != id)) {
				f = EventInfoFragment.newInstance(id);

				final FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(ResourceIds.Id.detail_fragment, f);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
		} else {
			// Otherwise launch a new activity to display the selected event.
			final Intent intent = new Intent();
			// For package x.y this names x.y.activities.EventInfoActivity.
			intent.setClassName(getActivity().getPackageName(), new StringBuilder(
					getActivity().getPackageName()).append(".activities.EventInfoActivity").toString());
			intent.putExtra("com.dradetia.id", selectedId);
			startActivity(intent);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		final android.content.res.Resources res = getActivity().getResources();
		// The URI format takes three values in order: package name, selected instance id, then
		// this fragment's instance id.
		return new CursorLoader(getActivity(), Uri.parse(String.format(
			res.getString(ResourceIds.String.event_info_uri),
				getActivity().getPackageName(), selectedInstanceId, getInstanceId())),
					res.getStringArray(ResourceIds.Projection.event_info_projection), null, null,
						res.getString(ResourceIds.String.event_info_sort));
	}

	/**
	 * Swap in the loaded cursor and show the list.
	 * 
	 * @param loader	loader that loaded the cursor
	 * @param data		data returned by the loader
	 */
	public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
		// A non-empty cursor replaces any restored selection with its first row's _id; an empty
		// cursor keeps the previous value.
		if (data.moveToFirst())
			selectedId = data.getLong(data.getColumnIndex(BaseColumns._ID));

		adapter.swapCursor(data);

		if (detailPaneShown)
			selectItem(null, selectedId, selectedPosition);

		// Animate the list in only while resumed; otherwise show it at once.
		if (isResumed())
			setListShown(true);
		else
			setListShownNoAnimation(true);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		switch (loader.getId()) {
			case 0:
				// Drops the adapter's cursor when the loader is reset.
				adapter.swapCursor(null);
				break;
		}
	}

	/**
	 * Create the event adapter.
	 * 
	 * @return	cursor adapter
	 */
	protected EventAdapter createAdapter() {
		return new EventAdapter(getActivity(), null);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}
}
