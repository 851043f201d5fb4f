/*
 * Exposes the core scavenger item activity under this package, unchanged.
 */
package com.obvavia.fawg.activities;

public class ScavengerItemActivity extends
		com.dradetia.core.activities.ScavengerItemActivity {}
