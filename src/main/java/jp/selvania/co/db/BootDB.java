/*
 * Stores one boot password in row id 1 of t_boot_pw, through BootHelper. The constructor creates
 * the helper. getPassword and updatePassword each open the database, do their work and close it
 * again, so nothing stays open between calls. close releases the helper, and open must be called
 * again before later use. getPassword returns an empty string on any failure. updatePassword
 * reports success only after its transaction commits.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class BootDB {

	/** パスワード行のid **/
	private static final int PASSWORD_ID = 1;

	private BootHelper dbh = null;

	private SQLiteDatabase db = null;

	public BootDB(Context con) {
		open(con);
	}

	/**
	 * パスワード用DBのヘルパーを生成し、メンバ変数に保持します。
	 *
	 * @param con
	 *            コンテキスト
	 */
	public void open(Context con) {

			// Creates a helper only when none exists, so repeated calls keep the same one.
			if (dbh == null) {
			dbh = new BootHelper(con);
		}
	}

	/**
	 * パスワード用DBをクローズします。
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
	 * 保存したパスワードを返すメソッド
	 */
	public String getPassword() {

		// Stays empty if the query, the row or the read fails.
		String str = "";
		Cursor c = null;

		try {
			db = dbh.getReadableDatabase();
			String sql = "SELECT pw FROM t_boot_pw WHERE id = " + PASSWORD_ID;
			c = db.rawQuery(sql, null);
			c.moveToFirst();
			str = c.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			} catch (SQLException e) {
			}
		}

		return str;

	}

	/**
	 * ブートパスワードをDBに保存するメソッド
	 */
	public boolean updatePassword(String str) {

		boolean ret = false;
		try {

			db = dbh.getWritableDatabase();

			db.beginTransaction();

			String sql = "UPDATE t_boot_pw SET pw = ?"
					+ " WHERE id = "
					+ PASSWORD_ID ;
			SQLiteStatement stmt = db.compileStatement(sql);

			int idx = 1;
			stmt.bindString(idx++, str);

			stmt.executeInsert();
			// Marks the transaction as successful so that endTransaction in finally commits it. An
			// exception skips this line and the change is rolled back.
			db.setTransactionSuccessful();
			ret = true;
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				if (db != null) {
					db.close();
				}
			} catch (SQLException e) {
			}
		}

		return ret;

	}

}
