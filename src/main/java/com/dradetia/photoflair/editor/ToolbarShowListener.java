/*
 * After the previous bar hides, slides the confirm toolbar up, which also makes it the bar the
 * next applyOverlayEdit hides.
 */
package com.dradetia.photoflair.editor;

import android.view.animation.Animation;

class ToolbarShowListener extends PhotoEditorFragment.BaseAnimationListener {
    final PhotoEditorFragment editor;

    ToolbarShowListener(PhotoEditorFragment editor) {
        editor.super();
        this.editor = editor;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        editor.slideUp(editor.confirmToolbar, null);
    }
}
