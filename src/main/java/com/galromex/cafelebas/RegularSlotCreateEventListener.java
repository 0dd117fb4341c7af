/*
 * Starts a new event for one empty slot of the weekly grid. It clears the current event, presets
 * the date of column index and the time hour:00, opens ManageEventActivity for request 1 and
 * dismisses the dialog.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

import org.joda.time.LocalTime;

class RegularSlotCreateEventListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;
	private final int index;
	private final int hour;

	RegularSlotCreateEventListener(WeeklyProgramActivity screen, int index, int hour) {
		this.screen = screen;
		this.index = index;
		this.hour = hour;
	}

	@Override
	public void onClick(View v) {
		ManageEventActivity.setCurrentEvent(null);
		ManageEventActivity.returnToCaller = false;
		ManageEventActivity.isPastEvent = false;
		// dayStarts is indexed by the slot's column, so index must lie within that array.
		ManageEventActivity.setPresetDate(screen.dayStarts[index]);
		// The time is always on the hour; for example, hour 14 presets 14:00. An hour outside 0 to
		// 23 makes LocalTime throw.
		ManageEventActivity.setPresetTime(new LocalTime(hour, 0));
		Intent intent = new Intent(screen,
				ManageEventActivity.class);
		screen.startActivityForResult(intent, 1);
		screen.dialog.dismiss();
	}
}
