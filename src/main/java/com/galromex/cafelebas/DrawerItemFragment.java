/*
 * Drawer screens are built and driven from static state. The fields appContext, childMode and
 * regularEventEnabled must be set before use, and appContext must be set before the constructor
 * runs. onCreateView inflates the layout and sets the title. onActivityCreated then hands the
 * created view to the screen's controller and registers its list for long-press menus. The options
 * and context menu handlers start other activities, passing data mostly through static fields set
 * just before startActivity. Delete choices open a confirmation dialog whose listeners hold this
 * fragment and the pressed row's position.
 */
package com.galromex.cafelebas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * One fragment class serves every drawer entry. The "ItemNumber" argument picks the layout, title,
 * action bar items, context menu and controller setup, so all four switches must agree on the
 * numbering.
 */
public class DrawerItemFragment extends Fragment {
	/**
	 * When false, the Delete entry in the children context menu is hidden.
	 */
	public static boolean childMode;
	/**
	 * Three states: null hides the enable/disable toggle for events, while true or false set its
	 * title and which UPDATE runs.
	 */
	public static Boolean regularEventEnabled;
	/**
	 * Shared context used for intents, dialogs, database calls and string lookup; it must be
	 * assigned before any instance is built.
	 */
	public static Context appContext;
	
	/**
	 * Localized string source, obtained once per fragment in the constructor.
	 */
	AppStrings strings;

