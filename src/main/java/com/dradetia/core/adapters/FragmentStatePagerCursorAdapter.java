/*
 * Pages through cursor rows as fragments, keeping live fragments in a list and the saved state of
 * destroyed ones in another, both indexed by page position. The pager's instantiateItem and
 * destroyItem calls queue adds and removes in one shared transaction, which finishUpdate commits
 * and executes. Subclasses only supply createFragment for the row the cursor points at. saveState
 * and restoreState carry both lists across recreation. swapCursor records a pending refresh that
 * the next getItemPosition call consumes by moving the fragment at page 0 to the requested
 * position.
 */
package com.dradetia.core.adapters;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FragmentStatePagerCursorAdapter extends PagerAdapter {
	
	private final FragmentManager fragmentManager;

    private Cursor cursor;

    /**
     * Opened by the first add or remove of an update pass and cleared in finishUpdate, so all
     * changes of one pass are committed together.
     */
    private FragmentTransaction transaction = null;
    
    /**
     * Set by swapCursor and consumed by the first getItemPosition call that follows.
     */
    private boolean pendingRefresh;
    
    private int pendingPosition;

    /**
     * Saved state per position, with null where a page has none.
     */
    protected ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();

    /**
     * Live fragment per position, padded with null for pages not currently held.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    
    /**
     * The only fragment whose menu is visible.
     */
    private Fragment primaryFragment = null;

    public FragmentStatePagerCursorAdapter(FragmentManager fm, Cursor cur) {
        fragmentManager = fm;
        cursor = cur;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // A held fragment is returned as is, without opening a transaction.
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // Moves the cursor to the page's row, because createFragment reads its data from the
        // cursor's current row.
        cursor.moveToPosition(position);
        
        Fragment fragment = this.createFragment(cursor);

        // The saved state is applied before the fragment is added, so a recreated page resumes
        // where it was destroyed.
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Pads with nulls up to the position: with size 2 and position 4, three nulls bring the
        // size to 5 before index 4 is set.
        while (fragments.size() <= position) {
            fragments.add(null);
        }

        // The menu stays hidden until setPrimaryItem selects this page.
        fragment.setMenuVisibility(false);

        fragments.set(position, fragment);
        transaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Fragment fragment = (Fragment)object;

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        
        // State is saved before the remove is queued and stored at the page's index after padding,
        // so instantiateItem can restore it later.
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        // This relies on the position having been filled by instantiateItem, so the list is
        // already long enough.
        fragments.set(position, null);

        transaction.remove(fragment);
        
        System.gc();
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        
        // Menu visibility switches only when the primary page changes, hiding the old page's menu
        // and showing the new one's.
        if (fragment != primaryFragment) {
            
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
            }
            
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            
            primaryFragment = fragment;
        }
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    @Override
    public void finishUpdate(View container) {
        if (transaction != null) {
            // commitAllowingStateLoss avoids the exception a plain commit raises after the
            // activity's state is saved; executePendingTransactions applies the changes at once
            // rather than on a later pass.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    public abstract Fragment createFragment(Cursor cursor);

    @Override
    public boolean isViewFromObject(View view, Object fragment) {
        // A page's view is matched by comparing it with the fragment's root view.
        return ((Fragment)fragment).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = null;
        
        // States go under "states" and live fragments under "f" plus their index, such as "f3" for
        // page 3; the result is null when there is nothing to save.
        if (savedStates.size() > 0) {
            bundle = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            bundle.putParcelableArray("states", fss);
        }
        
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                
                String key = "f" + i;
                fragmentManager.putFragment(bundle, key, f);
            }
        }
        return bundle;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Both lists are cleared and rebuilt from the bundle, so previous contents are discarded
        // even when the bundle holds few entries.
        if (state != null) {
            Bundle bundle = (Bundle)state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState)fss[i]);
                }
            }
            
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                
                if (key.startsWith("f")) {
                    // A key such as "f12" gives index 12; the "states" key does not start with
                    // "f", so it is skipped.
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    } else {
                        // The slot stays null, so instantiateItem creates that page again.
                        Log.w("FragmentStatePagerCursorAdapter", "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null cursor gives zero pages.
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
    	int position = PagerAdapter.POSITION_UNCHANGED;
    	
       // Only the first call after swapCursor does this, whatever object it receives. It needs at
       // least one fragment slot: with pendingPosition 3, slot 0's fragment moves to slot 3, slot
       // 0 becomes null, and 3 is returned so the pager relocates it.
       if (pendingRefresh) {
    	   pendingRefresh = false;
    	   
    	   Fragment oldFragment = fragments.get(0);
           
           while (fragments.size() <= pendingPosition) {
               fragments.add(null);
           }
           
    	   // Add the old fragment to the new position
           fragments.set(pendingPosition, oldFragment);
           
           // Remove old position 0 fragment
           if (pendingPosition != 0) {
        	   fragments.set(0, null);
           }

           position = pendingPosition;
    	}
    	
        return position;
    }

    /**
     * Passing the current cursor returns null and sets no refresh. Otherwise the old cursor is
     * returned, not closed, and the move happens when the pager next calls getItemPosition, as
     * after notifyDataSetChanged.
     */
    public Cursor swapCursor(Cursor newCursor, int position) {
        if (newCursor == cursor) {
            return null;
        }

        Cursor oldCursor = cursor;
        
        pendingRefresh = true;
        pendingPosition = position;
        
        cursor = newCursor;
        
        return oldCursor;
    }

}
