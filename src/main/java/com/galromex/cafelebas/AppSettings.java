/*
 * Holds one user's display settings (language, calendar type, font, font size and text reshape
 * mode) as a process-wide singleton backed by the Settings table. initialize stores the context
 * and calls applyLocale, which loads the row for UserSession.userId, creating it from resource
 * defaults when missing, and then switches the app resources to the stored language. The setters
 * write to the table and reload through applyLocale, so the fields end up matching the stored row.
 * The apply methods push the loaded typeface and size onto widgets.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

public class AppSettings {
	/**
	 * Set only by the first initialize call; every method that touches storage or resources
	 * returns early while it is null, and getLanguage returns "en" instead.
	 */
	private static Context context = null;
	private static AppSettings instance = null;

	/**
	 * Boxed so that null means the settings have not been loaded yet.
	 */
	private Integer reshapeMode = null;

	private String language = null;
	private String calendarType = null;
	private String fontName = null;
	private Integer fontSize = null;
	private Typeface typeface = null;
	
	public static AppSettings getInstance()
	{
		return instance;
	}

	/**
	 * Later calls return the existing instance and ignore their ctx. The context is assigned
	 * before applyLocale because applyLocale returns at once while it is null.
	 */
	public static AppSettings initialize(Context ctx) {
		if (instance == null) {
			instance = new AppSettings();
			context = ctx;
			instance.applyLocale();
		}

		return instance;
	}

	private void loadSettings() {
		if (context == null)
		{
			return;
		}
		
		// queryWithArgs hands back the open database through dbHolder, so both branches can close
		// it after the cursor.
		DatabaseHolder dbHolder = new DatabaseHolder();
		Cursor cursor = AssetDatabase.queryWithArgs(context,
				"SELECT ReshapeMode, Language, CalendarType, FontName, FontSize FROM Settings WHERE UserID=?",
				new String[] {Integer.toString(UserSession.userId)}, dbHolder);

		if (cursor.moveToFirst()) {
			int _reshapeMode = cursor.getInt(0);
			String _language = cursor.getString(1);
			String _calendarType = cursor.getString(2);
			String _fontName = cursor.getString(3);
			int _fontSize = cursor.getInt(4);

			reshapeMode = _reshapeMode;
			language = _language;
			calendarType = _calendarType;
			fontName = _fontName;
			fontSize = _fontSize;
			// fontName is an asset path, so a different font needs a matching file in the assets.
			typeface = Typeface.createFromAsset(context.getAssets(), fontName);
			
			cursor.close();
			dbHolder.database.close();
		} else {
			cursor.close();
			dbHolder.database.close();
						
			// No row for this user, so the defaults come from the string resources of the current
			// locale, with reshape mode 3, which AppStrings.reshapeText handles by shaping.
			int _reshapeMode = 3;

			String _language = context.getString(R.string.language);
			String _calendarType = context.getString(R.string.CalendarType);
			String _fontName = context.getString(R.string.DefaultFontName);
			int _fontSize = Integer.parseInt(context.getString(R.string.DefaultFontSize));

			reshapeMode = _reshapeMode;
			language = _language;
			calendarType = _calendarType;
			fontName = _fontName;
			fontSize = _fontSize;
			typeface = Typeface.createFromAsset(context.getAssets(), fontName);
			
			AssetDatabase.executeWithArgs(context,
					"INSERT INTO Settings (UserID, ReshapeMode, Language, CalendarType, FontName, FontSize) VALUES (?,?,?,?,?,?)",
					new Object[] { UserSession.userId, _reshapeMode, _language, _calendarType,
							_fontName, _fontSize });
			
			AssetDatabase.executeWithArgs(context, 
					"UPDATE Settings SET ReshapeMode=?, Language=?, CalendarType=?, FontName=?, FontSize=? WHERE UserID=?", 
					new Object[]{_reshapeMode, _language, _calendarType, _fontName, _fontSize, UserSession.userId});
		}
	}

	/**
	 * The assigned value is overwritten when applyLocale reloads the table, so the stored row
	 * decides what reshapeMode holds afterwards.
	 */
	public void setReshapeMode(int mode) {
		if (context == null)
		{
			return;
		}
		
		reshapeMode = mode;
		AssetDatabase.executeWithArgs(context, "UPDATE Settings SET ReshapeMode=? WHERE UserID=? OR UserID=0", new Object[]{reshapeMode, UserSession.userId});
		applyLocale();
	}

	public void setLanguage(String lang) {
		if (context == null)
		{
			return;
		}
		
		language = lang;
		Locale.setDefault(new Locale(language));
		AssetDatabase.executeWithArgs(context, "UPDATE Settings SET Language=? WHERE UserID=? OR UserID=0", new Object[]{language, UserSession.userId});
		applyLocale();
		
		// These are read after applyLocale has switched the resources to the new language, so the
		// defaults come from that language's resource set; reading them earlier would give the old
		// language's values.
		String calendarType = context.getString(R.string.CalendarType);
		String fontName = context.getString(R.string.DefaultFontName);
		int fontSize = Integer.parseInt(context.getString(R.string.DefaultFontSize));

		this.calendarType = calendarType;
		this.fontName = fontName;
		this.fontSize = fontSize;
		typeface = Typeface.createFromAsset(context.getAssets(), fontName);		

		AssetDatabase.executeWithArgs(context, 
				"UPDATE Settings SET CalendarType=?, FontName=?, FontSize=? WHERE UserID=? OR UserID=0", 
				new Object[]{calendarType, fontName, fontSize, UserSession.userId});			
	}

	/**
	 * Reloads every field from the table through the singleton, then applies a Configuration
	 * carrying only the new locale to the resources; refreshLocale does the second step without
	 * the reload.
	 */
	public void applyLocale() {
		if (context == null)
		{
			return;
		}
		
		instance.loadSettings();		
		Locale locale = new Locale(language);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, null);		
	}

	/**
	 * Does nothing until a typeface has been loaded.
	 */
	public void applyTypeface(Button button) {
		if (typeface != null)
			button.setTypeface(typeface);

	}

	/**
	 * Size is in scale-independent pixels, so fontSize 18 gives 18sp, which also follows the
	 * system font scale. Nothing changes while typeface is null.
	 */
	public void applyTypefaceAndSize(Button button) {
		if (typeface != null) {
			button.setTypeface(typeface);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		}
	}

	public void applyTypefaceAndSize(TextView textView) {
		if (typeface != null) {
			textView.setTypeface(typeface);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		}
	}

	public void applyTypefaceAndSize(EditText editText) {
		if (typeface != null) {
			editText.setTypeface(typeface);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		}
	}

	/**
	 * reshapeMode is null before the first load, and unboxing it then throws NullPointerException,
	 * so initialize must have run.
	 */
	public int getReshapeMode() {
		return reshapeMode;
	}

	/**
	 * Each call also sets the JVM default Locale to the stored language.
	 */
	public String getLanguage() {
		if (context == null)
			return "en";
		
		Locale.setDefault(new Locale(language));
		return language;
	}

	/**
	 * Reapplies the cached language to the resources without reading the table again.
	 */
	public void refreshLocale()
	{
		if (context == null)
		{
			return;
		}
		
		Locale locale = new Locale(language);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, null);	
	}
	
	public String getCalendarType() {
		return calendarType;
	}

	/**
	 * Null until settings have been loaded.
	 */
	public Typeface getTypeface() {
		return typeface;
	}
}
