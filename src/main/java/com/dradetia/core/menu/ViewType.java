/*
 * Parts a list or detail screen can show, valued 0 to 17 in declaration order, so a stored index
 * doubles as the value.
 */
package com.dradetia.core.menu;

public enum ViewType implements Valued {

	None(0),
	ListItems(1),
	ListVendors(2),
	ListSubItems(3),
	ListEvents(4),
	ListVendorItems(5),
	ListLinks(6),
	ListCustom(7),
	EmbeddedWebPage(8),
	EmbeddedSlideshow(9),
	Map(10),
	DescriptionText(11),
	SubheadingText(12),
	SubmenuButtonBar(13),
	UserDataRatingsEditControl(14),
	UserDataVotesEditControl(15),
	MainImage(16),
	TitleText(17);

	private int value;

	private ViewType(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	/**
	 * An index outside 0 to 17 throws ArrayIndexOutOfBoundsException.
	 */
	public static ViewType fromIndex(int index) {
		return VALUES[index];
	}

	private static final ViewType[] VALUES = values();

}
