package com.dradetia.photoflair.model;

/**
 * The steps of the photo editor, in order: choosing a picture, cropping it, editing it.
 */
public enum Mode {
    CHOOSER,
    CROPPER,
    EDITOR
}
