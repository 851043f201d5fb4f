/*
 * Kinds of data content, identified only by declaration position; fromIndex turns a stored ordinal
 * back into a constant.
 */
package com.dradetia.core.menu;

public enum DataKind {
	
	Unknown,
	Ads,
	Assets,
	Asset,
	DataTypeList,
	DataTypeListForParent,
	DataTypeItem,
	DetailContentControls,
	EventInfo,
	Event,
	EventWithItemInfo,
	Featured,
	Feedinator,
	Feeds,
	FeedType,
	GenericListItem,
	Instances,
	Instance,
	Item,
	Links,
	Locations,
	MenuItems,
	MenuItemsSubMenu,
	MenuItemsSliding,
	Note,
	ScavengerList,
	ScavengerItem,
	Settings,
	Sponsor,
	Sql,
	Stories,
	Story,
	SubItem,
	Ticker,
	TiledMap,
	TiledMapAnnotations,
	TiledMapFlags,
	TiledMapFlag,
	TiledMapLayers,
	TiledMapLayer,
	TiledMapSearch,
	TimeIntervals,
	Timespan,
	UserData,
	UserDataTotals,
	Vendor,
	VendorItem,
	Weather;

	private static DataKind[] VALUES = DataKind.values();


	/**
	 * A negative index or one past Weather prints the stack trace and returns Unknown rather than
	 * throwing; reordering constants changes what stored indexes mean.
	 */
	public static DataKind fromIndex(int index) {
		DataKind result;
		try {
			result = VALUES[index];
		} catch (ArrayIndexOutOfBoundsException e) {
			result = Unknown;
			e.printStackTrace();
		}
		return result;
	}

}
