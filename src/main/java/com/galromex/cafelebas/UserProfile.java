/*
 * Holds one adult user or child profile and saves it to the asset database. When recordId is null,
 * save checks that the name is not taken, inserts the record and then reads the new ID back.
 * Otherwise it updates the existing row by ID. The static appContext must be set before save runs,
 * and any problem is shown as a toast rather than returned.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class UserProfile {

	/**
	 * A null value marks a profile that has not been saved yet.
	 */
	private Integer recordId;
	private Integer userId;
	private String name;
	private LocalDate birthDate;
	private boolean isChild;
	private int genderId;
	private String password;
	public static Context appContext;

	/**
	 * A profile built this way is inserted on its first save.
	 */
	public UserProfile() {
		recordId = null;
	}

	/**
	 * A non-null recordId here makes save update that row. userId and password must still be set
	 * through their setters.
	 */
	public UserProfile(boolean isChild, Integer recordId, String name, LocalDate birthDate, int genderId) {
		this.isChild = isChild;
		this.recordId = recordId;
		this.name = name;
		this.birthDate = birthDate;
		this.genderId = genderId;
	}

	public void setGenderId(int genderId) {
		this.genderId = genderId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBirthDate(LocalDate birthDate) {
		this.birthDate = birthDate;
	}

	public void setChild(boolean isChild) {
		this.isChild = isChild;
	}

	public boolean isChild() {
		return this.isChild;
	}

	public Integer getRecordId() {
		return this.recordId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return this.name;
	}

	public LocalDate getBirthDate() {
		return this.birthDate;
	}

	public int getGenderId() {
		return this.genderId;
	}
	
	public String getPassword() {
		return this.password;
	}

	/** Inserts a new user or child record, or updates the existing one. */
	public void save() {
		DatabaseHolder dbHolder = new DatabaseHolder();
		AppStrings translator = AppStrings.initialize(appContext);
		// This is the insert path. Its name check, insert, newest-ID read and name lookup each
		// open the database again, and dbHolder's connection is closed after each step.
		if (recordId == null) {
			if (isChild) {
				Cursor cursor = AssetDatabase.queryWithArgs(appContext, "SELECT ID FROM [Child] WHERE ChildName=?",
						new String[] { name }, dbHolder);
				// A taken name stops the insert and leaves recordId null, which lets the caller
				// tell that nothing was saved.
				if (cursor.getCount() != 0) {
					ToastHelper.makeToast(appContext,
							translator.getLocalizedString(R.string.UserExists), Toast.LENGTH_LONG).show();
					dbHolder.database.close();
				} else {
					dbHolder.database.close();
					// New children start with the default work-days list from resources.
					AssetDatabase.executeWithArgs(
							appContext,
							"INSERT INTO [Child] (UserID, ChildName, GenederID, BirthDate, WorkDays) VALUES (?,?,?,?,?)",
							new Object[] { userId, name, genderId, birthDate.toDateTime(new LocalTime(0, 0, 0)).getMillis(),
									translator.getString(R.string.WorkDaysList) });
					// Takes the highest ID as the new record's key.
					cursor = AssetDatabase.query(appContext, "SELECT ID FROM [Child] ORDER BY ID DESC", dbHolder);
					cursor.moveToFirst();
					recordId = cursor.getInt(0);
					dbHolder.database.close();
					cursor = AssetDatabase.queryWithArgs(appContext, "SELECT ID FROM [Child] WHERE ChildName=?",
							new String[] { name }, dbHolder);
					// Looking the name up again confirms the row exists. On success it overwrites
					// recordId with the first row found; on failure recordId keeps the highest ID
					// read above.
					if (!cursor.moveToFirst()) {
						ToastHelper.makeToast(appContext,
								translator.getLocalizedString(R.string.CreateUserFailed), Toast.LENGTH_LONG).show();
						dbHolder.database.close();
					} else {
						recordId = cursor.getInt(0);
						dbHolder.database.close();
					}
				}
			} else {
				Cursor cursor = AssetDatabase.queryWithArgs(appContext, "SELECT ID FROM [User] WHERE UserName=?",
						new String[] { name }, dbHolder);
				if (cursor.getCount() != 0) {
					ToastHelper.makeToast(appContext,
							translator.getLocalizedString(R.string.UserExists), Toast.LENGTH_LONG).show();
					dbHolder.database.close();
				} else {
					dbHolder.database.close();
					// This adult insert mirrors the child branch, but it stores the password and
					// no UserID.
					AssetDatabase.executeWithArgs(
							appContext,
							"INSERT INTO [User] (UserName, GenederID, BirthDate, WorkDays, Password) VALUES (?,?,?,?,?)",
							new Object[] { name, genderId, birthDate.toDateTime(new LocalTime(0, 0, 0)).getMillis(),
									translator.getString(R.string.WorkDaysList), password });
					cursor = AssetDatabase.query(appContext, "SELECT ID FROM [User] ORDER BY ID DESC", dbHolder);
					cursor.moveToFirst();
					recordId = cursor.getInt(0);
					dbHolder.database.close();
					cursor = AssetDatabase.queryWithArgs(appContext, "SELECT ID FROM [User] WHERE UserName=?",
							new String[] { name }, dbHolder);
					if (!cursor.moveToFirst()) {
						ToastHelper.makeToast(appContext,
								translator.getLocalizedString(R.string.CreateUserFailed), Toast.LENGTH_LONG).show();
						dbHolder.database.close();
					} else {
						recordId = cursor.getInt(0);
						dbHolder.database.close();
					}
				}
			}
		} else {
			// Updates change only the identity fields and birth date; work days and password are
			// left as stored.
			if (isChild)
				AssetDatabase.executeWithArgs(appContext, "UPDATE [Child] SET UserID=?, ChildName=?, GenederID=?, BirthDate=? WHERE ID=?",
						new Object[] { userId, name, genderId, birthDate.toDateTime(new LocalTime(0, 0, 0)).getMillis(), recordId });
			else
				AssetDatabase.executeWithArgs(appContext, "UPDATE [User] SET UserName=?, GenederID=?, BirthDate=? WHERE ID=?",
						new Object[] { name, genderId, birthDate.toDateTime(new LocalTime(0, 0, 0)).getMillis(), recordId });
		}
	}
}
