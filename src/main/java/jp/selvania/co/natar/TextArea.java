package jp.selvania.co.natar;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.db.DecoImgDB;
import jp.selvania.co.db.KaoMojiDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;

/**
 * The activity is its own View.OnClickListener, so all the buttons and frame layouts declared
 * below can share one click handler. The fields maxLength and textFlg are public static, so other
 * classes can read and change them, and the values are shared across instances.
 */
public class TextArea extends Activity implements View.OnClickListener {
	/** デバッグ用タグ */
	private static final String DEBUG_TAG = "TextArea";
	/** メモ帳 */
	private static final int INTENT_NOTEPAD = 0;
	/** デコメピック */
	private static final int INTENT_DECOIMGDB = 1;
	/** テキストエリアリンク */
	private static final int INTENT_TEXTAREALINK = 2;
	/** 絵文字ソート */
	private static final int INTENT_EMOJISORT = 3;
	/** ビューフリッパのIndex：編集テキスト */
	private static final int VIEW_EDIT_TEXT = 0;
	/** ビューフリッパのIndex：デコ */
	private static final int VIEW_DECO = 2;
	/** ビューフリッパのIndex：絵文字 */
	private static final int VIEW_EMOJI = 3;
	/** 顔文字の最大登録数デフォルト50 */
	private static final int KM_MAX_NUM = 50;
	/** 辞書登録可能な名前の最大文字 */
	private static final int DICT_NAME_MAX = 10;
	/** カラーブラック */
	private static final int COLOR_BLAK = 0;
	/** カラーホワイト */
	private static final int COLOR_WHITE = 1;
	/** カラーレッド */
	private static final int COLOR_RED = 2;
	/** カラーブルー */
	private static final int COLOR_BLUE = 3;
	/** カラーピンク */
	private static final int COLOR_PINK = 4;
	/** ポジション左寄せ */
	private static final int POSITION_LEFT = 0;
	/** ポジション中寄せ */
	private static final int POSITION_CENTER = 1;
	/** ポジション右寄せ */
	private static final int POSITION_RIGHT = 2;
	/** docomoの絵文字数 */
	private static final int DOCOMO_EMOJI_NUM = 252;
	/** SoftBankの絵文字数 */
	private static final int SOFTBANK_EMOJI_NUM = 204;
	/** au（KDDI）の絵文字数 */
	private static final int KDDI_EMOJI_NUM = 233;
	/** 絵文字履歴の最大数 */
    private static final int EMOJI_HISTORY_MAX = 20;
	/** 絵文字履歴の最小数 */
	private static final int EMOJI_HISTORY_MIN = 6;
	/** ビューフリッパーUI */
	private CustomViewFlipper view_flip = null, flip_deco_grid;
	/** ディスプレイ */
	private Display disp;
	/** テキストウィンドウ取得 */
	private Window window;
	/** 編集用テキスト */
	private EditText edit_text;
	/** テキストカーソルの位置 */
	private int cursor_pos;
	/** デコメ絵文字No */
	private int[] emoji_list = null;
	/** IME */
	InputMethodManager inputManager;
	/** 設定 */
	private Preferences mPrefs;

