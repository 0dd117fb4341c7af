/*
 * Handles the send button: the trimmed message is sent through FeedbackScreen.sendFeedback, and an
 * empty one puts an error on the input instead.
 */
package com.galromex.cafelebas;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
		String message = FeedbackScreen.messageInput.getText().toString().trim();
		
		if (message.equals(""))
			FeedbackScreen.messageInput.setError(FeedbackScreen.strings.getLocalizedString(R.string.EnterMessage));
		else
			FeedbackScreen.sendFeedback(message);
	}
}
