/*
 * Builds an alert with a custom view holding a message line and a check box, and reports the
 * pressed button plus the check box state to a DialogCallback. A caller creates it with
 * newInstance, then calls setAlarm and setListener before showing it; those values live only in
 * fields. The positive button passes the alarm time, alarm ID and check state to onRange. The
 * negative button passes only the check state to onToggle, and both buttons then cancel the
 * dialog.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.DialogCallback;

public class ScheduleAlarmDialog extends DialogFragment {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    /**
     * These views come from the inflated layout and are assigned at the end of onCreateDialog,
     * before any button can be pressed.
     */
    private TextView messageView;
    private CheckBox checkBox;

    private int titleId;
    private int messageId;
    private int positiveId;
    private int negativeId;

    /**
     * Set by setAlarm and passed unchanged to onRange; both stay 0 when setAlarm was never called.
     */
    private long alarmTime;
    private long alarmId;
    private DialogCallback listener;

    public static ScheduleAlarmDialog newInstance(String title, String message, String positive, String negative) {
        ScheduleAlarmDialog dialog = new ScheduleAlarmDialog();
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

        // No factory here stores the ID keys, so they read back as 0 and the argument strings are
        // used. A caller would have to put a nonzero resource ID under "titleID" or a matching key
        // to switch to a resource.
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

        if (this.title != null) {
            builder.setTitle(this.title);
        }

        // The handler reads checkBox at click time. This works because checkBox is assigned
        // further down, before the dialog is returned.
        builder.setPositiveButton(this.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Without a listener the buttons still close the dialog, but nothing is reported.
                if (listener != null) {
                    listener.onRange(alarmTime, alarmId, checkBox.isChecked());
                }
                dialog.cancel();
            }
        });

        builder.setNegativeButton(this.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onToggle(checkBox.isChecked());
                }
                dialog.cancel();
            }
        });

        LayoutInflater factory = getActivity().getLayoutInflater();
        // Inflated with no parent because builder.setView supplies the layout. The message
        // therefore goes into this view's TextView rather than through builder.setMessage.
        View view = factory.inflate(ResourceIds.Layout.schedule_alarm_dialog_fragment, null, false);

        builder.setView(view);

        this.messageView = (TextView)view.findViewById(ResourceIds.Id.dialog_message);
        this.messageView.setText(this.message);
        this.checkBox = (CheckBox)view.findViewById(ResourceIds.Id.dialog_checkbox);

        return builder.create();
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    /**
     * Both values are stored untouched; no unit or range is checked here.
     */
    public void setAlarm(long alarmTime, long alarmId) {
        this.alarmTime = alarmTime;
        this.alarmId = alarmId;
    }
}
