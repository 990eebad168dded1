/*
 * Static access layer over the history table in HistoryHelper's database, with one helper and one
 * connection shared through static fields across the process. setDB or open must run first to
 * create the helper, and close releases both and nulls them. getHistoryData, getFavicon, existURL,
 * delete and deleteAll reopen the connection from the helper when only db is null, while update,
 * insert and searchHistory use db as it stands. Rows map to RecordItem objects or single values,
 * and errors inside the try blocks are printed and become an empty list, null or false.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import jp.selvania.co.natar.RecordItem;
import jp.selvania.co.natar.util.Logger;

public class HistoryDB {

	/**
	 * Set by setDB or open and nulled by close, so the lazy reopen in the read and delete methods
	 * only works while this is still non-null.
	 */
	static public HistoryHelper dbh = null;
	static public SQLiteDatabase db = null;

	/**
	 * Unlike open, always builds a new helper; on first use getReadableDatabase runs
	 * HistoryHelper.onCreate to make the table.
	 */
	static public void setDB(Context context) {
		dbh = new HistoryHelper(context);
		db = dbh.getReadableDatabase();
	}

	/**
	 * Reuses an existing helper, so repeated calls only fetch its connection again.
	 */
	static public void open(Context context) {
		if (dbh == null) {
			dbh = new HistoryHelper(context);
	   		db = dbh.getWritableDatabase();

	   	} else {
	   		db = dbh.getWritableDatabase();
	   	}
	}

	/**
	 * Closes the connection before its helper and nulls both, so open or setDB must run again
	 * before the next query.
	 */
	static public void close() {

		try {
			if (db != null) {
				db.close();
				db = null;
			}
			if (dbh != null) {
				dbh.close();
				dbh = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static public ArrayList<RecordItem> getHistoryData(int limit) {
		ArrayList<RecordItem> list = new ArrayList<RecordItem>();

		try {

	    	// sqlゲット
	    	String sql = "SELECT tab,title,url,favicon FROM history ORDER BY modified DESC LIMIT ?";
			// When both fields are null, the next line throws, and the catch returns the empty
			// list.
			if(db == null && dbh != null) {
				db = dbh.getReadableDatabase();
			}
			// The limit is bound as text, e.g. 20 becomes "20".
			Cursor c = db.rawQuery(sql, new String[]{new Integer(limit).toString()});

	    	// nullならreturn
	    	if(c == null){
	    		return list;
	    	}

	    	RecordItem item = null;
			// 取得したカーソルからListに追加
	    	c.moveToFirst();
	    	int count = c.getCount();
	    	// Columns are read by position in SELECT order: tab, title, url, favicon.
	    	for(int i=0; i<count; i++) {
	    		int col = 0;
	    		item = new RecordItem();
	    		item.tab = c.getInt(col++);
	    		item.title = c.getString(col++);
	    		item.url = c.getString(col++);
	    		item.favicon_data = c.getBlob(col++);

	    		list.add(item);
	    		c.moveToNext();
	    	}
	    	// カーソル閉じる
	    	c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	static public byte[] getFavicon(String url) {
		byte[] favicon = null;

		try {
	    	// sqlゲット
	    	String sql = "SELECT favicon FROM history WHERE url = ?";
			if(db == null && dbh != null) {
				db = dbh.getReadableDatabase();
			}
			Cursor c = db.rawQuery(sql, new String[]{url});

	    	// nullならreturn
	    	if(c == null){
	    		return null;
	    	}

	    	// 取得したカーソルからfaviconを取り出す
	    	c.moveToFirst();
	    	// Guards getBlob: on an empty result moveToFirst leaves no row to read.
	    	if(c.getCount() > 0) {
	    		favicon = c.getBlob(0);
	    	}
	    	// カーソル閉じる
	    	c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return favicon;
	}

	/**
	 * LIMIT 1 keeps the count at 0 or 1, so the result only says whether any row has this exact
	 * url.
	 */
	static public boolean existURL(String url) {
		boolean exist = false;
		Cursor c = null;

		try {

	    	// sqlゲット
	    	String sql = "SELECT _id FROM history WHERE url = ? limit 1";
			if(db == null && dbh != null) {
				db = dbh.getReadableDatabase();
			}
			c = db.rawQuery(sql, new String[]{url});

	    	// nullならreturn
	    	if(c == null){
	    		return exist;
	    	}

	    	int cnt = c.getCount();
	    	Logger.v("HistoryDB", "HistoryDB : " + cnt);
	    	if (cnt > 0) {
	    		exist = true;
	    	}

	    	// カーソル閉じる
	    	c.close();
		} catch (Exception e) {
			// Closes the cursor on the failure path too, since the success path above is the only
			// other place that closes it.
			if (c != null && !c.isClosed()) {
				c.close();
			}
			e.printStackTrace();
		}

		return exist;
	}

	// historyのupdate
	static public void update(String url) {
		// Rows with this exact url get modified set to current_timestamp (UTC), which moves them
		// to the top of getHistoryData.
		if (url == null || url.equals("")) {
			return;
		}
		try {

			String sql = "update history SET modified = current_timestamp WHERE url = ?;";
	        int i = 1;
	        // No lazy reopen here, so open or setDB must have run with no close since.
	        SQLiteStatement stmt = db.compileStatement(sql);
            stmt.bindString(i++, url);
	        stmt.executeUpdateDelete();
	        stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// historyの追加 faviconがnullのときは登録しない
	static public void insert(String title, String url, byte[] favicon) {
		// tab is stored as 0 and both dates take the current time; a null title or url makes
		// bindString throw, which the catch prints, so no row is added.
		if (favicon == null) {
			return;
		}
		try {
				String sql = "INSERT INTO history("
						+ "tab, title, url, favicon, created, modified"
						+ ") " + "VALUES (" + "0, ?, ?, ?, current_timestamp, current_timestamp"
						+ ");";
	            int i = 1;
	            SQLiteStatement stmt = db.compileStatement(sql);
	            stmt.bindString(i++, title);
	            stmt.bindString(i++, url);
	            stmt.bindBlob(i++, favicon);
	            stmt.executeInsert();
	            stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// historyの削除
	static public void delete(String url) {
		try {
			if(db == null && dbh != null) {
				db = dbh.getReadableDatabase();
			}
			// Deletes every row whose url equals the argument, so rows sharing one url go
			// together.
			db.delete("history", "url = ?", new String[] { url });
		} catch (SQLException e) {
		    e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 履歴の全削除
	static public void deleteAll() {
		try {
			if (db == null && dbh != null) {
				db = dbh.getReadableDatabase();
			}
			db.execSQL("DELETE FROM history");
		} catch (SQLException e) {
		    e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * key is the LIKE pattern as given for both title and url, so the caller supplies any %
	 * wildcards, e.g. "%news%" matches either column containing news. The caller owns the returned
	 * cursor and must close it; with no try block, a null db or SQL error reaches the caller, and
	 * a null key becomes the text "null".
	 */
	static public Cursor searchHistory(String key) {
		Cursor c = null;

		String sql_serch_history =
		        "SELECT * " +
		        "FROM history " +
		        "WHERE (title like ? or " +
				"url like ? ) " +
				"order by modified desc;";

			String pattern = String.valueOf(key);
			c = db.rawQuery(sql_serch_history, new String[]{pattern, pattern});
			if(c == null){
				return null;
			}
		return c;
	}
}
