/*
 * Exposes the core scavenger info activity under this package, unchanged.
 */
package com.obvavia.fawg.activities;

public class ScavengerInfoActivity extends
		com.dradetia.core.activities.ScavengerInfoActivity {}
