/*
 * Shows help text in a dialog. The text sits in a scrollable TextView with 1.5x line spacing and
 * the app typeface and size. The dialog is titled Help and has a single GotIt button.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class HelpDialogs
{
	/**
	 * Resolves the text through AppStrings rather than reading the resource directly.
	 */
	public static void showHelp(Activity activity, int helpResID)
	{
		AppStrings strings = AppStrings.initialize(activity);
		String helpText = strings.getLocalizedString(helpResID);
		showHelp(activity, helpText);
	}

	public static void showHelp(Activity activity, String helpText)
	{
		// The ScrollView lets long help text scroll inside the dialog instead of being cut off.
		ScrollView sv = new ScrollView(activity);
		sv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView tv = new TextView(activity);
		tv.setLineSpacing(0, 1.5f);
		tv.setText(helpText);
		tv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		AppSettings.initialize(activity).applyTypefaceAndSize(tv);
		sv.addView(tv);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(AppStrings.initialize(activity).getLocalizedString(R.string.Help));
		builder.setView(sv);
		// A null listener means the button only dismisses the dialog.
		builder.setPositiveButton(AppStrings.initialize(activity).getLocalizedString(R.string.GotIt), null);

		builder.create().show();
	}
}
