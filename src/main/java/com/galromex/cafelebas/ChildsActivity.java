package com.galromex.cafelebas;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Not an Activity: static state behind the profiles screen (drawer entry 0). Row 0 is the adult
 * user, the rows after it are the user's children. A tap makes a profile the active one.
 */
public class ChildsActivity {
	static android.support.v4.app.FragmentActivity activity;
	static View view;
	static android.support.v4.app.FragmentManager fragmentManager;
	public static List<UserProfile> children = new ArrayList<UserProfile>();
	public static ListView childrenListView;
	static ChildRowAdapter adapter;

	public static void initialize(android.support.v4.app.FragmentActivity activity, View view,
			android.support.v4.app.FragmentManager fragmentManager) {
		ChildsActivity.activity = activity;
		ChildsActivity.view = view;
		ChildsActivity.fragmentManager = fragmentManager;

		childrenListView = (ListView) view.findViewById(R.id.ChildsListView);
		childrenListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new ChildRowAdapter(activity, children);
		childrenListView.setAdapter(adapter);
		childrenListView.setOnItemClickListener(new ChildItemClickListener());
		childrenListView.setOnItemLongClickListener(new ChildLongClickListener());
		loadChildren();
	}

	/**
	 * Rereads the adult and the children of the session user and checks the active profile's row.
	 */
	public static void loadChildren() {
		children.clear();
		DatabaseHolder db = new DatabaseHolder();
		Cursor c = AssetDatabase.queryWithArgs(activity, "SELECT ID, UserName, BirthDate, GenederID FROM [User] WHERE ID=?",
				new String[] { "" + UserSession.userId }, db);
		while (c.moveToNext())
			children.add(new UserProfile(false, c.getInt(0), c.getString(1), new LocalDate(c.getLong(2)), c.getInt(3)));
		c.close();
		db.database.close();
		c = AssetDatabase.queryWithArgs(activity, "SELECT ID, ChildName, BirthDate, GenederID FROM [Child] WHERE UserID=? ORDER BY ID",
				new String[] { "" + UserSession.userId }, db);
		while (c.moveToNext()) {
			UserProfile child = new UserProfile(true, c.getInt(0), c.getString(1), new LocalDate(c.getLong(2)), c.getInt(3));
			child.setUserId(UserSession.userId);
			children.add(child);
		}
		c.close();
		db.database.close();

		adapter.notifyDataSetChanged();
		for (int i = 0; i < children.size(); i++)
			if (children.get(i).isChild() ? children.get(i).getRecordId() == UserSession.mode : UserSession.mode == 0)
				childrenListView.setItemChecked(i, true);
	}

	/**
	 * Called by the profile form when it closes; the list may not be on screen (first start).
	 */
	public static void refreshList() {
		if (childrenListView != null)
			loadChildren();
	}

	/**
	 * Makes the profile at position the active one and rebuilds the drawer in its wording.
	 */
	public static void selectChild(int position) {
		UserProfile profile = children.get(position);
		if (profile.isChild()) {
			UserSession.mode = profile.getRecordId();
			UserSession.genderId = profile.getGenderId();
			UserSession.childName = profile.getName();
			DatabaseHolder db = new DatabaseHolder();
			Cursor c = AssetDatabase.queryWithArgs(activity, "SELECT WorkDays FROM [Child] WHERE ID=?",
					new String[] { "" + profile.getRecordId() }, db);
			if (c.moveToFirst())
				UserSession.workDays = c.getString(0);
			c.close();
			db.database.close();
		} else {
			UserSession.mode = 0;
		}
		childrenListView.setItemChecked(position, true);
		DrawerActivity.instance.setupDrawerList();
	}

	/**
	 * Runs before the context menu is built: only a child's row offers delete.
	 */
	public static void onChildLongClick(int position) {
		DrawerItemFragment.childMode = children.get(position).isChild();
	}
}
