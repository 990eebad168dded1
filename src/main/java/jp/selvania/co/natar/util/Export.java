/*
 * Content provider that exposes the app's stored data to other apps for reading. query maps each
 * registered path to one SQLite table opened through its helper, or, for scmemo, to a one-column
 * cursor of file names. openFile maps path segments to files under the app's files directory or
 * the Natar_Browser folder on external storage. Paths that contain caller text are canonicalized
 * and must lie under the expected base directory before anything is opened. insert, update, delete
 * and getType change nothing.
 */
package jp.selvania.co.natar.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import jp.selvania.co.db.BootHelper;
import jp.selvania.co.db.DatabaseHelper;
import jp.selvania.co.db.DecoImgDB;
import jp.selvania.co.db.DecoImgHelper;
import jp.selvania.co.db.HistoryHelper;
import jp.selvania.co.db.KaoMojiDB;
import jp.selvania.co.db.KaoMojiHelper;
import jp.selvania.co.db.SearchRcdHelper;
import jp.selvania.co.natar.Global;

public class Export extends ContentProvider {
    /**
     * URIs must use this authority; paths under any other authority never match in query and fall
     * to its last branch.
     */
    public static final String AUTHORITY = "jp.selvania.co.natarexport";
    public static final String JS_CHANGE_EMOJI = "";

    /**
     * Built in onCreate, which the platform runs before it routes any query to the provider.
     */
    private UriMatcher mUriMatcher = null;
    
    @Override
    public boolean onCreate() {
        // query branches on codes 1 to 9. Unknown paths give NO_MATCH and reach the final branch.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, "bookmarks", 1);
        mUriMatcher.addURI(AUTHORITY, "boot_pw", 2);
        mUriMatcher.addURI(AUTHORITY, "history", 3);
        mUriMatcher.addURI(AUTHORITY, "search_word", 4);
        mUriMatcher.addURI(AUTHORITY, "search_url", 5);
        mUriMatcher.addURI(AUTHORITY, "decoemoji", 6);
        mUriMatcher.addURI(AUTHORITY, "decoimg", 7);
        mUriMatcher.addURI(AUTHORITY, "kaomojis", 8);
        mUriMatcher.addURI(AUTHORITY, "scmemo", 9);
		
		return true;
	}

