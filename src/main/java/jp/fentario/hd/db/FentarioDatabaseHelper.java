/*
 * Creates, migrates and wraps one SQLite file holding bookmark, boot password, history, search
 * word, search URL, screen memo, speed-dial and tab recovery tables. onCreate builds a table only
 * when findTable reports it missing from sqlite_master. It seeds bookmark and speed-dial rows only
 * for a table it has just created, so running it again leaves existing tables and rows untouched.
 * onUpgrade runs version-gated data migrations and then calls onCreate to add any tables the old
 * file lacks. The delete, insert, update and query methods open the database on demand and pass
 * calls through, with each write in its own transaction.
 */
package jp.fentario.hd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

class FentarioDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "natordatabase.db";
	/**
	 * Stored inside the database file; when this exceeds the stored value, SQLiteOpenHelper calls
	 * onUpgrade with the old number, so a file at version 1 runs every migration block there in
	 * order.
	 */
	private static final int DATABASE_VERSION = 4;

	public static final String URL_CHIRAMI = "http://redirect.example/app/rd.php";

	private Context mContext;

	public FentarioDatabaseHelper(Context context) {
		// SQLiteOpenHelper does not open the file here; it is created or upgraded on the first
		// getWritableDatabase or getReadableDatabase call made by the methods below.
		super(context, DB_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	/*--------------------------------------------------------------------------
	 *
	 *	override SQLiteOpenHelper
	 *
	 -------------------------------------------------------------------------*/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper already runs onCreate inside its own transaction, so this one nests in
		// it; if any CREATE throws, setTransactionSuccessful is skipped and endTransaction rolls
		// back every table made so far.
		db.beginTransaction();
        try {
		// t_bookmarks
		if ( !findTable(db, TableColumns.Bookmark.DBNAME) ){
			StringBuilder sql = new StringBuilder();
			sql.append( "CREATE TABLE "	).append( TableColumns.Bookmark.DBNAME)	.append( " (");
			sql.append( TableColumns.Bookmark._ID			).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			sql.append( "," ).append( TableColumns.Bookmark.TYPE		).append(" INTEGER DEFAULT ").append(TableColumns.Bookmark.TYPE_FOLDER);
			sql.append( "," ).append( TableColumns.Bookmark.PARENT		).append(" INTEGER DEFAULT 0");
			sql.append( "," ).append( TableColumns.Bookmark.TITLE		).append(" TEXT");
			sql.append( "," ).append( TableColumns.Bookmark.URL			).append(" TEXT");
			sql.append( "," ).append( TableColumns.Bookmark.FAVICON		).append(" INTEGER DEFAULT 0");
			sql.append( "," ).append( TableColumns.Bookmark.OPEN		).append(" INTEGER DEFAULT 0");
			sql.append( "," ).append( TableColumns.Bookmark.SORT		).append(" INTEGER");
			// LONG contains none of SQLite's INT, TEXT, BLOB or REAL keywords, so these columns
			// get NUMERIC affinity, and millisecond timestamps are still stored as integers.
			sql.append( "," ).append( TableColumns.Bookmark.TIME		).append(" LONG");
			sql.append( "," ).append( TableColumns.Bookmark.MODIFIED	).append(" LONG");
			sql.append( "," ).append( TableColumns.Bookmark.FAVICON_DATA	).append(" BLOB DEFAULT NULL");
			sql.append( ");" );
			db.execSQL(sql.toString());
			// 初期データを挿入
			createInitialBookmark(db);
		}

        // t_boot_pw
		if ( !findTable(db, TableColumns.BootPw.DBNAME) ){
			StringBuilder sql = new StringBuilder();
			sql.append( "CREATE TABLE "	).append( TableColumns.BootPw.DBNAME)	.append( " (");
			sql.append( TableColumns.BootPw._ID			).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			sql.append( "," ).append( TableColumns.BootPw.PW			).append(" TEXT");
			sql.append( "," ).append( TableColumns.BootPw.MODIFIED		).append(" LONG");
			sql.append( ");" );
			db.execSQL(sql.toString());
		}

		// history
        if ( !findTable(db, TableColumns.History.DBNAME) ){
			StringBuilder sql = new StringBuilder();
			sql.append( "CREATE TABLE "	).append( TableColumns.History.DBNAME)	.append( " (");
			sql.append( TableColumns.History._ID		).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			sql.append( "," ).append( TableColumns.History.TAB			).append(" INTEGER DEFAULT 0");
			sql.append( "," ).append( TableColumns.History.TITLE			).append(" TEXT");
			sql.append( "," ).append( TableColumns.History.URL			).append(" TEXT");
			sql.append( "," ).append( TableColumns.History.FAVICON		).append(" BLOB DEFAULT NULL");
			sql.append( "," ).append( TableColumns.History.CREATED		).append(" LONG");
			sql.append( "," ).append( TableColumns.History.MODIFIED		).append(" LONG");
			sql.append( ");" );
			db.execSQL(sql.toString());
		}

		// search word
		if ( !findTable(db, TableColumns.SearchWord.DBNAME) ){
			StringBuilder sql = new StringBuilder();
			sql.append( "CREATE TABLE "	).append( TableColumns.SearchWord.DBNAME)	.append( " (");
			sql.append( TableColumns.SearchWord._ID		).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			sql.append( "," ).append( TableColumns.SearchWord.WORD			).append(" TEXT");
			sql.append( "," ).append( TableColumns.SearchWord.CREATED		).append(" LONG");
			sql.append( ");" );
			db.execSQL(sql.toString());
		}

		// search url
		if ( !findTable(db, TableColumns.SearchUrl.DBNAME) ){
			StringBuilder sql = new StringBuilder();
			sql.append( "CREATE TABLE "	).append( TableColumns.SearchUrl.DBNAME)	.append( " (");
			sql.append( TableColumns.SearchUrl._ID		).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			sql.append( "," ).append( TableColumns.SearchUrl.URL			).append(" TEXT");
			sql.append( "," ).append( TableColumns.SearchUrl.CREATED		).append(" LONG");
			sql.append( ");" );
			db.execSQL(sql.toString());
		}

        // screen memo
        if ( !findTable(db, TableColumns.ScreenMemo.DBNAME) ){
			StringBuilder sql = new StringBuilder();
			sql.append( "CREATE TABLE "	).append( TableColumns.ScreenMemo.DBNAME)	.append( " (");
			sql.append( TableColumns.ScreenMemo._ID		).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			sql.append( "," ).append( TableColumns.ScreenMemo.SAVETYPE	).append(" INTEGER DEFAULT 0");
			sql.append( "," ).append( TableColumns.ScreenMemo.NAME		).append(" TEXT");
			sql.append( "," ).append( TableColumns.ScreenMemo.URL		).append(" TEXT");
			sql.append( "," ).append( TableColumns.ScreenMemo.DATA		).append(" TEXT");
			sql.append( "," ).append( TableColumns.ScreenMemo.CREATED	).append(" LONG");
			sql.append( "," ).append( TableColumns.ScreenMemo.MODIFIED	).append(" LONG");
			sql.append( ");" );
			db.execSQL(sql.toString());
		}

        // speed dial
		if ( !findTable(db, TableColumns.SpeedDial.DBNAME) ){
			StringBuilder sql = new StringBuilder();
			sql.append( "CREATE TABLE "	).append( TableColumns.SpeedDial.DBNAME)	.append( " (");
			sql.append( TableColumns.SpeedDial._ID				).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			sql.append( "," ).append( TableColumns.SpeedDial.TYPE				).append(" INTEGER DEFAULT ").append(TableColumns.SpeedDial.TYPE_FOLDER);
			sql.append( "," ).append( TableColumns.SpeedDial.PARENT				).append(" INTEGER DEFAULT 0");
			sql.append( "," ).append( TableColumns.SpeedDial.NAME				).append(" TEXT");
			sql.append( "," ).append( TableColumns.SpeedDial.URL				).append(" TEXT");
			sql.append( "," ).append( TableColumns.SpeedDial.DATA				).append(" TEXT");
			sql.append( "," ).append( TableColumns.SpeedDial.OPEN				).append(" INTEGER DEFAULT 0");
			sql.append( "," ).append( TableColumns.SpeedDial.SORT				).append(" INTEGER");
			sql.append( "," ).append( TableColumns.SpeedDial.ICON_MODIFIED		).append(" LONG");
			sql.append( "," ).append( TableColumns.SpeedDial.CREATED			).append(" LONG");
			sql.append( "," ).append( TableColumns.SpeedDial.MODIFIED			).append(" LONG");
			sql.append( ");" );
			db.execSQL(sql.toString());
			// 初期データを挿入
			createInitialSpeedDial(db);
		}

		// tab info recovery
		if ( !findTable(db, TableColumns.TabInfoRecovery.DBNAME) ){
			StringBuilder sql = new StringBuilder();
			sql.append( "CREATE TABLE "	).append( TableColumns.TabInfoRecovery.DBNAME)	.append( " (");
			// Without AUTOINCREMENT this _id is a plain rowid alias, so callers may insert their
			// own ids and SQLite may reuse ids of deleted rows.
			sql.append( TableColumns.TabInfoRecovery._ID		).append(" INTEGER PRIMARY KEY");
			sql.append( "," ).append( TableColumns.TabInfoRecovery.TITLE	).append(" TEXT");
			sql.append( "," ).append( TableColumns.TabInfoRecovery.URL		).append(" TEXT");
			sql.append( "," ).append( TableColumns.TabInfoRecovery.POSITION	).append(" INTEGER");
			sql.append( "," ).append( TableColumns.TabInfoRecovery.CREATED	).append(" LONG");
			sql.append( "," ).append( TableColumns.TabInfoRecovery.MODIFIED	).append(" LONG");
			sql.append( ");" );
			db.execSQL(sql.toString());
		}
	        db.setTransactionSuccessful();
        } finally {
                db.endTransaction();
        }

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVewsion) {
		// These blocks are not exclusive: a version-1 file runs this block, then the version-2 and
		// version-3 blocks, each in a transaction nested in the one SQLiteOpenHelper opens for
		// onUpgrade.
		if ( oldVersion <= 1 ) {
			// NOTE: databaseのバージョンが1以下の場合、t_boot_pwテーブルを作り直す
			db.beginTransaction();
            try {
                ContentValues cvOld = null;

                // 古いテーブルの先頭データを取得
                Cursor cursor = db.query(TableColumns.BootPw.DBNAME, null, null, null, null, null, null, "1");
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            String pw = cursor.getString(cursor.getColumnIndex(TableColumns.BootPw.PW));
                            long modified = cursor.getLong(cursor.getColumnIndex(TableColumns.BootPw.MODIFIED));

                            cvOld = new ContentValues();
                            cvOld.put(TableColumns.BootPw.PW, pw);
                            cvOld.put(TableColumns.BootPw.MODIFIED, modified);
                        }
                    } finally {
                        cursor.close();
                    }
                }

                // テーブルを作り直す
                db.execSQL("DROP TABLE " + TableColumns.BootPw.DBNAME);

                // Repeats onCreate's t_boot_pw schema, so the two must stay in step; dropping the
                // table also drops its AUTOINCREMENT counter, and the carried row gets a new _id,
                // not its old one.
                StringBuilder sql = new StringBuilder();
                sql.append( "CREATE TABLE "	).append( TableColumns.BootPw.DBNAME)	.append( " (");
                sql.append( TableColumns.BootPw._ID			).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                sql.append( "," ).append( TableColumns.BootPw.PW			).append(" TEXT");
                sql.append( "," ).append( TableColumns.BootPw.MODIFIED		).append(" LONG");
                sql.append( ");" );
                db.execSQL(sql.toString());

                // 古いテーブルのデータがあれば移行
                if( cvOld != null ){
                    db.insert( TableColumns.BootPw.DBNAME, null, cvOld );
                }

                // トランザクション処理成功
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
		}
		// Gives every folder, whatever its parent, a SORT value from one running counter in TIME
		// order: folders with TIME 9, 2 and 5 get SORT 2, 0 and 1; bookmark rows keep their SORT.
		if ( oldVersion <= 2 ) {
			db.beginTransaction();
			try {
				int index =0;
                final Cursor cursor = db.query(TableColumns.Bookmark.DBNAME, new String[]{TableColumns.Bookmark._ID}, 
                        TableColumns.Bookmark.TYPE + " = ?", new String[]{Integer.toString(TableColumns.Bookmark.TYPE_FOLDER)}, null, null, TableColumns.Bookmark.TIME);
                if( cursor != null ){
                	if( cursor.moveToFirst() ){
                    	do{
                    		// Column 0 is _id, the only column projected.
                    		final int bookmarkId = cursor.getInt(0);
                    		
                    		final ContentValues cvUpdate = new ContentValues();
                        	cvUpdate.put(TableColumns.Bookmark.SORT, index);

                        	db.update( TableColumns.Bookmark.DBNAME, cvUpdate, "_id = ?", new String[]{Integer.toString(bookmarkId)} );

                    		++index;
                    	}while( cursor.moveToNext() );
                	}
                }
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Renumbers children within each parent to 0..n-1 while keeping their current SORT order,
		// so sorts 3, 7 and 10 become 0, 1 and 2; rows with equal SORT come back in an order
		// SQLite picks.
		if ( oldVersion <= 3 ) {
			db.beginTransaction();
			try {
				int index =0;
				Cursor cursorFolder = null;
				Cursor cursorBookmark = null;
				
				// 親フォルダIDの一覧を取得
				cursorFolder = db.query(TableColumns.Bookmark.DBNAME, new String[]{"DISTINCT " + TableColumns.Bookmark.PARENT}, null, null, null, null, null);
				if( cursorFolder != null ){
					try {
						if( cursorFolder.moveToFirst() ){
							do {
								final int id = cursorFolder.getInt(0);
	
								if( id == TableColumns.Bookmark.ID_ROOT_FOLDER ){
									// continue inside a do-while jumps to the moveToNext() test,
									// so the loop still advances past the root entry, and
									// root-level rows keep their SORT.
									continue;
								}
	
								cursorBookmark = db.query(TableColumns.Bookmark.DBNAME, new String[]{TableColumns.Bookmark._ID}, 
										TableColumns.Bookmark.PARENT + " = ?", new String[]{Integer.toString(id)}, null, null, TableColumns.Bookmark.SORT + " ASC");
								if( cursorBookmark != null ){
									try {
										// The counter restarts for each parent, unlike the single
										// numbering of the version-2 block.
										index =0;
										if( cursorBookmark.moveToFirst() ){
											do {
												final long bookmarkId = cursorBookmark.getLong(0);
	
												final ContentValues cvUpdate = new ContentValues();
												cvUpdate.put(TableColumns.Bookmark.SORT, index);

												db.update( TableColumns.Bookmark.DBNAME, cvUpdate, TableColumns.Bookmark._ID + " = ?", 
														new String[]{Long.toString(bookmarkId)} );

												++index;
											}while( cursorBookmark.moveToNext() );
										}
									} finally {
										cursorBookmark.close();
									}
								}
							}while( cursorFolder.moveToNext() );
						}
					} finally {
						cursorFolder.close();
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// Creates whatever tables the old file lacks and seeds bookmark or speed-dial rows
			// only for a table it had to create.
			onCreate(db);
		}
		else {
			// Reached when oldVersion is 4 or more; only missing tables are added.
			onCreate(db);
		}

	}


	/**
	 * Seeds one top-level folder and one bookmark inside it; the folder's insert returns its new
	 * rowid, which becomes the bookmark's PARENT, so the folder must be inserted first.
	 */
	private void createInitialBookmark(SQLiteDatabase db){
		final long time =  System.currentTimeMillis();

		final ContentValues cvParent = new ContentValues();
		cvParent.put(TableColumns.Bookmark.TYPE, TableColumns.Bookmark.TYPE_FOLDER);
		cvParent.put(TableColumns.Bookmark.PARENT, TableColumns.Bookmark.ID_ROOT_FOLDER);
		cvParent.put(TableColumns.Bookmark.TITLE, "Main");
		cvParent.put(TableColumns.Bookmark.URL, "0");
		// FAVICON is an INTEGER column, so column affinity stores the string "0" as the number 0.
		cvParent.put(TableColumns.Bookmark.FAVICON, "0");
		cvParent.put(TableColumns.Bookmark.OPEN, 0);
		cvParent.put(TableColumns.Bookmark.SORT, 0);
		cvParent.put(TableColumns.Bookmark.TIME, time);
		cvParent.put(TableColumns.Bookmark.MODIFIED, time);

		final long parent = db.insert( TableColumns.Bookmark.DBNAME, null, cvParent );

		// ホーム
		final ContentValues cvNetorahd = new ContentValues();
		cvNetorahd.put(TableColumns.Bookmark.TYPE, TableColumns.Bookmark.TYPE_BOOKMARK);
		cvNetorahd.put(TableColumns.Bookmark.PARENT, parent);
		cvNetorahd.put(TableColumns.Bookmark.TITLE, "FentarioHD");
		cvNetorahd.put(TableColumns.Bookmark.URL, "http://home.example/");
		cvNetorahd.put(TableColumns.Bookmark.FAVICON, "0");
		cvNetorahd.put(TableColumns.Bookmark.OPEN, 0);
		cvNetorahd.put(TableColumns.Bookmark.SORT, 0);
		cvNetorahd.put(TableColumns.Bookmark.TIME, time);
		cvNetorahd.put(TableColumns.Bookmark.MODIFIED, time);

		db.insert( TableColumns.Bookmark.DBNAME, null, cvNetorahd );

	}

	/**
	 * Seeds three top-level speed-dial entries with SORT 0, 1 and 2, two of them pointing at
	 * custom-scheme URLs; all share one timestamp from a single clock read.
	 */
	private void createInitialSpeedDial(SQLiteDatabase db){
		final long time =  System.currentTimeMillis();

		// ホーム
		final ContentValues cvNetorahd = new ContentValues();
		cvNetorahd.put(TableColumns.SpeedDial.TYPE, TableColumns.SpeedDial.TYPE_BOOKMARK);
		cvNetorahd.put(TableColumns.SpeedDial.PARENT, TableColumns.SpeedDial.ID_ROOT);
		cvNetorahd.put(TableColumns.SpeedDial.NAME, "FentarioHD");
		cvNetorahd.put(TableColumns.SpeedDial.URL, "http://home.example/");
		cvNetorahd.put(TableColumns.SpeedDial.OPEN, 0);
		cvNetorahd.put(TableColumns.SpeedDial.SORT, 0);
		cvNetorahd.put(TableColumns.SpeedDial.ICON_MODIFIED, time);
		cvNetorahd.put(TableColumns.SpeedDial.CREATED, time);
		cvNetorahd.put(TableColumns.SpeedDial.MODIFIED, time);

		db.insert( TableColumns.SpeedDial.DBNAME, null, cvNetorahd );

		// QRコードを読み取る
		final ContentValues cvQrReader = new ContentValues();
		cvQrReader.put(TableColumns.SpeedDial.TYPE, TableColumns.SpeedDial.TYPE_BOOKMARK);
		cvQrReader.put(TableColumns.SpeedDial.PARENT, TableColumns.SpeedDial.ID_ROOT);
		cvQrReader.put(TableColumns.SpeedDial.NAME, "QRコード");
		cvQrReader.put(TableColumns.SpeedDial.URL, "fentario://qrreader");
		cvQrReader.put(TableColumns.SpeedDial.OPEN, 0);
		cvQrReader.put(TableColumns.SpeedDial.SORT, 1);
		cvQrReader.put(TableColumns.SpeedDial.ICON_MODIFIED, time);
		cvQrReader.put(TableColumns.SpeedDial.CREATED, time);
		cvQrReader.put(TableColumns.SpeedDial.MODIFIED, time);

		db.insert( TableColumns.SpeedDial.DBNAME, null, cvQrReader );

		// 急上昇ワード
		final ContentValues cvNatorword = new ContentValues();
		cvNatorword.put(TableColumns.SpeedDial.TYPE, TableColumns.SpeedDial.TYPE_BOOKMARK);
		cvNatorword.put(TableColumns.SpeedDial.PARENT, TableColumns.SpeedDial.ID_ROOT);
		cvNatorword.put(TableColumns.SpeedDial.NAME, "急上昇ワード");
		cvNatorword.put(TableColumns.SpeedDial.URL, "fentario://trendword");
		cvNatorword.put(TableColumns.SpeedDial.OPEN, 0);
		cvNatorword.put(TableColumns.SpeedDial.SORT, 2);
		cvNatorword.put(TableColumns.SpeedDial.ICON_MODIFIED, time);
		cvNatorword.put(TableColumns.SpeedDial.CREATED, time);
		cvNatorword.put(TableColumns.SpeedDial.MODIFIED, time);

		db.insert( TableColumns.SpeedDial.DBNAME, null, cvNatorword );

	}

	/**
	 * Queries sqlite_master, where SQLite lists each table with type 'table', and returns true
	 * only when a row comes back, so views or indexes with that name do not count; a null tbl
	 * becomes the text "null" through String.valueOf.
	 */
	public boolean findTable(SQLiteDatabase db, String tbl){
		final StringBuilder where = new StringBuilder();
		where.append("type='table' and name=?");

		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("sqlite_master");

        Cursor cur = null;
        try {
            cur = qb.query(db, null, where.toString(), new String[]{ String.valueOf(tbl) }, null, null, null, null);
            if (cur == null) {
                return false;
            }
            if (!cur.moveToFirst()) {
                return false;
            }
        } finally {
            if (cur != null) {
                cur.close ();
            }
        }
        return true;
	}

	/*--------------------------------------------------------------------------
	 *
	 *	data base operation
	 *
	 -------------------------------------------------------------------------*/
	public int delete( final String table, final String selection, final String[] selectionArgs ){
		// Each write helper takes the writable database, creating or upgrading the file on first
		// use, and runs one statement in its own transaction; if it throws, endTransaction rolls
		// back and the exception propagates with no return value.
		final SQLiteDatabase db = getWritableDatabase();
                int ret;
		try {
			db.beginTransaction();
			ret = db.delete(table, selection, selectionArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Number of rows removed, 0 when none match; a null or empty selection deletes every row
		// of the table.
		return ret;
	}

	public long insert( final String table, final ContentValues values ){
		final SQLiteDatabase db = getWritableDatabase();
                long id;
		try {
			db.beginTransaction();
		    // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so the
		    // transaction still commits and callers need to test for -1.
		    id = db.insert(table, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return id;
	}

	public Cursor query( 	final String table, final String[] projection, final String selection,
							final String[] selectionArgs, final String sortOrder  ){

		// The caller owns the returned cursor and has to close it; getReadableDatabase may hand
		// back the same writable handle.
		final SQLiteDatabase db = getReadableDatabase();
        final String groupBy = null;
        final String having = null;
        final String limit = null;

        return db.query(table, projection, selection, selectionArgs, groupBy, having, sortOrder, limit );
	}

	/**
	 * Same as the overload above, but passes limit through, for example "10" for at most ten rows;
	 * null means no limit.
	 */
	public Cursor query( 	final String table, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder, final String limit  ){

		final SQLiteDatabase db = getReadableDatabase();
		final String groupBy = null;
		final String having = null;

		return db.query(table, projection, selection, selectionArgs, groupBy, having, sortOrder, limit );
	}

	public int update( final String table, final ContentValues values,
							  final String where, final String[] whereArgs ){
		final SQLiteDatabase db = getWritableDatabase();
                int ret;
		try {
			db.beginTransaction();
		    ret = db.update(table, values, where, whereArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Number of rows changed; an empty values set makes SQLiteDatabase.update throw rather
		// than return 0.
		return ret;
	}

}
