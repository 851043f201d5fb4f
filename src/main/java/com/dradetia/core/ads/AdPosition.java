package com.dradetia.core.ads;

/**
 * Where an ad goes. ANY is only asked for: it accepts either kind.
 */
public enum AdPosition {
	ANY,
	BANNER_BOTTOM,
	INTERSTITIAL
}
