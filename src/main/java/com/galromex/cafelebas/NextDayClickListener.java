package com.galromex.cafelebas;

import android.view.View;

class NextDayClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	NextDayClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		WhatToWearService.createRegularEventNotifications(screen,
				null, screen.selectedDate.plusDays(1), 86400000L);
		screen.loadDayEvents(screen.selectedDate.plusDays(1));
		screen.renderDayView();
	}
}
