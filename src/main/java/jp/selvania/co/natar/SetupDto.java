/*
 * Defines integer ids for settings groups, setting items and row kinds, plus the static table
 * items. The table lists the settings screen as captioned groups of SetupItemDto rows. Each row
 * pairs an item id with a row kind, a label and, for some rows, a second string. The table's
 * order, not the numeric id order, decides the order of the rows.
 */
package jp.selvania.co.natar;

public class SetupDto {
	/**
	 * Seven group values, 0 to 6, the same count as the groups in items.
	 */
	public static final int GROUP_VIEW = 0;
	public static final int GROUP_INIT = 1;
	public static final int GROUP_SPEC = 2;
	public static final int GROUP_DEL = 3;
	public static final int GROUP_ETC = 4;
	public static final int GROUP_APP = 5;
	public static final int GROUP_INFO = 6;

	/**
	 * Each item id from 0 to 32 is assigned to exactly one constant, so the ids act as unique keys
	 * for the settings.
	 */
	public static final int SETUP_WEB_TEXT_SIZE = 0;
	public static final int SETUP_EMOJICHG = 1;
	public static final int SETUP_VIEW_STATUSBAR = 2;
	public static final int SETUP_FIXED_TAB = 3;
	public static final int SETUP_ZOOMCONTROL = 4;
	public static final int SETUP_MENU_FLICKOPEN = 5;
	public static final int SETUP_BUTTONAREA = 6;
	public static final int SETUP_VIEW_FINISH_CONFIRM = 7;

	public static final int SETUP_COOKIE_DELETE = 8;
	public static final int SETUP_FORM_DELETE = 9;
	public static final int SETUP_DELETE_SITE_PASSWORD = 10;

	public static final int SETUP_SORT_BOOKMARK = 13;
	public static final int SETUP_ADD_STD_BOOKMARK = 14;
	/**
	 * Values are not in declaration order here (12 follows 14), so a new id should be checked
	 * against all constants, not only its neighbours.
	 */
	public static final int SETUP_OPEN_BOOKMARK_TAB = 12;
	public static final int SETUP_FLING = 15;
	public static final int SETUP_LONG_PRESS_LINK = 16;
	public static final int SETUP_DOUBLETAP_ZOOM = 17;
	public static final int SETUP_RESTORA = 18;
	public static final int SETUP_BLANK_DEFAULT_PAGE = 19;
	public static final int SETUP_BLANK_NEXT_PAGE = 20;
	public static final int SETUP_FAST_GOBACK = 21;
	public static final int SETUP_TEXTAREA = 22;
	public static final int SETUP_TEXTAREA2 = 30;

	public static final int SETUP_UACHG = 23;
	public static final int SETUP_SEND_BUGREPORT = 11;
	public static final int SETUP_BOOT_PASSWORD = 24;
	public static final int SETUP_DATA_EXPORT = 25;
	public static final int SETUP_DATA_ONLINE_EXPORT = 32;
	public static final int SETUP_HOME_SHORTCUT = 26;
	public static final int SETUP_QR_SHORTCUT = 27;
	public static final int SETUP_SEARCH_SHORTCUT = 28;
	public static final int SETUP_SEARCH_ENGINE = 29;

	public static final int SETUP_VERSION_INFO = 31;

