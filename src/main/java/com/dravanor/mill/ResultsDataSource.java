/*
 * Reads and writes the results table: open must run before createResult or getAllResults, since
 * both use the database it sets, and close releases the helper's connection. Each createResult
 * call inserts a single row.
 */
package com.dravanor.mill;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the results of each game session and lists them by level.
 */
public class ResultsDataSource {

	private SQLiteDatabase database;
	private final MySQLiteHelper dbHelper;

	public ResultsDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void createResult(String name, int level, int win, int lost, int draw) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("level", level);
		values.put("win", win);
		values.put("lost", lost);
		values.put("draw", draw);
		database.insert(MySQLiteHelper.TABLE_RESULTS, null, values);
	}

	/** The results of the level (1, 2 or 3), oldest first, one line each: name, wins, losses, draws. */
	public List<String> getAllResults(String level) {
		List<String> results = new ArrayList<String>();
		// The level is bound to the ? placeholder, not pasted into the SQL; ordering by the
		// autoincrement _id gives insertion order.
		Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS, new String[] {"name", "win", "lost", "draw"},
				"level = ?", new String[] {level}, null, null, "_id");
		while (cursor.moveToNext()) {
			// A row Player, 0, 1, 0 becomes "Player   0   1   0", with three spaces between
			// fields.
			results.add(cursor.getString(0) + "   " + cursor.getInt(1) + "   " + cursor.getInt(2) + "   " + cursor.getInt(3));
		}
		cursor.close();
		return results;
	}
}
