/*
 * Ends a slide-up by storing the view's id as selectedTabId and making the view visible, so the
 * next applyOverlayEdit slides this same view down; an optional listener runs afterwards.
 */
package com.dradetia.photoflair.editor;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener extends PhotoEditorFragment.BaseAnimationListener {
    final PhotoEditorFragment editor;
    
    final View view;
    
    final Animation.AnimationListener listener;
    
    ShowViewAnimationListener(PhotoEditorFragment editor, View view, Animation.AnimationListener listener) {
        editor.super();
        this.editor = editor;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        editor.selectedTabId = view.getId();
        view.setVisibility(View.VISIBLE);
        if(listener != null) {
            listener.onAnimationEnd(animation);
        }
    }
}
