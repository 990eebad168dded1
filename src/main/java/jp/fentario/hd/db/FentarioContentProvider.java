/*
 * Maps content URIs onto tables kept by FentarioDatabaseHelper, one path segment per table, using
 * a UriMatcher built in onCreate. Each query, insert, update and delete call matches the URI
 * first. It then passes the table name to the helper, with either the caller's selection or an
 * "_id = ?" filter built from the trailing numeric segment. A speed-dial insert also renumbers the
 * sort column of its sibling rows, and those reads and writes go back through the ContentResolver
 * into this same provider. A URI that matches no case changes nothing and yields 0 or null.
 */
package jp.fentario.hd.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class FentarioContentProvider extends ContentProvider implements TableColumns {

	/**
	 * Every URI below is built from this authority, and the matcher only recognises URIs that
	 * carry it, so changing it changes all of them together.
	 */
	public static final String AUTHORITY = "jp.selvania.co.natorhddata";

	public static final String CONTENT_AUTHORITY = "content://" + AUTHORITY + "/";

	/**
	 * Each path segment is also the table name passed to the helper. insert appends the new row id
	 * to these URIs to build its result, and updateSpeeddialSortItem queries and updates through
	 * SPEEDDIAL_CONTENT_URI.
	 */
	public static final Uri BOOKMARK_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/t_bookmarks");
	public static final Uri BOOTPW_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/t_boot_pw");
	public static final Uri HISTORY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/history");
	public static final Uri SEARCHWORD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/t_search_word");
	public static final Uri SEARCHURL_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/t_search_url");
	public static final Uri SCREENMEMO_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/screenmemo");
	public static final Uri SPEEDDIAL_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/speeddial");
	public static final Uri TAB_INFO_RECOVERY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/tab_info_recovery");

	/**
	 * Codes come in pairs per table: the even code matches the whole table and the following odd
	 * code matches one row addressed by a numeric id segment.
	 */
	public static final int CODE_BOOKMARK = 0;
	public static final int CODE_BOOKMARK_ID = 1;
	public static final int CODE_BOOTPW = 2;
	public static final int CODE_BOOTPW_ID = 3;
	public static final int CODE_HISTORY = 4;
	public static final int CODE_HISTORY_ID = 5;
	public static final int CODE_SEARCHWORD = 6;
	public static final int CODE_SEARCHWORD_ID = 7;
	public static final int CODE_SEARCHURL = 8;
	public static final int CODE_SEARCHURL_ID = 9;
	public static final int CODE_SCREENMEMO = 10;
	public static final int CODE_SCREENMEMO_ID = 11;
	public static final int CODE_SPEEDDIAL = 12;
	public static final int CODE_SPEEDDIAL_ID = 13;
	public static final int CODE_TABINFOREDOVERY = 14;
	public static final int CODE_TABINFOREDOVERY_ID = 15;

	/**
	 * Created in onCreate, which Android calls before any other provider method, so the CRUD
	 * methods use it without a null check.
	 */
	private FentarioDatabaseHelper mDatabaseHelper = null;

	private UriMatcher mUriMatcher = null;

	@Override
	public boolean onCreate() {
		// NO_MATCH is returned by match for any URI not registered below, and none of the switch
		// statements has a case for it.
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(AUTHORITY, "t_bookmarks", CODE_BOOKMARK); // to items
		// The "#" wildcard accepts only a numeric segment, so a URI such as t_bookmarks/12 matches
		// here while t_bookmarks/abc matches nothing.
		mUriMatcher.addURI(AUTHORITY, "t_bookmarks" + "/#", CODE_BOOKMARK_ID); // to a single item

		mUriMatcher.addURI(AUTHORITY, "t_boot_pw", CODE_BOOTPW); // to items
		mUriMatcher.addURI(AUTHORITY, "t_boot_pw" + "/#", CODE_BOOTPW_ID); // to a single item

		mUriMatcher.addURI(AUTHORITY, "history", CODE_HISTORY); // to items
		mUriMatcher.addURI(AUTHORITY, "history" + "/#", CODE_HISTORY_ID); // to a single item

		mUriMatcher.addURI(AUTHORITY, "t_search_word", CODE_SEARCHWORD); // to items
		mUriMatcher.addURI(AUTHORITY, "t_search_word" + "/#", CODE_SEARCHWORD_ID); // to a single item

		mUriMatcher.addURI(AUTHORITY, "t_search_url", CODE_SEARCHURL); // to items
		mUriMatcher.addURI(AUTHORITY, "t_search_url" + "/#", CODE_SEARCHURL_ID); // to a single item

		mUriMatcher.addURI(AUTHORITY, "screenmemo", CODE_SCREENMEMO); // to items
		mUriMatcher.addURI(AUTHORITY, "screenmemo" + "/#", CODE_SCREENMEMO_ID); // to a single item

		mUriMatcher.addURI(AUTHORITY, "speeddial", CODE_SPEEDDIAL); // to items
		mUriMatcher.addURI(AUTHORITY, "speeddial" + "/#", CODE_SPEEDDIAL_ID); // to a single item

		mUriMatcher.addURI(AUTHORITY, "tab_info_recovery", CODE_TABINFOREDOVERY); // to items
		mUriMatcher.addURI(AUTHORITY, "tab_info_recovery" + "/#", CODE_TABINFOREDOVERY_ID); // to a single item

		mDatabaseHelper = new FentarioDatabaseHelper(getContext());

		return true;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays 0 for any code without a case, which includes unmatched URIs and both screenmemo
		// codes.
		int ret = 0;

		int code = mUriMatcher.match(uri);
		switch (code) {
		case CODE_BOOKMARK:
			ret = mDatabaseHelper.delete("t_bookmarks", selection, selectionArgs);
			break;
		case CODE_BOOTPW:
			ret = mDatabaseHelper.delete("t_boot_pw", selection, selectionArgs);
			break;
		case CODE_HISTORY:
			ret = mDatabaseHelper.delete("history", selection, selectionArgs);
			break;
		case CODE_SEARCHWORD:
			ret = mDatabaseHelper.delete("t_search_word", selection, selectionArgs);
			break;
		case CODE_SEARCHURL:
			ret = mDatabaseHelper.delete("t_search_url", selection, selectionArgs);
			break;
		case CODE_SPEEDDIAL:
			ret = mDatabaseHelper.delete("speeddial", selection, selectionArgs);
			break;
		case CODE_TABINFOREDOVERY:
			ret = mDatabaseHelper.delete("tab_info_recovery", selection, selectionArgs);
			break;

		case CODE_BOOKMARK_ID: {
			// parseId reads the last path segment, so for history/42 the filter becomes "_id = ?"
			// with argument "42", and any selection the caller passed is ignored.
			long id = ContentUris.parseId(uri);
			ret = mDatabaseHelper.delete("t_bookmarks", "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_BOOTPW_ID: {
			long id = ContentUris.parseId(uri);
			ret = mDatabaseHelper.delete("t_boot_pw", "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_HISTORY_ID: {
			long id = ContentUris.parseId(uri);
			ret = mDatabaseHelper.delete("history", "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_SEARCHWORD_ID: {
			long id = ContentUris.parseId(uri);
			ret = mDatabaseHelper.delete("t_search_word", "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_SEARCHURL_ID: {
			long id = ContentUris.parseId(uri);
			ret = mDatabaseHelper.delete("t_search_url", "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_SPEEDDIAL_ID: {
			long id = ContentUris.parseId(uri);
			Cursor cursor = null;
    		try {
    			// The row is looked up before the delete, so ret stays 0 when the id does not
    			// exist.
    			cursor = mDatabaseHelper
    					.query("speeddial", new String[] { 
    							"data" }, "_id = ?", new String[] {
    							Long.toString(id) }, null);
    			// only delete when the row exists
    			if (cursor != null && cursor.moveToFirst()) {
    				@SuppressWarnings("unused")
					String data = cursor.getString(0);
    				ret = mDatabaseHelper.delete("speeddial", "_id = ?", new String[] {
							Long.toString(id) });
    			}
    		} finally {
    			// Closed in finally so the cursor is released even if the lookup or the delete
    			// throws.
    			if (cursor != null) {
    				cursor.close();
    			}
    		}

			break;
		}
		case CODE_TABINFOREDOVERY_ID: {
			long id = ContentUris.parseId(uri);
			ret = mDatabaseHelper.delete("tab_info_recovery", "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		}

		return ret;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		// Remains null for codes without a case, including single-row URIs and screenmemo, so
		// callers cannot insert through those.
		Uri insertUri = null;

		int code = mUriMatcher.match(uri);
		switch (code) {
		case CODE_BOOKMARK:
			// The helper's returned row id is appended to the table URI, so an id of 7 gives
			// t_bookmarks/7.
			insertUri = ContentUris.withAppendedId(BOOKMARK_CONTENT_URI, mDatabaseHelper.insert("t_bookmarks", values));
			break;
		case CODE_BOOTPW:
			insertUri = ContentUris.withAppendedId(BOOTPW_CONTENT_URI, mDatabaseHelper.insert("t_boot_pw", values));
			break;
		case CODE_HISTORY:
			insertUri = ContentUris.withAppendedId(HISTORY_CONTENT_URI, mDatabaseHelper.insert("history", values));
			break;
		case CODE_SEARCHWORD:
			insertUri = ContentUris.withAppendedId(SEARCHWORD_CONTENT_URI, mDatabaseHelper.insert("t_search_word", values));
			break;
		case CODE_SEARCHURL:
			insertUri = ContentUris.withAppendedId(SEARCHURL_CONTENT_URI, mDatabaseHelper.insert("t_search_url", values));
			break;

		case CODE_SPEEDDIAL:
			insertUri = ContentUris.withAppendedId(SPEEDDIAL_CONTENT_URI, mDatabaseHelper.insert("speeddial", values));
			// The sort update below needs the new row's id, so when the caller did not set one, it
			// is read back from insertUri. This writes into the caller's ContentValues object.
			if( values.getAsLong("_id") == null ) {
				values.put("_id", ContentUris.parseId(insertUri));
			}
			// Runs after the insert so that the new row is among the siblings that get renumbered.
			updateSpeeddialSortItem(getContext(), values);
			break;

		case CODE_TABINFOREDOVERY:
			insertUri = ContentUris.withAppendedId(TAB_INFO_RECOVERY_CONTENT_URI, mDatabaseHelper.insert("tab_info_recovery", values));
			break;

		}
		return insertUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// Only the bookmarks and history collection URIs read a limit query parameter. For
		// example, history?limit=20 is passed through to the helper as the string "20".
		String limit;
		
		int code = mUriMatcher.match(uri);
		switch (code) {
		case CODE_BOOKMARK:
			limit = uri.getQueryParameter("limit");
			// Without a limit parameter, the five-argument helper query is used.
			cursor = (limit == null) ? mDatabaseHelper.query("t_bookmarks", projection, selection, selectionArgs, sortOrder) : mDatabaseHelper.query("t_bookmarks", projection, selection, selectionArgs, sortOrder, limit);
			break;
		case CODE_BOOTPW:
			cursor = mDatabaseHelper.query("t_boot_pw", projection, selection, selectionArgs, sortOrder);
			break;
		case CODE_HISTORY:
			limit = uri.getQueryParameter("limit");
			cursor = (limit == null) ? mDatabaseHelper.query("history", projection, selection, selectionArgs, sortOrder) : mDatabaseHelper.query("history", projection, selection, selectionArgs, sortOrder, limit);
			break;
		case CODE_SEARCHWORD:
			cursor = mDatabaseHelper.query("t_search_word", projection, selection, selectionArgs, sortOrder);
			break;
		case CODE_SEARCHURL:
			cursor = mDatabaseHelper.query("t_search_url", projection, selection, selectionArgs, sortOrder);
			break;
		case CODE_SCREENMEMO:
			cursor = mDatabaseHelper.query("screenmemo", projection, selection, selectionArgs, sortOrder);
			break;
		case CODE_SPEEDDIAL:
			cursor = mDatabaseHelper.query("speeddial", projection, selection, selectionArgs, sortOrder);
			break;
		case CODE_TABINFOREDOVERY:
			cursor = mDatabaseHelper.query("tab_info_recovery", projection, selection, selectionArgs, sortOrder);
			break;

		case CODE_BOOKMARK_ID: {
			long id = ContentUris.parseId(uri);
			// For id URIs the caller's selection and selectionArgs are replaced by the id filter,
			// while projection and sortOrder still apply.
			cursor = mDatabaseHelper.query("t_bookmarks", projection, "_id = ?", new String[]{Long.toString(id)}, sortOrder );
			break;
		}
		case CODE_BOOTPW_ID: {
			long id = ContentUris.parseId(uri);
			cursor = mDatabaseHelper.query("t_boot_pw", projection, "_id = ?", new String[]{Long.toString(id)}, sortOrder );
			break;
		}
		case CODE_HISTORY_ID: {
			long id = ContentUris.parseId(uri);
			cursor = mDatabaseHelper.query("history", projection, "_id = ?", new String[]{Long.toString(id)}, sortOrder );
			break;
		}
		case CODE_SEARCHWORD_ID: {
			long id = ContentUris.parseId(uri);
			cursor = mDatabaseHelper.query("t_search_word", projection, "_id = ?", new String[]{Long.toString(id)}, sortOrder );
			break;
		}
		case CODE_SEARCHURL_ID: {
			long id = ContentUris.parseId(uri);
			cursor = mDatabaseHelper.query("t_search_url", projection, "_id = ?", new String[]{Long.toString(id)}, sortOrder );
			break;
		}
		case CODE_SCREENMEMO_ID: {
			long id = ContentUris.parseId(uri);
			cursor = mDatabaseHelper.query("screenmemo", projection, "_id = ?", new String[]{Long.toString(id)}, sortOrder );
			break;
		}
		case CODE_SPEEDDIAL_ID: {
			long id = ContentUris.parseId(uri);
			cursor = mDatabaseHelper.query("speeddial", projection, "_id = ?", new String[]{Long.toString(id)}, sortOrder );
			break;
		}
		case CODE_TABINFOREDOVERY_ID: {
			long id = ContentUris.parseId(uri);
			cursor = mDatabaseHelper.query("tab_info_recovery", projection, "_id = ?", new String[]{Long.toString(id)}, sortOrder );
			break;
		}

		}
		// Null when the URI matches no case.
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Stays 0 when nothing matches; screenmemo has no update cases.
		int count = 0;
		
		int code = mUriMatcher.match(uri);
		switch (code) {
		case CODE_BOOKMARK:
			count = mDatabaseHelper.update("t_bookmarks", values, selection, selectionArgs);
			break;
		case CODE_BOOTPW:
			count = mDatabaseHelper.update("t_boot_pw", values, selection, selectionArgs);
			break;
		case CODE_HISTORY:
			count = mDatabaseHelper.update("history", values, selection, selectionArgs);
			break;
		case CODE_SEARCHWORD:
			count = mDatabaseHelper.update("t_search_word", values, selection, selectionArgs);
			break;
		case CODE_SEARCHURL:
			count = mDatabaseHelper.update("t_search_url", values, selection, selectionArgs);
			break;
		case CODE_SPEEDDIAL:
			count = mDatabaseHelper.update("speeddial", values, selection, selectionArgs);
			break;
		case CODE_TABINFOREDOVERY:
			count = mDatabaseHelper.update("tab_info_recovery", values, selection, selectionArgs);
			break;

		case CODE_BOOKMARK_ID: {
			long id = ContentUris.parseId(uri);
			// As in delete, the numeric segment replaces the caller's selection.
			count = mDatabaseHelper.update("t_bookmarks", values, "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_BOOTPW_ID: {
			long id = ContentUris.parseId(uri);
			count = mDatabaseHelper.update("t_boot_pw", values, "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_HISTORY_ID: {
			long id = ContentUris.parseId(uri);
			count = mDatabaseHelper.update("history", values, "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_SEARCHWORD_ID: {
			long id = ContentUris.parseId(uri);
			count = mDatabaseHelper.update("t_search_word", values, "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_SEARCHURL_ID: {
			long id = ContentUris.parseId(uri);
			count = mDatabaseHelper.update("t_search_url", values, "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_SPEEDDIAL_ID: {
			long id = ContentUris.parseId(uri);
			count = mDatabaseHelper.update("speeddial", values, "_id = ?", new String[]{Long.toString(id)});
			break;
		}
		case CODE_TABINFOREDOVERY_ID: {
			long id = ContentUris.parseId(uri);
			count = mDatabaseHelper.update("tab_info_recovery", values, "_id = ?", new String[]{Long.toString(id)} );
			break;
		}

		}
		return count;
	}

	/**
	 * スピードダイアルの順番を変更しておく。
	 * sortが相当するデータがあれば前を詰める。
	 * @param context
	 * @param values
	 */
	public static void updateSpeeddialSortItem(Context context, ContentValues values){
		// The id is used to recognise the inserted row among its siblings, so the method cannot
		// proceed without it.
		Integer vId = values.getAsInteger("_id");
		if(vId == null){
			throw new RuntimeException("_IDは必須です。");
		}

		// Missing type, parent and sort fall back to 1, -1 and Integer.MAX_VALUE. With no sort
		// given, vSort generally matches no row, so the loop simply compacts the siblings to 0, 1,
		// 2 and so on.
		Integer vType = values.getAsInteger("type");
		if(vType == null){
			vType = 1;
		}
		Integer vParent = values.getAsInteger("parent");
		if(vParent == null){
			vParent = -1;
		}
		Integer vSort = values.getAsInteger("sort");
		if(vSort == null){
			vSort = Integer.MAX_VALUE;
		}

		// Only rows that share the inserted row's type and parent are renumbered, in ascending
		// sort order. This query goes through the ContentResolver and lands in this provider's
		// CODE_SPEEDDIAL query case.
		Cursor c = context.getContentResolver().query(
				SPEEDDIAL_CONTENT_URI, 
				new String[]{"_id", "sort"}, 
				"type = ? AND parent = ?", 
				new String[]{Integer.toString(vType),Integer.toString(vParent)}, 
				"sort" + " ASC");
		if(c != null){
			try {
				// shift is 1 until the inserted row is reached and 0 after it, and position counts
				// rows already visited.
				int shift = 1;
				int position = 0;
				if (c.moveToFirst()) {
					do {
						long id = c.getLong(0);
						int sort = c.getInt(1);
						// sortが重複しているときの処理
						if(sort == vSort){
							// The worked result does not depend on how ties are ordered. Take A=0,
							// B=1, C=2, plus a new row N with sort 1. If B comes first, B gets
							// 1+1=2 and N keeps 1. If N comes first, shift drops to 0 and B gets
							// 2+0=2. Either way C gets 3 and A gets 0.
							if(id != vId){
								sort = position + shift ;
							} else {
								// The inserted row keeps its requested sort value rather than its
								// position, which is why later colliding rows need no extra shift.
								shift = 0;
							}
						} else {
							// Rows that do not collide are renumbered to their position, which
							// closes any gaps left by earlier deletes.
							sort = position;
						}
						ContentValues updateCv = new ContentValues();
						updateCv.put("sort", sort);
						// Every sibling is written back with its own update call, including rows
						// whose sort did not change.
						context.getContentResolver().update(
								SPEEDDIAL_CONTENT_URI, 
								updateCv,
								"_id" + " = ?", new String[] { Long.toString(id) });
						position++;
					} while (c.moveToNext());
				}
			} finally {
				// Closed in finally so the cursor is released even if one of the updates throws.
				c.close();
			}
		}
	}
}
