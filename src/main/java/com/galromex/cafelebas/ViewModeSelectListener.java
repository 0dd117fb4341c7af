/*
 * Switches the weekly program screen between three views, chosen by the spinner position.
 */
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
		// Position 0 shows the current week, 1 shows the regular weekly program and 2 shows today.
		// Other positions do nothing.
		switch (position) {
		case 0:
			screen.loadWeekEvents(DateTime.now());
			screen.renderWeekView();
			break;
		case 1:
			screen.loadRegularWeekEvents();
			screen.renderRegularWeekView();
			break;
		case 2:
			screen.loadDayEvents(DateTime.now());
			screen.renderDayView();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
