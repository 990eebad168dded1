/*
 * Each nested interface names one table through DBNAME plus its columns, and inherits the _id key
 * from BaseColumns. The int constants are the values stored in the type and parent columns.
 */
package jp.fentario.hd.db;

/**
 * Table and column names shared by the helper and its callers. The schema built in
 * FentarioDatabaseHelper.onCreate must stay in step with these.
 */
public interface TableColumns {

	public interface BaseColumns{
		/**
		 * Declared as the INTEGER PRIMARY KEY of every table the helper creates.
		 */
		String _ID = "_id";
    }

    public interface Bookmark extends BaseColumns{
  		String DBNAME			= "t_bookmarks";

		String TYPE 			= "type";			// ブックマークか、フォルダか

		/**
		 * Also the schema default for TYPE, so a row inserted without a type is a folder.
		 */
		public static final int TYPE_FOLDER		= 0;
		public static final int TYPE_BOOKMARK	= 1;

		String PARENT 			= "parent";			// 親フォルダID
		
		/**
		 * PARENT value for top-level rows; the version-3 upgrade skips this value when renumbering
		 * SORT.
		 */
		public static final int ID_ROOT_FOLDER	= -1;
		
		String TITLE 			= "title";			// フォルダ或いはブックマークのタイトル
		String URL 				= "url";			// URL
		/**
		 * An INTEGER column in t_bookmarks; the BLOB column is FAVICON_DATA below.
		 */
		String FAVICON			= "favicon";		// favicon
		String OPEN				= "open";			// 開閉状態
		String SORT				= "sort";			// 並び順
		String TIME				= "time";			// 作成時間
		String MODIFIED			= "modified";		// 修正時間
		String FAVICON_DATA		= "favicon_data";	// favicon
    }

    public interface BootPw extends BaseColumns{
		String DBNAME			= "t_boot_pw";
		String PW 				= "pw";
		String MODIFIED			= "modified";
    }

    public interface History extends BaseColumns{
    		String DBNAME		= "history";

    		String TAB			= "tab";
    		String TITLE		= "title";
    		String URL			= "url";
    		/**
    		 * Unlike Bookmark.FAVICON, this is a BLOB column.
    		 */
    		String FAVICON		= "favicon";
    		String CREATED		= "created";
    		String MODIFIED		= "modified";
    }

    public interface SearchWord extends BaseColumns{
		String DBNAME			= "t_search_word";
 
		String WORD				= "word";
		String CREATED			= "created";
    }
    public interface SearchUrl extends BaseColumns{
		String DBNAME			= "t_search_url";

		String URL				= "url";
		String CREATED			= "created";
    }
    public interface ScreenMemo extends BaseColumns{
		String DBNAME		= "screenmemo";

		String SAVETYPE		= "savetype";
		String NAME			= "name";
		String URL			= "url";
		String DATA			= "data";
		String CREATED		= "created";
		String MODIFIED		= "modified";


    }
	public interface SpeedDial extends BaseColumns{
		String DBNAME			= "speeddial";

		String TYPE 			= "type";			// ブックマークか、フォルダか
		/**
		 * TYPE_FOLDER is the schema default for this table's TYPE column too.
		 */
		public static final int TYPE_FOLDER		= 0;	// 0:フォルダ
		public static final int TYPE_BOOKMARK	= 1;	// 1:ブックマーク

		String PARENT 			= "parent";			// 親フォルダID
		/**
		 * All three seeded speed-dial rows use this as their parent.
		 */
		public static final int ID_ROOT		 	= -1;	// 親フォルダID

		String NAME 			= "name";			// フォルダ或いはブックマークのタイトル
		String URL 				= "url";			// URL
		String DATA 			= "data";
		String OPEN				= "open";			// 開閉状態
		String SORT				= "sort";			// 並び順
		
		String CREATED			= "created";
		String MODIFIED			= "modified";			// 修正時間

		String ICON_MODIFIED	= "icon_modified";	// アイコンの更新時間
	}

	/**
	 * Its _id is declared without AUTOINCREMENT, unlike the other tables.
	 */
	public interface TabInfoRecovery extends BaseColumns {
		String DBNAME = "tab_info_recovery";

		String TITLE = "title";
		String URL = "url";
		String POSITION = "position";
		
		String CREATED = "created";
		String MODIFIED = "modified";
	}
}
