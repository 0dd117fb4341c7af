/*
 * Runs the clothing grid screen. init wires the views and listeners, loads clothing states into
 * the spinner and the active profile's clothing into the grid, and leaves the grid in browse mode,
 * where a tap opens the swipe viewer. In selection mode the grid allows multiple checks, and the
 * change-state button leads through showChangeStateDialog to ChangeStateConfirmListener, which
 * updates the rows. Column width comes from the ItemWidth preference, which ColumnScaleListener
 * rewrites during pinch gestures. Each refresh builds a new adapter over the same clothings list.
 */
package com.galromex.cafelebas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Static state for the clothing grid screen, shared with its listener classes; init must run
 * before any of them fires, since they read these fields directly.
 */
public class ClothingListManager {
	static SharedPreferences preferences;
	static SharedPreferences.Editor preferencesEditor;
	static ClothingGridAdapter clothingAdapter;
	static GridViewCompat clothingGrid;
	static Button changeStateButton;
	static Spinner clothingStatesSpinner;
	static LinearLayout changeStateLayout;
	static View rootView;
	static boolean scaling;
	static int screenWidth;
	static int minItemWidth;
	private static boolean selectionMode;
	
	private static TextView emptyTextView;
	static ScaleGestureDetector scaleDetector;
	static float previousSpan;
	public static String searchFilter;
	private static AppSettings typefaceHelper;
	static Activity activity;
	static AppStrings strings;
	static android.support.v4.app.FragmentManager fragmentManager;
	private static List clothingStates = new ArrayList();
	final static ScaleGestureDetector.OnScaleGestureListener scaleListener = new ColumnScaleListener();
	

	/**
	 * Returns the static list itself rather than a copy, so readClothings fills it in place and
	 * the adapter and swipe viewer see the same objects.
	 */
	public static List<Clothing> getClothings() {
		return ClothingListManager.clothings;
	}

	static List clothings = new ArrayList();

	public static void init(Activity activity, View rootView,
			android.support.v4.app.FragmentManager fragmentManager) {
		ClothingListManager.activity = activity;
		ClothingListManager.rootView = rootView;
		ClothingListManager.fragmentManager = fragmentManager;
		DrawerActivity.actionBar.setTitle("");
		strings = AppStrings.initialize(activity);
		typefaceHelper = AppSettings.initialize(activity);
		changeStateButton = (Button) rootView
				.findViewById(R.id.ChangeStateButton);
		changeStateLayout = (LinearLayout) rootView
				.findViewById(R.id.ChangeStateLinearLayout);
		clothingStatesSpinner = (Spinner) rootView
				.findViewById(R.id.ClothingStatesSpinner);
		emptyTextView = (TextView) rootView
				.findViewById(R.id.EmptyActivityTextView);
		AppSettings.initialize(activity).applyTypefaceAndSize(emptyTextView);
		emptyTextView.setText(AppStrings.initialize(activity)
				.getLocalizedString(R.string.EmptyClothings));

		typefaceHelper.applyTypeface(changeStateButton);
		changeStateButton.setOnClickListener(new ChangeStateClickListener());
		changeStateButton.setText(strings
				.getLocalizedString(R.string.ChangeState));
		// Set true here so that the toggleSelectionMode call at the end of init flips it to false,
		// which starts the grid in browse mode.
		selectionMode = true;
		clothingGrid = (GridViewCompat) rootView
				.findViewById(R.id.ClothingGridView);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;

		// Lower bound in pixels for pinch resizing; ColumnScaleListener rejects widths at or below
		// it and at or above screenWidth.
		minItemWidth = 100;
		scaleDetector = new ScaleGestureDetector(activity, scaleListener);
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		preferencesEditor = preferences.edit();
		// A value of 0 means no width has been saved yet, so the default becomes a third of the
		// screen: 1080 pixels gives 360. refreshGrid reads this key, so it is written before
		// loadClothings runs.
		int prefColumnWidth = preferences.getInt("ItemWidth", 0);
		if (prefColumnWidth == 0) {
			preferencesEditor.putInt("ItemWidth", screenWidth / 3);
			preferencesEditor.commit();
		}
		// Fills clothingStates before the spinner adapter is built over it; showChangeStateDialog
		// indexes this list by spinner position.
		loadClothingStates();
		LocalizedSpinnerAdapter spinnerAdapter = new LocalizedSpinnerAdapter(
				activity, clothingStates);
		clothingStatesSpinner.setAdapter(spinnerAdapter);
		SearchClothingActivity.setSelectedPositions(null, null, null, null, null, null);
		loadClothings("");
		toggleSelectionMode();
	}

	public static void loadClothings(String filter) {
		// Cleared first because readClothings only appends.
		clothings.clear();
		searchFilter = filter;
		readClothings(activity, filter, getClothings());
		// The touch listener feeds events to scaleDetector so that pinch gestures resize the
		// columns.
		clothingGrid.setOnTouchListener(new GridTouchListener());
		refreshGrid();
		if (clothings.size() > 0) {
			emptyTextView.setVisibility(View.GONE);
		} else {
			emptyTextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Adds the active profile's clothing to target; a non-empty filter is SQL text from the
	 * clothing search, appended after AND. The chooser of clothing sets reads the same rows.
	 */
	static void readClothings(Context context, String filter, List<Clothing> target) {
		DatabaseHolder databaseHandler = new DatabaseHolder();
		try {
			// filter must not be null, since equals is called on it. An empty filter adds nothing;
			// any other filter is spliced in verbatim after AND. The user ID and mode are bound as
			// strings.
			String sql = "SELECT ID, Title,RGBColor, ClothingStateID,ClothingTypeID, ImagedClothing FROM Clothing "
					+ "WHERE UserID=? "
					+ "AND ChildID=? "
					+ (filter.equals("") ? "" : "AND " + filter)
					+ " ORDER BY ID";
			Cursor cursor = AssetDatabase.queryWithArgs(context, sql,
					new String[] { "" + UserSession.userId,
							UserSession.mode + "" }, databaseHandler);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// The constructor takes ID, RGBColor and Title, so the cursor columns are read
					// as 0, 2 and 1 rather than in select order.
					Clothing item = new Clothing(cursor.getInt(0),
							cursor.getInt(2), cursor.getString(1));
					item.setStateId(cursor.getInt(3));
					item.setTypeId(cursor.getInt(4));
					item.setImagedClothing(cursor.getInt(5));
					target.add(item);
				}
				// The cursor and database are closed only when a cursor came back.
				cursor.close();
				databaseHandler.database.close();

			}

		} catch (SQLException e) {

			// Rethrows the same exception unchanged, so callers see the original SQLException.
			throw e;
		}
	}

