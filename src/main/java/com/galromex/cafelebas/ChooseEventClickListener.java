/*
 * Opens the event chooser in regular-event, multi-select mode and routes its result back through a
 * SelectedEventsCallback.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

class ChooseEventClickListener implements View.OnClickListener {
	final SearchEventsActivity screen;

	ChooseEventClickListener(SearchEventsActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(screen, ChooseEventActivity.class);
		intent.putExtra("RegularEventMode", true);
		intent.putExtra("MultiSelectionMode", true);
		// The callback is registered statically before the activity starts, so the chooser has
		// somewhere to deliver its selection.
		ChooseEventActivity.setResultCallback(new SelectedEventsCallback(this));
		screen.startActivity(intent);
	}
}
