/*
 * Content types with fixed, non-consecutive numeric codes; fromValue maps a code back, and
 * getSettingPrefix builds the name prefix CellFormat uses for settings keys.
 */
package com.dradetia.core.menu;

import java.util.HashMap;
import java.util.Map;

public enum DataType implements Valued {
	
	None(0),
	Event(2),
	Item(3),
	SubItem(4),
	Location(5),
	Vendor(6),
	VendorItem(7),
	Sponsor(20),
	List(80),
	FeaturedContent(124);

	private int value;

	private DataType(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	private static final Map<Integer, DataType> BY_VALUE = new HashMap<Integer, DataType>();
	static {
		for(DataType dataType:values()) {
			BY_VALUE.put(Integer.valueOf(dataType.getValue()), dataType);
		}
	}


	/**
	 * Lookup is by code, not position: fromValue(20) gives Sponsor, while an unlisted code such as
	 * 1 gives null.
	 */
	public static DataType fromValue(int value) {
		return DataType.BY_VALUE.get(value);
	}

	public static String getSettingPrefix(DataType dataType, int index) {
		String result;
		switch (dataType) {

			case Event:
			case Item:
			case SubItem:
			case Vendor:
			case VendorItem:
			case Sponsor:
				result = dataType.name();
				break;

			// List needs an index of 1 or more, e.g. 3 gives "List3"; a smaller index returns an
			// empty prefix and only prints a stack trace.
			case List:
				if (index >= 1) {
					result = dataType.name() + Integer.toString(index);
				} else {
					result = "";
					Exception e = new Exception("A datatype index is required to build the setting prefix for " + dataType.name() + ".  Passed in index was " + index);
					e.printStackTrace();
				}
				break;

			// None, Location and FeaturedContent also return "" with a printed trace.
			default:
				result = "";
				Exception e = new Exception("There is no setting prefix for type " + dataType.name());
				e.printStackTrace();
				break;
		}

		return result;
	}

	/**
	 * Yields the numeric code, e.g. "20" for Sponsor, which is why prefixes use name().
	 */
	public String toString() {
		return String.valueOf(getValue());
	}
	

}
