/*
 * Gives static access to a list of domains stored in the database managed by DomainHelper, through
 * one helper and one database handle shared by all callers. initDomainHelper prepares the database
 * file, then closes and clears the helper. setDomainHelper or domainOpen must run before
 * getDomains, insertDomain or deleteDomain, because those use db directly, and domainClose
 * releases both fields. Every row this class writes, reads or deletes has type 0.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;

public class DomainDB {
    /**
     * Null after initDomainHelper and after domainClose, until setDomainHelper or domainOpen sets
     * it again.
     */
    public static DomainHelper dbh;             // domain
    public static SQLiteDatabase db = null;     // domain

    //--------------------------------------------------------------------------
    // domain
    //--------------------------------------------------------------------------

    /**
     * init domain
     *
     * @param context
     */
    public static void initDomainHelper(Context context) {
        dbh = new DomainHelper(context);
        /* データベースをコピー */
        try {
            dbh.createEmptyDataBase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dbh.close();
        dbh = null;
    }

    /**
     * Set Domain Helper
     *
     * @param context
     */
    public static void setDomainHelper(Context context) {
        // The handle comes from getReadableDatabase, and insertDomain and deleteDomain write
        // through this same handle.
        dbh = new DomainHelper(context);
        db = dbh.getReadableDatabase();
    }

    /**
     * Domain Open
     *
     * @param context
     */
    public static void domainOpen(Context context) {
        // Reuses an existing helper and only refreshes the handle, so calling it again does not
        // build a second helper.
        if (dbh == null) {
            /* help */
            dbh = new DomainHelper(context);
            db = dbh.getReadableDatabase();
        } else {
            db = dbh.getReadableDatabase();
        }
    }

    public static void domainClose() {
        try {
            if (db != null) {
                db.close();
                db = null;
            }
            if (dbh != null) {
                dbh.close();
                dbh = null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * get domains (type = 0)
     *
     * @return
     */
    public static ArrayList<String> getDomains() {
        String sql = "SELECT * FROM t_domains WHERE type = 0";
        // There is no exception handling here, so calling this while db is null throws to the
        // caller, unlike the write methods.
        Cursor c = db.rawQuery(sql, null);

        ArrayList<String> list = new ArrayList<String>();
        String domain;

        c.moveToFirst();
        for (int i = 0, imax = c.getCount(); i < imax; i++) {
            // Takes the third column of SELECT * as the domain and skips rows where it is null.
            int col = 2;
            domain = c.getString(col++);
            if (domain != null) {
                list.add(domain);
            }
            c.moveToNext();
        }
        c.close();

        return list;
    }

    /**
     * insert domain
     *
     * @param domain
     */
    public static void insertDomain(String domain) {
        try {
            SQLiteStatement stmt = db.compileStatement("insert into t_domains(type, domain) values(?, ?);");
            int index = 1;
            stmt.bindString(index++, "0");
            stmt.bindString(index++, domain);
            stmt.executeInsert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delete domain
     */
    public static void deleteDomain() {
        // Removes every type 0 row, which is every row insertDomain has added; rows of other types
        // stay.
        String sql = "DELETE FROM t_domains WHERE type = 0";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
