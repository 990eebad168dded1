/*
 * Copies bookmarks, kaomoji and speed dials from an older store into the current app's stores.
 * importBookMark opens BMDatabase, reads every t_bookmarks row and groups the rows under root
 * folders. It then clears the bookmark provider and reinserts each root folder, followed by its
 * children re-parented to the folder's newly issued id. importKaomoji reads t_kaomojis through
 * KaoMojiHelper, inverts the type flag and bulk-inserts the rows into the destination KaoMojiDB.
 * importSpeedDial parses a delimited text stream from a content URI, removes existing speed dials
 * except three fixed URLs, and appends the parsed entries after the highest sort value reported by
 * getSpeedDialCount.
 */
package jp.selvania.co.natar.util;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.db.KaoMojiDB;
import jp.selvania.co.db.KaoMojiHelper;
import jp.fentario.hd.db.FentarioContentProvider;

/**
 * fentario2からデータを取り込むクラス
 */

public class Fentario2Import {


	/**
	 * ブックマークデータインポート内部クラス
	 */
	public static class BookMarkData {
		/** id */
		int id;
		/** type 0 フォルダ 1 ブックマーク */
		int type;
		/** parent 親　ルートだったら0*/
		int parent;
		/** title */
		String title;
		/** url*/
		String url;
		/** sort順*/
		int sort;
		/** タイムスタンプ*/
		String time;
		/** 修正日付*/
		String modified;
		/** ファビコンのデータ*/
		byte[] favicon_data;
	}

