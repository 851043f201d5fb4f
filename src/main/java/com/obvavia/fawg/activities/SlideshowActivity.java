/*
 * Exposes the core slideshow activity under this package, with no changes.
 */
package com.obvavia.fawg.activities;

public class SlideshowActivity extends
		com.dradetia.core.activities.SlideshowActivity {}