	/**
	 * Row kinds passed as the second SetupItemDto argument; the table uses plain (NON) rows,
	 * checkbox rows and one caption row.
	 */
	public static final int SETUP_INT_NON = 0;
	public static final int SETUP_INT_CHECKBOX = 1;
	public static final int SETUP_INT_LINE = 2;
	public static final int SETUP_INT_CAPTION = 3;
	/**
	 * Equals the largest item id defined, SETUP_DATA_ONLINE_EXPORT's 32.
	 */
	public static final int CUR_MAX_ITEM_ID = 32;
	/**
	 * The groups appear on screen in this order. Labels and second strings containing "%s" are
	 * format patterns rather than final text, and "\n" splits a shortcut label over two lines.
	 * Rows given only three arguments have no second string.
	 */
	public static SetupItemGroupDto[] items = {
		new SetupItemGroupDto("ブラウザ表示設定",new SetupItemDto[] {
			new SetupItemDto(SETUP_VIEW_STATUSBAR,SETUP_INT_CHECKBOX,"上部ステータスバーを表示する"),
			new SetupItemDto(SETUP_BUTTONAREA,SETUP_INT_CHECKBOX,"下部メニューバーを表示する"),
			new SetupItemDto(SETUP_FIXED_TAB,SETUP_INT_CHECKBOX,"タブを上部に固定表示する"),
			new SetupItemDto(SETUP_ZOOMCONTROL,SETUP_INT_CHECKBOX,"ズームコントロールを表示する"),
			new SetupItemDto(SETUP_MENU_FLICKOPEN,SETUP_INT_CHECKBOX,"画面下部からフリックでメニュー表示"),
			new SetupItemDto(SETUP_WEB_TEXT_SIZE,SETUP_INT_NON,"テキストサイズを変更","(%s)"),
			new SetupItemDto(SETUP_EMOJICHG,SETUP_INT_CHECKBOX,"絵文字変換表示を有効にする"),
			new SetupItemDto(SETUP_VIEW_FINISH_CONFIRM,SETUP_INT_CHECKBOX,"終了確認ダイアログを表示する"),
		}),
		new SetupItemGroupDto("初期画面の設定",new SetupItemDto[] {
			new SetupItemDto(SETUP_BLANK_DEFAULT_PAGE,SETUP_INT_NON,"初期blank画面の設定","(%s)"),
			new SetupItemDto(SETUP_BLANK_NEXT_PAGE,SETUP_INT_NON,"追加タブ画面の設定","(%s)"),
			new SetupItemDto(SETUP_OPEN_BOOKMARK_TAB,SETUP_INT_CHECKBOX,"ブックマークを別タブで開く"),
		}),
		new SetupItemGroupDto("ブラウザ機能設定",new SetupItemDto[] {
			new SetupItemDto(SETUP_FAST_GOBACK,SETUP_INT_CHECKBOX,"高速バックを有効にする"),
			new SetupItemDto(SETUP_TEXTAREA2,SETUP_INT_NON,"テキストエリアの拡大","(%s)"),
			new SetupItemDto(SETUP_FLING,SETUP_INT_CHECKBOX,"横フックによるブラウザバックおよび進むを有効にする"),
			new SetupItemDto(SETUP_RESTORA,SETUP_INT_NON,"前回開いていたページの復元設定","(%s)"),
			new SetupItemDto(SETUP_LONG_PRESS_LINK,SETUP_INT_NON,"リンク長押し時の設定","(%s)"),
		}),
		new SetupItemGroupDto("データ削除",new SetupItemDto[] {
			new SetupItemDto(SETUP_COOKIE_DELETE,SETUP_INT_NON,"Cookieをすべて消去する"),
			new SetupItemDto(SETUP_FORM_DELETE,SETUP_INT_NON,"フォームの入力データを消去する"),
			new SetupItemDto(SETUP_DELETE_SITE_PASSWORD,SETUP_INT_NON,"サイトのパスワードを消去する","(%s)"),
		}),
		new SetupItemGroupDto("その他",new SetupItemDto[] {
			new SetupItemDto(SETUP_BOOT_PASSWORD,SETUP_INT_NON,"起動パスワードを設定"),
			new SetupItemDto(SETUP_ADD_STD_BOOKMARK,SETUP_INT_NON,"標準ブラウザのブックマークを追加する"),
			new SetupItemDto(SETUP_SORT_BOOKMARK,SETUP_INT_NON,"ブックマークの並び替え設定","(%s)"),
			new SetupItemDto(SETUP_DATA_EXPORT,SETUP_INT_NON,"ブックマーク等のデータのバックアップ"),
			new SetupItemDto(SETUP_DATA_ONLINE_EXPORT,SETUP_INT_NON,"FentarioHD用のデータの書き出し","※オンラインで作業してください"),
			new SetupItemDto(SETUP_SEND_BUGREPORT,SETUP_INT_CHECKBOX,"バグレポートを送信する"),
			new SetupItemDto(SETUP_UACHG,SETUP_INT_NON,"ユーザーエージェントの変更","(%s)"),
			new SetupItemDto(SETUP_SEARCH_ENGINE,SETUP_INT_NON,"検索エンジンの設定","(%s)"),
		}),
		new SetupItemGroupDto("ネーターショートカット",new SetupItemDto[] {
			new SetupItemDto(SETUP_HOME_SHORTCUT,SETUP_INT_NON,"Fentario Browser\nショートカットアイコン作成"),
			new SetupItemDto(SETUP_QR_SHORTCUT,SETUP_INT_NON,"QRコード\nショートカットアイコン作成"),
			new SetupItemDto(SETUP_SEARCH_SHORTCUT,SETUP_INT_NON,"%s\nショートカットアイコン作成"),
		}),
		new SetupItemGroupDto("バージョン情報",new SetupItemDto[] {
			new SetupItemDto(SETUP_VERSION_INFO,SETUP_INT_CAPTION,"Fentario Version%s"),
		}),
	};
}
