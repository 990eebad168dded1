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

/**
 * デコ絵文字・デコ画像DB
 * DBアクセスクラス
 *
 */
public class DecoImgHelper extends SQLiteOpenHelper {

    /* DB NAME */
    private static final String DB_NAME_ASSET = "mywebview_decodb";
    /**
     * The file under databases and the asset share one name, so the copy overwrites exactly the
     * file this helper opens.
     */
    private static final String DB_NAME = DB_NAME_ASSET;
    /* DB VERSION */
    private static final int DATABASE_VERSION = 1;
    /* DECO IMG TABLE NAME */
    public static final String DECOEMOJI_TABLE = "t_decoemoji";

    public static final String DECOIMG_TABLE = "t_decoimg";

    /* context */
    private Context mContext;

    /**
     * constructor
     *
     * @param context
     */
    public DecoImgHelper(Context context) {
        // Version 1, with empty onCreate and onUpgrade, means the tables and data come only from
        // the asset copy.
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Creates an empty database on the system and rewrites it
     * with your own database.
     */
    public void createEmptyDataBase() throws IOException {
        // An existing file is probed by counting t_decoemoji. Any exception there, such as a
        // missing table, triggers an overwrite from the asset. Copy failures are rethrown without
        // the original cause.
        boolean dbExist = checkDataBaseExists();

        if (dbExist) {
            // データベースが存在する
            // 必要なテーブルが無ければコピーしなおす
            SQLiteDatabase mycheckDB = null;
            Cursor mycursor = null;

            try {
                mycheckDB = getReadableDatabase();

                String mysql = "SELECT count(id) FROM " + DECOEMOJI_TABLE;
                mycursor = mycheckDB.rawQuery(mysql, null);
                // The probe only checks that the query runs. The count itself is not used.
                mycursor.moveToFirst();

            } catch (Exception e) {
                if (mycursor != null) {
                    mycursor.close();
                    mycursor = null;
                }

                if (mycheckDB != null) {
                    mycheckDB.close();
                    mycheckDB = null;
                }

                // copy database
                try {
                    copyDataBaseFromAsset();
                } catch (IOException ee) {
                    throw new IOException("Error copying database");
                }
            }

            // Reached on both paths. The catch has already closed and nulled these, so nothing is
            // closed twice.
            if (mycursor != null) {
                mycursor.close();
            }
            if (mycheckDB != null) {
                mycheckDB.close();
            }

        } else {
            //If the database does not exist, create empty database file.
            SQLiteDatabase dbread = getReadableDatabase();
            // Opening first leaves the databases directory and file in place before the copy
            // writes to that path.
            dbread.close();

            try {
                copyDataBaseFromAsset();
            } catch (IOException e) {
                throw new IOException("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBaseExists() {

        boolean checkDB = false;
        SQLiteDatabase checkDb = null;

        try {
            // This path must match the copy target below. Any open failure counts as "does not
            // exist".
            File dbPath = mContext.getDatabasePath(DB_NAME);
            checkDb = SQLiteDatabase.openDatabase(dbPath.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        } catch (Exception e) {
        }

        if (checkDb != null) {
            checkDb.close();
            checkDB = true;
        }

        return checkDB;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */
    private void copyDataBaseFromAsset() throws IOException {

    	/* askets DB mywebview_decodb */
        InputStream myInput = mContext.getAssets().open(DB_NAME_ASSET);

        // Path to the just created empty db
        File outFileName = mContext.getDatabasePath(DB_NAME);

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // Transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Left empty: a file created by an open has no tables until the asset copy overwrites it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
