package com.galromex.cafelebas;

import android.view.View;

class PreviousDayClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	PreviousDayClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		WhatToWearService.createRegularEventNotifications(screen,
				null, screen.selectedDate.minusDays(1), 86400000L);
		screen.loadDayEvents(screen.selectedDate.minusDays(1));
		screen.renderDayView();
	}
}
