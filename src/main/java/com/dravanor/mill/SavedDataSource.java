/*
 * Wraps the gamesaved table: open must run before createSaved or clearSaved, each createSaved
 * inserts one row, and clearSaved empties the table. cursorToSaved reads columns by index, so its
 * cursor must hold all four columns in table order.
 */
package com.dravanor.mill;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes and clears the rows of the saved game.
 */
public class SavedDataSource {

	private SQLiteDatabase database;
	private final MySQLiteHelper dbHelper;

	public SavedDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void createSaved(String location, int position, int value) {
		ContentValues values = new ContentValues();
		values.put("location", location);
		values.put("position", position);
		values.put("value", value);
		database.insert(MySQLiteHelper.TABLE_SAVED, null, values);
	}

	public void clearSaved() {
		// A null where clause deletes every row.
		database.delete(MySQLiteHelper.TABLE_SAVED, null, null);
	}

	/** A row of _id, location, position, value. */
	public static Saved cursorToSaved(Cursor cursor) {
		Saved saved = new Saved();
		saved.location = cursor.getString(1);
		saved.position = cursor.getInt(2);
		saved.value = cursor.getInt(3);
		return saved;
	}
}
