package com.dradetia.core.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the dates of feeds and shows dates to the user. parse reads RFC 822 dates of RSS
 * ("Tue, 10 Jun 2003 04:00:00 GMT", "10 Jun 03 04:00 +0200") and ISO 8601 dates of Atom and JSON
 * feeds ("2003-06-10T04:00:00Z", "2003-06-10T06:00:00.5+02:00", "2003-06-10").
 */
public class DateFormatter {

	private static final String[] RFC822_PATTERNS = {
		"d MMM yyyy HH:mm:ss Z",
		"d MMM yyyy HH:mm Z",
		"d MMM yyyy HH:mm:ss",
		"d MMM yyyy HH:mm",
		// A Twitter date with its year moved before the time: "Wed Aug 27 2008 13:08:45 +0000".
		"EEE MMM d yyyy HH:mm:ss Z",
	};

	private static final String[] ISO8601_PATTERNS = {
		"yyyy-MM-dd'T'HH:mm:ss.SSSZ",
		"yyyy-MM-dd'T'HH:mm:ssZ",
		"yyyy-MM-dd'T'HH:mmZ",
		"yyyy-MM-dd'T'HH:mm:ss.SSS",
		"yyyy-MM-dd'T'HH:mm:ss",
		"yyyy-MM-dd'T'HH:mm",
		"yyyy-MM-dd",
	};

	/** Leading day name of an RFC 822 date: "Tue, ". */
	private static final Pattern DAY_NAME = Pattern.compile("^[A-Za-z]+,\\s*");
	/** Two-digit year of an RFC 822 date: "10 Jun 03 ". */
	private static final Pattern SHORT_YEAR = Pattern.compile("^(\\d{1,2} [A-Za-z]+ )(\\d{2})(\\s)");
	/** Zone names that the date format does not know. */
	private static final Pattern UT_ZONE = Pattern.compile("\\s(UT|Z)$");
	/** Fraction of a second in an ISO 8601 time: ".5", ".123456". */
	private static final Pattern FRACTION = Pattern.compile("(T\\d{2}:\\d{2}:\\d{2})\\.(\\d+)");
	/** Zone of an ISO 8601 time: "Z", "+02", "+02:00". */
	private static final Pattern ISO_ZONE = Pattern.compile("(Z|[+-]\\d{2}(:?\\d{2})?)$");

	/**
	 * The date in text, or null when it is in neither form. A date without a zone is read in the
	 * device's zone.
	 */
	public static Date parse(String text) {
		if (text == null) {
			return null;
		}
		final String value = text.trim();
		if (value.length() == 0) {
			return null;
		}
		if (Character.isDigit(value.charAt(0)) && value.length() >= 10 && value.charAt(4) == '-') {
			return parseIso8601(value);
		}
		return parseRfc822(value);
	}

	/**
	 * The date as the user reads it, in the device's language and zone: "Jun 10, 2003 4:00 AM".
	 */
	public static String format(Date date) {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
	}

	private static Date parseRfc822(String value) {
		String text = DAY_NAME.matcher(value).replaceFirst("");
		text = UT_ZONE.matcher(text).replaceFirst(" GMT");
		final Matcher year = SHORT_YEAR.matcher(text);
		if (year.find()) {
			// RFC 822 years have two digits; RFC 1123 gives four. Years before 70 are read as 20xx.
			final int shortYear = Integer.parseInt(year.group(2));
			text = year.replaceFirst("$1" + (shortYear < 70 ? 2000 + shortYear : 1900 + shortYear) + "$3");
		}
		return parseFirst(text, RFC822_PATTERNS);
	}

	private static Date parseIso8601(String value) {
		// "2003-06-10 04:00:00 +02:00" is read as "2003-06-10T04:00:00+02:00".
		String text = value.replaceFirst(" ", "T").replace(" ", "");
		// Milliseconds have three digits; longer fractions are cut, shorter ones padded.
		final Matcher fraction = FRACTION.matcher(text);
		if (fraction.find()) {
			final String digits = (fraction.group(2) + "00").substring(0, 3);
			text = fraction.replaceFirst("$1." + digits);
		}
		final Matcher zone = ISO_ZONE.matcher(text);
		if (text.length() > 10 && zone.find()) {
			String offset = zone.group(1);
			if ("Z".equals(offset)) {
				offset = "+0000";
			} else {
				offset = offset.replace(":", "");
				if (offset.length() == 3) {
					offset += "00";
				}
			}
			text = text.substring(0, zone.start()) + offset;
		}
		return parseFirst(text, ISO8601_PATTERNS);
	}

	/**
	 * The text read whole by the first pattern that fits, or null.
	 */
	private static Date parseFirst(String text, String[] patterns) {
		for (String pattern : patterns) {
			final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			format.setTimeZone(TimeZone.getDefault());
			final ParsePosition position = new ParsePosition(0);
			final Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}
}
