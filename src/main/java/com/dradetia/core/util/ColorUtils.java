package com.dradetia.core.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * Colours from the settings' hex text: "AARRGGBB", or "RRGGBB" for an opaque colour, each with an
 * optional leading '#'.
 */
public class ColorUtils {

	/**
	 * Lowest alpha of a pressed colour, so that pressing a transparent cell still shows.
	 */
	private static final int MIN_PRESSED_ALPHA = 0x40;

	/**
	 * Share of the way towards white (dark colours) or black (light colours) for a pressed
	 * colour.
	 */
	private static final float PRESSED_SHIFT = 0.25f;

	/**
	 * Returns the colour of "AARRGGBB", "RRGGBB" or either with a leading '#'. Text that is null,
	 * empty or not such a colour gives 0 (transparent).
	 */
	public static int parseColor(String hex) {
		if (hex == null) {
			return Color.TRANSPARENT;
		}
		String value = hex.trim();
		if (value.startsWith("#")) {
			value = value.substring(1);
		}
		if (value.length() != 6 && value.length() != 8) {
			return Color.TRANSPARENT;
		}
		long color;
		try {
			color = Long.parseLong(value, 16);
		} catch (NumberFormatException e) {
			return Color.TRANSPARENT;
		}
		if (value.length() == 6) {
			color |= 0xFF000000L;
		}
		return (int) color;
	}

	/**
	 * Returns the pressed shade of a colour given as for parseColor: a dark colour moves a quarter
	 * of the way towards white, a light one a quarter of the way towards black, and the alpha is
	 * at least 0x40.
	 */
	public static int parsePressedColor(String hex) {
		int color = parseColor(hex);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		int target = isDark(red, green, blue) ? 255 : 0;
		return Color.argb(Math.max(Color.alpha(color), MIN_PRESSED_ALPHA),
				shift(red, target), shift(green, target), shift(blue, target));
	}

	/**
	 * Returns text colours for buttons that can be pressed or selected: the colour given as for
	 * parseColor, and its pressed shade (parsePressedColor) while pressed or selected.
	 */
	public static ColorStateList getTextColor(String hex) {
		int pressed = parsePressedColor(hex);
		return new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_selected },
				new int[0]
		}, new int[] { pressed, pressed, parseColor(hex) });
	}

	private static boolean isDark(int red, int green, int blue) {
		// Perceived brightness on a 0-255 scale.
		return (red * 299 + green * 587 + blue * 114) / 1000 < 128;
	}

	private static int shift(int channel, int target) {
		return Math.round(channel + (target - channel) * PRESSED_SHIFT);
	}
}
