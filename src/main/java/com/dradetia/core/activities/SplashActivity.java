/*
 * Prepares the app at launch and then hands over to the main activity. onCreate creates the
 * database, stores and applies the skin, and starts data, skin and config loads in parallel; the
 * data and skin tasks each set a ready flag when they finish. The instance chooser is shown by
 * whichever of those task callbacks or onResume sees all flags set while the activity is in the
 * foreground. The launched flag then stops a later resume from showing it again. Choosing or
 * verifying an instance leads to finishSetup, which saves the choice, sets up push and starts the
 * main activity.
 */
package com.dradetia.core.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.f;
import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.db.DatabaseHelper;
import com.dradetia.core.fragments.dialogs.InstancePickerDialogFragment;
import com.dradetia.core.models.Instance;
import com.dradetia.core.net.ConfigLoadTask;
import com.dradetia.core.net.DataTask;
import com.dradetia.core.net.SkinTask;
import com.dradetia.core.util.DeviceUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.io.IOException;

import org.acra.ErrorReporter;

public class SplashActivity extends BaseFragmentActivity {

    /**
     * These are the three flags read by isReady: initialized is set once onCreate finishes the
     * database and skin steps, and the other two are set by the load tasks.
     */
    private boolean skinReady;
    private boolean dataReady;
    private boolean initialized;
    /**
     * Set in finishSetup so that onResume does not reopen the chooser after an instance has been
     * chosen.
     */
    private boolean launched;
    /**
     * True between onResume and onPause; the task callbacks only show the chooser while it is
     * true.
     */
    private boolean resumed;
    private String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.splash);

        setLaunched(false);
        setDeviceId(DeviceUtils.getDeviceId(this));

        // A placeholder keeps the identifier passed on in onStart from being empty.
        if (StringUtils.isEmpty(getDeviceIdentifier())) {
            setDeviceId("No Device ID");
        }

        View rootView = findViewById(ResourceIds.Id.splash_layout_root);
        rootView.setBackgroundResource(ResourceIds.Drawable2.splash);
        setRootView(rootView);

        DatabaseHelper dbHelper = new DatabaseHelper(this, EventApplication.getSkinName());
        try {
            // An IOException here becomes an Error that ends the launch, and "default.sqlite" is
            // deleted only after the database was created.
            dbHelper.createDatabase();
            deleteDatabase("default.sqlite");
        } catch (IOException ioe) {
            throw new Error("Unable to create file");
        }
        // The name is kept so that a failure in the skin step below can delete this database.
        String dbName = dbHelper.getDatabaseName();
        dbHelper.close();

        try {
            SettingsStore.Editor editor = getAppSettings().edit();
            editor.putString("Selected_Skin", EventApplication.getSkinName());
            editor.commit();
            SettingsStore.applySkin(this, EventApplication.getSkinName());
        } catch (SQLiteException sqle) {
            ErrorReporter.b().b(sqle);
            deleteDatabase(dbName);
            finish();
            System.exit(0);
        }

        // Set only after the database and skin steps have succeeded.
        setInitialized(true);

        DataLoadTask dataLoadTask = new DataLoadTask();
        // The data and skin tasks run asynchronously, and their onPostExecute callbacks can arrive
        // in either order.
        dataLoadTask.execute(new Object[1]);

        SkinLoadTask skinLoadTask = new SkinLoadTask();
        Integer resId;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Resources resources = getResources();

        // Only medium density picks the mdpi skin resource; every other density, including
        // unlisted ones, picks the xhdpi one. getIdentifier returns 0 when no raw resource has
        // that name.
        if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            resId = resources.getIdentifier(String.format("skin_%1$s_android_mdpi", EventApplication.getSkinName()), "raw", getPackageName());
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            resId = resources.getIdentifier(String.format("skin_%1$s_android_xhdpi", EventApplication.getSkinName()), "raw", getPackageName());
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            resId = resources.getIdentifier(String.format("skin_%1$s_android_xhdpi", EventApplication.getSkinName()), "raw", getPackageName());
        } else {
            resId = resources.getIdentifier(String.format("skin_%1$s_android_xhdpi", EventApplication.getSkinName()), "raw", getPackageName());
        }

        skinLoadTask.execute(new Integer[]{resId});

        ConfigLoadTask configLoadTask = new ConfigLoadTask();
        configLoadTask.execute();

        DisplayUtils.setupTracking(this, getSettings());
    }

    @Override
    public void onStart() {
        super.onStart();

        f.c(getDeviceIdentifier());
    }

    @Override
    public void onResume() {
        super.onResume();

        setInForeground(true);

        // Covers the case where both loads finished while the activity was in the background, so
        // their callbacks skipped the chooser.
        if (isReady() && !isLaunched()) {
            showInstanceChooser();
        }
    }

    @Override
    public void onPause() {
        setInForeground(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        DisplayUtils.unbindDrawables(getRootView());
        setRootView(null);

        super.onDestroy();
    }

    // The instance chooser is shown only once setup, data and skin are all ready.
    protected boolean isReady() {
        return (isInitialized() && isDataReady() && isSkinReady());
    }

    protected void launchMainActivity() {
        // The target class name is built from the activity class pattern, so the main activity is
        // looked up by name in this package.
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "MainActivity"));
        startActivity(intent);
        finish();
    }

    protected void showInstanceChooser() {
        // A previously saved instance is verified again; without one, showFirstInstance picks from
        // the database.
        final Instance instance = Instance.loadSelectedInstance(this, getSettings());

        if (instance != null) {
            instance.verifyAccess(this, getSupportFragmentManager(), getSettings(), new Instance.VerificationCallback() {

                @Override
                public void onVerificationResult(boolean verified) {
                    if (verified) {
                        finishSetup(instance);
                    } else {
                        Cursor instances = Instance.queryAllInstances(SplashActivity.this);
                        // After a failed verification, the user can pick another instance only if
                        // there are several; with one or none the activity closes.
                        if (instances.getCount() > 1) {
                            instances.close();
                            showSelectInstanceDialog();
                        } else {
                            instances.close();
                            finish();
                        }
                    }
                }

            });
        } else {
            showFirstInstance();
        }
    }

    protected void showFirstInstance() {
        try {
            Cursor instances = Instance.queryAllInstances(this);

            // Several instances need a choice, exactly one is verified directly, and none at all
            // is treated as a crash.
            if (instances.getCount() > 1) {
                instances.close();
                showSelectInstanceDialog();
            } else {
                if (instances.moveToFirst()) {
                    final Instance instance = Instance.fromCursor(instances);
                    instances.close();

                    instance.verifyAccess(this, getSupportFragmentManager(), getSettings(), new Instance.VerificationCallback() {

                        @Override
                        public void onVerificationResult(boolean verified) {
                            if (verified) {
                                finishSetup(instance);
                            } else {
                                finish();
                            }
                        }

                    });
                } else {
                    instances.close();
                    // Caught below, so an empty database shows the crash toast and closes the
                    // activity.
                    throw new Exception("No instances found in the database.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, ResourceIds.String.crash_toast_text, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    protected void showSelectInstanceDialog() {
        // Picking an instance calls finishSetup; cancelling the dialog finishes the activity.
        InstancePickerDialogFragment dialog = new InstancePickerDialogFragment(getSettings());
        dialog.show(getSupportFragmentManager(), null);
        dialog.setCancelable(true);
        dialog.addListener(new InstancePickerDialogFragment.InstanceListener() {

            @Override
            public void onInstanceSelected(Instance instance) {
                finishSetup(instance);
            }

        });
        dialog.addCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }

        });
    }

    protected void finishSetup(Instance instance) {
        // The choice is saved to the settings before the push setup, which can fail.
        instance.saveSelectedInstance(getSettings());

        // Marks setup as done so that onResume does not show the chooser again.
        setLaunched(true);

        try {
            DisplayUtils.setupPush(getApplication(), getSettings());
            DisplayUtils.setupPushChannel(getSettings());
        } catch (Exception e) {
            Toast.makeText(this,
                    "Warning:  Urban Airship is not set up correctly.  Push messaging will not work.  Please check the logs.",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
            finish();
        }

        launchMainActivity();
    }

    public boolean isSkinReady() {
        return skinReady;
    }

    public void setSkinReady(boolean skinReady) {
        this.skinReady = skinReady;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isLaunched() {
        return launched;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    /**
     * Reads the resumed flag, which onResume sets and onPause clears.
     */
    public boolean isInForeground() {
        return resumed;
    }

    public void setInForeground(boolean resumed) {
        this.resumed = resumed;
    }

    public String getDeviceIdentifier() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    class SkinLoadTask extends SkinTask {

        @Override
        protected void onPostExecute(Object skinReady) {
            onSkinLoaded((Boolean) skinReady);
        }

        /**
         * The flag is set to true whatever the task returned; the chooser opens here only if the
         * activity is resumed, and otherwise onResume opens it.
         */
        protected void onSkinLoaded(Boolean result) {
            setSkinReady(true);

            if (isReady() && isInForeground()) {
                showInstanceChooser();
            }
        }

    }

    class DataLoadTask extends DataTask {

        @Override
        protected void onPostExecute(Object dataReady) {
            onDataLoaded((Boolean) dataReady);
        }

        /**
         * As with the skin, the result value is not checked; the second of the two tasks to finish
         * shows the chooser if the activity is in the foreground.
         */
        protected void onDataLoaded(Boolean result) {
            setDataReady(true);

            if (isReady() && isInForeground()) {
                showInstanceChooser();
            }
        }

    }

}
