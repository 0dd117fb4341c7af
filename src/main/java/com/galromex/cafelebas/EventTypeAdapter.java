/*
 * Lists event types with a visibility checkbox on each row. System type titles are translated by
 * resource name, and user titles are shown reshaped. Each checkbox carries its row position as its
 * view ID, so EventTypeCheckListener can find the matching item in items. The static activity
 * field is how that listener gets a context for its dialog.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public class EventTypeAdapter extends BaseAdapter {

	List items;
	/**
	 * Static and assigned by each constructor, so the most recently built adapter's activity is
	 * the one EventTypeCheckListener uses.
	 */
	static Activity activity;
	private LayoutInflater inflater;

	public EventTypeAdapter(Activity activity, List items) {
		this.items = items;
		EventTypeAdapter.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the ID, since lookups elsewhere go by position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EventTypeViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.event_type_row, null);
			holder = new EventTypeViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.TitleTextView);
			holder.visibleBox = (CheckBox) convertView
					.findViewById(R.id.VisibleCheckBox);

			convertView.setTag(holder);
		} else {
			holder = (EventTypeViewHolder) convertView.getTag();
		}

		EventType et = (EventType) this.items.get(position);

		AppSettings.initialize(activity).applyTypefaceAndSize(holder.titleView);

		if (et.getIsSystem() == 1)
			holder.titleView.setText(AppStrings.initialize(activity)
					.getLocalizedStringByName(et.getTitle()));
		else
			holder.titleView.setText(AppStrings.initialize(activity)
					.reshapeText(et.getTitle()));

		holder.visibleBox.setChecked((et.getIsVisible() == 1));

		// Reassigned on every bind because recycled rows move between positions; the click
		// listener reads this ID back as the index into items.
		holder.visibleBox.setId(position);

		holder.visibleBox.setOnClickListener(new EventTypeCheckListener(this));

		return convertView;

	}

}
