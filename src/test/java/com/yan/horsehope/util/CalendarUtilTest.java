/*
 * Checks month and day names on fixed dates, covering 正月初一, a day named 三十, a leap month and 冬月.
 */
package com.yan.horsehope.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

	@Test
	public void namesLunarMonthsAndDays() {
		CalendarUtil cu = new CalendarUtil();
		assertEquals("正月初一", cu.getChineseMonth(2014, 1, 31) + cu.getChineseDay(2014, 1, 31));
		assertEquals("腊月三十", cu.getChineseMonth(2015, 2, 18) + cu.getChineseDay(2015, 2, 18));
		// A leap month gets the 闰 prefix on the number of the month it repeats.
		assertEquals("闰二月初一", cu.getChineseMonth(2023, 3, 22) + cu.getChineseDay(2023, 3, 22));
		assertEquals("冬月初八", cu.getChineseMonth(2026, 12, 16) + cu.getChineseDay(2026, 12, 16));
	}
}
