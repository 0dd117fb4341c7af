package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

import org.joda.time.DateTime;

class ViewModeSelectListener implements AdapterView.OnItemSelectedListener {
	final WeeklyProgramActivity screen;

	ViewModeSelectListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			screen.setCurrentWeek(DateTime.now());
			screen.refreshWeekView();
			break;
		case 1:
			screen.prepareTableView();
			screen.refreshTableView();
			break;
		case 2:
			screen.setCurrentDay(DateTime.now());
			screen.refreshDayView();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
