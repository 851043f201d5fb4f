/*
 * Bit flags for which parts of an item are shown; distinct powers of two combined into one int and
 * checked with FlagUtil.hasFlag.
 */
package com.dradetia.core.menu;

import java.util.HashMap;
import java.util.Map;

public enum DisplayFlags implements Valued {
	
	None(0),
	IsTwitter(1),
	IsGeneric(2),
	ShowImage(4),
	ShowTitle(8),
	ShowDate(16),
	ShowContent(32);
	
	private int value;
	
	private DisplayFlags(int value) {
		this.value = value;
	}
	
	@Override
	public int getValue() {
		return this.value;
	}
	
	/**
	 * Constants keyed by bit value, built once at class load.
	 */
	private static final Map<Integer, DisplayFlags> BY_VALUE = new HashMap<Integer, DisplayFlags>();
	static {
		for (DisplayFlags displayFlags:values()) {
			BY_VALUE.put(Integer.valueOf(displayFlags.getValue()), displayFlags);
		}
	}

}