    @Override
    public Uri insert(Uri uri, ContentValues values) {
    	
        // Writes are not supported: insert returns null, and delete and update report 0 rows
        // affected.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        
        // For the table branches, selection, its arguments and the sort order are ignored. The
        // empty group, having and order strings add no clause, so every row comes back with the
        // caller's projection.
        int match = mUriMatcher.match(uri);
        if (match == 1) {
            // A new helper is created on each query, and the returned cursor goes to the caller,
            // who must close it.
            SQLiteDatabase db = new DatabaseHelper(getContext()).getReadableDatabase();
            c = db.query("t_bookmarks", projection, null, null, "", "","");
        } else if (match == 2) {
            SQLiteDatabase db = new BootHelper(getContext()).getReadableDatabase();
            c = db.query("t_boot_pw", projection, null, null, "", "","");
        } else if (match == 3) {
            SQLiteDatabase db = new HistoryHelper(getContext()).getReadableDatabase();
            c = db.query("history", projection, null, null, "", "","");
        } else if (match == 4) {
            SQLiteDatabase db = new SearchRcdHelper(getContext()).getReadableDatabase();
            c = db.query("t_search_word", projection, null, null, "", "","");
        } else if (match == 5) {
            SQLiteDatabase db = new SearchRcdHelper(getContext()).getReadableDatabase();
            c = db.query("t_search_url", projection, null, null, "", "","");
        } else if (match == 6) {
            // Only the construction and close of DecoImgDB happen here, ahead of reading through
            // DecoImgHelper; no value from it is used.
            DecoImgDB demoji = new DecoImgDB(getContext());
            demoji.close();
            SQLiteDatabase db = new DecoImgHelper(getContext()).getReadableDatabase();
            c = db.query("t_decoemoji", projection, null, null, "", "","");
        } else if (match == 7) {
            DecoImgDB demoji = new DecoImgDB(getContext());
            demoji.close();
            SQLiteDatabase db = new DecoImgHelper(getContext()).getReadableDatabase();
            c = db.query("t_decoimg", projection, null, null, "", "","");
        } else if (match == 8) {
            KaoMojiDB kaomojidb = new KaoMojiDB(getContext());
            kaomojidb.close();
            SQLiteDatabase db = new KaoMojiHelper(getContext()).getReadableDatabase();
            c = db.query("t_kaomojis", projection, null, null, "", "","");
        } else if (match == 9) {
            // The path from SDCard.getExternalStoragePath is used only when it passes both
            // isExStorage and isMountExSD; otherwise Global.SD_FILEPATH is the root. openFile
            // repeats the same choice for sdial and scmemo.
            String SDPath = "";
            String exPath = SDCard.getExternalStoragePath();
            if (SDCard.isExStorage(exPath)) {
                if (SDCard.isMountExSD()) {
                    SDPath = exPath;
                } else {
                    SDPath = Global.SD_FILEPATH;
                }
            } else {
                SDPath = Global.SD_FILEPATH;
            }
            String scPath = SDPath + "/" + "Natar_Browser" + "/screen_memo";
            // selection is appended with no separator, so it must start with a slash. For example,
            // "/album" lists screen_memo/album, while "album" becomes screen_memoalbum, which
            // isInside rejects.
            File f = new File(scPath + selection );
            // Listing happens only when the canonical target is the folder itself or lies below
            // it; anything else, including a null selection that makes the path end in "null",
            // yields an empty cursor instead of an error.
            File[] f2 = isInside(new File(scPath), f) ? f.listFiles() : null;
            // listFiles() returns null when the directory does not exist
            if (f2 == null) {
                f2 = new File[0];
            }
            String[] columns = new String[] {"scFileList"};
            MatrixCursor mc= new MatrixCursor(columns);
            String[] fname =  new String[f2.length];
            for (int i=0; i < f2.length;i++) {
                String name = f2[i].getName();
                // Each row is a bare file or subfolder name, in listFiles order, which
                // java.io.File does not define.
                mc.addRow(new Object[] {name});
            }
            c = mc;
        } else {
            // Any unmatched URI gets a single-row cursor with one "js" column holding
            // JS_CHANGE_EMOJI.
            String[] columns = new String[] {"js"};
            MatrixCursor mc= new MatrixCursor(columns);
            mc.addRow(new Object[] {JS_CHANGE_EMOJI});
            c = mc;
        }
        
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
       
        return 0;
    }

