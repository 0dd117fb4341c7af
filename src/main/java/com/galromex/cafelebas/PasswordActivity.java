/*
 * Numeric keypad screen that collects a password and returns it to the caller in the "Password"
 * extra. The caller must pass a "Hint" extra, which is shown above the field. The ten digit
 * buttons share one listener, while OK and backspace have their own listeners. Back returns
 * RESULT_CANCELED with an empty password.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class PasswordActivity extends android.support.v7.app.ActionBarActivity {

	EditText passwordText;

    private TextView titleBarTextView;
	private TextView passwordHintTextView;
    Button number0Button;
    Button number1Button;
    Button number2Button;
    Button number3Button;
    Button number4Button;
    Button number5Button;
    Button number6Button;
    Button number7Button;
    Button number8Button;
    Button number9Button;
    ImageButton backSpaceButton;
    ImageButton okButton;
	
	/**
	 * The typed text is returned as is, even when empty; the caller decides whether to accept it.
	 */
	final void returnPassword(){
		Intent data = new Intent();
		data.putExtra("Password", passwordText.getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);

        AppSettings.initialize(this).refreshLocale();

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.actionbar_title, null);
        titleBarTextView = (TextView)v.findViewById(R.id.TitleBarTextView);
        AppSettings.initialize(this).applyTypefaceAndSize(titleBarTextView);

        getSupportActionBar().setCustomView(v);
        setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_password));


        Intent i = getIntent();
        Bundle b = i.getExtras();
        passwordText = (EditText)findViewById(R.id.PasswordEditText);
        // The intent must carry extras, since getExtras is used without a null check.
        String hintText = b.getString("Hint");
        passwordHintTextView = (TextView)findViewById(R.id.PasswordHintTextView);
        AppSettings.getInstance().applyTypefaceAndSize(this.passwordHintTextView);
        this.passwordHintTextView.setText(hintText);

        number0Button = (Button)findViewById(R.id.Number0Button);
        number1Button = (Button)findViewById(R.id.Number1Button);
        number2Button = (Button)findViewById(R.id.Number2Button);
        number3Button = (Button)findViewById(R.id.Number3Button);
        number4Button = (Button)findViewById(R.id.Number4Button);
        number5Button = (Button)findViewById(R.id.Number5Button);
        number6Button = (Button)findViewById(R.id.Number6Button);
        number7Button = (Button)findViewById(R.id.Number7Button);
        number8Button = (Button)findViewById(R.id.Number8Button);
        number9Button = (Button)findViewById(R.id.Number9Button);
        okButton = (ImageButton)findViewById(R.id.OKButton);
        backSpaceButton = (ImageButton)findViewById(R.id.BackSpaceButton);


        // Only the digit buttons get the app typeface and size; OK and backspace are image
        // buttons.
        AppSettings.getInstance().applyTypefaceAndSize(number0Button);
        AppSettings.getInstance().applyTypefaceAndSize(number1Button);
        AppSettings.getInstance().applyTypefaceAndSize(number2Button);
        AppSettings.getInstance().applyTypefaceAndSize(number3Button);
        AppSettings.getInstance().applyTypefaceAndSize(number4Button);
        AppSettings.getInstance().applyTypefaceAndSize(number5Button);
        AppSettings.getInstance().applyTypefaceAndSize(number6Button);
        AppSettings.getInstance().applyTypefaceAndSize(number7Button);
        AppSettings.getInstance().applyTypefaceAndSize(number8Button);
        AppSettings.getInstance().applyTypefaceAndSize(number9Button);



        PasswordDigitListener digitListener = new PasswordDigitListener(this);

        number0Button.setOnClickListener(digitListener);
        number1Button.setOnClickListener(digitListener);
        number2Button.setOnClickListener(digitListener);
        number3Button.setOnClickListener(digitListener);
        number4Button.setOnClickListener(digitListener);
        number5Button.setOnClickListener(digitListener);
        number6Button.setOnClickListener(digitListener);
        number7Button.setOnClickListener(digitListener);
        number8Button.setOnClickListener(digitListener);
        number9Button.setOnClickListener(digitListener);

        PasswordSubmitListener submitListener = new PasswordSubmitListener(this);
        okButton.setOnClickListener(submitListener);

        PasswordBackspaceListener backspaceListener = new PasswordBackspaceListener(this);
        backSpaceButton.setOnClickListener(backspaceListener);
	}

	/**
	 * Back is consumed and always reports a cancel, with an empty "Password" extra for callers
	 * that read it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("Password","");
			setResult(RESULT_CANCELED, data);
			finish();
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The hint is stored under "Hint", the same key onCreate reads from the intent.
		outState.putString("Hint", this.passwordHintTextView.getText().toString());
		super.onSaveInstanceState(outState);
	}

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
        titleBarTextView.setText(title);
    }
}
