/*
 * Static access to two search record tables, t_search_word and t_search_url, picked by RECORD_WORD
 * or RECORD_URL, in the database SearchRcdHelper creates. setSearchRcdHelper or rcdOpen must set
 * the shared static db before any other call, and rcdClose nulls it. Each row's id serves as a
 * 1-based position: inserts take the next id, and the delete methods lower the ids after a removed
 * row so positions stay gapless. Text is read from column 1, after id.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class SearchRcdDB {

	/**
	 * Shared by every caller in the process; rcdClose nulls both.
	 */
	public static SearchRcdHelper helper = null;
	public static SQLiteDatabase db = null;
	static public final int RECORD_WORD = 0;
	static public final int RECORD_URL = 1;

	static public void setSearchRcdHelper(Context context) {
		helper = new SearchRcdHelper(context);
		db = helper.getReadableDatabase();
	}

	/**
	 * Reuses an existing helper; both paths take the connection from getReadableDatabase, which
	 * the methods below also write through.
	 */
	static public void rcdOpen(Context context) {
		if(helper == null){
			helper = new SearchRcdHelper(context);
	   		db = helper.getReadableDatabase();

	   	} else {
	   		db = helper.getReadableDatabase();
	   	}
	}
	static public void rcdClose() {

		try {
			if (db != null) {
				db.close();
				db = null;
			}
			if (helper != null) {
				helper.close();
				helper = null;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * listReverse 1 lists by id descending; any other value lists ascending. An unknown recordType
	 * returns null, not an empty list.
	 */
	public static ArrayList<String> getSearchText(int recordType, int listReverse) {

		ArrayList<String> list = null;
		// sqlゲット
		String sort = "ASC";
		if (listReverse == 1) {
			sort = "DESC";
		}

		String sqlHistory = null;
		switch (recordType) {
		case RECORD_WORD:
			sqlHistory = "SELECT * FROM t_search_word ORDER BY id " + sort;
			break;
		case RECORD_URL:
			sqlHistory = "SELECT * FROM t_search_url ORDER BY id " + sort;
			break;
		default:
			return list;
		}

		// No try block and no null check, so calling before open throws to the caller.
		Cursor c = db.rawQuery(sqlHistory, null);
		list = new ArrayList<String>();
		// 取得したカーソルからListに追加
		String text = null;
		c.moveToFirst();
		for(int i=0; i<c.getCount(); i++) {
			// Column 0 is id, so the text comes from column 1.
			int col = 1;
			text = c.getString(col++);
			list.add(text);
			c.moveToNext();
		}
       	// カーソル閉じる
		c.close();
 		return list;
	}
	/**
	 * An unknown recordType is ignored. No id is given, so SQLite assigns the current max id plus 1,
	 * which keeps ids contiguous.
	 */
	public static void insertSearchText(int recordType, String text) {

		String sql = null;
		switch (recordType) {
		case RECORD_WORD:
			sql = "insert into t_search_word(word) values(?);";
			break;
		case RECORD_URL:
			sql = "insert into t_search_url(url) values(?);";
			break;
		default:
			return;
		}

		int i = 1;
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.bindString(i++, text);
		stmt.executeInsert();
		stmt.close();
	}

	/**
	 * Empties the chosen table, so the next insert starts ids at 1 again.
	 */
	public static void deleteSearchText(int recordType) {
		String sqlHistory = null;
		switch (recordType) {
		case RECORD_WORD:
			sqlHistory = "DELETE FROM t_search_word";
			break;
		case RECORD_URL:
			sqlHistory = "DELETE FROM t_search_url";
			break;
		default:
			return;
		}

		try {
			db.execSQL(sqlHistory);
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Drops the row at id 1 and lowers every remaining id by one, e.g. ids 1, 2, 3 become 1, 2;
	 * the two statements run separately, so a failed update leaves the delete in place.
	 */
	public static void removeSearchText(int recordType) {

		String sqlHistory = null;
		String sqlHistory2 = null;
		switch (recordType) {
		case RECORD_WORD:
			sqlHistory = "DELETE FROM t_search_word WHERE id = 1";
			sqlHistory2 = "UPDATE t_search_word SET id = id - 1";
			break;
		case RECORD_URL:
			sqlHistory = "DELETE FROM t_search_url WHERE id = 1";
			sqlHistory2 = "UPDATE t_search_url SET id = id - 1";
			break;
		default:
			return;
		}

		try {
			db.execSQL(sqlHistory);
			db.execSQL(sqlHistory2);
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	}

	/**
	 * position is the 1-based id to remove; deleting 2 from ids 1, 2, 3, 4 leaves 1, 3, 4, and the
	 * update makes them 1, 2, 3.
	 */
	public static void deleteSearchText(int recordType, int position) {
		String sqlHistory = null;
		String sqlHistory2 = null;
		switch (recordType) {
		case RECORD_WORD:
			sqlHistory = "DELETE FROM t_search_word WHERE id = " + position;
			sqlHistory2 = "UPDATE t_search_word SET id = id - 1 WHERE id > " + position;
			break;
		case RECORD_URL:
			sqlHistory = "DELETE FROM t_search_url WHERE id = " + position;
			sqlHistory2 = "UPDATE t_search_url SET id = id - 1 WHERE id > " + position;
			break;
		default:
			return;
		}

		try {
			db.execSQL(sqlHistory);
			db.execSQL(sqlHistory2);
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	}

	/**
	 * RECORD_WORD searches words and any other tab searches urls; text is the LIKE pattern as
	 * given, and order is raw SQL appended after it, e.g. "ORDER BY id DESC".
	 */
	public static ArrayList<String> getSearchHistory(int tab, String text, String order) {
		String sql = null;

		switch (tab) {
		case RECORD_WORD:
			sql = "SELECT * FROM t_search_word where word like ? " + order;
			break;

		default:
			sql = "SELECT * FROM t_search_url where url like ? " + order;
			break;
		}

		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(text)});
		ArrayList<String> list = new ArrayList<String>();
		c.moveToFirst();
		for(int i = 0; i < c.getCount(); i++){
			int col = 1;
			text = c.getString(col++);
			list.add(text);
			c.moveToNext();
		}
		c.close();

		return list;
	}
}
