/*
 * Exposes the core settings activity under this package, with no changes.
 */
package com.obvavia.fawg.activities;

public class SettingsActivity extends com.dradetia.core.activities.SettingsActivity {}
