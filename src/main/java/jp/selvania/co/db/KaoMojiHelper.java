/*
 * Makes sure the kaomoji database file exists in the app's database directory, copying the
 * packaged asset of the same name over it when the file is missing or its t_kaomojis table cannot
 * be queried. createEmptyDataBase is the entry point; onCreate and onUpgrade are empty, so all
 * schema and data come from the asset.
 */
package jp.selvania.co.db;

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
 * データベースのヘルパークラス。<br>
 */
public class KaoMojiHelper extends SQLiteOpenHelper {

	private static final String DEBUG_TAG = "KaoMojiHelper";
	static private final String DB_NAME_ASSET = "mywebview_kaomojidb";

	private static final String DB_NAME = "mywebview_kaomojidb";
	/**
	 * With onUpgrade empty, opening a file at an older version only records version 2 and leaves
	 * its contents as they were.
	 */
	private static final int DATABASE_VERSION = 2;
	private Context mContext = null;

	/**
	 * コンストラクタ。<br>
	 */
	public KaoMojiHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	public void createEmptyDataBase() throws IOException {

		boolean dbExist = checkDataBaseExists();
		// A file that opens is still checked by querying t_kaomojis; an SQLiteException there,
		// e.g. a file without that table, leads to a fresh copy.
		if(dbExist) {
			Logger.d(DEBUG_TAG, "createEmptyDataBase, db exist");
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = getReadableDatabase();
				String sql = "SELECT count(id) FROM t_kaomojis";
				c = db.rawQuery(sql, null);
				c.moveToFirst();
			} catch (SQLiteException e) {
				// Cursor and connection are closed first so the copy does not write over a file
				// still held open.
				if (c != null) {
					c.close();
					c = null;
				}
				if (db != null) {
					db.close();
					db = null;
				}
				try {
					copyDataBaseFromAsset();
				} catch (IOException ie) {
					throw new IOException("Error copying database");
				}
			}
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}

		}else {
			Logger.d(DEBUG_TAG, "createEmptyDataBase, db not exist");
			// Opening through the helper creates the file and its directory so the copy below has
			// a path to write to, and closing it frees the file.
			SQLiteDatabase db = getReadableDatabase();
			db.close();

			try {
				copyDataBaseFromAsset();
			} catch (IOException e) {
				throw new IOException("Error copying database");
			}
		}
	}

	private boolean checkDataBaseExists() {
		SQLiteDatabase checkDb = null;
		boolean flg = true;
		try{
			File dbPath = mContext.getDatabasePath(DB_NAME);
			// No create flag is passed, so a missing file makes openDatabase throw and flg turns
			// false.
			checkDb = SQLiteDatabase.openDatabase(dbPath.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		}catch(SQLiteException e){
			flg = false;
		}
		if(checkDb != null){
			checkDb.close();
		}
		return flg;
	}

	private void copyDataBaseFromAsset() throws IOException{

		//Open your local db as the input stream
		InputStream in = mContext.getAssets().open(DB_NAME_ASSET);
		//Open the empty db as the output stream
		File outFileName = mContext.getDatabasePath(DB_NAME);
		OutputStream out = new FileOutputStream(outFileName);

		//transfer byte to outputfile
		byte[] buffer = new byte[1024];
		int size;
		// Copies 1024 bytes at a time until read returns -1 at the end of the asset.
		while((size = in.read(buffer)) > 0){
			out.write(buffer, 0, size);
		}

		//Close the streams
		out.flush();
		out.close();
		in.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
