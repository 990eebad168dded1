/*
 * Supplies the kaomoji database as a prebuilt file from assets instead of creating a schema, which
 * is why onCreate and onUpgrade are empty. createEmptyDataBase first checks whether the file
 * opens. If it does not, an empty database is created at the path and then overwritten by the
 * asset. If it opens but the table cannot be queried, the asset is copied over it again. The
 * installed file and the asset have the same name.
 */
package jp.fentario.hd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.selvania.co.natar.util.Logger;

/**
 * カオモジのDBヘルパークラス
 *
 */
public class KaoMojiHelper extends SQLiteOpenHelper {

	/**
	 * ログ用タグ
	 */
	private static final String DEBUG_TAG = "KaoMojiHelper";

	/**
	 * データベースのバージョン
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String DB_NAME = "tmp_mywebview_kaomojidb";
	private static final String DB_NAME_ASSET = "tmp_mywebview_kaomojidb";
	public static final String KAOMOJI_TABLE = "t_kaomojis";

	private Context mContext;

	public KaoMojiHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) { }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

	/**
	 * SQLiteディレクトリにデータベースが存在しない場合、assetディレクトリにあるデータベースファイルをコピーする。
	 * データベースがあってもテーブルが読めない場合は、コピーし直す。
	 */
	public void createEmptyDataBase() throws IOException {
		/* データベースが存在しないかのチェックをする */
		boolean dbExist = checkDataBaseExists();

		if (dbExist) {
			/* データベースが存在する場合 */
			Logger.d("createEmptyDataBase, db exist");
			copyDatabaseFromAssetIfNotExistsTable(mContext, this);
		} else {
			/* データベースが存在しない場合 */
			Logger.d("createEmptyDataBase, db not exist");
			// Opening creates an empty database file and its directory, so the copy below has a
			// path to write to. It is closed before being overwritten.
			SQLiteDatabase db = this.getReadableDatabase();
			db.close();
			try {
				copyDataBaseFromAsset(mContext);
			} catch (IOException e) {
				throw new IOException("Error copying database");
			}
		}
	}

	/**
	 * Any SQLiteException from the count query, such as a missing table, closes the handles and
	 * replaces the file with the asset.
	 */
	private static void copyDatabaseFromAssetIfNotExistsTable(Context mContext,
		SQLiteOpenHelper sqLiteOpenHelper) throws IOException {

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = sqLiteOpenHelper.getReadableDatabase();
			String sql = "SELECT count(id) FROM " + KAOMOJI_TABLE;
			c = db.rawQuery(sql, null);
			c.moveToFirst();
		} catch (SQLiteException e) {
			if (c != null) {
				c.close();
				c = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}

			try {
				copyDataBaseFromAsset(mContext);
			} catch (IOException e2) {
				throw new IOException("Error copying database");
			}
		}

		if (c != null) {
			c.close();
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * SQllite Directryにデータベースがあるかのチェック
	 */
	private boolean checkDataBaseExists() {
		SQLiteDatabase checkDb = null;
		boolean flg = true;

		try {
			File dbPath = mContext.getDatabasePath(DB_NAME);
			// The mode has no create flag, so a missing file throws, which is reported as false.
			checkDb = SQLiteDatabase.openDatabase(
					dbPath.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			flg = false;
		}

		if (checkDb != null) {
			checkDb.close();
		}

		return flg;
	}

	/**
	 * assetディレクトリにあるデータベースをコピーする
	 */
	private static void copyDataBaseFromAsset(Context context)
			throws IOException {
		// Overwrites any existing file at the database path with the asset's bytes, in 1024-byte
		// chunks until read returns no more data.
		InputStream in = context.getAssets().open(DB_NAME_ASSET);

		File outFileName = context.getDatabasePath(DB_NAME);
		OutputStream out = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int size = 0;
		while ((size = in.read(buffer)) > 0) {
			out.write(buffer, 0, size);
		}

		out.flush();
		out.close();
		in.close();
	}

}
