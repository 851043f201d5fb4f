package com.dradetia.photoflair.interfaces;

import com.dradetia.photoflair.model.Mode;

import java.io.File;

/**
 * The activity that holds the photo editor's screens: it keeps the picture being worked on and
 * switches between the steps.
 */
public interface PhotoHost {

    /**
     * The picture being worked on; null until one is chosen.
     */
    File getImageFile();

    void setImageFile(File imageFile);

    /**
     * The folder that chosen and taken pictures are copied into.
     */
    File getImageDir();

    /**
     * Shows the screen of the given step.
     */
    void setMode(Mode mode);

    /**
     * The editor found no picture to edit.
     */
    void onPhotoMissing();

    /**
     * The picture could not be cropped, or cropping was discarded.
     */
    void onCropFailed();
}
