/*
 * Copies a bundled SQLite file from the app's assets to a folder on external storage the first
 * time it is needed, then opens that copy for every query or statement. Both queryWithArgs and
 * executeWithArgs call copyDatabaseFromAssets before opening, so either can be the first call.
 * Queries leave their connection open and hand it back through a DatabaseHolder, while
 * executeWithArgs closes its own.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDatabase {
	
	/**
	 * Ends with a slash so file names can be appended directly.
	 */
	private static final String dataDirectory = Environment.getExternalStorageDirectory().toString()+"/CafeLebas/";

	public static Cursor query(Context context, String query, DatabaseHolder dbHolder) {	
		return queryWithArgs(context, query, null, dbHolder);
	}

	
	public static Cursor queryWithArgs(Context context, String query, String[] selectionArgs, DatabaseHolder dbHolder) {		
			
		try { 
			
		try {
			// A failed copy is only printed, and the open below still runs against whatever is at
			// the path.
			copyDatabaseFromAssets(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		// Left open because the returned cursor reads through it; the caller reaches it via
		// dbHolder.
		dbHolder.database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
		
		return dbHolder.database.rawQuery(query, selectionArgs);

		}catch (SQLException e) {
			throw e;
		}
		
	}	
	
	public static void copyDatabaseFromAssets(Context context) throws IOException {
		// Copies only when no file is at the path, so a copy already present is kept even if the
		// asset changes.
		if(!databaseExists()){
			
			InputStream databaseInput = context.getAssets().open("data.sdb");	
			String dataFile = dataDirectory+"data.sdb";
			
			File dataDirFile = new File(dataDirectory);

			if(!dataDirFile.exists()){
				// mkdir creates just the last folder level.
				dataDirFile.mkdir();
			}
			
			OutputStream copiedDatabase = new FileOutputStream(dataFile);
		
			byte[] buffer = new byte[1024];
			int length;
			
			// Reads up to 1024 bytes per pass until read reports no more data.
			while((length = databaseInput.read(buffer))>0){
				copiedDatabase.write(buffer, 0, length);
			}
			
			copiedDatabase.flush();
			copiedDatabase.close();
			databaseInput.close();
		
		}
	}

	public static void execute(Context context, String query){
		executeWithArgs(context, query, null);
	}

	public static void executeWithArgs(Context context, String query, Object[] args){
		
		try { 
			try {
				copyDatabaseFromAssets(context);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

			if(args==null)
				database.execSQL(query);
			else
				database.execSQL(query, args);

			database.close();
			
			} catch (SQLException e) {
				throw e;
			}
		}

	public static boolean databaseExists(){
		File dbFile = new File(getDatabasePath());
		return dbFile.exists();
	}

	public static String getDatabasePath(){
		return dataDirectory+"data.sdb";
	}

}
