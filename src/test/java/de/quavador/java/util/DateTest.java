/*
 * JUnit tests of Date.isValid on day-month-year text checked against
 * RegularExpression.DATE_PATTERN. The lifecycle hooks are empty, so each assertion depends only on
 * its own arguments.
 */
package de.quavador.java.util;

import de.quavador.java.util.regex.RegularExpression;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DateTest {

	private static final String DATE_PATTERN = new String("dd.MM.yyyy");
	private static final String DATE_PATTERN2 = new String("dd-MM-yyyy");

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testIsValid() {
		// This is the only input expected to pass both the regex and the strict parse: zero-padded
		// day and month with a four-digit year.
		Assert.assertEquals(true, Date.isValid("01.01.2002", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		// Each case from here on must fail at least one of the two checks, for example through
		// short or missing parts or day 54; the assertions don't show which check rejects it.
		Assert.assertEquals(false, Date.isValid("1.1.20", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid("01.12.20", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid("1.1.20022", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid("1.2002", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid(".1.2002", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid("1..2002", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid("54.12.20", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid("54.12.2", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid("1.13.2", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid(".13.2", DATE_PATTERN, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid("..2", DATE_PATTERN, RegularExpression.DATE_PATTERN));

		// Dash-separated inputs use DATE_PATTERN2 with the same regex and must be rejected; each
		// contains a stray '(' or '.'.
		Assert.assertEquals(false, Date.isValid("1-1(-2002", DATE_PATTERN2, RegularExpression.DATE_PATTERN));
		Assert.assertEquals(false, Date.isValid("1-1.-2002", DATE_PATTERN2, RegularExpression.DATE_PATTERN));
	}
}
