/*
 * Copies the date currently held by the screen's shared date picker into the search's start date
 * once the dialog is confirmed.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class StartDatePickedListener implements DialogInterface.OnClickListener {
	final SearchEventsActivity screen;

	StartDatePickedListener(SearchEventsActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.setFromDate(screen.datePicker.getDate());
	}
}
