/*
 * Holds a drawer row's icon and text views, looked up once per inflated row.
 */
package com.galromex.cafelebas;

import android.widget.ImageView;
import android.widget.TextView;

class DrawerViewHolder {
	
	public ImageView icon;
	TextView text;
	
}
