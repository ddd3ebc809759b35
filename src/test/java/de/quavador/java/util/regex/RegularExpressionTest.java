/*
 * JUnit test of RegularExpression.isLike that checks accept and reject results for three date-like
 * patterns: a strict day.month.year form, a loose form with every part optional, and their
 * alternation.
 */
package de.quavador.java.util.regex;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RegularExpressionTest {

	/**
	 * @throws java.lang.Exception
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	/**
	 * @throws java.lang.Exception
	 */
	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	/**
	 * @throws java.lang.Exception
	 */
	@Before
	public void setUp() throws Exception {
	}

	/**
	 * @throws java.lang.Exception
	 */
	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testIsLike() {
		
		// Day and month take one or two digits and the year exactly four, with both dots required,
		// so "1.2002" and "1..2002" are rejected.
		String dateTemplate = new String("^([0-9]{1,2}\\.[0-9]{1,2}\\.[0-9]{4}$)");
		// Each part and both dots are optional and the year takes at most three digits, so "",
		// ".." and "1.1." pass, but a full four-digit year such as "1.1.2002" cannot.
		String dateTemplate1 = new String("^([0-9]{0,2}\\.?[0-9]{0,2}\\.?[0-9]{0,3}$)");
		
		// The alternation accepts a string if either pattern matches.
		String dateTemplate3   = "^(" + dateTemplate + ")|(" + dateTemplate1 + ")$";
		
		assertEquals(true, RegularExpression.isLike(dateTemplate, "01.01.2002"));
		assertEquals(true, RegularExpression.isLike(dateTemplate, "1.1.2002"));
		assertEquals(false, RegularExpression.isLike(dateTemplate, "1.1.20022"));
		assertEquals(false, RegularExpression.isLike(dateTemplate, "1.2002"));
		assertEquals(false, RegularExpression.isLike(dateTemplate, ".1.2002"));
		assertEquals(false, RegularExpression.isLike(dateTemplate, "1..2002"));
		
		assertEquals(true, RegularExpression.isLike(dateTemplate1, "1.1.200"));
		assertEquals(true, RegularExpression.isLike(dateTemplate1, "01.2.200"));
		assertEquals(true, RegularExpression.isLike(dateTemplate1, "01.2.20"));
		assertEquals(true,  RegularExpression.isLike(dateTemplate1, ""));
		assertEquals(true,  RegularExpression.isLike(dateTemplate1, ".."));
		assertEquals(true,  RegularExpression.isLike(dateTemplate1, "1.1."));
		assertEquals(true,  RegularExpression.isLike(dateTemplate1, "1.1.200"));
		
		assertEquals(true, RegularExpression.isLike(dateTemplate3, "01.01.2002"));
		assertEquals(true, RegularExpression.isLike(dateTemplate3, "1.1.2002"));
		assertEquals(false, RegularExpression.isLike(dateTemplate3, "1.1.20022"));
		// "1.2002" fails the strict pattern but passes the loose one, read as "1", ".", "20", no
		// dot, then "02".
		assertEquals(true, RegularExpression.isLike(dateTemplate3, "1.2002"));
		// Both patterns reject this, since the loose one reads "", ".", "1", "." and is left with
		// the four-digit "2002", above its three-digit year limit.
		assertEquals(false, RegularExpression.isLike(dateTemplate3, ".1.2002"));
		assertEquals(false, RegularExpression.isLike(dateTemplate3, "1..2002"));
		
		assertEquals(true,  RegularExpression.isLike(dateTemplate3, "1.1.200"));
		assertEquals(true,  RegularExpression.isLike(dateTemplate3, "01.2.200"));
		assertEquals(true,  RegularExpression.isLike(dateTemplate3, "01.2.20"));
		assertEquals(true,  RegularExpression.isLike(dateTemplate3, ""));
		assertEquals(true,  RegularExpression.isLike(dateTemplate3, ".."));
		assertEquals(true,  RegularExpression.isLike(dateTemplate3, "1.1."));
		assertEquals(true,  RegularExpression.isLike(dateTemplate3, "1.1.200"));
	}

}
