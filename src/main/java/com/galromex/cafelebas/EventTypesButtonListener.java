/*
 * Opens the event types screen on click, using the Context that SettingsScreen.setup stored
 * earlier.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

class EventTypesButtonListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(SettingsScreen.context,
				EventTypesActivity.class);
		SettingsScreen.context.startActivity(intent);
	}
}
