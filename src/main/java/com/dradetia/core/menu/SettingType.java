/*
 * Value types a setting can hold, numbered 0 to 5 in declaration order.
 */
package com.dradetia.core.menu;

public enum SettingType {
	
	NONE(0),
	STRING(1),
	NUMBER(2),
	FLOAT(3),
	DATETIME(4),
	LONGSTRING(5);

	private int value;
	
	private SettingType(int value) {
		this.value = value;
	}
	
	private static final SettingType[] VALUES = SettingType.values();

	/**
	 * An out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public static SettingType fromIndex(int index) {
		return VALUES[index];
	}
}
