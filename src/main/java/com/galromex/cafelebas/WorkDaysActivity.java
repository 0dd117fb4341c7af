/*
 * Lets the user pick which weekdays are work days for a user or a child, stored as a
 * comma-delimited string such as ",0,2,4," in the WorkDays column that interval type 7 regular
 * events check. onCreate loads the current value from the session or the database, ticks the
 * matching boxes and gives the save button a listener. saveWorkDays writes the string back and
 * refreshes the session's cached copy when it belongs to the session. The back key compares the
 * boxes with the stored value and asks before discarding changes.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class WorkDaysActivity extends android.support.v7.app.ActionBarActivity {

	/**
	 * A nonzero childId means a child row is edited; 0 means the user row is.
	 */
	private int userId;
	private int childId;
	
	private CheckBox weekDay0CheckBox;
	private CheckBox weekDay1CheckBox;
	private CheckBox weekDay2CheckBox;
	private CheckBox weekDay3CheckBox;
	private CheckBox weekDay4CheckBox;
	private CheckBox weekDay5CheckBox;
	private CheckBox weekDay6CheckBox;
	private Button saveButton;

	/**
	 * Indexed by the day number in each box's tag, not by layout order.
	 */
	private CheckBox weekDayCheckBoxes[] = new CheckBox[7];
	
	/**
	 * The value loaded in onCreate; the back key compares against it when the edited person is not
	 * the session's.
	 */
	private String originalWorkDays;
	
	private TextView titleTextView;
	
	private AppStrings stringResolver;
	private AppSettings typefaceHelper;
	private TextView chooseWorkDaysTextView;
	
	/**
	 * Builds the string in ascending day order with a comma on each side of every day, so boxes 1
	 * and 3 give ",1,3,", and none checked gives ",". It finishes the activity after writing.
	 */
	final void saveWorkDays()
	{
		String wds = ",";
		
		for (int i = 0; i < 7; i++)
			if (weekDayCheckBoxes[i].isChecked())
				wds += i + ",";
        
        if (childId != 0)
        {
	        AssetDatabase.executeWithArgs(this, "UPDATE Child SET WorkDays=? WHERE ID=?", new Object[] { wds, childId });

    		// UserSession.mode holds the active child's ID, so the session copy is refreshed only
    		// when that child was edited.
    		if (UserSession.mode == childId)
    			UserSession.workDays = wds;
        }
        else
        {
	        AssetDatabase.executeWithArgs(this, "UPDATE User SET WorkDays=? WHERE ID=?", new Object[] { wds, userId });

    		if (UserSession.userId == userId)
    			UserSession.userWorkDays = wds;
        }

        finish();	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_work_days);
		AppSettings.initialize(this).refreshLocale();

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.actionbar_title, null);
		titleTextView = (TextView) v.findViewById(R.id.TitleBarTextView);
		AppSettings.initialize(this).applyTypefaceAndSize(titleTextView);
		getSupportActionBar().setCustomView(v);

		// titleTextView is assigned above, before this call, because the overridden setTitle
		// writes into it.
		setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_work_days));

		typefaceHelper = AppSettings.initialize(this);
		stringResolver = AppStrings.initialize(this);
		
		weekDay0CheckBox = (CheckBox)findViewById(R.id.WeekDayCheckBox0);
		weekDay1CheckBox = (CheckBox)findViewById(R.id.WeekDayCheckBox1);
		weekDay2CheckBox = (CheckBox)findViewById(R.id.WeekDayCheckBox2);
		weekDay3CheckBox = (CheckBox)findViewById(R.id.WeekDayCheckBox3);
		weekDay4CheckBox = (CheckBox)findViewById(R.id.WeekDayCheckBox4);
		weekDay5CheckBox = (CheckBox)findViewById(R.id.WeekDayCheckBox5);
		weekDay6CheckBox = (CheckBox)findViewById(R.id.WeekDayCheckBox6);
		saveButton = (Button)findViewById(R.id.SaveButton);

		typefaceHelper.applyTypefaceAndSize(saveButton);

		chooseWorkDaysTextView = (TextView)findViewById(R.id.ChooseWorkDaysTextView);
		
		typefaceHelper.applyTypefaceAndSize(chooseWorkDaysTextView);
		
		chooseWorkDaysTextView.setText(stringResolver.getLocalizedString(R.string.ChooseWorkDays));
		weekDay0CheckBox.setText(stringResolver.getLocalizedString(R.string.WeekDay0));
		weekDay1CheckBox.setText(stringResolver.getLocalizedString(R.string.WeekDay1));
		weekDay2CheckBox.setText(stringResolver.getLocalizedString(R.string.WeekDay2));
		weekDay3CheckBox.setText(stringResolver.getLocalizedString(R.string.WeekDay3));
		weekDay4CheckBox.setText(stringResolver.getLocalizedString(R.string.WeekDay4));
		weekDay5CheckBox.setText(stringResolver.getLocalizedString(R.string.WeekDay5));
		weekDay6CheckBox.setText(stringResolver.getLocalizedString(R.string.WeekDay6));
		
		weekDay0CheckBox.setTag(stringResolver.getString(R.string.WeekDay0Tag));
		weekDay1CheckBox.setTag(stringResolver.getString(R.string.WeekDay1Tag));
		weekDay2CheckBox.setTag(stringResolver.getString(R.string.WeekDay2Tag));
		weekDay3CheckBox.setTag(stringResolver.getString(R.string.WeekDay3Tag));
		weekDay4CheckBox.setTag(stringResolver.getString(R.string.WeekDay4Tag));
		weekDay5CheckBox.setTag(stringResolver.getString(R.string.WeekDay5Tag));
		weekDay6CheckBox.setTag(stringResolver.getString(R.string.WeekDay6Tag));
		
		// Each tag string must parse to a distinct value from 0 to 6; otherwise a slot stays null
		// or the index falls out of range.
		weekDayCheckBoxes[Integer.parseInt(weekDay0CheckBox.getTag().toString())] = weekDay0CheckBox;
		weekDayCheckBoxes[Integer.parseInt(weekDay1CheckBox.getTag().toString())] = weekDay1CheckBox;
		weekDayCheckBoxes[Integer.parseInt(weekDay2CheckBox.getTag().toString())] = weekDay2CheckBox;
		weekDayCheckBoxes[Integer.parseInt(weekDay3CheckBox.getTag().toString())] = weekDay3CheckBox;
		weekDayCheckBoxes[Integer.parseInt(weekDay4CheckBox.getTag().toString())] = weekDay4CheckBox;
		weekDayCheckBoxes[Integer.parseInt(weekDay5CheckBox.getTag().toString())] = weekDay5CheckBox;
		weekDayCheckBoxes[Integer.parseInt(weekDay6CheckBox.getTag().toString())] = weekDay6CheckBox;
		
		typefaceHelper.applyTypefaceAndSize(weekDay0CheckBox);
		typefaceHelper.applyTypefaceAndSize(weekDay1CheckBox);
		typefaceHelper.applyTypefaceAndSize(weekDay2CheckBox);
		typefaceHelper.applyTypefaceAndSize(weekDay3CheckBox);
		typefaceHelper.applyTypefaceAndSize(weekDay4CheckBox);
		typefaceHelper.applyTypefaceAndSize(weekDay5CheckBox);
		typefaceHelper.applyTypefaceAndSize(weekDay6CheckBox);

		saveButton.setText(stringResolver.getLocalizedString(R.string.Save));
		
		String wds = null;
		
		// Without extras, the session's current person is edited: the active child if mode is
		// nonzero, else the user, with work days taken from the session cache rather than the
		// database.
		Bundle b = getIntent().getExtras();
    	if (b == null)
    	{
    		userId = UserSession.userId;
    		childId = UserSession.mode;
        	if (UserSession.mode != 0)
        		wds = UserSession.workDays;
        	else
        		wds = UserSession.userWorkDays;
    	}
    	else
    	{
    		userId = b.getInt("UserID");
    		childId = b.getInt("ChildID");
    		
    		DatabaseHolder db = new DatabaseHolder();
           	if (childId != 0)
        	{
        		Cursor c = AssetDatabase.queryWithArgs(this, "SELECT WorkDays FROM Child WHERE ID=?", new String[] { childId + "" }, db);
        		// With extras the row is read directly, so the ID passed in must name an existing
        		// row.
        		c.moveToFirst();
		        wds = c.getString(0);
		        c.close();
        		db.database.close();
        	}
        	else
        	{
        		Cursor c = AssetDatabase.queryWithArgs(this, "SELECT WorkDays FROM User WHERE ID=?", new String[] { userId + "" }, db);
        		c.moveToFirst();
	        	wds = c.getString(0);
	        	c.close();
	    		db.database.close();
        	}
    	}
       	
    	originalWorkDays = wds;
       	// Day i is ticked when ",i," appears, the same delimited match used elsewhere.
       	for (int i = 0; i < 7; i++)
       		if (wds.contains("," + i + ","))
       			weekDayCheckBoxes[i].setChecked(true);
       		
       	WorkDaysClickListener listener = new WorkDaysClickListener(this);
			
		saveButton.setOnClickListener(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;

		String wds = ",";
		
		for (int i = 0; i < 7; i++)
			if (weekDayCheckBoxes[i].isChecked())
				wds += i + ",";
		
		String owds;
		
    	// For the session's own person, the session cache is the reference because saveWorkDays
    	// keeps it current; otherwise the value loaded in onCreate is used.
    	if (childId != 0)
    	{
        	if (UserSession.mode == childId)
        		owds = UserSession.workDays;
        	else
        		owds = originalWorkDays;
    	}
    	else
    	{
        	if (UserSession.userId == userId)
        		owds = UserSession.userWorkDays;
        	else
        		owds = originalWorkDays;
    	}

    	// With changes, a dialog offers save and exit, exit, or cancel; without changes the
    	// activity closes. Every other key goes to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		processed = true; // this will mark back key as processed
    		if (!wds.equals(owds))
    		{
        		AlertDialog.Builder adb = new AlertDialog.Builder(this);
        		AlertDialog ad = adb.setMessage(stringResolver.getLocalizedString(R.string.SaveConfirmMessaage)).setTitle(stringResolver.getLocalizedString(R.string.SaveConfirmTitle)).setPositiveButton(stringResolver.getLocalizedString(R.string.Yes), new WorkDaysSaveExitListener(this)).setNegativeButton(stringResolver.getLocalizedString(R.string.No), new WorkDaysExitListener(this)).setNeutralButton(stringResolver.getLocalizedString(R.string.Cancel), new WorkDaysNoopListener(this)).create();
        		ad.show();
    		}
    		else
    			finish();
    	}
    	if (!processed)
    		processed = super.onKeyDown(keyCode, event);

    	return processed;
		
	}

	/**
	 * Writes the title to both the action bar and the custom title view set up in onCreate.
	 */
	@Override
	public void setTitle(CharSequence title) {
		getSupportActionBar().setTitle(title);
		titleTextView.setText(title);
	}
}