    @Override
    public String getType(Uri uri) {

        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        ParcelFileDescriptor fdesc = null;
        
        // The first segment selects the source (notepad, sdial or scmemo); any other first segment
        // returns null.
        List<String> paths = uri.getPathSegments();     
        if (paths.get(0).equals("notepad")) {
            // getFileStreamPath resolves the name inside the app's files directory, and names
            // whose canonical form lands elsewhere are refused with FileNotFoundException.
            File f = new File(getContext().getFileStreamPath((paths.get(1))).toString());
            if (!isInside(getContext().getFilesDir(), f)) {
                throw new FileNotFoundException();
            }
            fdesc =  ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
         } else if (paths.get(0).equals("sdial")) {
             String SDPath = "";
             String exPath = SDCard.getExternalStoragePath();
             if (SDCard.isExStorage(exPath)) {
                 if (SDCard.isMountExSD()) {
                     SDPath = exPath;
                 } else {
                     SDPath = Global.SD_FILEPATH;
                 }
             } else {
                 SDPath = Global.SD_FILEPATH;
             }
             // Three segments (sdial/thumb/name) open a thumbnail, one segment opens the dial data
             // file, and any other count fails.
             if (paths.size() == 3) {
                 if (paths.get(1).equals("thumb")) {
                     String s_dial_path = SDPath + "/" + "Natar_Browser" + "/speed_dial";
                     String fPath1 = s_dial_path + "/" + paths.get(2);
                     String fPath2 = fPath1 + ".png";
                     File f1 = new File(fPath1);
                     File dialDir = new File(s_dial_path);
                     // Both candidate paths are checked before either is opened, so a name that
                     // leaves the folder fails even if the other form exists.
                     if (!isInside(dialDir, f1) || !isInside(dialDir, new File(fPath2))) {
                         throw new FileNotFoundException();
                     }
                     // The lookup order is the name as given, then the name plus ".png", then the
                     // app-private "sd_" file. For example, thumb "abc" tries speed_dial/abc, then
                     // speed_dial/abc.png, then files/sd_abc. The last open throws
                     // FileNotFoundException if that file is also missing.
                     if ( f1.exists()) {
                         fdesc =  ParcelFileDescriptor.open(f1, ParcelFileDescriptor.MODE_READ_ONLY);
                     } else {
                         File f2 = new File(fPath2);
                         if ( f2.exists()) {
                             fdesc =  ParcelFileDescriptor.open(f2, ParcelFileDescriptor.MODE_READ_ONLY);
                         } else {
                             File f = new File(getContext().getFileStreamPath("sd_"+paths.get(2)).toString());
                             fdesc =  ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
                         }
                     }
                 } else {
                     throw new FileNotFoundException();
                 }
              } else if (paths.size() == 1) {
                  String s_dial_path = SDPath + "/" + "Natar_Browser" + "/speed_dial";
                  String fPath = s_dial_path + "/data.txt";
                  File f = new File(fPath);
                  // Falls back to the app-private sd_data.txt when the external data.txt is
                  // absent.
                  if ( f.exists()) {
                      fdesc =  ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
                  } else {
                      File f2 = new File(getContext().getFileStreamPath("sd_data.txt").toString());
                      fdesc =  ParcelFileDescriptor.open(f2, ParcelFileDescriptor.MODE_READ_ONLY);
                  }
              } else {
                  throw new FileNotFoundException();
              }
         } else if (paths.get(0).equals("scmemo")) {
             String SDPath = "";
             String exPath = SDCard.getExternalStoragePath();
             if (SDCard.isExStorage(exPath)) {
                 if (SDCard.isMountExSD()) {
                     SDPath = exPath;
                 } else {
                     SDPath = Global.SD_FILEPATH;
                 }
             } else {
                 SDPath = Global.SD_FILEPATH;
             }
             // Three segments address folder/file under screen_memo, and two segments a file
             // directly in it. Both forms are checked against the screen_memo root, not against a
             // subfolder.
             if (paths.size() == 3) {
            	String scPath = SDPath + "/" + "Natar_Browser" + "/screen_memo";
                String fPath = scPath + "/" + paths.get(1) + "/" + paths.get(2);
                File f = new File(fPath);
                if (!isInside(new File(scPath), f)) {
                    throw new FileNotFoundException();
                }
                fdesc =  ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
             } else if (paths.size() == 2) {
                 String scPath = SDPath + "/" + "Natar_Browser" + "/screen_memo";
                 String fPath = scPath + "/" + paths.get(1);
                 File f = new File(fPath);
                 if (!isInside(new File(scPath), f)) {
                     throw new FileNotFoundException();
                 }
                 fdesc =  ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
             } else {
                 // Any other count, including a bare scmemo, opens screen_memo/data.txt; no caller
                 // text is part of this path.
                 String scPath = SDPath + "/" + "Natar_Browser" + "/screen_memo";
                 String fPath = scPath + "/data.txt";
                 File f = new File(fPath);
                 fdesc =  ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
                }
         }
        
        // Still null when the first segment matched none of the three sources.
        return fdesc;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. Adding the
     * separator stops a sibling such as screen_memo2 from counting as inside screen_memo. An
     * IOException while resolving counts as outside.
     */
    private static boolean isInside(File base, File f) {
        try {
            String basePath = base.getCanonicalPath();
            String target = f.getCanonicalPath();
            return target.equals(basePath) || target.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
