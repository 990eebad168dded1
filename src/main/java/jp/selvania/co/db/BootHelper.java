/*
 * An SQLiteOpenHelper for the mywebview_boot database at version 1. On first creation it builds
 * t_boot_pw and adds one row with an empty password, which BootDB later reads and overwrites.
 * onUpgrade does nothing, so raising the version keeps the existing table.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class BootHelper extends SQLiteOpenHelper {

	/** データベースのバージョン **/
	private static final int DATABASE_VERSION = 1;

	/** パスワードテーブル名 **/
	public static final String PASSWORD_TABLE = "t_boot_pw";

	/** データベース名 **/
	private static final String DB_NAME = "mywebview_boot";

	/**
	 * コンストラクタ
	 *
	 * @param context
	 */
	public BootHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	/**
	 * DB生成時に呼ばれる
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creating the table and adding the row happen in one transaction. A SQLException is
		// printed and nothing is committed.
		db.beginTransaction();
		try {

			/** パスワードテーブル生成 **/
			db.execSQL("CREATE TABLE [t_boot_pw] ([id] INTEGER,[pw] TEXT,[modified] TEXT,PRIMARY KEY(id));");
			// id is left out so SQLite assigns it; in the new empty table the first row gets 1,
			// matching BootDB's PASSWORD_ID.
			String sql = "INSERT INTO t_boot_pw(pw, modified) VALUES (?, current_timestamp);";

			SQLiteStatement stmt = db.compileStatement(sql);

			int idx = 1;

			// The password starts as an empty string, so a row exists before any password is
			// saved.
			stmt.bindString(idx++, "");

			stmt.executeInsert();
			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * DBのバージョンが変わったら呼ばれる
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
