package com.galromex.cafelebas;

import android.view.View;

import org.joda.time.DateTime;

class TodayWeekClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	TodayWeekClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		WhatToWearService.createRegularEventNotifications(screen,
				null, DateTime.now(), 604800000L);
		screen.loadWeekEvents(DateTime.now());
		screen.renderWeekView();
	}
}
