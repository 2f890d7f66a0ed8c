/*
 * Checks that StringUtils.toInt parses digits and gives 0 for null or non-numeric text.
 */
package com.talvobex.app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void toInt() {
		assertEquals(0, StringUtils.toInt(null));
		assertEquals(3, StringUtils.toInt("3"));
		assertEquals(0, StringUtils.toInt("x"));
	}
}
