/*
 * Opens the password change screen on click, using the Context that SettingsScreen.setup stored
 * earlier.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

class ChangePasswordButtonListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(SettingsScreen.context,
				ChangePasswordActivity.class);
		SettingsScreen.context.startActivity(intent);
	}
}
