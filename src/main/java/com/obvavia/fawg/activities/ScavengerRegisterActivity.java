/*
 * Exposes the core scavenger register activity under this package, unchanged.
 */
package com.obvavia.fawg.activities;

public class ScavengerRegisterActivity extends
		com.dradetia.core.activities.ScavengerRegisterActivity {}
