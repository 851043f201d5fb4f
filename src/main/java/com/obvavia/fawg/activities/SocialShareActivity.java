/*
 * Exposes the core social share activity under this package, unchanged.
 */
package com.obvavia.fawg.activities;

public class SocialShareActivity extends
		com.dradetia.core.activities.SocialShareActivity {}
