package com.dradetia.core.activities;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.adapters.UrlFragmentAdapter;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.ViewPager;

import java.io.File;
import java.io.IOException;

public class ImageViewerActivity extends BaseFragmentActivity {

	/**
	 * Set in onCreateOptionsMenu. The page listener uses these items, so the menu must exist
	 * before a page change.
	 */
	private MenuItem leftItem;
	private MenuItem rightItem;
	private ViewPager pager;
	private UrlFragmentAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setFlurryEventName("Image Viewer");
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.Layout.image_viewer);
		
		Resources resources = getResources();
		setRootView((View)findViewById(ResourceIds.Id.image_viewer_layout_root));
		
		Bundle bundle = getIntent().getExtras();
		// Lists a folder below images in the app's assets; for example, folder cats gives
		// images/cats. The extras must not be null.
		String assetPath = "images/" + bundle.getString("com.dradetia.folder_name");
		MatrixCursor mc = new MatrixCursor(new String[]{"url"});
		
		try
		{
			String[] photos = getAssets().list(assetPath);
			for (int i = 0; i < photos.length; i++)
			{
				mc.addRow(new Object[]{"file:///android_asset/" + assetPath + File.separator + photos[i]});
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			Toast.makeText(this, ResourceIds.String.crash_toast_text, Toast.LENGTH_LONG).show();
			finish();
			// The return skips the setup below and leaves pager null, which onDestroy checks.
			return;
		}
		
		pagerAdapter = new UrlFragmentAdapter(getSupportFragmentManager(), mc);
	
		pager = (ViewPager) findViewById(ResourceIds.Id.pager);
		pager.setAdapter(pagerAdapter); 
		pager.setPagingEnabled(false);
		pager.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page)
			{
				// For example, with 3 images, page 0 disables previous, page 2 disables next, and
				// page 1 enables both.
				leftItem.setEnabled(page > 0);
				rightItem.setEnabled(page < pagerAdapter.getCount() - 1);
			}
		});
		
		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if(!SettingsStore.isEnabled(AppFlags.HideTitles))
		{
            if (bundle.getString("com.dradetia.pagetitle")!=null)
            {
                getSupportActionBar().setTitle(bundle.getString("com.dradetia.pagetitle"));
                getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF000000")));
            }
            else
            {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
		}
		else
		{
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		SharedPreferences webViewSettings = getSharedPreferences("WebViewSettings", MODE_PRIVATE);
		// The stored count defaults to 1 and is set to 0 on the first visit; nothing else in this
		// class reads it.
		int tapCount = webViewSettings.getInt("double_tap_toast_count", 1);
		
		if(tapCount > 0)
		{
			webViewSettings.edit().putInt("double_tap_toast_count", 0).commit();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Five skin images set the button's states, and the left and right buttons use matching
		// file sets.
		ButtonDrawable leftDrawable = new ButtonDrawable(this, getSkinPathPattern(), "button_title_left.png", "button_title_left_pressed.png", "button_title_left.png", "button_title_left.png", "button_title_left_pressed.png");
		leftItem = menu.add(0, ResourceIds.Id.page_left_action_item, 0, "Previous Page");
		leftItem.setIcon(leftDrawable);
        leftItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		ButtonDrawable rightDrawable = new ButtonDrawable(this, getSkinPathPattern(), "button_title_right.png", "button_title_right_pressed.png", "button_title_right.png", "button_title_right.png", "button_title_right_pressed.png");
		rightItem = menu.add(0, ResourceIds.Id.page_right_action_item, 0, "Next Page");
		rightItem.setIcon(rightDrawable);
		rightItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true; only an unknown item sets it false.
		boolean handled = true;

		if (item.getItemId() == android.R.id.home)
		{
			// Leave activity
			finish();
		}
		else if (item.getItemId() == ResourceIds.Id.page_left_action_item)
		{
			// Moves one page, after which the listener updates which items are enabled.
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		}
		else if (item.getItemId() == ResourceIds.Id.page_right_action_item)
		{
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
		else
		{
			handled = false;
		}
		
		return handled;
	}
	
	@Override
	protected void onDestroy()
	{
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		
		// The null check covers the early return in onCreate.
		if (pager != null)
		{
			pager.setAdapter(null);
		}
		pager = null;
		
		super.onDestroy();
		SQLiteDatabase.releaseMemory();
	}
}
