/*
 * A dialog handler that copies the date picker's value into the activity's birthDate and refreshes
 * the birth date button to show it.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageUserDatePickedListener implements DialogInterface.OnClickListener {

	final ManageUserOrChildActivity activity;
	ManageUserDatePickedListener(ManageUserOrChildActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stored first, so updateBirthDateButton sees the newly picked date.
		activity.birthDate = activity.datePicker.getDate();
		activity.updateBirthDateButton();
	}

}
