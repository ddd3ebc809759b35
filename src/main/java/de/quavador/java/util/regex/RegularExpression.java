package de.quavador.java.util.regex;

import java.util.regex.Pattern;

public class RegularExpression {

	/**
	 * A two-digit day, a two-digit month and a four-digit year joined by dots, e.g. "01.01.2002".
	 * It checks the form only; Date.isValid leaves the ranges to the strict parse.
	 */
	public static final String DATE_PATTERN = "^([0-9]{2}\\.[0-9]{2}\\.[0-9]{4})$";

	/**
	 * The whole text must match, so "1.1.20022" is no date even though "1.1.2002" is a part of it.
	 */
	public static boolean isLike(String regex, String text) {
		return Pattern.matches(regex, text);
	}
}
