/*
 * Copies the date currently held by the screen's shared date picker into the search's end date
 * once the dialog is confirmed.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class EndDatePickedListener implements DialogInterface.OnClickListener {
	final SearchEventsActivity screen;

	EndDatePickedListener(SearchEventsActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.setToDate(screen.datePicker.getDate());
	}
}
