/*
 * Bit flags for search and sharing options, each a distinct power of two, combined into one int
 * and tested with FlagUtil.hasFlag.
 */
package com.dradetia.core.menu;

import java.util.HashMap;
import java.util.Map;

public enum SearchFlags implements Valued {

	None(0),

	NewsSearchEnabled(1),
	SocialNewsSearchEnabled(2),
	VideoSearchEnabled(4),
	PhotosSearchEnabled(8),
	ShareStatus(16),
	ShowNavigationButtons(32),
	SwipeTo(64);
	private int value;
	
	private SearchFlags(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return this.value;
	}
	
	/**
	 * Constants keyed by bit value, filled once at load.
	 */
	private static final Map<Integer, SearchFlags> BY_VALUE = new HashMap<Integer, SearchFlags>();
	static {
		for (SearchFlags searchFlags:values()) {
			BY_VALUE.put(Integer.valueOf(searchFlags.getValue()), searchFlags);
		}
	}

}