	/**
	 * ブックマークデータインポートメソッド
	 * @param context コンテキスト
	 */
	public static void importBookMark(Context context)
	{
		//既存のDBを開く
		BMDatabase.bmOpen(context);

		//最初のフォルダの先頭にNatorHDのブックマークを追加するため
		//そのフォルダのIDを保持する
		int first_folder_id=-1;

		//現在ルートにあるフォルダのIDをまず取得する
		String sql = "SELECT id FROM t_bookmarks WHERE parent = 0 limit 1";
		// Picks the id of one root row, whatever its type; with no ORDER BY, SQLite decides which
		// root row comes first.
		Cursor folderCursor = BMDatabase.db.rawQuery(sql, null);
		if (folderCursor != null && folderCursor.moveToFirst()) {
			// first_folder_id stays -1 when the root holds no rows. Then nothing is shifted and no
			// FentarioHD entry is added.
			first_folder_id=	folderCursor.getInt(folderCursor.getColumnIndex("id"));
		}
		folderCursor.close();

        //既存のデータからデータを取得する
        Cursor cursor = BMDatabase.db.query(
    		"t_bookmarks",
            new String[] {"id",
        		"type",
        		"parent",
        		"title",
        		"url",
        		"sort",
       			"time",
        		"modified",
        		"favicon_data"
            }, null, null, "", "", "");

		//挿入先のDBを開く
		ContentProviderClient client = context.getContentResolver()
    			.acquireContentProviderClient(FentarioContentProvider.BOOKMARK_CONTENT_URI);

		//フォルダーリストを作成
		ArrayList<BookMarkData> bookMarkFolders = new ArrayList<BookMarkData>();

		//フォルダー項目を除去したブックマークリストを作成
		Map<Integer,ArrayList<BookMarkData>> datas = new HashMap<Integer, ArrayList<BookMarkData>>();

		BookMarkData data;
		// Each row becomes a BookMarkData. Rows with parent 0 go to bookMarkFolders in cursor
		// order, and every other row is appended to the list in datas keyed by its parent id, so
		// each folder's list keeps cursor order.
		if (cursor != null && cursor.moveToFirst()) {
			do {
                data = new BookMarkData();

                data.id = cursor.getInt(cursor.getColumnIndex("id"));
                data.type = cursor.getInt(cursor.getColumnIndex("type"));
                data.parent = cursor.getInt(cursor.getColumnIndex("parent"));
                data.title = cursor.getString(cursor.getColumnIndex("title"));
                data.url = cursor.getString(cursor.getColumnIndex("url"));
                //最初のフォルダ内のブックマークは先頭を空けるため順番をずらす
                if(first_folder_id != -1 && first_folder_id != 0 && data.parent==first_folder_id)
                {
                	// Example: if first_folder_id is 5, a child of folder 5 stored with sort 0
                	// gets sort 1 and one with sort 3 gets 4, leaving sort 0 for the FentarioHD
                	// entry added below.
                	data.sort = cursor.getInt(cursor.getColumnIndex("sort"))+1;
                }else{
                    data.sort = cursor.getInt(cursor.getColumnIndex("sort"));
                }
                data.time = cursor.getString(cursor.getColumnIndex("time"));
                data.modified = cursor.getString(cursor.getColumnIndex("modified"));
                data.favicon_data= cursor.getBlob(cursor.getColumnIndex("favicon_data"));

                if(data.parent == 0)
                {
                	//ルートにあるフォルダーはフォルダーリストに保存
                	bookMarkFolders.add(data);
                }else{

	                //すでにデータにidがあるか
	                if(datas.containsKey(data.parent))
	                {
		                ArrayList<BookMarkData> bookMarkDatas = datas.get(data.parent);
	                	bookMarkDatas.add(data);
	                }else{
	                	ArrayList<BookMarkData> bookMarkDatas = new ArrayList<BookMarkData>();
	                	bookMarkDatas.add(data);
	                	datas.put(data.parent, bookMarkDatas);
	                }
                }
            } while (cursor.moveToNext());

        }
		//ブックマークを持つフォルダー数

		Logger.d(String.valueOf(datas.size()));

		if(cursor!=null)
		{
			cursor.close();
		}


		//最初のフォルダの先頭にNatorHDのブックマークを追加する
		if(first_folder_id != -1 && first_folder_id != 0)
		{
			//追加するブックマークのデータを作成
			data = new BookMarkData();
			// This entry exists only in memory; its id is never written, because child inserts
			// take only title, url, sort and favicon_data from each BookMarkData.
			data.id = -1;
			data.type = 1;
			data.parent = first_folder_id;
			data.title = "FentarioHD";
			data.url = "http://app-home.example/";
			data.sort = 0;
			long now = System.currentTimeMillis();
			data.time = String.valueOf(now);
			data.modified = String.valueOf(now);
			data.favicon_data = null;

            //すでにデータにidがあるか
            if(datas.containsKey(data.parent))
            {
            	ArrayList<BookMarkData> bookMarkDatas = datas.get(first_folder_id);
            	// Index 0 places it ahead of the shifted children, matching its sort 0.
            	bookMarkDatas.add(0,data);
            }else{
            	ArrayList<BookMarkData> bookMarkDatas = new ArrayList<BookMarkData>();
            	bookMarkDatas.add(data);
            	datas.put(first_folder_id, bookMarkDatas);
            }
		}



		try{

			client.query(FentarioContentProvider.BOOKMARK_CONTENT_URI, null, null, null, null);
			//DBのレコードをすべて削除
			client.delete(FentarioContentProvider.BOOKMARK_CONTENT_URI, null, null);

			BookMarkData folder;

			// Only root rows are written here, each as type 0 with parent 0 whatever type was
			// read. Rows whose parent is not a root row stay in datas and are not inserted by this
			// loop.
			for(int i=0;i<bookMarkFolders.size();i++)
			{
				//フォルダーを保存
				folder = bookMarkFolders.get(i);
				long now = System.currentTimeMillis();
				ContentValues initialValues = new ContentValues();
				initialValues.put("type", 0);
				initialValues.put("parent", 0);
				initialValues.put("title", folder.title);
				initialValues.put("url", folder.url);
				initialValues.put("open", 0);
				initialValues.put("sort", folder.sort);
				// time and modified take the import time; the source timestamps read into the
				// BookMarkData are not written.
				initialValues.put("time", now);
				initialValues.put("modified", now);
				initialValues.put("favicon_data", folder.favicon_data);
		        Uri idUri = client.insert(FentarioContentProvider.BOOKMARK_CONTENT_URI,initialValues);

		        // The provider's new row id becomes the parent of this folder's children; the old
		        // folder.id serves only as the key to find them in datas.
		        int id = (int)ContentUris.parseId(idUri);

	            //すでにデータにidがあるか
	            if(datas.containsKey(folder.id))
	            {
	                // Example: old folder 5 inserted as row 12 has its children written with
	                // parent 12 in list order, FentarioHD first when 5 was the chosen root id.
	                ArrayList<BookMarkData> bookMarkDatas = datas.get(folder.id);

	                for(int j=0;j<bookMarkDatas.size();j++)
	                {
		                //ブックマークを保存
		    			long now2 = System.currentTimeMillis();
		    			BookMarkData bookmark = bookMarkDatas.get(j);
		    			ContentValues initialValues2 = new ContentValues();
		    			initialValues2.put("type", 1);
		    			initialValues2.put("parent", id);
		    			initialValues2.put("title", bookmark.title);
		    			initialValues2.put("url", bookmark.url);
		    			initialValues2.put("open", 0);
		    			initialValues2.put("sort", bookmark.sort);
		    			initialValues2.put("time", now2);
		    			initialValues2.put("modified", now2);
		    			initialValues2.put("favicon_data", bookmark.favicon_data);
		    			client.insert(FentarioContentProvider.BOOKMARK_CONTENT_URI,initialValues2);

	                }
	            }
			}
		} catch (RemoteException e) {
			// A RemoteException stops the import at the row it hit; the earlier delete and any
			// rows already inserted remain.
			e.printStackTrace();
		}finally {
	        // The client is released on every path out of the try, including after an exception.
	        if (client != null) {
	            client.release();
	        }
		}
	}




