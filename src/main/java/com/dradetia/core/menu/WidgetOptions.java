/*
 * Bit options for what a widget shows, such as totals, ratings, header and gutter; distinct powers
 * of two combined into one int for FlagUtil.hasFlag.
 */
package com.dradetia.core.menu;

import java.util.HashMap;
import java.util.Map;

public enum WidgetOptions implements Valued {

	None(0),
	showTotalFavorites(1),
	showAvgRating(2),
	showVotes(4),
	showHeader(8),
	showGutter(16);

	private int value;

	private WidgetOptions(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	private static final Map<Integer, WidgetOptions> BY_VALUE = new HashMap<Integer, WidgetOptions>();
	static {
		for(WidgetOptions widgetOption:values()) {
			BY_VALUE.put(Integer.valueOf(widgetOption.getValue()), widgetOption);
		}
	}

}
