/*
 * Reads and writes rows of a decoration-image table in the database that DecoImgHelper prepares
 * from its asset copy. The table name is a static field, so choosing t_decoemoji or t_decoimg on
 * one instance switches it for every instance. Each query method opens the database through the
 * helper, runs one statement and closes it in finally, so the db field only holds the most recent
 * handle. Rows are ordered by a sort column: an insert with sortSet shifts later rows up, and
 * deleteDecoImg followed by resetSort closes the gap. Errors are caught and printed, and the
 * methods then return 0, "", false, null, an empty list or a false result.
 */
package jp.selvania.co.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.natar.DecoImgDto;
import jp.selvania.co.natar.util.Logger;

/**
 * decoemoji
 ** decoimg
 */
public class DecoImgDB {
    /* 定数 */
    public static final int DECOIMG_MAX_NUM = 100;      /* decoimg */
    /**
     * getDecoMax returns this limit for every table name other than t_decoimg, including the
     * default t_decoemoji.
     */
    public static final int DECOSTR_MAX_NUM = 200;      /* decoemoji */

    /* 使用テーブル */
    public static String table = "t_decoemoji";

    /**
     * Helper is created in the constructor, cleared by close and recreated by open.
     */
    private DecoImgHelper dbh = null;
    private SQLiteDatabase db = null;

