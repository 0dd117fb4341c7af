/*
 * Spinner adapter over LabeledKey items whose labels start as string resource names. Until refresh
 * runs, each row looks up the name's localized text when it is drawn. refresh then writes the
 * localized text into the items once, clears the flag and sorts them. After that, rows only
 * reshape the stored text. It also reuses each row view through a SpinnerRowHolder.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

public class LocalizedSpinnerAdapter extends BaseAdapter {
	/**
	 * True while labels still hold resource names rather than display text.
	 */
	public boolean localized = true;
	private List items;
	private Context context;
	private LayoutInflater inflater;

	public LocalizedSpinnerAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps adjacent out-of-order items by Persian collation, repeating a pass for each item. For
	 * example, labels [All, b, a] with excepteFirst become [All, a, b]. Empty or one-item lists
	 * are left unchanged.
	 */
	private void sortItems(boolean excepteFirst) {
		int start = 0;
		Collator c = Collator.getInstance(new Locale("fa"));
		int n;
		int n2;
		LabeledKey temp;
		if (excepteFirst)
			start = 1;
		for (n = start; n < items.size() - 1; n++)
			for (n2 = start; n2 < items.size() - 1; n2++) {
				if (c.compare(((LabeledKey) items.get(n2)).getLabel(),
						((LabeledKey) items.get(n2 + 1)).getLabel()) > 0) {
					temp = (LabeledKey) items.get(n2);
					items.set(n2, items.get(n2 + 1));
					items.set(n2 + 1, temp);
				}
			}
	}

	public void refresh(boolean excepteFirst) {
		// Replacing the labels happens only once, because a second lookup would treat the
		// translated text as a name.
		if (localized) {
			for (int i = 0; i < items.size(); i++) {
				((LabeledKey) items.get(i)).setLabel(AppStrings.initialize(context)
						.getLocalizedStringByName(
								((LabeledKey) items.get(i)).getLabel()));
			}
			localized = false;
		}
		sortItems(excepteFirst);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SpinnerRowHolder holder;
		// A new row is inflated only when no view is offered for recycling; a recycled row reuses
		// the holder kept in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.spinner_row, null);
			holder = new SpinnerRowHolder();
			holder.label = (TextView) view.findViewById(R.id.titleTextView);
			if (localized)
				holder.label.setText(AppStrings.initialize(context)
						.getLocalizedStringByName(
								((LabeledKey) items.get(position)).getLabel()));
			else
				holder.label.setText(AppStrings.initialize(context)
						.reshapeText(
								((LabeledKey) items.get(position)).getLabel()));
			view.setTag(holder);
		} else {
			holder = (SpinnerRowHolder) view.getTag();
			if (localized)
				holder.label.setText(AppStrings.initialize(context)
						.getLocalizedStringByName(
								((LabeledKey) items.get(position)).getLabel()));
			else
				holder.label.setText(AppStrings.initialize(context)
						.reshapeText(
								((LabeledKey) items.get(position)).getLabel()));
		}
		AppSettings.getInstance().applyTypefaceAndSize(holder.label);
		return view;
	}
}
