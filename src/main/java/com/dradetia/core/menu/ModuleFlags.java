/*
 * Bit flags for module features such as search, filters and grids; every value is a distinct power
 * of two, so they combine into one int tested with FlagUtil.hasFlag.
 */
package com.dradetia.core.menu;

import java.util.HashMap;
import java.util.Map;

public enum ModuleFlags implements Valued {
	
	None(0),
	SearchEnabled(2),
	UseItemInfo(4),
	ShowGridHorizontal(8),
	ShowGridVertical(16),
	RemindersEnabled(32),
	CalendarItemsEnabled(64),
	DateSliderEnabled(128),
	FeatureContentEnabled(256),
	FilterEnabled(512),
	GutterEnabled(1024),
	FilterByLocationEnabled(2048),
	FilterByCategoriesEnabled(4096);

	private int value;
	
	private ModuleFlags(int value) {
		this.value = value;
	}
	
	@Override
	public int getValue() {
		return this.value;
	}
	
	/**
	 * Reverse map from bit value to constant, filled once at class load.
	 */
	private static final Map<Integer, ModuleFlags> BY_VALUE = new HashMap<Integer, ModuleFlags>();
	static {
		for (ModuleFlags moduleFlags:values()) {
			BY_VALUE.put(Integer.valueOf(moduleFlags.getValue()), moduleFlags);
		}
	}

}
