/*
 * Bit flags enabling user data features such as favorites, votes and ratings; values are distinct
 * powers of two, so a combined int is tested with FlagUtil.hasFlag.
 */
package com.dradetia.core.menu;

import java.util.HashMap;
import java.util.Map;

public enum UserDataFlags implements Valued {

	None(0),
	FavoritesEnabled(1),
	TotalFavoritesEnabled(2),
	VotesEnabled(16),
	TotalVotesEnabled(32),
	RatingsEnabled(64),
	AvgRatingEnabled(128);

	private int value;

	private UserDataFlags(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	private static final Map<Integer, UserDataFlags> BY_VALUE = new HashMap<Integer, UserDataFlags>();
	static {
		for (UserDataFlags userDataFlags:values()) {
			BY_VALUE.put(Integer.valueOf(userDataFlags.getValue()), userDataFlags);
		}
	}
}
