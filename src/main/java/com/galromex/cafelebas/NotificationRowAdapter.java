/*
 * Turns a list of NotificationSetting objects into rows, each with a localized, reshaped
 * description and a checkbox for the default flag. getView reuses rows through
 * NotificationRowHolder, builds the title from the setting's amount, unit and reminder type via
 * AppStrings, and attaches a NotificationToggleListener for that row's position. The listener
 * reads the items and context fields directly, so both must stay set for as long as rows can be
 * toggled.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import org.joda.time.LocalTime;

public class NotificationRowAdapter extends BaseAdapter {
	
	private AppStrings strings = null;
	private LayoutInflater inflater;
	/**
	 * Starts at -2; the first bind of row 0 moves it to -1 and returns, other rows return
	 * unchanged while it is negative, and once row 0 is bound again it records each bound
	 * position.
	 */
	private int lastPosition = -2;
    
	/**
	 * A raw list in which every element must be a NotificationSetting, since getView and the
	 * toggle listener cast it.
	 */
	List items;
	Context context;
	
	public NotificationRowAdapter(Context ctx, List array)
	{
		items = array;
		context = ctx;
		// initialize returns the existing singleton if one exists, so this context only counts on
		// the first call.
		strings = AppStrings.initialize(context);
		inflater = LayoutInflater.from(ctx);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply its position.
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
       NotificationRowHolder holder;
	                
       if (convertView == null)
       {
    	   // Inflated without a parent, so layout parameters come from the ListView when the row
    	   // is attached.
    	   convertView = inflater.inflate(R.layout.notification_row, null);
    	   holder = new NotificationRowHolder();
    	   holder.titleView = (TextView)convertView.findViewById(R.id.NotificationTitleTextView);
    	   holder.defaultCheckBox = (CheckBox)convertView.findViewById(R.id.ToggleDefaultCheckBox);
    	   convertView.setTag(holder); 
       }   
        else
        {
        	holder = (NotificationRowHolder)convertView.getTag();
        }
	   
       NotificationSetting notificationSetting = (NotificationSetting)items.get(position);
       holder.defaultCheckBox.setChecked(notificationSetting.isDefault == 1);
       // A fresh listener is attached on every bind, so a recycled checkbox acts on the position
       // it now shows.
       holder.defaultCheckBox.setOnCheckedChangeListener(new NotificationToggleListener(this, position));
       
       // unit 0 = minutes, 1 = hours, 2 = days
       if(notificationSetting.difUnitId == 0 || notificationSetting.difUnitId == 1)
  		{
  			// For example, timeDif 15 with unit 0 reads "15", the localized Minutes string,
  			// BeforeItRemindMe, then the reminder type name; reminderTypeId must be 0 or 1 to
  			// index reminderTypeNames. Other unit ids skip both branches and leave the title text
  			// as it was.
  			holder.titleView.setText(
  					 notificationSetting.timeDif + 
  					 " " + strings.getLocalizedStringByName(NotificationSetting.unitNames[notificationSetting.difUnitId]) + " " 
  					 + strings.getLocalizedString(R.string.BeforeItRemindMe) + " " + 
  					 strings.getLocalizedStringByName(NotificationSetting.reminderTypeNames[notificationSetting.reminderTypeId]));
  		}
  		else if(notificationSetting.difUnitId == 2)
  		{
  			// The stored Long is read as epoch milliseconds in the default time zone. Minutes are
  			// not padded, so 9:05 shows as 9:5.
  			LocalTime time = new LocalTime(notificationSetting.getTime());
     	   holder.titleView.setText(
     			   notificationSetting.timeDif + 
    			   	" " + strings.getLocalizedStringByName(NotificationSetting.unitNames[notificationSetting.difUnitId]) + 
    			   	" " + strings.getLocalizedString(R.string.BeforeIt) +
    			   	" " + strings.getLocalizedString(R.string.AtTime) + 
    			   	" " + time.getHourOfDay() + ":" + time.getMinuteOfHour() +
    			   	" " + strings.getLocalizedString(R.string.RemindMe) + 
    			   	" " + strings.getLocalizedStringByName(NotificationSetting.reminderTypeNames[notificationSetting.reminderTypeId]));
  		}
		
		         
       // The AppStrings.initialize call in the constructor also initializes AppSettings, so
       // getInstance is not null here.
       AppSettings.getInstance().applyTypefaceAndSize(holder.titleView);
       
       // This updates lastPosition as described at its declaration; the row view returned is the
       // same on every path.
       if(position == 0)
       {
           if(lastPosition == -2)
           {
	           lastPosition = -1;
	           return convertView;
           }
        }
	    else if(lastPosition < 0)
	    {
	       	   return convertView;
	    }               
        
        lastPosition = position;
        
        return convertView;
	}

}
