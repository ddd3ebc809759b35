/*
 * Static wrappers around SimpleDateFormat for parsing and formatting, plus a same-day check and a
 * validity check, used by the Calendar helpers. Each call builds its own formatter, so no
 * formatter instance is shared between calls or threads. Parse failures come back as null rather
 * than as exceptions.
 */
package de.quavador.java.util;

import de.quavador.java.util.regex.RegularExpression;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Date {

	private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.S Z";

	/**
	 * Strict parsing rejects out-of-range fields, e.g. day 32, that a lenient format would roll
	 * into the next month.
	 */
	public static java.util.Date parse(String text, String pattern) {
		java.util.Date date = null;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			simpleDateFormat.setLenient(false);
			date = simpleDateFormat.parse(text);
		} catch (ParseException ex) {
			date = null;
		}
		return date;
	}

	/**
	 * Default lenient parsing against the timestamp pattern.
	 */
	public static java.util.Date parse(String text) {
		java.util.Date date = null;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIMESTAMP_PATTERN);
			date = simpleDateFormat.parse(text);
		} catch (ParseException ex) {
			date = null;
		}
		return date;
	}

	public static String format(java.util.Date date, String pattern) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(date);
	}

	public static String format(java.util.Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIMESTAMP_PATTERN);
		return simpleDateFormat.format(date);
	}

	/**
	 * Compares only year and day of year, so time of day is ignored.
	 */
	public static boolean isSameDate(java.util.Calendar firstDate, java.util.Calendar secondDate) {
		return ((firstDate.get(java.util.Calendar.DAY_OF_YEAR) == secondDate.get(java.util.Calendar.DAY_OF_YEAR)) && firstDate.get(java.util.Calendar.YEAR) == secondDate
				.get(java.util.Calendar.YEAR));
	}

	/**
	 * The regex check runs first and short-circuits; the strict parse must also succeed.
	 */
	public static boolean isValid(String text, String formatPattern, String regExPattern) {
		return RegularExpression.isLike(regExPattern, text) && parse(text, formatPattern) != null;
	}

}
