/*
 * Holds a time of day as hour, minute, second and millisecond, each boxed from the constructor's
 * ints; with no setters, the values stay as constructed.
 */
package de.quavador.java.util;

public class Time {

	private Integer hourOfDay;
	private Integer minute;
	private Integer second;
	private Integer millisecond = null;

	public Time(int hourOfDay, int minute, int second, int millisecond) {
		this.hourOfDay = hourOfDay;
		this.minute = minute;
		this.second = second;
		this.millisecond = millisecond;
	}

	public Integer getHourOfDay() {
		return hourOfDay;
	}

	public Integer getMinute() {
		return minute;
	}

	public Integer getSecond() {
		return second;
	}

	public Integer getMillisecond() {
		return millisecond;
	}

}