	public DrawerItemFragment() {
		// Reads the static appContext, so constructing the fragment before that field is set
		// passes null to AppStrings.initialize.
		strings = AppStrings.initialize(appContext);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Bundle.getInt returns 0 for a missing key, so a fragment without ItemNumber shows the
		// children screen.
		int i = getArguments().getInt("ItemNumber");
		// Stays null for items 6 and 10, which launch an activity or a share instead of showing a
		// layout, and for any number outside the switch.
		View frame = null;
		setHasOptionsMenu(true);

        switch (i) {
		case 0:
			frame = inflater.inflate(R.layout.activity_childs, container, false);			
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.title_activity_child));
			break;
		case 1:
			frame = inflater.inflate(R.layout.activity_what_to_do, container, false);
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.title_activity_what_to_do));
			break;
		case 2:
			frame = inflater.inflate(R.layout.activity_what_to_wear, container, false);			
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.title_activity_what_to_wear));
			break;
		case 3:
			frame = inflater.inflate(R.layout.activity_events, container, false);
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.title_activity_events));			
			break; 
		case 4:
			frame = inflater.inflate(R.layout.activity_clothings, container, false);
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.DrawerWhatClothingsIHave));
			break; 
		case 5:
			frame = inflater.inflate(R.layout.activity_what_i_weared, container, false);			
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.title_activity_what_i_weared));
			break;
		case 6:
			// Remembers the drawer item that was showing before the payment screen is started.
			DrawerActivity.instance.pendingPosition = getArguments().getInt("PreviousItemNumber");			
			startActivity(new Intent(appContext, PaymentActivity.class));
			break;
		case 7:
			frame = inflater.inflate(R.layout.activity_settings, container, false);			
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.title_activity_settings));
			break;
		case 8:
			frame = inflater.inflate(R.layout.activity_about, container, false);			
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.title_activity_about));
			break;
		case 9:
			frame = inflater.inflate(R.layout.activity_other_products, container, false);
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.title_activity_other_products));
			break;
		case 10:
			// Clears any pending position and reselects the previous drawer item before opening
			// the share sheet, so the drawer shows that screen again.
			DrawerActivity.instance.pendingPosition = null;
			DrawerActivity.instance.selectItem(getArguments().getInt("PreviousItemNumber"), false);
			shareApplication();
			break;
		case 11:
			frame = inflater.inflate(R.layout.activity_feedback, container, false);			
			getActivity().setTitle(AppStrings.initialize(appContext).getLocalizedString(R.string.title_activity_feedback));
			break;
		}
		
		return frame;
	}
	
	/**
	 * Adds action bar items per screen, each always shown as an action; items 6, 8, 9, 10 and 11
	 * add none. The IDs used here are the ones onOptionsItemSelected switches on.
	 */
	@SuppressLint("InlinedApi") @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		int itemNumber = getArguments().getInt("ItemNumber");
		MenuItem item;
		switch (itemNumber) {
		case 0:
			// Help
			item = menu.add(0, R.id.ChildsHelpItem, 0, strings.getLocalizedString(R.string.Help));
			item.setIcon(R.drawable.ic_menu_help);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// Create a new child
			item = menu.add(0, R.id.NewChildActionBarItem, 0, strings.getLocalizedString(R.string.New_Item));
			item.setIcon(R.drawable.ic_menu_add);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			break;
		case 1:
			// Help
			item = menu.add(0, R.id.WhatToDoHelpItem, 0, strings.getLocalizedString(R.string.Help));			
			item.setIcon(R.drawable.ic_menu_help);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			break;
		case 2:
			// Help
			item = menu.add(0, R.id.WhatToWearHelpItem, 0, strings.getLocalizedString(R.string.Help));			
			item.setIcon(R.drawable.ic_menu_help);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			break;
		case 3:
			// Help
			item = menu.add(0, R.id.EventsHelpItem, 0, strings.getLocalizedString(R.string.Help));			
			item.setIcon(R.drawable.ic_menu_help);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// View Weekly Program
			item = menu.add(0, R.id.WeeklyProgramActionBarItem, 0, strings.getLocalizedString(R.string.WeeklyProgram));
			item.setIcon(R.drawable.ic_menu_calender);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// Create Event
			item = menu.add(0, R.id.NewEventActionBarItem, 0, strings.getLocalizedString(R.string.New_Item));
			item.setIcon(R.drawable.ic_menu_add);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);			
			break;
		case 4:
			// Help
			item = menu.add(0, R.id.ClothingsHelpItem, 0, strings.getLocalizedString(R.string.Help));			
			item.setIcon(R.drawable.ic_menu_help);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// Search Clothing
			item = menu.add(0, R.id.SearchClothingActionBarItem, 0, strings.getLocalizedString(R.string.Search));
			item.setIcon(R.drawable.ic_menu_search);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// Selection Mode
			item = menu.add(0, R.id.ClothingSelectionModeActionBarItem, 0, strings.getLocalizedString(R.string.SelectionMode));
			item.setIcon(R.drawable.ic_menu_multiselect);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// New Clothing
			item = menu.add(0, R.id.NewClothingActionBarItem, 0, strings.getLocalizedString(R.string.New_Item));
			item.setIcon(R.drawable.ic_menu_add);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			break;
		case 5:
			// Help
			item = menu.add(0, R.id.WhatIWearedHelpItem, 0, strings.getLocalizedString(R.string.Help));			
			item.setIcon(R.drawable.ic_menu_help);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// Search Events
			item = menu.add(0, R.id.SearchEventsItem, 0, strings.getLocalizedString(R.string.Search));
			item.setIcon(R.drawable.ic_menu_search);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// Create Past Event
			item = menu.add(0, R.id.NewPastEventActionBarItem, 0, strings.getLocalizedString(R.string.New_Item));
			item.setIcon(R.drawable.ic_menu_add);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);		
			break;
		case 7:
			// Help
			item = menu.add(0, R.id.SettingsHelpItem, 0, strings.getLocalizedString(R.string.Help));			
			item.setIcon(R.drawable.ic_menu_help);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			break;
		}
		// Called after the items are added, so the items of this fragment come before anything the
		// superclass contributes.
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Handles the action bar IDs added in onCreateOptionsMenu. Target screens get their input from
	 * static fields that must be set before startActivity, because only the clothing edit path in
	 * the context menu uses an intent extra.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.SearchClothingActionBarItem:
			// The callback is stored before launch so the search screen can hand its result back
			// through this fragment.
			SearchClothingActivity.resultListener = new SearchClothingResultCallback(this);
			startActivity(new Intent(appContext, SearchClothingActivity.class));
			break;
		case R.id.NewClothingActionBarItem:
			startActivity(new Intent(appContext, ManageClothingActivity.class));
			break;
		case R.id.NewChildActionBarItem:
			// isChild true with a null currentUser opens the manage screen with no existing
			// record.
			ManageUserOrChildActivity.isChild = true;
			ManageUserOrChildActivity.currentUser = null;
			startActivity(new Intent(appContext, ManageUserOrChildActivity.class));
			break;
		case R.id.NewEventActionBarItem:
			// The new-event and past-event paths differ only in isPastEvent; both clear the
			// current event and returnToCaller.
			ManageEventActivity.setCurrentEvent(null);
			ManageEventActivity.returnToCaller = false;
			ManageEventActivity.isPastEvent = false;
			startActivity(new Intent(appContext, ManageEventActivity.class));
			break;
		case R.id.WeeklyProgramActionBarItem:
			startActivity(new Intent(appContext, WeeklyProgramActivity.class));
			break;
		case R.id.NewPastEventActionBarItem:
			ManageEventActivity.setCurrentEvent(null);
			ManageEventActivity.returnToCaller = false;
			ManageEventActivity.isPastEvent = true;
			startActivity(new Intent(appContext, ManageEventActivity.class));
			break;
		case R.id.ClothingSelectionModeActionBarItem:
			// Only toggles the grid's selection mode; no activity is started.
			ClothingListManager.toggleSelectionMode();
			break;
		case R.id.ChildsHelpItem:
			HelpDialogs.showHelp(getActivity(), R.string.ChildsHelp);
			break;
		case R.id.WhatToDoHelpItem:
			HelpDialogs.showHelp(getActivity(), R.string.WhatToDoHelp);
			break;
		case R.id.WhatToWearHelpItem:
			HelpDialogs.showHelp(getActivity(), R.string.WhatToWearHelp);
			break;
		case R.id.EventsHelpItem:
			HelpDialogs.showHelp(getActivity(), R.string.EventsHelp);
			break;
		case R.id.ClothingsHelpItem:
			HelpDialogs.showHelp(getActivity(), R.string.ClothingsHelp);
			break;
		case R.id.WhatIWearedHelpItem:
			HelpDialogs.showHelp(getActivity(), R.string.WhatIWearedHelp);
			break;
		case R.id.SettingsHelpItem:
			HelpDialogs.showHelp(getActivity(), R.string.SettingsHelp);
			break;
		case R.id.SearchEventsItem:
			// ShowResultCallback reloads the event list of item 5 with the search result as its
			// condition.
			SearchEventsActivity.resultCallback = new ShowResultCallback(this);
			startActivity(new Intent(appContext, SearchEventsActivity.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * info.position is the long-pressed row of the list registered in onActivityCreated. It
	 * indexes the matching static list, ChildsActivity.children,
	 * ClothingListManager.getClothings() or EventsActivity.events, so these must still match the
	 * displayed rows.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.EditChildMenuItem:			
			// isChild is taken from the record itself, unlike the new-child path, which always
			// sets it to true.
			ManageUserOrChildActivity.currentUser = ChildsActivity.children.get(info.position);
			ManageUserOrChildActivity.isChild = ManageUserOrChildActivity.currentUser.isChild();
			Intent intent = new Intent(appContext, ManageUserOrChildActivity.class);
			appContext.startActivity(intent);
			break;
		case R.id.DeleteChildMenuItem:				
			// The position is captured now and read again when Yes is pressed, so the dialog
			// listener depends on the list staying unchanged until then.
			AlertDialog dialog = new AlertDialog.Builder(appContext)
				.setMessage(strings.getLocalizedString(R.string.DeleteConfirmMessaage)).setTitle(strings.getLocalizedString(R.string.DeleteConfirmTitle))
				.setPositiveButton(strings.getLocalizedString(R.string.Yes), new DeleteChildListener(this, info.position))
				.setNegativeButton(strings.getLocalizedString(R.string.No), new CancelChildDeleteListener(this))
				.create();
			dialog.show();
			break;
		case R.id.DeleteClothingSetMenuItem:			
			AlertDialog deleteClothingSetDialog = new AlertDialog.Builder(appContext)
				.setMessage(strings.getLocalizedString(R.string.DeleteConfirmMessaage)).setTitle(strings.getLocalizedString(R.string.DeleteConfirmTitle))
				.setPositiveButton(strings.getLocalizedString(R.string.Yes), new DeleteClothingSetListener(this, info.position))
				.setNegativeButton(strings.getLocalizedString(R.string.No), new ClothingSetCancelListener(this))
				.create();
			deleteClothingSetDialog.show();
			break;
		case R.id.EditClothingMenuItem:				
			Intent editIntent = new Intent(appContext, ManageClothingActivity.class);
			Clothing editClothing = ClothingListManager.getClothings().get(info.position);
			// The clothing is identified to the manage screen by its ID in the ClothingID extra,
			// not by a static field.
			editIntent.putExtra("ClothingID", editClothing.getId());
			appContext.startActivity(editIntent);
			break;
		case R.id.DeleteClothingMenuItem:				
			AlertDialog deleteClothingDialog = new AlertDialog.Builder(appContext)
				.setMessage(strings.getLocalizedString(R.string.DeleteConfirmMessaage)).setTitle(strings.getLocalizedString(R.string.DeleteConfirmTitle))
				.setPositiveButton(strings.getLocalizedString(R.string.Yes), new DeleteClothingListener(this, info.position))
				.setNegativeButton(strings.getLocalizedString(R.string.No), new CancelClothingDeleteListener(this))
				.create();
			deleteClothingDialog.show();			
			break;
		case R.id.DeleteEventMenuItem:				
			AlertDialog deleteEventDialog = new AlertDialog.Builder(appContext)
				.setMessage(strings.getLocalizedString(R.string.DeleteConfirmMessaage)).setTitle(strings.getLocalizedString(R.string.DeleteConfirmTitle))
				.setPositiveButton(strings.getLocalizedString(R.string.Yes), new DeleteEventListener(this, info.position))
				.setNegativeButton(strings.getLocalizedString(R.string.No), new CancelEventDeleteListener(this))
				.create();
			deleteEventDialog.show();				
			break;
		case R.id.ToggleEnabledRegularEventMenuItem:
			// Unboxing here relies on regularEventEnabled being non-null, which holds because
			// onCreateContextMenu hides this item when it is null.
			if (regularEventEnabled) {
				// Writes the opposite of the current state, for example true becomes Enabled=0,
				// then reloads events so the list shows the change.
				String sql = "UPDATE RegularEvent SET Enabled=0 WHERE ID=?";
				Object[] args = new Object[] {EventsActivity.events.get(info.position).getId()};
				AssetDatabase.executeWithArgs(appContext, sql, args);
				EventsActivity.loadEvents(true);
			}
			else {
				String sql = "UPDATE RegularEvent SET Enabled=1 WHERE ID=?";
				Object[] args = new Object[] {EventsActivity.events.get(info.position).getId()};
				AssetDatabase.executeWithArgs(appContext, sql, args);
				EventsActivity.loadEvents(true);
			}
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Controller setup runs here because getView only returns the layout after onCreateView has
	 * finished. List views are looked up through DrawerActivity.activity, and only items with a
	 * context menu in onCreateContextMenu register one. Items 6 and 10 have no view, so they get
	 * no setup.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		switch (getArguments().getInt("ItemNumber")) {
		case 0:
			ChildsActivity.initialize(getActivity(), getView(), getFragmentManager());
			registerForContextMenu(DrawerActivity.activity.findViewById(R.id.ChildsListView));
			break;
		case 1:
			ClothingStatusController.setup(getActivity(), getView(), getFragmentManager());
			break;
		case 2:
			AddClothingSetController.init(getActivity(), getView(), getFragmentManager());
			registerForContextMenu(DrawerActivity.activity.findViewById(R.id.ClothingSetsListView));
			break;
		case 3:
			EventsActivity.initialize(getActivity(), getView(), getFragmentManager());
			registerForContextMenu(DrawerActivity.activity.findViewById(R.id.EventsListView));
			break;
		case 4:
			ClothingListManager.init(getActivity(), getView(), getFragmentManager());
			registerForContextMenu(DrawerActivity.activity.findViewById(R.id.ClothingGridView));
			break;
		case 5:
			EventListController.setup(getActivity(), getView(), getFragmentManager());
			// Items 3 and 5 register the same EventsListView ID, and both inflate R.menu.event in
			// onCreateContextMenu.
			registerForContextMenu(DrawerActivity.activity.findViewById(R.id.EventsListView));
			break;
		case 7:
			SettingsScreen.setup(getActivity(), getView(), getFragmentManager());
			break;
		case 8:
			AboutPage.bindAboutView(getActivity(), getView(), getFragmentManager());
			break;
		case 9:
			OtherProductsFragment.bind(getActivity(), getView(), getFragmentManager());
			break;
		case 11:
			FeedbackScreen.setUp(getActivity(), getView(), getFragmentManager());
			break;
		}		
	}
	
	/**
	 * Inflates the menu for the current screen with DrawerActivity's inflater, then overwrites
	 * item titles with localized strings, so the resource titles are never shown.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {		
		int itemNumber = getArguments().getInt("ItemNumber");		
		MenuInflater inflater = DrawerActivity.activity.getMenuInflater();
		switch (itemNumber) {		
		case 0:
			inflater.inflate(R.menu.child, menu);
			// Deleting a child is offered only in childMode; editing is always available.
			if (childMode) menu.findItem(R.id.DeleteChildMenuItem).setVisible(true);
			else menu.findItem(R.id.DeleteChildMenuItem).setVisible(false);
			menu.findItem(R.id.EditChildMenuItem).setTitle(strings.getLocalizedString(R.string.Edit));
			menu.findItem(R.id.DeleteChildMenuItem).setTitle(strings.getLocalizedString(R.string.Delete));
			break;
		case 2:
			inflater.inflate(R.menu.clothing_set, menu);
			menu.findItem(R.id.DeleteClothingSetMenuItem).setTitle(strings.getLocalizedString(R.string.Delete));
			break;
		case 3:
			inflater.inflate(R.menu.event, menu);
			// The toggle title names the action it will take: Disable while enabled, Enable while
			// disabled.
			if (regularEventEnabled == null) {
				menu.findItem(R.id.ToggleEnabledRegularEventMenuItem).setVisible(false);
			}
			else if (regularEventEnabled) {
				menu.findItem(R.id.ToggleEnabledRegularEventMenuItem).setTitle(strings.getLocalizedString(R.string.Disable));
			} else {
				menu.findItem(R.id.ToggleEnabledRegularEventMenuItem).setTitle(strings.getLocalizedString(R.string.Enable));
			}
			menu.findItem(R.id.DeleteEventMenuItem).setTitle(strings.getLocalizedString(R.string.Delete));
			break;
		case 4:
			inflater.inflate(R.menu.clothings, menu);
			menu.findItem(R.id.EditClothingMenuItem).setTitle(strings.getLocalizedString(R.string.Edit));
			menu.findItem(R.id.DeleteClothingMenuItem).setTitle(strings.getLocalizedString(R.string.Delete));
			break;
		case 5:
			inflater.inflate(R.menu.event, menu);
			// The past-events screen never shows the toggle, whatever regularEventEnabled holds.
			menu.findItem(R.id.ToggleEnabledRegularEventMenuItem).setVisible(false);
			menu.findItem(R.id.DeleteEventMenuItem).setTitle(strings.getLocalizedString(R.string.Delete));
			break;
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/*
	 * Used for sending the app by th Drawer menu
	 */
	private void shareApplication() {
		// Looks up this app's own package; if that lookup throws NameNotFoundException, the stack
		// trace is printed and no share screen opens.
		PackageManager pm=appContext.getPackageManager();
		ApplicationInfo appInfo;
		try {
			// publicSourceDir is the installed APK path, which is shared as a file URI with a zip
			// type.
			appInfo = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("application/zip");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + appInfo.publicSourceDir));
			startActivity(shareIntent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}	
}
