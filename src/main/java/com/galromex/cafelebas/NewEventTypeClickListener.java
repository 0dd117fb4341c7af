/*
 * Opens a dialog for creating a new event type. The input field is stored on the activity's
 * titleEditText field, so NewEventTypeDialogListener reads that same field when OK is pressed.
 * Cancel just dismisses the dialog.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class NewEventTypeClickListener implements View.OnClickListener {

	final EventTypesActivity activity;

	NewEventTypeClickListener(EventTypesActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {

		// Input for the new event type title
		activity.titleEditText = new EditText(activity);

		// Style the EditText:
		activity.titleEditText.setBackgroundResource(R.drawable.galromex_list_event_normal);
		// setPadding takes pixels, so this padding does not scale with screen density.
		activity.titleEditText.setPadding(10, 10, 10, 10);
		activity.titleEditText.setHintTextColor(activity.getResources().getColor(
				R.color.OrangeDark));
		activity.titleEditText.setHint(activity.localizedStrings
				.getLocalizedString(R.string.EventType));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.localizedStrings
				.getLocalizedString(R.string.NewEventType));
		// Each click creates a new EditText, and the activity field always points to the one in
		// the newest dialog.
		builder.setView(activity.titleEditText);

		builder.setPositiveButton(activity.localizedStrings
				.getLocalizedString(R.string.OK),
				new NewEventTypeDialogListener(this));
		builder.setNegativeButton(activity.localizedStrings
				.getLocalizedString(R.string.Cancel), null);

		AlertDialog dialog = builder.create();

		dialog.show();
	}

}
