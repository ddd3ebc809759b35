// Stand-in for AFreeChart's Minute, written from this app's callers only.
package org.afree.data.time;

import java.util.Calendar;
import java.util.Date;

/**
 * The minute (in the default time zone) that holds a given time.
 */
public class Minute {

	private final long firstMillisecond;

	public Minute(Date time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		firstMillisecond = calendar.getTimeInMillis();
	}

	public long getFirstMillisecond() {
		return firstMillisecond;
	}
}
