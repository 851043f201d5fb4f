/*
 * Exposes a constant's integer code, which FlagUtil.hasFlag tests against a combined flag int.
 */
package com.dradetia.core.menu;

public interface Valued {
	int getValue();
}
