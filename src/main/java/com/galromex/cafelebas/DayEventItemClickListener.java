/*
 * Opens the event editor for an event picked in the weekly program's day popup, handing over the
 * event and flags through static fields of ManageEventActivity before starting it, then closes the
 * popup.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.joda.time.DateTime;

class DayEventItemClickListener implements AdapterView.OnItemClickListener {
	final WeeklyProgramActivity screen;

	DayEventItemClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ManageEventActivity.currentEvent = (CalendarEvent) screen.popupEvents
				.get(position);
		ManageEventActivity.returnToCaller = false;
		// Only events with interval type id 0 whose start is before now count as past.
		ManageEventActivity.isPastEvent = ((ManageEventActivity.currentEvent.getIntervalTypeId() == 0))
				&& (ManageEventActivity.currentEvent.getStartDate().isBefore(DateTime.now()));
		Intent intent = new Intent(screen,
				ManageEventActivity.class);
		screen.startActivityForResult(intent, 2);
		screen.dialog.dismiss();
	}
}
