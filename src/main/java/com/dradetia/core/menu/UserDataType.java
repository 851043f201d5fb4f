/*
 * Kinds of user data with power-of-two codes; it does not implement Valued, so FlagUtil.hasFlag
 * can't take it, and fromValue returns null for an unlisted code such as 3.
 */
package com.dradetia.core.menu;

import java.util.HashMap;
import java.util.Map;

public enum UserDataType {

		NONE(0),
		FAVORITES(1),
		VOTES(2),
		AVERAGERATING(4);

		private int value;

		private UserDataType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		private static final Map<Integer, UserDataType> BY_VALUE = new HashMap<Integer, UserDataType>();
		static {
			for(UserDataType userDataType:values()) {
				BY_VALUE.put(Integer.valueOf(userDataType.getValue()), userDataType);
			}
		}

		public static UserDataType fromValue(int value) {
			return BY_VALUE.get(value);
		}
}
