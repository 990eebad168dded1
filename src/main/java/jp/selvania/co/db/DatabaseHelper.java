/*
 * Opens or creates the SQLite database "mywebview" at schema version 2 and owns its bookmark
 * table. On first creation it builds t_bookmarks and seeds it inside one transaction with a folder
 * row and then a bookmark row that points to that folder. On an upgrade from version 1 to 2 it
 * adds the favicon_data column, so the upgraded table has the same columns as a freshly created
 * one.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import jp.selvania.co.natar.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
    /* database version */
    private static final int DATABASE_VERSION = 2;

    /**
     * SQLiteOpenHelper only opens the file on first use, so on a fresh install the logged canRead
     * and canWrite flags can be false even though creation will succeed later.
     */
    public DatabaseHelper(Context context) {
        /* open or create */
        super(context, "mywebview", null, DATABASE_VERSION);
        Logger.v("DatabaseHelper", context.getDatabasePath("mywebview").toString() +
                " : " + context.getDatabasePath("mywebview").canRead() +
                " : " + context.getDatabasePath("mywebview").canWrite());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Without setTransactionSuccessful, endTransaction rolls back, so the table and both seed
        // rows are created together or not at all.
        db.beginTransaction();

        try {
            /* bookmark table create */
            db.execSQL("CREATE TABLE [t_bookmarks] " +
                    "([id] INTEGER," +
                    "[type] INTEGER DEFAULT '0'," +
                    "[parent] INTEGER DEFAULT '0'," +
                    "[title] TEXT," +
                    "[url] TEXT," +
                    "[favicon] INTEGER DEFAULT '0'," +
                    "[open] INTEGER DEFAULT '0'," +
                    "[sort] INTEGER DEFAULT '0'," +
                    "[time] TEXT," +
                    "[modified] TEXT," +
                    "[favicon_data] BLOB DEFAULT NULL," +
                    "PRIMARY KEY(id));");

            /* insert first folder */
            SQLiteStatement stmt = db.compileStatement("insert into t_bookmarks(type, parent, title, url, favicon, open, sort, time, modified) values (?, ?, ?, ?, ?, ?, ?, current_timestamp, current_timestamp);");
            // Positions 1 to 7 bind type, parent, title, url, favicon, open and sort; time and
            // modified come from current_timestamp. Type 1 marks this row as the folder.
            int index = 1;
            stmt.bindString(index++, "1");
            stmt.bindString(index++, "0");
            stmt.bindString(index++, "Main");
            stmt.bindString(index++, "0");
            stmt.bindString(index++, "0");
            stmt.bindString(index++, "0");
            stmt.bindString(index++, "0");
            stmt.executeInsert();
            stmt.close();

            /* first bookmark entry */
            stmt = db.compileStatement("insert into t_bookmarks(type, parent, title, url, favicon, open, sort, time, modified) values (?, ?, ?, ?, ?, ?, ?, current_timestamp, current_timestamp);");
            index = 1;
            stmt.bindString(index++, "0");
            // Parent 1 is the folder inserted just above: id is a declared INTEGER primary key, so
            // the first row in the empty table gets id 1.
            stmt.bindString(index++, "1");
            stmt.bindString(index++, "Fentario browser(ネーター)");
            stmt.bindString(index++, "http://browser.example/");
            stmt.bindString(index++, "0");
            stmt.bindString(index++, "0");
            stmt.bindString(index++, "0");
            stmt.executeInsert();
            stmt.close();

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact 1 to 2 step changes the schema; any other pair of versions leaves the
        // table as it is.
        if (oldVersion == 1 && newVersion == 2) {
            /* bookmark table change */
            db.execSQL("ALTER TABLE t_bookmarks ADD COLUMN favicon_data BLOB DEFAULT NULL;");
        }
    }
}
