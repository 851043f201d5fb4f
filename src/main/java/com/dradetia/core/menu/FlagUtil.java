/*
 * True only if every bit of the constant is set, e.g. 12 holds ShowImage (4) but not ShowDate
 * (16); None (0) always matches.
 */
package com.dradetia.core.menu;

public class FlagUtil {
	
	public static boolean hasFlag(int targetFlag, Valued valued) {
		final int test = valued.getValue();
		return (targetFlag & test) == test;
	}
	

}
