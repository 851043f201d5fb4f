/*
 * Pages through cursor rows as StoryFragments. Each page receives the row's _id and whether it is
 * the first or last row, plus the display options fixed at construction.
 */
package com.dradetia.core.adapters;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradetia.core.fragments.StoryFragment;

public class DetailFragmentAdapter extends FragmentStatePagerCursorAdapter {
	
	private boolean showDate;
	
	private boolean showImage;
	
	private String actionText;
	
	private int layoutId;
	
	private int storyType;
	
	public DetailFragmentAdapter(FragmentManager fm, Cursor cur, int storyType,
			boolean showDate, boolean showImage, String actionText, int layoutId) {
		super(fm, cur);
		this.showDate = showDate;
		this.showImage = showImage;
		this.actionText = actionText;
		this.layoutId = layoutId;
		this.storyType = storyType;
	}

	@Override
	public Fragment createFragment(Cursor cursor) {
		
		// The base class moves the cursor to the page's position before this call, so for page 0
		// of 3 isFirst is true and isLast is false.
		return StoryFragment.newInstance(cursor.getLong(cursor.getColumnIndex("_id")), storyType, showDate, showImage,
                cursor.isFirst(), cursor.isLast(), actionText, layoutId);

	}
	
	/**
	 * Returns only fragments the base class currently holds, and null for pages never created or
	 * already destroyed.
	 */
	public Fragment getFragment(int position) {
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
            	return f;
            }
        }
        
        return null;
	}
	
	@Override
    public int getCount() {
        return super.getCount();
    }

}
