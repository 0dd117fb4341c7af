/*
 * Selection listener for a spinner in the login activity. Both callbacks are empty, so selecting
 * or clearing an item has no effect here.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class LoginSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final LoginActivity loginActivity;

	LoginSpinnerListener(LoginActivity loginactivity)
	{
		this.loginActivity = loginactivity;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i, long l)
	{
	}

	@Override
	public void onNothingSelected(AdapterView adapterview)
	{
	}
}
