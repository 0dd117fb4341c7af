/*
 * Moves the week view back one week. It first rebuilds regular-event notifications for a week's
 * span, then loads and draws that week's events.
 */
package com.galromex.cafelebas;

import android.view.View;

import org.joda.time.DateTimeConstants;

class PreviousWeekClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	PreviousWeekClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		WhatToWearService.createRegularEventNotifications(screen,
				null, screen.selectedDate.minusWeeks(1),
				DateTimeConstants.MILLIS_PER_WEEK);
		screen.loadWeekEvents(screen.selectedDate.minusWeeks(1));
		screen.renderWeekView();
	}
}
