/*
 * Caches a row's title view and default checkbox so getView can skip findViewById on recycled
 * rows.
 */
package com.galromex.cafelebas;

import android.widget.CheckBox;
import android.widget.TextView;

class NotificationRowHolder {
	TextView titleView;
	CheckBox defaultCheckBox;
	
	NotificationRowHolder()
	{
		
	}
}
