/*
 * Shows the outcome of a feedback request as a dialog titled with the feedback caption. Its
 * activity, strings and input come from FeedbackScreen's static fields, so FeedbackScreen.setUp
 * must have run first.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;

class FeedbackResultCallback implements ResultCallback
{
	@Override
	public void onResult(Object result) 
	{
		// Success means the result's string form is exactly "1", which also clears the message
		// box. Any other text shows the failure dialog, and a null result throws on toString.
		if (result.toString().equals("1"))
		{
			AlertDialog.Builder messageBuilder = new AlertDialog.Builder(FeedbackScreen.activity);
			String title = FeedbackScreen.strings.getLocalizedString(R.string.DrawerFeedback);
			messageBuilder.setTitle(title);
			String message = FeedbackScreen.strings.getLocalizedString(R.string.SuccsessfulFeedback);
			messageBuilder.setMessage(message);
			messageBuilder.setPositiveButton(FeedbackScreen.strings.getLocalizedString(R.string.OK), null);
			messageBuilder.create().show();
			
			FeedbackScreen.messageInput.setText("");
		}
		else
		{
			AlertDialog.Builder messageBuilder = new AlertDialog.Builder(FeedbackScreen.activity);
			String title = FeedbackScreen.strings.getLocalizedString(R.string.DrawerFeedback);
			messageBuilder.setTitle(title);
			String message = FeedbackScreen.strings.getLocalizedString(R.string.FailedFeedback);
			messageBuilder.setMessage(message);
			messageBuilder.setPositiveButton(FeedbackScreen.strings.getLocalizedString(R.string.OK), null);
			messageBuilder.create().show();
		}
	}
}
