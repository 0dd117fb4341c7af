/*
 * Jumps the week view to the current week. It rebuilds regular-event notifications for a week's
 * span, then loads and draws that week's events.
 */
package com.galromex.cafelebas;

import android.view.View;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

class TodayWeekClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	TodayWeekClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		WhatToWearService.createRegularEventNotifications(screen,
				null, DateTime.now(), DateTimeConstants.MILLIS_PER_WEEK);
		screen.loadWeekEvents(DateTime.now());
		screen.renderWeekView();
	}
}
