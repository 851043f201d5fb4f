/*
 * Shows one event's details in an EventInfoFragment under a skinned action bar. onCreate applies
 * the skin backgrounds and title, then adds the fragment with the "com.dradetia.id" extra, but
 * only on a fresh start, so a restored instance keeps the fragment that the fragment manager
 * recreates. onDestroy unbinds the root view's drawables, and Up simply finishes.
 */
package com.dradetia.core.activities;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds.Id;
import com.dradetia.core.ResourceIds.Layout;
import com.dradetia.core.fragments.EventInfoFragment;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;

public class EventInfoActivity extends BaseFragmentActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The event name is set before super.onCreate runs.
        setFlurryEventName("Info List");
        Bundle extras = getIntent().getExtras();
        super.onCreate(savedInstanceState);

        setContentView(Layout.event_info);
        Resources res = getResources();

        View view = findViewById(Id.event_info_layout_root);
        view.setBackgroundDrawable(new BitmapDrawable(res, String.format(
                getSkinPathPattern(), "back_list.png")));
        // The root view is stored so onDestroy can unbind its drawables.
        setRootView(view);

        getSupportActionBar().setBackgroundDrawable(
                new BitmapDrawable(res, String.format(getSkinPathPattern(),
                        "back_title.png")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!SettingsStore.isEnabled(AppFlags.HideTitles)) { 
          getSupportActionBar().setTitle(
                extras.getString("com.dradetia.pagetitle"));
          getSupportActionBar().setTitleTextColor(
                  ColorUtils.parseColor(getSettings().getString("TitleColor",
                          "FF40FF00")));
        } else {
          getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        
        // When state is being restored, the fragment manager already recreates the fragment, so
        // adding one here would duplicate it.
        if (extras != null && savedInstanceState == null) {
            // A missing id reads as 0.
            long eventId = extras.getLong("com.dradetia.id");
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            EventInfoFragment infoFragment =
                    EventInfoFragment.newInstance(eventId);
            // The fragment goes straight into the root layout.
            transaction.add(Id.event_info_layout_root, infoFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unbinds first and then clears the reference, before super.onDestroy and the SQLite
        // memory release.
        DisplayUtils.unbindDrawables(getRootView());
        setRootView(null);
        super.onDestroy();
        SQLiteDatabase.releaseMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean success;
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            // Up simply closes this screen; every other item is reported as unhandled.
            finish();
            success = true;
            break;
        default:
            success = false;
            break;
        }
        return success;
    }
}
