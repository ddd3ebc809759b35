/*
 * Parses a string to a Double, returning null instead of throwing for null input or text that
 * Double.valueOf rejects, e.g. "abc".
 */
package de.quavador.java.lang;

public class Double {
	
	public static java.lang.Double valueOf(java.lang.String string) {
		java.lang.Double value = null;
		
		if(string != null) {
			try {
				value = java.lang.Double.valueOf(string);
			} catch (NumberFormatException e) {
			}
		}
		
		return value;
	}
}
