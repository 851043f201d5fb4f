/*
 * Bit flags for app-wide features; each value is a distinct power of two, so several can be ORed
 * into one int and tested with FlagUtil.hasFlag.
 */
package com.dradetia.core.menu;

import java.util.HashMap;
import java.util.Map;

public enum AppFlags implements Valued {
	
	None(0),
	SettingsEnabled(1),
	WeatherEnabled(2),
	HideTitles(4),
	TickerEnabled(8),
	CountDownEnabled(16),
	StatusEnabled(32),
	PhotoEnabled(64),
	SyncEnabled(128),
	MenuFeatureEnabled(256),
	FeaturedHideShadow(512),
	DontCacheHtml(1024),
	OverlayRequiresBorder(2048),
	AutoHideSeedwebNavBar(4096);

	private int value;
	
	private AppFlags(int value) {
		this.value = value;
	}
	
	@Override
	public int getValue() {
		return this.value;
	}
	
	/**
	 * Maps each bit value back to its constant, filled once when the enum class initializes.
	 */
	private static final Map<Integer, AppFlags> BY_VALUE = new HashMap<Integer, AppFlags>();
	static {
		for (AppFlags appFlags:values()) {
			BY_VALUE.put(Integer.valueOf(appFlags.getValue()), appFlags);
		}
	}

}
