// Stand-in for com.parang.calendar.SolarDate, the maker's solar (Persian) calendar library, which is not served.
// Only the members the app calls. The calendar arithmetic is android.icu's Persian calendar (android-all).
package com.parang.calendar;

import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

/** A day given by its Gregorian year, month (1-12) and day, read in the solar (Persian) calendar. */
public class SolarDate {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private final Calendar solar;

	public SolarDate(int gYear, int gMonth, int gDay) {
		GregorianCalendar gregorian = new GregorianCalendar(UTC);
		gregorian.clear();
		gregorian.set(gYear, gMonth - 1, gDay);
		solar = Calendar.getInstance(UTC, new ULocale("fa_IR@calendar=persian"));
		solar.setTimeInMillis(gregorian.getTimeInMillis());
	}

	/** The Persian name of the weekday, e.g. "شنبه". */
	public String getDayOfWeekName() {
		SimpleDateFormat format = new SimpleDateFormat("EEEE", new ULocale("fa"));
		format.setTimeZone(UTC);
		return format.format(solar.getTime());
	}

	/** The solar date as "Y/M/D", not zero-padded, e.g. "1393/1/1". */
	public String getDateString() {
		return solar.get(Calendar.YEAR) + "/" + (solar.get(Calendar.MONTH) + 1) + "/" + getDay();
	}

	/** The solar day of the month (1-31). */
	public int getDay() {
		return solar.get(Calendar.DAY_OF_MONTH);
	}
}
