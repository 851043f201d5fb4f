/*
 * Shows a provider-specific message with two buttons, taking all three texts from string resources
 * chosen by the provider constant stored in the arguments. newInstance stores the constant under
 * "type", and onCreateDialog maps it to three resource IDs before building the alert. The positive
 * button opens SettingsActivity, and the negative button only cancels the dialog.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.SettingsActivity;

public class ConnectPromptDialog extends DialogFragment {
    /**
     * These resource IDs are filled in by the switch in onCreateDialog and hold nothing meaningful
     * before it runs.
     */
    private int messageRes;
    private int positiveRes;
    private int negativeRes;

    /**
     * These are the values newInstance expects; each one selects one set of three string resources
     * in onCreateDialog.
     */
    public static final int FACEBOOK = 0;
    public static final int TWITTER = 1;
    public static final int GROUPME = 2;

    public static ConnectPromptDialog newInstance(int providerId) {
        ConnectPromptDialog dialog = new ConnectPromptDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("type", providerId);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getInt returns 0 when the key is missing, which selects the FACEBOOK set.
        int providerId = this.getArguments().getInt("type");

        switch (providerId) {
            case FACEBOOK:
                this.messageRes = ResourceIds.String.facebook_connect_dialog_message;
                this.positiveRes = ResourceIds.String.facebook_connect_dialog_positive;
                this.negativeRes = ResourceIds.String.facebook_connect_dialog_negative;
                break;
            case TWITTER:
                this.messageRes = ResourceIds.String.twitter_connect_dialog_message;
                this.positiveRes = ResourceIds.String.twitter_connect_dialog_positive;
                this.negativeRes = ResourceIds.String.twitter_connect_dialog_negative;
                break;
            case GROUPME:
                this.messageRes = ResourceIds.String.groupme_connect_dialog_message;
                this.positiveRes = ResourceIds.String.groupme_connect_dialog_positive;
                this.negativeRes = ResourceIds.String.groupme_connect_dialog_negative;
                break;
        }

        return new AlertDialog.Builder(getActivity())
            .setMessage(this.messageRes)
            .setPositiveButton(this.positiveRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The intent gives the settings screen a page title of "Settings" and a skin
                    // extra. No result is requested, and the alert closes itself after the button
                    // click.
                    Intent settingsScreen = new Intent(getActivity(), SettingsActivity.class);
                    settingsScreen.putExtra("com.dradetia.pagetitle", "Settings");
                    settingsScreen.putExtra("com.dradetia.core.skin", "");

                    // The activity is started through the fragment, so the fragment must still be
                    // attached when the button is pressed.
                    ConnectPromptDialog.this.startActivity(settingsScreen);
                }
            })
            .setNegativeButton(this.negativeRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            })
            .create();
    }
}
