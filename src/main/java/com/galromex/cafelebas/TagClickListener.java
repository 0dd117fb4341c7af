/*
 * Hands the clicked day-view cell's tag to the screen's day cell handler.
 */
package com.galromex.cafelebas;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	TagClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.onDayCellClick(v.getTag());
	}
}
