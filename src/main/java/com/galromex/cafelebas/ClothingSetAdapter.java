/*
 * Shows each ClothingSet as a row of 30dp clothing thumbnails followed by the ic_menu_weared icon,
 * and looks up the events in which that combination of clothing appears. Clicking the icon goes
 * through WearedClickListener to showEvents, which narrows set IDs clothing by clothing, maps the
 * remaining sets to event IDs and loads matching events for the current UserSession. The result is
 * shown in a dialog of EventAdapter rows, or a localized NeverWearedClothingSet message when no
 * set or event matches. The activity is held in a static field, so the last constructed adapter's
 * activity is used by every instance.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ClothingSetAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	/**
	 * -2 means no row has been bound yet; getView moves it to -1 on the first bind of row 0 and
	 * afterwards to the last animated position.
	 */
	private int lastAnimatedPosition = -2; 
	private static Activity activity;
	public ClothingSetAdapter(Activity act, List items) {
		this.items = items;
		ClothingSetAdapter.activity = act;
		inflater = LayoutInflater.from(act);
	}

	final void showEvents(int position){
		
	 	DatabaseHolder holder = new DatabaseHolder();
 		String setIds="";
 		Cursor cursor;
 		
 		// With no details the loop never runs, setIds stays empty and the NeverWearedClothingSet
 		// message is shown.
 		List<ClothingSetDetail> details = ((ClothingSet)items.get(position)).details;
 		// Each pass keeps only sets that also hold the current clothing: with clothing 7 in sets
 		// 1,2,3 and clothing 9 in sets 2,3,5, setIds goes from "1,2,3" to "2,3".
 		for (int i=0;i<details.size();i++){
 			if (i==0){
 				cursor = AssetDatabase.queryWithArgs(activity,"SELECT ClothingSetID FROM ClothingSetDetail WHERE ClothingID=?", new String[]{""+details.get(i).getClothingId()},holder);
 			}
 			else{
 				// setIds is built only from getInt results, so the IN list holds just digits and
 				// commas.
 				cursor = AssetDatabase.queryWithArgs(activity,"SELECT ClothingSetID FROM ClothingSetDetail WHERE ClothingID=? AND ClothingSetID IN ("+setIds+")", new String[]{""+details.get(i).getClothingId()},holder);
 			}
 			setIds="";
 			while(cursor.moveToNext())
 			{
 				if (!setIds.equals("")){
 					setIds+=",";
 				}
 				setIds+=cursor.getInt(0);
 			}
 	    	cursor.close();
 	    	holder.database.close();
 	    	
 	    	
 	    	
 	    	// Once no set holds every clothing item so far, later items cannot add any back, so
 	    	// the loop stops early.
 	    	if (setIds.equals("")){
 				break;
 			}
 		}
 		if (!setIds.equals("")){
 			cursor = AssetDatabase.query(activity,"SELECT DISTINCT EventID FROM ClothingSetEvent WHERE ClothingSetID IN ("+setIds+")",holder);
 			// setIds is reused from here on to collect the event IDs linked to the sets found.
 			setIds="";
 			while(cursor.moveToNext())
 			{
 				if (!setIds.equals("")){
 					setIds+=",";
 				}
 				setIds+=cursor.getInt(0);
 			}
 	    	cursor.close();
 	    	holder.database.close();
 	    	
 	    	// Sets that match but were never linked to an event get the same message as no
 	    	// matching set.
 	    	if (setIds.equals(""))
 	    	{
 	    		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
 	            // Mode 0 picks the You string; otherwise genderId 0 picks He and any other value
 	            // She.
 	            if(UserSession.mode == 0){
 	            	dialog.setMessage(AppStrings.initialize(activity).getLocalizedString(R.string.YouNeverWearedClothingSet));
 	            }else{
 	            	if(UserSession.genderId == 0){
 	            		dialog.setMessage(AppStrings.initialize(activity).getLocalizedString(R.string.HeNeverWearedClothingSet));
 	            	}else{
 	            		dialog.setMessage(AppStrings.initialize(activity).getLocalizedString(R.string.SheNeverWearedClothingSet));
 	            	}
 	            }
 	            dialog.setPositiveButton(AppStrings.initialize(activity).getLocalizedString(R.string.OK), null);
 	            dialog.setTitle(AppStrings.initialize(activity).getLocalizedString(R.string.Search));
 	            dialog.create().show();
 	            
 	    	}
 	    	else
 	    	{
 	    		List<CalendarEvent> eList = new ArrayList();
 	    		
 	    		// Events are limited to UserSession.userId, with ChildID matched against
 	    		// UserSession.mode, and sorted by DateTime; if none pass this filter the dialog
 	    		// opens with an empty list.
 	    		cursor = AssetDatabase.queryWithArgs(activity, "SELECT ID, Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note FROM Event " + 
 	    	            "WHERE UserID=? AND ChildID=? AND ID IN (" +setIds + ") ORDER BY DateTime",
 	    	            new String[]{UserSession.userId+"",UserSession.mode+""},holder);
 	    	     if (cursor!=null)
 	    	     {
 	    	            while(cursor.moveToNext())
 	    	            {
 	    	            	eList.add(new CalendarEvent(
 	    	            			cursor.getInt(0), 
 	    	            			cursor.getString(1), 
 	    	            			cursor.getLong(2), 
 	    	            			cursor.getInt(3), 
 	    	            			cursor.getInt(4), 
 	    	            			cursor.getInt(5), 
 	    	            			cursor.getInt(6),
 	    	            			cursor.getString(7)));
 	    	            }
 	    	            cursor.close();
 	    	     }
 	    	     holder.database.close();
 	             
 	            LayoutInflater li = activity.getLayoutInflater();
 	            View eventsPopup = li.inflate(R.layout.events_popup, null);
 	                    
 	            //Events ListView
 	            ListView eventsListView = (ListView) eventsPopup.findViewById(R.id.EventsListView);
 	            //New Event Button
 	            Button newEventButton = (Button) eventsPopup.findViewById(R.id.NewEventButton);
 	            // With the button gone, this popup only lists the events found.
 	            newEventButton.setVisibility(View.GONE);
 	                    
 	            //Setting Events' List Adapter
 	            EventAdapter adapter = new EventAdapter(activity, eList);       
 	            eventsListView.setAdapter(adapter);      
 	            
 	            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
 	            dialog.setTitle(AppStrings.initialize(activity).getLocalizedString(R.string.Search));
 	            dialog.setView(eventsPopup);
 	            dialog.create().show();
 	            
 	    	}
 			
 		}
 		else
 		{
 			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            if(UserSession.mode == 0){
            	dialog.setMessage(AppStrings.initialize(activity).getLocalizedString(R.string.YouNeverWearedClothingSet));
            }else{
            	if(UserSession.genderId == 0){
            		dialog.setMessage(AppStrings.initialize(activity).getLocalizedString(R.string.HeNeverWearedClothingSet));
            	}else{
            		dialog.setMessage(AppStrings.initialize(activity).getLocalizedString(R.string.SheNeverWearedClothingSet));
            	}
            }
            dialog.setPositiveButton(AppStrings.initialize(activity).getLocalizedString(R.string.OK), null);
            dialog.setTitle(AppStrings.initialize(activity).getLocalizedString(R.string.Search));
            dialog.create().show();
 			
 		}
 		
	}
	
	public int getCount() {
		return items.size();
	}
	
	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ClothingSetHolder holder;
		
		if (view == null) 
		{
		   	view = inflater.inflate(R.layout.clothing_set_row, null);
		   	holder = new ClothingSetHolder();
	    	holder.layout = (LinearLayout) view.findViewById(R.id.ClothingSetLinearLayout);
	    		       	
			view.setTag(holder);
		}
		else 
		{
      		holder = (ClothingSetHolder) view.getTag();       		    	
		}
		
		ClothingSet cs=(ClothingSet) items.get(position);
						
		// Cleared because a recycled row still holds the thumbnails and icon of the set it showed
		// before.
		holder.layout.removeAllViews();
		
		for (int counter=0;counter<cs.details.size();counter++)
		{
			ClothingSetDetail detail=cs.details.get(counter);
			ImageView image=new ImageView(activity);
			// 30dp converted to pixels for the screen density; at density 2.0 that is 60, and any
			// fraction is cut off by the int cast.
			int dp=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,activity.getResources().getDisplayMetrics());		
			image.setLayoutParams(new ViewGroup.LayoutParams(dp,dp));
			ClothingRenderer renderer=new ClothingRenderer();
	        renderer.showImagedClothing(detail.getClothingId(),activity,image);
			holder.layout.addView(image);
		}
		
		//Weared ImageView
        ImageView imageView = new ImageView(activity);
    	Resources resources = activity.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.ic_menu_weared);
        imageView.setImageDrawable(drawable);
        // A new listener is made on each bind so it carries the position this row now shows.
        imageView.setOnClickListener(new WearedClickListener(this, position));
        holder.layout.addView(imageView);
		
		// The first bind of row 0 only arms the animation, and until row 0 is bound again other
		// rows appear without animating; for example rows 0,1,2 bind with no animation, a later
		// bind of 0 slides up since 0 > -1, then binding 3 slides up (3 > 0) and going back to 1
		// slides down.
		if(position == 0 )
		{
			if(lastAnimatedPosition == -2)
			{
			lastAnimatedPosition = -1;
			return view;
			}
			else
			{
				//Animation
			    Animation animation = AnimationUtils.loadAnimation(activity, (position > lastAnimatedPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		        view.startAnimation(animation);
		        lastAnimatedPosition = position;
		        
		        return view;
			}
		}
		
		if(lastAnimatedPosition < 0)
		{
			return view;
		}
		
		//Animation
	    Animation animation = AnimationUtils.loadAnimation(activity, (position > lastAnimatedPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        lastAnimatedPosition = position;
	        	
		return view;
	}

}
