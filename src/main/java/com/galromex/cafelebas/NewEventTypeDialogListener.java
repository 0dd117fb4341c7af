/*
 * Handles OK in the new event type dialog. A non-blank title is saved as a visible, non-system
 * EventType and the list is reloaded. A blank title instead shows a dialog asking for one.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.content.DialogInterface;

class NewEventTypeDialogListener implements DialogInterface.OnClickListener {

	final NewEventTypeClickListener listener;

	NewEventTypeDialogListener(NewEventTypeClickListener l) {
		this.listener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the test is trimmed, so a whitespace-only title is rejected, but a valid title is
		// saved with its spaces kept.
		if (!listener.activity.titleEditText.getText().toString().trim().equals("")) {
			// A null id makes save insert the row; isSystem 0 shows the title as typed, and
			// isVisible 1 makes it visible.
			EventType et = new EventType(null, listener.activity.titleEditText.getText().toString(), 0, 1);
			et.save();
			listener.activity.loadEventTypes();

		} else {
			AlertDialog.Builder ab = new AlertDialog.Builder(listener.activity);
			ab
					.setTitle(listener.activity.localizedStrings
							.getLocalizedString(R.string.NewEventType));
			ab.setMessage(listener.activity.localizedStrings
					.getLocalizedString(R.string.EnterEventTypeTitle));
			ab.setNeutralButton(listener.activity.localizedStrings
					.getLocalizedString(R.string.OK), null);
			ab.show();
		}
	}

}
