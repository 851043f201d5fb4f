/*
 * Exposes the core scavenger list activity under this package, unchanged.
 */
package com.obvavia.fawg.activities;

public class ScavengerListActivity extends
		com.dradetia.core.activities.ScavengerListActivity {}
