/*
 * Static access to the t_bookmarks table through one shared helper and database. Rows of type 1
 * are folders and rows of type 0 are bookmarks. parent links a row to its folder, and sort orders
 * the rows inside one parent. bmOpen or setDBHelper must run before every method except
 * getBookmarks, which falls back to a default folder when closed. Reads map SELECT * columns by
 * position into BookMarkDto. Writes either bind values into compiled statements or build SQL text
 * for execution, which drops errors.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import jp.selvania.co.natar.BookMarkDto;
import jp.selvania.co.natar.util.Logger;

public class BMDatabase {

	// bookmarkのデフォルトのid
	public static final int BM_NATAR_ID = 2;
	/**
	 * Shared by every caller; bmClose closes both and sets them to null.
	 */
	public static DatabaseHelper dbh;
	public static SQLiteDatabase db;

	public static void setDBHelper(Context con) {
		dbh = new DatabaseHelper(con);
		db = dbh.getReadableDatabase();
	}

	/**
	 * Reuses an existing helper, or makes a new one after bmClose has set it to null.
	 * getReadableDatabase normally returns a writable database, and the insert and update methods
	 * depend on that.
	 */
	public static void bmOpen(Context con) {

		if (dbh == null) {
			dbh = new DatabaseHelper(con);
			db = dbh.getReadableDatabase();
		} else {
			db = dbh.getReadableDatabase();
		}

	}

	public static void bmClose() {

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

	public static ArrayList<BookMarkDto> getBookmarks() {

		// type = 1 selects folder rows only.
		return getBookmarks("type = 1");

	}

	/**
	 * sqlType is appended as raw WHERE text, so the caller must pass a complete, valid condition.
	 */
	public static ArrayList<BookMarkDto> getBookmarks(String sqlType) {

		ArrayList<BookMarkDto> ret = new ArrayList<BookMarkDto>();

		// With no database open, the caller gets one default folder. With an open database and no
		// matching rows, the list is empty.
		if (db == null) {

			ret.add(defaultData());

		} else {

			String sql = "SELECT * FROM t_bookmarks WHERE ";

			sql += sqlType;

			Cursor c = db.rawQuery(sql, null);

			if (c != null) {
				// カーソルの先頭に移動
				c.moveToFirst();
				// Columns are read by index, so the table must keep this order: id, type, parent,
				// title, url, favicon, open, sort, time, modified, favicon_data.
				for (int i = 0; i < c.getCount(); i++) {
					BookMarkDto data = new BookMarkDto();
					int j = 0;
					data.id = c.getInt(j++);
					data.type = c.getInt(j++);
					data.parent = c.getInt(j++);
					data.title = c.getString(j++);
					data.url = c.getString(j++);
					data.favicon = c.getInt(j++);
					data.open = c.getInt(j++);
					data.sort = c.getInt(j++);
					data.time = c.getString(j++);
					data.modifed = c.getString(j++);
					data.favicon_data = c.getBlob(j++);
					ret.add(data);
					c.moveToNext();
				}
				c.close();
			} else {
				ret.add(defaultData());
			}
		}

		return ret;
	}

	/**
	 * Used when the database is closed: folder id 1 at top level, titled BookMark.
	 */
	private static BookMarkDto defaultData() {
		BookMarkDto data = new BookMarkDto();
		data.id = 1;
		data.type = 1;
		data.parent = 0;
		data.title = "BookMark";
		data.url = "";
		data.favicon = 0;
		data.open = 0;
		data.sort = 0;
		data.time = "";
		data.modifed = "";
		data.favicon_data = null;

		return data;
	}

	public static int checkSortNo(int parentNo) {
		Logger.v("BMDB_start", String.valueOf(System.currentTimeMillis()));
		// Returns how many sort values are shared by more than one bookmark under parentNo. For
		// example, sorts 0,1,1,2,2,2 form groups 1 and 2, so the result is 2. A result of 0 means
		// the order has no duplicates. The count(*) values themselves are never read; only the row
		// count matters.
		String sql = "SELECT count(*) FROM t_bookmarks WHERE parent = "
				+ parentNo + " and type = 0 GROUP BY sort HAVING COUNT(sort) > 1";
		int ret = 0;

		Cursor c = db.rawQuery(sql, null);

		if (c == null) {
			ret = 0;
		} else {
			// カーソルの先頭に移動
			c.moveToFirst();
			ret = c.getCount();

			c.close();

			Logger.v("BMDB_end", String.valueOf(System.currentTimeMillis()));
		}
		return ret;
	}

	// 各sortの整合毛をとってあげるメソッド
	public static void recoverySortNo(int id, int sort) {

		SQLiteStatement stmt = db
				.compileStatement("UPDATE t_bookmarks SET sort = ? WHERE id = ?;");

		int idx = 1;
		stmt.bindLong(idx++, sort);
		stmt.bindString(idx++, String.valueOf(id));

		stmt.execute();

		stmt.close();

	}

	// テンプレート用挿入クエリ
	public static void insertBookmark(String title, String url, int parent, int favicon, byte[] favData) {

		SQLiteStatement stmt;

		// The favicon_data column is named only when there are icon bytes, so a bookmark without
		// an icon leaves that column unset.
		if (favData != null) {
			stmt = db
					.compileStatement("insert into t_bookmarks(type, parent, title, url, favicon, open, sort, time, modified, favicon_data) "
							+ "values (?, ?, ?, ?, ?, ?, ?, current_timestamp, current_timestamp, ?);");
		} else {

			stmt = db
					.compileStatement("insert into t_bookmarks(type, parent, title, url, favicon, open, sort, time, modified) "
							+ "values (?, ?, ?, ?, ?, ?, ?, current_timestamp, current_timestamp);");

		}

		int idx = 1;
		stmt.bindString(idx++, "0");
		stmt.bindString(idx++, String.valueOf(parent));
		stmt.bindString(idx++, title);
		stmt.bindString(idx++, url);
		stmt.bindString(idx++, String.valueOf(favicon));
		// Every value is bound as text. Type 0 marks a bookmark, open starts at 0, and time and
		// modified come from current_timestamp.
		stmt.bindString(idx++, "0"); // Opend
		// A new bookmark takes sort 0. sqlSortBookmark can free that slot first by moving every
		// sibling up by one.
		stmt.bindString(idx++, "0"); // Sort
		if (favData != null) {
			stmt.bindBlob(idx++, favData);
		}

		stmt.executeInsert();
		stmt.close();

	}

	// テンプレート用挿入クエリ
	public static void insertBookmark(String title, String url, int parent, int favicon, int sort, byte[] favData) {

		SQLiteStatement stmt;

		if (favData != null) {
			stmt = db
					.compileStatement("insert into t_bookmarks(type, parent, title, url, favicon, open, sort, time, modified, favicon_data) "
							+ "values (?, ?, ?, ?, ?, ?, ?, current_timestamp, current_timestamp, ?);");
		} else {

			stmt = db
					.compileStatement("insert into t_bookmarks(type, parent, title, url, favicon, open, sort, time, modified) "
							+ "values (?, ?, ?, ?, ?, ?, ?, current_timestamp, current_timestamp);");

		}

		int idx = 1;
		stmt.bindString(idx++, "0");
		stmt.bindString(idx++, String.valueOf(parent));
		stmt.bindString(idx++, title);
		stmt.bindString(idx++, url);
		stmt.bindString(idx++, String.valueOf(favicon));
		stmt.bindString(idx++, "0");
		stmt.bindLong(idx++, sort);
		if (favData != null) {
			stmt.bindBlob(idx++, favData);
		}

		stmt.executeInsert();
		stmt.close();

	}

	// フォルダ挿入クエリ
	public static void insertDict(String title, int sort) {

		// A folder row: type 1, parent 0 (top level), url "0" and favicon 0.
		SQLiteStatement stmt = db
				.compileStatement("insert into t_bookmarks(type, parent, title, url, favicon, open, sort, time, modified) "
						+ "values (?, ?, ?, ?, ?, ?, ?, current_timestamp, current_timestamp);");

		int idx = 1;
		stmt.bindString(idx++, "1");
		stmt.bindString(idx++, "0");
		stmt.bindString(idx++, title);
		stmt.bindString(idx++, "0");
		stmt.bindString(idx++, "0");
		stmt.bindString(idx++, "0");
		stmt.bindLong(idx++, sort);

		stmt.executeInsert();
		stmt.close();

	}

	public static void updateBookmark(int id, String title, String url,
			int favicon, byte[] favicon_data) {

		SQLiteStatement stmt = db
				.compileStatement("UPDATE t_bookmarks SET title = ?, url = ?, favicon = ?, favicon_data = ? WHERE id = ?;");

		int idx = 1;

		stmt.bindString(idx++, title);
		stmt.bindString(idx++, url);
		stmt.bindString(idx++, String.valueOf(favicon));
		// A null icon binds NULL, so an update without an icon erases the stored one.
		if (favicon_data != null) {
			stmt.bindBlob(idx++, favicon_data);
		} else {
			stmt.bindNull(idx++);
		}
		stmt.bindString(idx++, String.valueOf(id));

		stmt.execute();

		stmt.close();

	}

	// 引数にSQL文をとって、実行するだけのメソッド
	private static void execution(String sql) {
		try {
			if (db != null) {
				db.execSQL(sql);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void sqlSortBookmark(int parent) {
		// Moves every child of parent, folders and bookmarks alike, up by one: sorts 0,1,2 become
		// 1,2,3, which leaves 0 free.
		String sql = "UPDATE t_bookmarks SET sort = sort + 1 WHERE parent = "
				+ parent;

		execution(sql);

	}

	public static void sqlSortShift(int parent, int preSort) {
		// Closes the gap left at preSort. For example, with preSort 2, sorts 0,1,3,4 become
		// 0,1,2,3.
		String sql = "UPDATE t_bookmarks SET sort = sort - 1 WHERE sort > "
				+ preSort + " AND parent = " + parent;

		execution(sql);

	}

	public static void sqlUpdateTime(int id) {
		String sql = "UPDATE t_bookmarks SET time = current_timestamp WHERE id = "
				+ id;

		execution(sql);

	}

	public static void sqlSetDictName(int id, String dictName) {
		// sqlEscapeString quotes the title. String.valueOf turns a null name into the text "null".
		String sql = "UPDATE t_bookmarks SET title = " + DatabaseUtils.sqlEscapeString(String.valueOf(dictName))
				+ " WHERE id = " + id;

		execution(sql);

	}

	public static void sqlChangeDict(int id, int parent, int sort) {
		String sql = "UPDATE t_bookmarks SET parent = " + parent
				+ ", sort = " + sort + " WHERE id = " + id;

		execution(sql);

	}

	public static void sqlChangeSort(int id, int sort) {
		String sql = "UPDATE t_bookmarks SET sort = " + sort
				+ " WHERE id = " + id;

		execution(sql);

	}

	public static void sqlDeleteDict(int id) {
		String sql = "DELETE FROM t_bookmarks WHERE id = " + id;

		execution(sql);

	}

	public static void sqlEditBookmark(int id, int parent, String title, String url, int sort, int favicon, byte[] favicon_data) {


		SQLiteStatement stmt = db
				.compileStatement("UPDATE t_bookmarks SET parent = ?, title = ?, url = ?, sort = ?, favicon = ?, favicon_data = ? WHERE id = ?;");

		int idx = 1;

		stmt.bindString(idx++, String.valueOf(parent));
		stmt.bindString(idx++, title);
		stmt.bindString(idx++, url);
		stmt.bindString(idx++, String.valueOf(sort));
		stmt.bindString(idx++, String.valueOf(favicon));
		if (favicon_data != null) {
			stmt.bindBlob(idx++, favicon_data);
		} else {
			stmt.bindNull(idx++);
		}
		stmt.bindString(idx++, String.valueOf(id));

		stmt.execute();

		stmt.close();

	}

	public static void sqlDeleteBookmark(int id) {
		// Removes the row and its direct children only; rows nested one level deeper stay.
		String sql = "DELETE FROM t_bookmarks WHERE id = " + id + " OR parent = " + id;

		execution(sql);

	}

	public static void sqlMoveBookmark(int id, int parentID) {
		// The moved row takes sort 0 in its new parent, while its old siblings keep their numbers.
		String sql = "UPDATE t_bookmarks SET parent = " + parentID + ", sort = 0"
				+ " WHERE id = " + id;

		execution(sql);

	}

	public static void sqlShiftChange(int parentID, int moveSort, int sort) {
		// Swaps two bookmark positions, since each row gets (moveSort + sort) minus its own sort.
		// With sort 2 and moveSort 5, the row at 2 becomes 5 and the row at 5 becomes 2.
		String sql = "UPDATE t_bookmarks SET sort = " + (moveSort + sort) + " - sort"
				+ " WHERE sort IN(" + sort + ", " + moveSort + ") and type = 0 and parent = " + parentID;

		execution(sql);

	}

	public static int sqlGetMaxSort(int parentID) {

		int maxSort = 0;

		// Only bookmarks count toward the maximum. A parent with no bookmarks makes MAX return
		// NULL.
		String sql = "SELECT MAX(sort) FROM t_bookmarks WHERE parent = "
				+ parentID + " and type = 0";

		Cursor c = db.rawQuery(sql, null);

		if (c != null) {
			c.moveToFirst();
			maxSort = c.getInt(0);
			c.close();
		}

		return maxSort;
	}

	public static ArrayList<BookMarkDto> searchBookmark(String text,
			int searchCount) {

		ArrayList<BookMarkDto> ret = new ArrayList<BookMarkDto>();

		String limitText = "";

		// A searchCount of 0 means no limit.
		if (searchCount != 0) {
			limitText += " limit " + searchCount;
		}

		String sql = "SELECT * FROM t_bookmarks WHERE " +
				"(title like ?" +
				" or url like ? ) and type = 0" +
				" order by time desc" +
				limitText + ";";

		// The text is bound unchanged to both LIKE terms, so a partial match needs the caller to
		// add % wildcards. Results are bookmarks only, most recently used first.
		String keyword = String.valueOf(text);
		Cursor c = db.rawQuery(sql, new String[] { keyword, keyword });

		if (c != null) {
			// カーソルの先頭に移動
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				BookMarkDto data = new BookMarkDto();
				int j = 0;
				data.id = c.getInt(j++);
				data.type = c.getInt(j++);
				data.parent = c.getInt(j++);
				data.title = c.getString(j++);
				data.url = c.getString(j++);
				data.favicon = c.getInt(j++);
				data.open = c.getInt(j++);
				data.sort = c.getInt(j++);
				data.time = c.getString(j++);
				data.modifed = c.getString(j++);
				data.favicon_data = c.getBlob(j++);
				ret.add(data);
				c.moveToNext();
			}
			c.close();
		}

		return ret;
	}

}
