/*
 * Appends the clicked button's label to the activity's password text, so every digit button can
 * share one listener; the clicked view must be a Button.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

class PasswordDigitListener implements OnClickListener {

	final PasswordActivity activity;
	PasswordDigitListener(PasswordActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.passwordText.setText(activity.passwordText.getText().toString() + ((Button)v).getText());		
	}

}
