package com.dradetia.core.adapters;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradetia.core.fragments.FeatureFragment;

/**
 * Pages of featured items, one FeatureFragment per row of a featured_projection cursor (_id, Name,
 * ParentID, ParentType, Custom, Image).
 */
public class FeaturePagerAdapter extends FragmentStatePagerCursorAdapter {

	public FeaturePagerAdapter(FragmentManager fm, Cursor cursor) {
		super(fm, cursor);
	}

	@Override
	public Fragment createFragment(Cursor cursor) {
		return FeatureFragment.newInstance(
				cursor.getLong(cursor.getColumnIndex("_id")),
				cursor.getLong(cursor.getColumnIndex("ParentID")),
				cursor.getInt(cursor.getColumnIndex("ParentType")),
				cursor.getString(cursor.getColumnIndex("Name")),
				cursor.getString(cursor.getColumnIndex("Custom")),
				cursor.getString(cursor.getColumnIndex("Image")));
	}
}
