/*
 * Exposes the core scavenger intro activity under this package, unchanged.
 */
package com.obvavia.fawg.activities;

public class ScavengerIntroActivity extends
		com.dradetia.core.activities.ScavengerIntroActivity {}
