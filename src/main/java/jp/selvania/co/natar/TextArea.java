/*
 * Editing screen for one text held in the static TaDto.text. The text sits in an EditText whose
 * Editable is kept as spanBuilder, and HTML-like tags, emoji characters, deco image tags and
 * kaomoji are inserted into it at a cursor position saved in cursor_pos. The text area and the
 * tag, emoji, deco and kaomoji panels are switched by visibility swaps and by CustomViewFlipper
 * pages. Each panel button starts a ButtonAsyncTask, which waits 50 ms and then does the switch on
 * the UI thread. The emoji order and emoji history are loaded from two private text files by a
 * thread started in onCreate and written back when the user leaves, while kaomoji live in
 * KaoMojiDB and are mirrored in the static kaoMojiList, which getKaoMojiDB rebuilds after every
 * database change. Results from other screens come back through TaDto fields read in onRestart and
 * onActivityResult, and leaving writes the text, with emoji turned back into site codes, into
 * TaDto.text.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.SingleLineTransformationMethod;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.selvania.co.db.DecoImgDB;
import jp.selvania.co.db.KaoMojiDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;
import jp.selvania.co.natar.util.Logger;

/**
 * The activity is its own View.OnClickListener, so all the buttons and frame layouts declared
 * below can share one click handler. The fields maxLength and textFlg are public static, so other
 * classes can read and change them, and the values are shared across instances.
 *
 * Editor screen for the text in TaDto.text. Text mode 0 edits plain text; any other mode shows the
 * memo and emoji buttons, converts emoji and may cap the length.
 *
 * Activity holding the text field and the panels for tags, emoji, emoji history and kaomoji. Text
 * is inserted into spanBuilder at the cursor position. Tags, links and decos are inserted at
 * cursor_pos. Link and colour choices are made in TextAreaLink and reported back through
 * onActivityResult.
 *
 * Key handling: the back key saves the emoji history and applies emoji conversion to the entered
 * text, and the menu key is swallowed while the kaomoji layout is hidden.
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
	/**
	 * Name of the private file holding the user's emoji order, one integer emoji number per line;
	 * onActivityResult reads it through this constant, while onCreate opens the same name as a
	 * literal.
	 */
	private static final String emoji_file = "emoji_row_setting.txt";
	/** ビューフリッパーUI */
	private CustomViewFlipper view_flip = null, flip_deco_grid;
	/** ディスプレイ */
	private Display disp;
	/** テキストウィンドウ取得 */
	private Window window;
	/** 編集用テキスト */
	private EditText edit_text;
	/**
	 * テキストカーソルの位置（カーソル位置保持用）
	 * Selection start saved when the field loses focus and restored when it regains it. It is also
	 * the insertion point for deco tags.
	 */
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
	private ListView kaoListView; // リードオンリーリスト
	// add_kao
	private Button btn_km_manage = null; // 顔文字管理ボタン
	private Button btn_km_move_sort = null; // 顔文字移動・delボタン
	private Button btn_km_close = null; // 顔文字管理画面閉じるボタン
	private Button btn_km_cancel = null; // 顔文字管理画面キャンセルボタン
	/**
	 * Parallel to moveKaoMojiList by index: entry i is true when row i is ticked.
	 * createMoveKaoMojiList recreates it all false, the row click and the checkbox listener in
	 * KaoMojiMoveAdapter set it, and MoveNewKaoMojiFromKaoMojiTask reads it to decide which rows
	 * to move.
	 */
	private boolean[] kaoMojiChecks = null; // DELフラグ（顔文字リストのチェック状態をもつキャッシュ変数）
	private Button btn_tag_cancel = null; // タグ画面キャンセルボタン
	private Button btn_add_deco = null; // デコ画面追加ボタン
	private Button btn_emoji_sort = null; // 絵文字移動・delボタン
	private Button btn_emoji_cancel = null; // 絵文字キャンセルボタン
	/**
	 * Receives every touch on both deco grids; only a qualifying horizontal fling is consumed, and
	 * it turns flip_deco_grid to the other page.
	 */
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
	 * view flip reuses these same final instances instead of creating new ones, e.g. each time
	 * backInputScreen flips back.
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
	/**
	 * While true, a tap in either deco grid opens the delete confirmation instead of inserting an
	 * image tag. The layout_delete_deco case sets it only when the current table holds images; the
	 * delete cancel case and each opening of the deco panel clear it.
	 */
	private boolean decoDeleteFlg = false;
	/**
	 * Grid position picked for deletion. It is a field so that the dialog's OK listener, which
	 * runs later, reads the position chosen when the dialog was opened; it goes to both
	 * deleteDecoImg and resetSort.
	 */
	private int deleteSort = 0;
	// タグ
	private ScrollView scroll_tag;
	/** デコメイメージ振り分け正規表現 */
	private final String imgRegex = "(<img src=['\"]?)(.*?)(['\"]?>)";
	/**
	 * Grid on page 1 of flip_deco_grid showing the t_decoemoji table; gridView is page 0 and shows
	 * t_decoimg.
	 */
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
	// 絵文字履歴（絵文字入力を開いたときに立てるフラグ）
	private boolean emoji_history_table_flg = true;
	/**
	 * Emoji numbers, most recent first. emojiSelected keeps at most EMOJI_HISTORY_MAX entries; the
	 * onCreate thread fills the list from emoji_history_setting.txt in file order, and the finish
	 * button and back key write it out in list order, so the order survives between instances. The
	 * initial capacity only sizes the backing array.
	 */
	private List<Integer> emoji_history_list = new ArrayList<Integer>(17);

	// 顔文字select
	private boolean[] kaomoji_tab_selector;

	// 顔文字DB
	private KaoMojiDB kaoMojiDB;
	/**
	 * 顔文字リスト
	 * This is static, so every TextArea instance shares the same lists. Their contents outlive one
	 * activity instance and are seen by the next one created.
	 * Index 0 holds the top-level entries (parent 0). Index i+1 holds the children of top-level
	 * entry i, or null when that entry is not a folder. A 1-based tab number n therefore reads its
	 * items from get(n) and its folder record from get(0, n-1).
	 */
	private static ArrayList<ArrayList<KaoMojiDto>> kaoMojiList;
	private KaoMojiMoveAdapter kaoMojiMoveAdapter; // 顔文字追加リストメインアダプター
	/**
	 * Flat copy of the kaomoji in every folder list from index 2 of kaoMojiList on; row i here
	 * matches kaoMojiChecks[i], and onPostExecute of the move task empties it.
	 */
	private ArrayList<KaoMojiDto> moveKaoMojiList; // 顔文字追加リスト

	// マーキーボタン
	private FrameLayout btn_marquee_left;
	private FrameLayout btn_marquee_right;
	private FrameLayout btn_marquee_alternate;
	// blink
	private FrameLayout btn_blink;
	// デコメflipper 初期ページ（絵文字で使うデコメ画像用）
	private int deco_flip_page_no = 1;

	// 顔文字ソート（顔文字並び替えフラグ）
	private boolean kaoMojiSortFlag = false;

	// 選択中の顔文字
	private int km_now_select_position = 0;

	// 現在顔文字タブNo（各タブのカレントタブを格納）
	private int kmCurrentTabNo = 1;

	// 顔文字クリックダイヤログ
	private static ListView kmListView;

	// IMEのオプション
	private int imeOption = 0;

	// キャリア判別用
	private int carrier = 0;

	// エントリー保存用
	private String tmpEditText = "";

	/**
	 * True from the construction of a ButtonAsyncTask until the end of its onPostExecute.
	 */
	private boolean btn_async_task_status = false;

	// 編集可能文字列最大数
	public static int maxLength = 0;

	// 編集テキスト変更フラグ
	public static boolean textFlg = false;

	/**
	 * Reads the static flags and TaDto fields, sizes emoji_list for the carrier, fills the field
	 * from TaDto.text, starts the file-loading thread, turns each stored img tag into an inline
	 * picture and wires all buttons. decoImageDB is created here but opened only in onResume.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mPrefs = Preferences.getInstance();
		this.setContentView(R.layout.textarea);
		window = getWindow();
		disp = getWindowManager().getDefaultDisplay();
		inputManager = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Both database helpers are only constructed here; every kaomoji use opens kaoMojiDB
		// around its calls and closes it after.
		kaoMojiDB = new KaoMojiDB(this);
		decoImageDB = new DecoImgDB(this);
		// Cached deco bitmaps are keyed by grid position strings, so entries left from an earlier
		// screen would show against the wrong rows.
		ImageDecoCache.clear();

		// キャリアごとに絵文字の数を決める
		// SoftBank（除外UA以外）は204、KDDIは233、その他は252
		if((Global.BUILD_CARRIER.equals("softbank_jp")) || (Global.BUILD_CARRIER.equals("SBM"))){
	        // A throwaway WebView exists only to read the device's default user agent string.
	        WebView wv = new WebView(this);
	        WebSettings settings = wv.getSettings(); 
	        String ua = settings.getUserAgentString();
	        
	        boolean softbank_carrier_reject = false;
	        // Each pattern in Global.softbank_carrier_reject_ua is compiled case-insensitively and
	        // searched anywhere in the user agent; the first hit stops the loop, and an empty or
	        // null user agent skips the check.
	        if(ua != null && !ua.equals("")){ 
	        	int loop = (Global.softbank_carrier_reject_ua).length;
	        	for(int i = 0; i < loop; i++){
	                Pattern p = Pattern.compile(Global.softbank_carrier_reject_ua[i] , Pattern.CASE_INSENSITIVE);
	                Matcher m = p.matcher(ua);
	                if(m.find()){
	                	softbank_carrier_reject = true;
	                	break;
	                }
	        	}
	        }
	        // carrier selects the emoji table used everywhere after this: 0 for d_EmojiNoList, 1
	        // for s_EmojiNoList, 2 for e_EmojiNoList. A user agent listed for rejection is handled
	        // like carrier 0. Each array is sized to its carrier's count so the loading thread can
	        // fill it slot by slot.
	        if(softbank_carrier_reject){
	    		carrier = 0;
	    		emoji_list = new int[DOCOMO_EMOJI_NUM];
	        }else{
	    		carrier = 1;
	    		emoji_list = new int[SOFTBANK_EMOJI_NUM];
	        }
		}else if(Global.BUILD_CARRIER.toUpperCase().equals("KDDI")){
    		carrier = 2;
    		emoji_list = new int[KDDI_EMOJI_NUM];
    	}else{
    		carrier = 0;
    		emoji_list = new int[DOCOMO_EMOJI_NUM];
    	}
		
		edit_text = (EditText) findViewById(R.id.edit_text);
		
		// imeOptionを取得
		this.imeOption = this.edit_text.getImeOptions();
		// Losing focus records the selection start and asks for focus straight back, so the field
		// keeps focus while panel buttons are pressed; regaining focus puts the caret back at
		// cursor_pos.
		this.edit_text.setOnFocusChangeListener(new OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(!hasFocus){
					cursor_pos = edit_text.getSelectionStart();
					edit_text.requestFocus();
				}else{
					edit_text.setSelection(cursor_pos);
				}
			}
		});		
		// With true the platform creates the extras bundle when none exists; the allowEmoji flag
		// travels with it to the input method.
		Bundle b = edit_text.getInputExtras(true);
		if (b != null){
			b.putBoolean("allowEmoji", true);
		}
		EmojiTable.getInstance().setEmoji(this, false);
		// tmpEditText is an instance field that starts as "", so in this fresh instance a null
		// TaDto.text becomes the empty string.
		if(TaDto.text == null){
			TaDto.text = this.tmpEditText;
			this.tmpEditText = "";
			Logger.v("TextArea", "text is null : " + (edit_text.getText()).toString() + " : " + this.tmpEditText);
		}else{
			Logger.v("TextArea", "text is not null : " + (edit_text.getText()).toString());
		}
		// Mode 0 shows the stored text unchanged with a hint; any other mode first turns site
		// emoji codes into emoji characters and, when maxLength is above 0, caps the length with a
		// LengthFilter, so 0 means no cap.
		if (TaDto.text_mode == 0) {
			edit_text.setText(TaDto.text);
			edit_text.setHint("メモを入力できます");
		} else {
			edit_text.setText(emoji_change(TaDto.text));
			if (maxLength > 0){
				edit_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) }); 
			}
		}
		// Restarts the input connection on the field so the input method starts over and reads the
		// extras set above.
		inputManager.restartInput(edit_text);
		cursor_pos = 0;
		
		FrameLayout fl_memo = (FrameLayout) findViewById(R.id.layout_input_memo);
		this.btn_memo = (ImageView) findViewById(R.id.btn_input_memo);
		this.btn_memo.setOnClickListener(this);
		// The memo button is hidden in text mode 0; the emoji button below follows the same rule.
		if (TaDto.text_mode == 0) {
			// INVISIBLE keeps the button's layout space.
			fl_memo.setVisibility(View.INVISIBLE);
		} else {
			fl_memo.setVisibility(View.VISIBLE);
		}

		this.btn_tag = (ImageView) findViewById(R.id.btn_input_tag);
		this.btn_tag.setOnClickListener(this);
		
		this.btn_finish = (ImageView) findViewById(R.id.btn_input_finish);
		this.btn_finish.setOnClickListener(this);

		FrameLayout fl_emoji = (FrameLayout) findViewById(R.id.fl_input_emoji);
		this.btn_emoji = (ImageView) findViewById(R.id.btn_input_emoji);
		this.btn_emoji.setOnClickListener(this);
		if (TaDto.text_mode == 0) {
			fl_emoji.setVisibility(View.INVISIBLE);
		} else {
			fl_emoji.setVisibility(View.VISIBLE);
		}

		this.btn_emoji_sort = (Button) findViewById(R.id.layout_emoji_sort);
		this.btn_emoji_sort.setOnClickListener(this);
		this.btn_emoji_cancel = (Button) findViewById(R.id.layout_emoji_cancel);
		this.btn_emoji_cancel.setOnClickListener(this);
		this.btn_deco_cancel = (Button) findViewById(R.id.layout_deco_cancel);
		this.btn_deco_cancel.setOnClickListener(this);
		
		this.btn_decoimg = (ImageView) findViewById(R.id.btn_input_decoimg);
		this.btn_decoimg.setOnClickListener(this);
		this.btn_add_deco = (Button) findViewById(R.id.layout_add_deco);
		this.btn_add_deco.setOnClickListener(this);
		this.btn_delete_deco = (Button) findViewById(R.id.layout_delete_deco);
		this.btn_delete_deco.setOnClickListener(this);
		this.btn_delete_deco_cancel = (Button) findViewById(R.id.layout_delete_deco_cancel);
		this.btn_delete_deco_cancel.setOnClickListener(this);
		this.btn_deco_input_decomoji = (ImageView) findViewById(R.id.btn_deco_input_decomoji);
		this.btn_deco_input_decomoji.setOnClickListener(this);
		this.btn_deco_input_deco = (ImageView) findViewById(R.id.btn_deco_input_deco);
		this.btn_deco_input_deco.setOnClickListener(this);
		this.btn_alert_deco = (Button) findViewById(R.id.btn_alert_deco);
		this.btn_alert_deco.setOnClickListener(this);

		this.btn_kaomoji = (ImageView) findViewById(R.id.btn_input_kaomoji);
		this.btn_kaomoji.setOnClickListener(this);

		// 絵文字リストを読み込む
		new Thread(new Runnable() {
			// Runs beside the rest of onCreate. It first replaces emoji_list with the user's saved
			// order, falling back to the carrier's EmojiTable list, then appends the saved history
			// to emoji_history_list.
			public void run() {
				InputStream	in = null;
				// No saved order file means the carrier's default list is used as is.
				try {in = openFileInput("emoji_row_setting.txt");} catch (FileNotFoundException e1) {if (carrier == 1) {emoji_list = EmojiTable.s_EmojiNoList;} else if (carrier == 2){emoji_list = EmojiTable.e_EmojiNoList;}else{emoji_list = EmojiTable.d_EmojiNoList;}}
				if (in != null) {
					BufferedReader	reader = null;
					try{
						reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
						String row = null;
						int row_index = 0;
						// The file must hold exactly as many numbers as the carrier array has
						// slots. Example for carrier 2: 233 lines fill every slot and are kept; a
						// 234th line hits row_index 233 and the default list is taken; 232 lines
						// fail the check after the loop and the default list is taken too.
						while ((row = reader.readLine()) != null) {
							if(carrier == 1){
								if (row_index >= SOFTBANK_EMOJI_NUM){
									emoji_list = EmojiTable.s_EmojiNoList;
									break;
								}
							}else if(carrier == 2){
    							if (row_index >= KDDI_EMOJI_NUM) {
									emoji_list = EmojiTable.e_EmojiNoList;
    								break;
    							}
                            }else{
        						if (row_index >= DOCOMO_EMOJI_NUM) {
    								emoji_list = EmojiTable.d_EmojiNoList;
        							break;
        						}
                            }
							emoji_list[row_index] = Integer.parseInt(row);
							row_index++;
						}
						// A short file leaves unfilled slots, so the whole default list replaces
						// the partly filled array.
						if(carrier == 1){
							if (row_index < SOFTBANK_EMOJI_NUM){
								emoji_list = EmojiTable.s_EmojiNoList;
							}
						}else if(carrier == 2){
							if(row_index < KDDI_EMOJI_NUM){
								emoji_list = EmojiTable.e_EmojiNoList;
							}
						}else{
							if(row_index < DOCOMO_EMOJI_NUM){
								emoji_list = EmojiTable.d_EmojiNoList;
							}
						}
					} catch (NumberFormatException e) {
						if(carrier == 1){
							emoji_list = EmojiTable.s_EmojiNoList;						
						}else if(carrier == 2){
							emoji_list = EmojiTable.e_EmojiNoList;
						}else{
							emoji_list = EmojiTable.d_EmojiNoList;
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (reader != null) { reader.close() ;}
							// The stream is closed here even when the reader was never created.
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				in = null;
				// The history file is optional; when missing, the list stays empty.
				try {
					in = openFileInput("emoji_history_setting.txt");
				} catch (FileNotFoundException e1) {
				}
				if (in != null) {
					BufferedReader reader = null;
					try{
						reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
						String row = null;
						while ((row = reader.readLine()) != null) {
							// Lines are appended in file order, which is the most-recent-first
							// order in which they were written.
							emoji_history_list.add(Integer.parseInt(row));
						}
						reader.close();
						in.close();
					} catch (NumberFormatException e) {
						// One unparsable line discards the whole history, including the rows
						// already read.
						emoji_history_list.clear();
					} catch (IOException e) {
					}finally{
						try {
							if(reader!=null){reader.close();}
							in.close();
						} catch (IOException e) {
						}						
					}

				}
			}
		}).start();
		
		// Every later insert goes into this object, so it changes the shown text directly. The
		// cast relies on the Editable being a SpannableStringBuilder, which the platform's default
		// Editable.Factory produces.
		this.spanBuilder = (SpannableStringBuilder) this.edit_text.getText();

		String text = this.edit_text.getText().toString();
		// The caret starts at the end of the loaded text.
		cursor_pos = text.length();
		
		// Same pattern as imgRegex; each img tag found in the text gets an ImageSpan so it shows
		// as its picture while the tag text stays in the Editable.
		Pattern p = Pattern.compile("(<img src=['\"]?)(.*?)(['\"]?>)" , Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(text);
		// "<img src=" is 9 characters, so index 9 holds the opening quote, when there is one, and
		// the URL starts at 10. The end index drops the closing quote and '>'. Example: in <img
		// src="a.gif"> (length 17) index 9 is a double quote, end is 15, and the URL is
		// substring(10, 15), "a.gif".
		int tagPos = 10;
		String url = "";
     	float fontSize = edit_text.getTextSize();
     	float density = getResources().getDisplayMetrics().density;
     	while(m.find()){
     		String imgTag = m.group();
     		
     		int start = m.start();
     		int end = imgTag.length() - 2;
     		
     		if(imgTag.substring(9, tagPos).equals("\"")){
     			url = imgTag.substring(tagPos, end);
     		} else if(imgTag.substring(9, tagPos).equals("\'")){
     			url = imgTag.substring(tagPos, end);
     		}

     		// The URL is looked up in t_decoemoji first and in t_decoimg only when that gives no
     		// data; the table left selected is whichever was tried last.
     		decoImageDB.setUsedTable("t_decoemoji");
     		byte[] data = decoImageDB.getImgData(url);
     		if(data == null){
     			decoImageDB.setUsedTable("t_decoimg");
         		data = decoImageDB.getImgData(url);
     		}
     		Bitmap bmp = null;
     		if(data != null){
     			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
         		if(bmp != null){
         	     	// The bitmap size is converted to dp and compared with the text size in px.
         	     	// Example: density 2 and text size 32 px; a 40x40 px bitmap is 20 dp and is
         	     	// drawn at 32x32, while an 80x80 px bitmap is 40 dp and keeps 80x80.
         	     	float w = bmp.getWidth() / density;
         	     	float h = bmp.getHeight() / density;
             		Drawable drawable = new BitmapDrawable(bmp);
                 	if (drawable != null) {
                 		if (w < fontSize && h < fontSize) {
                 			drawable.setBounds(0, 0, (int) fontSize, (int) fontSize);
                 		} else {
                 			drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                 		}
                 		// The span covers the whole tag, so the tag stays in getText().toString()
                 		// but shows as the picture; EXCLUSIVE_EXCLUSIVE keeps text typed at either
                 		// edge out of the span.
                 		spanBuilder.setSpan(new ImageSpan(drawable), start, imgTag.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                 	}
         		}
     		}
     	}
     	
        this.edit_text.setSelection(cursor_pos);
		
		// グリッドビューの設定

		this.flip_deco_grid = (CustomViewFlipper) findViewById(R.id.flip_grid_deco);
		// Only onFling does work; every other callback returns false or does nothing, so taps and
		// scrolls still reach the grids.
		OnGestureListener mGestureListener = new OnGestureListener(){
			@Override
            public boolean onDown(MotionEvent arg0){
            	return false;
			}
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
            	float dx = Math.abs(velocityX);
            	float dy = Math.abs(velocityY);
            	// A fling counts when horizontal speed beats vertical speed, is above 150 px/s,
            	// and the finger travelled more than 50 px sideways. Example: vx 400, vy 100 and
            	// 120 px of travel turn the page; vx 400 with 30 px of travel does not.
            	if (dx > dy && dx > 150.0f && Math.abs(e1.getX() - e2.getX()) > 50.0f) {
            		// フリックの向きの判定
            		if (e1.getX() < e2.getX()) {
            			//右にフリック（前のページ）
        				flip_deco_grid.setInAnimation(inFromLeft);
        				flip_deco_grid.setOutAnimation(outToRight);
    					flip_deco_grid.showPrevious();
            		} else {
            			//左にフリック（次のページ）
        				flip_deco_grid.setInAnimation(inFromRight);
        				flip_deco_grid.setOutAnimation(outToLeft);
    					flip_deco_grid.showNext();
            		}
            		
    				//ページ変更
    				if(flip_deco_grid.getDisplayedChild() == 0){
    					// デコ画像
    					findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.VISIBLE);
    					findViewById(R.id.fl_deco_input_deco).setVisibility(View.GONE);
    					// After the flip the shown page decides the setup: page 0 is the deco
    					// image grid from t_decoimg at 150x70 in 3 columns, and page 1 is the deco
    					// emoji grid from t_decoemoji at 60x60 in 5 columns. Each setup also sets
    					// the cache type, the title and the visible toggle button.
    					ImageDecoCache.setType(1);
    					decoViewTitle = "デコ画像";
    					setDeco(gridView, "t_decoimg", decoViewTitle, 150, 70, 3, 150);
    					((ImageAdapter) gridView.getAdapter()).notifyDataSetInvalidated();
    					// Remembered so the next opening of the deco panel through
    					// btn_input_decoimg starts on this page.
    					deco_flip_page_no = 0;
    				}else{
    					// デコ絵文字
    					findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.GONE);
    					findViewById(R.id.fl_deco_input_deco).setVisibility(View.VISIBLE);
    					ImageDecoCache.setType(0);
    					decoViewTitle = "デコ絵文字";
    					setDeco(decoEmojiGridView, "t_decoemoji", decoViewTitle, 60, 60, 5, 60);
    					((ImageAdapter) decoEmojiGridView.getAdapter()).notifyDataSetInvalidated();
    					deco_flip_page_no = 1;
    				}
    				return true;
            	}
                return false;
            }
            @Override
			public void onLongPress(MotionEvent arg0){
			}
            @Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3){
            	return false;
			}
            @Override
			public void onShowPress(MotionEvent arg0){
			}
            @Override
			public boolean onSingleTapUp(MotionEvent arg0){
            	return false;
			}
		};
		mGestureDetector = new GestureDetector(this, mGestureListener);

		this.gridView = (GridView) findViewById(R.id.grid_deco);
		this.gridView.setAdapter(new ImageAdapter(getBaseContext()));
		// The result is exactly what the gesture detector returns, so only a consumed fling stops
		// the grid's own handling of the touch.
		this.gridView.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				return true && mGestureDetector.onTouchEvent(event);
			}
		});
		this.gridView.setOnItemClickListener(new OnItemClickListener() {
			// The tap's meaning depends on decoDeleteFlg: delete confirmation in delete mode,
			// otherwise insertion of an img tag at the caret.
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				if(decoDeleteFlg){
					LayoutInflater factory = LayoutInflater.from(TextArea.this);
					final View inputView = factory.inflate(R.layout.image_dialog, null);
					// The preview comes from the cache by position; bitmaps 30 px wide or narrower
					// are scaled to 50x50 so they are visible in the dialog.
					String key = String.valueOf(position);
					Bitmap image = ImageDecoCache.getCacheImage(key);
					if(image != null && image.getWidth() <= 30){
						image = Bitmap.createScaledBitmap(image, 50, 50, false);
					}
					ImageView imageView = (ImageView) inputView.findViewById(R.id.image_d);
					imageView.setImageBitmap(image);
					AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
					builder.setView(inputView);
					builder.setTitle(decoViewTitle + "削除");
					builder.setMessage("この画像を削除しますか？");
					deleteSort = position;
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							// Deletes the row and renumbers the rest, then resizes the adapter to
							// the new count and sets it again so the grid rebuilds. The operations
							// apply to the table currently selected in decoImageDB, which setDeco
							// chose.
							decoImageDB.deleteDecoImg(deleteSort);
							decoImageDB.resetSort(deleteSort);
							int count = decoImageDB.getCount();
							ImageAdapter imgAdp = (ImageAdapter) gridView.getAdapter();
							imgAdp.setCount(count);
							gridView.setAdapter(imgAdp);
							setDecoTitle(decoViewTitle + "削除", count);
							// Positions shift after a delete, so every cached bitmap could now sit
							// at the wrong key. Example: deleting position 2 of 5 moves the old
							// positions 3 and 4 down to 2 and 3.
							ImageDecoCache.clear();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}else{
					// The insertion point is the live selection start, and cursor_pos ends just
					// past the tag. Example: insertPos 4 and the tag <img src="x.gif"> of 17
					// characters give cursor_pos 21.
					TextArea.this.cursor_pos = TextArea.this.edit_text.getSelectionStart();
					String text = TextArea.this.edit_text.getText().toString();
					String url = decoImageDB.getUrl(position);
					String tag = "<img src=\""+url+"\">";

					String str1 = text.substring(0, TextArea.this.cursor_pos);
					String str2 = text.substring(TextArea.this.cursor_pos);
					
					int insertPos = TextArea.this.cursor_pos;
					text = str1.concat(tag);
					TextArea.this.cursor_pos = text.length();
					text.concat(str2);
					// Spannableに置き換え
     				
     				Bitmap bmp = ImageDecoCache.getCacheImage(String.valueOf(position));
     				// Only a cached bitmap leads to an insert, the tag and its ImageSpan together;
     				// with no cache entry for the position, the tap only closes the panel. The
     				// size rule matches the one in onCreate.
     				if(bmp != null){
     					spanBuilder.insert(insertPos, tag);
     		         	float fontSize = edit_text.getTextSize();
     		         	float density = getResources().getDisplayMetrics().density;
     		         	float w = bmp.getWidth() / density;
     		         	float h = bmp.getHeight() / density;
                 		Drawable drawable = new BitmapDrawable(bmp);
                 		if (w < fontSize && h < fontSize) {
                 			drawable.setBounds(0, 0, (int) fontSize, (int) fontSize);
                 		} else {
                 			drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                 		}
                 		spanBuilder.setSpan(new ImageSpan(drawable), insertPos, tag.length() + insertPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
     				}

					// Closes the deco panel, shows the text area again and forces the keyboard up.
					View decoView = view_flip.findViewById(R.id.layout_deco);
					View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
					
					layout_textarea.setClickable(true);					
					decoView.setVisibility(View.GONE);						
					layout_textarea.setVisibility(View.VISIBLE);
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					InputMethodManager inputManager = (InputMethodManager) TextArea.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
				}
			}
		});
		
		this.decoEmojiGridView = (GridView) findViewById(R.id.grid_deco_emoji);
		this.decoEmojiGridView.setAdapter(new ImageAdapter(getBaseContext()));
		this.decoEmojiGridView.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				return true && mGestureDetector.onTouchEvent(event);
			}
		});
		this.decoEmojiGridView.setOnItemClickListener(new OnItemClickListener() {
			// Same flow as gridView's listener, but the delete refreshes decoEmojiGridView.
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				if(decoDeleteFlg){
					LayoutInflater factory = LayoutInflater.from(TextArea.this);
					final View inputView = factory.inflate(R.layout.image_dialog, null);
					String key = String.valueOf(position);
					Bitmap image = ImageDecoCache.getCacheImage(key);
					if(image != null && image.getWidth() <= 30){
						image = Bitmap.createScaledBitmap(image, 50, 50, false);
					}
					ImageView imageView = (ImageView) inputView.findViewById(R.id.image_d);
					imageView.setImageBitmap(image);
					AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
					builder.setView(inputView);
					builder.setTitle(decoViewTitle + "削除");
					builder.setMessage("この画像を削除しますか？");
					deleteSort = position;
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							decoImageDB.deleteDecoImg(deleteSort);
							decoImageDB.resetSort(deleteSort);
							int count = decoImageDB.getCount();
							ImageAdapter imgAdp = (ImageAdapter) decoEmojiGridView.getAdapter();
							imgAdp.setCount(count);
							decoEmojiGridView.setAdapter(imgAdp);
							setDecoTitle(decoViewTitle + "削除", count);
							ImageDecoCache.clear();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}else{
					TextArea.this.cursor_pos = TextArea.this.edit_text.getSelectionStart();
					String text = TextArea.this.edit_text.getText().toString();
					String url = decoImageDB.getUrl(position);
					String tag = "<img src=\""+url+"\">";

					String str1 = text.substring(0, TextArea.this.cursor_pos);
					String str2 = text.substring(TextArea.this.cursor_pos);
					
					int insertPos = TextArea.this.cursor_pos;
					text = str1.concat(tag);
					TextArea.this.cursor_pos = text.length();
					text.concat(str2);
					// Spannableに置き換え
     				Bitmap bmp = ImageDecoCache.getCacheImage(String.valueOf(position));
     				if(bmp != null){
     					spanBuilder.insert(insertPos, tag);
     		         	float fontSize = edit_text.getTextSize();
     		         	float density = getResources().getDisplayMetrics().density;
     		         	float w = bmp.getWidth() / density;
     		         	float h = bmp.getHeight() / density;
                 		Drawable drawable = new BitmapDrawable(bmp);
                 		if (w < fontSize && h < fontSize) {
                 			drawable.setBounds(0, 0, (int) fontSize, (int) fontSize);
                 		} else {
                 			drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                 		}
                 		spanBuilder.setSpan(new ImageSpan(drawable), insertPos, tag.length() + insertPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
     				}

					View decoView = view_flip.findViewById(R.id.layout_deco);
					View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
					layout_textarea.setClickable(true);			
					decoView.setVisibility(View.GONE);						
					layout_textarea.setVisibility(View.VISIBLE);
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					InputMethodManager inputManager = (InputMethodManager)TextArea.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
				}
			}
		});

		// All tag panel buttons share this activity's onClick, which tells them apart by identity.
		this.btn_tag_cancel = (Button) findViewById(R.id.btn_tag_cancel);
		this.btn_tag_cancel.setOnClickListener(this);
		this.btn_tag_scrollup = (ImageView) findViewById(R.id.btn_tag_scrollup);
		this.btn_tag_scrollup.setOnClickListener(this);
		this.btn_tag_scrolldown = (ImageView) findViewById(R.id.btn_tag_scrolldown);
		this.btn_tag_scrolldown.setOnClickListener(this);
		this.btn_link_url = (FrameLayout) findViewById(R.id.btn_tag_link_url);
		this.btn_link_url.setOnClickListener(this);
		this.btn_link_mail = (FrameLayout) findViewById(R.id.btn_tag_link_mail);
		this.btn_link_mail.setOnClickListener(this);
		this.btn_fontcolor1 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor1);
		this.btn_fontcolor1.setOnClickListener(this);
		this.btn_fontcolor2 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor2);
		this.btn_fontcolor2.setOnClickListener(this);
		this.btn_fontcolor3 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor3);
		this.btn_fontcolor3.setOnClickListener(this);
		this.btn_fontcolor4 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor4);
		this.btn_fontcolor4.setOnClickListener(this);
		this.btn_fontcolor5 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor5);
		this.btn_fontcolor5.setOnClickListener(this);
		this.btn_fontcolor6 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor6);
		this.btn_fontcolor6.setOnClickListener(this);
		this.btn_fontsize1 = (FrameLayout) findViewById(R.id.btn_tag_fontsize1);
		this.btn_fontsize1.setOnClickListener(this);
		this.btn_fontsize2 = (FrameLayout) findViewById(R.id.btn_tag_fontsize2);
		this.btn_fontsize2.setOnClickListener(this);
		this.btn_fontsize3 = (FrameLayout) findViewById(R.id.btn_tag_fontsize3);
		this.btn_fontsize3.setOnClickListener(this);
		this.btn_fontsize4 = (FrameLayout) findViewById(R.id.btn_tag_fontsize4);
		this.btn_fontsize4.setOnClickListener(this);
		this.btn_fontsize5 = (FrameLayout) findViewById(R.id.btn_tag_fontsize5);
		this.btn_fontsize5.setOnClickListener(this);
		this.btn_fontsize6 = (FrameLayout) findViewById(R.id.btn_tag_fontsize6);
		this.btn_fontsize6.setOnClickListener(this);
		this.btn_fontsize7 = (FrameLayout) findViewById(R.id.btn_tag_fontsize7);
		this.btn_fontsize7.setOnClickListener(this);
		this.btn_div_left = (FrameLayout) findViewById(R.id.btn_tag_div_left);
		this.btn_div_left.setOnClickListener(this);
		this.btn_div_center = (FrameLayout) findViewById(R.id.btn_tag_div_center);
		this.btn_div_center.setOnClickListener(this);
		this.btn_div_right = (FrameLayout) findViewById(R.id.btn_tag_div_right);
		this.btn_div_right.setOnClickListener(this);
		this.btn_hr1 = (FrameLayout) findViewById(R.id.btn_tag_hr1);
		this.btn_hr1.setOnClickListener(this);
		this.btn_hr2 = (FrameLayout) findViewById(R.id.btn_tag_hr2);
		this.btn_hr2.setOnClickListener(this);
		this.btn_hr3 = (FrameLayout) findViewById(R.id.btn_tag_hr3);
		this.btn_hr3.setOnClickListener(this);
		this.btn_hr4 = (FrameLayout) findViewById(R.id.btn_tag_hr4);
		this.btn_hr4.setOnClickListener(this);
		this.btn_hr5 = (FrameLayout) findViewById(R.id.btn_tag_hr5);
		this.btn_hr5.setOnClickListener(this);
		this.btn_hr6 = (FrameLayout) findViewById(R.id.btn_tag_hr6);
		this.btn_hr6.setOnClickListener(this);
		this.btn_marquee_left = (FrameLayout) findViewById(R.id.btn_tag_marquee_left);
		this.btn_marquee_left.setOnClickListener(this);
		this.btn_marquee_alternate = (FrameLayout) findViewById(R.id.btn_tag_marquee_alternate);
		this.btn_marquee_alternate.setOnClickListener(this);
		this.btn_marquee_right = (FrameLayout) findViewById(R.id.btn_tag_marquee_right);
		this.btn_marquee_right.setOnClickListener(this);
		this.btn_blink = (FrameLayout) findViewById(R.id.btn_tag_blink);
		this.btn_blink.setOnClickListener(this);
		this.btn_br = (FrameLayout) findViewById(R.id.btn_tag_br);
		this.btn_br.setOnClickListener(this);

		// With textFlg set, the tag and deco buttons are hidden, so only plain text, emoji and
		// kaomoji can be added; emoji_change also skips emoji_mode 1 under this flag.
		if (textFlg) {
			FrameLayout fl_tag = (FrameLayout) findViewById(R.id.fl_input_tag);
			FrameLayout fl_decoimg = (FrameLayout) findViewById(R.id.fl_decoimg);
			fl_tag.setVisibility(View.INVISIBLE);
			fl_decoimg.setVisibility(View.INVISIBLE);
		}

		this.scroll_tag = (ScrollView) this.findViewById(R.id.scroll_tag);
		// Page 0 of the flipper is the text editor (VIEW_EDIT_TEXT); backInputScreen returns here.
		this.view_flip = (CustomViewFlipper) this.findViewById(R.id.flip_textarea);
		this.view_flip.setDisplayedChild(0);
	}

    /**
     * Turns site-specific emoji codes in s into emoji characters, choosing the syntax by
     * TaDto.emoji_mode: 1 (only without textFlg), 2, 3 or 4. A code is replaced only when both its
     * site map and EmojiTable.emoji know it; otherwise the matched text is kept. Any other mode
     * returns s unchanged.
     */
    private String emoji_change(String s){
        String text_replace = s;
        StringBuffer sb = new StringBuffer();


        //mixiの絵文字
        if ( TaDto.emoji_mode == 1 && !textFlg ){
        	// Matches codes such as [m:12] or [i:3]: one m or i, a colon, digits and a closing
        	// bracket, in any letter case.
        	Pattern p = Pattern.compile("\\[[mi]\\:\\d+?\\]",Pattern.CASE_INSENSITIVE);
    	    Matcher m = p.matcher(text_replace);

    	    while(m.find()){
    	    	String search_emoji = m.group();
    	    	if (EmojiTable.mixiEmojiToEmojiId.containsKey(search_emoji)){
    	    		if ( EmojiTable.emoji.containsKey(EmojiTable.mixiEmojiToEmojiId.get(search_emoji)) ){
    	    			m.appendReplacement(sb, EmojiTable.emoji.get(EmojiTable.mixiEmojiToEmojiId.get(search_emoji)));
    	    		}else{
    	    			//そのまま
    	    			m.appendReplacement(sb, search_emoji);
    	    		}
    	    	}else{
    	    		// そのまま
    	    		m.appendReplacement(sb, search_emoji);
    	    	}
    	    }
    	    m.appendTail(sb);
    	    text_replace = sb.toString();

    	//mobageの絵文字
        } else if ( TaDto.emoji_mode == 3 ){
	    	// Matches [D: followed by word characters and a closing bracket.
	    	Pattern p = Pattern.compile("\\[D\\:\\w+\\]",Pattern.CASE_INSENSITIVE);
	   	    Matcher m = p.matcher(text_replace);

	   	    while(m.find()){
	   	    	String search_emoji = m.group();
	   	    	if (EmojiTable.mobageEmojiToEmojiId.containsKey(search_emoji)){
	   	    		if ( EmojiTable.emoji.containsKey(EmojiTable.mobageEmojiToEmojiId.get(search_emoji)) ){
	   	    			m.appendReplacement(sb, EmojiTable.emoji.get(EmojiTable.mobageEmojiToEmojiId.get(search_emoji)));
	   	    		}else{
	   	    			//そのまま
	   	    			m.appendReplacement(sb, search_emoji);
	   	    		}
	   	    	}else{
	   	    		// そのまま
	   	    		m.appendReplacement(sb, search_emoji);
	   	    	}
	   	    }
	   	    m.appendTail(sb);
	   	    text_replace = sb.toString();

    	//アメーバの絵文字
    	} else if ( TaDto.emoji_mode == 2 ){
	    	// Matches three digits in braces, either alone as {123} or followed by a colon and
	    	// more text up to the first closing brace.
	    	Pattern p = Pattern.compile("(?:\\{\\d{3}\\:.+?\\})|(?:\\{\\d{3}\\})",Pattern.CASE_INSENSITIVE);
	   	    Matcher m = p.matcher(text_replace);

	   	    while(m.find()){
	   	    	String search_emoji = m.group();
	   	    	if (EmojiTable.amebaNowEmojiToEmojiId.containsKey(search_emoji)){
	   	    		if ( EmojiTable.emoji.containsKey(EmojiTable.amebaNowEmojiToEmojiId.get(search_emoji)) ){
	   	    			m.appendReplacement(sb, EmojiTable.emoji.get(EmojiTable.amebaNowEmojiToEmojiId.get(search_emoji)));
	   	    		}else{
	   	    			//そのまま
	   	    			m.appendReplacement(sb, search_emoji);
	   	    		}
	   	    	}else{
	   	    		// そのまま
	   	    		m.appendReplacement(sb, search_emoji);
	   	    	}
	   	    }
	   	    m.appendTail(sb);
	   	    text_replace = sb.toString();

	   // Gree	絵文字
       }else if ( TaDto.emoji_mode == 4 ){
	   	// Matches <emoji id ="N"> with a space before the equals sign, exactly as written in the
	   	// pattern.
	   	Pattern p = Pattern.compile("<emoji id =\"\\d+\">",Pattern.CASE_INSENSITIVE);
   	    Matcher m = p.matcher(text_replace);

   	    while(m.find()){
   	    	String search_emoji = m.group();
   	    	if (EmojiTable.greeEmojiToEmojiId.containsKey(search_emoji)){
   	    		if ( EmojiTable.emoji.containsKey(EmojiTable.greeEmojiToEmojiId.get(search_emoji)) ){
   	    			m.appendReplacement(sb, EmojiTable.emoji.get(EmojiTable.greeEmojiToEmojiId.get(search_emoji)));
   	    		}else{
   	    			//そのまま
   	    			m.appendReplacement(sb, search_emoji);
   	    		}
   	    	}else{
   	    		// そのまま
   	    		m.appendReplacement(sb, search_emoji);
   	    	}
   	    }
   	    m.appendTail(sb);
   	    text_replace = sb.toString();

       }

        // For modes 1 to 4, appendTail has already copied the text after the last match, so
        // nothing is lost.
        return text_replace;
    }


    @Override
    public void onStart() {
	super.onStart();

    }

    /**
     * Runs on return from another activity. It applies a result TextAreaLink left in TaDto: a link
     * (url and title) or a colour (color with color_mode). Each field is cleared after use, so a
     * later restart inserts nothing.
     */
    @Override
    public void onRestart() {
	super.onRestart();
	window = getWindow();


    String tmp, linkTag, str1, str2;
    int insertPos;
	// The link is built from the bookmark or record chosen in TextAreaLink and inserted at the
	// cursor_pos saved before leaving.
	if (TaDto.url != null && TaDto.title != null) {

	    tmp = edit_text.getText().toString();
	    linkTag = "<a href=\"" + TaDto.url + "\">" + TaDto.title + "</a>";
	    str1 = tmp.substring(0, cursor_pos);
	    str2 = tmp.substring(cursor_pos);
	    insertPos = cursor_pos;
	    tmp = str1.concat(linkTag);
	    // lastIndexOf runs on the prefix plus tag only, so it finds the inserted </a> and not one
	    // further on; the caret lands after the title. Example: cursor 5, url u, title t give a
	    // 17-character tag and the caret at 18.
	    cursor_pos = tmp.lastIndexOf("</a>");
	    tmp.concat(str2);

	    //LinkをSpannableStringBuilderにも直接貼り付けちゃう
	    spanBuilder.insert(insertPos, linkTag);
	    edit_text.setSelection(cursor_pos);

	    // Clearing url and title stops the same link from being inserted again on the next
	    // restart.
	    TaDto.url = null;
	    TaDto.title = null;

	    backInputScreen();

	}else if (TaDto.color != null){
		// color_mode 0 inserts an empty font tag with the caret between its tags; 1 inserts an HR
		// tag with the caret after it.
		if (TaDto.color_mode == 0){

		    tmp = edit_text.getText().toString();
		    linkTag = "<font color=\"" + TaDto.color + "\"></font>";
		    insertPos = cursor_pos;
		    str1 = tmp.substring(0, cursor_pos);
		    str2 = tmp.substring(cursor_pos);
		    tmp = str1.concat(linkTag);
		    cursor_pos = tmp.lastIndexOf("</font>");
		    tmp.concat(str2);
		    //LinkをSpannableStringBuilderにも直接貼り付けちゃう
		    spanBuilder.insert(insertPos,linkTag);
		    edit_text.setSelection(cursor_pos);

		}else if (TaDto.color_mode == 1) {

		    tmp = edit_text.getText().toString();
		    // HR takes no closing tag, so the caret goes after the whole inserted text.
		    linkTag = "<HR color=\"" + TaDto.color + "\">";
		    insertPos = cursor_pos;
		    str1 = tmp.substring(0, cursor_pos);
		    str2 = tmp.substring(cursor_pos);
		    tmp = str1.concat(linkTag);
		    cursor_pos = tmp.length();
		    tmp.concat(str2);

		    //LinkをSpannableStringBuilderにも直接貼り付けちゃう
		    spanBuilder.insert(insertPos,linkTag);
		    edit_text.setSelection(cursor_pos);
		}
		// 2 matches neither branch, so with color null nothing is inserted until inputColorSelect
		// sets a new request.
		TaDto.color_mode = 2;
		TaDto.color = null;
	}
    }

    @Override
    public void onResume() {
        super.onResume();
        // decoImageDB is usable only between this open and the close in onPause; onActivityResult
        // opens it itself because it runs before onResume.
        decoImageDB.open(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The text is kept on pause, but onCreate of a new instance only sees its own empty
        // tmpEditText.
        tmpEditText = edit_text.getText().toString();

     // Closed Database
	    decoImageDB.close();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * On the text screen a back press finishes the edit and is passed on to the default handling;
     * on any other flipper page it only returns to the text screen and is consumed. A menu release
     * is swallowed unless the kaomoji panel is visible.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 文字入力画面のキーイベント
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // プッシュダウン時
            switch (event.getKeyCode()) {
            // ------------------------------
            // バックキー
            // ------------------------------
            case KeyEvent.KEYCODE_BACK: {
                // Page 0 is the text screen; only there does back end the edit.
                int dispNum = view_flip.getDisplayedChild();
                if (dispNum == 0) {
                    switch (TaDto.text_mode) {
                    // Mode 0 marks the edit as cancelled and leaves TaDto.text unchanged.
                    case 0:
                        // キャンセルFlgON
                        TaDto.cancel_code = true;
                        break;
                    // Mode 1 saves the emoji history, converts emoji characters back into the
                    // target site's codes and stores the result as TaDto.text, not as a cancel.
                    case 1:
                        // emoji_history_settingファイルに絵文字IDを保存する処理
                        OutputStream output_stream = null;
                        PrintWriter writer = null;
                        try {
                            // fileオープン
                            output_stream = openFileOutput(
                                    "emoji_history_setting.txt",
                                    MODE_PRIVATE);

                            writer = new PrintWriter(
                                    new OutputStreamWriter(output_stream,
                                            "UTF-8"));

                            // listをイテレータで回しfile出力
                            for (Iterator<Integer> itr = emoji_history_list
                                    .iterator(); itr.hasNext();) {
                                // 絵文字ID
                                writer.append(itr.next().toString() + "\n");
                            }
                            writer.close();
                            // fileClose
                            output_stream.close();

                        } catch (IOException e) {
                        } finally {
                            if (writer != null) {
                                writer.close();
                            }
                            if (output_stream != null) {
                                try {
                                    output_stream.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                        // キャンセルFlgOFF
                        TaDto.cancel_code = false;

                        // Works on a plain copy of the field's text, so the spans and tags in the
                        // editor stay unchanged.
                        String return_text = edit_text.getText().toString();
                        Matcher m = null;
                        Pattern p = null;

                        // キャリアごとの絵文字パターン
                        if (carrier == 1) {
                            // The emoji pattern comes from emojiPattern over the carrier's list;
                            // carrier 2 alone is compiled without CASE_INSENSITIVE.
                            p = Pattern.compile(emojiPattern(EmojiTable.s_EmojiNoList), Pattern.CASE_INSENSITIVE);
                        } else if (carrier == 2) {
                            p = Pattern.compile(emojiPattern(EmojiTable.e_EmojiNoList));
                        } else {
                            p = Pattern.compile(emojiPattern(EmojiTable.d_EmojiNoList), Pattern.CASE_INSENSITIVE);
                        }

                        // mixi形式の絵文字に変換
                        if (TaDto.emoji_mode == 1
                                && !textFlg) {
                            // Mirrors emoji_change: emoji_mode 1 is converted only when textFlg is
                            // off.
                            m = p.matcher(return_text);
                            while (m.find()) {
                                String tag = m.group();
                                // An emoji is replaced only when both the character-to-id map and
                                // the site map know it; replaceAll rewrites every occurrence at
                                // once, while the matcher keeps scanning the unmodified original
                                // string.
                                if (EmojiTable.emojiId.containsKey(tag) && EmojiTable.emojiToMixiEmoji.containsKey(EmojiTable.emojiId.get(tag))) {
                                    return_text = return_text.replaceAll(tag, EmojiTable.emojiToMixiEmoji.get(EmojiTable.emojiId.get(tag)));
                                }
                            }
                        }

                        // Mobage形式の絵文字に変換
                        if (TaDto.emoji_mode == 3) {
                            m = p.matcher(return_text);
                            while (m.find()) {
                                String tag = m.group();
                                if (EmojiTable.emojiId.containsKey(tag) && EmojiTable.emojiToMobageEmoji.containsKey(EmojiTable.emojiId.get(tag))) {
                                    return_text = return_text.replaceAll(tag, EmojiTable.emojiToMobageEmoji.get(EmojiTable.emojiId.get(tag)));
                                }
                            }
                        }

                        // Amebaなう形式の絵文字に変換
                        if (TaDto.emoji_mode == 2) {
                            m = p.matcher(return_text);
                            while (m.find()) {
                                String tag = m.group();
                                if (EmojiTable.emojiId.containsKey(tag) && EmojiTable.emojiToAmebaNowEmoji.containsKey(EmojiTable.emojiId.get(tag))) {
                                    return_text = return_text.replaceAll(tag, EmojiTable.emojiToAmebaNowEmoji.get(EmojiTable.emojiId.get(tag)));
                                }
                            }
                        }

                        // GREE形式の絵文字に変換
                        if (TaDto.emoji_mode == 4) {
                            m = p.matcher(return_text);
                            while (m.find()) {
                                String tag = m.group();
                                // Mode 4 also skips emoji whose site code is null, the same rule
                                // the emoji grids use to grey cells out.
                                if (EmojiTable.emojiId.containsKey(tag) && EmojiTable.emojiToGreeEmoji.containsKey(EmojiTable.emojiId.get(tag)) && EmojiTable.emojiToGreeEmoji.get(EmojiTable.emojiId.get(tag)) != null) {
                                    return_text = return_text.replaceAll(tag, EmojiTable.emojiToGreeEmoji.get(EmojiTable.emojiId.get(tag)));
                                }
                            }
                        }

                        // 共通
                        TaDto.text = return_text;
                        break;
                    default:
                        break;
                    }

                    // Breaking out here sends the back press on to super.dispatchKeyEvent, which
                    // does the default back handling.
                    break;
                } else {
                    // 入力画面以外の表示中は入力画面に戻す
                    backInputScreen();
                }

                // Consumed, so a back press on another page never leaves the activity.
                return true;
            }
            default:
                break;
            }
        }
        // 顔文字レイアウト非表示時はメニューを無効にする
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
            // ------------------------------
            // メニューボタン
            // ------------------------------
            case KeyEvent.KEYCODE_MENU: {
                // The menu's only items handle kaomoji folders, so the menu is kept from opening
                // outside that panel.
                if (view_flip.findViewById(R.id.layout_kaomoji)
                        .getVisibility() != View.VISIBLE) {
                    return true;
                }
                break;
            }
            default:
                break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * キャリアの絵文字（EmojiTableの文字）と、ページのコードから入るその他の絵文字をひとつずつ拾う正規表現
     * 異体字セレクタ付きなどの長い絵文字を先に試す
     * @param emojiNoList キャリアの絵文字ID
     */
    private static String emojiPattern(int[] emojiNoList) {
        ArrayList<String> list = new ArrayList<String>();
        for (int emojiNo : emojiNoList) {
            list.add(EmojiTable.emoji.get(emojiNo));
        }
        // サイトのコードから入ったキャリア外の絵文字もコードに戻せるように拾う
        for (String e : EmojiTable.emoji.values()) {
            // Emoji outside the carrier list are added after it, each text once, so site codes
            // entered from other tables can still be turned back.
            if (!list.contains(e)) {
                list.add(e);
            }
        }
        // Longest first, so a multi-character emoji wins over a shorter one that is its prefix;
        // Collections.sort is stable, so equal lengths keep the carrier-first order.
        Collections.sort(list, new Comparator<String>() {
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String e : list) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            // Quoting makes each emoji match literally, whatever regex metacharacters it holds.
            sb.append(Pattern.quote(e));
        }
        return sb.toString();
    }

	/**
	 * Buttons held in fields are matched by identity; the kaomoji panel's buttons, wired in
	 * kmTabSettings, are matched by view id in the last branches.
	 */
	@Override
	public void onClick(View v) {
		final int btnID = v.getId();
		// Mode 0 treats the memo button as cancel and closes; other modes open NotePad, and its
		// result only brings the keyboard back.
		if (v == btn_memo) {
			if (TaDto.text_mode == 0) {
				TaDto.cancel_code = true;
				finish();
			} else {
				Intent intent = new Intent(this, NotePad.class);
				startActivityForResult(intent, INTENT_NOTEPAD);
			}
		} else if (v == btn_finish) {
			TaDto.cancel_code = false;
			String text = edit_text.getText().toString();
			switch (TaDto.text_mode) {
			case 0:
				// For mode 0 the text goes into the note list rather than TaDto.text. note_mode 0
				// adds a non-empty text and sets note_size to say whether one was added; note_mode
				// 2 replaces the note at note_id unless the text is empty.
				switch (NotePad.note_mode) {
				case 0:
					if (text.length() > 0 && NotePadDto.noteList != null) {
						NotePad.note_size = true;
						NotePadDto.noteList.add(text);
						Toast.makeText(this, "メモを一件追加しました", Toast.LENGTH_SHORT)
								.show();
					} else {
						NotePad.note_size = false;
					}
					break;
				case 2:
					if (text.equals("")) {
						Toast.makeText(this, "未記入なので保存できません",
								Toast.LENGTH_SHORT).show();
					} else {
						NotePadDto.noteList.set(NotePad.note_id, text);
						Toast.makeText(this, "編集したメモを保存しました",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// The next TextArea opened starts in mode 1 after a mode 0 edit is saved.
				TaDto.text_mode = 1;
				break;
			case 1:
				OutputStream out = null;
				PrintWriter writer = null;
				// Same history save and code conversion as the back key, run on the finish button.
				try {
					out = openFileOutput("emoji_history_setting.txt",
							MODE_PRIVATE);
					writer = new PrintWriter(new OutputStreamWriter(out,
							"UTF-8"));
					for (Integer hevalue : emoji_history_list) {
						writer.append(String.valueOf(hevalue.toString()) + "\n");
					}
					writer.close();
					out.close();
				} catch (IOException e) {

				} finally {
					try {
						if (writer != null) {
							writer.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {

					}
				}
				// Each emoji_mode branch below repeats the back-key conversion on the text shown.
				Pattern p;
				if (carrier == 1) {
					p = Pattern
							.compile(
									emojiPattern(EmojiTable.s_EmojiNoList),
									Pattern.CASE_INSENSITIVE);
				} else if (carrier == 2) {
					p = Pattern.compile(emojiPattern(EmojiTable.e_EmojiNoList));
				} else {
					p = Pattern
							.compile(
									emojiPattern(EmojiTable.d_EmojiNoList),
									Pattern.CASE_INSENSITIVE);
				}
				Matcher m;

				if (TaDto.emoji_mode == 1 && !textFlg) {
					m = p.matcher(text);

					while (m.find()) {
						String emojiTag = m.group();
						if (EmojiTable.emojiId.containsKey(emojiTag)) {
							if (EmojiTable.emojiToMixiEmoji
									.containsKey(EmojiTable.emojiId
											.get(emojiTag))) {
								text = text.replaceAll(
										emojiTag,
										EmojiTable.emojiToMixiEmoji
												.get(EmojiTable.emojiId
														.get(emojiTag)));
							}
						}
					}
				}

				// MOBAGE
				if (TaDto.emoji_mode == 3) {
					m = p.matcher(text);

					while (m.find()) {
						String emojiTag = m.group();
						if (EmojiTable.emojiId.containsKey(emojiTag)) {
							if (EmojiTable.emojiToMobageEmoji
									.containsKey(EmojiTable.emojiId
											.get(emojiTag))) {
								text = text.replaceAll(
										emojiTag,
										EmojiTable.emojiToMobageEmoji
												.get(EmojiTable.emojiId
														.get(emojiTag)));
							}
						}
					}
				}

				if (TaDto.emoji_mode == 2) {
					m = p.matcher(text);

					while (m.find()) {
						String emojiTag = m.group();
						if (EmojiTable.emojiId.containsKey(emojiTag)) {
							if (EmojiTable.emojiToAmebaNowEmoji
									.containsKey(EmojiTable.emojiId
											.get(emojiTag))) {
								text = text
										.replaceAll(
												emojiTag,
												EmojiTable.emojiToAmebaNowEmoji
														.get(EmojiTable.emojiId
																.get(emojiTag)));
							}
						}
					}
				}

				if (TaDto.emoji_mode == 4) {
					m = p.matcher(text);

					while (m.find()) {
						String emojiTag = m.group();
						if (EmojiTable.emojiId.containsKey(emojiTag)) {
							if (EmojiTable.emojiToGreeEmoji
									.containsKey(EmojiTable.emojiId
											.get(emojiTag))) {
								if (EmojiTable.emojiToGreeEmoji
										.get(EmojiTable.emojiId.get(emojiTag)) != null) {
									text = text
											.replaceAll(
													emojiTag,
													EmojiTable.emojiToGreeEmoji
															.get(EmojiTable.emojiId
																	.get(emojiTag)));
								}
							}
						}
					}
				}

				// Only mode 1 stores the converted text here.
				TaDto.text = text;
			}
			// Cached bitmaps are dropped before leaving, since the next screen may list different
			// images.
			ImageDecoCache.clear();
			finish();
		}

		else if (v == btn_emoji_sort) {
			// Hides the keyboard and opens EmojiSort; the new order is read back in
			// onActivityResult.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);

			Intent intent = new Intent();
			intent.setClass(TextArea.this, EmojiSort.class);
			startActivityForResult(intent, INTENT_EMOJISORT);
		}

		else if (v == btn_emoji) {
			// The task's panel switch runs later, on the UI thread; the caret is saved now, while
			// the field still has it.
			new ButtonAsyncTask(this).execute(R.id.btn_input_emoji);
			cursor_pos = edit_text.getSelectionStart();
		}

		else if (v == btn_emoji_cancel) {
			View emojiView = view_flip.findViewById(R.id.layout_emoji);
			View layout_textarea = view_flip
					.findViewById(R.id.layout_textarea);
			layout_textarea.setClickable(true);
			emojiView.setVisibility(View.GONE);
			layout_textarea.setVisibility(View.VISIBLE);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
		}

		else if (v == btn_alert_emoji) {
			alertEmojiDialog();
		}

		else if (v == btn_decoemoji) {
			ImageDecoCache.setType(0);
			decoViewTitle = "";
			decoDeleteFlg = false;
			this.setDecoTitleAndButton(decoViewTitle);
			cursor_pos = edit_text.getSelectionStart();
		}

		else if (v == btn_decoimg) {
			// Each panel and deco button hands its view id to a ButtonAsyncTask, whose
			// onPostExecute does the work after a 50 ms wait.
			new ButtonAsyncTask(this).execute(R.id.btn_input_decoimg);
		}

		else if (v == btn_add_deco) {
			new ButtonAsyncTask(this).execute(R.id.layout_add_deco);
		}

		else if (v == btn_delete_deco) {
			new ButtonAsyncTask(this).execute(R.id.layout_delete_deco);
		}

		else if (v == btn_delete_deco_cancel) {
			new ButtonAsyncTask(this).execute(R.id.layout_delete_deco_cancel);
		}

		else if (v == btn_deco_cancel) {
			new ButtonAsyncTask(this).execute(R.id.layout_deco_cancel);
		}

		else if (v == btn_deco_input_decomoji) {
			new ButtonAsyncTask(this).execute(R.id.btn_deco_input_decomoji);
		}

		else if (v == btn_deco_input_deco) {
			new ButtonAsyncTask(this).execute(R.id.btn_deco_input_deco);
		}

		else if (v == btn_alert_deco) {
			alertDecoDialog();
		}

		else if (v == btn_kaomoji) {
			new ButtonAsyncTask(this).execute(R.id.btn_input_kaomoji);
		}

		else if (v == btn_tag) {
			new ButtonAsyncTask(this).execute(R.id.btn_input_tag);
		}

		else if (v == btn_tag_cancel) {
			View tagView = view_flip.findViewById(R.id.layout_tag);
			View layout_textarea = view_flip
					.findViewById(R.id.layout_textarea);
			layout_textarea.setClickable(true);
			tagView.setVisibility(View.GONE);
			layout_textarea.setVisibility(View.VISIBLE);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
		}

		else if (v == btn_tag_scrollup) {
			scroll_tag.pageScroll(View.FOCUS_UP);
		}

		else if (v == btn_tag_scrolldown) {
			scroll_tag.pageScroll(View.FOCUS_DOWN);
		}

		else if (v == btn_link_url) {
			openLinkDialog();
		}

		else if (v == btn_link_mail) {
			inputAddressDialog();
		}

		else if (v == btn_fontcolor1) {
			inputFontColor(COLOR_BLAK);
		}

		else if (v == btn_fontcolor2) {
			inputFontColor(COLOR_WHITE);
		}

		else if (v == btn_fontcolor3) {
			inputFontColor(COLOR_RED);
		}

		else if (v == btn_fontcolor4) {
			inputFontColor(COLOR_BLUE);
		}

		else if (v == btn_fontcolor5) {
			inputFontColor(COLOR_PINK);
		}

		else if (v == btn_fontcolor6) {
			inputColorSelect(0);
		}

		else if (v == btn_fontsize1) {
			inputFontSize(1);
		}

		else if (v == btn_fontsize2) {
			inputFontSize(2);
		}

		else if (v == btn_fontsize3) {
			inputFontSize(3);
		}

		else if (v == btn_fontsize4) {
			inputFontSize(4);
		}

		else if (v == btn_fontsize5) {
			inputFontSize(5);
		}

		else if (v == btn_fontsize6) {
			inputFontSize(6);
		}

		else if (v == btn_fontsize7) {
			inputFontSize(7);
		}

		else if (v == btn_div_left) {
			inputDiv(POSITION_LEFT);
		}

		else if (v == btn_div_center) {
			inputDiv(POSITION_CENTER);
		}

		else if (v == btn_div_right) {
			inputDiv(POSITION_RIGHT);
		}

		else if (v == btn_hr1) {
			inputHr(COLOR_BLAK);
		}

		else if (v == btn_hr2) {
			inputHr(COLOR_WHITE);
		}

		else if (v == btn_hr3) {
			inputHr(COLOR_RED);
		}

		else if (v == btn_hr4) {
			inputHr(COLOR_BLUE);
		}

		else if (v == btn_hr5) {
			inputHr(COLOR_PINK);
		}

		else if (v == btn_hr6) {
			inputColorSelect(1);
		}

		else if (v == btn_marquee_left) {
			inputMarquee(0);
		}

		else if (v == btn_marquee_alternate) {
			inputMarquee(1);
		}

		else if (v == btn_marquee_right) {
			inputMarquee(2);
		}

		else if (v == btn_blink) {
			inputBlink();
		}

		else if (v == btn_br) {
			inputBr();
		}

		else if (v == btn_km_cancel) {
			// Cancel and close share one rule: in sort mode they only leave sort mode and rebuild
			// the current tab from a fresh database read; otherwise they close the kaomoji panel
			// and bring the keyboard back.
			if (kaoMojiSortFlag) {
				kaoMojiSortFlag = false;
				this.kaoMojiDB.open(this);
				this.getKaoMojiDB();
				kaoMojiDB.close();

				createTabKMContent(kmCurrentTabNo);
			} else {
				View kaoView = view_flip
						.findViewById(R.id.layout_kaomoji);
				View layout_textarea = view_flip
						.findViewById(R.id.layout_textarea);
				layout_textarea.setClickable(true);
				kaoView.setVisibility(View.GONE);
				layout_textarea.setVisibility(View.VISIBLE);
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_text,
						InputMethodManager.SHOW_FORCED);
			}
		}

		else if (v == btn_km_close) {
			if (kaoMojiSortFlag) {
				kaoMojiSortFlag = false;
				this.kaoMojiDB.open(this);
				this.getKaoMojiDB();
				kaoMojiDB.close();

				createTabKMContent(kmCurrentTabNo);
			} else {
				View kaoView = view_flip
						.findViewById(R.id.layout_kaomoji);
				View layout_textarea = view_flip
						.findViewById(R.id.layout_textarea);
				layout_textarea.setClickable(true);
				kaoView.setVisibility(View.GONE);
				layout_textarea.setVisibility(View.VISIBLE);
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_text,
						InputMethodManager.SHOW_FORCED);
			}
		} else if (btnID == R.id.btn_add_kaomoji_dir) {
			// The add-folder cell is created in kmTabSettings and wired to this listener there.
			createDict();
		} else if (btnID == R.id.btn_mv_new_km_move) {
			moveNewKaoMojiFromKaoMoji();
			// 顔文字移動にて、キャンセルボタン押した時
		} else if (btnID == R.id.btn_mv_new_km_cancel) {
			final LinearLayout ll_kao = (LinearLayout) findViewById(R.id.layout_kaomoji);
			final LinearLayout ll_mv_new_km = (LinearLayout) findViewById(R.id.layout_move_new_kaomoji);
			ll_kao.setVisibility(View.VISIBLE);
			ll_mv_new_km.setVisibility(View.GONE);
			// optionメニュー表示
		} else if (btnID == R.id.btn_kaomoji_manage) {
			// Opens the options menu built in onCreateOptionsMenu, letting the panel's manage
			// button reach the same actions as the menu key.
			openOptionsMenu();
		} else if (btnID == R.id.btn_km_move_sort_finish) {
			kaoMojiSortFlag = false;
			this.kaoMojiDB.open(this);
			this.getKaoMojiDB();
			kaoMojiDB.close();

			createTabKMContent(kmCurrentTabNo);
		}
	}

	/**
	 * Updates the title with the count from the current table and swaps the buttons for
	 * decoDeleteFlg: delete mode shows only the delete cancel button; normal mode shows add,
	 * delete and close.
	 */
	private void setDecoTitleAndButton(String addTitle){
		int counter = decoImageDB.getCount();
		setDecoTitle(decoViewTitle + addTitle, counter);
        Button fl_delete_deco_cancel = (Button)findViewById(R.id.layout_delete_deco_cancel); 
        Button fl_add_deco 			 = (Button)findViewById(R.id.layout_add_deco);
        Button iv_delete_deco 		 = (Button)findViewById(R.id.layout_delete_deco);
        Button fl_deco_cancel 		 = (Button)findViewById(R.id.layout_deco_cancel);
        // The delete button is also disabled, not just hidden, while delete mode is active.
        if(decoDeleteFlg){
            fl_delete_deco_cancel.setVisibility(View.VISIBLE);
            fl_add_deco.setVisibility(View.INVISIBLE);
            iv_delete_deco.setEnabled(false);
            iv_delete_deco.setVisibility(View.INVISIBLE);
            fl_deco_cancel.setVisibility(View.GONE);
        }else{
            fl_delete_deco_cancel.setVisibility(View.GONE);
            fl_add_deco.setVisibility(View.VISIBLE);
            iv_delete_deco.setEnabled(true);
            iv_delete_deco.setVisibility(View.VISIBLE);
            fl_deco_cancel.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Points decoImageDB at useBDTable, sizes the adapter to that table's count and cell size, and
	 * sets the adapter again so the grid rebuilds.
	 */
	private void setDeco(GridView gridView, String useBDTable, String title, int image_w, int image_h, int column, int column_w){

		decoImageDB.setUsedTable(useBDTable);
		int count = decoImageDB.getCount();
		ImageAdapter imgAdp = (ImageAdapter) gridView.getAdapter();
        imgAdp.setCount(count);
        imgAdp.setWH(image_w, image_h);
        // Setting the same adapter again forces the grid to drop its views and ask for the new
        // count.
        gridView.setAdapter(imgAdp);
        gridView.setNumColumns(column);
        gridView.setColumnWidth(column_w);
        
        setDecoTitle(title, count);
	}

    
	/**
	 * Shows the title, two spaces and count/maximum. Example: count 3 with getDecoMax 20 shows
	 * "デコ画像  3/20".
	 */
	private void setDecoTitle(String title, int counter){
		TextView decoTitleView = (TextView)findViewById(R.id.text_deco_title);
		decoTitleView.setText(title + "  " + String.valueOf(counter) + "/" + String.valueOf(decoImageDB.getDecoMax()));
	}
	
	private void alertDecoDialog(){

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("注意");
        builder.setIcon(android.R.drawable.ic_dialog_alert); 
        builder.setMessage("・IMGタグが反映されないページでは、表示されません。\n\n・動く絵文字は動いて表示されます。");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        builder.create();
        builder.show();
    }

    private void alertEmojiDialog() {

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("注意");
        builder.setIcon(android.R.drawable.ic_dialog_alert); 
        builder.setMessage("mixi/mobage/gree/ameba/decolog/crooz等では投稿を確認しておりますが全てのサイトで正常に投稿できるかはサイト側の仕様の問題もあるためにわかりかねます。\n\n絵文字を正しく表示するために基本全ての携帯で閲覧できる絵文字のみ入力可能にしております。");
        
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        builder.create();
        builder.show();      
    }

    

    /**
     * Handles the four request codes; link and colour insertion itself happens in onRestart, which
     * runs before this callback.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// onPause closed the database and onResume has not run yet, so it is opened here before
    	// any count or row is read.
    	decoImageDB.open(this);

    	// INTENT_NOTEPAD only brings the keyboard back, INTENT_DECOIMGDB refreshes the deco grid,
    	// and INTENT_EMOJISORT reloads the emoji order.
    	if(requestCode == INTENT_NOTEPAD)
    	{
    		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    	}else if(requestCode == INTENT_DECOIMGDB) {

			// After images are added in SDGridImage, gridView is resized to the current table's
			// count and the cache is cleared so new positions load fresh bitmaps.
			int counter = decoImageDB.getCount();
			ImageAdapter imgAdp = (ImageAdapter) gridView.getAdapter();
	        imgAdp.setCount(counter);
	        gridView.setAdapter(imgAdp);
	        setDecoTitle(decoViewTitle, counter);
	        ImageDecoCache.clear();

	        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}else if(requestCode == INTENT_TEXTAREALINK){

			// OK closes the tag panel and brings the keyboard back; a cancel keeps the panel and
			// hides the keyboard.
			if (resultCode == RESULT_OK) {

		        View tagView = view_flip.findViewById(R.id.layout_tag);
		        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
		        
		        layout_textarea.setClickable(true);
		        
		        tagView.setVisibility(View.GONE);
		        layout_textarea.setVisibility(View.VISIBLE);
		        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
		        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		        
		        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
		        
			} else {
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
	    }else if(requestCode == INTENT_EMOJISORT){
	    	
			// Load the saved emoji order, falling back to the carrier's default list
			InputStream in = null;
			// A missing order file puts back the carrier's default list.
			try {
				in = this.openFileInput(emoji_file);
			}catch (FileNotFoundException e) {
		    	if(carrier == 1)		emoji_list = EmojiTable.s_EmojiNoList;
		        else if(carrier == 2)	emoji_list = EmojiTable.e_EmojiNoList;
		        else					emoji_list = EmojiTable.d_EmojiNoList;
			}	
			
			if(in != null) {
				String readStr = "";
				int i = 0;
				
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					// Each line fills the next slot of the current emoji_list; all three carrier
					// branches do the same, and a bad number puts back the default list.
					while((readStr = reader.readLine()) != null) {
						if(carrier == 1)		emoji_list[i] = Integer.parseInt(readStr);
				        else if(carrier == 2)	emoji_list[i] = Integer.parseInt(readStr);
				        else					emoji_list[i] = Integer.parseInt(readStr);
						i++;
					}
				} catch (NumberFormatException e) {
				    	if(carrier == 1)		emoji_list = EmojiTable.s_EmojiNoList;
				        else if(carrier == 2)	emoji_list = EmojiTable.e_EmojiNoList;
				        else					emoji_list = EmojiTable.d_EmojiNoList;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {	
					try {
						if(reader != null) reader.close();
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			((BaseAdapter)emojiGrid.getAdapter()).notifyDataSetChanged();
			// The emoji grid is refreshed so it shows the new order.
			emojiGrid.invalidateViews();			
	        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	}
    }
    
	/**
	 * Flips to page 0 with the left-in and right-out animations, makes the field focusable again,
	 * puts the caret at cursor_pos and forces the keyboard up.
	 */
	private void backInputScreen(){
		view_flip.setInAnimation(inFromLeft);
		view_flip.setOutAnimation(outToRight);
		view_flip.setDisplayedChild(0);
		
		edit_text.setFocusable(true);
		edit_text.setFocusableInTouchMode(true);
		edit_text.requestFocus();
		edit_text.setSelection(cursor_pos);
		
		InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Opens TextAreaLink in list_mode 2; selectCode becomes TaDto.color_mode, which onRestart
	 * reads, where 0 inserts a font tag and 1 an HR tag.
	 */
	private void inputColorSelect(int selectCode){
		TaDto.list_mode = 2;
		TaDto.color_mode = selectCode;
		TaDto.color = null;
		Intent intent = new Intent(this, TextAreaLink.class);
		startActivityForResult(intent, INTENT_TEXTAREALINK);
	}
	
    /**
     * Offers three ways to make a link: typing the URL, which stays in this activity, or picking
     * from a bookmark list (list_mode 0) or a record list (list_mode 1) in TextAreaLink.
     */
    private void openLinkDialog(){
    	
    	LayoutInflater inflater = LayoutInflater.from(this);
        final View inputView = inflater.inflate(R.layout.link_dialog, null); 

        Button btn_input 	= (Button)inputView.findViewById(R.id.btn_link_input);
        Button btn_bookmark = (Button)inputView.findViewById(R.id.btn_link_bookmark);
        Button btn_record = (Button)inputView		.findViewById(R.id.btn_link_record);
        Button btn_cancel 	= (Button)inputView.findViewById(R.id.btn_link_cancel);
        
    	final AlertDialog dialog = new AlertDialog.Builder(this)
    							   		.setIcon(android.R.drawable.ic_menu_more)
    							   		.setTitle("リンクメニュー")
    							   		.setView(inputView)
    							   		.create(); 

        btn_input.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		dialog.dismiss();
        		inputUrlDialog();
        	}
        });
        btn_bookmark.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		dialog.dismiss();
        		// url and title are cleared first so onRestart inserts only what TextAreaLink sets
        		// this time.
        		TaDto.list_mode = 0;
        		TaDto.url = null;
        		TaDto.title = null;
        		Intent intent = new Intent(TextArea.this, TextAreaLink.class);
        		startActivityForResult(intent, INTENT_TEXTAREALINK);
        	}
        });
        btn_record.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		dialog.dismiss();
        		TaDto.list_mode = 1;
        		TaDto.url = null;
        		TaDto.title = null;
        		Intent intent = new Intent(TextArea.this, TextAreaLink.class);
        		startActivityForResult(intent, INTENT_TEXTAREALINK);
        	}
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		dialog.dismiss();
        	}
        });

	    dialog.show(); 
    }
    
    /**
     * Inserts an anchor with the typed URL and no link text, with the caret between the opening
     * and closing tags.
     */
    private void inputUrlDialog(){
    	
    	final EditText edit = new EditText(this);
    	edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
    			 						   				   LinearLayout.LayoutParams.WRAP_CONTENT));
    	edit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("直接入力");
        builder.setView(edit);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
        		    public void onClick(DialogInterface dialog, int whichButton) {

        		    	// The tag goes in at the saved cursor_pos. Example: cursor 0 and URL u
        		    	// give <a href="u"></a>, 16 characters, with the caret at 12, just before
        		    	// </a>.
        		    	String text = edit_text.getText().toString();
        		    	String addText = "<a href=\"" + edit.getText().toString() + "\"></a>";
        		    	int saveCursor_pos = cursor_pos;
    	        		String before =  text.substring(0,cursor_pos);
    	        		String after = text.substring(cursor_pos);        		
    	        		before = before.concat(addText);
    	        		cursor_pos = (before.lastIndexOf("</a>"));
    	        		before.concat(after);
    	        		spanBuilder.insert(saveCursor_pos, addText);
    	        		edit_text.setSelection(cursor_pos);

        		        dialog.dismiss();
        		        
        		        View tagView = view_flip.findViewById(R.id.layout_tag);
        		        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        		        
        		        layout_textarea.setClickable(true);
        		        
        		        tagView.setVisibility(View.GONE);
        		        layout_textarea.setVisibility(View.VISIBLE);
        		        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        		        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        		        
        		        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        		        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
        		    }
        		});
        builder.setNegativeButton(R.string.cancel, 
        			new DialogInterface.OnClickListener() {
        			    public void onClick(DialogInterface dialog, int which) {
        			    	// Cancel hides the keyboard and leaves the tag panel open.
        			    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        			        dialog.dismiss();
        			    }
        			});
        
        builder.create();
        builder.show();
    }
    
    private void inputAddressDialog(){
    	
    	final EditText edit = new EditText(this);
    	edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
    												   LinearLayout.LayoutParams.WRAP_CONTENT));
    	edit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("アドレス入力");
        builder.setView(edit);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
        		    public void onClick(DialogInterface dialog, int whichButton) {

        		    	String text = edit_text.getText().toString();
        		    	// Same as inputUrlDialog, but the typed text is placed after mailto: in
        		    	// the href.
        		    	String addText = "<a href=\"mailto:" + edit.getText().toString() + "\"></a>";
        		    	int saveCursor_pos = cursor_pos;
    	        		String before =  text.substring(0,cursor_pos);
    	        		String after = text.substring(cursor_pos);        		
    	        		before = before.concat(addText);
    	        		cursor_pos = (before.lastIndexOf("</a>"));
    	        		before.concat(after);
    	        		spanBuilder.insert(saveCursor_pos, addText);
    	        		edit_text.setSelection(cursor_pos);

        		        dialog.dismiss();
        		        
        		        View tagView = view_flip.findViewById(R.id.layout_tag);
        		        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        		        
        		        layout_textarea.setClickable(true);
        		        
        		        tagView.setVisibility(View.GONE);
        		        layout_textarea.setVisibility(View.VISIBLE);
        		        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        		        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        		        
        		        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        		        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
        		    }
        		});
        builder.setNegativeButton(R.string.cancel, 
        			new DialogInterface.OnClickListener() {
        			    public void onClick(DialogInterface dialog, int which) {
        			    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        			        dialog.dismiss();
        			    }
        			});
        
        builder.create();
        builder.show();
    }



    private void inputFontColor(int colorNo){

        String color;
        // Black, white, red and blue each have a fixed colour. Any other value, COLOR_PINK
        // included, falls back to #FF00CC.
        if(colorNo == COLOR_BLAK)        color = "#000000";
        else if(colorNo == COLOR_WHITE)   color = "#FFFFFF";
        else if(colorNo == COLOR_RED)   color = "#FF0000";
        else if(colorNo == COLOR_BLUE)   color = "#0000FF";
        else                    color = "#FF00CC";
        
        // An empty font tag with the chosen colour goes in at cursor_pos with the caret between
        // its tags. Example: cursor 3 and black give <font color="#000000"> of 22 characters, so
        // the caret lands at 25.
        String text = edit_text.getText().toString();
    	String addText = "<font color=\"" + color + "\"></font>";
    	int saveCursor_pos = cursor_pos;
		String before =  text.substring(0,cursor_pos);
		String after = text.substring(cursor_pos);        		
		before = before.concat(addText);
		cursor_pos = (before.lastIndexOf("</font>"));
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }
    

    private void inputFontSize(int size){

        String text = edit_text.getText().toString();
    	// size comes from the seven size buttons as 1 to 7 and is written unchecked. Example:
    	// cursor 0 and size 3 give <font size="3">, 15 characters, so the caret is at 15.
    	String addText = "<font size=\"" + size + "\"></font>";
    	int saveCursor_pos = cursor_pos;
		String before =  text.substring(0,cursor_pos);
		String after = text.substring(cursor_pos);        		
		before = before.concat(addText);
		cursor_pos = (before.lastIndexOf("</font>"));
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
   
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }


    private void inputDiv(int divNo){

        String attr;
        // Any value but POSITION_LEFT and POSITION_CENTER aligns right.
        if(divNo == POSITION_LEFT)       	attr = "left";
        else if(divNo == POSITION_CENTER)   	attr = "center";
        else                    attr = "right";
        
        String text = edit_text.getText().toString();
    	// Any value other than left or center gives right. The caret goes between <div> and
    	// </div>.
    	String addText = "<div align=\"" + attr + "\"></div>";
		String before =  text.substring(0,cursor_pos);
		String after = text.substring(cursor_pos);        		
		before = before.concat(addText);
    	int saveCursor_pos = cursor_pos;
		cursor_pos = (before.lastIndexOf("</div>"));
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }


    private void inputHr(int colorNo){
        
    	String color;
        // Uses the same colour mapping as inputFontColor: anything but black, white, red and blue
        // gives #FF00CC.
        if(colorNo == COLOR_BLAK)        color = "#000000";
        else if(colorNo == COLOR_WHITE)   color = "#FFFFFF";
        else if(colorNo == COLOR_RED)   color = "#FF0000";
        else if(colorNo == COLOR_BLUE)   color = "#0000FF";
        else                    color = "#FF00CC";
        
        String text = edit_text.getText().toString();
    	String addText = "<HR color=\"" + color + "\">";
    	int saveCursor_pos = cursor_pos;
		String before =  text.substring(0, cursor_pos);
		String after = 	 text.substring(cursor_pos);        		
		// HR has no closing tag, so the caret goes after the tag. Example: cursor 4 and red give
		// <HR color="#FF0000">, 20 characters, so the caret is at 24.
		cursor_pos = before.length() + addText.length();
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }


    private void inputMarquee(int scrollNo){
    	
        String scroll;
        // 0 scrolls left, 1 alternates and any other value scrolls right; the caret goes inside
        // the marquee tags.
        if(scrollNo == 0)       scroll = "direction=\"left\"";
        else if(scrollNo == 1) 	scroll = "behavior=\"alternate\"";
        else                    scroll = "direction=\"right\"";
        
        String text = edit_text.getText().toString();
    	String addText = "<marquee " + scroll + "></marquee>";
    	int saveCursor_pos = cursor_pos;
		String before =  text.substring(0, cursor_pos);
		String after = 	 text.substring(cursor_pos);        		
		before = before.concat(addText);
		cursor_pos = (before.lastIndexOf("</marquee>"));
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }

	/**
	 * <blink>
	 */
	private void inputBlink() {
		// Inserts an empty blink pair at cursor_pos, then closes the tag panel like the other tag
		// inserters.
		String str = edit_text.getText().toString();
		String cmd = "<blink></blink>";

		String head = str.substring(0,cursor_pos);
		String foot = str.substring(cursor_pos);
		int insertCurPos = cursor_pos;
		str = head.concat(cmd);
		// カーソルは開始タグと終了タグの間に置く
		cursor_pos = str.lastIndexOf("</blink>");
		str = str.concat(foot);
		spanBuilder.insert(insertCurPos, cmd);
		edit_text.setSelection(cursor_pos);

		View tagView = view_flip.findViewById(R.id.layout_tag);
		View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
		layout_textarea.setClickable(true);

		tagView.setVisibility(View.GONE);
		layout_textarea.setVisibility(View.VISIBLE);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * <br>
	 */
	private void inputBr(){
		// Inserts <br> at cursor_pos with the caret after it; unlike the other tag inserters it
		// leaves the tag panel open and the keyboard as it is.
		String str = edit_text.getText().toString();
		String input_chr = "<br>";
		int insertCurPos = cursor_pos;

		String head = str.substring(0,cursor_pos);
		String foot = str.substring(cursor_pos);

		str = head.concat(input_chr);

		// cursor_pos is set past the tag, and the selection is moved there right after the insert.
		cursor_pos = str.length();
		str = str.concat(foot);
		spanBuilder.insert(insertCurPos, input_chr);
		edit_text.setSelection(cursor_pos);
	}

	/*
	 * 絵文字選択処理
	 * @param 絵文字インデックス
	 */
	public void emojiSelected(View v, int position) {

		// Drops any earlier copy of the chosen emoji so it appears only once; the int on the right
		// makes this an unboxed numeric comparison, not an Integer identity check.
		for(int h=0;h<emoji_history_list.size();h++){ // emoji_history_list の中身が emoji_list[position] のものを削除
			if(emoji_history_list.get(h)==emoji_list[position]){
				emoji_history_list.remove(h);
			}
		}
		// Keeps at most EMOJI_HISTORY_MAX entries. Example: with 20 entries the last is removed
		// and the new one goes to index 0, so the size stays 20.
		if(emoji_history_list.size()<EMOJI_HISTORY_MAX){ // 一番上に追加
			emoji_history_list.add(0,emoji_list[position]);
		}else{
			emoji_history_list.remove(emoji_history_list.size()-1);
			emoji_history_list.add(0,emoji_list[position]);
		}

		// The emoji text is inserted at the live selection start, and cursor_pos ends just past
		// it.
		cursor_pos = edit_text.getSelectionStart();
		String str = edit_text.getText().toString();
		String input_emoji = EmojiTable.emoji.get(emoji_list[position]);

		String head = str.substring(0,cursor_pos);
		String foot = str.substring(cursor_pos);
		int insertCurPos = cursor_pos;

		str = head.concat(input_emoji);
		cursor_pos = str.length();
		str = str.concat(foot);

		spanBuilder.insert(insertCurPos, input_emoji);
	}


	/*
	 * 絵文字履歴選択処理
	 * @param 絵文字インデックス
	 */
	public void emojiHistorySelected(View v, int position) {
		// The loop only confirms that position is in range; the picked emoji moves to the front of
		// the history.
		int emojiNo = 0;
		for(int h=0;h<emoji_history_list.size();h++){
			if(h==position){
				emojiNo = emoji_history_list.get(position);
				emoji_history_list.remove(h);
				emoji_history_list.add(0,emojiNo);
				break;
			}
		}

		// 0 doubles as "not found", so an out-of-range position, or a stored emoji number 0,
		// inserts nothing.
		if(emojiNo != 0){
			cursor_pos = edit_text.getSelectionStart();
			String str = edit_text.getText().toString();
			String input_emoji = EmojiTable.emoji.get(emojiNo);

			String head = str.substring(0,cursor_pos);
			String foot = str.substring(cursor_pos);
			int insertCurPos = cursor_pos;

			str = head.concat(input_emoji);
			cursor_pos = str.length();
			str = str.concat(foot);

			spanBuilder.insert(insertCurPos, input_emoji);
		}
	}

	/**
	 * 絵文字一覧作成処理
	 * @param grid 表示先グリッド
	 */
	private void createGridList(final GridView grid){
		// The emoji grid shows emoji_list through EmojiAdapter in 7 columns, each a ninth of the
		// display width wide.
		final EmojiAdapter emojiAdapter = new EmojiAdapter(this);
		grid.setNumColumns(7);
		grid.setColumnWidth(disp.getWidth()/9); // カラム幅設定
		// In emoji_mode 4 an emoji without a site code is ignored, matching the grey cells
		// EmojiAdapter draws; an accepted tap also refreshes the history grid.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// モード4では対応する絵文字があるものだけ入力する
				if(TaDto.emoji_mode != 4 || EmojiTable.emojiToGreeEmoji.get(emoji_list[position])!=null){
					emojiSelected(view,position);
					((BaseAdapter)emojiHistoryGrid.getAdapter()).notifyDataSetChanged();
					emojiHistoryGrid.invalidateViews();
				}
			}
		});
		grid.setAdapter(emojiAdapter);
	}

	/**
	 * 絵文字履歴一覧作成処理
	 * @param grid 表示先グリッド
	 */
	private void createEmojiHistoryGridList(final GridView grid){
		// Cell 0 of the history grid is the expand button, so the emoji at list index i sits at
		// grid position i+1.
		final EmojiHistoryAdapter emojiHistoryAdapter = new EmojiHistoryAdapter(this);
		grid.setNumColumns(7);
		grid.setColumnWidth(disp.getWidth()/9); // カラム幅設定
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// モード4では対応する絵文字があるものだけ入力する
				if(TaDto.emoji_mode != 4
						|| EmojiTable.emojiToGreeEmoji.get(emoji_history_list.get(position-1))!=null){
					// position-1 turns the grid position back into the list index.
					emojiHistorySelected(view,position-1);
					emojiHistoryAdapter.notifyDataSetChanged();
					grid.invalidateViews();
				}

			}
		});
		grid.setAdapter(emojiHistoryAdapter);
	}

	/*
	 * 顔文字タブ作成
	 */
	public void kmTabSettings(int tab_select_no){
		// 顔文字タブ作成
		final LinearLayout layout_km_tabs_w = (LinearLayout)findViewById(R.id.layout_km_tabs_w);
		// Rebuilds the tab strip from the top-level entries in kaoMojiList.get(0). tab_select_no
		// is 1-based, so tab n reads its items from get(n).
		layout_km_tabs_w.removeAllViews();
		// Needs kaoMojiList loaded; every caller runs getKaoMojiDB first.
		final int size = getKaoMojiList(0).size(); // ディレクトリのみ
		kaomoji_tab_selector = new boolean[size];
		for(int bm_tab_no=0;bm_tab_no<size;bm_tab_no++){
			// ディレクトリ分のタブ
			LinearLayout viewKM = (LinearLayout) LayoutInflater.from(
					this).inflate(R.color.tabs_km_bg, null);
			final TextView km_text = (TextView) viewKM
					.findViewById(R.id.km_tabsTitle);
			// The 1-based selected number is compared with the 0-based loop index, so
			// tab_select_no 1 marks the first tab.
			if(bm_tab_no == tab_select_no-1){ // 選択タブ
				kaomoji_tab_selector[bm_tab_no] = true;
				km_text.setBackgroundResource(R.color.bm_tab_selected);
			}else{ // 未選択タブ
				kaomoji_tab_selector[bm_tab_no] = false;
				km_text.setBackgroundResource(R.color.bm_tab_unselected);
			}
			km_text.setHeight(73);
			km_text.setGravity(Gravity.CENTER);
			km_text.setPadding(0, 0, 0, 0);
			String tab_title = getKaoMojiList(0, bm_tab_no).kaomoji;
			km_text.setText(tab_title);
			// The tag holds the 0-based tab index that the click and long-click listeners read
			// back.
			km_text.setTag(bm_tab_no);
			// タブタッチ時のリスナー追加
			km_text.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A tap marks only this tab as selected, greys the others through their
					// LinearLayout's first child, remembers the 1-based number and rebuilds the
					// list.
					int tag_no = (Integer) v.getTag();

					for(int bm_tab_no=0; bm_tab_no<size; bm_tab_no++){
						if(bm_tab_no==tag_no){ // 選択タブ
							kaomoji_tab_selector[bm_tab_no] = true;
							((TextView)v).setBackgroundResource(R.color.bm_tab_selected);
						}else{ // 未選択タブ
							kaomoji_tab_selector[bm_tab_no] = false;
							((LinearLayout)layout_km_tabs_w.getChildAt(bm_tab_no)).getChildAt(0).setBackgroundResource(R.color.bm_tab_unselected);
						}
					}
					kmCurrentTabNo = tag_no+1;
					createTabKMContent(tag_no+1);
				}
			});

			// タブ長押し時のリスナー追加
			km_text.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int tag_no = (Integer) v.getTag();
					// Index 0 is the history tab and cannot be renamed or deleted; other tabs open
					// the folder menu with their 0-based index.
					if(tag_no == 0){
						setErrDialog("編集エラー","履歴フォルダは編集できません");
					}else{
						String manageMemo = ((TextView)v).getText().toString();
						manageDict(manageMemo,tag_no); // 管理ダイアログ処理
					}
					return true;
				}
			});

			layout_km_tabs_w.addView(viewKM);
		}

		// An extra cell after the tabs holds only the add-folder button, which onClick sends to
		// createDict.
		LinearLayout viewKM = (LinearLayout) LayoutInflater.from(
				this).inflate(R.color.tabs_km_bg, null);
		TextView km_text = (TextView) viewKM
				.findViewById(R.id.km_tabsTitle);
		km_text.setVisibility(View.GONE);

		ImageView btn_add_kaomoji_dir = (ImageView)viewKM.findViewById(R.id.btn_add_kaomoji_dir);
		btn_add_kaomoji_dir.setVisibility(View.VISIBLE);
		btn_add_kaomoji_dir.setOnClickListener(this);
		layout_km_tabs_w.addView(viewKM);

		// The list must be built before the buttons below are re-wired, because createTabKMContent
		// sets which of them are visible.
		createTabKMContent(tab_select_no);

		// The panel buttons are looked up and wired on every call, so the fields hold the current
		// views after a rebuild.
		btn_km_manage = (Button)findViewById(R.id.btn_kaomoji_manage);
		btn_km_manage.setOnClickListener(this);
		btn_km_cancel = (Button)findViewById(R.id.btn_kaomoji_cancel);
		btn_km_cancel.setOnClickListener(this);
		btn_km_close = (Button)findViewById(R.id.btn_kaomoji_close);
		btn_km_close.setOnClickListener(this);
		btn_km_move_sort = (Button)findViewById(R.id.btn_km_move_sort_finish);
		btn_km_move_sort.setOnClickListener(this);

		LinearLayout ll_mv_new_km = (LinearLayout)findViewById(R.id.layout_move_new_kaomoji);
		Button btn_mv_new_km_add = (Button)ll_mv_new_km.findViewById(R.id.btn_mv_new_km_move);
		btn_mv_new_km_add.setOnClickListener(this);
		Button btn_mv_new_km_cancel = (Button)ll_mv_new_km.findViewById(R.id.btn_mv_new_km_cancel);
		btn_mv_new_km_cancel.setOnClickListener(this);
		// The move panel starts hidden each time the tabs are rebuilt.
		ll_mv_new_km.setVisibility(View.GONE);
	}

	/*
	 * 顔文字リスト作成
	 */
	public View createTabKMContent(final int tab_select_no) {
		// Rebuilds the kaomoji list for the 1-based tab number from a freshly inflated layout. It
		// wires taps (insert, or add at the footer), long presses (edit menu), and a footer whose
		// buttons follow kaoMojiSortFlag.
		FrameLayout kaomoji_content_list = (FrameLayout) findViewById(R.id.kaomoji_content_list);

		LinearLayout ll = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.bookmark_layout, null);

		kaomoji_content_list.removeAllViews();

		// The adapter holds copies of the tab's type 0 entries only.
		final KaoMojiAdapter adapter = getKaoMojiAdapter(tab_select_no);
		adapter.notifyDataSetChanged();

		// Static, so the list view built last is the one shared with every instance.
		kmListView = (ListView) ll.findViewById(R.id.first_tab_list);

		kmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.v("BookmarkList position = "+position);

				// The footer is the row just after the last item, so position equal to the list
				// size means the footer was tapped; the history tab has no footer action.
				if(getKaoMojiList(tab_select_no).size()==position){ // フッター選択時
					if(tab_select_no==1){ // 履歴の場合
						/* do nothing */
					}else{
						// In sort mode a footer tap only leaves sort mode and rebuilds from the
						// database.
						if(kaoMojiSortFlag){ // ソート変更中
							kaoMojiSortFlag = false;

							kaoMojiDB.open(TextArea.this);
							// DBから全てのディレクトリ情報を取得しリストにセット
							getKaoMojiDB();
							kaoMojiDB.close();
							createTabKMContent(kmCurrentTabNo);
						}else{
							LayoutInflater factory = LayoutInflater.from(TextArea.this);
							final View inputView = factory.inflate(R.layout.input_kaomoji, null);
							TextView km_text_title = (TextView)inputView.findViewById(R.id.km_text_title);
							km_text_title.setText("顔文字");

							TextView km_text_folders = (TextView)inputView.findViewById(R.id.km_text_folders);
							km_text_folders.setVisibility(View.GONE);
							Spinner km_folders = (Spinner)inputView.findViewById(R.id.km_folders);
							km_folders.setVisibility(View.GONE);

							AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
							builder.setIcon(android.R.drawable.ic_menu_more);
							builder.setTitle("顔文字登録");
							builder.setView(inputView);
							builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int position) {
									try {
										EditText editTitle = (EditText)((LinearLayout)inputView).findViewById(R.id.km_edit_title);
										String title = String.valueOf(editTitle.getText());
										if ((title.equals(""))) {
											setErrDialog("顔文字登録エラー","顔文字を入力してください");
										} else {
											// The new kaomoji goes to the top of the current
											// folder: the folder's existing entries are shifted
											// first, then the new one is inserted under the folder
											// id found at get(0, tab-1).
											kaoMojiDB.open(TextArea.this);
											// 既存の項目は一度全て１つづつずらす
											kaoMojiDB.sqlSortKaoMoji(getKaoMojiList(0,tab_select_no-1).id);
											// 一番上に挿入
											kaoMojiDB.insertKaoMoji(title,getKaoMojiList(0,tab_select_no-1).id);

											// DBから全てのディレクトリ情報を取得しリストにセット
											getKaoMojiDB();
											kaoMojiDB.close();
											createTabKMContent(tab_select_no);											}

									} catch (SQLException e) {
										Logger.i("setDictCreate setDictCreate error : " + e.getMessage());
									}
								}
							});
							builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int position) {
									dialog.dismiss();
								}
							});

							builder.create(); // アラートダイアログを生成
							builder.show(); // アラートダイアログを表示
						}
					}
				}else{ // リストアイテム選択時
					// A tapped kaomoji is inserted at the live selection start, and the caret is
					// moved past it.
					String kaomoji = getKaoMojiList(tab_select_no, position).kaomoji;
					cursor_pos = edit_text.getSelectionStart();
					String str = edit_text.getText().toString();

					String head = str.substring(0,cursor_pos);
					String foot = str.substring(cursor_pos);
					int insertCurPos = cursor_pos;

					str = head.concat(kaomoji);
					cursor_pos = str.length();
					str = str.concat(foot);
					spanBuilder.insert(insertCurPos, kaomoji);
					edit_text.setSelection(cursor_pos);

					kaoMojiDB.open(TextArea.this);

					// History rows use parent id 1, while the history tab shows get(1); the two
					// line up only when the first top-level entry has id 1.
					KaoMojiDto history = kaoMojiDB.existHistory(kaomoji);
					if(history == null){

						// 既存の項目は一度全て１つづつずらす
						kaoMojiDB.sqlSortKaoMoji(1);

						// 一番上に挿入
						kaoMojiDB.insertKaoMoji(kaomoji,1);

						// The size comes from the cached list read before this insert. Example:
						// with 50 cached entries the new one makes 51 in the database and the old
						// entry at index 49, the last, is deleted, leaving 50.
						if(getKaoMojiList(1).size()>=50){
							// 最終アイテムを消す
							kaoMojiDB.sqlDeleteKaoMoji(getKaoMojiList(1, 49).id);
						}
					}else{ // 既存の履歴がある場合

						// 既存の項目は一度全て１つづつずらす
						kaoMojiDB.sqlSortKaoMoji(1);

						// An existing history entry is moved to the top through the database shift
						// helpers instead of being inserted twice.
						kaoMojiDB.sqlChangeSort(history.id,1);
						kaoMojiDB.sqlSortShift(1, history.sort);
					}

					// kaoMojiList is not reloaded here, so the history tab changes show the next
					// time the panel opens and reloads.
					kaoMojiDB.close();
					View kaoView = view_flip.findViewById(R.id.layout_kaomoji);
					View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
					layout_textarea.setClickable(true);

					kaoView.setVisibility(View.GONE);
					layout_textarea.setVisibility(View.VISIBLE);
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
				}
			}
		});

		// リスト項目長押し時（項目編集）
		kmListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,
					View view, int position, long id) {
				// Long-press does nothing on the footer, refuses the history tab, and opens the
				// edit menu for other items after remembering the tab.
				if(getKaoMojiList(tab_select_no).size()==position){ // フッター

				}else{

					if(tab_select_no==1){
						setErrDialog("編集エラー","履歴のデータは編集できません");
					}else{
						kmCurrentTabNo = tab_select_no;
						KaoMojiDto item = getKaoMojiList(tab_select_no, position);

						 singleEditKaoMoji(item);
					}
				}
				return true;
			}
		});

		// The list view is freshly inflated on each call, so this branch builds the footer for it.
		if(kmListView.getFooterViewsCount()==0){

			LayoutInflater footerInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout footer = (LinearLayout) footerInflater.inflate(R.layout.kaomoji_footer, null);

			LinearLayout ll_km_footer_warning = (LinearLayout)footer.findViewById(R.id.ll_km_footer_warning);
			ImageView btn_kaomoji_add = (ImageView) footer.findViewById(R.id.btn_kaomoji_add);
			ImageView km_footer_end_line = (ImageView) footer.findViewById(R.id.km_footer_end_line);

			// リストサイズが０の場合はデフォルトのテキストを表示
			if(getKaoMojiList(tab_select_no).size() > 0){
				ll_km_footer_warning.setVisibility(View.GONE);
			}else{
				ll_km_footer_warning.setVisibility(View.VISIBLE);
				if(tab_select_no==1){ // 履歴テキスト
					TextView tv_kaomoji_footer_text = (TextView)ll_km_footer_warning.findViewById(R.id.kaomoji_footer_text);
					tv_kaomoji_footer_text.setText("履歴はありません");
				}
			}

			// Sort mode with items swaps the manage and close buttons for sort-finish and cancel,
			// and hides the add button.
			if(kaoMojiSortFlag==true && getKaoMojiList(tab_select_no).size()>0){ // ソート変更時
				findViewById(R.id.btn_kaomoji_manage).setVisibility(View.GONE);
				findViewById(R.id.btn_km_move_sort_finish).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_kaomoji_close).setVisibility(View.GONE);
				findViewById(R.id.btn_kaomoji_cancel).setVisibility(View.VISIBLE);

				btn_kaomoji_add.setVisibility(View.GONE);
				km_footer_end_line.setVisibility(View.GONE);
			}else{
				findViewById(R.id.btn_kaomoji_manage).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_km_move_sort_finish).setVisibility(View.GONE);
				findViewById(R.id.btn_kaomoji_close).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_kaomoji_cancel).setVisibility(View.GONE);

				if(tab_select_no==1){ // 履歴タブの場合は追加ボタンを非表示にする。
					km_footer_end_line.setVisibility(View.GONE);
					btn_kaomoji_add.setVisibility(View.GONE);
				}else{
					km_footer_end_line.setVisibility(View.VISIBLE);
					btn_kaomoji_add.setVisibility(View.VISIBLE);
				}
			}

			// The footer is added before setAdapter below, an order that older ListView versions
			// require.
			kmListView.addFooterView(footer);
			kmListView.setFooterDividersEnabled(false);
		}else{
			LinearLayout ll_km_footer_warning = (LinearLayout)kmListView.findViewById(R.id.ll_km_footer_warning);
			ImageView btn_kaomoji_add = (ImageView) kmListView.findViewById(R.id.btn_kaomoji_add);

			ImageView km_footer_end_line = (ImageView) kmListView.findViewById(R.id.km_footer_end_line);

			// リストサイズが０の場合はデフォルトのテキストを表示
			if(getKaoMojiList(tab_select_no).size() > 0){
				ll_km_footer_warning.setVisibility(View.GONE);
			}else{
				ll_km_footer_warning.setVisibility(View.VISIBLE);
				if(tab_select_no==1){ // 履歴テキスト
					TextView tv_kaomoji_footer_text = (TextView)ll_km_footer_warning.findViewById(R.id.kaomoji_footer_text);
					tv_kaomoji_footer_text.setText("履歴はありません");
				}
			}

			if(kaoMojiSortFlag==true && getKaoMojiList(tab_select_no).size()>0 && tab_select_no!=1){ // ソート変更時
				findViewById(R.id.btn_kaomoji_manage).setVisibility(View.GONE);
				findViewById(R.id.btn_km_move_sort_finish).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_kaomoji_close).setVisibility(View.GONE);
				findViewById(R.id.btn_kaomoji_cancel).setVisibility(View.VISIBLE);

				km_footer_end_line.setVisibility(View.GONE);
				btn_kaomoji_add.setVisibility(View.GONE);
			}else{
				findViewById(R.id.btn_kaomoji_manage).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_km_move_sort_finish).setVisibility(View.GONE);
				findViewById(R.id.btn_kaomoji_close).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_kaomoji_cancel).setVisibility(View.GONE);

				if(tab_select_no==1){ // 履歴タブの場合は追加ボタンを非表示にする。
					km_footer_end_line.setVisibility(View.GONE);
					btn_kaomoji_add.setVisibility(View.GONE);
				}else{
					km_footer_end_line.setVisibility(View.VISIBLE);
					btn_kaomoji_add.setVisibility(View.VISIBLE);
				}
			}

		}
		// km_now_select_position restores the scroll position after a sort move; KaoMojiAdapter
		// sets it before each move and resets it to 0 after.
		kmListView.setAdapter(adapter);
		// 選択位置を保持
		kmListView.setSelection(km_now_select_position);

		// The old content was removed above, so the frame holds only this new list.
		kaomoji_content_list.addView(ll);
		adapter.notifyDataSetChanged();
		kmListView.invalidateViews();
		return ll;
	}

	/**
	 * Returns the static structure as it is, null before the first getKaoMojiDB.
	 */
	public static ArrayList<ArrayList<KaoMojiDto>> getKaoMojiList(){
		return kaoMojiList;
	}

	/**
	 * Returns the children of top-level entry position-1, or the top-level list for 0; a
	 * non-folder slot returns null.
	 */
	public static ArrayList<KaoMojiDto> getKaoMojiList(int position){
		return kaoMojiList.get(position);
	}

	/**
	 * No bounds checks; out-of-range indexes throw from ArrayList.get.
	 */
	public static KaoMojiDto getKaoMojiList(int position1 , int position2){
		return kaoMojiList.get(position1).get(position2);
	}

	/**
	 * Rebuilds the whole static structure from the database: first the parent 0 rows, then for
	 * each of them either its children (type 1) or null. kaoMojiDB must be open; every caller
	 * opens it first.
	 */
	public void getKaoMojiDB(){
		ArrayList<ArrayList<KaoMojiDto>> bmList = new ArrayList<ArrayList<KaoMojiDto>>(); // 親のリスト
		ArrayList<KaoMojiDto> firstList = kaoMojiDB.getKaoMojis("parent = "+0);
		int listSize = firstList.size();

		bmList.add(firstList);
		for (int i = 0; i < listSize; i++) {
			ArrayList<KaoMojiDto> secondList = null;
			// Only type 1 rows count as folders; for other top-level rows the slot is null, so
			// later indexes still match tab numbers.
			if (firstList.get(i).type == 1) { // フォルダの場合　子データを入れる
				String where = "parent = " + firstList.get(i).id;
				secondList = kaoMojiDB.getKaoMojis(where);
			}
			// 子のリストを追加（フォルダ以外はnull）
			bmList.add(secondList);
		}
		// The new structure replaces the old one in one assignment, so readers see either the old
		// or the new lists.
		kaoMojiList = null;
		kaoMojiList = bmList;
	}

	/**
	 * Copies each type 0 entry of the tab into a new KaoMojiDto, so the adapter list is separate
	 * from kaoMojiList.
	 */
	private KaoMojiAdapter getKaoMojiAdapter(int index) {
		ArrayList<KaoMojiDto> list = new ArrayList<KaoMojiDto>();
		ArrayList<KaoMojiDto> dictList = getKaoMojiList(index);
		int size = dictList.size();
		for (int i = 0; i < size; i++) {
			KaoMojiDto tmp = dictList.get(i);
			// Type 1 entries are folders and are left out of the list shown.
			if (tmp.type == 0) {
				KaoMojiDto item = new KaoMojiDto();
				item.id = tmp.id;
				item.type = tmp.type;
				item.parent = tmp.parent;
				item.kaomoji = tmp.kaomoji;
				item.sort = tmp.sort;
				list.add(item);
			}
		}
		return new KaoMojiAdapter(getBaseContext(), 0, list);
	}
	
	
	/* フォルダ作成処理 ==================================================================== */
	private void createDict() {
		// Asks for a folder name, limited to DICT_NAME_MAX characters, and inserts it as a
		// top-level type 1 row sorted after the others. It then selects its tab and offers to move
		// kaomoji into it.
		final View inputView = LayoutInflater.from(this).inflate(R.layout.input_kaomoji, null);
		InputFilter[] filter = new InputFilter[]{
				new InputFilter.LengthFilter(DICT_NAME_MAX)};
		final int count = getKaoMojiList(0).size();
		// The default name is "新規フォルダ" plus the folder count + 1; with 3 folders it ends in 4.
		final String defaultName = "新規フォルダ".concat(String.valueOf(count + 1));
		EditText edit_title = (EditText)inputView.findViewById(R.id.km_edit_title);
		edit_title.setFilters(filter);
		edit_title.setText(defaultName);
		TextView km_text_folders = (TextView)inputView.findViewById(R.id.km_text_folders);
		km_text_folders.setVisibility(View.GONE);
		Spinner km_folders = (Spinner)inputView.findViewById(R.id.km_folders);
		km_folders.setVisibility(View.GONE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("顔文字フォルダ作成");
		builder.setView(inputView);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				try {
					// タイトル取得
					EditText editTitle = (EditText)((LinearLayout)inputView).findViewById(R.id.km_edit_title);
					String title = String.valueOf(editTitle.getText());
					if (title.equals("")) {
						setErrDialog("フォルダ作成エラー", "フォルダ名を入力してください");
					} else {
						kaoMojiDB.open(TextArea.this);
						// The new folder's sort is one above the current largest sort among parent
						// 0 rows.
						int sortNo = kaoMojiDB.sqlGetMaxSort(0);
						// 顔文字テーブルにフォルダを挿入
						int index = 1;
						// Inserts through a compiled statement on kaoMojiDB.db, binding type 1,
						// parent 0, the name and the sort; modified takes the database's current
						// time.
						SQLiteStatement stmt = kaoMojiDB.db.compileStatement("insert into t_kaomojis(type, parent, kaomoji, sort, modified) values (?, ?, ?, ?, current_timestamp);");
						stmt.bindString(index++, "1");
						stmt.bindString(index++, "0");
						stmt.bindString(index++, title);
						stmt.bindLong(index++, sortNo + 1);
						stmt.executeInsert();
						getKaoMojiDB();
						kaoMojiDB.close();
						// count was taken when the dialog opened, so count + 1 is the tab after
						// the folders that existed then.
						kmTabSettings(count + 1);
						AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
						builder.setIcon(android.R.drawable.ic_menu_more);
						builder.setTitle("フォルダ作成完了");
						builder.setMessage("作成したフォルダに顔文字を移動しますか？");
						builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int position) {
								openMoveKaoMojiList();
							}
						});
						builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int position) {
								dialog.dismiss();
							}
						});
						builder.create();
						builder.show();
					}
				} catch (SQLException e) {
					Logger.i("setDictCreate setDictCreate error : " + e.getMessage());
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	
	/**
	 * Fills the move list before swapping the kaomoji panel for the move panel, so the list is
	 * ready when shown.
	 */
	private void openMoveKaoMojiList() {
		LinearLayout ll_kao 	 = (LinearLayout)findViewById(R.id.layout_kaomoji);
		LinearLayout ll_mv_new_km= (LinearLayout)findViewById(R.id.layout_move_new_kaomoji);
		createMoveKaoMojiList();
		ll_kao.setVisibility(View.GONE);
		ll_mv_new_km.setVisibility(View.VISIBLE);
	}
	
	
	// 移動用顔文字リスト作成
	public void createMoveKaoMojiList() {
		// Copies the type 0 entries of every list from index 2 on; index 0 holds the top-level
		// entries and index 1 the history tab, so neither is offered.
		moveKaoMojiList = new ArrayList<KaoMojiDto>();
		// 顔文字データを移動用リストに移し替える
		int tab_cnt = getKaoMojiList().size();
		for (int i = 2; i < tab_cnt; i++) {
			ArrayList<KaoMojiDto> dictList = getKaoMojiList(i);
			int size = dictList.size();
			for (int j = 0; j < size; j++) {
				KaoMojiDto tmp = dictList.get(j);
				if (tmp.type == 0) {
					KaoMojiDto item = new KaoMojiDto();
					item.id = tmp.id;
					item.type = tmp.type;
					item.parent = tmp.parent;
					item.kaomoji = tmp.kaomoji;
					item.sort = tmp.sort;
					moveKaoMojiList.add(item);
				}
			}
		}
		int size = moveKaoMojiList.size();
		// The tick array is made the same length as the list and starts all false.
		kaoMojiChecks = new boolean[size];
		kaoMojiMoveAdapter = new KaoMojiMoveAdapter(this, 0, moveKaoMojiList);
		kaoListView = (ListView)findViewById(R.id.list_move_kaomoji);
		kaoListView.setCacheColorHint(Color.TRANSPARENT);
		// A row tap flips its checkbox and records the new state at the same index.
		kaoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox check = (CheckBox)view.findViewById(R.id.cb_add_kaomoji);
				if (check.isChecked()) {
					check.setChecked(false);
				} else {
					check.setChecked(true);
				}
				kaoMojiChecks[position] = check.isChecked();
			}
		});
		kaoListView.setAdapter(kaoMojiMoveAdapter);
	}

	
	private void moveNewKaoMojiFromKaoMoji() {
		// Counts the ticks; with none it only shows a reminder, otherwise it asks to confirm the
		// move.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		int checked_cnt = 0;
		for (int i = 0; i < kaoMojiChecks.length; i ++) {
			if (kaoMojiChecks[i]) {
				checked_cnt ++;
			}
		}
		if (checked_cnt > 0) {
			builder.setTitle("顔文字移動");
			builder.setMessage("作成したフォルダに移動します\nよろしいですか？");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					kaoMojiDB.open(TextArea.this);
					// The target folder is the last top-level row read from the database, where
					// createDict's new folder is expected.
					ArrayList<KaoMojiDto> kaoMojiDirList = kaoMojiDB.getKaoMojis("parent = 0");
					kaoMojiDB.close();
					KaoMojiDto dir = kaoMojiDirList.get(kaoMojiDirList.size() - 1); 
					new MoveNewKaoMojiFromKaoMojiTask(TextArea.this, dir.id).execute();
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setTitle("顔文字移動");
			builder.setMessage("移動する顔文字に１つ以上チェックしてください");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create();
		builder.show();
	}
	
	
	/* 顔文字選択処理 =========================================================== */
	/**
	 * 顔文字選択時のダイアログ表示
	 * @param kaoMojiDto
	 */
	private void singleEditKaoMoji(KaoMojiDto kaoMojiDto) {
		final KaoMojiDto dto = kaoMojiDto;
		// The count is the number of folders, the history folder included. With 2 or fewer there
		// is no folder besides the history and the current one to move to, so "別のフォルダへ移動"
		// is left out.
		final int count = getKaoMojiList().size() - 1;
		// Item indexes below follow the full label array; in the short list index 3 holds the
		// close label, which the default branch ignores because fullItem is false.
		final String[] labels = new String[]{"顔文字編集", "顔文字削除", "顔文字並び替え", "別のフォルダへ移動", "閉じる"};
		int length = labels.length;
		CharSequence[] items;
		final boolean fullItem;
		// Short list: labels 0 to 2 and then the close label, four in all.
		if (count <= 2) {
			fullItem = false;
			items = new CharSequence[4];
			for (int i = 0; i < length; i++) {
				if (i != 3) {
					items[i] = labels[i];
				} else if (i == 3) {
					items[i] = labels[i+1];
					break;
				}
			}
		} else {
			fullItem = true;
			items = new CharSequence[5];
			for (int i = 0; i < length; i++) {
				items[i] = labels[i];
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle(dto.kaomoji);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// 0 edits, 1 deletes, 2 starts sort mode, 3 moves when the full list is shown; the
				// close item falls through and does nothing.
				switch(item) {
				case 0: // 編集
					setEditDialog(dto);
					break;
				case 1: // 削除
					setDeleteDialog(dto.id, dto.sort, dto.parent, dto.kaomoji);
					break;
				case 2: // 並び替え
					// Sort mode shows the up and down arrows in KaoMojiAdapter; the tab is
					// reloaded before being rebuilt.
					kaoMojiSortFlag = true;
					kaoMojiDB.open(TextArea.this);
					getKaoMojiDB();
					kaoMojiDB.close();
					createTabKMContent(kmCurrentTabNo);
					break;
				default:
					if (fullItem) {
						if (item == 3) {
							setMoveDialog(dto.id, dto.sort, dto.parent, dto.kaomoji);
						}
					}
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}
	
	
	/* 顔文字編集処理 ===================================================================== */
	public void setEditDialog(KaoMojiDto kaoMojiDto) { 
		// Shows the kaomoji text for editing and a spinner of target folders; OK saves the text
		// and, when the folder changed, moves the entry.
		final KaoMojiDto item = kaoMojiDto;
		final int item_id = item.id;
		final View inputView = LayoutInflater.from(this).inflate(R.layout.input_kaomoji, null);
		EditText textKaoMoji = (EditText)inputView.findViewById(R.id.km_edit_title);
		textKaoMoji.setText(item.kaomoji);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// This local list shadows the static field and holds the top-level entries as they were
		// when the dialog opened.
		final ArrayList<KaoMojiDto> kaoMojiList = getKaoMojiList(0);
		for (Iterator<KaoMojiDto> ite = kaoMojiList.iterator(); ite.hasNext(); ) {
			KaoMojiDto dto = ite.next();
			if (dto.id != 1) {
				adapter.add(dto.kaomoji);
			}
		}
		Spinner spinner = (Spinner)inputView.findViewById(R.id.km_folders);
		spinner.setAdapter(adapter);
		// The spinner leaves out the entry with id 1, so tab n is item n-2; tab 3 selects item 1.
		spinner.setSelection(kmCurrentTabNo - 2);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
			}
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("ブックマーク編集");
		builder.setView(inputView);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				try {
					LinearLayout ll = (LinearLayout)inputView;
					EditText km_edit_title = (EditText)ll.findViewById(R.id.km_edit_title);
					String kaomoji = String.valueOf(km_edit_title.getText());
					Spinner spinner = (Spinner) ll.findViewById(R.id.km_folders);
					// +1 turns the spinner position back into a top-level index, skipping entry 0,
					// as the spinner list does.
					int selected = spinner.getSelectedItemPosition() + 1;
					KaoMojiDto dto = kaoMojiList.get(selected);
					int parent = dto.id;
					int sort = 1;
					// データベースのブックマークテーブル内のデータを変更する
					kaoMojiDB.open(TextArea.this);
					// The same folder keeps the entry's sort. A new folder has its entries shifted
					// and takes sort 1, the top, and the old folder's gap is closed after the
					// edit.
					if (parent == item.parent) {
						sort = item.sort;
					} else {
						kaoMojiDB.sqlSortKaoMoji(parent);
					}
					kaoMojiDB.sqlEditKaoMoji(item_id, parent, kaomoji, sort);
					// Done after sqlEditKaoMoji, so the entry is already out of its old folder
					// when the old folder's sorts shift.
					if (parent != item.parent) {
						kaoMojiDB.sqlSortShift(item.parent, item.sort);
					}
					getKaoMojiDB();
					kaoMojiDB.close();
					createTabKMContent(kmCurrentTabNo);
					showToast("顔文字編集しました", Toast.LENGTH_SHORT);
				} catch(SQLException e) {
					Logger.w("setEditDialog setEditDialog error : ", e);
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}
	
	
	
	/* 顔文字削除処理 ===================================================================== */
	public void setDeleteDialog(int id, int sort, int parent, String kaomoji) {
		// Copies the arguments into finals for the confirmation listener.
		final int item_id = id;
		final int item_sort = sort;
		final int item_parent = parent;
		final String item_kaomoji = kaomoji;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("顔文字削除");
		builder.setMessage("『 " + kaomoji + " 』を削除しますか？");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				try {
					kaoMojiDB.open(TextArea.this);
					// After the delete, the entries in the same parent after item_sort are shifted
					// to close the gap, then the list is reloaded and rebuilt.
					kaoMojiDB.sqlDeleteKaoMoji(item_id);
					kaoMojiDB.sqlSortShift(item_parent, item_sort);
					getKaoMojiDB();
					kaoMojiDB.close();
					createTabKMContent(kmCurrentTabNo);
					showToast("『 " + item_kaomoji + " 』を削除しました", Toast.LENGTH_SHORT);
				} catch(SQLException e) {
					Logger.e("setDeleteDialog setDeleteDialog error : ", e);
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}
	
	
	/* フォルダ管理処理 =================================================================== */
	private void manageDict(String title, final int pressTabIndex) {
		// pressTabIndex is the 0-based tab index; item 0 renames, item 1 deletes, item 2 closes.
		CharSequence[] items;
		items = new CharSequence[]{"フォルダ名変更", "フォルダ削除", "閉じる"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("フォルダ管理\n『" + title + "』");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch(item) {
				case 0: // 編集
					editDict(pressTabIndex);
					break;
				case 1: // 削除
					// Deletion is refused when only one top-level entry remains.
					if (getKaoMojiList(0).size() > 1) {
						setDictDelete(pressTabIndex);
					} else {
						setErrDialog("削除エラー", "これ以上削除できません。");
					}
					break;
				case 2:
					dialog.dismiss();
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}
	
	
	/* フォルダ編集処理 =================================================================== */
	private void editDict(final int tabIndex) {
		// Renames the top-level entry at the 0-based index; an empty name is ignored and the
		// dialog simply closes.
		final int index = tabIndex;
		final String title = getKaoMojiList(0, index).kaomoji;
		final int id = getKaoMojiList(0, index).id;
		final View inputView = LayoutInflater.from(this).inflate(R.layout.input_kaomoji, null);
		InputFilter[] filter = new InputFilter[]{
				new InputFilter.LengthFilter(DICT_NAME_MAX)};
		EditText edit_title = (EditText)inputView.findViewById(R.id.km_edit_title);
		edit_title.setFilters(filter);
		edit_title.setText(title);
		
		TextView textFolders = (TextView)inputView.findViewById(R.id.km_text_folders);
		textFolders.setVisibility(View.GONE);
		Spinner spinner = (Spinner)inputView.findViewById(R.id.km_folders);
		spinner.setVisibility(View.GONE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("フォルダ名変更");
		builder.setView(inputView);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				try {
					// タイトル取得
					EditText editTitle = (EditText)((LinearLayout)inputView).findViewById(R.id.km_edit_title);
					String title = String.valueOf(editTitle.getText());
					// After the rename, the tabs are rebuilt with the renamed tab selected
					// (1-based index + 1).
					if (!title.equals("")) {
						kaoMojiDB.open(TextArea.this);
						kaoMojiDB.sqlSetDictName(id, title);
						getKaoMojiDB();
						kaoMojiDB.close();
						kmTabSettings(index + 1);
					}
				} catch (SQLException e) {
					Logger.i("setDictEdit setDictEdit error : " + e.getMessage());
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Every menu item belongs to group 0, so all three are shown whenever the menu opens.
		menu.setGroupVisible(0, true);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 *  辞書削除
	 * @param pressTabIndex
	 */
	private void setDictDelete(final int pressTabIndex) {
		// Deletes the top-level entry at the 0-based index, after letting the user pick a folder
		// to receive its kaomoji or choose to delete them all.
		final int index=pressTabIndex;
		final int id=getKaoMojiList(0, index).id;
		// Number of entries in the folder being deleted; 0 means there is nothing to move, and the
		// choices are hidden.
		final int size=getKaoMojiList(index+1).size();//フォルダの中身

//		個数の取得と、フォルダ名の取得
		int count=getKaoMojiList(0).size();
		// One choice per folder plus a last "delete all" choice at index count.
		final CharSequence[] items = new CharSequence[count+1];
		for(int i=0;i<count;i++){
			items[i]=getKaoMojiList(0, i).kaomoji;
		}
		items[count]="全ての顔文字を削除";
		View inputView = LayoutInflater.from(TextArea.this).inflate(R.layout.kaomoji_delete, null);

		
		TextView message = (TextView) inputView.findViewById(R.id.km_del_message);
		if(size==0){
//			要素がない場合
			message.setText("『" + items[index] + "』フォルダを削除します。\n よろしいですか？");
		}else{
			message.setText("『" + items[index] + "』フォルダを削除します。\n 現在"+size+"個の顔文字が登録されています。");
		}
		
		RadioGroup radioGroup = (RadioGroup) inputView.findViewById(R.id.km_del_radio_group);
		// The array holds 51 buttons, enough for the 50 folders onOptionsItemSelected allows plus
		// the delete-all choice.
		final RadioButton[] radioButton=new RadioButton[51];
			
		int textSize=Integer.valueOf(getString(R.string.bm_rb_text_size));

		for (int i = 0; i <= count; i++) {
			radioButton[i] = new RadioButton(TextArea.this);

			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

			radioButton[i].setLayoutParams(layoutParams);
			radioButton[i].setTextSize(textSize);
			radioGroup.addView(radioButton[i]);
			// Folder choices hide the folder being deleted and index 0, the history tab; the
			// delete-all choice is always shown.
			if (i < count) {
				if (i == index||i>=count||i==0) {
					radioButton[i].setVisibility(View.GONE);
				}else{

					radioButton[i].setText("『" + items[i] + "』フォルダに移動させる");
				}
			} else {
				radioButton[i].setText(items[count]);
			}
		}

		
		
//		削除するフォルダ以外の移動先にチェックを入れる
		if (index!=1) {
			// Default target is index 1, or index 2 when index 1 itself is being deleted. Example:
			// with two folders and index 1 deleted, index 2 is the delete-all choice.
			radioButton[1].setChecked(true);
		}else{
			radioButton[2].setChecked(true);
		}

		// An empty folder needs no target, so only the message is shown.
		if(size==0){
//			要素がない場合
			radioGroup.setVisibility(View.GONE);//表示を消す
		}else{
			radioGroup.setVisibility(View.VISIBLE);
		}
			
		AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
		builder.setIcon(android.R.drawable.ic_menu_more);//ダイアログのアイコンの設定
		builder.setTitle("フォルダ削除");//ダイアログのタイトルの設定
		builder.setView(inputView);
		
		
		builder.setPositiveButton("削除実行", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {

				// The first checked button gives the choice; index count means delete all.
				int check=0;
				for(int i=0;i<=count;i++){
					if(radioButton[i].isChecked()){
						check=i;
						break;
					}
				}

				kaoMojiDB.open(TextArea.this);
				
				if(check!=count){

//全削除以外
					int parent=getKaoMojiList(0, check).id;
					// Moved entries get sort values bm_count + i with i from 0, counted from the
					// target's current size. Example: a target with 3 entries and 2 moved entries
					// gives sort values 3 and 4.
					int bm_count=getKaoMojiList(check+1).size();
					
					int bm=0;
					for(int i=0;i<size;i++){
						bm=getKaoMojiList(index+1, i).id;
						kaoMojiDB.sqlChangeDict(bm, parent, bm_count+i);
					}
				
					getKaoMojiDB();

				}
				
				
				// The folder row is deleted in both cases; the view then returns to tab 1.
				kaoMojiDB.sqlDeleteDict(id);
				getKaoMojiDB();
				kmCurrentTabNo=1;
				kmTabSettings(kmCurrentTabNo);

				
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}


	/**
	 * Defers a panel action by about 50 ms: doInBackground sleeps and returns the view id, and
	 * onPostExecute, on the UI thread, performs the action for that id.
	 */
	private class ButtonAsyncTask extends AsyncTask<Integer, Void, Integer> {

		/**
		 * Runs on the thread that creates the task, before execution starts.
		 */
		public ButtonAsyncTask(Context context) {
			Logger.v(System.currentTimeMillis() + " : " + "ButtonAsyncTask");
			btn_async_task_status = true;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// An interrupt only ends the wait early; the id is still returned.
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}

			return params[0];
		}

		/**
		 * Each case switches panels or deco pages for one button id; btn_async_task_status is
		 * cleared at the end.
		 */
		@Override
		protected void onPostExecute(Integer result) {

			View layout;
			switch (result) {
				// Shows deco page 0 (images) with the right-in animation and sets up gridView from
				// t_decoimg.
				case R.id.btn_deco_input_deco:

					findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.VISIBLE);
					findViewById(R.id.fl_deco_input_deco).setVisibility(View.GONE);

					ImageDecoCache.setType(1);
					decoViewTitle = "デコ画像";
					setDeco(gridView, "t_decoimg", decoViewTitle, 150, 70, 3, 150);

					flip_deco_grid.setInAnimation(inFromRight);
					flip_deco_grid.setOutAnimation(outToLeft);
					flip_deco_grid.setDisplayedChild(0);

					break;
				// Closes the deco panel and brings the keyboard back without inserting anything.
				case R.id.layout_deco_cancel:
					layout = view_flip.findViewById(R.id.layout_deco);
					View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
					layout_textarea.setClickable(true);
					layout.setVisibility(View.GONE);
					layout_textarea.setVisibility(View.VISIBLE);


					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);

					break;
				case R.id.layout_add_deco:
					// This local shadows the mPrefs field; the stored folder path, or
					// Global.SD_FILEPATH when none is stored, goes to JsDto.path before
					// SDGridImage opens.
					SharedPreferences mPrefs = getSharedPreferences("preference_mywebview", Activity.MODE_PRIVATE);
					JsDto.path = mPrefs.getString("pref_file", Global.SD_FILEPATH);

					Intent intent = new Intent();
					intent.setClass(TextArea.this, SDGridImage.class);

					startActivityForResult(intent, INTENT_DECOIMGDB);
					break;

				case R.id.layout_delete_deco:
					// The count comes from whichever table setDeco selected last, so delete mode
					// is entered only when that table holds images.
					if (decoImageDB.getCount() > 0) {
						decoDeleteFlg = true;
						setDecoTitleAndButton("削除");
						Toast.makeText(TextArea.this, "削除する画像を選択してください", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(TextArea.this, "削除する画像がありません", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.layout_delete_deco_cancel:
					decoDeleteFlg = false;
					setDecoTitleAndButton("");
					break;
				case R.id.btn_deco_input_decomoji:

					findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.GONE);
					findViewById(R.id.fl_deco_input_deco).setVisibility(View.VISIBLE);

					ImageDecoCache.setType(0);
					decoViewTitle = "デコ絵文字";
					setDeco(decoEmojiGridView, "t_decoemoji", decoViewTitle, 60, 60, 5, 60);

					flip_deco_grid.setInAnimation(inFromRight);
					flip_deco_grid.setOutAnimation(outToLeft);
					flip_deco_grid.setDisplayedChild(1);

					break;
				case R.id.btn_input_emoji:
					// Both emoji grids are rebuilt on each opening, so they pick up the current
					// emoji_list and history.
					emojiHistoryGrid = (GridView) view_flip.findViewById(R.id.emoji_history_grid);
					createEmojiHistoryGridList(emojiHistoryGrid);
					emojiGrid = (GridView) view_flip.findViewById(R.id.emoji_grid);
					createGridList(emojiGrid);

					layout = view_flip.findViewById(R.id.layout_emoji);

					layout_textarea = view_flip.findViewById(R.id.layout_textarea);

					// The panel keeps the keyboard hidden while it is shown.
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					// The panel fills the parent with layout weight 0.3.
					layoutParams.weight = 0.3f;
					layout.setLayoutParams(layoutParams);


					layout_textarea.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					TextArea.this.inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);

					// The history grid opens collapsed to one row.
					emoji_history_table_flg = true;
					
					Preferences.createInstance(getApplicationContext());
					// When the pref_setup_emojichg preference is on, a notice dialog opens on top;
					// the panel is shown either way.
					if(Preferences.getInstance().getBoolean("pref_setup_emojichg", false)){

					
					AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
					builder.setIcon(android.R.drawable.ic_menu_more);//ダイアログのアイコンの設定
					builder.setTitle("絵文字入力");//ダイアログのタイトルの設定
					builder.setMessage("絵文字非対応端末での絵文字入力は現在開発中です。\n\n今しばらくお待ちください。");
					
					
					builder.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int position) {
							dialog.dismiss();
						}
					});

					builder.create();
					builder.show();
					}
					

					break;

				case R.id.btn_input_kaomoji:



					// The kaomoji panel always reloads from the database and opens on tab 1.
					kaoMojiDB.open(TextArea.this);
					getKaoMojiDB();
					kaoMojiDB.close();
					kmTabSettings(1);

						layout = view_flip.findViewById(R.id.layout_kaomoji);
						layout_textarea = view_flip.findViewById(R.id.layout_textarea);

						window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						 layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						layoutParams.weight = 0.3f;
						layout.setLayoutParams(layoutParams);

						layout_textarea.setVisibility(View.GONE);
						layout.setVisibility(View.VISIBLE);

					View linearLayout=layout.findViewById(R.id.layout_km_tab_scroll);
					// The tab strip is scrolled back to its left edge.
					linearLayout.scrollTo(0, 0);

						inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
					break;
				case R.id.btn_input_decoimg:

					// Opens on the page remembered in deco_flip_page_no, with no animation, after
					// setting up that page's grid and title.
					if (deco_flip_page_no == 0) {

						findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.VISIBLE);
						findViewById(R.id.fl_deco_input_deco).setVisibility(View.GONE);

						ImageDecoCache.setType(1);
						decoViewTitle = "デコ画像";
						setDeco(gridView, "t_decoimg", decoViewTitle, 150, 70, 3, 150);
					} else {

						findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.GONE);
						findViewById(R.id.fl_deco_input_deco).setVisibility(View.VISIBLE);

						ImageDecoCache.setType(0);
						decoViewTitle = "デコ絵文字";
						setDeco(decoEmojiGridView, "t_decoemoji", decoViewTitle, 60, 60, 5, 60);

					}

					flip_deco_grid.setInAnimation(null);
					flip_deco_grid.setOutAnimation(null);
					flip_deco_grid.setDisplayedChild(deco_flip_page_no);

					// Opening the deco panel always leaves delete mode and restores the normal
					// buttons.
					decoDeleteFlg = false;
					setDecoTitleAndButton("");

//					カーソル位置を保持する
					cursor_pos = edit_text.getSelectionStart();

					layout = view_flip.findViewById(R.id.layout_deco);
					layout_textarea = view_flip.findViewById(R.id.layout_textarea);

					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layoutParams.weight = 0.3f;
					layout.setLayoutParams(layoutParams);


					layout_textarea.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);

					inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);


					break;
				case R.id.btn_input_tag:
					// Shows the tag panel, hides the keyboard and saves the caret, which every tag
					// inserter uses as its insertion point.
					layout = view_flip.findViewById(R.id.layout_tag);
					layout_textarea = view_flip.findViewById(R.id.layout_textarea);

					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					layout_textarea.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);

					inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
					//カーソル位置を保持する
					cursor_pos = edit_text.getSelectionStart();
					break;

			}

			// Cleared only after the action above has finished.
			btn_async_task_status = false;
		}

	}

	private void showToast(CharSequence msg, int duration) {
		Toast.makeText(TextArea.this, msg, duration).show();
	}

	/**
	 * Shows a dialog that cannot be cancelled with the back key; its OK button only closes it.
	 */
	private void setErrDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0, 1 and 2 are matched in onOptionsItemSelected; 2 has no case there, so
		// choosing it only closes the menu.
		menu.add(0, 0, 0, "フォルダ追加");//辞書追加
		menu.add(0, 1, 0, "並び替え");
		menu.add(0, 2, 0, "キャンセル");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Needs kaoMojiList loaded; the menu opens only while the kaomoji panel, which loads it,
		// is visible.
		int count = getKaoMojiList(0).size();
		switch (item.getItemId()) {
			case 0:
				// The limit is 50 folders, the size dictated by the 51-button arrays in the folder
				// dialogs.
				if (count == 50) {
					showToast("これ以上フォルダを追加できません", Toast.LENGTH_SHORT);
				} else {
					createDict();
				}
				break;
			case 1:
				kaoMojiSortFlag = true;
				kaoMojiDB.open(TextArea.this);

				getKaoMojiDB();
				kaoMojiDB.close();
				createTabKMContent(kmCurrentTabNo);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	
//移動先フォルダの選択ダイアログ
	private void setMoveDialog(final int id,final int sort,final int parent,final String kaomoji) {

		// Moves one kaomoji to a folder chosen with radio buttons and shows the target tab
		// afterwards.
		final int item_parent=parent;
		// index is the current tab's 0-based position, so its folder is left out of the choices.
		final int index=kmCurrentTabNo-1;
		//フォルダ名の一覧を取得
		int count=getKaoMojiList(0).size();

		final CharSequence[] items = new CharSequence[count];
		for(int i=0;i<count;i++){
			items[i]=getKaoMojiList(0, i).kaomoji;

		}

		View inputView = LayoutInflater.from(TextArea.this).inflate(R.layout.kaomoji_delete, null);

		TextView message = (TextView) inputView.findViewById(R.id.km_del_message);
		message.setText("移動先のフォルダを指定してください");

		RadioGroup radioGroup = (RadioGroup) inputView.findViewById(R.id.km_del_radio_group);

		// 51 buttons are always made; indexes 50 and up, the current folder, index 0 and any index
		// not below count stay hidden.
		final RadioButton[] radioButton=new RadioButton[51];

		int textSize=Integer.valueOf(getString(R.string.bm_rb_text_size));
		for (int i = 0; i < 51; i++) {
			radioButton[i] = new RadioButton(TextArea.this);

			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

			radioButton[i].setLayoutParams(layoutParams);
			radioButton[i].setTextSize(textSize);
			radioGroup.addView(radioButton[i]);
			if (i < 50) {
				if (i == index||i>=count||i==0) {
					radioButton[i].setVisibility(View.GONE);
				}else{
					radioButton[i].setText("『" + items[i] + "』フォルダに移動させる");
				}
			} else {
				radioButton[i].setVisibility(View.GONE);
			}
		}

		//		現在のフォルダ以外の最初の移動先にチェックを入れる
		for (int i = 0; i < 51; i++) {
			// Checks the first index that is neither 0 nor the current tab. Example: current tab 2
			// (index 1) and 4 folders offer indexes 2 and 3, and 2 is checked.
			if (i == index||i==0) {
				continue;
			}else{
				radioButton[i].setChecked(true);
				break;
			}
		}


		//builderの設定
		AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
		builder.setIcon(android.R.drawable.ic_menu_more);//ダイアログのアイコンの設定
		builder.setTitle(kaomoji);//ダイアログのタイトルの設定
		builder.setView(inputView);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {



				// The first checked button gives the target index.
				int check=0;
				for(int i=0;i<51;i++){
					if(radioButton[i].isChecked()){
						check=i;

						break;
					}
				}

				int parent=getKaoMojiList(0, check).id;

				kaoMojiDB.open(TextArea.this);
				// The target folder's entries are shifted first, the kaomoji is then moved into
				// it, and the gap left in the old folder is closed.
				kaoMojiDB.sqlSortKaoMoji(parent);
				kaoMojiDB.sqlMoveKaoMoji(id,parent);

				kaoMojiDB.sqlSortShift(item_parent, sort);
				getKaoMojiDB();
				kaoMojiDB.close();

				// Shows the target folder's tab, whose 1-based number is check + 1.
				kmTabSettings(check+1);
				showToast("『"+items[check]+"』フォルダに移動しました",Toast.LENGTH_SHORT);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();

		builder.show();

	}
	


	
	//sortを上げる
	private void setUpSort(int parent,int sort){
		// Moving up swaps the entry's sort with sort - 1 in the same parent, then reloads and
		// rebuilds the tab.
		int baseSort=sort;
		int nextSort=sort-1;
		kaoMojiDB.open(TextArea.this);
		kaoMojiDB.sqlShiftChange(parent, baseSort, nextSort);
		getKaoMojiDB();
		kaoMojiDB.close();
		createTabKMContent(kmCurrentTabNo);
	}
	private void setDownSort(int parent,int sort){
		// Moving down swaps with sort + 1.
		int baseSort=sort;
		int nextSort=sort+1;
		kaoMojiDB.open(TextArea.this);
		kaoMojiDB.sqlShiftChange(parent, baseSort, nextSort);
		getKaoMojiDB();
		kaoMojiDB.close();
		createTabKMContent(kmCurrentTabNo);
	}

    // 顔文字並び替えデータベース登録・表示用アダプター
    public class KaoMojiAdapter extends ArrayAdapter<KaoMojiDto>{
    	/**
    	 * Shared by every row; getView fills the fields below again for each row it builds.
    	 */
    	private LayoutInflater mInflater;
    	FrameLayout fl_move;
    	ImageView fl_up;
    	ImageView fl_down;
       	
    	/**
    	 * Builds rows for the kaomoji of one tab; in sort mode each row gets up and down arrows
    	 * that change its sort in the database.
    	 */
    	public KaoMojiAdapter(Context context, int rid, List<KaoMojiDto> objects) {
    		super(context, rid, objects);
    		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
    	
    	@Override
    	public View getView(final int position, View convertView, final ViewGroup parent) {
    		final KaoMojiDto item = getItem(position);
    		
    		if(convertView == null){
    			convertView = mInflater.inflate(R.layout.kaomoji_view_list, null);
    		}
    		// The row's view id is its position; the arrow handlers read the first visible row's
    		// id to keep the scroll position.
    		convertView.setId(position);
    		
    		TextView kaomoji = (TextView)convertView.findViewById(R.id.itm_kaomoji);
    		kaomoji.setText(item.kaomoji);
    		
    		// Arrows show only in sort mode; the move frame stays hidden in both modes.
    		if(kaoMojiSortFlag){
    			fl_move = (FrameLayout)convertView.findViewById(R.id.itm_km_dict_edit);
    			fl_up = (ImageView)convertView.findViewById(R.id.itm_km_up);
    			fl_down = (ImageView)convertView.findViewById(R.id.itm_km_down);
    			fl_up.setVisibility(View.VISIBLE);
    			fl_up.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				int sort = item.sort;
	    				// The top row has nothing above it, so its up arrow does nothing.
	    				if(position != 0){
	    					// 一番上の顔文字id取得
	    					if(parent.getChildAt(0) != null){
	    						// The first visible position is stored before setUpSort because
	    						// setUpSort rebuilds the list straight away and restores this
	    						// position.
	    						km_now_select_position = parent.getChildAt(0).getId();
	    					}
	    					setUpSort(item.parent,sort);
	    					// Reset after the synchronous rebuild, so later rebuilds start at the
	    					// top.
	    					km_now_select_position = 0;
	    				}
	    			}
    			});
	    		fl_down.setVisibility(View.VISIBLE);
	    		fl_down.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				int sort = item.sort;
	    				int list_cnt = getKaoMojiList(kmCurrentTabNo).size();
	    				
	    				// The last row, at the tab's item count minus one, has nothing below it.
	    				if(position + 1 < list_cnt){
	    					// 一番上の顔文字id取得
		    				if(parent.getChildAt(0) != null){
		    					km_now_select_position = parent.getChildAt(0).getId();
		    				}
		    				setDownSort(item.parent, sort);
		    				km_now_select_position = 0;
	    				}
	    			}
	    		});
    			fl_move.setVisibility(View.GONE);	//	移動ボタンを非表示に
    		} else {
    			// Outside sort mode the row shows only the kaomoji text.
    			fl_move = (FrameLayout)convertView.findViewById(R.id.itm_km_dict_edit);
    			fl_up = (ImageView)convertView.findViewById(R.id.itm_km_up);
    			fl_down = (ImageView)convertView.findViewById(R.id.itm_km_down);
    			fl_move.setVisibility(View.GONE);	//	移動ボタンを非表示に
    			fl_up.setVisibility(View.GONE);
    			fl_down.setVisibility(View.GONE);
    			
    		}
    		return convertView;
    	}
    }    
    
    /**
     * Rows of moveKaoMojiList with a checkbox mirroring kaoMojiChecks.
     */
    private class KaoMojiMoveAdapter extends ArrayAdapter<KaoMojiDto> {
    	private LayoutInflater mInflater;
    	public KaoMojiMoveAdapter(Context context, int rid, List<KaoMojiDto> objects) {
    		super(context, rid, objects);
    		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		if(convertView == null) {
    			convertView = mInflater.inflate(R.layout.move_kaomoji_item, null);
    		}
    		
    		KaoMojiDto item = getItem(position);
    		
    		final CheckBox check = (CheckBox)convertView.findViewById(R.id.cb_add_kaomoji);
    		// The listener is set again for each row, so a recycled row writes its tick to its new
    		// position.
    		check.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				kaoMojiChecks[position] = check.isChecked();
    			}
    		});
    		// The stored tick is applied on every bind, so scrolling does not lose the ticks.
    		check.setChecked(kaoMojiChecks[position]);

    		TextView kaomoji = (TextView)convertView.findViewById(R.id.tv_add_kaomoji);
    		kaomoji.setText(item.kaomoji);
    		kaomoji.setTextSize(14);
    		kaomoji.setPadding(5, 10, 0, 0);

    		return convertView;
    	}
    }
    
    // デコ画像一覧表示用アダプター
    private class ImageAdapter extends BaseAdapter {
    	/**
    	 * The count is set from outside through setCount, not from a list; getItem and getItemId
    	 * return nothing useful.
    	 */
    	private int mCount = 0;
    	private int width = 0;
    	private int height = 0;
    	private Context mContext;
    	public ImageAdapter(Context c) {
    		mContext = c;
    	}
    	public void setWH(int width, int height) {
    		this.width = width;
    		this.height = height;
    	}
    	public void setCount(int count) {
    		mCount = count;
    	}
    	public int getCount() {
    		return mCount;
    	}
    	public Object getItem(int position) {
    		return null;
    	}
    	public long getItemId(int position) {
    		return 0;
    	}
    	/**
    	 * Builds a white image cell of the size set by setWH and shows the bitmap for the
    	 * position, loading it from the database when it is not cached.
    	 */
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ImageView imageView;
    		if (convertView == null) {
    			imageView = new ImageView(mContext);
    			// The cell size is fixed when the view is created; recycled views keep the size
    			// they were made with.
    			imageView.setLayoutParams(new GridView.LayoutParams(width, height));
    			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    			imageView.setBackgroundColor(Color.WHITE);
    		} else {
    			imageView = (ImageView) convertView;
    		}

    		// キャッシュになければDBから取得してキャッシュする
    		String key = String.valueOf(position);
    		// Keys are positions only, so callers clear or retype ImageDecoCache whenever the
    		// table or the rows change.
    		Bitmap bmp = ImageDecoCache.getCacheImage(key);
    		if(bmp == null){
    			// Reads from whichever table decoImageDB currently uses; rows without data leave
    			// the recycled image in place.
    			byte[] data = decoImageDB.getImgData(position);
    			if(data != null){
    				bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
    				ImageDecoCache.setCacheImage(key, bmp);
    			}
    		}
    		if(bmp != null){
    			imageView.setImageBitmap(bmp);
    		}
    		return imageView;
    	}
    }

    /**
     * Square text cells, a ninth of the display width on each side, showing EmojiTable.emoji for
     * each number in emoji_list, in its current order.
     */
    public class EmojiAdapter extends BaseAdapter {
    	private Context mContext;
    	int width;
    	public EmojiAdapter(Context c) {
    		mContext = c;
    		width = disp.getWidth()/9;
    	}
    	/**
    	 * Reads emoji_list at call time, so a swapped-in list shows after the grid is refreshed.
    	 */
    	public int getCount() {
    		return emoji_list.length;
    	}
    	public Object getItem(int position) {
    		return position;
    	}
    	public long getItemId(int position) {
    		return position;
    	}
    	public View getView(int position, View convertView, ViewGroup parent) {
    		TextView text;
    		if (convertView == null) {
    			text = new TextView(mContext);
    			text.setTextSize(30);
    			text.setGravity(Gravity.CENTER);
    			text.setLayoutParams(new GridView.LayoutParams(width, width));
    		} else {
    			text = (TextView) convertView;
    		}

    		// In emoji_mode 4, emoji without a site code are drawn on dark grey; the grid's click
    		// listener ignores them.
    		if(TaDto.emoji_mode == 4){
    			if(EmojiTable.emojiToGreeEmoji.get(emoji_list[position]) == null){
    				text.setBackgroundColor(Color.DKGRAY);
    			} else {
    				text.setBackgroundColor(Color.WHITE);
    			}
    		}
    		
    		text.setText(EmojiTable.emoji.get(emoji_list[position]));
    		text.setId(position);
    		return text;
    	}
    }

    /**
     * Cell 0 is the button that expands or collapses the history; the other cells show
     * emoji_history_list in order, offset by one.
     */
    public class EmojiHistoryAdapter extends BaseAdapter {
    	private Context mContext;
    	int width;
    	int key[];
    	int emojiHistoryKey[];
    	public EmojiHistoryAdapter(Context c) {
    		mContext = c;
    		width = disp.getWidth()/9;
    	}
    	public int getCount() {
    		int dat;
    		// Collapsed shows at most one row of 7 cells, the button and 6 emoji; expanded shows
    		// up to 21, the button and 20. Example: 10 history entries give 7 cells collapsed and
    		// 11 expanded.
    		if(emoji_history_table_flg){
    			dat = emoji_history_list.size()<EMOJI_HISTORY_MIN ?  emoji_history_list.size()+1 : 7;
    		} else {
    			dat = emoji_history_list.size()<EMOJI_HISTORY_MAX ?  emoji_history_list.size()+1 : 21;
    		}
    		return dat;
    	}
    	public Object getItem(int position) {
    		return position;
    	}
    	public long getItemId(int position) {
    		return position;
    	}
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// A new cell is built on every call; convertView is not reused.
    		LinearLayout linearView = new LinearLayout(mContext);
    		// The button flips emoji_history_table_flg and refreshes the grid, and its up or down
    		// background tracks the state.
    		if(position==0){
    			linearView.setLayoutParams(new GridView.LayoutParams(width, width));
    			linearView.setGravity(Gravity.CENTER);
    			linearView.setWeightSum(1f);
    			final Button btn_emoji_history;
    			btn_emoji_history = new Button(mContext);
    			btn_emoji_history.setGravity(Gravity.CENTER);
    			btn_emoji_history.setLayoutParams(new LinearLayout.LayoutParams(52, 52));
    			btn_emoji_history.setOnClickListener(new View.OnClickListener(){
    				public void onClick(View v) {
    					if(emoji_history_table_flg){
    						emoji_history_table_flg = false;
    						BaseAdapter ba = (BaseAdapter) emojiHistoryGrid.getAdapter();
    						ba.notifyDataSetChanged();
    						emojiHistoryGrid.invalidateViews();
    						btn_emoji_history.setBackgroundResource(R.drawable.btn_emoji_history_up_selector);
    					} else {
    						emoji_history_table_flg = true;
    						BaseAdapter ba = (BaseAdapter) emojiHistoryGrid.getAdapter();
    						ba.notifyDataSetChanged();
    						emojiHistoryGrid.invalidateViews();
    						btn_emoji_history.setBackgroundResource(R.drawable.btn_emoji_history_down_selector);
    					}
    				}
    			});
    			linearView.addView(btn_emoji_history);
    			if(emoji_history_table_flg){
    				btn_emoji_history.setBackgroundResource(R.drawable.btn_emoji_history_down_selector);
    			} else {
    				btn_emoji_history.setBackgroundResource(R.drawable.btn_emoji_history_up_selector);
    			}
    		} else {
    			linearView.setLayoutParams(new GridView.LayoutParams(width, width));
    			linearView.setGravity(Gravity.CENTER);
    			linearView.setWeightSum(1f);
        		// In emoji_mode 4 a history entry without a site code is drawn on dark grey, as in
        		// the main grid.
        		if(TaDto.emoji_mode == 4){
        			if(EmojiTable.emojiToGreeEmoji.get(emoji_history_list.get(position-1)) == null){
        				linearView.setBackgroundColor(Color.DKGRAY);
        			}
        		}
        		
        		TextView  text = new TextView(mContext);
        		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        		text.setTextSize(30);
        		text.setGravity(Gravity.CENTER);
        		// position-1 maps the grid cell to the history index.
        		text.setText(EmojiTable.emoji.get(emoji_history_list.get(position-1)));
        		linearView.addView(text);
        		text.setId(position);
    		}
    		return linearView;
    	}
    }
    

    /**
     * Moves the ticked kaomoji into the folder with id kaoMojiId on a background thread behind a
     * progress dialog, then renumbers every folder and returns to the kaomoji panel.
     */
    private class MoveNewKaoMojiFromKaoMojiTask extends AsyncTask<Void, Void, Void> {
    	private ProgressDialog progressDialog;
    	private Context mContext;
    	private int kaoMojiId;

    	public MoveNewKaoMojiFromKaoMojiTask(Context context, int kaoMojiId) {
    		mContext = context;
    		this.kaoMojiId = kaoMojiId;
    		// The dialog is built in the constructor and shown in onPreExecute, before the
    		// background work starts.
    		progressDialog = new ProgressDialog(mContext);
    		progressDialog.setMessage("顔文字移動中...");
    	}

    	@Override
    	public void onPreExecute() {
    		progressDialog.show();
    	}

    	@Override
    	protected Void doInBackground(Void... params) {
    		// Ticked entries are moved in list order and take sorts 1, 2, 3 and so on in the
    		// target folder.
    		kaoMojiDB.open(TextArea.this);
    		int sort = 1;
    		int parent = kaoMojiId;
    		for(int i=0;i<kaoMojiChecks.length;i++){
    			if(kaoMojiChecks[i]){
    				KaoMojiDto mDto = moveKaoMojiList.get(i);
    				kaoMojiDB.sqlChangeDict(mDto.id, parent, sort);
    				sort++;
    			}
    		}
	   		// The full list is reloaded, so the renumbering below sees the new folder contents.
	   		// The move list backs the shown adapter, so onPostExecute empties it.
	   		getKaoMojiDB();				// 全体リスタリング

	   		ArrayList<ArrayList<KaoMojiDto>> kaomojiList = getKaoMojiList();
	   		int folder_size = kaomojiList.size();
	   		// Every list from index 1 on is renumbered from 1 in the order just loaded.
	   		for(int j=1; j<folder_size; j++){
	   			int list_size = kaomojiList.get(j).size();
	   			int sort_no = 1;	// 並び順は1から振り直す
	   			for(int k=0;k<list_size;k++){
	   				int targetId = kaomojiList.get(j).get(k).id;
	   				kaoMojiDB.sqlChangeSort(targetId, sort_no);
	   				sort_no++;
	   			}
	   		}

	   		kaoMojiDB.close();
    		return null;
    	}

    	@Override
    	protected void onPostExecute(Void result) {
    		// Back on the UI thread: the dialog closes and the move list is emptied and refreshed
    		// before the panels are rebuilt.
    		progressDialog.dismiss();
    		moveKaoMojiList.clear();	// 移動リスタリング
    		kaoMojiMoveAdapter.notifyDataSetChanged();
    		kaoMojiDB.open(mContext);
    		getKaoMojiDB();				// 全体リスタリング
    		kaoMojiDB.close();
    		// The tab number equals the number of top-level entries, so the last tab, where the
    		// new folder is expected, is shown.
    		createTabKMContent(getKaoMojiList(0).size());
    		LinearLayout ll_kao = (LinearLayout)findViewById(R.id.layout_kaomoji);
    		LinearLayout ll_mv_new_km = (LinearLayout)findViewById(R.id.layout_move_new_kaomoji);
    		ll_kao.setVisibility(LinearLayout.VISIBLE);
    		ll_mv_new_km.setVisibility(LinearLayout.GONE);

    	}
    }

}
