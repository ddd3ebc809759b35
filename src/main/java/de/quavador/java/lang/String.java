/*
 * Helpers that test or parse strings without letting parser exceptions escape. isInt, isDouble and
 * parseInt catch any exception and report false or null, and split returns null for null input.
 */
package de.quavador.java.lang;

public class String {
	/**
	 * "42" passes through isInt and "4.2" through isDouble; parseDouble also accepts text such as
	 * "NaN" or "1e3", so those count as numeric too.
	 */
	public static boolean isNumeric(java.lang.String string) {
		return isInt(string) || isDouble(string);
	}
	
	/**
	 * A null string makes parseInt throw, which is caught, so null yields false.
	 */
	public static boolean isInt(java.lang.String string) {
		boolean isInt = false;
		
		try {
			java.lang.Integer.parseInt(string);
			isInt = true;
		} catch (Exception e) {
		}
		
		return isInt;
	}
	
	/**
	 * Catching Exception matters here because parseDouble throws NullPointerException on null, not
	 * NumberFormatException.
	 */
	public static boolean isDouble(java.lang.String string) {
		boolean isDouble = false;
		
		try {
			java.lang.Double.parseDouble(string);
			isDouble = true;
		} catch (Exception e) {
		}
		
		return isDouble;
	}
	
	public static java.lang.Integer parseInt(java.lang.String string) {
		java.lang.Integer integer = null;
		
		try {
			integer = new java.lang.Integer(java.lang.Integer.parseInt(string));
		} catch (Exception e) {
		}
		
		return integer;
	}
	
	/**
	 * The separator is used as a regular expression, and a null separator splits with an empty
	 * pattern between characters.
	 */
	public static java.lang.String[] split(java.lang.String separatedStrings, java.lang.String separator) {
		java.lang.String[] result = null;
		
		if(separatedStrings != null) {
			if(separator != null) {
				result = separatedStrings.split(separator);
			} else {
				result = separatedStrings.split("");
			}
		}
		
		return result;
	}
}
