package com.galromex.cafelebas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select grid of the active profile's clothing, resized by pinching and filtered through the
 * clothing search. Done ends with result 1 and the chosen clothing in selectedClothing.
 */
public class ChooseClothingActivity extends android.support.v7.app.ActionBarActivity {
	public static List<Clothing> selectedClothing = new ArrayList<Clothing>();
	static ChooseClothingActivity instance;
	static ClothingGridAdapter clothingAdapter;
	static GridViewCompat clothingGrid;
	static SharedPreferences.Editor prefsEditor;
	static float previousSpan;
	static boolean scaling;

	ScaleGestureDetector scaleDetector;
	SharedPreferences preferences;
	List<Clothing> clothings = new ArrayList<Clothing>();
	AppStrings strings;
	private TextView titleBarTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_clothing);
		instance = this;
		strings = AppStrings.initialize(this);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		titleBarTextView = (TextView) v.findViewById(R.id.TitleBarTextView);
		AppSettings.initialize(this).applyTypefaceAndSize(titleBarTextView);
		getSupportActionBar().setCustomView(v);
		setTitle(strings.getLocalizedString(R.string.AddClothing));

		Button doneButton = (Button) findViewById(R.id.ChooseClothingDoneButton);
		doneButton.setText(strings.getLocalizedString(R.string.Done));
		AppSettings.getInstance().applyTypeface(doneButton);
		doneButton.setOnClickListener(new ChooseClothingClickListener(this));

		clothingGrid = (GridViewCompat) findViewById(R.id.ClothingGridView);
		clothingGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		clothingGrid.setOnTouchListener(new ChooseClothingTouchListener(this));
		scaleDetector = new ScaleGestureDetector(this, new ItemWidthScaleListener());

		// A stored width of 0 means none was ever saved: a third of the screen is used.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = preferences.edit();
		if (preferences.getInt("ItemWidth", 0) == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			prefsEditor.putInt("ItemWidth", metrics.widthPixels / 3);
			prefsEditor.commit();
		}

		// Criteria left from an earlier search must not filter the first load.
		SearchClothingActivity.setSelectedPositions(null, null, null, null, null, null);
		loadClothing("");
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Reloads the grid with the profile's clothing; a non-empty filter is SQL text from the clothing
	 * search, appended after AND. Checks are dropped because positions change.
	 */
	void loadClothing(String sqlFilter) {
		clothings.clear();
		ClothingListManager.readClothings(this, sqlFilter, clothings);
		clothingGrid.clearChoices();
		clothingAdapter = new ClothingGridAdapter(this, DrawerActivity.activity, clothings);
		clothingAdapter.setAnimate(true);
		clothingAdapter.setItemSize(preferences.getInt("ItemWidth", 0), (int) (1.6 * preferences.getInt("ItemWidth", 0)));
		clothingGrid.setColumnWidth(clothingAdapter.getItemWidth() - 2);
		clothingGrid.setAdapter(clothingAdapter);
	}

	/**
	 * Fills selectedClothing from the checked cells. With none, a toast; otherwise a dialog with a
	 * thumbnail of each, whose Yes returns them.
	 */
	void validateSelection() {
		selectedClothing.clear();
		SparseBooleanArray checked = clothingGrid.getCheckedItemPositions();
		for (int i = 0; checked != null && i < checked.size(); i++)
			if (checked.valueAt(i))
				selectedClothing.add(clothings.get(checked.keyAt(i)));

		if (selectedClothing.size() == 0) {
			ToastHelper.makeToast(this, strings.getLocalizedString(R.string.YouDidNotChooseAnyClothing), Toast.LENGTH_SHORT).show();
			return;
		}

		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < selectedClothing.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			new ClothingRenderer().showClothing(selectedClothing.get(i).getId(), selectedClothing.get(i).getImagedClothing(), this, imageView);
			layout.addView(imageView);
		}
		new android.app.AlertDialog.Builder(this).setTitle(strings.getLocalizedString(R.string.AddClothing)).setView(layout)
				.setPositiveButton(strings.getLocalizedString(R.string.Yes), new ChooseClothingDoneListener(this))
				.setNegativeButton(strings.getLocalizedString(R.string.No), null).create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, R.id.ChooseClothingSearchItem, Menu.NONE, strings.getLocalizedString(R.string.Search));
		item.setIcon(R.drawable.ic_menu_search);
		android.support.v4.view.MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.ChooseClothingSearchItem:
				SearchClothingActivity.resultListener = new ChooseClothingCallback(this);
				startActivity(new Intent(this, SearchClothingActivity.class));
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void setTitle(CharSequence title) {
		getSupportActionBar().setTitle(title);
		titleBarTextView.setText(title);
	}
}
