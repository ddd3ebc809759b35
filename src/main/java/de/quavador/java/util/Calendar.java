/*
 * Static helpers that build, shift, format and compare java.util.Calendar values. Each builder
 * starts from Calendar.getInstance, so it carries the current moment, default zone and locale, and
 * any field it leaves unset keeps today's value. Text parsing and formatting go through Date.parse
 * and Date.format. The day and month counters work from year, day-of-year and month numbers rather
 * than from millisecond differences.
 */
package de.quavador.java.util;

public class Calendar {

	/**
	 * Months per year, used by getNumberOfMonths to bridge year boundaries.
	 */
	private static final int NUMBER_OF_MONTHS = 12;

	/**
	 * MONTH is zero-based in java.util.Calendar, so month "1" sets February; hour, minute, second
	 * and millisecond keep the current clock values.
	 */
	public static java.util.Calendar getInstance(String year, String month, String day) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		instance.set(java.util.Calendar.YEAR, de.quavador.java.lang.Integer.valueOf(year).intValue());
		instance.set(java.util.Calendar.MONTH, de.quavador.java.lang.Integer.valueOf(month).intValue());
		instance.set(java.util.Calendar.DAY_OF_MONTH, de.quavador.java.lang.Integer.valueOf(day).intValue());
		return instance;
	}

	/**
	 * Passes zero hour and minute; the five-argument overload also clears seconds and
	 * milliseconds, so the result is midnight.
	 */
	public static java.util.Calendar getInstance(int year, int month, int dayOfMonth) {
		return getInstance(year, month, dayOfMonth, 0, 0);
	}

	/**
	 * Unlike the three-string overload, every time field is set, so nothing keeps the current
	 * clock.
	 */
	public static java.util.Calendar getInstance(String year, String month, String dayOfMonth, int hourOfDay, int minute, int second, int millisecond) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		instance.set(java.util.Calendar.YEAR, de.quavador.java.lang.Integer.valueOf(year).intValue());
		instance.set(java.util.Calendar.MONTH, de.quavador.java.lang.Integer.valueOf(month).intValue());
		instance.set(java.util.Calendar.DAY_OF_MONTH, de.quavador.java.lang.Integer.valueOf(dayOfMonth).intValue());
		instance.set(java.util.Calendar.HOUR_OF_DAY, hourOfDay);
		instance.set(java.util.Calendar.MINUTE, minute);
		instance.set(java.util.Calendar.SECOND, second);
		instance.set(java.util.Calendar.MILLISECOND, millisecond);
		return instance;
	}

	/**
	 * Seconds and milliseconds are cleared so that two calls with equal arguments give equal
	 * instants.
	 */
	public static java.util.Calendar getInstance(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		instance.set(java.util.Calendar.YEAR, year);
		instance.set(java.util.Calendar.MONTH, month);
		instance.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
		instance.set(java.util.Calendar.HOUR_OF_DAY, hourOfDay);
		instance.set(java.util.Calendar.MINUTE, minute);
		instance.set(java.util.Calendar.SECOND, 0);
		instance.set(java.util.Calendar.MILLISECOND, 0);
		return instance;
	}

	public static String getNow(String pattern) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		return Date.format(instance.getTime(), pattern);
	}

	public static java.util.Calendar getNow(int hour, int minute, int second, int millisecond) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		setTime(instance, hour, minute, second, millisecond);
		return instance;
	}

	public static java.util.Calendar getNow() {
		return java.util.Calendar.getInstance();
	}

	/**
	 * Adds the count to now; a negative count moves back, e.g. -3 gives three days ago at the
	 * current clock time.
	 */
	public static java.util.Calendar getBevor(int days) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
		return calendar;
	}

	/**
	 * Date and time come wholly from the parsed text; fields the pattern lacks take
	 * SimpleDateFormat's defaults, e.g. midnight for a date-only pattern.
	 */
	public static java.util.Calendar getInstance(String text, String pattern) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		java.util.Date date = Date.parse(text, pattern);
		instance.setTime(date);
		return instance;
	}

	/**
	 * The date text sets the whole instant, then only hour and minute are taken from the time
	 * text; seconds and milliseconds stay as the date parse left them.
	 */
	public static java.util.Calendar getInstance(String dateString, String datePattern, String timeString, String timePattern) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		java.util.Date date = Date.parse(dateString, datePattern);
		instance.setTime(date);
		date = Date.parse(timeString, timePattern);
		instance.set(java.util.Calendar.HOUR_OF_DAY, date.getHours());
		instance.set(java.util.Calendar.MINUTE, date.getMinutes());
		return instance;
	}

	/**
	 * A null calendar gives null rather than a failure.
	 */
	public static String format(java.util.Calendar calendar, String pattern) {
		return calendar == null ? null : Date.format(calendar.getTime(), pattern);
	}

	/**
	 * Works on a copy, so the calendar passed in is left unchanged.
	 */
	public static java.util.Calendar add(java.util.Calendar calendar, int field, int value) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		instance.setTime(calendar.getTime());
		instance.add(field, value);
		return instance;
	}

	/**
	 * Start of the calendar's day; together with getTo it bounds an inclusive whole-day range.
	 */
	public static java.util.Calendar getFrom(java.util.Calendar calendar) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		instance.setTime(calendar.getTime());
		instance.set(java.util.Calendar.HOUR_OF_DAY, 0);
		instance.set(java.util.Calendar.MINUTE, 0);
		instance.set(java.util.Calendar.SECOND, 0);
		instance.set(java.util.Calendar.MILLISECOND, 0);
		return instance;
	}

	public static java.util.Calendar getTo(java.util.Calendar calendar) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		instance.setTime(calendar.getTime());
		instance.set(java.util.Calendar.HOUR_OF_DAY, 23);
		instance.set(java.util.Calendar.MINUTE, 59);
		instance.set(java.util.Calendar.SECOND, 59);
		instance.set(java.util.Calendar.MILLISECOND, 999);
		return instance;
	}

	/**
	 * Returns Calendar's constants, from 1 for SUNDAY to 7 for SATURDAY.
	 */
	public static int getDayOfWeek(java.util.Calendar calendar) {
		return calendar.get(java.util.Calendar.DAY_OF_WEEK);
	}

	private static void setTime(java.util.Calendar calendar, int hourOfDay, int minute, int second, int millisecond) {
		calendar.set(java.util.Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(java.util.Calendar.MINUTE, minute);
		calendar.set(java.util.Calendar.SECOND, second);
		calendar.set(java.util.Calendar.MILLISECOND, millisecond);
	}

	/**
	 * Counts days including both ends: fromDayOfYear is the number of days before from in its
	 * year, and fromDaysOfYear is the days left in that year including from. E.g. Dec 31, 2023 to
	 * Jan 1, 2024 gives 1 + 1 = 2, and a date to itself gives 1. If from is a later instant than
	 * until, even on the same date, the result is 0.
	 */
	public static int getNumberOfDays(java.util.Calendar from, java.util.Calendar until) {
		int numberOfDays = 0;
		if (from.compareTo(until) <= 0) {
			int fromYear = from.get(java.util.Calendar.YEAR);
			int fromDayOfYear = from.get(java.util.Calendar.DAY_OF_YEAR) - 1;
			int fromDaysOfYear = getDaysOfYear(fromYear) - fromDayOfYear;
			int untilYear = until.get(java.util.Calendar.YEAR);
			int untilDayOfYear = until.get(java.util.Calendar.DAY_OF_YEAR);
			int diffYears = untilYear - fromYear;
			if (diffYears == 0) {
				numberOfDays = untilDayOfYear - fromDayOfYear;
			} else if (diffYears == 1) {
				numberOfDays = untilDayOfYear + fromDaysOfYear;
			} else if (diffYears > 1) {
				// Adds the full years strictly between the two years.
				numberOfDays = fromDaysOfYear + untilDayOfYear + getDaysOfYears(fromYear + 1, untilYear);
			}
		}
		return numberOfDays;
	}

	/**
	 * Plain month difference that excludes the start month, equal to (untilYear - fromYear) * 12 +
	 * untilMonth - fromMonth; e.g. month 10 of 2020 to month 2 of 2021 gives 2 + 2 = 4. An end
	 * before the start gives 0.
	 */
	public static int getNumberOfMonths(int fromMonth, int fromYear, int untilMonth, int untilYear) {
		int numberOfMonths = 0;
		if (fromYear < untilYear || (fromYear == untilYear && fromMonth <= untilMonth)) {
			int fromMonths = NUMBER_OF_MONTHS - fromMonth;
			int diffYears = untilYear - fromYear;
			if (diffYears == 0) {
				numberOfMonths = untilMonth - fromMonth;
			} else if (diffYears == 1) {
				numberOfMonths = untilMonth + fromMonths;
			} else if (diffYears > 1) {
				numberOfMonths = fromMonths + untilMonth + (diffYears - 1) * NUMBER_OF_MONTHS;
			}
		}
		return numberOfMonths;
	}

	/**
	 * Last day of the given zero-based month and year at the current clock time, e.g. month 1 of
	 * 2024 gives February 29.
	 */
	public static java.util.Calendar getActualMaximumDayOfMonth(int month, int year) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		// Day 1 first, so a later day of today cannot roll a shorter target month into the next.
		// MONTH and YEAR are set before getActualMaximum so that the maximum belongs to the target
		// month.
		instance.set(java.util.Calendar.DAY_OF_MONTH, 1);
		instance.set(java.util.Calendar.MONTH, month);
		instance.set(java.util.Calendar.YEAR, year);
		instance.set(java.util.Calendar.DAY_OF_MONTH, instance.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
		return instance;
	}

	/**
	 * First day of the month, built in the same order of steps as getActualMaximumDayOfMonth.
	 */
	public static java.util.Calendar getActualMinimum(int month, int year) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		instance.set(java.util.Calendar.DAY_OF_MONTH, 1);
		instance.set(java.util.Calendar.MONTH, month);
		instance.set(java.util.Calendar.YEAR, year);
		instance.set(java.util.Calendar.DAY_OF_MONTH, instance.getActualMinimum(java.util.Calendar.DAY_OF_MONTH));
		return instance;
	}

	private static int getDaysOfYear(int year) {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		// Dec 31's DAY_OF_YEAR equals the year length, 365 or 366.
		cal.set(year, java.util.Calendar.DECEMBER, 31);
		return cal.get(java.util.Calendar.DAY_OF_YEAR);
	}

	/**
	 * Sums year lengths from fromYear up to but excluding untilYear; e.g. 2021 to 2023 gives 365 +
	 * 365 = 730, and equal years give 0.
	 */
	private static int getDaysOfYears(int fromYear, int untilYear) {
		int daysOfYears = 0;
		for (int year = fromYear; year < untilYear; year++) {
			daysOfYears += getDaysOfYear(year);
		}
		return daysOfYears;
	}

	/**
	 * Maximum of the field for the current date, e.g. 30 for DAY_OF_MONTH in April.
	 */
	public static int getActualMaximum(int field) {
		java.util.Calendar instance = java.util.Calendar.getInstance();
		return instance.getActualMaximum(field);
	}

}
