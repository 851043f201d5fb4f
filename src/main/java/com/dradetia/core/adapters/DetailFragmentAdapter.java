package com.dradetia.core.adapters;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradetia.core.fragments.StoryFragment;

/**
 * Story pager whose pages receive the section settings plus the row's id and its first or last
 * standing.
 */
public class DetailFragmentAdapter extends FragmentStatePagerCursorAdapter {
	
	private boolean showHeader;
	
	private boolean showFooter;
	
	private String sectionTitle;
	
	private int sectionId;
	
	private int sectionType;
	
	public DetailFragmentAdapter(FragmentManager fm, Cursor cur, int sectionType,
			boolean showHeader, boolean showFooter, String sectionTitle, int sectionId) {
		super(fm, cur);
		this.showHeader = showHeader;
		this.showFooter = showFooter;
		this.sectionTitle = sectionTitle;
		this.sectionId = sectionId;
		this.sectionType = sectionType;
	}

	@Override
	public Fragment createFragment(Cursor cursor) {
		
		// isFirst and isLast are valid because the base class moves the cursor to this page first.
		return StoryFragment.newInstance(cursor.getLong(cursor.getColumnIndex("_id")), sectionType, showHeader, showFooter,
                cursor.isFirst(), cursor.isLast(), sectionTitle, sectionId);

	}
	
	/**
	 * Returns null for a page never created or already destroyed.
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
