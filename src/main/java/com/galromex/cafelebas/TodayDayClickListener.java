/*
 * Jumps the day view to today. It rebuilds regular-event notifications for today, then loads and
 * draws today's events.
 */
package com.galromex.cafelebas;

import android.view.View;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

class TodayDayClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	TodayDayClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		WhatToWearService.createRegularEventNotifications(screen,
				null, DateTime.now(), DateTimeConstants.MILLIS_PER_DAY);
		screen.loadDayEvents(DateTime.now());
		screen.renderDayView();
	}
}
