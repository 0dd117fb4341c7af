/*
 * Builds a screen that sorts clothing by the ClothingStateID stored in the Clothing table and also
 * lists the current user's events that start within the next two hours. Everything is held in
 * static fields that the click listener classes share. setup must run first: it stores the context
 * and view, loads the four clothing lists, wires each section's list view and buttons, and decides
 * whether the empty-screen text shows. A button listener then calls markItemsState, which writes a
 * new state for the checked rows and reloads the lists, and afterwards calls the matching show
 * method to rebuild that section. The hasItems flag records whether any section has content and
 * drives the empty-screen text.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ClothingStatusController {
	
	/**
	 * Only loadItems fills these lists, from rows whose ClothingStateID is 2, 3, 4 and 5 in that
	 * order. Positions in each list line up with the rows of the matching list view, which
	 * markItemsState relies on when it maps a checked position to a clothing ID.
	 */
	static List<Clothing> washItems = new ArrayList<Clothing>();
	static List<Clothing> ironItems = new ArrayList<Clothing>();
	static List<Clothing> laundryItems = new ArrayList<Clothing>();
	static List<Clothing> repairItems = new ArrayList<Clothing>();
	/**
	 * Only loadUpcomingEvents fills this list, in start-time order. Its positions match the rows
	 * of upcomingListView, which openUpcomingEvent relies on.
	 */
	static List<CalendarEvent> upcomingEvents = new ArrayList<CalendarEvent>();
	
	static LinearLayout washLayout;
	static LinearLayout ironLayout;
	static LinearLayout laundryLayout;
	static LinearLayout repairLayout;
	static LinearLayout upcomingLayout;
	
	static Context context;
	static View view;
	static android.support.v4.app.FragmentManager fragmentManager;
	static AppStrings translator;
	
	static ListView washListView;
	static ListView ironListView;
	static ListView laundryListView;
	static ListView repairListView;
	static ListView upcomingListView;
	
	private static TextView emptyTextView;
	
	static Button selectAllWashButton;
	static Button washedButton;
	static Button washedAndIronedButton;
	static Button selectAllIronButton;
	static Button ironedButton;
	static Button selectAllLaundryButton;
	static Button laundriedButton;
	static Button selectAllRepairButton;
	static Button repairedButton;
	
	static TextView washTextView;
	static TextView ironTextView;
	static TextView laundryTextView;
	static TextView repairTextView;
	static TextView upcomingEventsTextView;
	
	/**
	 * True when at least one section has content. The show methods and loadUpcomingEvents only
	 * ever set it to true, so setup clears it first and updateHasItems recomputes it from scratch.
	 */
	static boolean hasItems = false;
	
	public static void setup(android.support.v4.app.FragmentActivity context, View view, android.support.v4.app.FragmentManager fragmentManager) {
		ClothingStatusController.context = context;
		ClothingStatusController.view = view;
		ClothingStatusController.fragmentManager = fragmentManager;
		// Reset before the show methods and loadUpcomingEvents run, because they can only raise
		// the flag. A true value left from an earlier setup would keep the empty text hidden even
		// when every section is empty.
		ClothingStatusController.hasItems = false;
		
		translator = AppStrings.initialize(context);
		
		// The lists must be loaded before the show calls below, which read their sizes and build
		// adapters from them.
		loadItems();

		washLayout = (LinearLayout) view.findViewById(R.id.WashLinearLayout);
		washListView = (ListView) view.findViewById(R.id.WashListView);
		washListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		washListView.setOnItemClickListener(new WashItemClickListener());
		// Called only after washLayout and washListView are found, since it sets the layout's
		// visibility and the list's adapter. The iron, laundry and repair sections follow the same
		// order.
		showWashItems();
		selectAllWashButton = (Button) view.findViewById(R.id.SelectAllWashButton);
		washedButton = (Button) view.findViewById(R.id.WashedButton);
		washedAndIronedButton = (Button) view.findViewById(R.id.WashedAndIronedButton);
		selectAllWashButton.setText(translator.getLocalizedString(R.string.All));
		washedButton.setText(translator.getLocalizedString(R.string.Washed));
		washedAndIronedButton.setText(translator.getLocalizedString(R.string.WashedAndIroned));
		washTextView = (TextView) view.findViewById(R.id.WashTextView);
		washTextView.setText(translator.getLocalizedString(R.string.ShouldWash));
		
		selectAllWashButton.setOnClickListener(new SelectAllWashClickListener());
		washedButton.setOnClickListener(new WashedClickListener());
		washedAndIronedButton.setOnClickListener(new WashedAndIronedClickListener());

		ironLayout = (LinearLayout) view.findViewById(R.id.IronLinearLayout);
		ironListView = (ListView) view.findViewById(R.id.IronListView);
		ironListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		ironListView.setOnItemClickListener(new IronItemClickListener());
		showIronItems();
		selectAllIronButton = (Button) view.findViewById(R.id.SelectAllIronButton);
		ironedButton = (Button) view.findViewById(R.id.IronedButton);
		selectAllIronButton.setText(translator.getLocalizedString(R.string.All));
		ironedButton.setText(translator.getLocalizedString(R.string.Ironed));
		ironTextView = (TextView) view.findViewById(R.id.IronTextView);
		ironTextView.setText(translator.getLocalizedString(R.string.ShouldIron));
		
		selectAllIronButton.setOnClickListener(new SelectAllIronClickListener());
		ironedButton.setOnClickListener(new IronedClickListener());

		laundryLayout = (LinearLayout) view.findViewById(R.id.LaundryLinearLayout);
		laundryListView = (ListView) view.findViewById(R.id.LaundryListView);
		laundryListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		laundryListView.setOnItemClickListener(new LaundryItemClickListener());
		showLaundryItems();
		selectAllLaundryButton = (Button) view.findViewById(R.id.SelectAllLaundryButton);
		laundriedButton = (Button) view.findViewById(R.id.LaundriedButton);
		selectAllLaundryButton.setText(translator.getLocalizedString(R.string.All));
		laundriedButton.setText(translator.getLocalizedString(R.string.Laundried));
		laundryTextView = (TextView) view.findViewById(R.id.LaundryTextView);
		laundryTextView.setText(translator.getLocalizedString(R.string.ShouldLaundry));
		
		selectAllLaundryButton.setOnClickListener(new SelectAllLaundryClickListener());
		laundriedButton.setOnClickListener(new LaundriedClickListener());

		repairLayout = (LinearLayout) view.findViewById(R.id.RepairLinearLayout);
		repairListView = (ListView) view.findViewById(R.id.RepairListView);
		repairListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		repairListView.setOnItemClickListener(new RepairItemClickListener());
		showRepairItems();
		selectAllRepairButton = (Button) view.findViewById(R.id.SelectAllRepairButton);
		repairedButton = (Button) view.findViewById(R.id.RepairedButton);
		selectAllRepairButton.setText(translator.getLocalizedString(R.string.All));
		repairedButton.setText(translator.getLocalizedString(R.string.Repaired));
		repairTextView = (TextView) view.findViewById(R.id.RepairTextView);
		repairTextView.setText(translator.getLocalizedString(R.string.ShouldRepair));
		
		selectAllRepairButton.setOnClickListener(new SelectAllRepairClickListener());
		repairedButton.setOnClickListener(new RepairedClickListener());
		
		upcomingLayout = (LinearLayout) view.findViewById(R.id.UpcomingEventsLinearLayout);
		upcomingListView = (ListView) view.findViewById(R.id.UpcomingEventsListView);
		upcomingListView.setOnItemClickListener(new UpcomingEventClickListener());
		// Runs after upcomingLayout and upcomingListView are found, for the same reason. This list
		// gets no choice mode, because a tap opens the event instead of ticking it.
		loadUpcomingEvents();
		upcomingEventsTextView = (TextView) view.findViewById(R.id.UpcomingEventsTextView);
		upcomingEventsTextView.setText(translator.getLocalizedString(R.string.UpcomingEvents));
		
		emptyTextView = (TextView) view.findViewById(R.id.EmptyActivityTextView);
		AppSettings.initialize(context).applyTypefaceAndSize(emptyTextView);
		emptyTextView.setText(AppStrings.initialize(context).getLocalizedString(R.string.EmptyWhatToDo));
		
		// By this point every section has had its chance to set hasItems, so the empty text shows
		// only when all five are empty.
		if (hasItems)
			emptyTextView.setVisibility(View.GONE);
		else
			emptyTextView.setVisibility(View.VISIBLE);
		
		AppSettings.getInstance().applyTypefaceAndSize(selectAllWashButton);
		AppSettings.getInstance().applyTypefaceAndSize(washedButton);
		AppSettings.getInstance().applyTypefaceAndSize(washedAndIronedButton);
		AppSettings.getInstance().applyTypefaceAndSize(washTextView);
		AppSettings.getInstance().applyTypefaceAndSize(selectAllIronButton);
		AppSettings.getInstance().applyTypefaceAndSize(ironedButton);
		AppSettings.getInstance().applyTypefaceAndSize(ironTextView);
		AppSettings.getInstance().applyTypefaceAndSize(selectAllLaundryButton);
		AppSettings.getInstance().applyTypefaceAndSize(laundriedButton);
		AppSettings.getInstance().applyTypefaceAndSize(laundryTextView);
		AppSettings.getInstance().applyTypefaceAndSize(selectAllRepairButton);
		AppSettings.getInstance().applyTypefaceAndSize(repairedButton);
		AppSettings.getInstance().applyTypefaceAndSize(repairTextView);
		AppSettings.getInstance().applyTypefaceAndSize(upcomingEventsTextView);
	}
	
	/**
	 * Opened as a coming event, not a past one, since these events start within the next two hours.
	 */
	static void openUpcomingEvent(int position) {
		// The event goes to ManageEventActivity through its static fields, which are set before
		// startActivity so they are in place when it opens. position indexes upcomingEvents in the
		// order the adapter shows it.
		ManageEventActivity.currentEvent = upcomingEvents.get(position);
		ManageEventActivity.returnToCaller = false;
		ManageEventActivity.isPastEvent = false;
		Intent intent = new Intent(context, ManageEventActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Clears any earlier choices, then checks every row the adapter holds, so markItemsState
	 * afterwards sees all positions checked. The list must already have an adapter, and the show
	 * methods set one only when the section has items.
	 */
	static void selectAllItems(ListView listView) {
		listView.clearChoices();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// setItemChecked re-lays the list out, and ClothingRowAdapter ticks each shown row
			// from the list's choice state.
			listView.setItemChecked(i, true);
		}
	}
	
	/**
	 * Writes stateId to each checked row of listView by mapping the checked position to the
	 * clothing at the same index in list. If nothing is checked it only shows a toast and leaves
	 * the lists untouched. Otherwise it reloads all four lists from the database and recomputes
	 * hasItems. It rebuilds no adapter, so callers follow it with the show method of each section
	 * whose contents changed.
	 */
	static void markItemsState(ListView listView, List<Clothing> list, int stateId) {
		int affected = 0;
		// The array can hold positions whose value is false, for rows that were checked and then
		// unchecked, so each entry's value is tested rather than the entries being counted. For
		// example, entries {0: true, 2: false, 3: true} give two updates and affected 2.
		SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
		for (int i = 0; i < sparseBooleanArray.size(); i++) {
			int pos = sparseBooleanArray.keyAt(i);
			boolean checked = sparseBooleanArray.valueAt(i);
			if (checked) {
				AssetDatabase.executeWithArgs(context, "UPDATE Clothing SET ClothingStateID=? WHERE ID=?", new Object[] {
						stateId, list.get(pos).getId()
				});
				affected++;
			}
		}
		if (affected == 0) {
			ToastHelper.makeToast(DrawerActivity.activity, translator.getLocalizedString(R.string.YouDidNotChooseAnyClothing), Toast.LENGTH_SHORT).show();
		}
		else {
			// The reload runs once after all updates, not once per row, so the positions used in
			// the loop always refer to the list contents from before the updates.
			loadItems();
			// updateHasItems also counts upcomingEvents as it was last loaded, since only the
			// clothing lists are reloaded here.
			updateHasItems();
			if (hasItems)
				emptyTextView.setVisibility(View.GONE);
			else
				emptyTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Clears all four lists and refills them from one query, with each row's ClothingStateID
	 * choosing its list. The DatabaseHolder passed to query is how the database behind the cursor
	 * is closed once the cursor is done.
	 */
	private static void loadItems() {
		DatabaseHolder dbh = new DatabaseHolder();
		
		washItems.clear();
		ironItems.clear();
		laundryItems.clear();
		repairItems.clear();
		
		// States 1 and 6 are excluded here, so clothing a button sets to state 1 drops out of
		// every section after the reload.
		Cursor items = AssetDatabase.query(context, "SELECT ID, Title, ClothingStateID FROM Clothing WHERE ClothingStateID NOT IN (1,6)", dbh);
		while (items.moveToNext()) {
			// Column 2 is ClothingStateID. A state not named in the cases matches nothing, since
			// the switch has no default, and the row is skipped.
			switch (items.getInt(2)) {
				case 2:
					washItems.add(new Clothing(items.getInt(0), items.getString(1), items.getInt(2)));
					break;
				case 3:
					ironItems.add(new Clothing(items.getInt(0), items.getString(1), items.getInt(2)));
					break;
				case 4:
					laundryItems.add(new Clothing(items.getInt(0), items.getString(1), items.getInt(2)));
					break;
				case 5:
					repairItems.add(new Clothing(items.getInt(0), items.getString(1), items.getInt(2)));
					break;
			}
		}
		items.close();
		
		dbh.database.close();
	}
	
	/**
	 * Hides the wash section when its list is empty and leaves the old adapter attached. Otherwise
	 * it shows the section, raises hasItems and attaches a new ClothingRowAdapter over the list.
	 * The iron, laundry and repair methods below follow the same pattern for their own list,
	 * layout and list view.
	 */
	static void showWashItems() {
		if (washItems.size() == 0)
			washLayout.setVisibility(View.GONE);
		else {
			hasItems = true;
			washLayout.setVisibility(View.VISIBLE);
			ClothingRowAdapter adapter = new ClothingRowAdapter(context, DrawerActivity.activity, washItems);
			washListView.setAdapter(adapter);
		}
	}

	static void showIronItems() {
		if (ironItems.size() == 0)
			ironLayout.setVisibility(View.GONE);
		else {
			hasItems = true;
			ironLayout.setVisibility(View.VISIBLE);
			ClothingRowAdapter adapter = new ClothingRowAdapter(context, DrawerActivity.activity, ironItems);
			ironListView.setAdapter(adapter);
		}
	}

	static void showLaundryItems() {
		if (laundryItems.size() == 0)
			laundryLayout.setVisibility(View.GONE);
		else {
			hasItems = true;
			laundryLayout.setVisibility(View.VISIBLE);
			ClothingRowAdapter adapter = new ClothingRowAdapter(context, DrawerActivity.activity, laundryItems);
			laundryListView.setAdapter(adapter);
		}
	}
	
	static void showRepairItems() {
		if (repairItems.size() == 0)
			repairLayout.setVisibility(View.GONE);
		else {
			hasItems = true;
			repairLayout.setVisibility(View.VISIBLE);
			ClothingRowAdapter adapter = new ClothingRowAdapter(context, DrawerActivity.activity, repairItems);
			repairListView.setAdapter(adapter);
		}
	}
	
	/**
	 * Loads the current user's events with ChildID 0 that start between now and two hours from
	 * now, then shows or hides the upcoming section. CalendarEvent.context is assigned before any
	 * CalendarEvent is built here.
	 */
	private static void loadUpcomingEvents() {
		
		CalendarEvent.context = context;
		DatabaseHolder dbh = new DatabaseHolder();
		
		// With now at T milliseconds, the bounds are T and T + 7,200,000, both inclusive. Rows
		// come back in start-time order, the order openUpcomingEvent indexes into. The two bounds
		// come from separate DateTime.now() reads.
		upcomingEvents.clear();
		
		// events starting within the next two hours
		Cursor events = AssetDatabase.queryWithArgs(context, 
				"SELECT ID, Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note FROM Event "
				+ "WHERE UserID=? AND ChildID=0 AND DateTime>=? AND DateTime<=? ORDER BY DateTime",
				new String[] {
					UserSession.userId + "",
					DateTime.now().getMillis() + "",
					(DateTime.now().getMillis() + 7200000) + ""
				}, dbh);
		
		// A null cursor leaves the list empty, which hides the section below.
		if (events != null) {
			while (events.moveToNext()) {
				upcomingEvents.add(new CalendarEvent(
					events.getInt(0),
					events.getString(1),
					events.getLong(2),
					events.getInt(3),
					events.getInt(4),
					events.getInt(5),
					events.getInt(6),
					events.getString(7)
				));
			}
		}
		
		dbh.database.close();
				
		// This only raises hasItems and never clears it, the same as the show methods.
		if (upcomingEvents.size() > 0) {
			hasItems = true;
			upcomingLayout.setVisibility(View.VISIBLE);
			EventAdapter adapter = new EventAdapter(context, upcomingEvents, false);
			upcomingListView.setAdapter(adapter);
		}
		else {
			upcomingLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Recomputes hasItems from scratch: it is true when any of the four clothing lists or
	 * upcomingEvents is non-empty, and false only when all five are empty.
	 */
	private static void updateHasItems() {
		hasItems = false;
		if (washItems.size() > 0)
			hasItems = true;
		if (ironItems.size() > 0)
			hasItems = true;
		if (laundryItems.size() > 0)
			hasItems = true;
		if (repairItems.size() > 0)
			hasItems = true;
		if (upcomingEvents.size() > 0)
			hasItems = true;
	}

}
