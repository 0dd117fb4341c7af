/*
 * Sets up the settings page. It keeps the Context, root view, fragment manager and the shared
 * string and theme helpers in static fields. Then it gives each of the four buttons localized
 * text, the app typeface and a click listener. The button listeners read SettingsScreen.context,
 * so setup must run before any of them is clicked.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SettingsScreen {
	static Context context;
	static View rootView;
	static android.support.v4.app.FragmentManager fragmentManager;
	static TextView titleView;
	static AppStrings translator;
	static AppSettings themer;
	private static Button workDaysButton;
	private static Button reshapeModeButton;
	private static Button changePasswordButton;
	private static Button eventTypesButton;

	public static void setup(android.support.v4.app.FragmentActivity context,
			View rootView, android.support.v4.app.FragmentManager fragmentManager) {
		SettingsScreen.context = context;
		SettingsScreen.rootView = rootView;
		SettingsScreen.fragmentManager = fragmentManager;
		// Both helpers are initialized first, because every button below needs their text and
		// styling.
		translator = AppStrings.initialize(context);
		themer = AppSettings.initialize(context);
		workDaysButton = (Button) rootView
				.findViewById(R.id.WorkDaysButton);
		workDaysButton.setText(translator
				.getLocalizedString(R.string.WorkDays));
		themer.applyTypefaceAndSize(workDaysButton);
		workDaysButton.setOnClickListener(new WorkDaysButtonListener());
		reshapeModeButton = (Button) rootView
				.findViewById(R.id.ReshapeModeButton);
		reshapeModeButton.setText(translator
				.getLocalizedString(R.string.ReshapeMode));
		themer.applyTypefaceAndSize(reshapeModeButton);
		reshapeModeButton.setOnClickListener(new ReshapeModeButtonListener());
		changePasswordButton = (Button) rootView
				.findViewById(R.id.ChangePasswordButton);
		changePasswordButton.setText(translator
				.getLocalizedString(R.string.ChangePassword));
		themer.applyTypefaceAndSize(changePasswordButton);
		changePasswordButton.setOnClickListener(new ChangePasswordButtonListener());
		eventTypesButton = (Button) rootView
				.findViewById(R.id.EventTypesButton);
		eventTypesButton.setText(translator
				.getLocalizedString(R.string.EventTypes));
		themer.applyTypefaceAndSize(eventTypesButton);
		eventTypesButton.setOnClickListener(new EventTypesButtonListener());
		// The title is styled before its text is set, in the reverse order from the buttons.
		titleView = (TextView) rootView.findViewById(R.id.SettingsTitleTextView);
		themer.applyTypefaceAndSize(titleView);
		titleView
				.setText(translator.getLocalizedString(R.string.title_activity_settings));
	}
}
