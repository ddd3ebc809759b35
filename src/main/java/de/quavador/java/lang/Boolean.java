/*
 * Converts an int flag to a Boolean: only 1 gives TRUE, while 0, 2 or -1 all give FALSE.
 */
package de.quavador.java.lang;

public class Boolean {
	
	public static java.lang.Boolean valueOf(int i) {
		java.lang.Boolean value = java.lang.Boolean.FALSE;
		if(i == 1) {
			value = java.lang.Boolean.TRUE;
		}
		
		return value;
	}
}
