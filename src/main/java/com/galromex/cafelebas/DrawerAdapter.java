/*
 * Binds each DrawerItem in the list to a drawer row showing its title and icon. Rows are reused: a
 * new row is inflated only when no recycled view is given, and its text and image views are cached
 * in a DrawerViewHolder stored as the row's tag.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter {
  
   private final Context context;  
   private final ArrayList items;
     
   public DrawerAdapter(Context context, ArrayList items) {  
      super(context, R.layout.drawer_list_item, items);
      this.items = items;
      this.context = context;  
   }  

  @Override
   public View getView(int position, View convertView, ViewGroup parent) {  

	   DrawerViewHolder viewHolder;
	   
	   if(convertView == null){
		   LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   convertView = inflater.inflate(R.layout.drawer_list_item, null);
		   viewHolder = new DrawerViewHolder();
		   viewHolder.text = (TextView) convertView.findViewById(R.id.text1);
		   viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView);
		   
		   convertView.setTag(viewHolder);
		   
	   }else
		   viewHolder = (DrawerViewHolder) convertView.getTag();

	   // Runs on every bind, so recycled rows also get the current typeface and size.
	   AppSettings.getInstance().applyTypefaceAndSize(viewHolder.text);
	   
	   // The list must hold DrawerItem objects or this cast fails.
	   DrawerItem item = (DrawerItem)items.get(position);  
      
	   viewHolder.text.setText(item.getTitle());  
	     
	   viewHolder.icon.setImageDrawable(context.getResources().getDrawable(item.getIconResId()));

      return convertView;  
   }
}
