/*
 * Handles the save-changes dialog: its action applies the overlay and then closes through
 * ApplyCallback, while cancel clears the dirty flag and repeats requestClose, which now skips the
 * dialog.
 */
package com.dradetia.photoflair.editor;

class SaveChangesListener extends PhotoEditorFragment.EmptyDialogListener {
    final PhotoEditorFragment editor;
    
    final PhotoEditorFragment.StateChangeListener listener;
    
    SaveChangesListener(PhotoEditorFragment editor, PhotoEditorFragment.StateChangeListener listener) { 
        editor.super();
        this.editor = editor;
        this.listener = listener;
    }
    
    
    @Override
    public void onAction() {
        editor.applyEdit(new ApplyCallback(this));
    }

    @Override
    public void onCancel() {
        editor.setDirty(false);
        editor.requestClose(listener);
    }
}
