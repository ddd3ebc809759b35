/*
 * Static helpers that copy a Time or String array, in order, into a new java.util.ArrayList, which
 * can grow, unlike the fixed-size list Arrays.asList returns.
 */
package de.quavador.java.util;

import java.util.Arrays;

public class ArrayList {

	public static java.util.ArrayList<Time> getInstance(Time[] times) {
		java.util.ArrayList<Time> instance = new java.util.ArrayList<Time>();
		instance.addAll(Arrays.asList(times));
		return instance;
	}

	public static java.util.ArrayList<String> getInstance(String[] strings) {
		java.util.ArrayList<String> instance = new java.util.ArrayList<String>();
		instance.addAll(Arrays.asList(strings));
		return instance;
	}

}
