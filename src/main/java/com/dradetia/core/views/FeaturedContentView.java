/*
 * A paging carousel of featured items fed by a cursor from a LoaderManager. It advances one page
 * every five seconds and also has left and right buttons and a circle indicator. init must be
 * called once: it inflates the layout, wires the adapter, sizes the pager to the skin's frame
 * image, and starts the loader. onLoadFinished passes the cursor to setCursor, which resets to
 * page 0 and starts the timed Runnable. currentPage is shared by the timer, the buttons and
 * onPageSelected, which brings it back in line with the pager after each page change.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.adapters.FeaturePagerAdapter;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.FileNotFoundException;

public class FeaturedContentView extends RelativeLayout implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener {

	private int loaderId;

	private FeaturePagerAdapter pagerAdapter;

	private ViewPager pager;

	private int pageCount;
    private int currentPage;
	private Handler handler;

    private Context context;
    private SettingsStore settings;

    private String skinPath;

    private LoaderManager loaderManager;
	
	private Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			if(handler != null && pager != null){
				handler.removeCallbacks(autoScroll);
				
				// With no pages, it stays on item 0 and avoids a modulo by zero.
				if(pageCount < 1)
					pager.setCurrentItem(0, true);
				else
					pager.setCurrentItem(++currentPage % pageCount, true);
			
				if(currentPage == pageCount)
					currentPage = 0;
				
				// Reschedules itself every 5000 ms for as long as the handler and pager exist.
				handler.postDelayed(autoScroll, 5*1000);
			}
		}
	};

	public FeaturedContentView(Context context) {
		super(context);

        this.context = context;
	}
	
	public FeaturedContentView(Context context, AttributeSet attrs) {
		super(context, attrs);

        this.context = context;
	}

    /**
     * skinName builds the template for skin image paths, and loaderId ties this view to its own
     * loader callbacks.
     */
    public void init(SettingsStore settings, String viewState, String skinName, FragmentManager fragmentManager, LoaderManager loaderManager, int loaderId) {
        this.skinPath = FileUtils.getDirectory(context, "skins", false, true).getPath() + "/" + skinName + "/%1$s";
        this.settings = settings;
        this.loaderManager = loaderManager;
		this.loaderId = loaderId;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.Layout.featured_content_view, this);
		
		// The adapter starts with no cursor; setCursor swaps the loaded one in.
		pagerAdapter = new FeaturePagerAdapter(fragmentManager, null);
		pager = (ViewPager) findViewById(ResourceIds.Id.featured_content_viewpager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(ResourceIds.Id.featured_content_indicator); 
		indicator.setViewPager(pager);
		// The indicator also forwards page changes here, so currentPage tracks swipes and
		// indicator taps.
		indicator.setOnPageChangeListener(this);
		indicator.setVisibility(View.VISIBLE);

		String framePath = String.format(getSkinPath(), "featured_frame.png");

		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// inJustDecodeBounds reads only the image's width and height, without loading its
			// pixels.
			bitmapOptions.inJustDecodeBounds = true;
			DisplayUtils.decodeBounds(framePath, bitmapOptions);

			// Size the pager to the frame image's scaled dimensions
			RelativeLayout.LayoutParams viewLayoutParams =
				new RelativeLayout.LayoutParams(DisplayUtils.scaleToScreen(bitmapOptions.outWidth, context),
					DisplayUtils.scaleToScreen(bitmapOptions.outHeight, context));
			viewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pager.setLayoutParams(viewLayoutParams);
			pager.setBackgroundDrawable(new BitmapDrawable(getResources(), framePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		Button left = (Button)findViewById(ResourceIds.Id.featured_content_left);
		left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage--;
				
				if(currentPage >= 0)
					pager.setCurrentItem(currentPage-- % pageCount, true);
				else 
					pager.setCurrentItem(pageCount, true);

				// The handler is null until the first cursor arrives. After a manual move, the
				// timer restarts so that auto-advance waits a full five seconds.
				if(handler != null) {
					handler.removeCallbacks(autoScroll);
					handler.postDelayed(autoScroll, 5*1000);
				}
			}
		});
		
		Button right = (Button)findViewById(ResourceIds.Id.featured_content_right);
		right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage++;
				
				if(currentPage <= pageCount)
					pager.setCurrentItem(currentPage++ % pageCount, true);
				else 
					pager.setCurrentItem(0, true);

				if(handler != null) {
					handler.removeCallbacks(autoScroll);
					handler.postDelayed(autoScroll, 5*1000);
				}
			}
		});
				
		// Results come back through onCreateLoader and onLoadFinished on this view.
		loaderManager.initLoader(this.loaderId, null, this);

	}
			
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
	}
	
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only its own loader id is handled; any other id gets null.
        if (id == loaderId) {
            // The URI format is filled with the package name and the Selected_InstanceID setting,
            // which is -1 when unset.
            Uri uri = Uri.parse(String.format(getResources().getString(ResourceIds.String.featured_uri),
                    context.getPackageName(), settings.getLong("Selected_InstanceID", -1)));

            String[] projection = getResources().getStringArray(ResourceIds.Projection.featured_projection);
            return new CursorLoader(context, uri, projection, null,
                    null, getResources().getString(ResourceIds.String.featured_sort));
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == loaderId) {
            setCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

	private String getSkinPath(){
        return skinPath;
    }

	/**
	 * A null cursor, or a call before init, is ignored. Otherwise the page count and position are
	 * reset to 0 before the adapter sees the new data.
	 */
	public void setCursor(Cursor cursor) {
        if (pagerAdapter != null && cursor != null) {
			pageCount = cursor.getCount();
			currentPage = 0;
			pagerAdapter.swapCursor(cursor, currentPage);
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(currentPage);

			// A new Handler is bound to the calling thread's Looper, where the timed Runnable will
			// run.
			handler = new Handler();
			handler.removeCallbacks(autoScroll);
			handler.postDelayed(autoScroll , 5*1000);

			// The dot indicator is hidden when there are more than 10 pages.
			if (cursor.getCount() > 10) {
				findViewById(ResourceIds.Id.featured_content_indicator).setVisibility(View.GONE);
			} else {
				findViewById(ResourceIds.Id.featured_content_indicator).setVisibility(View.VISIBLE);
			}
		}
	}
}
