package com.dradetia.photoflair.interfaces;

import com.dradetia.photoflair.editor.PhotoEditorFragment.StateChangeListener;
import com.dradetia.photoflair.model.Mode;

/**
 * A screen of the photo editor: which step it is, and how it closes.
 */
public interface ModeProvider {

    Mode getMode();

    /**
     * Asks the screen to finish its work. A screen with something to save tells the listener,
     * now or once a task or a dialog is done, whether the photo is ready; it returns false while
     * it waits on a dialog. A screen with nothing to close returns false and never tells the
     * listener.
     */
    boolean requestClose(StateChangeListener listener);
}
