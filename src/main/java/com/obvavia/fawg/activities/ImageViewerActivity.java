/*
 * Exposes the core image viewer activity under this package, with no changes.
 */
package com.obvavia.fawg.activities;

public class ImageViewerActivity extends com.dradetia.core.activities.ImageViewerActivity {}
