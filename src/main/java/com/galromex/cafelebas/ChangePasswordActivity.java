package com.galromex.cafelebas;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Started from Settings: takes a new password through PasswordActivity and stores it encoded
 * (LoginActivity.encodePassword) for the session user. An empty password is refused and asked
 * for again; Back on the keypad leaves without a change.
 */
public class ChangePasswordActivity extends android.support.v7.app.ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSettings.initialize(this).refreshLocale();
		if (savedInstanceState == null)
			askPassword();
	}

	final void askPassword() {
		Intent passwordIntent = new Intent(this, PasswordActivity.class);
		passwordIntent.putExtra("Hint", AppStrings.initialize(this).getLocalizedString(R.string.EnterNewPassword));
		startActivityForResult(passwordIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		String password = data.getStringExtra("Password");
		if (password == null || password.equals("")) {
			ToastHelper.makeToast(this, AppStrings.initialize(this).getLocalizedString(R.string.EnterPassword), Toast.LENGTH_SHORT).show();
			askPassword();
			return;
		}
		AssetDatabase.executeWithArgs(this, "UPDATE [User] SET Password=? WHERE ID=?",
				new Object[] { LoginActivity.encodePassword(password), UserSession.userId });
		ToastHelper.makeToast(this, AppStrings.initialize(this).getLocalizedString(R.string.PasswordChanged), Toast.LENGTH_SHORT).show();
		finish();
	}
}
