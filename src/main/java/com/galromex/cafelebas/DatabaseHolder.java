/*
 * Carries the connection opened by queryWithArgs back to its caller.
 */
package com.galromex.cafelebas;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseHolder {

	public SQLiteDatabase database;
	
}
