/*
 * Holds one event category and saves it to the EventType table. With no id it inserts the row and
 * reads the largest ID back. Otherwise it updates, but refuses to hide a type when that would
 * leave no visible types.
 */
package com.galromex.cafelebas;

import android.database.Cursor;

public class EventType {

	private Integer id;
	private String title;
	/**
	 * 1 makes adapters treat the title as a string resource name; 0 shows it as typed text.
	 */
	private int isSystem;
	private int isVisible;

	public EventType(Integer id, String title, int isSystem, int isVisible) {
		this.id = id;
		this.title = title;
		this.isSystem = isSystem;
		this.isVisible = isVisible;
	}

	public int getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(int isVisible) {
		this.isVisible = isVisible;
	}

	public int getIsSystem() {
		return isSystem;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Returns false only when hiding is refused, and then writes nothing; every other path returns
	 * true.
	 */
	public boolean save() {

		DatabaseHolder assetDB = new DatabaseHolder();

		if (this.id == null) {
			// Insert
			AssetDatabase
					.executeWithArgs(
							DrawerActivity.activity,
							"INSERT INTO EventType (Title, IsSystem, IsVisible) VALUES (?,?,?)",
							new Object[] { this.title, this.isSystem, this.isVisible });

			// Retrieve back the Id of the inserted event type!

			Cursor c = AssetDatabase.query(DrawerActivity.activity,
					"SELECT ID FROM EventType ORDER BY ID DESC", assetDB);
			c.moveToFirst();
			this.id = c.getInt(0);
			c.close();
			assetDB.database.close();
		} else {

			if (isVisible == 0) {
				
				// At least one should be visible
				
				Cursor c = AssetDatabase.query(DrawerActivity.activity,
						"SELECT COUNT(ID) FROM EventType WHERE IsVisible=1", assetDB);
				c.moveToFirst();
				// Counts the types currently stored as visible. For example, a count of 1 means
				// this is the last visible one, so the hide is refused.
				if (c.getInt(0) < 2) {
					c.close();
					assetDB.database.close();
					return false;
				} else {
					c.close();
					assetDB.database.close();
				}
			}

			// Update
			AssetDatabase.executeWithArgs(DrawerActivity.activity,
					"UPDATE EventType SET Title=?, IsSystem=?, IsVisible=? WHERE ID=?",
					new Object[] { this.title, this.isSystem, this.isVisible, this.id });
		}

		return true;
	}

}