	@SuppressLint("NewApi")
	public static void toggleSelectionMode() {
		// Choices are cleared on every switch, so no checks carry over between modes.
		selectionMode = !selectionMode;
		clothingGrid.clearChoices();
		if (selectionMode) {
			clothingGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
			changeStateLayout.setVisibility(View.VISIBLE);
			// Stays disabled until ChoiceItemClickListener sees at least one checked item.
			changeStateButton.setEnabled(false);
			clothingGrid.setOnItemClickListener(new ChoiceItemClickListener());

		} else {
			clothingGrid.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
			changeStateLayout.setVisibility(View.GONE);
			clothingGrid.setOnItemClickListener(new OpenSwipeItemClickListener());
		}
		refreshGrid();
	}

	/**
	 * Returns true only when it actually left selection mode, so the caller can tell whether the
	 * call handled anything.
	 */
	public static boolean exitSelectionMode() {
		if (selectionMode) {
			toggleSelectionMode();
			return true;
		}
		return false;
	}

	private static void refreshGrid() {
		// Item height is 1.6 times the saved width, and the column is 2 pixels narrower than the
		// item: a width of 360 gives height 576 and column 358.
		clothingAdapter = new ClothingGridAdapter(activity,
				DrawerActivity.activity, getClothings());
		clothingAdapter.setAnimate(true);
		clothingAdapter.setItemSize(preferences.getInt("ItemWidth", 0),
				(int) (1.6 * preferences.getInt("ItemWidth", 0)));
		clothingGrid.setColumnWidth(clothingAdapter.getItemWidth() - 2);
		clothingGrid.setAdapter(clothingAdapter);
	}

	private static void loadClothingStates() {
		// The query runs only while the static list is empty, so states loaded once persist across
		// later init calls.
		if (clothingStates.size() <= 0) {
			DatabaseHolder databaseHandler = new DatabaseHolder();
			Cursor cursor = AssetDatabase.query(activity,
					"SELECT ID, Title FROM ClothingState", databaseHandler);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					clothingStates.add(new LabeledKey(cursor.getLong(0),
							cursor.getString(1)));
				}
			}
			// The database handle is closed whether or not a cursor was returned.
			databaseHandler.database.close();
		}
	}

	@SuppressLint("NewApi")
	static void showChangeStateDialog() {
		SparseBooleanArray checkedPositions = clothingGrid
				.getCheckedItemPositions();

		// A null result leaves no checked positions to read, so no dialog is shown.
		if (checkedPositions == null) {
			return;
		}
		// The spinner's selected position indexes clothingStates directly, which relies on the
		// adapter listing the states in the same order.
		int newStateID = (int) ((LabeledKey) clothingStates.get(
				clothingStatesSpinner.getSelectedItemPosition())).getKey();
		String newStateTitle = ((LabeledKey) clothingStates
				.get(clothingStatesSpinner.getSelectedItemPosition()))
				.getLabel();
		List positions = new ArrayList();
		int count = 0;
		// The array can hold false entries, so only true values count: {2:true, 5:false, 7:true}
		// yields positions [2, 7] and a count of 2.
		for (int i = 0; i < checkedPositions.size(); i++) {
			int key = checkedPositions.keyAt(i);
			if (checkedPositions.valueAt(i)) {
				count++;
				positions.add(key);
			}
		}
		if (count == 0) {
			ToastHelper
					.makeToast(
							activity,
							strings.getLocalizedString(R.string.YouDidNotChooseAnyClothing),
							Toast.LENGTH_SHORT).show();
			return;
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity
						.getResources().getDisplayMetrics())));
		// Adds one 30dp square thumbnail per selected item to a single horizontal row.
		for (int i = 0; i < positions.size(); i++) {
			ImageView imageView = new ImageView(activity);
			int width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources()
							.getDisplayMetrics());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
			(new ClothingRenderer()).showClothing(
					((Clothing) clothings.get((Integer) positions.get(i))).getId(),
					((Clothing) clothings.get((Integer) positions.get(i))).getImagedClothing(),
					activity, imageView);
			layout.addView(imageView);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		// Yes hands the positions and state ID to the confirm listener; No passes null, so the
		// dialog just closes.
		builder.setPositiveButton(strings.getLocalizedString(R.string.Yes),
				new ChangeStateConfirmListener(positions, newStateID));
		builder.setNegativeButton(strings.getLocalizedString(R.string.No),
				null);
		builder.setTitle(strings.getLocalizedString(R.string.ChangeState));
		// The state's Title is looked up as a string name to get its localized label.
		builder.setMessage(strings.getLocalizedString(R.string.ChangeClothingsStateConfirmMessage)
				+ " (" + strings.getLocalizedStringByName(newStateTitle) + ")");
		builder.show();
	}
}
