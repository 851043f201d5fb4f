/*
 * Builds an alert with a message and a check box. Its positive button hands a stored calendar
 * event and the check state to DialogCallback.onRecord, and its negative button hands only the
 * check state to onToggle. A caller uses newInstance, then setEvent and optionally setListener.
 * onSaveInstanceState writes the event fields to the saved state, and onCreateDialog reads them
 * back after the fragment is rebuilt. When no listener was set, the hosting activity is used if it
 * implements DialogCallback, so callbacks still arrive after recreation.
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

public class ScheduleCalendarDialog extends DialogFragment {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    private TextView messageView;
    private CheckBox checkBox;

    private int titleId;
    private int messageId;
    private int positiveId;
    private int negativeId;

    /**
     * Event data set by setEvent. It round-trips through the saved instance state under keys
     * spelled the same as these fields.
     */
    private long alarmId;
    private long startTime;
    private long endTime;
    private String calendarName;
    private String eventTitle;

    private String calendarUrl;

    /**
     * Not saved. After recreation it is refilled from the activity in onCreateDialog, but only if
     * the activity implements DialogCallback.
     */
    private DialogCallback listener;

    public static ScheduleCalendarDialog newInstance(String title, String message, String positive, String negative) {
        ScheduleCalendarDialog dialog = new ScheduleCalendarDialog();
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

        // The saved state is only present when the fragment is rebuilt. On first creation the
        // fields keep what setEvent put there.
        if (savedInstanceState != null) {
            this.alarmId = savedInstanceState.getLong("alarmId");
            this.startTime = savedInstanceState.getLong("startTime");
            this.endTime = savedInstanceState.getLong("endTime");
            this.calendarName = savedInstanceState.getString("calendarName");
            this.eventTitle = savedInstanceState.getString("eventTitle");
            this.calendarUrl = savedInstanceState.getString("calendarUrl");
        }

        // An explicitly set listener wins and the activity is only a fallback. If neither is
        // available, the buttons close the dialog without reporting anything.
        if (this.listener == null && getActivity() instanceof DialogCallback) {
            this.listener = (DialogCallback) getActivity();
        }

        // The ID keys read back as 0 unless someone stored them, so the text arguments are used by
        // default.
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

        builder.setPositiveButton(this.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    // All six event values are passed as setEvent gave them or as they were
                    // restored, together with the check box state at click time.
                    listener.onRecord(alarmId, startTime, endTime, calendarName, eventTitle, calendarUrl, checkBox.isChecked());
                }
                dialog.cancel();
            }
        });

        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    // The negative path reports only the check box; the stored event is not passed
                    // on.
                    listener.onToggle(checkBox.isChecked());
                }
                dialog.cancel();
            }
        });

        LayoutInflater factory = getActivity().getLayoutInflater();
        // Inflated without a parent for builder.setView; checkBox is found in it before create, so
        // both click handlers can read it later.
        View view = factory.inflate(ResourceIds.Layout.schedule_calendar_dialog_fragment, null, false);

        builder.setView(view);

        this.messageView = (TextView)view.findViewById(ResourceIds.Id.dialog_message);
        this.messageView.setText(message);
        this.checkBox = (CheckBox)view.findViewById(ResourceIds.Id.dialog_checkbox);

        return builder.create();
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the reads in onCreateDialog. A mismatched key would silently
        // restore 0 or null.
        outState.putLong("alarmId", this.alarmId);
        outState.putLong("startTime", this.startTime);
        outState.putLong("endTime", this.endTime);
        outState.putString("calendarName", this.calendarName);
        outState.putString("eventTitle", this.eventTitle);
        outState.putString("calendarUrl", this.calendarUrl);
    }

    /**
     * Call this before showing the dialog. Every value is kept in fields and the saved instance
     * state, so none of it is part of the arguments Bundle.
     */
    public void setEvent(long alarmId, long startTime, long endTime, String calendarName, String eventTitle, String calendarUrl) {
        this.alarmId = alarmId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.calendarName = calendarName;
        this.eventTitle = eventTitle;
        this.calendarUrl = calendarUrl;
    }
}
