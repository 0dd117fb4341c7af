/*
 * Asks for confirmation before removing a clothing image: a click builds a dialog whose title,
 * message and Yes/No labels come from the activity's appStrings. Only Yes runs removeImage,
 * through DeleteConfirmListener; No just closes the dialog.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.view.View;

class DeleteImageClickListener implements View.OnClickListener
{
	final ClothingImageActivity activity;
	DeleteImageClickListener(ClothingImageActivity act)
	{
		activity = act;
	}

	@Override
	public void onClick(View v) {
	       AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
	       dialog.setTitle(activity.appStrings.getLocalizedString(R.string.RemoveImage));
	       dialog.setMessage(activity.appStrings.getLocalizedString(R.string.DeleteConfirmMessaage));
	       dialog.setPositiveButton(activity.appStrings.getLocalizedString(R.string.Yes),new DeleteConfirmListener(this));
	       dialog.setNegativeButton(activity.appStrings.getLocalizedString(R.string.No), null);
	       dialog.create().show();
	}
}
