package com.dradetia.core.adapters;

import android.database.Cursor;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradetia.core.fragments.DataDetailFragment;
import com.dradetia.core.menu.DataType;

/**
 * Detail pager: one DataDetailFragment per cursor row, showing the row's _id as the given data
 * type and list number.
 */
public class DetailPagerAdapter extends FragmentStatePagerCursorAdapter {

	private DataType dataType;

	private int listNumber;

	public DetailPagerAdapter(FragmentManager fm, Cursor cursor, DataType dataType, int listNumber) {
		super(fm, cursor);
		this.dataType = dataType;
		this.listNumber = listNumber;
	}

	@Override
	public Fragment createFragment(Cursor cursor) {
		DataDetailFragment fragment = DataDetailFragment.newInstance(cursor.getLong(cursor.getColumnIndex("_id")));
		fragment.configureDetail(dataType, listNumber);
		return fragment;
	}

	/**
	 * Pages that the system restores after the activity was recreated have lost their data type:
	 * they get it again and reload their item.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
		for (Fragment fragment : fragments) {
			if (fragment instanceof DataDetailFragment && ((DataDetailFragment) fragment).getDataType() == null) {
				((DataDetailFragment) fragment).configureDetail(dataType, listNumber);
				((DataDetailFragment) fragment).reloadMainCursor();
			}
		}
	}

	/**
	 * The live page at the position; null for a page never created or already destroyed.
	 */
	public Fragment getFragment(int position) {
		if (fragments.size() > position) {
			return fragments.get(position);
		}
		return null;
	}

	/**
	 * The page shown; null until the pager has shown one.
	 */
	public Fragment getCurrentFragment() {
		return getPrimaryFragment();
	}
}
