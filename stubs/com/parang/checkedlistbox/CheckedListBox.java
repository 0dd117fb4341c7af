// Stand-in for com.parang.checkedlistbox.CheckedListBox, the maker's titled check-box list view, which is not
// served. Only the members the app calls. Built of platform views: a title row, a divider and one CheckBox a row.
package com.parang.checkedlistbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A title over a list of check boxes, with an optional "All" row first. Checking "All" checks every item and
 * clearing it clears them; "All" is checked exactly when every item is. In compact mode the list is folded
 * under its title, and a tap on the title unfolds or folds it.
 */
public class CheckedListBox extends LinearLayout {

	private CheckedListItem[] items = new CheckedListItem[0];
	private boolean[] checked = new boolean[0];
	private boolean allChecked;

	private boolean compactMode;
	private boolean expanded;
	private boolean showSelectAll;
	private String title = "";
	private String allText = "All";
	private Typeface typeface;
	private int titleTextColor = Color.BLACK;
	private int textColor = Color.BLACK;
	private Drawable titleBackground;
	private Drawable checkBoxBackground;
	private Drawable dividerBackground;
	private Drawable titleDividerBackground;
	private Drawable expandDrawable;
	private Drawable collapseDrawable;
	private Drawable iconDrawable;
	private int dividerWidth = LayoutParams.MATCH_PARENT;
	private int dividerHeight = 1;
	private int titleDividerWidth = LayoutParams.MATCH_PARENT;
	private int titleDividerHeight = 1;
	/** left, right, top, bottom, as the setters take them. */
	private int[] titlePadding = new int[4];
	private int[] itemPadding = new int[4];

	private CheckBox allBox;
	private CheckBox[] boxes = new CheckBox[0];
	private boolean syncing;

