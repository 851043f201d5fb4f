/*
 * Builds a two-button alert whose title, message and button labels come from its arguments Bundle,
 * and reports the choice to a DialogCallback. Callers create it through newInstance, which stores
 * the four strings, then call setListener before a button can be pressed. onCreateDialog reads the
 * arguments each time the dialog is built. The positive button calls onAction and the negative
 * button calls onCancel, and each then cancels the dialog.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dradetia.core.activities.callbacks.DialogCallback;

public class ActionDialog extends DialogFragment {
    /**
     * Set only through setListener and held only in this field, so it is not kept when the
     * fragment is rebuilt. Both button handlers call it directly, so it must be set before either
     * button is pressed.
     */
    private DialogCallback listener;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    /**
     * When one of these IDs is nonzero, it names a string resource that replaces the matching text
     * argument; 0 means the text argument is used.
     */
    private int titleId;
    private int messageId;
    private int positiveId;
    private int negativeId;

    public static ActionDialog newInstance(String message, String positive, String negative) {
        // A null title makes onCreateDialog skip setTitle, so the alert shows no title.
        return newInstance(null, message, positive, negative);
    }

    public static ActionDialog newInstance(String title, String message, String positive, String negative) {
        ActionDialog dialog = new ActionDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("positive", positive);
        arguments.putString("negative", negative);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Resources res = getActivity().getResources();

        // newInstance stores only the text keys, so "titleID" and the other ID keys read back as
        // Bundle's default of 0 and the stored strings are used. A nonzero ID placed in the
        // arguments would make res.getString take precedence.
        this.titleId = this.getArguments().getInt("titleID");

        if (this.titleId == 0) {
            this.title = this.getArguments().getString("title");
        } else {
            this.title = res.getString(this.titleId);
        }

        this.messageId = this.getArguments().getInt("messageID");

        if (this.messageId == 0) {
            this.message = this.getArguments().getString("message");
        } else {
            this.message = res.getString(this.messageId);
        }

        this.positiveId = this.getArguments().getInt("positiveID");

        if (this.positiveId == 0) {
            this.positiveText = this.getArguments().getString("positive");
        } else {
            this.positiveText = res.getString(this.positiveId);
        }

        this.negativeId = this.getArguments().getInt("negativeID");

        if (this.negativeId == 0) {
            this.negativeText = this.getArguments().getString("negative");
        } else {
            this.negativeText = res.getString(this.negativeId);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Only the title is optional; the message and button labels go to the builder even when
        // null.
        if (this.title != null) {
            builder.setTitle(this.title);
        }
        builder.setMessage(this.message);

        builder.setPositiveButton(this.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The callback runs before cancel, so the listener learns of the choice before the
                // dialog goes away.
                listener.onAction();
                dialog.cancel();
            }
        });

        builder.setNegativeButton(this.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                listener.onCancel();
                dialog.cancel();
            }
        });

        return builder.create();
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }
}
