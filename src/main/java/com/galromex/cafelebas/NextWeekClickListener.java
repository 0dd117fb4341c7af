package com.galromex.cafelebas;

import android.view.View;

class NextWeekClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	NextWeekClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		WhatToWearService.createRegularEventNotifications(screen,
				null, screen.selectedDate.plusWeeks(1),
				604800000L);
		screen.loadWeekEvents(screen.selectedDate.plusWeeks(1));
		screen.renderWeekView();
	}
}
