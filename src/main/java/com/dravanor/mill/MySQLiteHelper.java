/*
 * Opens mill.db through SQLiteOpenHelper, which runs onCreate the first time the file is created
 * and onUpgrade when DATABASE_VERSION rises above the stored version. gamesaved holds the saved
 * game as location, position, value rows; results holds one row per session.
 */
package com.dravanor.mill;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the saved game (gamesaved) and of the results (results).
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_SAVED = "gamesaved";
	public static final String TABLE_RESULTS = "results";

	private static final String DATABASE_NAME = "mill.db";
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table " + TABLE_SAVED + " (_id integer primary key autoincrement, "
				+ "location text, position integer, value integer)");
		database.execSQL("create table " + TABLE_RESULTS + " (_id integer primary key autoincrement, "
				+ "name text, level integer, win integer, lost integer, draw integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Dropping both tables discards every saved game and result before onCreate rebuilds them.
		database.execSQL("drop table if exists " + TABLE_SAVED);
		database.execSQL("drop table if exists " + TABLE_RESULTS);
		onCreate(database);
	}
}
