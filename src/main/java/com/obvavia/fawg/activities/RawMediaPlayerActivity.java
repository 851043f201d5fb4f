/*
 * Exposes the core raw media player activity under this package, unchanged.
 */
package com.obvavia.fawg.activities;

public class RawMediaPlayerActivity extends
		com.dradetia.core.activities.RawMediaPlayerActivity {}
