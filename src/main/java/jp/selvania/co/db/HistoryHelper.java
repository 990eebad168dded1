/*
 * Creates the single history table the first time the history database file is opened; HistoryDB
 * does all reads and writes on it.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "mywebview_history";
	private static final int DATABASE_VERSION = 1;


	public HistoryHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dates are text from current_timestamp, whose fixed-width form makes ORDER BY modified
		// chronological.
		String sqlHistory = "CREATE TABLE history (_id INTEGER PRIMARY KEY," +
				"tab INTEGER DEFAULT 0," +
				"title TEXT," +
				"url TEXT," +
				"favicon BLOB DEFAULT NULL," +
				"created TEXT," +
				"modified TEXT" +
				");";

		db.execSQL(sqlHistory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVewsion) {
	}

}
