/*
 * Shares a message and an optional link through the system share chooser and then closes itself.
 * With no link, the chooser opens at once with the message alone. With a link, the text becomes
 * the message, a dash and the link. An IntentTask then handles the send intent while a progress
 * dialog is shown, and the intent it returns opens the chooser.
 */
package com.dradetia.core.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.net.IntentTask;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.StringUtils;

public class SocialShareActivity extends BaseFragmentActivity {

    private ProgressDialog progressDialog;
    private String shareMessage;
    private String shareLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFlurryEventName("Social");
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.social_share);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            shareMessage = extras.getString("com.dradetia.message");
            shareLink = extras.getString("com.dradetia.link");
        }

        Resources resources = getResources();
        View rootView = findViewById(ResourceIds.Id.social_layout_root);
        rootView.setBackgroundDrawable(new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_detail.png")));
        setRootView(rootView);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The flag marks the launched share activity to be cleared from this task when the task is
        // reset.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.setType("text/plain");

        // For message "Hi" and link L the text becomes "Hi - L"; an empty message leaves just L.
        if (StringUtils.isEmpty(shareLink)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
            finish();
        } else {
            progressDialog = ProgressDialog.show(this, "", "Preparing message...", true, true);

            StringBuilder shareText = new StringBuilder();

            if (!StringUtils.isEmpty(shareMessage)) {
                shareText.append(shareMessage).append(" - ");
            }
            shareText.append(shareLink);

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());

            // The chooser is launched from the task's result, so the activity stays open until the
            // task finishes.
            new ShareIntentTask().execute(new Intent[]{shareIntent});
        }

    }

    @Override
    protected void onDestroy() {
        DisplayUtils.unbindDrawables(getRootView());
        setRootView(null);
        super.onDestroy();
        // Asks SQLite to free memory it does not need, after the base teardown has run.
        SQLiteDatabase.releaseMemory();
    }

    private class ShareIntentTask extends IntentTask {

        @Override
        protected void onPostExecute(Object result) {
            launchChooser((Intent) result);
        }

        protected void launchChooser(Intent result) {
            // The dialog is only created on the link path, and that is the only path that starts
            // this task.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            startActivity(Intent.createChooser(result, "Share via"));
            finish();
        }

    }

}