	public CheckedListBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		build();
	}

	public void setCompactMode(boolean compactMode) {
		this.compactMode = compactMode;
		build();
	}

	public void setShowSelectAll(boolean showSelectAll) {
		this.showSelectAll = showSelectAll;
		build();
	}

	public void setTypeFace(Typeface typeface) {
		this.typeface = typeface;
		build();
	}

	public void setAllText(String allText) {
		this.allText = allText;
		build();
	}

	public void setTitle(String title) {
		this.title = title;
		build();
	}

	public void setTitleTextColor(int color) {
		this.titleTextColor = color;
		build();
	}

	public void setTextViewTextColor(int color) {
		this.textColor = color;
		build();
	}

	public void setTitleBackground(Drawable background) {
		this.titleBackground = background;
		build();
	}

	public void setCheckBoxBackground(Drawable background) {
		this.checkBoxBackground = background;
		build();
	}

	/** The line between two rows. */
	public void setDividerBackground(Drawable background) {
		this.dividerBackground = background;
		build();
	}

	/** Width and height of the line between two rows, in pixels; -1 is the full width. */
	public void setDividerSize(int width, int height) {
		this.dividerWidth = width;
		this.dividerHeight = height;
		build();
	}

	/** The line under the title. */
	public void setTitleDividerBackground(Drawable background) {
		this.titleDividerBackground = background;
		build();
	}

	/** Width and height of the line under the title, in pixels; -1 is the full width. */
	public void setTitleDividerSize(int width, int height) {
		this.titleDividerWidth = width;
		this.titleDividerHeight = height;
		build();
	}

	public void setTitlePadding(int left, int right, int top, int bottom) {
		this.titlePadding = new int[] { left, right, top, bottom };
		build();
	}

	public void setItemPadding(int left, int right, int top, int bottom) {
		this.itemPadding = new int[] { left, right, top, bottom };
		build();
	}

	/** Shown beside the title while the list is folded (compact mode). */
	public void setExpandDrawable(Drawable drawable) {
		this.expandDrawable = drawable;
		build();
	}

	/** Shown beside the title while the list is unfolded (compact mode). */
	public void setCollapseDrawable(Drawable drawable) {
		this.collapseDrawable = drawable;
		build();
	}

	/** Shown before the title. */
	public void setIconDrawable(Drawable drawable) {
		this.iconDrawable = drawable;
		build();
	}

	/** New items start checked when "All" is checked, unchecked otherwise. */
	public void setListItems(CheckedListItem[] items) {
		this.items = items;
		this.checked = new boolean[items.length];
		java.util.Arrays.fill(checked, allChecked);
		build();
	}

	public void setSelectAllChecked(boolean value) {
		allChecked = value;
		java.util.Arrays.fill(checked, value);
		sync();
	}

	public void setItemChecked(int position, boolean value) {
		checked[position] = value;
		allChecked = true;
		for (boolean c : checked)
			allChecked &= c;
		sync();
	}

	/** Checks or clears every item whose value equals the given one. */
	public void setValueChecked(Object value, boolean isChecked) {
		for (int i = 0; i < items.length; i++)
			if (value == null ? items[i].value == null : value.equals(items[i].value))
				setItemChecked(i, isChecked);
	}

	public boolean isAllChecked() {
		return allChecked;
	}

	/** The values of the checked items, in list order. */
	public Object[] getCheckedValues() {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < items.length; i++)
			if (checked[i])
				values.add(items[i].value);
		return values.toArray();
	}

	/** The positions (from 0) of the checked items. */
	public Integer[] getCheckedPositions() {
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < items.length; i++)
			if (checked[i])
				positions.add(i);
		return positions.toArray(new Integer[positions.size()]);
	}

	/** Shows the check state in the check boxes. */
	private void sync() {
		syncing = true;
		if (allBox != null)
			allBox.setChecked(allChecked);
		for (int i = 0; i < boxes.length; i++)
			boxes[i].setChecked(checked[i]);
		syncing = false;
	}

	/** Makes the views again from the current settings, items and checks. */
	private void build() {
		removeAllViews();
		Context context = getContext();

		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setOrientation(HORIZONTAL);
		titleRow.setBackground(copy(titleBackground));
		titleRow.setPadding(titlePadding[0], titlePadding[2], titlePadding[1], titlePadding[3]);
		if (iconDrawable != null) {
			ImageView icon = new ImageView(context);
			icon.setImageDrawable(copy(iconDrawable));
			titleRow.addView(icon);
		}
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(titleTextColor);
		titleView.setTypeface(typeface);
		titleRow.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if (compactMode) {
			Drawable state = expanded ? collapseDrawable : expandDrawable;
			if (state != null) {
				ImageView toggle = new ImageView(context);
				toggle.setImageDrawable(copy(state));
				titleRow.addView(toggle);
			}
			titleRow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					expanded = !expanded;
					build();
				}
			});
		}
		addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(line(titleDividerBackground), new LayoutParams(titleDividerWidth, titleDividerHeight));

		LinearLayout list = new LinearLayout(context);
		list.setOrientation(VERTICAL);
		list.setVisibility(compactMode && !expanded ? GONE : VISIBLE);
		allBox = null;
		if (showSelectAll) {
			allBox = row(allText, allChecked);
			allBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					if (!syncing)
						setSelectAllChecked(isChecked);
				}
			});
			list.addView(allBox);
		}
		boxes = new CheckBox[items.length];
		for (int i = 0; i < items.length; i++) {
			if (i > 0 || showSelectAll)
				list.addView(line(dividerBackground), new LayoutParams(dividerWidth, dividerHeight));
			final int position = i;
			boxes[i] = row(items[i].title, checked[i]);
			boxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					if (!syncing)
						setItemChecked(position, isChecked);
				}
			});
			list.addView(boxes[i]);
		}
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private CheckBox row(String text, boolean isChecked) {
		CheckBox box = new CheckBox(getContext());
		box.setText(text);
		box.setTextColor(textColor);
		box.setTypeface(typeface);
		box.setBackground(copy(checkBoxBackground));
		box.setPadding(itemPadding[0], itemPadding[2], itemPadding[1], itemPadding[3]);
		box.setChecked(isChecked);
		return box;
	}

	private View line(Drawable background) {
		View line = new View(getContext());
		line.setBackground(copy(background));
		return line;
	}

	/** A view of its own for a drawable shown by several views. */
	private static Drawable copy(Drawable drawable) {
		if (drawable == null || drawable.getConstantState() == null)
			return drawable;
		return drawable.getConstantState().newDrawable();
	}
}
