/*
 * Ends a slide-down animation by making its view invisible and then running the optional next
 * listener's end step, so hiding one bar can lead straight into showing another.
 */
package com.dradetia.photoflair.editor;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener extends PhotoEditorFragment.BaseAnimationListener {
    final PhotoEditorFragment editor;
    
    final View view;
    
    final PhotoEditorFragment.BaseAnimationListener next;
    
    HideViewAnimationListener(PhotoEditorFragment editor, View view, PhotoEditorFragment.BaseAnimationListener next) {
        // The superclass is a non-static inner class of the fragment, so its constructor needs the
        // enclosing editor instance.
        editor.super();
        this.editor = editor;
        this.view = view;
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        view.setVisibility(View.INVISIBLE);
        
        if(next != null) {
            next.onAnimationEnd(animation);
        }
    }
}
