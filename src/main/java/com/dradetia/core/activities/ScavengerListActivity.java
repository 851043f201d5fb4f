package com.dradetia.core.activities;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.adapters.ScavengerListAdapter;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.DisplayUtils;

import java.lang.ref.WeakReference;

/**
 * The scavenger hunt's items with their points and the completed stamp, under the score and the
 * goal (ScavengerThreshold, or the hunt's total points when it is 0). A tap opens the item with
 * its id and its position in the list. The list and the score are read again on every resume, so
 * they show what the item screen changed.
 */
public class ScavengerListActivity extends BaseScavengerActivity {

	private ScavengerListAdapter adapter;
	private TextView scoreView;
	private TextView goalView;
	private TextView goalLabelView;
	private TextView emptyView;
	private boolean destroyed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("Scavenger List");
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.scavenger_list);

		setupScreen(ResourceIds.Id.scavenger_list_layout_root, "back_list.png", getPageTitle(ResourceIds.String.scavenger_title));

		int textColor = getSkinColor("TextColor");
		scoreView = (TextView) findViewById(ResourceIds.Id.scavenger_list_score);
		goalView = (TextView) findViewById(ResourceIds.Id.scavenger_list_goal);
		goalLabelView = (TextView) findViewById(ResourceIds.Id.scavenger_list_goal_label);
		for (TextView view : new TextView[] { scoreView, goalView, goalLabelView,
				(TextView) findViewById(ResourceIds.Id.scavenger_list_score_label) }) {
			view.setTextColor(textColor);
		}
		emptyView = (TextView) findViewById(ResourceIds.Id.scavenger_list_loading);
		emptyView.setTextColor(textColor);

		adapter = new ScavengerListAdapter(this, null, getSettings(), getResources(), getSkinName());
		ListView list = (ListView) findViewById(ResourceIds.Id.scavenger_list_list);
		list.setEmptyView(emptyView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "ScavengerItemActivity"));
				intent.putExtra("com.dradetia.id", id);
				intent.putExtra("com.dradetia.pos", position);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		int threshold = getSettings().getInt("ScavengerThreshold", 0);
		scoreView.setText(String.format("%,d", getSettings().getInt("ScavengerScore", 0)));
		if (threshold == 0) {
			goalLabelView.setText("Max Points: ");
			threshold = DisplayUtils.getMaxScore();
		}
		goalView.setText(String.format("%,d", threshold));

		Resources resources = getResources();
		new ListQueryHandler(this).startQuery(0, null,
				Uri.parse(String.format(resources.getString(ResourceIds.String.scavenger_list_uri), getPackageName(),
						Instance.getSelectedInstanceId(getSettings()))),
				resources.getStringArray(ResourceIds.Projection.scavenger_list_projection), null, null,
				resources.getString(ResourceIds.String.scavenger_list_sort));
	}

	/**
	 * Shows the items read; an empty hunt says that the event has none.
	 */
	private void setCursor(Cursor cursor) {
		adapter.changeCursor(cursor);
		emptyView.setText(ResourceIds.String.scavenger_not_enabled);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		adapter.changeCursor(null);
		super.onDestroy();
	}

	/**
	 * Holds the screen weakly, so that a late result for a closed screen is closed and dropped.
	 */
	private static class ListQueryHandler extends AsyncQueryHandler {
		private final WeakReference<ScavengerListActivity> activityRef;

		ListQueryHandler(ScavengerListActivity activity) {
			super(activity.getContentResolver());
			activityRef = new WeakReference<ScavengerListActivity>(activity);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			ScavengerListActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing() || activity.destroyed) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			activity.setCursor(cursor);
		}
	}
}