	/**
	 * フォントの色変更の為のSpannable
	 */
	private SpannableStringBuilder spanBuilder;
	// 顔文字
	private ListView kaoListView;
	// add_kao
	private Button btn_km_manage = null; // 顔文字管理ボタン
	private Button btn_km_move_sort = null; // 顔文字移動・delボタン
	private Button btn_km_close = null; // 顔文字管理画面閉じるボタン
	private Button btn_km_cancel = null; // 顔文字管理画面キャンセルボタン
	private boolean[] kaoMojiChecks = null; // DELフラグ
	private Button btn_tag_cancel = null; // タグ画面キャンセルボタン
	private Button btn_add_deco = null; // デコ画面追加ボタン
	private Button btn_emoji_sort = null; // 絵文字移動・delボタン
	private Button btn_emoji_cancel = null; // 絵文字キャンセルボタン
	private GestureDetector mGestureDetector;
	// fontsize
	private FrameLayout btn_fontsize1;
	private FrameLayout btn_fontsize2;
	private FrameLayout btn_fontsize3;
	private FrameLayout btn_fontsize4;
	private FrameLayout btn_fontsize5;
	private FrameLayout btn_fontsize6;
	private FrameLayout btn_fontsize7;
	// color
	private FrameLayout btn_fontcolor1;
	private FrameLayout btn_fontcolor2;
	private FrameLayout btn_fontcolor3;
	private FrameLayout btn_fontcolor4;
	private FrameLayout btn_fontcolor5;
	private FrameLayout btn_fontcolor6;
	/**
	 * The four slide animations are built once, when the activity object is constructed. Every
	 * view flip reuses these same final instances instead of creating new ones.
	 */
	private final Animation inFromLeft = AnimationHelper.inFromLeftAnimation(); // スライド左
	private final Animation outToRight = AnimationHelper.outToRightAnimation(); // スライド右
	private final Animation inFromRight = AnimationHelper.inFromRightAnimation(); // スライド右
	private final Animation outToLeft = AnimationHelper.outToLeftAnimation(); // スライド左
	// デコメ
	private ImageView btn_decoimg;
	private ImageView btn_decoemoji;
	private ImageView btn_deco_input_deco;
	private ImageView btn_deco_input_decomoji;
	private Button btn_deco_cancel;
	// デコメdelete
	private Button btn_delete_deco;
	private Button btn_delete_deco_cancel;
	private boolean decoDeleteFlg = false;
	private int deleteSort = 0;
	// タグ
	private ScrollView scroll_tag;
	/** デコメイメージ振り分け正規表現 */
	private final String imgRegex = "(<img src=['\"]?)(.*?)(['\"]?>)";
	private GridView decoEmojiGridView;
	// hr
	private FrameLayout btn_hr1;
	private FrameLayout btn_hr2;
	private FrameLayout btn_hr3;
	private FrameLayout btn_hr4;
	private FrameLayout btn_hr5;
	private FrameLayout btn_hr6;
	private FrameLayout btn_br;
	// link
	private FrameLayout btn_link_url;
	private FrameLayout btn_link_mail;
	// デコメ
	private String decoViewTitle;
	// emoji
	private GridView emojiGrid;
	private GridView emojiHistoryGrid;
	private ImageView btn_emoji;
	// button
	private ImageView btn_memo;
	private ImageView btn_alert_emoji;
	private ImageView btn_kaomoji;
	private ImageView btn_tag;
	private ImageView btn_finish;
	private ImageView btn_tag_scrollup;
	private ImageView btn_tag_scrolldown;
	// 標準絵文字

	private GridView gridView;

	// アラート
	private Button btn_alert_deco;
	// align
	private FrameLayout btn_div_left;
	private FrameLayout btn_div_right;
	private FrameLayout btn_div_center;
	// デコメ画像DB
	private DecoImgDB decoImageDB = null;
	// 絵文字履歴
	private boolean emoji_history_table_flg = true;
	/**
	 * The 17 is only a starting capacity. The list grows as needed, so it can still hold up to
	 * EMOJI_HISTORY_MAX (20) history entries.
	 */
	private List<Integer> emoji_history_list = new ArrayList<Integer>(17);

	// 顔文字select
	private boolean[] kaomoji_tab_selector;

	// 顔文字DB
	private KaoMojiDB kaoMojiDB;
	/**
	 * This is static, so every TextArea instance shares the same lists. Their contents outlive one
	 * activity instance and are seen by the next one created.
	 */
	private static ArrayList<ArrayList<KaoMojiDto>> kaoMojiList;
	private KaoMojiMoveAdapter kaoMojiMoveAdapter;
	private ArrayList<KaoMojiDto> moveKaoMojiList;

	// マーキーボタン
	private FrameLayout btn_marquee_left;
	private FrameLayout btn_marquee_right;
	private FrameLayout btn_marquee_alternate;
	// blink
	private FrameLayout btn_blink;
	// デコメflipper 初期ページ（絵文字で使うデコメ画像用）
	private int deco_flip_page_no = 1;

	// 顔文字ソート
	private boolean kaoMojiSortFlag = false;

	// 選択中の顔文字
	private int km_now_select_position = 0;

	// 現在顔文字タブNo
	private int kmCurrentTabNo = 1;

	// 顔文字クリックダイヤログ
	private static ListView ddView;

	// IMEのオプション
	private int imeOption = 0;

	// キャリア判別用
	private int carrier = 0;

	// エントリー保存用
	private String tmpEditText = "";

	private boolean btn_async_task_status = false;

	// 編集可能文字列最大数
	public static int maxLength = 0;

	// 編集テキスト変更フラグ
	public static boolean textFlg = false;

}
