package jp.selvania.co.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.selvania.co.natar.Preferences;

/**
 * Opens the domain database, whose contents come from copying the asset file of the same name over
 * it, not from onCreate, which is empty.
 */
public class DomainHelper extends SQLiteOpenHelper {

	private static final String DB_NAME_ASSET = "mywebview_domain";
	private static final String DB_NAME = "mywebview_domain";

	private static final int DATABASE_VERSION = 1;

	private Context mContext;

	public DomainHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	/**
	 * In both branches the "pref_copy_domain" flag ends up true; on a fresh install it is saved
	 * only after the asset copy has finished.
	 */
	public void createEmptyDataBase() throws IOException{

		Preferences pref = Preferences.getInstance();
		boolean dbExist = checkDataBaseExists();
		if(dbExist) {
			// database migration.
			// if already copy from asset file,skip this operation.
			pref.saveBoolean(true, "pref_copy_domain");
		}else {
			// by calling this method statement an empty database will be created  in the default system path
			// of your application so we are going to be able to overwrite that database with our database.
			getReadableDatabase();
			close();

			try {
				// getReadableDatabase above has already created the databases directory and an
				// empty file, so the asset copy has a path to overwrite.
				copyDataBaseFromAsset();
				pref.saveBoolean(true, "pref_copy_domain");
			} catch (IOException e) {
				throw new IOException("Error copying database");
			}
		}
	}

	/**
	 * Tests for the file by opening it read-only; any SQLiteException counts as "not there".
	 */
	private boolean checkDataBaseExists() {

		SQLiteDatabase checkDb = null;

		try{
			String myPath = mContext.getDatabasePath(DB_NAME).getPath();
			checkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY );

		}catch(SQLiteException e){
		}

		if(checkDb != null){
			checkDb.close();
		}

		return checkDb != null ? true : false;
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
		// read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
		// actually read.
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
