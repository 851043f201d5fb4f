/*
 * Exposes the core photo share activity under this package, unchanged.
 */
package com.obvavia.fawg.activities;

public class PhotoShareActivity extends
		com.dradetia.core.activities.PhotoShareActivity {}
