/*
 * Fills the about screen. bindAboutView stores the activity, view and fragment manager in static
 * fields and sets the drawer activity's title. It then finds three text views and gives each 1.5x
 * line spacing, the app's typeface and size, and localized text, with the about body parsed from
 * HTML markup. A click listener goes on the title layout. The passed view must contain all four
 * view IDs, and DrawerActivity.instance must already be set.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutPage {

	private static TextView aboutTextView;
	private static TextView appNameTextView;
	private static TextView corporationTextView;
	private static LinearLayout aboutAppTitleLayout;

	/**
	 * These static fields are overwritten on each bind, so the most recent bind wins.
	 */
	static android.support.v4.app.FragmentManager host;
	static View view;
	static Context context;
	static AppSettings typefaceHelper;
	static AppStrings stringResolver;
	
	public static void bindAboutView(android.support.v4.app.FragmentActivity c,
			View v, android.support.v4.app.FragmentManager myHost) {

		context = c;
		view = v;
		host = myHost;
		
		stringResolver = AppStrings.initialize(context);
		typefaceHelper = AppSettings.initialize(context);
		DrawerActivity.instance.setTitle(stringResolver.getLocalizedString(R.string.title_activity_about));

		aboutTextView = (TextView) v.findViewById(R.id.AboutTextView);
		aboutTextView.setLineSpacing(0, 1.5f);
		typefaceHelper.applyTypefaceAndSize(aboutTextView);
		aboutTextView.setText(Html.fromHtml(stringResolver.getLocalizedString(R.string.AboutApp)));
		
		appNameTextView = (TextView) v.findViewById(R.id.AppNameTextView);
		appNameTextView.setLineSpacing(0, 1.5f);
		typefaceHelper.applyTypefaceAndSize(appNameTextView);
		appNameTextView.setText(stringResolver
				.getLocalizedString(R.string.app_name));
		
		corporationTextView = (TextView) v.findViewById(R.id.CorporationTextView);
		corporationTextView.setLineSpacing(0, 1.5f);
		typefaceHelper.applyTypefaceAndSize(corporationTextView);
		corporationTextView.setText(stringResolver
				.getLocalizedString(R.string.CorporationName));
		
		aboutAppTitleLayout = (LinearLayout) v
				.findViewById(R.id.AboutAppTitleLinearLayout);
		aboutAppTitleLayout.setOnClickListener(new AboutTitleClickListener());
	}

}
