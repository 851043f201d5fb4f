package com.dradetia.core.activities;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.views.MapView;

public class MapActivity extends BaseFragmentActivity
{
	public MapView mapView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setFlurryEventName("Browse Map");
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.map_activity);
        
        setRootView((View) findViewById(ResourceIds.Id.map_activity_layout_root));
		
		FrameLayout mapLayout = (FrameLayout) findViewById(ResourceIds.Id.map_fragment_container);
		if(mapLayout != null) {
			// The map view is built on every start, a recreation too, when the layout has the
			// container. The intent must carry the map extras.
			mapView = new MapView(this, getSettings(), getSupportFragmentManager(), getIntent().getExtras().getString("com.dradetia.map"), getIntent().getExtras().getString("com.dradetia.locationName") , false);
			mapLayout.addView(mapView);
		}
	}

	@Override
	protected void onDestroy()
	{
		DisplayUtils.unbindDrawables(getRootView());
        setRootView(null);
        
		super.onDestroy();
		SQLiteDatabase.releaseMemory();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// No map view without the container.
		if (mapView != null) {
			mapView.clearWebCache();
		}
	}
}
