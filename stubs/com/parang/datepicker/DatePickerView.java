// Stand-in for com.parang.datepicker.DatePickerView, the maker's date picker view, which is not served. Only the
// members the app calls. Three platform NumberPickers (year, month, day) in Gregorian or solar fields; the solar arithmetic is android.icu's Persian calendar (android-all).
package com.parang.datepicker;

import android.content.Context;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

/**
 * A date chooser put in a dialog. The years offered are the current year and yearRange years around it:
 * only later years with setMinNow, only earlier ones with setMaxNow, both sides otherwise. With setMinNow no
 * day before today can be chosen, with setMaxNow no day after it. A date outside the bounds is moved to the
 * nearest bound.
 */
public class DatePickerView extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;

	private boolean minNow;
	private boolean maxNow;
	private int yearRange = 100;
	private boolean solar;
	private LocalDate date = LocalDate.now();

	public DatePickerView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		yearPicker = addPicker(context);
		monthPicker = addPicker(context);
		dayPicker = addPicker(context);
		update();
	}

	private NumberPicker addPicker(Context context) {
		NumberPicker picker = new NumberPicker(context);
		picker.setWrapSelectorWheel(false);
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	public void setMaxNow(boolean maxNow) {
		this.maxNow = maxNow;
		update();
	}

	public void setMinNow(boolean minNow) {
		this.minNow = minNow;
		update();
	}

	public void setYearRange(int yearRange) {
		this.yearRange = yearRange;
		update();
	}

	/** "Solar" shows solar (Persian) year, month and day; any other value Gregorian ones. */
	public void setCalendarType(String calendarType) {
		this.solar = "Solar".equals(calendarType);
		update();
	}

	public void setDate(LocalDate date) {
		this.date = date;
		update();
	}

	public LocalDate getDate() {
		return date;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
		date = toDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
		update();
	}

	/** Moves the date into the bounds and shows it, each field offering only the values inside the bounds. */
	private void update() {
		LocalDate today = LocalDate.now();
		int thisYear = toFields(today)[0];
		LocalDate minDate = minNow ? today : toDate(thisYear - yearRange, 1, 1);
		LocalDate maxDate = maxNow ? today : toDate(thisYear + yearRange, 12, 31);
		if (date.isBefore(minDate))
			date = minDate;
		if (date.isAfter(maxDate))
			date = maxDate;

		int[] min = toFields(minDate);
		int[] max = toFields(maxDate);
		int[] now = toFields(date);
		setRange(yearPicker, min[0], max[0], now[0]);
		setRange(monthPicker, now[0] == min[0] ? min[1] : 1, now[0] == max[0] ? max[1] : 12, now[1]);
		boolean minMonth = now[0] == min[0] && now[1] == min[1];
		boolean maxMonth = now[0] == max[0] && now[1] == max[1];
		setRange(dayPicker, minMonth ? min[2] : 1, maxMonth ? max[2] : monthLength(now[0], now[1]), now[2]);
	}

	private static void setRange(NumberPicker picker, int min, int max, int value) {
		if (min > picker.getMaxValue()) {
			picker.setMaxValue(max);
			picker.setMinValue(min);
		} else {
			picker.setMinValue(min);
			picker.setMaxValue(max);
		}
		picker.setValue(value);
	}

	private Calendar solarCalendar() {
		Calendar calendar = Calendar.getInstance(UTC, new ULocale("fa_IR@calendar=persian"));
		calendar.clear();
		return calendar;
	}

	/** Year, month (1-12) and day of the date in the shown calendar. */
	private int[] toFields(LocalDate day) {
		if (!solar)
			return new int[] { day.getYear(), day.getMonthOfYear(), day.getDayOfMonth() };
		Calendar calendar = solarCalendar();
		calendar.setTimeInMillis(day.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis());
		return new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH) };
	}

	private int monthLength(int year, int month) {
		if (!solar)
			return new LocalDate(year, month, 1).dayOfMonth().getMaximumValue();
		Calendar calendar = solarCalendar();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The day of the shown calendar; a day past the month's end becomes its last day. */
	private LocalDate toDate(int year, int month, int day) {
		day = Math.min(day, monthLength(year, month));
		if (!solar)
			return new LocalDate(year, month, day);
		Calendar calendar = solarCalendar();
		calendar.set(year, month - 1, day);
		return new LocalDate(calendar.getTimeInMillis(), DateTimeZone.UTC);
	}
}