    /**
     * createEmptyDataBase copies the asset database when the file is missing or has no usable
     * t_decoemoji table. An IOException is only printed, so the object is still built.
     */
    public DecoImgDB(Context context) {
        /* help */
        dbh = new DecoImgHelper(context);

        /* データベースをコピー */
        try {
            dbh.createEmptyDataBase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * デコレーション数
     * Set decoemoji/decoimg
     *
     * @return
     */
    public int getDecoMax() {
        int ret = 0;
        // Example: after setUsedTable("t_decoimg") this returns 100; for any other name it returns
        // 200.
        if (table.equals("t_decoimg")) {
            ret = DECOIMG_MAX_NUM;
        } else {
            ret = DECOSTR_MAX_NUM;
        }
        return ret;
    }

    /**
     * 初期コピー
     */
    public void initCopy() {
        // Prepares the database the same way as the constructor and then closes the helper. dbh
        // stays set afterwards.
        try {
            dbh.createEmptyDataBase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        dbh.close();
    }

    /**
     * Only creates a helper when close has cleared it; it does not open the database, because each
     * query opens its own handle.
     */
    public void open(Context context) {
        if (this.dbh == null) {
            /* help */
            this.dbh = new DecoImgHelper(context);
        }
    }

    public void close() {
        try {
            if (this.db != null) {
                this.db.close();
                this.db = null;
            }
            if (this.dbh != null) {
                this.dbh.close();
                this.dbh = null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * テーブルを設定
     * Set Table
     *
     * @param setTable
     */
    public void setUsedTable(String setTable) {
        // Static, so the change reaches every instance. The name is put straight into the SQL text
        // of every query.
        table = setTable;
    }

    /**
     * count
     *
     * @return
     */
    public int getCount() {
        int count = 0;

        Cursor cursor = null;
        try {
            db = dbh.getReadableDatabase();

            String sql = "SELECT count(id) FROM " + table;
            cursor = db.rawQuery(sql, null);
            // count(id) always yields one row, so an empty table gives 0 rather than an exception.
            cursor.moveToFirst();

            count = cursor.getInt(0);
        } catch (Exception e) {
            Logger.d("DEBUG getCount e:" + e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (SQLException sq) {
            }
        }
        return count;
    }

    /**
     * urlを取得
     * get url by sort number specified
     *
     * @param sort sort number
     * @return column url
     */
    public String getUrl(int sort) {
        String url = "";

        Cursor cursor = null;
        try {
            db = dbh.getReadableDatabase();
            String sql = "SELECT url FROM " + table + " WHERE sort = ?";
            String[] args = {
                    String.valueOf(sort),
            };
            cursor = db.rawQuery(sql, args);
            cursor.moveToFirst();

            // When no row has this sort, getString throws on the empty cursor; the exception is
            // caught and "" is returned. With several matches the first row wins.
            url = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (SQLException sq) {
            }
        }
        return url;
    }

    /**
     * 画像の存在チェック
     *
     * @param size
     * @param hash
     * @return
     */
    public boolean isExistImg(int size, String hash) {
        boolean ret = false;

        Cursor cursor = null;
        try {
            db = dbh.getReadableDatabase();

            String sql = "SELECT id FROM " + table + " WHERE size = ? AND hash = ?";
            String[] args = {
                    String.valueOf(size),
                    hash,
            };

            cursor = db.rawQuery(sql, args);

            // True when at least one row has both this size and this hash.
            if (cursor.moveToFirst()) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (SQLException sq) {
            }
        }
        return ret;
    }

    /**
     * 画像データを取得
     *
     * @return
     */
    public byte[] getImgData(String url) {
        byte[] data = null;

        Cursor cursor = null;
        try {
            db = dbh.getReadableDatabase();

            String sql = "SELECT imgData FROM " + table + " WHERE url = ?";
            String[] args = {
                    url,
            };

            cursor = db.rawQuery(sql, args);
            cursor.moveToFirst();

            // No row for this url leaves data as null.
            if (cursor.getCount() > 0) {
                data = cursor.getBlob(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (SQLException sq) {
            }
        }
        return data;
    }

    /**
     * 画像データを取得
     *
     * @return
     */
    public byte[] getImgData(int sort) {
        byte[] data = null;

        Cursor cursor = null;
        try {
            db = dbh.getReadableDatabase();

            String sql = "SELECT imgData FROM " + table + " WHERE sort = ?";
            String[] args = {
                    String.valueOf(sort),
            };

            cursor = db.rawQuery(sql, args);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                data = cursor.getBlob(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (SQLException sq) {
            }
        }

        return data;
    }

    public List<DecoImgDto> getImageDataAll() {
        List<DecoImgDto> list = new ArrayList<DecoImgDto>();

        Cursor cursor = null;
        try {
            db = dbh.getReadableDatabase();
            String sql = "SELECT * FROM " + table + " ORDER BY sort";
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();

            // The loop is bounded by getCount rather than by the result of moveToNext.
            for (int i = 0, imax = cursor.getCount(); i < imax; i++) {
                int col = 0;
                DecoImgDto dto = new DecoImgDto();
                // Reads by position from SELECT *, so the table must have its columns in the order
                // id, url, imgData, size, hash, sort, and then a timestamp that is stored in
                // modifed.
                dto.id = cursor.getInt(col++);
                dto.url = cursor.getString(col++);
                dto.imgData = cursor.getBlob(col++);
                dto.size = cursor.getInt(col++);
                dto.hash = cursor.getString(col++);
                dto.sort = cursor.getInt(col++);
                dto.modifed = cursor.getString(col++);
                list.add(dto);

                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (SQLException sq) {
            }
        }
        return list;
    }

    /**
     * insert decoimg
     * INSERT INTO t_decoemoji (url, imgData, size, hash, sort, created)
     * VALUES ('', 'data:image/gif;base64,R0lGODlherST2Zdhdhashash8mFiIvv', 9999, 'hashhashhash', 0, current_timestamp);
     *
     * @param dto
     */
    public boolean insertDecoImg(DecoImgDto dto, boolean sortSet) {
        boolean ret = true;

        try {
            db = dbh.getWritableDatabase();
            db.beginTransaction();

            String sql = "";
            // Example: sorts 0, 1, 2 and dto.sort 1 give rows 1 and 2 the sorts 2 and 3, and the
            // new row then takes sort 1.
            if (sortSet) {
                // シーケンスを1つ上げる
                sql = "UPDATE " + table + " SET sort = sort + 1 Where sort >= ?";
                SQLiteStatement stmt = db.compileStatement(sql);
                int index = 1;
                stmt.bindLong(index++, dto.sort);
                stmt.executeInsert();

                // insert
                sql = "INSERT INTO " + table + "(url, imgData, size, hash, sort, created) VALUES (?, ?, ?, ?, ?, current_timestamp);";
            } else {
                // insert
                sql = "INSERT INTO " + table + "(url, imgData, size, hash, sort, created) VALUES (?, ?, ?, ?, (SELECT count(id) FROM " + table + "), current_timestamp);";
            }

            // Without sortSet the sort is the row count before the insert. With three rows at
            // sorts 0 to 2, the new row gets sort 3 and goes to the end.
            SQLiteStatement stmt = db.compileStatement(sql);
            int index = 1;
            stmt.bindString(index++, dto.url);
            stmt.bindBlob(index++, dto.imgData);
            stmt.bindLong(index++, dto.size);
            stmt.bindString(index++, dto.hash);
            // Only the sortSet statement has a fifth placeholder; the other one has four.
            if (sortSet) {
                stmt.bindLong(index++, dto.sort);
            }
            stmt.executeInsert();

            // Commits the shift and the insert together. On an exception neither is kept, and the
            // method returns false.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            try {
                if (db != null) {
                    db.close();
                }
            } catch (SQLException sq) {
            }
        }

        return ret;
    }

    /**
     * delete decoimg
     *
     * @param sort
     */
    public void deleteDecoImg(int sort) {
        try {
            db = dbh.getWritableDatabase();
            // Deleting leaves a hole in the sort sequence until resetSort is called with the same
            // number.
            String sql = "DELETE FROM " + table + " WHERE sort = ?";

            SQLiteStatement stmt = db.compileStatement(sql);
            int index = 1;
            stmt.bindLong(index++, sort);
            stmt.executeInsert();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (SQLException sq) {
            }
        }
    }

    /**
     * RESET SORT NUMBER
     * DELETEしたsortの次からシーケンスをすべて1つ下げる
     *
     * @param sort DELETE SORT NUMBER
     */
    public void resetSort(int sort) {
        try {
            db = dbh.getWritableDatabase();

            // Example: after sort 2 is deleted from 0 to 4, rows 3 and 4 become 2 and 3, so sorts
            // run from 0 again with no gap.
            String sql = "Update " + table + " Set sort = sort - 1 Where sort > ?";
            SQLiteStatement stmt = db.compileStatement(sql);
            int index = 1;
            stmt.bindLong(index++, sort);
            stmt.executeInsert();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (SQLException sq) {
            }
        }
    }

}
