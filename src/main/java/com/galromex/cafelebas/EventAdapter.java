/*
 * Renders a list of CalendarEvent objects into event_row views. Each bind builds a single
 * multi-line title string: a disabled prefix, the type title, the event title, a recurrence line,
 * and then dates and time. Single events (interval type 0) show the date view and a strip of
 * clothing icons queried from the database on every bind. Every other type shows the range and
 * time in the text instead. An optional slide-in animation compares each bound position with
 * lastPosition.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class EventAdapter extends BaseAdapter {

	/**
	 * Untyped list; each element is cast to CalendarEvent where it is read.
	 */
	private List events;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Static, so turning it off skips the clothing query in every adapter instance.
	 */
	public static boolean showClothing = true;
	private boolean animateItems = false;
	/**
	 * -2 means no row has been bound yet, and -1 means position 0 has been bound once. After that
	 * it holds the last animated position.
	 */
	private int lastPosition = -2;

	public EventAdapter(Context context, List events) {
		this.events = events;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public EventAdapter(Context context, List list, boolean animateItems) {
		this.events = list;
		this.context = context;
		this.animateItems = animateItems;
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

		// Unboxes the Integer ID, so every listed event must already have an ID; a null would
		// throw NullPointerException.
		return ((CalendarEvent) this.events.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EventViewHolder holder;

		// A fresh row is inflated, its views are looked up and the typeface is applied only once.
		// A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.event_row, null);
			holder = new EventViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.EventTitleTextView);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.DateTextView);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.TimeTextView);
			holder.clothingLayout = (LinearLayout) convertView
					.findViewById(R.id.EventClothingLinearLayout);

			AppSettings.getInstance().applyTypefaceAndSize(holder.titleView);
			AppSettings.getInstance().applyTypefaceAndSize(holder.timeView);
			AppSettings.getInstance().applyTypefaceAndSize(holder.dateView);

			convertView.setTag(holder);
		} else {
			holder = (EventViewHolder) convertView.getTag();
		}
		// Build Text:

		AppStrings s = AppStrings.initialize(this.context);
		String text = "";
		// The disabled prefix is added only for repeating events (interval type above 0) with
		// enabled 0.
		CalendarEvent ce = ((CalendarEvent) this.events.get(position));

		// Disabled message
		if (ce.getEnabled() == 0 && ce.getIntervalTypeId() > 0)
			text += s.getLocalizedString(R.string.Disabled) + " ";

		// Event Type
		if (ce.getEventTypeTitle() != null) {
			// IsSystem 1 treats the type title as a resource name to translate; otherwise it is
			// shown reshaped.
			if (ce.getEventTypeIsSystem() == 1)
				text += s.getLocalizedStringByName(ce.getEventTypeTitle())
						+ ": ";
			else
				text += s.reshapeText(ce.getEventTypeTitle()) + ": ";
		}
		// Event Title
		text += s.reshapeText(ce.getLocalizedTitle());

		// RegularEventPrefix
		switch (ce.getIntervalTypeId()) {

		// Daily and every-two-days rows add only the localized interval name on a new line.
		case 1:
			// Daily
			text += "\n" + s.getLocalizedStringByName(ce.getIntervalName())
					+ " ";
			break;

		case 2:
			// Every two days
			text += "\n" + s.getLocalizedStringByName(ce.getIntervalName())
					+ " ";
			break;

		// Weekly text is the start day's name, then the "Of" string and the interval name.
		case 3:
			// Weekly
			text += "\n"
					+ s.reshapeText(DateFormatter.getDayOfWeekName(
							this.context, ce.getStartDate()))
					+ s.getLocalizedString(R.string.Of) + " "
					+ s.getLocalizedStringByName(ce.getIntervalName()) + " ";
			break;

		case 4:
			// Bi Weekly
			text += "\n"
					+ s.reshapeText(DateFormatter.getDayOfWeekName(
							this.context, ce.getStartDate()))
					+ s.getLocalizedString(R.string.Plural)
					+ s.getLocalizedString(R.string.Comma) + " "
					+ s.getLocalizedStringByName(ce.getIntervalName()) + " ";
			break;

		// The day resource is looked up by a built name. For example, interval 15 from
		// saveRegularEvent becomes "Day15".
		case 5:
			// Monthly
			text += "\n" + s.getLocalizedStringByName("Day" + ce.getInterval())
					+ " " + s.getLocalizedStringByName(ce.getIntervalName())
					+ " ";
			break;

		// Uses the stored interval directly, for example 3 gives the localized form of "Every 3
		// Days".
		case 6:
			// Custom Interval
			text += "\n" + s.getLocalizedString(R.string.Every) + " "
					+ ce.getInterval() + " " + s.getLocalizedString(R.string.Days) + " ";
			break;
			
		case 7:
			// Work days
			text += "\n" + s.getLocalizedString(R.string.WorkDays) + " ";
			break;
		}

		// Single, weekly and biweekly events take this branch; every other interval type goes to
		// the else branch.
		if ((ce.getIntervalTypeId() == 3 || ce.getIntervalTypeId() == 4 || ce
				.getIntervalTypeId() == 0)) {

			if (ce.getIntervalTypeId() == 0) {
				// Single event
				holder.dateView.setVisibility(View.VISIBLE);

				holder.clothingLayout.setVisibility(View.VISIBLE);

				// A recycled row can still hold the previous event's icons, so they are cleared
				// before refilling.
				holder.clothingLayout.removeAllViews();

				if (EventAdapter.showClothing) {
					// Fill the clothing layout
					DatabaseHolder assetDB = new DatabaseHolder();
					// Collects the clothing IDs from every clothing set linked to this event; the
					// ID is passed as a string argument.
					Cursor c = AssetDatabase
							.queryWithArgs(
									this.context,
									"SELECT ClothingID FROM ClothingSetEvent INNER JOIN ClothingSetDetail ON ClothingSetEvent.ClothingSetID=ClothingSetDetail.ClothingSetID WHERE EventID=?",
									new String[] { ce.getId() + "" }, assetDB);

					boolean hasClothing = false;

					while (c.moveToNext()) {
						hasClothing = true;
						ImageView iv = new ImageView(this.context);
						// Converts 30 dp to pixels, for example 60 px on a screen with a density
						// of 2.0.
						int sz = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 30.0f,
								this.context.getResources().getDisplayMetrics());
						iv.setLayoutParams(new ViewGroup.LayoutParams(sz, sz));
						new ClothingRenderer().showImagedClothing(c.getInt(0),
								this.context, iv);
						holder.clothingLayout.addView(iv);
					}

					c.close();
					assetDB.database.close();

					// When the query returns no rows, a red "no clothing selected" text takes the
					// place of the icons.
					if (!hasClothing) {
						TextView noCloth = new TextView(this.context);
						AppSettings.initialize(this.context)
								.applyTypefaceAndSize(noCloth);
						noCloth.setTextColor(Color.RED);
						noCloth.setText(AppStrings.initialize(
								this.context).getLocalizedString(
								R.string.NoClothingSelected));
						holder.clothingLayout.addView(noCloth);
					}
				}

			} else {
				// Start Date and End Date
				text += s.getLocalizedString(R.string.From)
						+ " "
						+ s.reshapeText(DateFormatter.formatNumericDate(
								this.context, ce.getStartDate())) + " ";

				// A stored end of 0 milliseconds means no end date, so the "To" part is left out.
				// getMillis is called without a null check here.
				if (ce.getEndDate().getMillis() != 0)
					text += s.getLocalizedString(R.string.To)
							+ " "
							+ s.reshapeText(DateFormatter.formatNumericDate(
									this.context, ce.getEndDate())) + " ";
				// AtTime
				text += s.getLocalizedString(R.string.AtTime)
						+ " "
						+ s.reshapeText(DateFormatter.formatTime(ce
								.getStartDate()));

				// INVISIBLE keeps the date column's space, while GONE collapses the clothing
				// strip.
				holder.dateView.setVisibility(View.INVISIBLE);
				holder.clothingLayout.setVisibility(View.GONE);
			}

		} else {
			// From and To
			if (ce.getEndDate() != null && ce.getEndDate().getMillis() != 0) {
				// This branch uses the long formatted dates rather than the numeric ones from the
				// weekly branch.
				text += s.getLocalizedString(R.string.From)
						+ " "
						+ s.reshapeText(ce.getFormattedStartDate()) + " ";

				text += s.getLocalizedString(R.string.To) + " "
						+ s.reshapeText(ce.getFormattedEndDate()) + " ";
			} else {
				text += s.getLocalizedString(R.string.From)
						+ " "
						+ s.reshapeText(ce.getFormattedStartDate()) + " ";

			}
			// AtTime
			text += s.getLocalizedString(R.string.AtTime) + " "
					+ s.reshapeText(DateFormatter.formatTime(ce.getStartDate()));

			holder.dateView.setVisibility(View.INVISIBLE);

			holder.clothingLayout.setVisibility(View.GONE);
		}

		// The date and time views are filled on every row, even where the date view is hidden.
		holder.titleView.setText(text);
		holder.dateView.setText(s
				.reshapeText(((CalendarEvent) this.events.get(position))
						.getFormattedStartDate()));
		holder.timeView
				.setText(((CalendarEvent) this.events.get(position))
						.getFormattedTime());

		// The first bind of position 0 only moves lastPosition to -1. Other positions are skipped
		// while it is negative, so animation starts only after position 0 is bound again. From
		// then on, for example with lastPosition 5, binding 6 slides up from the bottom and
		// binding 2 slides down from the top.
		if (this.animateItems) {
			if (position == 0) {
				if (this.lastPosition == -2) {
					this.lastPosition = -1;
					return convertView;
				}
			} else {
				if (this.lastPosition < 0)
					return convertView;
			}
			Animation a;
			if (position > this.lastPosition)
				a = AnimationUtils.loadAnimation(this.context,
						R.anim.up_from_bottom);
			else
				a = AnimationUtils.loadAnimation(this.context,
						R.anim.down_from_top);
			convertView.startAnimation(a);
			this.lastPosition = position;
		}

		return convertView;

	}

}
