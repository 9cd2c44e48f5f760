/*
 * Converts a Gregorian date to the Chinese lunar calendar with ICU's ChineseCalendar and names the
 * lunar month or day in Chinese; each public method converts the date afresh through toLunar.
 */
package com.yan.horsehope.util;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 农历月份和日期的名称
 */
public class CalendarUtil {
	private static final String[] MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "冬月", "腊月" };
	private static final String[] NUMBERS = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };
	private static final String[] DAY_PREFIXES = { "初", "十", "廿" };

	/**
	 * 公历日期(月份1-12)对应的农历月份，如"正月"、"闰二月"
	 */
	public String getChineseMonth(int year, int month, int day) {
		ChineseCalendar lunar = toLunar(year, month, day);
		String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
		// ChineseCalendar.MONTH is 0-based, so 0 is 正月 and 11 is 腊月; a leap month keeps the number
		// of the month it repeats and gains the 闰 prefix.
		return leap + MONTHS[lunar.get(ChineseCalendar.MONTH)];
	}

	/**
	 * 公历日期(月份1-12)对应的农历日，如"初一"、"廿九"
	 */
	public String getChineseDay(int year, int month, int day) {
		int lunarDay = toLunar(year, month, day).get(ChineseCalendar.DAY_OF_MONTH);
		// 20 and 30 are named 二十 and 三十; the formula below gives e.g. 十五 for 15 (DAY_PREFIXES[1] +
		// NUMBERS[4]) and 初十 for 10.
		if (lunarDay == 20 || lunarDay == 30) {
			return NUMBERS[lunarDay / 10 - 1] + "十";
		}
		return DAY_PREFIXES[(lunarDay - 1) / 10] + NUMBERS[(lunarDay - 1) % 10];
	}

	private ChineseCalendar toLunar(int year, int month, int day) {
		ChineseCalendar lunar = new ChineseCalendar();
		// GregorianCalendar months are 0-based, hence month - 1; the time is midnight in the
		// default time zone.
		lunar.setTime(new GregorianCalendar(year, month - 1, day).getTime());
		return lunar;
	}
}
