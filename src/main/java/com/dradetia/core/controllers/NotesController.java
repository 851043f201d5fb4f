/*
 * Shows a dialog for editing the single note attached to one parent item, found by data type and
 * parentId through the note_uri content provider. The constructor builds the views, loads any
 * existing note, then wires the share button and the text watcher; loadNote needs the edit text
 * and share button that initViews looks up. The share button stays disabled while the text is
 * blank. Done calls saveNote, which inserts, updates or deletes the row depending on whether a
 * note was loaded and what the field now holds, and then reports the trimmed text to the
 * NoteListener.
 */
package com.dradetia.core.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.GenericImageViewButton;

public class NotesController extends HeaderDialog {

    /**
     * Receives the trimmed text after a save and when the share button is pressed; this dialog
     * does not share anything itself.
     */
    public interface NoteListener {
        public void onNoteSaved(String text);

        public void onShare(String text);
    }

    private long parentId;
    private NoteListener listener;
    /**
     * Row id of the loaded note; it stays null when none exists and is used as the _id argument
     * for update and delete.
     */
    private Integer noteId;
    /**
     * Text as loaded; null means no row was found, which makes saveNote insert rather than update.
     */
    private String noteText;
    private EditText notesEditText;
    GenericImageViewButton shareButton = null;

    public NotesController(Context context, DataType parentType, SettingsStore settings,
                           String skinName, String moduleName, NoteListener listener, long parentId) {
        super(context, parentType, settings, skinName, moduleName);
        this.listener = listener;
        this.parentId = parentId;
        initViews();
        loadNote();
        setupShareButton();
        setupTextWatcher();
    }

    public void initViews() {
        RelativeLayout bodyContainer = (RelativeLayout) findViewById(ResourceIds.Id.body);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIds.Layout.notes_dialog, bodyContainer, true);

        shareButton = (GenericImageViewButton) findViewById(ResourceIds.Id.notes_share_button);
        // skinPathFormat comes from HeaderDialog and receives the file name through String.format.
        shareButton.setImageDrawable(new BitmapDrawable(context.getResources(), String.format(skinPathFormat, "button_notes_share.png")));

        notesEditText = (EditText) findViewById(ResourceIds.Id.notes_text);
        // The color is read from settings, with the string "FF000000" as the default.
        notesEditText.setTextColor(ColorUtils.parseColor(settings.getString(
                "NotesTextColor", "FF000000")));

        // Asks for the soft keyboard on the note field; the request is skipped when the service is
        // unavailable.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(notesEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void loadNote() {
        Resources resources = context.getResources();
        // The URI is formed from the package name, the parent's data type value and parentId, so
        // each parent has its own note address.
        Uri uri = Uri.parse(String.format(resources.getString(ResourceIds.String.note_uri),
                context.getPackageName(), getDataType().getValue(), parentId));

        String[] projection = resources.getStringArray(ResourceIds.Projection.note_projection);

        Cursor c = context.getContentResolver().query(uri, projection,
                null, null, "");

        // Only the first row is read; with no rows, noteId and noteText stay null.
        if (c.moveToFirst()) {
            noteId = c.getInt(c
                    .getColumnIndex("_id"));
            noteText = c.getString(c
                    .getColumnIndex("Note"));
            notesEditText.setText(noteText);
        }
        // Sets the share button's initial state from the loaded text; a blank or missing note
        // disables it.
        if (StringUtils.isBlank(noteText)) {
            shareButton.setDisabledState(true);
        } else {
            shareButton.setDisabledState(false);
        }

        c.close();
    }

    @Override
    protected void bindDismissButton() {
        // Saves before dismissing, so the listener's onNoteSaved runs while the dialog is still
        // open.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
                dismiss();
            }
        });
    }

    public void setupShareButton() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(notesEditText.getText().toString()
                        .trim());
            }
        });
    }

    public void setupTextWatcher() {
        // Only afterTextChanged does work: it enables sharing once the trimmed text is not blank
        // and disables it again when it becomes blank.
        notesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isBlank(notesEditText.getText().toString()
                        .trim())) {
                    shareButton.setDisabledState(true);
                } else {
                    shareButton.setDisabledState(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    public void saveNote() {
        ContentValues values = new ContentValues();
        String note = notesEditText.getText().toString().trim();
        Resources resources = context.getResources();
        // With no note loaded, blank input writes nothing and the listener is not called.
        if (noteText == null) {
            if (StringUtils.isBlank(note)) {
                return;
            }
            values.put("ParentID", parentId);
            values.put("ParentType", getDataType()
                    .getValue());
            values.put("Note",
                    notesEditText.getText().toString());

            context.getContentResolver().insert(
                    Uri.parse(String.format(resources.getString(ResourceIds.String.note_uri),
                            context.getPackageName(), getDataType()
                                    .getValue(), parentId)), values);
        } else {
            // With a note loaded, the trimmed field is compared with it: a change to non-blank
            // text updates row noteId, a change to blank deletes it, and equal text returns
            // without calling the listener.
            if (!noteText.equals(note)) {
                if (!StringUtils.isBlank(note)) {
                    values.put("Note", note);

                    context.getContentResolver().update(
                            Uri.parse(String.format(resources.getString(
                                    ResourceIds.String.note_uri), context
                                    .getPackageName(), getDataType()
                                    .getValue(), parentId)),
                            values,
                            BaseColumns._ID + " = ?",
                            new String[]{String.valueOf(noteId)});
                } else {
                    context.getContentResolver().delete(
                            Uri.parse(String.format(
                                    resources.getString(ResourceIds.String.note_uri),
                                    context.getPackageName(), getDataType()
                                            .getValue(), parentId)),
                            BaseColumns._ID + " = ?",
                            new String[]{String.valueOf(noteId)});
                }
            } else {
                // No changes made, return
                return;
            }
        }
        // Reached only after a write; after a delete it reports an empty string.
        listener.onNoteSaved(note);
    }
}
