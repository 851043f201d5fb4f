package com.dradetia.core.util;

import android.database.Cursor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small text helpers.
 */
public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * True for null, empty or only white space.
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * A count as shown on a button: "7", "999", "1.2K" from 1,000, "3.4M" from 1,000,000.
	 */
	public static String formatCount(int count) {
		if (count < 1000) {
			return String.valueOf(count);
		}
		if (count < 1000000) {
			return trimZero(String.format(Locale.US, "%.1f", count / 1000f)) + "K";
		}
		return trimZero(String.format(Locale.US, "%.1f", count / 1000000f)) + "M";
	}

	/**
	 * A rating with one decimal: "4.5", "3.0".
	 */
	public static String formatRating(float rating) {
		return String.format(Locale.US, "%.1f", rating);
	}

	private static String trimZero(String number) {
		return number.endsWith(".0") ? number.substring(0, number.length() - 2) : number;
	}

	/**
	 * Text in URL encoding with spaces as %20, so that both URLDecoder and JavaScript's
	 * decodeURIComponent read it back; null gives "".
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Reads text in URL encoding; null gives "", and text that is not valid encoding is returned
	 * as it is.
	 */
	public static String decode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	/**
	 * A detail line of an item: the parts named by the bits of the mask, joined by ", ". Bit 1
	 * is the start date ("Fri, Jul 12"), 2 the start and end time ("9:00 AM - 11:00 AM"), 4 the
	 * location (column Location), 8 the category (column Category). StartDate and EndDate are
	 * epoch seconds, shown in the given zone (the device's when null). A part whose column the
	 * row lacks or leaves empty is skipped; null when no part is left.
	 */
	public static String buildDetail(int mask, String timeZone, Cursor cursor) {
		TimeZone zone = isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
		List<String> parts = new ArrayList<String>();
		long start = readLong(cursor, "StartDate");
		long end = readLong(cursor, "EndDate");
		if ((mask & 1) != 0 && start > 0) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
			dateFormat.setTimeZone(zone);
			parts.add(dateFormat.format(new Date(start * 1000L)));
		}
		if ((mask & 2) != 0 && start > 0) {
			DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
			timeFormat.setTimeZone(zone);
			String time = timeFormat.format(new Date(start * 1000L));
			if (end > start) {
				time = time + " - " + timeFormat.format(new Date(end * 1000L));
			}
			parts.add(time);
		}
		if ((mask & 4) != 0) {
			addText(parts, cursor, "Location");
		}
		if ((mask & 8) != 0) {
			addText(parts, cursor, "Category");
		}
		if (parts.isEmpty()) {
			return null;
		}
		StringBuilder line = new StringBuilder();
		for (String part : parts) {
			if (line.length() > 0) {
				line.append(", ");
			}
			line.append(part);
		}
		return line.toString();
	}

	/**
	 * The text of a list cell's line, chosen by the line's type setting (<prefix>CellLine1Type
	 * ...): 0 the row's Name, 16 its Description, any other value the parts of a detail line as
	 * in buildDetail (1 date, 2 times, 4 location, 8 category), in the row's TimeZone. A missing
	 * value gives "".
	 */
	public static String getCellLineText(int type, Cursor cursor) {
		String text;
		if (type == 0 || type == 16) {
			int index = cursor.getColumnIndex(type == 0 ? "Name" : "Description");
			text = index == -1 ? null : cursor.getString(index);
		} else {
			int index = cursor.getColumnIndex("TimeZone");
			text = buildDetail(type, index == -1 ? null : cursor.getString(index), cursor);
		}
		return text == null ? "" : text;
	}

	private static long readLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index == -1 || cursor.isNull(index) ? 0 : cursor.getLong(index);
	}

	private static void addText(List<String> parts, Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		String text = index == -1 ? null : cursor.getString(index);
		if (!isBlank(text)) {
			parts.add(text.trim());
		}
	}
}
