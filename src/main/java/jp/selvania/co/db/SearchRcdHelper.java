/*
 * Creates the word and url search tables on first open of the search database inside one
 * transaction, so if either CREATE fails the error is printed and both roll back.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchRcdHelper extends SQLiteOpenHelper {

	public SearchRcdHelper(Context context) {
        super(context, "mywebview_search", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	        db.beginTransaction();
	        try {
	        	// id is INTEGER PRIMARY KEY, so it is the rowid and takes max plus 1 when an
	        	// insert leaves it out.
	        	db.execSQL("CREATE TABLE [t_search_word] ([id] INTEGER,[word] TEXT,PRIMARY KEY(id));");
	        	db.execSQL("CREATE TABLE [t_search_url] ([id] INTEGER,[url] TEXT,PRIMARY KEY(id));");
	            db.setTransactionSuccessful();
	        } catch (SQLException e) {
	            e.printStackTrace();
	        } finally {
	        db.endTransaction();
	        }
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
