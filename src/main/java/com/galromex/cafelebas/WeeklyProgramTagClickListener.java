/*
 * Hands the clicked regular-program cell's tag to the screen's regular cell handler.
 */
package com.galromex.cafelebas;

import android.view.View;

class WeeklyProgramTagClickListener implements View.OnClickListener {
	final WeeklyProgramActivity screen;

	WeeklyProgramTagClickListener(WeeklyProgramActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.onRegularCellClick(v.getTag());
	}
}
