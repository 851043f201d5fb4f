/*
 * Pages through cursor rows, showing one ImageFragment per row built from its "url" column; the
 * base class positions the cursor before createFragment runs.
 */
package com.dradetia.core.adapters;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradetia.core.fragments.ImageFragment;

public class UrlFragmentAdapter extends FragmentStatePagerCursorAdapter {

	public UrlFragmentAdapter(FragmentManager fm, Cursor cur) {
		super(fm, cur);
	}

	@Override
	public Fragment createFragment(Cursor cursor) {
		return ImageFragment.newInstance(cursor.getString(cursor.getColumnIndex("url")));
	}

}
