/*
 * Moves the day view forward one day. It first rebuilds regular-event notifications for that day,
 * then loads and draws its events.
 */
package com.galromex.cafelebas;

import android.view.View;

import org.joda.time.DateTimeConstants;

class NextDayClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	NextDayClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		WhatToWearService.createRegularEventNotifications(screen,
				null, screen.selectedDate.plusDays(1), DateTimeConstants.MILLIS_PER_DAY);
		screen.loadDayEvents(screen.selectedDate.plusDays(1));
		screen.renderDayView();
	}
}
