package com.dradetia.core.util;

/**
 * Builds query projections from column lists.
 */
public class ProjectionUtils {

	/**
	 * The columns of first followed by those of second. Either may be null; when one is null the
	 * other is returned as it is, and when both are null the result is null.
	 */
	public static String[] concat(String[] first, String[] second) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		String[] result = new String[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
