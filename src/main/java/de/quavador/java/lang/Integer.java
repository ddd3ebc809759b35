/*
 * Parses a string to an Integer, returning null instead of throwing when the string is null or not
 * a valid int, e.g. "12.5" or "99999999999".
 */
package de.quavador.java.lang;

public class Integer {
	
	public static java.lang.Integer valueOf(java.lang.String string) {
		java.lang.Integer integer = null;
		
		if(string != null) {
			try {
				integer = java.lang.Integer.valueOf(string);
			} catch (NumberFormatException e) {
			}
		}
		
		return integer;
	}
}
