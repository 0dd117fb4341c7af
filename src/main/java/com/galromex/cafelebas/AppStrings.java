/*
 * A singleton that reads string resources through the stored context and passes the localized
 * variants through reshapeText, which follows the reshape mode held by AppSettings. getInstance
 * returns null until initialize has run, and initialize also sets up AppSettings and applies its
 * language to the resources.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class AppStrings 
{
	private static Context context = null;
	private static AppStrings instance = null;
	
	private AppStrings(Context ctx) 
	{
		context = ctx;
	}

	public static AppStrings getInstance()
	{
		return instance;
	}
	
	public static AppStrings initialize(Context ctx) 
	{
		if (instance == null) {
			instance = new AppStrings(ctx);
			// context here is the static field the constructor has just set, so AppSettings
			// receives the same context.
			Locale locale = new Locale(AppSettings.initialize(context).getLanguage());
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config, null);	
		}

		return instance;
	}
	
	public String getString(int id)
	{
		return context.getResources().getString(id);
	}

	public String getStringByName(String name)
	{
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return getString(id);
	}	
	
	public String getLocalizedString(int id)
	{
		return reshapeText(getString(id));
	}
	
	public String reshapeText(String str)
	{
		// The mode is read on every call, so a change takes effect on the next string; mode 2
		// turns "abc" into "cba".
		int reshapeMode = AppSettings.initialize(context).getReshapeMode();
		String result = str;
		
		// 2: reversed, 3: shaped, 4: shaped and reversed, otherwise unchanged
		switch(reshapeMode)
		{
		case 2:
			result = new StringBuilder(str).reverse().toString();
			break;
		case 3:
			result = ArabicShaper.shapeText(str);
			break;
		case 4:
			result = ArabicShaper.shapeText(str);
			result = new StringBuilder(result).reverse().toString();
			break;
		default:
			break;
		}
		
		return result;
	}
	
	public String getLocalizedStringByName(String name)
	{
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		String str = getString(id);
		
		return reshapeText(str);
	}
}
