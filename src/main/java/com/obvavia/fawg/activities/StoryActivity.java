/*
 * Exposes the core story activity under this package, with no changes.
 */
package com.obvavia.fawg.activities;

public class StoryActivity extends com.dradetia.core.activities.StoryActivity {}
