/*
 * Fills a layout of three product panels with text and click handling through static fields rather
 * than an instance. bind stores the activity, view and fragment manager, initializes the
 * AppStrings and AppSettings singletons, finds each panel's frame, title and description by id,
 * styles them with the stored font and size, fills them with reshaped localized strings and gives
 * each frame its own click listener. All fields stay null until bind runs, and each call replaces
 * them with the latest view's widgets.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OtherProductsFragment {

	static Context context;
	static View view;
    
    static android.support.v4.app.FragmentManager fragmentManager;
	
	static AppStrings strings = null;
	static AppSettings settings = null;
	
	static LinearLayout wiringFrame = null;
	static LinearLayout rubikFrame = null;
	static LinearLayout joystickFrame = null;
	
	static TextView wiringTitle = null;
	static TextView rubikTitle = null;
	static TextView joystickTitle = null;
	
	static TextView wiringDescription = null;
	static TextView rubikDescription = null;
	static TextView joystickDescription = null;
	
	public static void bind(android.support.v4.app.FragmentActivity cont, View vw, android.support.v4.app.FragmentManager frag)
	{
		context = cont;
		view = vw;
		fragmentManager = frag;
		
		strings = AppStrings.initialize(context);
		// Both initialize calls return the existing instance when there is one, so only the first
		// context passed to them is kept.
		settings = AppSettings.initialize(context);
		
		wiringFrame = (LinearLayout)view.findViewById(R.id.WiringFrameLayout);
		rubikFrame = (LinearLayout)view.findViewById(R.id.RubikFrameLayout);
		joystickFrame = (LinearLayout)view.findViewById(R.id.JoystickRoidFrameLayout);
		
		wiringTitle = (TextView)view.findViewById(R.id.WiringTextView);
		rubikTitle = (TextView)view.findViewById(R.id.RubikTextView);
		joystickTitle = (TextView)view.findViewById(R.id.JoystickRoidTextView);
		
		wiringDescription = (TextView)view.findViewById(R.id.WiringDescriptionTextView);
		rubikDescription = (TextView)view.findViewById(R.id.RubikDescriptionTextView);
		joystickDescription = (TextView)view.findViewById(R.id.JoystickRoidDescriptionTextView);
		
		// getInstance returns the instance set up just above, so it is not null here. Typeface and
		// size are applied only once a font has been loaded.
		AppSettings.getInstance().applyTypefaceAndSize(rubikTitle);
		AppSettings.getInstance().applyTypefaceAndSize(wiringTitle);
		AppSettings.getInstance().applyTypefaceAndSize(joystickTitle);

		AppSettings.getInstance().applyTypefaceAndSize(rubikDescription);
		AppSettings.getInstance().applyTypefaceAndSize(wiringDescription);
		AppSettings.getInstance().applyTypefaceAndSize(joystickDescription);

		// getLocalizedString runs the text through the current reshape mode before it is shown.
		rubikTitle.setText(strings.getLocalizedString(R.string.Rubik));
		wiringTitle.setText(strings.getLocalizedString(R.string.Wiring));
		joystickTitle.setText(strings.getLocalizedString(R.string.JoystickRoid));
		
		rubikDescription.setText(strings.getLocalizedString(R.string.RubikDescription));
		wiringDescription.setText(strings.getLocalizedString(R.string.WiringDescription));
		joystickDescription.setText(strings.getLocalizedString(R.string.JoystickRoidDescription));
		
		// Each frame gets its own listener instance.
		wiringFrame.setOnClickListener(new WiringClickListener());
		
		rubikFrame.setOnClickListener(new RubikClickListener());
		
		joystickFrame.setOnClickListener(new JoystickRoidClickListener());
	}
}
