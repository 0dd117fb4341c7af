package com.galromex.cafelebas;

import android.view.View;

import org.joda.time.DateTime;

class TodayDayClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	TodayDayClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		WhatToWearService.createRegularEventNotifications(screen,
				null, DateTime.now(), 86400000L);
		screen.loadDayEvents(DateTime.now());
		screen.renderDayView();
	}
}
