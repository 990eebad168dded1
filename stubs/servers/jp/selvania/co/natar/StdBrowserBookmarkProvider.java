package jp.selvania.co.natar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the standard browser's bookmark provider (authority "browser", the
 * android.provider.Browser.BOOKMARKS_URI that Config and the set-up wizard read).
 * Rows live in an in-memory SQLite table with the columns they ask for; query runs the
 * caller's projection, selection and sort order on it, and insert adds a row.
 */
public class StdBrowserBookmarkProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// In-memory, so rows last only while this provider lives; the browser keeps them in a
		// file.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, bookmark INTEGER, url TEXT,"
				+ " title TEXT, favicon BLOB, created INTEGER, date INTEGER, visits INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("bookmarks", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("bookmarks", null, values)));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
