/*
 * Reads and edits a SQLite table of kaomoji rows (id, type, parent, kaomoji, sort, modified),
 * where rows are grouped under a parent id and ordered within it by sort. The constructor makes
 * sure the database file exists through the helper, and open() must then be called because every
 * query and update uses the public db field. Updates go through execution(), which prints and
 * swallows SQLException so callers get no failure signal. insertDatas replaces the whole table in
 * one transaction and closes db afterwards, so open() is needed again before further calls.
 */
package jp.fentario.hd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;

public class KaoMojiDB {
	private KaoMojiHelper dbh = null;
	public SQLiteDatabase db = null;
	public static String table="t_kaomojis";

	public KaoMojiDB(Context context) {
		super();
		dbh = new KaoMojiHelper(context);
		try {
			dbh.createEmptyDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Re-runs the asset check and copy, then closes the helper so later opens see the copied file.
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
	 * Recreates the helper if close() has cleared it, then keeps a writable handle in db.
	 */
	public void open(Context context) {
		if (dbh == null) {
			dbh = new KaoMojiHelper(context);
			db = dbh.getWritableDatabase();
		}
		else {
			db = dbh.getWritableDatabase();
		}
	}

	/**
	 * Clears both fields so that a later open() builds a new helper instead of reusing a closed
	 * one.
	 */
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
	 * カオモジ一覧を取得します。
	 * @param sqlType WHERE句の条件
	 * @return
	 */
	public ArrayList<KaoMojiDto> getKaoMojis(String sqlType) {
		ArrayList<KaoMojiDto> al = new ArrayList<KaoMojiDto>();
		// sqlType is inserted as raw SQL, so it must be a complete condition such as "parent = 1".
		String sql = "SELECT * FROM "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " WHERE " + sqlType
			+ " ORDER BY sort ASC";

		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();

		// カーソルの先頭から最後までループ
		for(int i = 0; i < c.getCount(); i++){
			int j=0;
			KaoMojiDto dto = new KaoMojiDto();
			// Columns are read by position, so this relies on the table's column order being id,
			// type, parent, kaomoji, sort, modified.
			dto.id = c.getInt(j++);
			dto.type = c.getInt(j++);
			dto.parent = c.getInt(j++);
			dto.kaomoji = c.getString(j++);
			dto.sort = c.getInt(j++);
			dto.modified = c.getString(j++);
			al.add(dto);
			c.moveToNext();
		}

		// カーソルは使ったらクローズ
		c.close();
		return al;
	}

	/**
	 * 親の中で最大のsortを取得します。
	 * @param parent
	 * @return
	 */
	public int sqlGetMaxSort(int parent) {
		int maxSort = 0;
		// With no rows under parent, MAX yields NULL instead of a number.
		String sql = "SELECT MAX(sort) FROM " + KaoMojiHelper.KAOMOJI_TABLE + " WHERE parent = "+parent;
		Cursor c = db.rawQuery(sql, null);

		if (c != null){
			c.moveToFirst();
			maxSort = c.getInt(0);
			c.close();
		}

		return maxSort;
	}

	/**
	 * 親とsortを変更します。
	 * @param dictId
	 * @param parent
	 * @param sort
	 */
	public void sqlChangeDict(int dictId, int parent, int sort) {
		String sql = "UPDATE "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " SET parent = " + parent
			+ ", sort = "+ sort
			+ " WHERE id = "+ dictId;
		execution(sql);
	}

	/**
	 * カオモジを追加します。
	 * @param kaomoji
	 * @param parent
	 */
	public void insertKaoMoji(String kaomoji, int parent) {
		// The id is not bound, and the new row always gets type 1, sort 1 and the current
		// timestamp.
		SQLiteStatement stmt = db.compileStatement(
				"insert into "+KaoMojiHelper.KAOMOJI_TABLE+"(type, parent, kaomoji, sort, modified) "
				+"values (?, ?, ?, ?, current_timestamp);");
		int i=1;
		stmt.bindString(i++, "1");
		stmt.bindString(i++, String.valueOf(parent));
		stmt.bindString(i++, kaomoji);
		stmt.bindString(i++, "1");
		stmt.executeInsert();
	}

	/**
	 * 親の中のsortを全て1つ後ろにずらします。
	 * @param parent
	 */
	public void sqlSortKaoMoji(int parent) {
		// Frees the first slot, for example sorts 1, 2, 3 become 2, 3, 4, so a row inserted at
		// sort 1 comes first without a tie.
		String sql = "UPDATE "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " SET sort = sort + 1 WHERE parent = " + parent;
		execution(sql);
	}

	/**
	 * sortを変更します。
	 * @param dictId
	 * @param sort
	 */
	public void sqlChangeSort(int dictId, int sort) {
		String sql = "UPDATE "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " SET sort = " + sort
			+ " WHERE id = " + dictId;
		execution(sql);
	}

	/**
	 * 指定sortより後ろのsortを1つ前に詰めます。
	 * @param parent
	 * @param sort
	 */
	public void sqlSortShift(int parent, int sort) {
		// Closes the gap left by a removed row: with sorts 1 to 5 and sort = 3, rows 4 and 5
		// become 3 and 4.
		String sql = "UPDATE "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " SET sort = sort - 1 WHERE sort > " + sort + " AND parent = " + parent;
		execution(sql);
	}

	/**
	 * 親、カオモジ、sortを変更します。
	 * @param dictId
	 * @param parent
	 * @param kaomoji
	 * @param sort
	 */
	public void sqlEditKaoMoji(int dictId, int parent, String kaomoji, int sort) {
		// Only the kaomoji text is bound as an argument, and the numeric values are spliced into
		// the SQL.
		String sql = "UPDATE "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " SET parent = " + parent
			+ ", kaomoji = ?"
			+ ", sort = " + sort
			+ " WHERE id = " + dictId;
		execution(sql, new Object[] {kaomoji});
	}

	/**
	 * カオモジを削除します。
	 * @param dictId
	 */
	public void sqlDeleteKaoMoji(int dictId) {
		String sql = "DELETE FROM "+KaoMojiHelper.KAOMOJI_TABLE+" WHERE id = "+dictId;
		execution(sql);
	}

	/**
	 *  辞書名を変更
	 * @param id
	 * @param title
	 */
	public void sqlSetDictName(int id, String title) {
		String sql = "UPDATE "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " SET kaomoji = ?"
			+ " WHERE id = " + id;
		execution(sql, new Object[] {title});
	}

	/**
	 *  カオモジを移動
	 * @param id
	 * @param parent dest id
	 */
	public void sqlMoveKaoMoji(int id, int parent) {
		// Sort 0 places the moved row ahead of rows starting at sort 1 in the destination parent.
		String sql = "UPDATE "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " SET parent = " + parent
			+ ", sort = 0"
			+ " WHERE id = " + id;
		execution(sql);
	}

	/**
	 * 辞書を削除
	 * @param id
	 */
	public void sqlDeleteDict(int id) {
		String sql = "DELETE FROM "+KaoMojiHelper.KAOMOJI_TABLE+" WHERE id = "+id;
		execution(sql);
	}

	/**
	 *  sort2個を入れ替え
	 * @param parent
	 * @param SortA
	 * @param SortB
	 */
	public void sqlShiftChange(int parent, int SortA, int SortB) {
		// Swaps two positions in one statement by computing sum minus sort: with SortA = 2 and
		// SortB = 5, the row at 2 becomes 7 - 2 = 5 and the row at 5 becomes 2. Only type 1 rows
		// are affected.
		String sql = "UPDATE "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " SET sort = " + (SortA + SortB) + " - sort"
			+ " WHERE sort IN(" + SortB + ", " + SortA + ") and type = 1 and parent = " + parent;
		execution(sql);
	}

	/**
	 * SQL実行
	 * @param sql
	 */
	private void execution(String sql) {
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * バインド引数付きでSQL実行
	 * @param sql
	 * @param bindArgs
	 */
	private void execution(String sql, Object[] bindArgs) {
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同じ項目が存在しているか
	 * @param title
	 * @return 存在していた場合その項目、存在しない場合null
	 */
	public KaoMojiDto existHistory(String title) {
		// Matches only type 1 rows under parent 1 with exactly this text, and returns the first
		// match.
		KaoMojiDto dto = null;
		String sql = "SELECT * FROM "
			+ KaoMojiHelper.KAOMOJI_TABLE
			+ " WHERE parent = 1 and type = 1 and kaomoji = ?";
		Cursor c = db.rawQuery(sql, new String[] {title});

		if (c != null){
			c.moveToFirst();
			if (c.getCount() == 0) {
				c.close();
				return null;
			}

			dto = new KaoMojiDto();
			int j=0;
			dto.id = c.getInt(j++);
			dto.type = c.getInt(j++);
			dto.parent = c.getInt(j++);
			dto.kaomoji = c.getString(j++);
			dto.sort = c.getInt(j++);
			dto.modified = c.getString(j++);

			// カーソルは使ったらクローズ
			c.close();
		}
		return dto;
	}

	/**
	 * テーブルの内容を全て入れ替えます。
	 * @param datas
	 */
	public void insertDatas(ArrayList<KaoMojiDto> datas) {
		try {
			// Takes a fresh handle from the helper, so the current value of db does not matter.
			db = dbh.getWritableDatabase();
			/* トランザクション開始 */
			db.beginTransaction();

			// If any later insert throws, the transaction ends without being marked successful,
			// the delete is rolled back and the exception propagates.
			db.delete(table, null, null);

			String sql =
					"INSERT INTO "+table
					+" (id, type, parent, kaomoji, sort, modified) VALUES (?, ?, ?, ?, ?, ?);";
			SQLiteStatement stmt = db.compileStatement(sql);

			for(int i = 0; i < datas.size(); i++){
				int n = 1;
				stmt.bindLong(n++, datas.get(i).id);
				stmt.bindLong(n++, datas.get(i).type);
				stmt.bindLong(n++, datas.get(i).parent);
				stmt.bindString(n++, datas.get(i).kaomoji);
				stmt.bindLong(n++, datas.get(i).sort);
				if (datas.get(i).modified != null) {
					stmt.bindString(n++, datas.get(i).modified);
				} else {
					stmt.bindNull(n++);
				}
				stmt.executeInsert();
			}

			/* トランザクション成功を設定 */
			db.setTransactionSuccessful();

		} finally {
			/* トランザクション終了 */
			db.endTransaction();

			try {
				// Leaves db referring to a closed database.
				if (db != null) db.close();
			} catch (SQLException e) {}
		}
	}

	/**
	 * Plain holder for one row, with fields matching the table's columns.
	 */
	public static class KaoMojiDto {
		public int id;
		public int type;
		public int parent;
		public String kaomoji;
		public int sort;
		public String modified;
	}
}
