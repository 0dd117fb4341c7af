/*
 * Copies a checkbox's checked state into its EventType and saves it. When save refuses to hide the
 * last visible type, the type and the checkbox are both set back to visible and a dialog explains
 * why.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

class EventTypeCheckListener implements View.OnClickListener {

	final EventTypeAdapter adapter;

	EventTypeCheckListener(EventTypeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox)v;
		((EventType) adapter.items.get(v.getId())).setIsVisible((cb.isChecked()) ? 1 : 0);
		// The visibility change has already been made on the object, so a failed save has to be
		// undone by hand below.
		if (!((EventType) adapter.items.get(v.getId())).save()) {
			((EventType) adapter.items.get(v.getId())).setIsVisible(1);
			// Rechecks the box so the screen matches the restored visible value.
			cb.setChecked(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					EventTypeAdapter.activity);
			builder.setTitle(AppStrings
					.initialize(EventTypeAdapter.activity).getLocalizedString(
							R.string.NewEventType));
			builder.setMessage(AppStrings.initialize(
					EventTypeAdapter.activity).getLocalizedString(
					R.string.AtLeastOneEventType));
			builder.setPositiveButton(AppStrings.initialize(
					EventTypeAdapter.activity).getLocalizedString(R.string.OK), null);
			AlertDialog alert = builder.create();
			alert.show();
			return;
		}
	}
	
}
