/*
 * Exposes the core splash activity under this package, with no changes.
 */
package com.obvavia.fawg.activities;

public class SplashActivity extends com.dradetia.core.activities.SplashActivity {}
