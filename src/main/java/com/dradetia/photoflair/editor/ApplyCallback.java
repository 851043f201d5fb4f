/*
 * Resumes closing after the save dialog's apply step succeeds, by calling requestClose again with
 * the listener its SaveChangesListener holds.
 */
package com.dradetia.photoflair.editor;

import android.graphics.Bitmap;

import com.dradetia.photoflair.tasks.ApplyOverlayTask;

class ApplyCallback implements ApplyOverlayTask.Callback {
    final SaveChangesListener owner;
    
    ApplyCallback(SaveChangesListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() { }

    @Override
    public void onApplied(Bitmap result) {
        owner.editor.requestClose(owner.listener);
    }
}
