/*
 * Starts creating an event from a day-view hour slot, with the date preset to the screen's
 * selected date and the time preset to that slot's hour.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

import org.joda.time.LocalTime;

class DaySlotCreateEventListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;
	private final int hour;

	DaySlotCreateEventListener(WeeklyProgramActivity screen, int hour) {
		this.screen = screen;
		this.hour = hour;
	}

	@Override
	public void onClick(View v) {
		// These static fields are reset before the activity starts, so nothing is left over from a
		// previous edit.
		ManageEventActivity.setCurrentEvent(null);
		ManageEventActivity.returnToCaller = false;
		ManageEventActivity.isPastEvent = false;
		ManageEventActivity.setPresetDate(screen.selectedDate.getMillis());
		// Only whole hours are preset; for example, hour 14 gives 14:00.
		ManageEventActivity.setPresetTime(new LocalTime(hour, 0));
		Intent intent = new Intent(screen,
				ManageEventActivity.class);
		screen.startActivityForResult(intent, 2);
		screen.dialog.dismiss();
	}
}
