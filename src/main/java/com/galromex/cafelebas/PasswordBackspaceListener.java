/*
 * Removes the last character of the activity's password text on click; empty text is left alone,
 * and one character becomes the empty string.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

class PasswordBackspaceListener implements OnClickListener {

	final PasswordActivity activity;
	PasswordBackspaceListener(PasswordActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		String txt = activity.passwordText.getText().toString();
		
		if(txt.length() == 0)
			return;
		
		if(txt.length() == 1)
			activity.passwordText.setText("");
		else
			activity.passwordText.setText(txt.subSequence(0, txt.length() - 1));
	}

}