	/**
	 * デコデータインポート内部クラス
	 */
	public static class DecoData {
		/** id */
		int id;
		/** ハッシュ */
		String hash;
		/** url*/
		String url;
		/** 修正日付*/
		String modified;
		/** 画像のデータ*/
		byte[] imgData;
		/** ソート*/
		int sort;
		/** size*/
		int size;
		/** 作成日付*/
		String created;
	}

	/**
	 * 顔文字データインポートメソッド
	 * @param context コンテキスト
	 */
	public static void importKaomoji(Context context)
	{
		//既存のDBを開く
		KaoMojiDB kaoMojiDB = new KaoMojiDB(context);
		// A KaoMojiDB is constructed and closed at once; the rows are then read through a separate
		// KaoMojiHelper connection.
		kaoMojiDB.close();

		KaoMojiHelper mDatabaseHelper = new KaoMojiHelper(context);
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        //既存のデータからデータを取得する
        Cursor cursor = db.query(
    		"t_kaomojis",
            new String[] {"id",
        		"type",
        		"parent",
       			"kaomoji",
        		"sort",
        		"modified",
            }, null, null, "", "", "");


		//顔文字のリスト
		ArrayList<jp.fentario.hd.db.KaoMojiDB.KaoMojiDto> kaoMojiDatas = new ArrayList<jp.fentario.hd.db.KaoMojiDB.KaoMojiDto>();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Rows become DTOs of the destination jp.fentario.hd.db.KaoMojiDB, which shares
				// its simple name with the imported jp.selvania.co.db.KaoMojiDB.
				jp.fentario.hd.db.KaoMojiDB.KaoMojiDto data = new jp.fentario.hd.db.KaoMojiDB.KaoMojiDto();

                data.id = cursor.getInt(cursor.getColumnIndex("id"));
                // The type flag is inverted: source 0 becomes 1, and any other source value, such
                // as 1 or 2, becomes 0.
                if(cursor.getInt(cursor.getColumnIndex("type"))==0)
                {
                	data.type=1;
                }else{
                	data.type = 0;
                }

                data.parent = cursor.getInt(cursor.getColumnIndex("parent"));
                data.kaomoji = cursor.getString(cursor.getColumnIndex("kaomoji"));
                data.sort = cursor.getInt(cursor.getColumnIndex("sort"));
                data.modified = cursor.getString(cursor.getColumnIndex("modified"));

                kaoMojiDatas.add(data);

            } while (cursor.moveToNext());

        }

		//データ件数
		Logger.d(String.valueOf(kaoMojiDatas.size()));

		if(cursor!=null)
		{
			cursor.close();
		}

		// The source database is closed before the destination is opened, so this method does not
		// hold both open at once.
		if(db!=null)
		{
			db.close();
		}

		//データがあれば値を挿入する
		if(kaoMojiDatas.size() != 0)
		{
			// The destination is opened and written only for a non-empty list; with no source rows
			// it is left untouched.
			jp.fentario.hd.db.KaoMojiDB kaomoji = new jp.fentario.hd.db.KaoMojiDB(context);
			kaomoji.open(context);
			kaomoji.insertDatas(kaoMojiDatas);
			kaomoji.close();
		}
		kaoMojiDatas.clear();
	}

	/**
	 * スピードダイアルデータインポートデータ内部クラス
	 */
	public static class SpeedDialData
	{
		int id;
		String url;
		String title;
		String newFileName;
		long now;
	}


	/**
	 * スピードダイアルデータインポートメソッド
	 * @param context コンテキスト
	 */
	public static void importSpeedDial(Context context)
	{
		// Field delimiter for each exported line; String.split treats it as a regex, but it holds
		// no metacharacters and so matches literally.
		String key = "/ or /";

		//エクスポート元のスピードダイアルのURI
		Uri textUri = Uri.parse( "content://jp.selvania.co.natarexport/sdial/");

		// A FileNotFoundException from openInputStream skips the whole import and only logs, so no
		// existing speed dial is deleted.
		try {
			InputStream in = context.getContentResolver().openInputStream(textUri);

			if(in != null)
			{
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if(reader != null)
				{
					String str;
					//スピードダイアルのリスト
					ArrayList<SpeedDialData> speedDialData = new ArrayList<SpeedDialData>();
					try {

						while((str = reader.readLine()) != null)
						{

							//スピードダイアルを１行づつ読み込み
					        //「/ or /」で区切られた3項目になっているかチェック
					        String[] datas = str.split(key);

					        if(datas.length==3)
					        {

								//IDかどうかチェック
						        try{
						        	Integer.parseInt(datas[0]);
						        }catch(NumberFormatException e){
						        	continue;
						        }

						        // Title and url are cut from the original line at the delimiter
						        // positions instead of being taken from the split array; the
						        // numeric first field is checked but not stored.
						        int index = str.indexOf(key);
						        int index2 = str.indexOf(key,index+key.length());

						        SpeedDialData data = new SpeedDialData();
						        data.title = str.substring(index+key.length(), index2);
						        data.url = str.substring(index2+key.length(), str.length());
						        speedDialData.add(data);
					        }

						}

						// Existing speed dials are removed only when at least one line was parsed,
						// so an empty or malformed export leaves them in place.
						if(speedDialData.size() != 0)
						{

							Cursor c = context.getContentResolver().query(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, new String[]{"_id","url"}, null, null, null);
							c.moveToFirst();

							int cnt = c.getCount();
							long[] speedDialId = new long[cnt];

							String url="";
							for(int i=0;i<cnt;i++)
							{
								// Rows whose url is one of the three fixed entries leave their
								// slot at the array default of 0; every other row records its _id
								// from column 0.
								url = c.getString(c.getColumnIndex("url"));
								//固定のスピードダイアルは削除しない
								if(!"http://app-home.example/".equals(url) && !"fentario://qrreader".equals(url) && !"fentario://trendword".equals(url)){
									//ユニークIDを保存する
									speedDialId[i]=c.getLong(0);
								}
								c.moveToNext();
							}

							//保存したIDのスピードダイアルを削除する
							for(int i=0;i<cnt;i++)
							{
								Uri deleteuri = ContentUris.withAppendedId(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, speedDialId[i]);
								context.getContentResolver().delete(deleteuri, null, null);
							}

							//リストに保存されたスピードダイアルデータを保存する
							for(int i=0;i<speedDialData.size();i++)
							{
								long now = System.currentTimeMillis();

								//sortを取得して+1をしておく
								int sort = getSpeedDialCount(context, -1);
								ContentValues initialValues = new ContentValues();
								initialValues.put("type", 1);
								initialValues.put("parent", -1);
								initialValues.put("name", speedDialData.get(i).title);
								initialValues.put("url", speedDialData.get(i).url);
								initialValues.put("open", 0);
								initialValues.put("sort", sort + 1);
								initialValues.put("icon_modified", now);
								initialValues.put("created", now);
								initialValues.put("modified", now);
								// Rows are inserted with type 1 and parent -1, the same filter
								// getSpeedDialCount uses, so each insert raises the next maximum.
								context.getContentResolver().insert(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, initialValues);
							}

						}

					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						//リーダーを閉じる
						if(reader != null)
						{
							try {
								// Closing the BufferedReader also closes the wrapped input stream.
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}

		} catch (FileNotFoundException e) {
			Log.d("ContentObserver ", "スピードダイアルファイルなし");
		}
	}


	/**
	 * スピードダイアルのsort最大値取得メソッド
	 * @param context コンテキスト
	 * @param parent 親ID ルートはすべて-1
	 * @return sortの最大値。取得できない場合は-1
	 */
	public static int getSpeedDialCount(Context context , int parent)
	{
	    Cursor cursor = null;
	    // Stays -1 only when the query returns a null cursor or one with no row; otherwise it is
	    // the MAX(sort) of type 1 rows under parent, not a count.
	    int count = -1;
	    try {
	    	cursor =context.getContentResolver().query(
	    			FentarioContentProvider.SPEEDDIAL_CONTENT_URI,
					new String[]{"MAX(sort) AS count"},
					"type = ? AND parent = ?",
					new String[]{Integer.toString(1), Integer.toString(parent)},
					null);

	        if(cursor != null && cursor.moveToFirst()) {
	            count = cursor.getInt(0);
	        }

	    } finally {
	        if(cursor != null) {
	            cursor.close();
	        }
	    }
	    return count;
	}


	/**
	 * スクリーンメモデータインポート内部クラス
	 */
	public static class ScreenMemoData {
		/** id */
		int id;
		/** タイトル */
		String title;
		/** ファイル名*/
		String newFileName;
		/** now*/
		long now;
		/** 保存先フォルダ*/
		String saveFolder;
	}

	/** スクリーンメモファイル名リスト */
	private static final String[] NOTE_FILE_NAME = {
		"memo0.txt",
		"memo1.txt",
		"memo2.txt",
		"memo3.txt",
		"memo4.txt",
		"memo5.txt",
		"memo6.txt",
		"memo7.txt",
		"memo8.txt",
		"memo9.txt"
	};

}
