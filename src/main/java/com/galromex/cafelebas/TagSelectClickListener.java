/*
 * Hands the clicked week-view cell's tag to the screen's week cell handler.
 */
package com.galromex.cafelebas;

import android.view.View;

class TagSelectClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	TagSelectClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.onWeekCellClick(v.getTag());
	}
}
