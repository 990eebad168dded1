/*
 * Instance-based access to the t_kaomojis table in the database file that KaoMojiHelper checks or
 * copies from assets. The constructor runs that check, open must then set db before any query, and
 * close releases connection and helper. A parent value groups rows and sort orders the rows within
 * a group, so most sql methods move, shift or swap sort values inside one parent. Ints are
 * concatenated into the SQL and writes go through execution, which prints SQLException instead of
 * throwing it.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;

import jp.selvania.co.natar.KaoMojiDto;

public class KaoMojiDB {

	/**
	 * Nulled by close; open rebuilds it from the context it is given.
	 */
	private KaoMojiHelper dbh = null;
	public SQLiteDatabase db = null;
	static public String table = "t_kaomojis";

	/**
	 * Checks or copies the database file right away; an IOException is printed and the object is
	 * still built.
	 */
	public KaoMojiDB(Context context) {
		this.dbh = new KaoMojiHelper(context);
		try {
			dbh.createEmptyDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Closes the helper afterward so the file is not held open; dbh stays set for a later open.
	 */
	public void initCopy() {
		try {
			dbh.createEmptyDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		dbh.close();
	}

	/**
	 * Must precede every query method, since none of them opens db by itself.
	 */
	public void open(Context context) {
		if (dbh == null) {
			dbh = new KaoMojiHelper(context);
	   		db = dbh.getWritableDatabase();

	   	} else {
	   		db = dbh.getWritableDatabase();
	   	}
	}

	public void close() {
		try {
			if (db != null) {
				db.close();
				db = null;
			}
			if (dbh != null) {
				dbh.close();
				dbh = null;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * where is a complete WHERE condition, not a value, e.g. "parent = 3". Columns are read by
	 * position as id, type, parent, kaomoji, sort, modified.
	 */
	public ArrayList<KaoMojiDto> getKaoMojis(String where) {

		ArrayList<KaoMojiDto> list = new ArrayList<KaoMojiDto>();

		// sqlゲット (whereはWHERE句の条件)
		String sql = "SELECT * FROM t_kaomojis WHERE "+where + " ORDER BY sort ASC";
		// With no try block, an invalid where makes rawQuery throw to the caller.
		Cursor c = db.rawQuery(sql, null);

		// 取得したカーソルからListに追加
		KaoMojiDto dto = null;
		c.moveToFirst();
		for(int i=0; i<c.getCount(); i++) {
			int col = 0;
			dto = new KaoMojiDto();
			dto.id = c.getInt(col++);
			dto.type = c.getInt(col++);
			dto.parent = c.getInt(col++);
			dto.kaomoji = c.getString(col++);
			dto.sort = c.getInt(col++);
			dto.modified = c.getString(col++);
			list.add(dto);

			c.moveToNext();
		}
		// カーソル閉じる
		c.close();
 		return list;
	}

	/**
	 * With sorts 1, 2, 3 under parent this returns 3; with no rows MAX gives NULL, which getInt
	 * reads as 0.
	 */
	public int sqlGetMaxSort(int parent){
		int sort = 0;
		String sqlSort = "SELECT MAX(sort) FROM t_kaomojis WHERE parent = " + parent;
		Cursor c = db.rawQuery(sqlSort, null);
		if (c != null) {
			c.moveToFirst();
			sort = c.getInt(0);
			c.close();
		}
		return sort;
	}
	/**
	 * Moves the row to parent at the given sort without renumbering the rows it leaves or joins.
	 */
	public void sqlChangeDict(int id, int parent, int sort){
		String sql = "UPDATE t_kaomojis SET"
				+ " parent = " + parent
				+ ", sort = " +  sort
		        + " WHERE id = " + id;
		execution(sql);
	}

	/**
	 * Always inserts type 0 at sort 1; calling sqlSortKaoMoji(parent) first turns sorts 1, 2 into
	 * 2, 3 so the new row alone holds 1.
	 */
	public void insertKaoMoji(String kaomoji, int parent) {
		String sql = "insert into t_kaomojis" +
				"(type, parent, kaomoji, sort, modified) values (?, ?, ?, ?, current_timestamp);";
		int i = 1;
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.bindString(i++, "0");
		stmt.bindString(i++, String.valueOf(parent));
		stmt.bindString(i++, kaomoji);
		stmt.bindString(i++, "1");
        stmt.executeInsert();
	}
	public void sqlSortKaoMoji(int parent){
		String sqlSetSort = "UPDATE t_kaomojis SET sort = sort + 1 WHERE parent = " + parent;
       	execution(sqlSetSort);
	}
	public void sqlChangeSort(int id, int sort){
		String sql = "UPDATE t_kaomojis SET sort = " + sort
							       + " WHERE id = " + id;
		execution(sql);
	}
	/**
	 * Closes the gap after removing the row at sort: under parent every larger sort drops by 1,
	 * e.g. removing 2 from 1, 2, 3, 4 leaves 1, 2, 3.
	 */
	public void sqlSortShift(int parent, int sort){
		String sql = "UPDATE t_kaomojis SET sort = sort - 1"
				       + " WHERE sort > " + sort
							   + " AND parent = " + parent;
		execution(sql);
	}

	/**
	 * Only name is bound; String.valueOf turns a null name into the text "null".
	 */
	public void sqlEditKaoMoji(int id, int parent, String name, int sort){
		String sql = "UPDATE t_kaomojis SET parent = " + parent + ", kaomoji = ?, sort = " +  sort + " WHERE id = " + id;
		execution(sql, new Object[]{String.valueOf(name)});
	}
	public void sqlDeleteKaoMoji(int id){
		String sql = "DELETE FROM t_kaomojis WHERE id = " + id;
		execution(sql);
	}

	public void sqlSetDictName(int id, String dictName){
		String sql = "UPDATE t_kaomojis SET kaomoji = ? WHERE id = " + id;
		execution(sql, new Object[]{String.valueOf(dictName)});
	}
	/**
	 * Puts the row at sort 1 in toDict but shifts none of the rows already there.
	 */
	public void sqlMoveKaoMoji(int id, int toDict){
		String sql = "UPDATE t_kaomojis SET parent = " + toDict + ", sort = 1 WHERE id = " + id;
		execution(sql);
	}
	public void sqlDeleteDict(int id){
		String sql = "DELETE FROM t_kaomojis WHERE id = " + id;
		execution(sql);
	}
	/**
	 * Swaps two sort values in one statement: each matching row becomes prev+fixed minus its sort,
	 * e.g. prev 2 and fixed 5 turn 2 into 5 and 5 into 2. Only type 0 rows under parent change; if
	 * prev equals fixed that row keeps its value.
	 */
	public void sqlShiftChange(int parent, int prev, int fixed){
		String sql = "UPDATE t_kaomojis SET sort = " + (prev+fixed)
						+ " - sort WHERE sort IN(" + fixed + ", " + prev + ") and "
						+ "type = 0 and parent = " + parent;
		execution(sql);
	}
	/**
	 * Errors are printed, not thrown, so a caller cannot tell a failed statement from one that
	 * succeeded.
	 */
	private void execution(String sql) {
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	}
	// バインド引数付きで実行
	private void execution(String sql, Object[] bindArgs) {
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	}
	/**
	 * Looks only at type 0 rows under parent 1 with this exact text and returns the first match by
	 * column position, or null.
	 */
	public KaoMojiDto existHistory(String kaomoji) {
		KaoMojiDto dto = null;

		// sqlゲット
		String sql = "SELECT * FROM t_kaomojis WHERE parent = 1 and type = 0 and kaomoji = ?";
		Cursor c = db.rawQuery(sql, new String[]{kaomoji});

		// nullならreturn
		if(c == null){
			return null;
		}
		c.moveToFirst();
    	if(c.getCount() == 0){
    		c.close();
    	} else {
			int col = 0;
			dto = new KaoMojiDto();
			dto.id = c.getInt(col++);
			dto.type = c.getInt(col++);
			dto.parent = c.getInt(col++);
			dto.kaomoji = c.getString(col++);
			dto.sort = c.getInt(col++);
			dto.modified = c.getString(col++);

			// カーソル閉じる
			c.close();
    	}
		return dto;
	}
}
