/*
 * Exposes the core map activity under this package, with no changes.
 */
package com.obvavia.fawg.activities;

public class MapActivity extends com.dradetia.core.activities.MapActivity {}
