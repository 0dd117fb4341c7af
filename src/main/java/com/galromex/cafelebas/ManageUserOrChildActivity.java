/*
 * Creates or edits a user profile, either an adult account or a child of the logged-in user,
 * chosen by the static isChild and currentUser that the caller sets. onCreate fills the form from
 * currentUser, rereading an adult's name from the User table, and locks the gender choice when
 * editing. validateAndSave checks the name, gender and birth date; a new adult then goes to
 * PasswordActivity, whose result comes back through onActivityResult into saveUser, while every
 * other case saves at once. A newly created adult becomes the session user and the drawer screen
 * opens. Back closes directly when nothing changed and asks to save otherwise.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class ManageUserOrChildActivity extends android.support.v7.app.ActionBarActivity{
    /**
     * isChild and currentUser are set by the calling screen before this activity starts;
     * currentUser null means a new profile.
     */
    public static boolean isChild = false;
    public static UserProfile currentUser = null;
	private EditText userNameEditText;
	private RadioButton maleRadioButton;
	private RadioButton femaleRadioButton;
	private Button birthDateButton;
	private Button workDaysButton;
	private Button saveButton;
	private AppSettings viewStyler;
    private TextView titleBarTextView;
	
	com.parang.datepicker.DatePickerView datePicker;
	
	private AppStrings localizer;
	
	boolean isBirthDateSet = false;
	LocalDate birthDate;	
	
	/**
	 * All three checks run even after one fails, so every problem is shown at once. Each check
	 * also clears its own error when it passes, so stale errors vanish. The return value only
	 * reports validity: for a new adult, saving waits for the password screen.
	 */
	final boolean validateAndSave(){
		boolean valid = true;
		if(userNameEditText.getText().toString().trim().equals("")){
			userNameEditText.setError(localizer.getLocalizedString(R.string.EnterUserName));
			valid = false;
		}
		else
			userNameEditText.setError(null);
		if(maleRadioButton.isChecked()==false && femaleRadioButton.isChecked()==false){
			maleRadioButton.setError(localizer.getLocalizedString(R.string.SelectGeneder));
			femaleRadioButton.setError(localizer.getLocalizedString(R.string.SelectGeneder));
			valid = false;
		}
		else{
			maleRadioButton.setError(null);
			femaleRadioButton.setError(null);
		}
		if(isBirthDateSet==false){
			birthDateButton.setError(localizer.getLocalizedString(R.string.ChooseBirthDate));
			valid = false;
		}
		else if(birthDate.isAfter(LocalDate.now())){
			birthDateButton.setError(localizer.getLocalizedString(R.string.InvalidBirthDate));
			valid = false;
		}
		else
			birthDateButton.setError(null);		
		
		if(valid==true){
            // A child or an existing profile needs no password step; the empty string tells
            // saveUser to keep the current password.
            if(isChild || currentUser!=null)
                saveUser("");
            else {
                Intent passwordIntent = new Intent(this, PasswordActivity.class);
                passwordIntent.putExtra("Hint", AppStrings.initialize(this).getLocalizedString(R.string.EnterPassword));
                startActivityForResult(passwordIntent, 0);
            }
		}
		
		return valid;
	}

	/**
	 * An empty password leaves the stored one unchanged. Gender is stored as 0 when Male is
	 * checked and 1 otherwise.
	 */
	private void saveUser(String password) {
		boolean isNew = false;
		if(currentUser==null){
			currentUser = new UserProfile();
			isNew=true;
		}
		if(password.equals("")==false)
			currentUser.setPassword(password);
		currentUser.setBirthDate(birthDate);
		currentUser.setName((userNameEditText.getText()+"").trim());
		currentUser.setGenderId(maleRadioButton.isChecked()?0:1);
		if(isChild){
			// A child belongs to the logged-in user from UserSession.
			currentUser.setUserId(UserSession.userId);
			currentUser.setChild(true);
			currentUser.save();
			// A null record id after save means the save did not take, so the screen stays open.
			if(currentUser.getRecordId()!=null){
				ChildsActivity.refreshList();
				finish();
			}
		}
		else{
			// The password the profile holds, if any, is saved in the form
			// LoginActivity.encodePassword returns.
			if(currentUser.getPassword()!=null)
				currentUser.setPassword(LoginActivity.encodePassword(currentUser.getPassword()));
			currentUser.setChild(false);
			currentUser.save();
			if(currentUser.getRecordId()!=null){
				if(isNew){
					// A new adult is logged in here by filling UserSession, with work days taken
					// from the WorkDaysList string.
					UserSession.userName = currentUser.getName();
					UserSession.userId = currentUser.getRecordId();
					UserSession.userGenderId =  maleRadioButton.isChecked()? 0: 1;
					UserSession.birthDate = birthDate;
					UserSession.userWorkDays = localizer.getString(R.string.WorkDaysList);
					// Loads (and creates) the new user's settings row, as a login does.
					AppSettings.initialize(this).applyLocale();
					startActivity(new Intent(this, DrawerActivity.class));
					finish();
				}
				else{
					ChildsActivity.refreshList();
					finish();
				}
			}
			// A refused new adult starts over, so the next Continue asks for the password again.
			else if(isNew)
				currentUser = null;
		}
		// The transition is set in every case, including when the screen stays open.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * The picker allows no date after today, spans 100 years, follows the calendar type from
	 * settings, and starts on birthDate, which is today for a new profile.
	 */
	final void showDatePicker(){

        AppSettings.initialize(this).refreshLocale();

		datePicker = new com.parang.datepicker.DatePickerView(this);
        datePicker.setMaxNow(true);
        datePicker.setYearRange(100);
        datePicker.setCalendarType(viewStyler.getCalendarType());
		datePicker.setDate(birthDate);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(localizer.getLocalizedString(R.string.BirthDate));
		builder.setView(datePicker);
		builder.setPositiveButton(localizer.getLocalizedString(R.string.OK), new ManageUserDatePickedListener(this));
		builder.setNegativeButton(localizer.getLocalizedString(R.string.Cancel), new ManageUserNoOpListener(this));
		builder.show();
	}
	/**
	 * Marks the date as chosen. validateAndSave checks this flag, not birthDate, because onCreate
	 * always gives birthDate a value.
	 */
	final void updateBirthDateButton() {
		// formatDate takes a date-time, so the date is turned into one at midnight before
		// formatting and reshaping.
		birthDateButton.setText(localizer.reshapeText(DateFormatter.formatDate(this, birthDate.toDateTime(new LocalTime(0, 0, 0)))));
		isBirthDateSet = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the password screen. On RESULT_OK its extras hold a Password string.
		switch(requestCode){
		case 0:
			if(resultCode==RESULT_OK){
				Bundle b = data.getExtras();
				String password = b.getString("Password");
				// An empty password is refused with a toast; the form stays filled, so Continue
				// opens the password screen again.
				if(password.equals("")){
					ToastHelper.makeToast(this, localizer.getLocalizedString(R.string.EnterPassword),Toast.LENGTH_SHORT).show();
					return;
				}
				saveUser(password);
			}
			// falls through
		default:
			// A cancelled password screen reaches only this call, so nothing is saved.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_user_or_child);

        AppSettings.initialize(this).refreshLocale();

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.actionbar_title, null);
        titleBarTextView = (TextView)v.findViewById(R.id.TitleBarTextView);
        AppSettings.initialize(this).applyTypefaceAndSize(titleBarTextView);

        getSupportActionBar().setCustomView(v);
        setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_add_user));

		viewStyler = AppSettings.initialize(this);
		localizer = AppStrings.initialize(this);
		userNameEditText = (EditText)findViewById(R.id.UserNameEditText);
		maleRadioButton = (RadioButton)findViewById(R.id.MaleRadioButton);
		femaleRadioButton = (RadioButton)findViewById(R.id.FemaleRadioButton);
		saveButton = (Button)findViewById(R.id.SaveButton);
		workDaysButton = (Button)findViewById(R.id.WorkDaysButton);
		
		birthDateButton = (Button)findViewById(R.id.BirthDateButton);
		// The birth date is set only through the picker, opened by the click and focus listeners
		// below.
		birthDateButton.setOnKeyListener(null);
		birthDateButton.setText(localizer.getLocalizedString(R.string.BirthDate));
		workDaysButton.setText(localizer.getLocalizedString(R.string.WorkDays));
		
		birthDateButton.setOnFocusChangeListener(new ManageUserFocusListener(this));
		
		AppSettings.getInstance().applyTypefaceAndSize(userNameEditText);
		AppSettings.getInstance().applyTypeface(maleRadioButton);
		AppSettings.getInstance().applyTypeface(femaleRadioButton);
		AppSettings.getInstance().applyTypeface(birthDateButton);
		AppSettings.getInstance().applyTypeface(saveButton);
		AppSettings.getInstance().applyTypeface(workDaysButton);
		
		birthDateButton.setOnClickListener(new ManageUserClickListener(this));
		
		saveButton.setOnClickListener(new ManageUserValidateListener(this));
		workDaysButton.setOnClickListener(new ManageUserWorkDaysListener(this));
		
		// birthDate always gets a value so the picker has a starting day; isBirthDateSet stays
		// false until a date is confirmed.
		birthDate = LocalDate.now();
		if(currentUser!=null){
			// Gender cannot change on an existing profile, and work days can only be edited once
			// the profile exists.
			maleRadioButton.setEnabled(false);
			femaleRadioButton.setEnabled(false);
			workDaysButton.setEnabled(true);
			if(currentUser.isChild()==false){				
				DatabaseHolder db = new DatabaseHolder();
				// The brackets quote the table name. The query assumes a row exists for this
				// record id.
				Cursor c = AssetDatabase.queryWithArgs(this, "SELECT UserName FROM [User] WHERE ID=?", new String[]{""+currentUser.getRecordId()}, db);
				c.moveToFirst();
				currentUser.setName(c.getString(0));
				c.close();
				db.database.close();				
			}
			userNameEditText.setText(currentUser.getName());
			birthDate = currentUser.getBirthDate();
			maleRadioButton.setChecked(currentUser.getGenderId()==0);
			femaleRadioButton.setChecked(currentUser.getGenderId()==1);
			updateBirthDateButton();
		}
		else{
			maleRadioButton.setEnabled(true);
			femaleRadioButton.setEnabled(true);
			workDaysButton.setEnabled(false);			
		}
		
		if(isChild){
			userNameEditText.setHint(localizer.getLocalizedString(R.string.ChildName));
			maleRadioButton.setText(localizer.getLocalizedString(R.string.Boy));
			femaleRadioButton.setText(localizer.getLocalizedString(R.string.Girl));
			saveButton.setText(localizer.getLocalizedString(R.string.Save));
		}
		else{
			userNameEditText.setHint(localizer.getLocalizedString(R.string.UserName));
			maleRadioButton.setText(localizer.getLocalizedString(R.string.Male));
			femaleRadioButton.setText(localizer.getLocalizedString(R.string.Female));
            // A new adult sees Continue because a password step follows; every other case saves
            // directly.
            if(currentUser==null)
                saveButton.setText(localizer.getLocalizedString(R.string.Continue));
            else
                saveButton.setText(localizer.getLocalizedString(R.string.Save));
		}

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
        AppSettings.initialize(this).refreshLocale();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		 	// Comparison is exact and untrimmed, so a name edited from "Ann" to " Ann" counts as a
		 	// change. A new profile always gets the dialog.
		 	if(currentUser!=null && currentUser.getName().equals(userNameEditText.getText().toString()) && currentUser.getBirthDate().equals(birthDate) && currentUser.getGenderId()==(maleRadioButton.isChecked()?0:1))
		 		finish();
		 	else
		 		new AlertDialog.Builder(this)
		    		.setMessage(localizer.getLocalizedString(R.string.SaveConfirmMessaage))
		    		.setTitle(localizer.getLocalizedString(R.string.SaveConfirmTitle))
		    		.setPositiveButton(localizer.getLocalizedString(R.string.Yes), new ManageUserConfirmListener(this))
		    		.setNegativeButton(localizer.getLocalizedString(R.string.No), new ManageUserFinishListener(this))
		    		.setNeutralButton(localizer.getLocalizedString(R.string.Cancel), new ManageUserCancelDialogListener(this))
	    			.create()
	    			.show();
		    // Back is always consumed here, so the default back handling never runs.
		    result = true;
		}
		else
		    result = super.onKeyDown(keyCode, event);

		return result;
	}

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
        titleBarTextView.setText(title);
    }
}
