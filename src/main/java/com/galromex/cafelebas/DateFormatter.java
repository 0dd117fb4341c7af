/*
 * Formats Joda DateTime values for display in the calendar chosen in AppSettings. Each method
 * except formatTime reads the calendar type, using Joda's own fields for "Gregorian" and
 * converting year, month and day into a SolarDate for "Solar"; any other value returns the initial
 * empty string or 0. Numbers are joined without zero padding.
 */
package com.galromex.cafelebas;

import android.content.Context;

import com.parang.calendar.SolarDate;

import org.joda.time.DateTime;

public class DateFormatter {

	public static String formatDate(Context context, DateTime date){
		
		String formattedDate = "";
		
		// Produces the weekday name, then year/month/day such as .../3/7; the weekday text comes
		// from Joda in the default locale.
		if(AppSettings.initialize(context).getCalendarType().equals("Gregorian"))
			formattedDate = date.dayOfWeek().getAsText()+" "+date.getYear()+"/"+date.getMonthOfYear()+"/"+date.getDayOfMonth();
		else if(AppSettings.initialize(context).getCalendarType().equals("Solar")){
			
			// The DateTime's Gregorian year, month and day are handed to SolarDate, which supplies
			// the Solar fields.
			SolarDate solarDate = new SolarDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
			
			formattedDate = solarDate.getDayOfWeekName() + " " + solarDate.getDateString();
		}
		
		return formattedDate;
	}
	
	public static String formatTime(DateTime date){
		
		// Minutes are not padded, so 9:05 gives "9:5".
		return date.getHourOfDay() + ":" + date.getMinuteOfHour();
	}
	
	public static String formatNumericDate(Context context, DateTime date){
		
		String formattedDate = "";
		
		if(AppSettings.initialize(context).getCalendarType().equals("Gregorian"))
			formattedDate = date.getYear()+"/"+date.getMonthOfYear()+"/"+date.getDayOfMonth();
		else if(AppSettings.initialize(context).getCalendarType().equals("Solar")){
			
			SolarDate solarDate = new SolarDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
			
			formattedDate = solarDate.getDateString();
		}
		
		return formattedDate;
		
	}
	
	public static int getDayOfMonthForCalendar(Context context, DateTime date){
		
		// Stays 0 when the calendar type matches neither name.
		int dayOfMonthForCalendar = 0;
		
		if(AppSettings.initialize(context).getCalendarType().equals("Gregorian"))
			dayOfMonthForCalendar = date.getDayOfMonth();
		else if(AppSettings.initialize(context).getCalendarType().equals("Solar")){
			
			SolarDate solarDate = new SolarDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
			
			dayOfMonthForCalendar = solarDate.getDay();
		}
		
		return dayOfMonthForCalendar;
		
	}
	
	public static String getDayOfWeekName(Context context, DateTime date){
		
		String dayOfWeekName = "";
		
		if(AppSettings.initialize(context).getCalendarType().equals("Gregorian"))
			dayOfWeekName = date.dayOfWeek().getAsText();
		else if(AppSettings.initialize(context).getCalendarType().equals("Solar")){
			
			SolarDate solarDate = new SolarDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
			
			dayOfWeekName = solarDate.getDayOfWeekName();
		}
		
		return dayOfWeekName;
		
	}
}
