/*
 * Destinations a menu item can navigate to, with values 0 to 32 in declaration order, so a stored
 * number maps straight to a constant by position.
 */
package com.dradetia.core.menu;

public enum NavigationTarget implements Valued {

	None(0),
	List(1),
	Detail(2),
	CachedHTML(3),
	ChangeInstance(4),
	Custom(5),
	DialPhone(6),
	Directions(7),
	EventInfoList(8),
	EventInfoDetail(9),
	FeaturedContentList(10),
	MothershipHome(11),
	MothershipChildApp(12),
	MothershipChildEventList(13),
	Map(14),
	PhotoEditor(15),
	PlayVideo(16),
	ScavengerHunt(17),
	SendEmail(18),
	SendSMS(19),
	Settings(20),
	SharePhoto(21),
	ShareStatus(22),
	ShowLighter(23),
	SlackerRadio(24),
	Slideshow(25),
	Trailer(26), 
	OpenURL(27),
	Weather(28),
	Trivia(29),
	Feed(30),
	FeedGroup(31),
	SubMenu(32);

	private int value;

	private NavigationTarget(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	/**
	 * Index must lie in 0 to 32; anything else throws ArrayIndexOutOfBoundsException, unlike
	 * CellFormat.fromIndex, which falls back to None.
	 */
	public static NavigationTarget fromIndex(int index) {
		return VALUES[index];
	}
	
	private static final NavigationTarget[] VALUES = values();

}
