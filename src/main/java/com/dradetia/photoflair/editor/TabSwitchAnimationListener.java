/*
 * Completes a tab switch once the previous bar has slid away: it refills the overlay pager for the
 * stored category index, then slides the pager up.
 */
package com.dradetia.photoflair.editor;

import android.view.animation.Animation;

class TabSwitchAnimationListener extends PhotoEditorFragment.BaseAnimationListener {
    final PhotoEditorFragment editor;
    
    final int index;
    
    TabSwitchAnimationListener(PhotoEditorFragment editor, int index) {
        editor.super();
        this.editor = editor;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        editor.showOverlay(index);
        editor.slideUp(editor.overlayScroller, null);
    }
}
