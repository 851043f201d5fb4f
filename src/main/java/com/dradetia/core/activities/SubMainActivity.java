/*
 * Extends the main activity with an instance check run through onSetupHook. A saved instance is
 * verified again; if that fails, the selection is cleared and the user picks another when several
 * exist, otherwise the app restarts. Without a saved instance, the first one in the database is
 * saved as selected. Then either the picker opens or that single instance is verified. An empty
 * database or any error clears the selection and restarts the app.
 */
package com.dradetia.core.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.google.analytics.tracking.android.ae;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.DisplayUtils;

public class SubMainActivity extends MainActivity {

    @Override
    protected void onSetupHook() {
        Instance instance = Instance.loadSelectedInstance(this, getSettings());

        if (instance != null) {
            instance.verifyAccess(this, getSupportFragmentManager(), getSettings(), new Instance.VerificationCallback() {

                @Override
                public void onVerificationResult(boolean verified) {
                    if (!verified) {
                        Instance.clearSelectedInstance(getSettings());
                        Cursor instances = Instance.queryAllInstances(SubMainActivity.this);
                        int instanceCount = instances.getCount();
                        instances.close();

                        if (instanceCount > 1) {
                            showInstancePickerDialog(true);
                        } else {
                            // With at most one instance there is nothing else to pick, so the app
                            // restarts with no selection.
                            Instance.clearSelectedInstance(getSettings());
                            restartApp();
                        }
                    }
                }

            });
        } else {
            try {
                Instance chosenInstance = null;
                Cursor instances = Instance.queryAllInstances(this);
                int instanceCount = instances.getCount();

                // The first row is saved even when several exist, so a selection is in place while
                // the picker is open.
                if (instances.moveToFirst()) {
                    chosenInstance = Instance.fromCursor(instances);
                }

                instances.close();

                if (chosenInstance != null) {
                    chosenInstance.saveSelectedInstance(getSettings());

                    if (instanceCount > 1) {
                        showInstancePickerDialog(true);
                    } else {
                        chosenInstance.verifyAccess(this, getSupportFragmentManager(), getSettings(), new Instance.VerificationCallback() {

                            @Override
                            public void onVerificationResult(boolean verified) {
                                // Only failure is handled; a verified instance stays selected.
                                if (!verified) {
                                    Instance.clearSelectedInstance(getSettings());
                                    restartApp();
                                }
                            }

                        });
                    }
                } else {
                    // This goes to the catch below, which restarts the app with no selection.
                    throw new Exception("No instances found in the database.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, ResourceIds.String.crash_toast_text, Toast.LENGTH_LONG).show();
                Instance.clearSelectedInstance(getSettings());
                restartApp();
            }
        }
    }

    @Override
    public void onCreate(Bundle state) {
        ae.a().d();
        super.onCreate(state);

        DisplayUtils.setupTracking(this, getSettings());
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored.
    }

}
