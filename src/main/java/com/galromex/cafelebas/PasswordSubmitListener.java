package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

class PasswordSubmitListener implements OnClickListener {

	final PasswordActivity activity;
	PasswordSubmitListener(PasswordActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		// The activity hands the typed text back to its caller, which checks it.
		activity.returnPassword();
	}

}
