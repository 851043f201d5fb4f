package com.dradetia.core;

/**
 * Build-time switches of the app.
 */
public class AppConfig {

	/**
	 * True to rate with the platform's RatingBar, false for the skinned ScrollableRatingBar.
	 */
	public static boolean useStockRatingBar = false;

	/**
	 * True when the app takes push messages.
	 */
	public static final boolean PUSH_ENABLED = true;
}
