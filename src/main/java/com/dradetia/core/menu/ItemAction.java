/*
 * Bit flags for actions an item offers; each is a distinct power of two, so a set of actions fits
 * in one int tested with FlagUtil.hasFlag.
 */
package com.dradetia.core.menu;

import java.util.HashMap;
import java.util.Map;

public enum ItemAction implements Valued {


	None(0),
	ShareStatus(1),
	SharePhoto(2),
	GoToTickets(4),
	GoToSite(8),
	DialPhone(16),
	UseNotes(32),
	GetDirections(64),
	UseFourSquare(128),
	ShowNavigation(256),
	SwipeToNavigate(512),
	ShowOnMap(2048);

	private int value;

	private ItemAction(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	/**
	 * Constants keyed by bit value, filled at class initialization.
	 */
	private static final Map<Integer, ItemAction> BY_VALUE = new HashMap<Integer, ItemAction>();
	static {
		for(ItemAction itemAction:values()) {
			BY_VALUE.put(Integer.valueOf(itemAction.getValue()), itemAction);
		}
	}

}
