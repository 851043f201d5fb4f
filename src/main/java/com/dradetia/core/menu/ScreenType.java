/*
 * Screen kinds whose values 0 to 2 match declaration order.
 */
package com.dradetia.core.menu;

public enum ScreenType implements Valued {

	None(0),
	Main(1),
	ListPages(2);

	private int value;

	private ScreenType(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	private static final ScreenType[] VALUES = ScreenType.values();
}
