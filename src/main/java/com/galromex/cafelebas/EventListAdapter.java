/*
 * Adapts a list of CalendarEvent objects to list rows. Each row's title is built from an optional
 * disabled prefix, the event type, the localized title, a recurrence line and the start time.
 * Events with interval type 0 also show their clothing: a database query joins the event's
 * clothing sets to their items and adds one small image per item, or a red label when there are
 * none. Rows are recycled through an EventListViewHolder kept in the view's tag.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class EventListAdapter extends BaseAdapter
{
	/**
	 * A raw list whose elements are cast to CalendarEvent in getItemId and getView.
	 */
	private List events;
	private Context context;
	private LayoutInflater inflater;

	public EventListAdapter(Context context, List events)
	{
		this.events = events;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.events.size();
	}

	@Override
	public Object getItem(int position) {
		return this.events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id goes through intValue() and is then widened to the long that the adapter API
		// expects.
		return ((CalendarEvent)this.events.get(position)).getId().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		EventListViewHolder holder;
		// A new row is inflated and its child views are looked up once. The holder is stored as
		// the tag, so later binds of a recycled row reuse it. The typeface is applied only here.
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.event_row_popup, null);
			holder = new EventListViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.EventTitleTextView);
			holder.clothingLayout = (LinearLayout)convertView.findViewById(R.id.EventClothingLinearLayout);
			AppSettings.getInstance().applyTypefaceAndSize(holder.titleView);
			convertView.setTag(holder);
		}
		else
			holder = (EventListViewHolder)convertView.getTag();
		
		AppStrings strings = AppStrings.initialize(this.context);
		String eventTitle = "";

		CalendarEvent currentEvent = (CalendarEvent)this.events.get(position);
		// The Disabled prefix appears only for recurring events (interval type above 0). A
		// disabled one-time event gets no prefix.
		if (currentEvent.getEnabled() == 0 && currentEvent.getIntervalTypeId() > 0)
			eventTitle = strings.getLocalizedString(R.string.Disabled) + " ";
		
		// IsSystem 1 marks a resource name; a user-made type's title is shown as stored.
		if (currentEvent.getEventTypeTitle() != null)
		    eventTitle += (currentEvent.getEventTypeIsSystem() == 1 ? strings.getLocalizedStringByName(currentEvent.getEventTypeTitle()) : strings.reshapeText(currentEvent.getEventTypeTitle())) + ": ";
		eventTitle += strings.reshapeText(currentEvent.getLocalizedTitle());
		
		// Adds the recurrence on a second line. Type 3 gives the day name, Of and the interval
		// name. Type 4 gives the plural day name, a comma and the interval name. Type 7 gives work
		// days. Any other type adds nothing.
		switch (currentEvent.getIntervalTypeId())
		{
			case 3:
				eventTitle += "\n" + strings.reshapeText(DateFormatter.getDayOfWeekName(this.context, currentEvent.getStartDate()));
				eventTitle += strings.getLocalizedString(R.string.Of) + " ";
				eventTitle += strings.getLocalizedStringByName(currentEvent.getIntervalName()) + " ";
				break;
			case 4:
				eventTitle += "\n" + strings.reshapeText(DateFormatter.getDayOfWeekName(this.context, currentEvent.getStartDate())) + strings.getLocalizedString(R.string.Plural) + strings.getLocalizedString(R.string.Comma) + " ";
				eventTitle += strings.getLocalizedStringByName(currentEvent.getIntervalName()) + " ";
				break;
			case 7:
				eventTitle += "\n" + strings.getLocalizedString(R.string.WorkDays) + " ";
				break;
			default:
				break;
		}
		
		eventTitle += " (" + strings.getLocalizedString(R.string.AtTime) + " " + strings.reshapeText(DateFormatter.formatTime(currentEvent.getStartDate())) + ")";
		
		// Recycled rows keep views from earlier binds, so the clothing row is emptied before new
		// items are added. Otherwise images from the previous event would pile up.
		if (currentEvent.getIntervalTypeId() == 0)
		{
			holder.clothingLayout.setVisibility(View.VISIBLE);
			holder.clothingLayout.removeAllViews();

			// Runs a query on every bind. The cursor and the database opened through dbHolder are
			// both closed once the loop ends.
			DatabaseHolder dbHolder = new DatabaseHolder();
			Cursor c = AssetDatabase.queryWithArgs(this.context, "SELECT ClothingID FROM ClothingSetEvent INNER JOIN ClothingSetDetail ON ClothingSetEvent.ClothingSetID=ClothingSetDetail.ClothingSetID WHERE EventID=?", new String[]{"" + currentEvent.getId()}, dbHolder);
			boolean clothingExists = false;
			while (c.moveToNext())
			{
				ImageView img = new ImageView(this.context);
				// Turns 30dp into pixels for the screen density; at density 2.0 that is 60px, used
				// for both width and height.
				int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.context.getResources().getDisplayMetrics());
				img.setLayoutParams(new ViewGroup.LayoutParams(height, height));
				ClothingRenderer clothingRenderer = new ClothingRenderer();
				clothingRenderer.showImagedClothing(c.getInt(0), this.context, img);
				holder.clothingLayout.addView(img);
				clothingExists = true;
			}
			c.close();
			dbHolder.database.close();
			
			if (!clothingExists)
			{
				TextView tv = new TextView(this.context);
				AppSettings.initialize(this.context).applyTypefaceAndSize(tv);
				tv.setTextColor(Color.RED);
				tv.setText(AppStrings.initialize(this.context).getLocalizedString(R.string.NoClothingSelected));
				holder.clothingLayout.addView(tv);
			}
		}
		else
			holder.clothingLayout.setVisibility(View.GONE);
			
		holder.titleView.setText(eventTitle);
		
		return convertView;
	}
}
