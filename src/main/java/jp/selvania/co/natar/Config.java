/*
 * Runs the app's settings screen as one activity. It inflates a sectioned list of setting rows
 * from SetupDto.items, shows the stored Preferences values in them, and writes each change back to
 * Preferences as soon as it is made. A CustomViewFlipper switches between the main list and
 * sub-screens for the start-up password and for importing the platform browser's bookmarks;
 * dispatchKeyEvent and setViewFlipMain return to the list. Rows either toggle a checkbox, some
 * only after a confirmation dialog, or open a radio or seek-bar dialog whose OK handler saves the
 * value and rewrites the row label through setTextValue, which relies on the row-and-divider
 * layout built in createConfigList. BootDB is opened in onResume and closed in onPause, so
 * password reads and writes happen only while the activity is resumed.
 */
package jp.selvania.co.natar;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Browser;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.db.BootDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;
import jp.selvania.co.natar.scut.SyamagakiIcon;
import jp.selvania.co.natar.theme.ThemeAdapter;
import jp.selvania.co.natar.theme.ThemeListData;
import jp.selvania.co.natar.theme.ThemeManager;
import jp.selvania.co.natar.util.AnalyticsHelper;
import jp.selvania.co.natar.util.Logger;
import jp.selvania.co.natar.util.SDCard;
import jp.selvania.co.natar.util.Utils;
import jp.fentario.hd.db.BackUpDataTask;

/**
 * Handles the screen's fixed buttons through OnClickListener and taps in the theme list through
 * OnItemClickListener; each setting row gets its own anonymous listeners instead.
 */
public class Config extends Activity implements OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static flags reset on every onCreate; being static, they can be read by other classes
	 * without a reference to this activity and keep their values after it is gone.
	 */
	public static boolean config_save;
	public static boolean config_web_cache;
	/**
	 * Checkbox state per setup item, indexed by the item id rather than by list position. Its
	 * size, set in onCreate, must therefore exceed every id that appears in SetupDto.items.
	 */
	private boolean[] config_checks;

    /**
     * True while a sub-screen of the flipper is showing. The row handlers for ids 24 and 14 set
     * it, and dispatchKeyEvent reads it to turn Back into a return to the main list.
     */
    private boolean fFlip = false;
    private CustomViewFlipper view_flip;

    //ブックマーク並び替え
    private int sortMode = 0;
    /**
     * Values stored under pref_sort_setup and used as indexes into SortBmType and into the
     * setupBookmark choice list, so 0 and 1 must keep this order.
     */
    private static final int SORT_SETUP = 0;
    private static final int SORT_USE   = 1;
    /**
     * Suffixes appended to the parent filter in getBookmarkDB; SQL_SORT_USE lists the most
     * recently used entries first by descending time.
     */
    private static final String SQL_SORT_SETUP = " ORDER BY sort ASC";
    private static final String SQL_SORT_USE   = " ORDER BY time DESC";

    private int openDialogBmMode = 0;

	/**
	 * Starts as the intent that launched this activity, and setupBookmark adds the sort_bookmark
	 * extra to it; the shortcut rows replace it with a new intent for the shortcut screen.
	 */
	private Intent intent;
    private BootDB mBootDB;

    private List<ThemeListData> mThemeList;
    private ThemeManager mThemeManager;
    private Preferences pref;

	private Button btn_config_save;
	private Button btn_config_cancel;

	private FrameLayout btn_config_pw_ok;
	private FrameLayout btn_config_pw_cancel;

	@SuppressWarnings("unused")
	private Method method;

	private Button btn_add_std_bm;
	private Button btn_add_std_bm_cancel;

	private ListView listView;
	/**
	 * Bookmark tree from getBookmarkDB: index 0 is the top-level list, and index i+1 holds the
	 * children of top-level entry i, or null when that entry's type is not 1.
	 */
	private ArrayList<ArrayList<BookMarkDto>> bookmarkList;
	private BookMarkMoveAdapter bookMarkMoveAdapter;
	/**
	 * Selection flags parallel to moveBookmarkList. The array is created once the import list is
	 * loaded and is shared by the row tap handler, the adapter checkbox and the insert task.
	 */
	private boolean[] bookmarkChecks;
	/**
	 * Platform-browser bookmarks whose URL is not already in a folder of bookmarkList. It is
	 * filled on a worker thread, shown through bookMarkMoveAdapter and cleared after insertion.
	 */
	private ArrayList<BookMarkDto> moveBookmarkList;

    private EditText mEditTextPW;
    private ListView mThemeListView;
    private LinearLayout mBtnGetTheme;
    /**
     * Preview WebView of the text size dialog; it is destroyed and set to null when that dialog is
     * dismissed.
     */
    private WebView mTextSizeWebView;

    /**
     * Created once per activity and reused. The right-in/left-out pair opens a sub-screen, and the
     * left-in/right-out pair in setViewFlipMain returns to the list.
     */
    private final Animation inFromLeft = AnimationHelper.inFromLeftAnimation();
    private final Animation outToRight = AnimationHelper.outToRightAnimation();
    private final Animation inFromRight = AnimationHelper.inFromRightAnimation();
    private final Animation outToLeft = AnimationHelper.outToLeftAnimation();

    /**
     * Screen size read in onCreate through the older Display getters.
     */
    private int dispWidth;
    private int dispHeight;

    private AnalyticsHelper mAnalyticsHelper;
    
    /**
     * Sets up preferences, window flags and every view. createConfigList must run after
     * config_checks is allocated, because it fills that array while building rows, and before any
     * row can be clicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createInstance must come before getInstance so the shared Preferences object is bound to
        // the application context, which outlives this activity.
        Preferences.createInstance(this.getApplicationContext());
        pref = Preferences.getInstance();

        try {
            // Looks up a public no-argument method of Login by reflection; if it does not exist,
            // the exception is ignored and the field stays null.
            method = Login.class.getMethod("getCurrentWebView", new Class[] {});
        } catch (NoSuchMethodException e) {
        }

		mAnalyticsHelper = new AnalyticsHelper(this.getApplicationContext());

		setContentView(R.layout.config);

		intent = this.getIntent();

		// 33 slots, so any id from 0 to 32 can be used directly as an index.
		config_checks = new boolean[33];

        // The status bar defaults to visible; the window is made fullscreen only when that setting
        // was turned off.
        boolean setup_view_statusbar = pref.getBoolean("pref_setup_view_statusbar", true);
        if(setup_view_statusbar){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        dispWidth = getWindowManager().getDefaultDisplay().getWidth();
        dispHeight = getWindowManager().getDefaultDisplay().getHeight();

        //電子ブックインストールフラグ
        Boolean bookInstallFlag = false;
        //インストール済みアプリ一覧
        List<ApplicationInfo> appInfoList = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        // Scans installed applications for either of two process names. The flag becomes true if
        // either is present, and the loop keeps scanning after a match.
        for (ApplicationInfo info : appInfoList) {
            if(info.processName.equals("jp.selvania.co.mbbook")){
                bookInstallFlag = true;
            }else if(info.processName.equals("jp.selvania.co.mbbook2")){
                bookInstallFlag = true;
            }
        }

        // Without either package, the search engine choice is forced back to 0, the same check
        // setSearchEngineDialog makes when option 1 is picked.
        if(!bookInstallFlag){
            //検索エンジンを初期値に戻す
            pref.saveInt(0, "pref_setup_search_engine");
            //コミット
            pref.saveInt(0, "pref_setup_search_engine", true);
        }

        // Reads preferences into config_checks and inflates every setting row into
        // R.id.list_config; the button wiring below does not depend on it, but the rows do.
        createConfigList();

        config_save = true;
		config_web_cache = false;

		btn_config_save = (Button)findViewById(R.id.btn_config_save);
		btn_config_save.setOnClickListener(this);
		btn_config_cancel = (Button)findViewById(R.id.btn_config_cancel);
		btn_config_cancel.setOnClickListener(this);

		btn_add_std_bm = (Button)findViewById(R.id.btn_add_std_bm);
		btn_add_std_bm.setOnClickListener(this);
		btn_add_std_bm_cancel = (Button)findViewById(R.id.btn_add_std_bm_cancel);
		btn_add_std_bm_cancel.setOnClickListener(this);

		// Only constructed here; the database is opened in onResume and closed in onPause.
		mBootDB = new BootDB(this);

	    btn_config_pw_ok = (FrameLayout) findViewById(R.id.btn_config_pw_ok);
	    btn_config_pw_ok.setOnClickListener(this);
	    btn_config_pw_cancel = (FrameLayout) findViewById(R.id.btn_config_pw_cancel);
	    btn_config_pw_cancel.setOnClickListener(this);

	    mEditTextPW = (EditText) findViewById(R.id.et_config_pw);

		mThemeManager = new ThemeManager(this);
		mThemeListView = (ListView)findViewById(R.id.list_theme_installed);
        mThemeListView.setOnItemClickListener(this);

		mBtnGetTheme = (LinearLayout)findViewById(R.id.btn_get_theme);
		mBtnGetTheme.setOnClickListener(this);

		// Flipper child indexes are the VIEW_* constants, so the layout's child order must match
		// them; the screen always starts on the main list.
		view_flip = (CustomViewFlipper)findViewById(R.id.vf_config);
		 // トップ画面から開始
		view_flip.setDisplayedChild(VIEW_MAIN);
	}

	/**
	 * Opens BootDB each time the activity comes to the foreground, so the password read in the row
	 * handler and the write in onClick find an open database.
	 */
	@Override
    public void onResume() {
        super.onResume();
		mBootDB.open(this);
    }
    
	/**
	 * Closes BootDB whenever the activity leaves the foreground, pairing with the open in
	 * onResume.
	 */
	@Override
    public void onPause() {
        super.onPause();
		mBootDB.close();
    }

	/**
	 * Empties each child list and then the outer list, releasing the bookmark tree loaded for
	 * import; null slots for non-folder entries are skipped.
	 */
	@Override
    public void onDestroy() {
		super.onDestroy();

		if(bookmarkList != null){
			int cnt = bookmarkList.size();
			for (int i = 0; i < cnt; i++) {
				if(bookmarkList.get(i) != null){
					bookmarkList.get(i).clear();
				}
			}
			bookmarkList.clear();
		}
	}

	/**
	 * Dispatches by comparing the clicked view with the stored button references. Save and Cancel
	 * both return to Login and finish; only Save calls saveUserConfig, while individual settings
	 * were already written as they changed.
	 */
	@Override
	public void onClick(View view) {
		if(view==btn_config_save){
			pref.saveUserConfig();
			Intent intent = new Intent();
	        intent.setClass(this ,Login.class);
			startActivity(intent);
			finish();
		}else if(view==btn_config_cancel){
			Intent intent = new Intent();
	        intent.setClass(this ,Login.class);
			startActivity(intent);
			finish();
		}else if(view == btn_config_pw_ok){
			/**
			 * 起動パスワードを変更する
			 */
			String password = mEditTextPW.getText().toString();
			// The text is stored as it is. An empty string is reported as removing the password;
			// anything else is reported as setting it.
			mBootDB.updatePassword(password);

			String msg = "パスワードを設定しました";
			if(password != null && password.equals("")){
				msg = "パスワードを解除しました";
			}

			showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
			setViewFlipMain();

		}else if(view == btn_config_pw_cancel){
			setViewFlipMain();
		}else if(view == btn_add_std_bm_cancel){
			setViewFlipMain();
		}else if(view==btn_add_std_bm){
			moveBookMarkFromStdBookmark();
		}else if(view == mBtnGetTheme){
			// Opens a market search on the app's package prefix so the user can find theme
			// packages.
			Uri uri = Uri.parse("market://search?q=jp.selvania.co.natar");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
	}

    //設定リスト作成
	private void createConfigList(){
        // Builds the settings list in two passes. The first pass copies every row's stored
        // checkbox value into config_checks; the second inflates one section per group, with the
        // rows separated by divider views.
        ArrayList<SetupItemGroupDto> list = new ArrayList<SetupItemGroupDto>();
        ArrayList<SetupItem> list2 = new ArrayList<SetupItem>();
        int length = SetupDto.items.length;
        // First pass: the preference for each row is read into item.check, and ids without a case
        // keep the default false.
        for (int i = 0; i < length; i++) {
        	list2.clear();
        	for (int j = 0; j < SetupDto.items[i].rowNames.length; j++) {
            	SetupItem item = new SetupItem();
            	item.id = SetupDto.items[i].rowNames[j].id;
            	item.type = SetupDto.items[i].rowNames[j].type;
            	item.name = SetupDto.items[i].rowNames[j].name;
            	item.name2 = SetupDto.items[i].rowNames[j].fmt;

            	// Only checkbox ids have a case. Each reads its own preference key, with the same
            	// default the handlers below assume.
            	switch(item.id){
            	case 1:	//絵文字変換表示を有効にする
            		item.check = pref.getBoolean("pref_setup_emojichg", false);
            		break;
            	case 2:	//上部ステータスバーを表示する
            		item.check = pref.getBoolean("pref_setup_view_statusbar", true);
            		break;
            	case 3:	//タブを上部に固定する。
            		item.check = pref.getBoolean("pref_fixed_tab", false);
            		break;
            	case 4:	//ズームコントロールを表示する。
            		item.check = pref.getBoolean("pref_zoom_control", false);
            		break;
            	case 5:	//メニューボタンをフリックで開く。
            		item.check = pref.getBoolean("pref_menu_flickopen", true);
            		break;
            	case 6:	//下部メニューバーを表示する
            		item.check = pref.getBoolean("pref_button_area", false);
            		break;
            	case 7:	//終了確認ダイアログを表示する。
            		item.check = pref.getBoolean("pref_setup_view_finish_confirm", true);
            		break;
            	case 11: //バグレポートを送信する
            		item.check = pref.getBoolean("pref_send_bugreport", true);
            		break;
            	case 12:	//ブックマークを別タブで開く
            		item.check = pref.getBoolean("pref_open_bookmark_tab", true);
            		break;
            	case 15:	//横フリックによるブラウザバック・進む
            		item.check = pref.getBoolean("pref_fling", true);
            		break;
            	case 17:	//ダブルタップズーム
            		item.check = pref.getBoolean("pref_setup_doubletap_zoom", true);
            		break;
            	case 21:	//高速バック
            		item.check = pref.getBoolean("pref_setup_fast_goback", true);
            		break;
            	}
            	list2.add(item);
            	// Indexed by id, so an id of 33 or more would fall outside the array.
            	config_checks[SetupDto.items[i].rowNames[j].id] = item.check;
        	}
        	list.add(SetupDto.items[i]);
        }
        
        // Installs one placeholder listener per group.
        initItemClickListener(list);
        
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        LinearLayout ll_layout = (LinearLayout)findViewById(R.id.list_config);
        // Second pass. Sections are added to list_config in group order, and that order is the
        // group index setTextValue later passes to getChildAt.
        for (int i = 0; i < list.size(); i++) {

            LinearLayout ll_section = (LinearLayout)inflater.inflate(R.layout.setup_list2, null, false);
            TextView t = (TextView)ll_section.findViewById(R.id.setup_caption);
            t.setText(list.get(i).caption);

            int ii = i;

            LinearLayout ll_subListView = (LinearLayout)ll_section.findViewById(R.id.list_config2);

            for(int j=0; j < list.get(i).rowNames.length; j++){
        		LinearLayout ll_li = null;

            	ll_li = (LinearLayout)inflater.inflate(R.layout.setup_list, null, false);

        		int position = j;

        		SetupItemDto dto = list.get(ii).rowNames[position];

            	int type = dto.type;

            	View line = ll_li;
            	// Type 2 rows are plain captions: the text goes into text_space_config of the
            	// inflated row, and initView is not used for them.
            	if(type == 2){
            		if(line==null){
            			line = inflater.inflate(R.layout.config_space, null);
            		}

    	            TextView line_name = (TextView) line.findViewById(R.id.text_space_config);
    	            line_name.setText(dto.name);
            	}else{
            		// Other types get a full row from initView, which also attaches the checkbox
            		// listener.
            		ll_li = (LinearLayout) initView(position, dto, inflater);
        		}

                // The row-level listener is attached for every type, captions included;
                // getListOnClickListener decides by type what a tap does.
                ll_li.setOnClickListener(getListOnClickListener(list, ii, position));

            	ll_subListView.addView(ll_li);

            	//最終行以外は区切り線を追加
            	if(!(position == SetupDto.items[ii].rowNames.length - 1)){
                    // A divider follows every row except the last, so row j of a group ends up at
                    // child index 2*j. For a group of three rows the children are row, divider,
                    // row, divider, row, and row 2 is child 4.
                    ll_subListView.addView(inflater.inflate(R.layout.line_config2, null));
            	}
            }
            ll_layout.addView(ll_section);
        }
	}

    //設定リストの1行を作成
	private View initView(int position, final SetupItemDto dto, LayoutInflater inflater){

        // Builds one row: the value label (name2) for choice rows, the title, and the checkbox
        // whose click handler saves the matching preference.
        View view = inflater.inflate(R.layout.setup_list, null);

        int type = dto.type;
        // Derives the restore choice index. A stored 10 means the int key was never written, so
        // the older boolean decides: true gives 0, false gives 1. A stored 2 is shown as 1, so the
        // index always fits the two-entry radioText_rest.
        int pref_restor = pref.getInt("pref_page_restorationtype", 10);
        if(pref_restor==10){
	        if( pref.getBoolean("pref_page_restoration",false)) pref_restor = 0;
	        else pref_restor = 1;
        }else if(pref_restor==2){
        	pref_restor = 1;
        }

        TextView name = (TextView)view.findViewById(R.id.setup_menu_name);
        TextView name2 = (TextView)view.findViewById(R.id.setup_menu_name2);
        // Each choice row shows its current value by formatting dto.fmt with the label at the
        // stored index; rows 19 and 20 share the radioText_default_page labels but read different
        // keys.
        if(dto.id==19||dto.id==20){
        	if(dto.id==19){
        		name2.setVisibility(View.VISIBLE);
        		name2.setText(String.format(dto.fmt,radioText_default_page[pref.getInt("pref_default_blank_page_no", 0)]));
        	}else{
        		name2.setVisibility(View.VISIBLE);
        		name2.setText(String.format(dto.fmt,radioText_default_page[pref.getInt("pref_next_blank_page_no", 0)]));
        	}
    	}else{
			if(dto.id==13){
				name2.setVisibility(View.VISIBLE);
				name2.setText(String.format(dto.fmt,SortBmType[pref.getInt("pref_sort_setup", SORT_USE)]));
			}else if(dto.id==0){
				name2.setVisibility(View.VISIBLE);
				// Text size is stored with 0 as the largest and 4 as the smallest, the reverse of
				// radioText_text_size. The default 2 maps to index 2, and a stored 1 maps to index
				// 3.
				name2.setText(String.format(dto.fmt, radioText_text_size[4-pref.getInt("pref_setup_web_text_size", 2)]));
			}else if(dto.id==16){
				name2.setVisibility(View.VISIBLE);
				name2.setText(String.format(dto.fmt, radioText_long_press_link[pref.getInt("pref_setup_long_press_link", 1)]));
			}else if(dto.id==30){
				// 9 marks the int key as never written; the older boolean then gives 1 when true
				// and 0 when false, selecting one of the three radioText_textarea labels.
				int TextareaOpen = pref.getInt("pref_textarea2", 9);
				if(TextareaOpen==9){
					if(pref.getBoolean("pref_textarea", true)) TextareaOpen = 1;
					else TextareaOpen = 0;
				}
				name2.setVisibility(View.VISIBLE);
				name2.setText(String.format(dto.fmt, radioText_textarea[TextareaOpen]));
			}else if(dto.id==18){
				name2.setVisibility(View.VISIBLE);
				name2.setText(String.format(dto.fmt, radioText_rest[pref_restor]));
			}else if(dto.id==23){
				name2.setVisibility(View.VISIBLE);
				name2.setText(String.format(dto.fmt, radioText_ua[pref.getInt("pref_uachg", 0)]));
			}else if(dto.id == 29){
				name2.setVisibility(View.VISIBLE);
				name2.setText(String.format(dto.fmt,radioText_search_engine[pref.getInt("pref_setup_search_engine", 0)]));
			}else if(dto.id==32){
				name2.setVisibility(View.VISIBLE);
				// Row 32 shows its fmt string without formatting.
				name2.setText(dto.fmt);
        	}else{
        		// Rows without a value label hide it completely (GONE), so they take no space.
        		name2.setVisibility(View.GONE);
        	}
    	}

        // Row 28 puts the current search engine label into its title rather than its value line;
        // setItemTextValue later updates it the same way.
        if(dto.id == 28){
        	name.setText(String.format(dto.name, radioText_search_engine[pref.getInt("pref_setup_search_engine", 0)]));
        }
        else if(dto.id == 31)
        {
        	PackageManager packageManager = getPackageManager();
            String versionName = "";
            try {
                // The version name stays an empty string when the package lookup fails.
                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                if (null != packageInfo) {
                    versionName = packageInfo.versionName;
                }
            } catch (NameNotFoundException e) { }

            String value = String.format(dto.name, versionName);
        	name.setText(value);
        }
        else
        {
        	name.setText(dto.name);
        }

        CheckBox check = (CheckBox)view.findViewById(R.id.setup_menu_check);
    	// This listener runs after the checkbox has already toggled itself, so isChecked() is the
    	// state the user just asked for.
    	check.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Turning the emoji option on always goes through a dialog and never saves
				// directly here; the early return skips the save switch at the end.
				if(dto.id == 1){

					mAnalyticsHelper.sendTrackEvent("設定", "絵文字変換表示を有効にする", null, null);

					if(check.isChecked()){
						AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);

			            Boolean nataremojiFlag = false;
			            List<ApplicationInfo> appInfoList = Config.this.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			            // The same installed-package scan as in onCreate, for one package name.
			            for (ApplicationInfo info : appInfoList) {
			            	if(info.processName.equals("jp.selvania.co.nataremoji")){
			            		nataremojiFlag = true;
			            	}
			            }

			            // Without the package, the dialog offers an install, and choosing no
			            // unchecks the box.
			            if(!nataremojiFlag){
					        builder.setTitle("エラー！");
					        builder.setIcon(android.R.drawable.ic_dialog_alert);
					        builder.setMessage("i絵文字のアプリがインストールされていないのでインストールして下さい。\n\n尚、\ufffdは置換表示されませんので注意下さい。");
							builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
									//NatarEmojiインストール誘導
									Uri uri = Uri.parse("market://details?id=jp.selvania.co.nataremoji");
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(intent);
					                dialog.dismiss();
				                }
				            });
					        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                	check.setChecked(false);
					                dialog.dismiss();
				                }
				            });
			            }else{
					        builder.setTitle("注意");
					        builder.setIcon(android.R.drawable.ic_dialog_alert);
					        builder.setMessage("\ufffdは置換表示されません！\n\n絵文字置換によって若干ページ表示が重くなります!\n\nすでに絵文字が表示されている端末は使用する必要はありません。");
							// With the package present, only the positive button checks the box
							// and writes true to the preference.
							builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
									//OKの場合は有効
				                	check.setChecked(true);
									config_checks[dto.id] = check.isChecked();
						            pref.saveBoolean(config_checks[dto.id], "pref_setup_emojichg");
						            //コミット
						            pref.saveBoolean(config_checks[dto.id], "pref_setup_emojichg", true);

					                dialog.dismiss();
				                }
				            });
					        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                	check.setChecked(false);
					                dialog.dismiss();
				                }
				            });
			            }

						builder.create();
						builder.show();
						return;
					}
					else{
						// Turning the option off is saved at once, with no dialog.
						config_checks[dto.id] = check.isChecked();
			            pref.saveBoolean(config_checks[dto.id], "pref_setup_emojichg");
			            //コミット
			            pref.saveBoolean(config_checks[dto.id], "pref_setup_emojichg", true);
					}

				}else if(dto.id == 2){

					mAnalyticsHelper.sendTrackEvent("設定", "上部ステータスバーを表示する", null, null);

	            	// Unchecking is undone immediately and applied only if the user confirms; the
	            	// window then becomes fullscreen and false is saved. Checking restores the
	            	// status bar and saves true without asking.
	            	if(!check.isChecked()){
	            		check.setChecked(true);
	            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
				        builder.setTitle("注意");
				        builder.setIcon(android.R.drawable.ic_dialog_alert);
				        builder.setMessage("電池残量や電波強度、各種通知などのステータスが非表示になります。\n"
				        		+ "よろしいですか？");
						builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	check.setChecked(false);
				            	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
								config_checks[dto.id] = check.isChecked();
					            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_statusbar");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_statusbar", true);

					            dialog.dismiss();
			                }
			            });

				        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
			                }
			            });

						builder.create();
						builder.show();
						return;
	            	}else{
	            		check.setChecked(true);
		            	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						config_checks[dto.id] = check.isChecked();
			            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_statusbar");
			            //コミット
			            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_statusbar", true);

	            	}

				}else if(dto.id == 6){

					mAnalyticsHelper.sendTrackEvent("設定", "下部メニューバーを表示する", null, null);

	            	// Enabling is held back: the box is reset to unchecked and set again only if
	            	// the user confirms. Disabling is saved directly. Ids 4, 11 and 21 below
	            	// follow the same pattern.
	            	if(check.isChecked()){
	            		check.setChecked(false);
	            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
				        builder.setTitle("注意");
				        builder.setIcon(android.R.drawable.ic_dialog_alert);
				        builder.setMessage("画面下部に戻る・進む・リロード・ブックマーク・設定のボタンを表示します。\n"
				        		+ "よろしいですか？");
						builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
								//OKの場合は有効にする。
								check.setChecked(true);
								config_checks[dto.id] = check.isChecked();
					            pref.saveBoolean(config_checks[dto.id], "pref_button_area");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_button_area", true);


					            dialog.dismiss();
			                }
			            });

				        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
			                }
			            });

						builder.create();
						builder.show();
						return;

	            	}else{
	            		//チェックなし(設定のみ保存)
	            		check.setChecked(false);
						config_checks[dto.id] = check.isChecked();
			            pref.saveBoolean(config_checks[dto.id], "pref_button_area");
			            //コミット
			            pref.saveBoolean(config_checks[dto.id], "pref_button_area", true);

	            	}

				}else if(dto.id == 4){

					mAnalyticsHelper.sendTrackEvent("設定", "ズームコントロールを表示する", null, null);

	            	// The same confirm-before-enable pattern as the bottom bar row, for
	            	// pref_zoom_control.
	            	if(check.isChecked()){
	            		check.setChecked(false);
	            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
				        builder.setTitle("注意");
				        builder.setIcon(android.R.drawable.ic_dialog_alert);
				        builder.setMessage("サイトでピンチ-ズームが可能な時にピンチ-ズームボタンを表示します。\n"
				        		+ "よろしいですか？");
						builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
								//OKの場合は有効にする。
								check.setChecked(true);
								config_checks[dto.id] = check.isChecked();
					            pref.saveBoolean(config_checks[dto.id], "pref_zoom_control");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_zoom_control", true);

					            dialog.dismiss();
			                }
			            });

				        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
			                }
			            });

						builder.create();
						builder.show();
						return;

	            	}else{
	            		//チェックなし(設定のみ保存)
	            		check.setChecked(false);
						config_checks[dto.id] = check.isChecked();
			            pref.saveBoolean(config_checks[dto.id], "pref_zoom_control");
			            //コミット
			            pref.saveBoolean(config_checks[dto.id], "pref_zoom_control", true);

	            	}

				}else if(dto.id == 11){

					mAnalyticsHelper.sendTrackEvent("設定", "バグレポートを送信する", null, null);

					// The same pattern for bug reports, with the dialog texts taken from string
					// resources.
					if(check.isChecked()){
						check.setChecked(false);
	            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
				        builder.setTitle(getString(R.string.DlgTitle));
				        builder.setIcon(android.R.drawable.ic_dialog_alert);
				        builder.setMessage(getString(R.string.DlgMsgSendBugReport));
						builder.setPositiveButton(getString(R.string.DlgYes),
								new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
								//OKの場合は有効にする。
								check.setChecked(true);
								config_checks[dto.id] = check.isChecked();
					            pref.saveBoolean(config_checks[dto.id], "pref_send_bugreport");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_send_bugreport", true);

					            dialog.dismiss();
			                }
			            });

				        builder.setNegativeButton(getString(R.string.DlgNo),  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
			                }
			            });

						builder.create();
						builder.show();
						return;

	            	}else{
	            		//チェックなし(設定のみ保存)
	            		check.setChecked(false);
						config_checks[dto.id] = check.isChecked();
			            pref.saveBoolean(config_checks[dto.id], "pref_send_bugreport");
			            //コミット
			            pref.saveBoolean(config_checks[dto.id], "pref_send_bugreport", true);

	            	}

				}
				else if(dto.id == 21)
				{
					mAnalyticsHelper.sendTrackEvent("設定", "高速バックを有効にする", null, null);
					// The same pattern for fast back.
					if(check.isChecked())
					{
						check.setChecked(false);
	            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
				        builder.setTitle("注意");
				        builder.setIcon(android.R.drawable.ic_dialog_alert);
				        builder.setMessage("端末によっては動作が不安定になります。\nよろしいですか？");
						builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	check.setChecked(true);
								config_checks[dto.id] = check.isChecked();
								pref.saveBoolean(config_checks[dto.id], "pref_setup_fast_goback");
								//コミット
								pref.saveBoolean(config_checks[dto.id], "pref_setup_fast_goback", true);

								dialog.dismiss();
			                }
			            });

				        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
			                }
			            });

						builder.create();
						builder.show();
						return;

	            	}else{
	            		//チェックなし(設定のみ保存)
	            		check.setChecked(false);
						config_checks[dto.id] = check.isChecked();
				        pref.saveBoolean(config_checks[dto.id], "pref_setup_fast_goback");
				        //コミット
				        pref.saveBoolean(config_checks[dto.id], "pref_setup_fast_goback", true);
	            	}
				}
				else{
					// Rows without their own branch only record the new state; the switch below
					// saves it.
					config_checks[dto.id] = check.isChecked();
				}

				// Reached by ids 3, 5, 7, 12, 15 and 17, and by the disable paths of 1, 2, 4, 6,
				// 11 and 21. Those have already saved and fall into the default case.
				switch(dto.id){
            	case 3:	//タブを上部に固定する。
            		mAnalyticsHelper.sendTrackEvent("設定", "タブを上部に固定する", null, null);
		            pref.saveBoolean(config_checks[dto.id], "pref_fixed_tab");
		            //コミット
		            pref.saveBoolean(config_checks[dto.id], "pref_fixed_tab", true);
					break;
            	case 5:	//メニューボタンをフリックで開く。
            		mAnalyticsHelper.sendTrackEvent("設定", "フリックでメニュー表示", null, null);
            		pref.saveBoolean(config_checks[dto.id], "pref_menu_flickopen");
            		//コミット
            		pref.saveBoolean(config_checks[dto.id], "pref_menu_flickopen", true);
            		break;
            	case 7:	//終了確認ダイアログを表示する。
            		mAnalyticsHelper.sendTrackEvent("設定", "終了確認ダイアログを表示する", null, null);
            		pref.saveBoolean(config_checks[dto.id], "pref_setup_view_finish_confirm");
		            //コミット
		            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_finish_confirm", true);
					break;
            	case 12:
            		mAnalyticsHelper.sendTrackEvent("設定", "ブックマークを別タブで開く", null, null);
            		pref.saveBoolean(config_checks[dto.id], "pref_open_bookmark_tab");
		            //コミット
		            pref.saveBoolean(config_checks[dto.id], "pref_open_bookmark_tab", true);
            		break;
            	case 15:
            		mAnalyticsHelper.sendTrackEvent("設定", "横フックによるブラウザバック・進む", null, null);
            		pref.saveBoolean(config_checks[dto.id], "pref_fling");
            		//コミット
            		pref.saveBoolean(config_checks[dto.id], "pref_fling", true);
            		break;
            	case 17:
            		mAnalyticsHelper.sendTrackEvent("設定", "ズームコントロールを表示する", null, null);
            		pref.saveBoolean(config_checks[dto.id], "pref_setup_doubletap_zoom");
		            //コミット
		            pref.saveBoolean(config_checks[dto.id], "pref_setup_doubletap_zoom", true);
            		break;
            	default: break;
            	}
			}
		});
            
        ImageView selector = (ImageView)view.findViewById(R.id.setup_menu_selector);
        // The type decides the trailing widget. Type 0 shows the selector arrow, type 1 shows the
        // checkbox loaded from config_checks, and type 3 shows neither but keeps the arrow's space
        // by making it INVISIBLE; other types keep the layout defaults.
        switch(type){
        case 0:
        	check.setVisibility(View.GONE);
            selector.setVisibility(View.VISIBLE);
            break;
        case 1:
            check.setChecked(config_checks[dto.id]);
        	check.setVisibility(View.VISIBLE);
            selector.setVisibility(View.GONE);
            break;
        case 3: 
        	check.setVisibility(View.GONE);	
            selector.setVisibility(View.INVISIBLE);							
            break;
        }
        return view;
	}
	
	/**
	 * Fills mOnItemClickListener with one listener per group, each of which ignores every tap; the
	 * list argument is not read.
	 */
	private void initItemClickListener(ArrayList<SetupItemGroupDto> list){
        for(int i = 0; i < mOnItemClickListener.length; i++){
        	mOnItemClickListener[i] =  new OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				return;
    			}
    		};
        }
	}

    /**
     * Sized by the group count when the object is constructed, before onCreate runs, so the array
     * exists by the time initItemClickListener fills it.
     */
    private AdapterView.OnItemClickListener[] mOnItemClickListener = new AdapterView.OnItemClickListener[SetupDto.items.length];

    /**
     * Child indexes of vf_config; they must follow the child order in the config layout.
     */
    private static final int VIEW_MAIN				= 0;
    private static final int VIEW_PASSWORD			= 1;
    private static final int VIEW_ADDSTDBOOKMARK 	= 2;
    private static final int VIEW_THEME				= 3;
 
    /**
     * Slides back to the main list using the reverse of the animations that open a sub-screen,
     * then hides the soft keyboard, which may still be showing from the password screen.
     */
    private void setViewFlipMain(){
        view_flip.setInAnimation(inFromLeft);
        view_flip.setOutAnimation(outToRight);
        view_flip.setDisplayedChild(VIEW_MAIN);

        //ソフトキーボード消す
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEditTextPW.getWindowToken(), 0);
    }

    /**
     * Toast placed by gravity with no offset; the two-argument overload further down uses the
     * default position.
     */
    private void showToast(CharSequence text, int duration, int gravity) {
    	Toast toast = Toast.makeText(this, text, duration);
    	toast.setGravity(gravity, 0, 0);
    	toast.show();
    }


	/**
	 * Asks for confirmation, then removes session cookies and then all cookies through the WebView
	 * CookieManager.
	 */
	private void deleteCookieDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("消去");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("Cookieを全て消去します");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	//Cookie削除
            	CookieManager.getInstance().removeSessionCookie();
            	CookieManager.getInstance().removeAllCookie();

            	dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
	}
	
	//ブックマーク追加
	public void createAddBookmarkList(){

        // Loads bookmarks from the platform browser provider that are not yet in this app's
        // folders and lists them with checkboxes. The app's own tree is loaded on the calling
        // thread, the provider query runs on a new thread, and the list view is set up back on the
        // UI thread through handler. A fresh list is created on each call, so rows from an earlier
        // scan are not kept.
        moveBookmarkList = new ArrayList<BookMarkDto>();

		// BMDatabase must be bound to a context before getBookmarkDB queries it.
		BMDatabase.setDBHelper(this);
		getBookmarkDB();

		ProgressDialog progress = new ProgressDialog(this);
	    progress.setIndeterminate(false);
	    progress.setMessage("読み込み中.....");
		progress.show();

		// Created on the UI thread, so runnables posted to it run there and may touch views.
		final Handler handler = new Handler();
		new Thread(new Runnable(){
			public void run() {
				try{
			        String[] projection = new String[] {
			                Browser.BookmarkColumns.BOOKMARK,
			                Browser.BookmarkColumns.URL,
			                Browser.BookmarkColumns.TITLE,
			                Browser.BookmarkColumns.FAVICON,
			                Browser.BookmarkColumns.CREATED};


				    // Only rows flagged as bookmarks with http or https URLs are read; history
				    // entries and other schemes are left out. Rows come back in _id order.
				    String selection = "bookmark = 1 and (url like 'http:%' or url like 'https:%')";//ブックマーク取得
				    Cursor c = getContentResolver().query(Browser.BOOKMARKS_URI,projection,selection ,  null , "_id");

				    if(c != null){
				        if(c.moveToFirst()){
				        	BookMarkDto item;
				            do{
				            	item = new BookMarkDto();

				            	item.title = c.getString(c.getColumnIndex("title"));
								item.url = c.getString(c.getColumnIndex("url"));
								item.favicon_data = c.getBlob(c.getColumnIndex("favicon"));


	            		        // 標準ブラウザブックマークとNatarブックマークとで比較

	        					ArrayList<ArrayList<BookMarkDto>> bookmarkList = getBookmarkList();

	        			        boolean saveConfirm = false;
	        					int size = bookmarkList.size();
	        					for (int i = 1; i <size; i++) {
	        						if(bookmarkList.get(i) == null) continue;
	        						int list_size =  bookmarkList.get(i).size();
	        						for(int j = 0; j < list_size; j++){
	        							String bmUrl = bookmarkList.get(i).get(j).url;
	        							if(bmUrl.equalsIgnoreCase(item.url)) {
	        								saveConfirm = true;
	        								break;
	        							}
	        						}

	        						if(saveConfirm) break;
	        					}

	        					if(!saveConfirm){
	        						moveBookmarkList.add(item);
	        					}

				            }while(c.moveToNext());
				        }
				        c.close();
				    }
				}catch(Exception e){
		    		// On any failure the stack trace is printed and the thread returns. The
		    		// finally block still posts the UI update, so the progress dialog is dismissed
		    		// and whatever was collected so far is shown.
		    		e.printStackTrace();
		    		return;
		    	}finally{
		    		handler.post(new Runnable(){
			    		public void run() {

							//ローディング解消
		    				progress.dismiss();

							int size = moveBookmarkList.size();
							// Recreated to match the new list size, with all entries false, so no
							// bookmark starts selected.
							bookmarkChecks = new boolean[size];

							//リストビューセットするところ
							bookMarkMoveAdapter = new BookMarkMoveAdapter(Config.this,0,moveBookmarkList);
					        listView = (ListView) findViewById(R.id.list_add_std_bookmark);
				            listView.setCacheColorHint(Color.TRANSPARENT);
				            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				                @Override
				                public void onItemClick(AdapterView<?> parent , View view,int position, long id){
				                	// Tapping anywhere on the row flips its checkbox and records
				                	// the new state at that position.
				                	CheckBox check = (CheckBox)view.findViewById(R.id.cb_add_record);
				                	if(check.isChecked()){
				                		check.setChecked(false);
				                	}
				                	else{
				                		check.setChecked(true);
				                	}

				                	bookmarkChecks[position] = check.isChecked();
				                }
				            });

				            listView.setAdapter(bookMarkMoveAdapter);
				            TextView tv = (TextView) findViewById(R.id.no_add_bm_text);
				            tv.setVisibility(View.GONE);

				            // An empty result shows the no-bookmarks text instead of the selection
				            // prompt.
				            if(size == 0){
				            	//データが0の場合は出す
					            tv.setVisibility(View.VISIBLE);
				            }else{
								showToast("追加したいブックマークを選択してください", Toast.LENGTH_SHORT);
				            }
			    		}
			    	});
		    	}
			}
		}).start();
	}

	/**
	 * Asks which top-level entry should receive the checked bookmarks, or explains that none are
	 * checked.
	 */
	private void moveBookMarkFromStdBookmark(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Counts selections from bookmarkChecks, which exists only after createAddBookmarkList has
		// posted its result.
		int checked_cnt = 0;
		for(int i = 0; i < bookmarkChecks.length; i++)
		{
			if(bookmarkChecks[i])
			{
				checked_cnt++;
			}
		}

		if(checked_cnt > 0)
		{
			//最上位の一覧からフォルダ名を作成
			int count = getBookmarkList(0).size();
			// Labels come from every top-level entry of bookmarkList (index 0), in its order,
			// whether or not the entry is a folder.
			CharSequence items[] = new CharSequence[count];
			for(int i = 0; i < count; i++)
			{
				items[i] = getBookmarkList(0, i).title;
			}

			// LayoutInflaterを取得
			LayoutInflater inflater = LayoutInflater.from(Config.this);
			View inputView = inflater.inflate(R.layout.bookmark_std_add, null);

			TextView message = (TextView) inputView.findViewById(R.id.add_message);
			message.setText("追加するフォルダを指定してください");

			final RadioGroup radioGroup = (RadioGroup)inputView.findViewById(R.id.add_radio_group);
			// 51 buttons are always created. Only the first 50 can be shown, and only as many as
			// there are top-level entries: with 3 entries, buttons 0 to 2 are visible and 3 to 50
			// are hidden.
			final RadioButton radioButton[] = new RadioButton[51];		//フォルダ最大50件＋上位機能Max1件

			//サイズ指定
	        int bm_rb_text_size = Integer.valueOf(getString(R.string.bm_rb_text_size));

			for(int i = 0; i < radioButton.length; i++){
				radioButton[i] = new RadioButton(this);
				radioButton[i].setLayoutParams(new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT));
				radioButton[i].setTextSize(bm_rb_text_size);
				radioGroup.addView(radioButton[i]);

				if(i<50){
					if(i<count){
	    				radioButton[i].setText("『"+items[i]+"』フォルダに追加する");
					}else{
						radioButton[i].setVisibility(View.GONE);
					}
				}else{
					radioButton[i].setVisibility(View.GONE);
				}
			}

			//初期チェック
			for(int i = 0; i < radioButton.length; i++){
				// The loop checks only button 0 before breaking, so the first entry is
				// preselected.
				if(i==0){
					 radioButton[i].setChecked(true);
					 break;
				}
			}

			builder.setIcon(android.R.drawable.ic_menu_more);
			builder.setTitle("ブックマーク追加");
			builder.setView(inputView);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					//ラジオボタン選択状態取得
					int check = 0;
					// Finds the first checked button; the RadioGroup keeps at most one checked,
					// and 0 is used if none is.
					for(int i = 0; i < radioButton.length; i++){
						if(radioButton[i].isChecked()){
							 check = i;
							 break;
						}
					}

					// The selected index maps back to the same top-level entry, and its id becomes
					// the parent of the inserted bookmarks.
					int parent = getBookmarkList(0, check).id;

					//バックグラウンドで追加する
					MoveNewBookMarkFromBookmarkTask task = new MoveNewBookMarkFromBookmarkTask(Config.this, parent);
					task.execute();
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			        dialog.dismiss();
			    }
			});
		}
		else
		{
			builder.setTitle("ブックマーク追加");
			builder.setMessage("追加するブックマークに１つ以上チェックしてください");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					 dialog.dismiss();
				}
			});
		}

		builder.create();
		builder.show();
	}

	/**
	 * バックグラウンドでブックマークを追加
	 */
	private class MoveNewBookMarkFromBookmarkTask extends AsyncTask<Void, Void, Void>
	{

		/**
		 * Inserts the checked import rows into BMDatabase off the UI thread. It reads
		 * bookmarkChecks and moveBookmarkList of the outer activity, so they must not change while
		 * it runs. The progress dialog is shown from the constructor, which runs on the thread
		 * that creates the task.
		 */
		private Context mContext;
		private int bookMarkId;
		private ProgressDialog progressDialog;
        private Bundle bookmarkList;

		public MoveNewBookMarkFromBookmarkTask(Context context, int bookMarkId) {
			this.mContext = context;
		    this.bookMarkId = bookMarkId;

		    progressDialog = new ProgressDialog(mContext);
		    progressDialog.setMessage("ブックマーク追加中...");
		    progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			//挿入位置指定
			int sort = BMDatabase.sqlGetMaxSort(bookMarkId);
			// New entries go after the current highest sort value in the target folder, in list
			// order. With a maximum of 5 and rows 0 and 3 checked, row 0 gets 6 and row 3 gets 7.
			int add_sort = 1;

			for(int i = 0; i < bookmarkChecks.length; i++)
			{
				if(bookmarkChecks[i] == true)
				{
					BookMarkDto item = moveBookmarkList.get(i);
					// Arguments are title, URL, parent folder id, 0, sort value and favicon bytes.
					BMDatabase.insertBookmark(
							item.title,
							item.url,
							bookMarkId,
							0,
							sort + add_sort,
							item.favicon_data);

					add_sort++;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Runs on the UI thread. Clearing moveBookmarkList and notifying the adapter empties
			// the import list before the screen returns to the main list.
			progressDialog.dismiss();

			moveBookmarkList.clear();
			bookMarkMoveAdapter.notifyDataSetChanged();
			setViewFlipMain();

			showToast("ブックマークの追加が完了しました", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * トーストを表示する。
	 * @param text
	 * @param duration
	 */
    private void showToast(CharSequence text, int duration) {
    	Toast.makeText(this, text, duration).show();
    }


    //DBからLIST取得
	public void getBookmarkDB(){
		// Rebuilds bookmarkList from BMDatabase. The top-level query (parent 0) has no order
		// clause, while each folder's children are ordered by sortMode. The result has one more
		// slot than there are top-level entries: for two top-level entries where only the second
		// is a folder, bmList is [top, null, children of the second].
		ArrayList<ArrayList<BookMarkDto>> bmList = new ArrayList<ArrayList<BookMarkDto>>();
		ArrayList<BookMarkDto> list;
		ArrayList<BookMarkDto> children;

		//親取得
		list = BMDatabase.getBookmarks("parent = " + 0);

		//サイズ
		int size = list.size();

		String sql;
		// sortMode stays 0 (setup order) until setupBookmark changes it in this activity.
		if(sortMode == SORT_SETUP){
			sql = SQL_SORT_SETUP;
		}else{
			sql = SQL_SORT_USE;
		}


		//最上位の一覧を先頭に追加
		bmList.add(list);

		for (int i = 0; i < size ;i++) {
			if(list.get(i).type == 1){
				String str = "parent = " + list.get(i).id + sql;
				children = BMDatabase.getBookmarks(str);
			}else{
				children = null;
			}

			bmList.add(children);
		}

		setBookmarkList(bmList);
	}

	//ブックマークリストをセット
    public void setBookmarkList(ArrayList<ArrayList<BookMarkDto>> list) {
        this.bookmarkList = list;	// 参照を渡す
    }

	//ブックマークリストを返す
    public ArrayList<ArrayList<BookMarkDto>> getBookmarkList() {
        return bookmarkList;
    }

	//階層を選択して返す
    public ArrayList<BookMarkDto> getBookmarkList(int position) {
        // Position 0 is the top-level list; a position past the end throws
        // IndexOutOfBoundsException.
        return bookmarkList.get(position);
    }

	//クリックされたところを返す
    public BookMarkDto getBookmarkList(int position1,int position2) {
        return bookmarkList.get(position1).get(position2);
    }

    /**
     * Shows moveBookmarkList rows with a checkbox bound by position to bookmarkChecks. Because the
     * array holds the real state, each recycled row view is reset from it in getView.
     */
    private class BookMarkMoveAdapter extends ArrayAdapter<BookMarkDto> {
        private LayoutInflater mInflater;
        public BookMarkMoveAdapter(Context context,int rid,List<BookMarkDto> list){
            super(context,rid,list);
            this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
            if (null == convertView) {
                //XMLファイルからViewを作成する→レイアウトのインフレート
                view = mInflater.inflate(R.layout.move_bookmark_item, null);
            }

            final BookMarkDto item = getItem(position);
	        final CheckBox check = (CheckBox) view.findViewById(R.id.cb_add_record);
        	// Replaced on every getView call, so a recycled checkbox writes to its current
        	// position rather than the one it was first created for.
        	check.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					bookmarkChecks[position] = check.isChecked();
				}
        	});


          	// Setting the state in code does not fire the click listener above, which reacts only
          	// to user clicks.
          	check.setChecked(bookmarkChecks[position]);

	        ImageView favicon = (ImageView) view.findViewById(R.id.item_add_rec_favicon);
	        // Favicon bytes are decoded when present; missing or undecodable data falls back to
	        // the default browser icon.
	        if(item.favicon_data != null){
	        	Bitmap bmp = BitmapFactory.decodeByteArray(item.favicon_data, 0, item.favicon_data.length);
	        	if(bmp != null){
		        	favicon.setImageBitmap(bmp);
	        	}else{
		            favicon.setImageResource(R.drawable.app_web_browser_sm);
	        	}
	        }else{
	            favicon.setImageResource(R.drawable.app_web_browser_sm);
	        }

	        TextView title = (TextView) view.findViewById(R.id.tv_add_record_name);
	        title.setText(item.title);
	        title.setTextSize(14);
	        title.setPadding(5, 10, 0, 0);

	        TextView url = (TextView) view.findViewById(R.id.tv_add_record_url);
	        url.setText(item.url);
	        url.setTextSize(8);
	        url.setPadding(5, 0, 0, 10);

	         return view;
        }
    }

    /**
     * Offers three text-area options. A stored 9 means the int key was never written, and the
     * older boolean decides, as in initView.
     */
    private void setTextAreaDialog(){
		//RadioGroupを作成
		RadioGroup radioGroup = new RadioGroup(this);

		radioGroup.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT));

		final RadioButton radioButton[] = new RadioButton[3];

		//設定値を選択値として取得
		int TextareaOpen = pref.getInt("pref_textarea2", 9);
		if(TextareaOpen==9){
			if(pref.getBoolean("pref_textarea", true)) TextareaOpen = 1;
			else TextareaOpen = 0;
		}
		final int index = TextareaOpen;

		for(int i = 0; i < radioButton.length; i++){
			radioButton[i] = new RadioButton(this);
			radioButton[i].setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));
			radioButton[i].setText(radioText_textarea[i]);
			radioGroup.addView(radioButton[i]);
		}

		//設定値を選択
		radioButton[index].setChecked(true);

		//ダイアログを作成
		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
		
		// タイトル
		builder.setTitle("テキストエリア拡大の設定");
		//アイコン
		builder.setIcon(android.R.drawable.ic_menu_more);
		//メッセージ
		builder.setMessage("メモ機能/絵文字機能/顔文字/デコ素材/タグ入力等は"
				+ "テキストエリアを拡大しないと使えません。\n"
				+ "\n"
				+ "※サイト側の仕様により拡大しない場合もあります。\n"
				+ "\n"
				+ "※設定後ページを更新で反映されます。");
		//ラジオボタンをセット
		builder.setView(radioGroup);
		//OKボタン
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				//ラジオボタン選択状態取得
				int check = 0;
				for(int i = 0; i < radioButton.length; i++){
					if(radioButton[i].isChecked()){
						 check = i;
						 break;
					}
				}

				// Saves and relabels only when the choice changed. The label update targets row 1
				// of group 2, so that row must be the text-area setting.
				if(check!=index){
					//保存
					pref.saveInt(check, "pref_textarea2");
					//コミット
					pref.saveInt(check, "pref_textarea2", true);
					//設定値表示更新
					setTextValue(2, 1, radioText_textarea[check]);

				}

				dialog.dismiss();
			}
		});
		//キャンセルボタン
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//なにもなし
				dialog.dismiss();
			}
		});
		//ダイアログ作成
		builder.create();
		//ダイアログ表示
		builder.show();

    }
    
	/**
	 * The same radio pattern for the long-press link behaviour: three options indexed like
	 * radioText_long_press_link, with the stored value read using default 0.
	 */
	private void setLongPressLinkDialog(){
		//RadioGroupを作成
		RadioGroup radioGroup = new RadioGroup(this);

		radioGroup.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT));

		final RadioButton radioButton[] = new RadioButton[3];

		//設定値を選択値として取得
		final int index = pref.getInt("pref_setup_long_press_link", 0);

		for(int i = 0; i < radioButton.length; i++){
			radioButton[i] = new RadioButton(this);
			radioButton[i].setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));
			radioButton[i].setText(radioText_long_press_link[i]);
			radioGroup.addView(radioButton[i]);
		}

		//設定値を選択
		radioButton[index].setChecked(true);

		//ダイアログを作成
		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);

		// タイトル
		builder.setTitle("リンク長押し時の設定");
		//アイコン
		builder.setIcon(android.R.drawable.ic_menu_more);
		//メッセージ
		builder.setMessage("リンクを長押しした際のタブの動作を設定します。");
		//ラジオボタンをセット
		builder.setView(radioGroup);
		//OKボタン
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				//ラジオボタン選択状態取得
				int check = 0;
				for(int i = 0; i < radioButton.length; i++){
					if(radioButton[i].isChecked()){
						 check = i;
						 break;
					}
				}

				// On change the value line of row 4 in group 2 is rewritten.
				if(check!=index){
					//保存
					pref.saveInt(check, "pref_setup_long_press_link");
					//コミット
					pref.saveInt(check, "pref_setup_long_press_link", true);
					//設定値表示更新
					setTextValue(2, 4, radioText_long_press_link[check]);
				}

				dialog.dismiss();
			}
		});
		//キャンセルボタン
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//なにもなし
				dialog.dismiss();
			}
		});
		//ダイアログ作成
		builder.create();
		//ダイアログ表示
		builder.show();

    }

	/**
	 * Labels for the start-page and new-tab-page choices; the stored int is used as the index into
	 * this array.
	 */
	private String[] radioText_default_page = {
		"スピードダイアル",
		"ブックマーク",
		"閲覧履歴",
		"画面メモ",
	};

	private String[] SortBmType = {"設定順","利用順",};
	private String[] radioText_textarea = {"拡大しない","拡大する","一行テキストも拡大",};
	private String[] radioText_rest = {"復元する","復元しない"};	//ページ復元設定文言
	private String[] radioText_long_press_link = {"常に選択する","新しいタブで開く", "バックグラウンドで開く",};

	private String[] radioText_text_size = {"最小", "小", "中", "大", "最大"};	//テキストサイズ
	private String[] radioText_ua = {"Android(通常)", "iPhone", "PC",};
    private String[] radioText_search_engine = {"Nator検索", "Google検索", "Yahoo!検索" };

	/**
	 * Ordered from smallest to largest and indexed by seek-bar progress, which is the reverse of
	 * the stored preference value.
	 */
	private TextSize textSize[] = { TextSize.SMALLEST, TextSize.SMALLER, TextSize.NORMAL, TextSize.LARGER, TextSize.LARGEST };

	// blank画面選択ダイアログ
	private void setBlankPageDialog(final int id){

		//RadioGroupを作成
		RadioGroup radioGroup = new RadioGroup(this);

		radioGroup.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT));

		// One dialog serves rows 19 and 20: id 19 edits pref_default_blank_page_no, and any other
		// id edits pref_next_blank_page_no.
		final RadioButton radioButton[] = new RadioButton[4];

		//設定値を選択値として取得
		int index;
		if(id == 19){
			index = pref.getInt("pref_default_blank_page_no", 0);
		}else{
			index = pref.getInt("pref_next_blank_page_no", 0);
		}

		for(int i = 0; i < radioButton.length; i++){
			radioButton[i] = new RadioButton(this);
			radioButton[i].setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));
			radioButton[i].setText(radioText_default_page[i]);
			radioGroup.addView(radioButton[i]);
		}

		//設定値を選択
		radioButton[index].setChecked(true);

		// Copied into a final local so the OK handler can compare the choice with the value the
		// dialog opened with.
		final int initialIndex = index;

		//ダイアログを作成
		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);

		// タイトル
		String title = "初期blank";
		if(id != 19){
			title = "追加タブ";
		}

		builder.setTitle(title + "画面の選択");
		//アイコン
		builder.setIcon(android.R.drawable.ic_menu_more);
		//メッセージ
		builder.setMessage(title + "画面の設定をします。");
		//ラジオボタンをセット
		builder.setView(radioGroup);
		//OKボタン
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				//ラジオボタン選択状態取得
				int check = 0;
				for(int i = 0; i < radioButton.length; i++){
					if(radioButton[i].isChecked()){
						 check = i;
						 break;
					}
				}

				if(check!=initialIndex){
					//保存
					if(id == 19){
						pref.saveInt(check, "pref_default_blank_page_no");
						//コミット
						pref.saveInt(check, "pref_default_blank_page_no", true);
					}else{
						pref.saveInt(check, "pref_next_blank_page_no");
						//コミット
						pref.saveInt(check, "pref_next_blank_page_no", true);
					}
				}

				// Group 1 holds both rows, 19 at row 0 and 20 at row 1. The label is refreshed
				// even when nothing changed.
				int group = 1;
				int position = 1;	//追加タブ画面設定
				if(id == 19){
					position = 0;	//初期blank画面設定
				}

				setTextValue(group, position, radioText_default_page[check]);

				dialog.dismiss();
			}
		});
		//キャンセルボタン
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//なにもなし
				dialog.dismiss();
			}
		});
		//ダイアログ作成
		builder.create();
		//ダイアログ表示
		builder.show();

	}

	/**
	 * Sort order choice. sortMode follows each tap in the list; OK saves it, adds the
	 * sort_bookmark extra to the intent field and relabels row 2 of group 4.
	 */
	private void setupBookmark(){

		Logger.v("config", String.valueOf(System.currentTimeMillis()) + " : " + "setupBookmark");

		CharSequence[] items = { "設定順","利用順" };
        int defaultPos = pref.getInt("pref_sort_setup", SORT_USE);
        sortMode = defaultPos;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("並び替え設定");
		builder.setSingleChoiceItems(items, defaultPos, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	if(id == SORT_SETUP){
		    		sortMode = SORT_SETUP;
		    	}else{
		    		sortMode = SORT_USE;
		    	}
		    }
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				pref.saveInt(sortMode, "pref_sort_setup");
				pref.saveInt(sortMode, "pref_sort_setup", true);
				intent.putExtra("sort_bookmark", true);
				// items holds String literals, so the cast holds, and sortMode (0 or 1) indexes it
				// directly.
				setTextValue(4, 2, (String) items[sortMode]);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Intercepts only the Back key-down while a sub-screen is showing; the matching key-up and
	 * every other key go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent e) {
		boolean result;
		if(fFlip && e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK){
			fFlip = false;
			setViewFlipMain();
			result = true;
		}
		else{
			result = super.dispatchKeyEvent(e);
		}

		return result;
	}

	/**
	 * Shows a five-step seek bar with a live WebView preview. Progress runs from 0 (smallest) to 4
	 * (largest), while the preference stores 4 minus progress: stored 2 is progress 2, and stored
	 * 0 is progress 4 (TextSize.LARGEST). Every user move is saved at once, so Cancel does not
	 * undo moves; OK saves again and relabels the row.
	 */
	private void setWebTextSizeDialog(final int itemId, final int pos){

		int index = pref.getInt("pref_setup_web_text_size", 2);

		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout ll_dlg = (LinearLayout)inflater.inflate(R.layout.text_size_dlg, null);

		mTextSizeWebView = (WebView)ll_dlg.findViewById(R.id.web_text_size_preview);
		// The preview page shows the same character at seven relative sizes so the effect of each
		// step can be seen.
		mTextSizeWebView.loadDataWithBaseURL(null, "" +
				"<DOCTYPE html><html lang=\"ja\"><head>" + "" +
				"<meta charset=\"UTF-8\">" +
				"<meta http-equiv=\"Content-Style-Type\" content=\"text/css\">" +
				"<meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\">" +
				"<meta http-equiv=\"Content-Language\" content=\"ja\"></head><body>" +
				"<div>" +
				"<big><big><big>あ</big></big></big> " +
				"<big><big>あ</big></big> " +
				"<big>あ</big> " +
				"あ " +
				"<small>あ</small> " +
				"<small><small>あ</small></small> " +
				"<small><small><small>あ</small></small></small>" +
				"</div>" +
				"</body></html>", "text/html", "UTF-8", null);

		final SeekBar sbar = (SeekBar)ll_dlg.findViewById(R.id.sbar_text_size);
		final WebSettings settings = mTextSizeWebView.getSettings();

		settings.setTextSize(textSize[4 - pref.getInt("pref_setup_web_text_size", 2)]);

		sbar.setMax(4);
		sbar.setProgress(4 - index);
		sbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean isFromUser) {
				// Only user moves are saved; the setProgress call above runs before this listener
				// is attached.
				if(isFromUser) {
					pref.saveInt(4 - value, "pref_setup_web_text_size");
					//コミット
					pref.saveInt(4 - value, "pref_setup_web_text_size", true);
					settings.setTextSize(textSize[value]);
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);

		// タイトル
		builder.setTitle("テキストサイズ");
		builder.setMessage("※サイトの設定によっては反映されない場合がございます。");
		//アイコン
		builder.setIcon(android.R.drawable.ic_menu_more);
		//プレビューをセット
		builder.setView(ll_dlg);
		//OKボタン
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				int check = sbar.getProgress();

				// Progress indexes radioText_text_size directly, matching the 4-minus-stored index
				// used in initView; group 0 and the row position passed in by the click handler
				// locate the label.
				pref.saveInt(4 - check, "pref_setup_web_text_size");
				//コミット
				pref.saveInt(4 - check, "pref_setup_web_text_size", true);

				//設定値表示更新
				setTextValue(0, pos, radioText_text_size[check]);

				dialog.dismiss();
			}
		});
		//キャンセルボタン
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//なにもなし
				dialog.dismiss();
			}
		});
		//ダイアログ作成
		AlertDialog dlg = builder.create();

		// The preview WebView is torn down on any dismissal (OK, Cancel or Back), and the field is
		// cleared so it is not reused.
		dlg.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				mTextSizeWebView.stopLoading();
				mTextSizeWebView.setWebChromeClient(null);
				mTextSizeWebView.setWebViewClient(null);
				mTextSizeWebView.destroy();
				mTextSizeWebView = null;
			}
		});

		//ダイアログ表示
		dlg.show();
	}

	/**
	 * Restore setting with two choices, with the current index derived as in initView. OK always
	 * writes the int key, and after that the fallbacks for 10 and 2 no longer apply.
	 */
	private void setRestoraDialog(final int itemId, final int pos){

		//設定値を選択値として取得
		int pref_restor = pref.getInt("pref_page_restorationtype", 10);
		if(pref_restor==10){
			if(pref.getBoolean("pref_page_restoration",false)) pref_restor = 0;
			else pref_restor = 1;
		}else if(pref_restor==2){
			pref_restor = 1;
		}

		//RadioGroupを作成
		RadioGroup radioGroup = new RadioGroup(this);

		radioGroup.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT));

		final RadioButton radioButton[] = new RadioButton[2];

		//設定値を選択値として取得
		final int index = pref_restor;

		for(int i = 0; i < radioButton.length; i++){
			radioButton[i] = new RadioButton(this);
			radioButton[i].setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));
			radioButton[i].setText(radioText_rest[i]);
			radioGroup.addView(radioButton[i]);
		}

		//設定値を選択
		radioButton[index].setChecked(true);

		//ダイアログを作成
		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);

		// タイトル
		builder.setTitle("タブの復元設定");
		//アイコン
		builder.setIcon(android.R.drawable.ic_menu_more);
		//ラジオボタンをセット
		builder.setView(radioGroup);
		//OKボタン
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				//設定値取得
				int check = 0;
				for(int i = 0; i < radioButton.length; i++){
					if(radioButton[i].isChecked()){
						 check = i;
						 break;
					}
				}

				//保存
				pref.saveInt(check, "pref_page_restorationtype");
				//コミット
				pref.saveInt(check, "pref_page_restorationtype", true);

				//設定値表示更新
				setTextValue(2, pos, radioText_rest[check]);

				dialog.dismiss();
			}
		});
		//キャンセルボタン
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//なにもなし
				dialog.dismiss();
			}
		});
		//ダイアログ作成
		builder.create();
		//ダイアログ表示
		builder.show();
	}

	/**
	 * User agent choice among the three radioText_ua entries; it saves and relabels row pos of
	 * group 4 only when the choice changed.
	 */
	private void setUaChgDialog(final int itemId, final int pos){

		//RadioGroupを作成
		RadioGroup radioGroup = new RadioGroup(this);

		radioGroup.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT));

		final RadioButton radioButton[] = new RadioButton[3];

		//設定値を選択値として取得
		final int index = pref.getInt("pref_uachg", 0);

		for(int i = 0; i < radioButton.length; i++){
			radioButton[i] = new RadioButton(this);
			radioButton[i].setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));
			radioButton[i].setText(radioText_ua[i]);
			radioGroup.addView(radioButton[i]);
		}

		//設定値を選択
		radioButton[index].setChecked(true);

		//ダイアログを作成
		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);

		// タイトル
		builder.setTitle("ユーザーエージェント設定");
		//メッセージ
		builder.setMessage("一部のサイト(モバイルスペース、Mコミュ等)では反映されない場合もございます。");
		//アイコン
		builder.setIcon(android.R.drawable.ic_menu_more);
		//ラジオボタンをセット
		builder.setView(radioGroup);
		//OKボタン
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				//ラジオボタン選択状態取得
				int check = 0;
				for(int i = 0; i < radioButton.length; i++){
					if(radioButton[i].isChecked()){
						 check = i;
						 break;
					}
				}

				if(check!=index){
					//保存
					pref.saveInt(check, "pref_uachg");
					//コミット
					pref.saveInt(check, "pref_uachg", true);
					//設定値表示更新
					setTextValue(4, pos, radioText_ua[check]);

				}

				dialog.dismiss();
			}
		});
		//キャンセルボタン
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//なにもなし
				dialog.dismiss();
			}
		});
		//ダイアログ作成
		builder.create();
		//ダイアログ表示
		builder.show();
	}

    /**
     * Search engine choice. Option 1 can be kept only while one of the two packages checked in
     * onCreate is installed; otherwise the selection moves back to option 0, and a dialog that
     * cannot be cancelled offers a market download.
     */
    private void setSearchEngineDialog(final int itemId){

    	//RadioGroupを作成
		RadioGroup radioGroup = new RadioGroup(this);

		radioGroup.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT));

		final RadioButton radioButton[] = new RadioButton[3];

		for(int i = 0; i < radioButton.length; i++){
			radioButton[i] = new RadioButton(this);
			radioButton[i].setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));
			radioButton[i].setText(radioText_search_engine[i]);
			radioGroup.addView(radioButton[i]);
		}

		// The check runs on the click itself, before OK, so the choice is already back at 0 when
		// OK reads the buttons.
		radioButton[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				//電子ブックインストールフラグ
				Boolean bookInstallFlag = false;
				//インストール済みアプリ一覧
				List<ApplicationInfo> appInfoList = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
				for (ApplicationInfo info : appInfoList) {
					if(info.processName.equals("jp.selvania.co.mbbook")){
						bookInstallFlag = true;
					}else if(info.processName.equals("jp.selvania.co.mbbook2")){
						bookInstallFlag = true;
					}
				}

				if(!bookInstallFlag){
					radioButton[0].setChecked(true);

					//ダイアログを作成
					AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);

					builder.setCancelable(false);
					builder.setTitle("注意");
			        builder.setIcon(android.R.drawable.ic_menu_more);
			        builder.setMessage("Google検索の設定には無料アプリ(モバスペBOOK)のインストールが必要です。\n"
			        		+ "大変申し訳ございませんが今後も継続したアプリ開発のため必要でありますこと何卒ご理解お願い申し上げます。");

			        builder.setPositiveButton("ダウンロード",  new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
							//モバスペBOOKインストール誘導
							Uri uri = Uri.parse("market://details?id=jp.selvania.co.mbbook2");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							dialog.dismiss();

		                }
		            });



			        builder.setNeutralButton("キャンセル",  new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	dialog.dismiss();
		                }
		            });

					builder.create();
					builder.show();
				}
			}
		});

		//ダイアログを作成
		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);

		// The stored index defaults to 0, and onCreate has already reset it to 0 when the packages
		// are missing.
		final int index = pref.getInt("pref_setup_search_engine", 0);

		//設定値を選択
		radioButton[index].setChecked(true);

		// タイトル
		builder.setTitle("サーチエンジンの設定");
		//アイコン
		builder.setIcon(android.R.drawable.ic_menu_more);
		//ラジオボタンをセット
		builder.setView(radioGroup);

		//OKボタン
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				int check = 0;
				for(int i = 0; i < radioButton.length; i++){
					if(radioButton[i].isChecked()){
						 check = i;
						 break;
					}
				}

				// On change both rows that show the engine are updated: the value line of row 7 in
				// group 4, and the title of row 2 in group 5 through setItemTextValue, because
				// that row's title holds the format.
				if(check!=index){
					//保存
					pref.saveInt(check, "pref_setup_search_engine");
					//コミット
					pref.saveInt(check, "pref_setup_search_engine", true);
					//設定値表示更新
					setTextValue(4, 7, radioText_search_engine[check]);

					//設定値表示更新
					setItemTextValue(5, 2, radioText_search_engine[check]);
				}

				dialog.dismiss();
			}
		});

		//キャンセルボタン
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				//なにもなし
				dialog.dismiss();
			}
		});

		//ダイアログ作成
		builder.create();
		//ダイアログ表示
		builder.show();
    }

    /**
     * テーマ一覧画面作成
     */
    public void setThemeList(int position){
        // Rebuilds the theme list with entry 0 as the reset-to-default item and the installed
        // theme packages after it, so theme i from searchTheme sits at position i+1. Only the
        // entry at position is flagged as selected: with two themes and position 2, the second
        // theme is marked.
        mThemeList = new ArrayList<ThemeListData>();

        ThemeListData data = new ThemeListData();
    	data.setIcon(getResources().getDrawable(R.drawable.icon));	//アイコン（初期設定用）
    	data.setThemeName("初期設定に戻す");		//テーマ名（初期設定用）
    	mThemeList.add(data);

    	if(position == 0){
    		data.setSelect(true);
    	}else{
    		data.setSelect(false);
    	}

    	//インストール済みパッケージ一覧
        ArrayList<String> installThemeList = mThemeManager.searchTheme();

    	int themeIndex = installThemeList.size();
    	// The loop is 1-based so that i equals the list position the theme will occupy.
    	for(int i = 1; i <= themeIndex; i++){
    		String packageName = installThemeList.get(i - 1);
    		data = mThemeManager.getThemeHeader(packageName);

    		if(i == position){
    			data.setSelect(true);
    		}else{
    			data.setSelect(false);
    		}

    		mThemeList.add(data);
    	}

        ThemeAdapter adapter = new ThemeAdapter(this , R.layout.theme_list_row , mThemeList);

        mThemeListView.setAdapter(adapter);
    }

    /**
     * Tapping a theme rebuilds the list with that position marked; this handler does not apply or
     * save the theme.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setThemeList(position);
    }

	/**
	 * Returns the row-level listener for row position of group ii. A row tap does not toggle the
	 * checkbox itself, so for checkbox rows the logic mirrors the checkbox listener in initView:
	 * it reads the state before the change and decides from that.
	 */
	private View.OnClickListener getListOnClickListener(final ArrayList<SetupItemGroupDto> list, final int ii, final int position){
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int type = list.get(ii).rowNames[position].type;
				final SetupItemDto dto = list.get(ii).rowNames[position];

				switch(type){
	            case 0:
	            	// Opens the password screen filled with the stored password and marks that a
	            	// sub-screen is showing.
	            	if(list.get(ii).rowNames[position].id == 24){

	    				mAnalyticsHelper.sendTrackEvent("設定", "起動パスワードを設定する", null, null);

	            		fFlip = true;

	            	    // Needs BootDB to be open, which is the case while the activity is
	            	    // resumed.
	            	    String password = mBootDB.getPassword();	// パスワードを取得

	            	    mEditTextPW.setText(password);

	                    view_flip.setInAnimation(inFromRight);
	                    view_flip.setOutAnimation(outToLeft);
	                    view_flip.setDisplayedChild(VIEW_PASSWORD);

	                    //ソフトキーボード出す
	                    InputMethodManager inputManager = (InputMethodManager)Config.this.getSystemService(Context.INPUT_METHOD_SERVICE);
	                    // SHOW_FORCED keeps the keyboard up; setViewFlipMain hides it again.
	                    inputManager.showSoftInput(mEditTextPW, InputMethodManager.SHOW_FORCED);

	            	}
	            	else if(list.get(ii).rowNames[position].id == 8){
	    				//Cookie消去
	    				mAnalyticsHelper.sendTrackEvent("設定", "Cookieをすべて消去する", null, null);
	            		deleteCookieDialog();
	            	}
	            	else if(list.get(ii).rowNames[position].id == 14){

	    				mAnalyticsHelper.sendTrackEvent("設定", "標準ブラウザのブックマークの追加", null, null);
	            		// The import list loads in the background, so the flip happens at once and
	            		// the list fills in when loading ends.
	            		fFlip = true;
	            		//標準ブラウザのブックマークを読み込み
	            		createAddBookmarkList();
	                    view_flip.setInAnimation(inFromRight);
	                    view_flip.setOutAnimation(outToLeft);
	                    view_flip.setDisplayedChild(VIEW_ADDSTDBOOKMARK);
	            	}
	            	else if(list.get(ii).rowNames[position].id == 25)
	            	{
	    				mAnalyticsHelper.sendTrackEvent("設定", "ブックマーク等のデータバックアップ", null, null);
	    				// Backup stops only when both storage checks fail; either the helper's
	    				// path check or the mounted state lets it go on. The break leaves the
	    				// switch.
	    				if(!SDCard.isExStorage(SDCard.getExternalStoragePath()) && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    				{
	    					showToast("SDカードが挿入されていないためバックアップできません。", Toast.LENGTH_SHORT);
	    					break;
	    				}

	    				UserDataManager.getInstance().exportDialog(Config.this);
	            	}
	            	else if(list.get(ii).rowNames[position].id == 26)
	            	{
	    				mAnalyticsHelper.sendTrackEvent("設定", "Natorショートカットアイコン作成", null, null);
	    				// Reuses the intent field for the shortcut screen. The url extra carries
	    				// the label as its first element, with the other two null.
	    				intent = new Intent(Config.this, SyamagakiIcon.class);
	    				intent.setAction(Intent.ACTION_VIEW);
		                intent.putExtra("url", new String[]{getResources().getString(R.string.app_name), null, null});
		                //フェビコ指定
		                intent.putExtra("fav", (String)null);

		                // Type 1 is sent with a null fav; the QR and search rows send types 2 and
		                // 3 with an icon.
		                intent.putExtra("type", 1);
		                startActivity(intent);
	            	}
	            	else if(list.get(ii).rowNames[position].id == 27)
	            	{
	    				mAnalyticsHelper.sendTrackEvent("設定", "QRコードショートカットアイコン作成", null, null);
	    				intent = new Intent(Config.this, SyamagakiIcon.class);
	    				intent.setAction(Intent.ACTION_VIEW);
		                intent.putExtra("url", new String[]{"QRコード", null, null});

	                    // The bundled icon is compressed to PNG bytes, for which the quality
	                    // argument is ignored, and passed as the fav extra.
	                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qrcode_default);

	                    // アイコンをバイト型配列に変換
	                    ByteArrayOutputStream os = new ByteArrayOutputStream();
	                    icon.compress(Bitmap.CompressFormat.PNG, 100, os);
	                    byte[] iconByte = os.toByteArray();
	                    try {
	                        os.close();
	                    } catch (IOException e) { }

	                    intent.putExtra("fav", iconByte);
		                intent.putExtra("type", 2);	//QRCODE
		                startActivity(intent);
	            	}
	            	else if(list.get(ii).rowNames[position].id == 28)
	            	{
	    				mAnalyticsHelper.sendTrackEvent("設定", "検索ショートカット作成", null, null);
	    				intent = new Intent(Config.this, SyamagakiIcon.class);
	    				intent.setAction(Intent.ACTION_VIEW);
	    				// 1 is Google, 0 is Fentario and any other value Yahoo!, following the order
	    				// of radioText_search_engine.
	    				if(pref.getInt("pref_setup_search_engine", 0)==1){
	    					intent.putExtra("url", new String[]{"Google検索", null, null});
	    				}else if(pref.getInt("pref_setup_search_engine", 0)==0){
	    					intent.putExtra("url", new String[]{"Nator検索", null, null});
	    				}else{
			                intent.putExtra("url", new String[]{"Yahoo!検索", null, null});
	    				}

	                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_search_default);

	                    // アイコンをバイト型配列に変換
	                    ByteArrayOutputStream os = new ByteArrayOutputStream();
	                    icon.compress(Bitmap.CompressFormat.PNG, 100, os);
	                    byte[] iconByte = os.toByteArray();
	                    try {
	                        os.close();
	                    } catch (IOException e) { }

	                    intent.putExtra("fav", iconByte);
                        intent.putExtra("type", 3);
                        startActivity(intent);
	            	}
	            	else if(list.get(ii).rowNames[position].id == 16){
	    				mAnalyticsHelper.sendTrackEvent("設定", "リンク長押し時の設定", null, null);
	            		setLongPressLinkDialog();
	            	}
	            	else if(list.get(ii).rowNames[position].id == 19){
	    				mAnalyticsHelper.sendTrackEvent("設定", "初期blank画面の設定", null, null);
	            		setBlankPageDialog(list.get(ii).rowNames[position].id);
	            	}
	            	else if(list.get(ii).rowNames[position].id == 20){
	    				mAnalyticsHelper.sendTrackEvent("設定", "追加タブ画面の設定", null, null);
	            		setBlankPageDialog(list.get(ii).rowNames[position].id);
	            	}
	            	else if(list.get(ii).rowNames[position].id == 13){
	    				mAnalyticsHelper.sendTrackEvent("設定", "ブックマークの並び替え設定", null, null);
	            		setupBookmark();
	            	}
	            	else if(list.get(ii).rowNames[position].id== 0){
	    				mAnalyticsHelper.sendTrackEvent("設定", "テキストサイズの変更", null, null);
	            		setWebTextSizeDialog(list.get(ii).rowNames[position].id, position);
	            	}
	            	else if(list.get(ii).rowNames[position].id== 23){
	    				mAnalyticsHelper.sendTrackEvent("設定", "ユーザーエージェントの変更", null, null);
	            		setUaChgDialog(list.get(ii).rowNames[position].id, position);
	            	}
	            	else if(list.get(ii).rowNames[position].id== 18)
	            	{
	    				mAnalyticsHelper.sendTrackEvent("設定", "前回開いてたページの復元設定", null, null);
	            		setRestoraDialog(list.get(ii).rowNames[position].id, position);
	            	}
	            	else if(list.get(ii).rowNames[position].id==30){
	    				mAnalyticsHelper.sendTrackEvent("設定", "テキストエリアの拡大", null, null);
	            		setTextAreaDialog();
	            	}
	            	else if(list.get(ii).rowNames[position].id== 9){
	    				mAnalyticsHelper.sendTrackEvent("設定", "フォームの入力データを消去", null, null);
	    				// Clears stored form autofill data in the WebView database after
	    				// confirmation.
	    				AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
				        //タイトル
				        builder.setTitle("フォーム入力データの消去");
				        //アイコン指定
				        builder.setIcon(android.R.drawable.ic_dialog_alert);
				        //メッセージ
				        builder.setMessage("フォーム入力データの履歴を削除します。\n"
				        		+ "よろしいですか？");
						builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {

			                	//履歴消去
			        			WebViewDatabase.getInstance(Config.this).clearFormData();

			        			dialog.dismiss();
			                }
			            });

				        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
			                }
			            });

						builder.create();
						builder.show();
	            	}
	            	else if(list.get(ii).rowNames[position].id== 10){
	    				mAnalyticsHelper.sendTrackEvent("設定", "サイトのパスワードを消去する", null, null);
	    				// Clears saved site logins and HTTP authentication credentials after
	    				// confirmation.
	    				AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
				        //タイトル
				        builder.setTitle("サイトのパスワード消去");
				        //アイコン指定
				        builder.setIcon(android.R.drawable.ic_dialog_alert);
				        //メッセージ
				        builder.setMessage("保存されている全てのパスワードを消去します。\n"
				        		+ "よろしいですか？");
						builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {

			                	//パスワード消去
			        			WebViewDatabase webviewdatabase = WebViewDatabase.getInstance(Config.this);
			        			webviewdatabase.clearUsernamePassword();
			        			//Basic認証パスワードの削除
			        			webviewdatabase.clearHttpAuthUsernamePassword();

			        			dialog.dismiss();
			                }
			            });

				        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
			                }
			            });

						builder.create();
						builder.show();
	            	}
	            	else if(dto.id == 29){
	    				mAnalyticsHelper.sendTrackEvent("設定", "検索エンジンの設定", null, null);
	            		setSearchEngineDialog(list.get(ii).rowNames[position].id);
	            	}
	            	else if(dto.id == 32){
	    				mAnalyticsHelper.sendTrackEvent("設定", " FentarioHD書き出し", null, null);
	    				// More than one account opens a chooser, exactly one goes straight to the
	    				// backup confirmation, and none shows an error toast.
	    				List<Account> account = Utils.getGoogleAccountList(Config.this);	//googleアカウント情報取得
	    				List<String> account_name = new ArrayList<String>();
	    				for (int i = 0; i < account.size(); i++) {
	    					account_name.add(account.get(i).name);
	    				}
	    				if(account.size() > 1){
	    					BackUpDataTask.createAccountSelectDialog(Config.this, account, account_name, BackUpDataTask.TYPE_BACKUP);
	    				}else if(account.size() == 1){
	    					BackUpDataTask.createBackupConfirmDialog(Config.this, account.get(0), BackUpDataTask.TYPE_BACKUP);
	    				}else{
	    					Toast.makeText(Config.this, R.string.rn_backup_account_error_message, Toast.LENGTH_SHORT).show();
	    				}
	            	}

		            // Ends type 0 handling; ids without a branch do nothing.
		            break;
		        
	            case 1:
	            	{
	            		// Row tap on the emoji row: a checked box is turned off and saved at once,
	            		// while an unchecked one goes through the same install or warning dialog
	            		// as the checkbox handler.
	            		if(list.get(ii).rowNames[position].id == 1){

    						mAnalyticsHelper.sendTrackEvent("設定", "絵文字変換表示を有効にする", null, null);

	            			// view is the row built in createConfigList, so its own checkbox is
	            			// found inside it.
	            			CheckBox check = (CheckBox)view.findViewById(R.id.setup_menu_check);

        					if(check.isChecked()){
        						check.setChecked(false);
        						config_checks[dto.id] = check.isChecked();
        			            pref.saveBoolean(config_checks[dto.id], "pref_setup_emojichg");
        			            //コミット
        			            pref.saveBoolean(config_checks[dto.id], "pref_setup_emojichg", true);
        					}else{
        						AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);

        						Boolean nataremojiFlag = false;

        						final PackageManager pm = Config.this.getPackageManager();
        						List<ApplicationInfo> appInfoList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        						for (ApplicationInfo info : appInfoList) {
        							if(info.processName.equals("jp.selvania.co.nataremoji")){
        								nataremojiFlag = true;
        							}
        						}

        						if(!nataremojiFlag){
	        						builder.setTitle("エラー！");
	        				        builder.setIcon(android.R.drawable.ic_dialog_alert);
	        				        builder.setMessage("i絵文字のアプリがインストールされていないのでインストールして下さい。\n\n尚、\ufffdは置換表示されませんので注意下さい。");
	        						builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
	        			                public void onClick(DialogInterface dialog, int which) {
	        								//NatarEmojiインストール誘導
	    									Uri uri = Uri.parse("market://details?id=jp.selvania.co.nataremoji");
	    									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    									startActivity(intent);
	        					            dialog.dismiss();
	        			                }
	        			            });

	        				        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
	        			                public void onClick(DialogInterface dialog, int which) {
	        				                dialog.dismiss();
	        			                }
	        			            });
        						}else{
	        						builder.setTitle("注意");
	        				        builder.setIcon(android.R.drawable.ic_dialog_alert);
	        				        builder.setMessage("\ufffdは置換表示されません！\n\n絵文字置換によって若干ページ表示が重くなります!\n\nすでに絵文字が表示されている端末は使用する必要はありません。");
	        						builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
	        			                public void onClick(DialogInterface dialog, int which) {
	        							     //OKの場合は有効
	        			                	check.setChecked(true);
	        								config_checks[dto.id] = check.isChecked();
	        					            pref.saveBoolean(config_checks[dto.id], "pref_setup_emojichg");
	        					            //コミット
	        					            pref.saveBoolean(config_checks[dto.id], "pref_setup_emojichg", true);

	        					            dialog.dismiss();
	        			                }
	        			            });

	        				        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
	        			                public void onClick(DialogInterface dialog, int which) {
	        				                dialog.dismiss();
	        			                }
	        			            });
        						}
        						builder.create();
        						builder.show();
        					}
	            		}else if(list.get(ii).rowNames[position].id == 2){

    						mAnalyticsHelper.sendTrackEvent("設定", "上部ステータスバーを表示する", null, null);

		            		CheckBox check = (CheckBox)view.findViewById(R.id.setup_menu_check);

			            	// Mirrors the checkbox handler: while the status bar is shown, hiding
			            	// it needs confirmation; while it is hidden, it is shown and saved at
			            	// once.
			            	if(check.isChecked()){
			            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
						        builder.setTitle("注意");
						        builder.setIcon(android.R.drawable.ic_dialog_alert);
						        builder.setMessage("電池残量や電波強度、各種通知などのステータスが非表示になります。\n"
						        		+ "よろしいですか？");
								builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
						            	//OKの場合はステータスバーを非表示にする。
			                			check.setChecked(false);
						            	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
										config_checks[dto.id] = check.isChecked();
							            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_statusbar");
							            //コミット
							            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_statusbar", true);


							            dialog.dismiss();
					                }
					            });

						        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
						                dialog.dismiss();
					                }
					            });
								builder.create();
								builder.show();
			            	}
			            	else
			            	{
			            		check.setChecked(true);
				            	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
								config_checks[dto.id] = check.isChecked();
					            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_statusbar");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_statusbar", true);
			            	}
        				}else if(list.get(ii).rowNames[position].id == 6){

    						mAnalyticsHelper.sendTrackEvent("設定", "下部メニューバーを表示する", null, null);

		            		CheckBox check = (CheckBox)view.findViewById(R.id.setup_menu_check);

			            	// Disabling from a checked state is immediate, and enabling needs
			            	// confirmation; rows 4, 11 and 21 below follow the same pattern.
			            	if(check.isChecked()){
			            		//チェックなし(設定のみ保存)
			            		check.setChecked(false);
								config_checks[dto.id] = check.isChecked();
					            pref.saveBoolean(config_checks[dto.id], "pref_button_area");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_button_area", true);

			            	}else{
			            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
						        builder.setTitle("注意");
						        builder.setIcon(android.R.drawable.ic_dialog_alert);
						        builder.setMessage("画面下部に戻る・進む・リロード・ブックマーク・設定のボタンを表示します。\n"
						        		+ "よろしいですか？");
								builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
										//OKの場合は有効にする。
					                	check.setChecked(true);
										config_checks[dto.id] = check.isChecked();
							            pref.saveBoolean(config_checks[dto.id], "pref_button_area");
							            //コミット
							            pref.saveBoolean(config_checks[dto.id], "pref_button_area", true);

							            dialog.dismiss();
					                }
					            });

						        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
						                dialog.dismiss();
					                }
					            });

								builder.create();
								builder.show();
			            	}
        				}else if(list.get(ii).rowNames[position].id == 4){

    						mAnalyticsHelper.sendTrackEvent("設定", "ズームコントロールを表示する", null, null);

		            		CheckBox check = (CheckBox)view.findViewById(R.id.setup_menu_check);

			            	if(check.isChecked()){
			            		//チェックなし(設定のみ保存)
			            		check.setChecked(false);
								config_checks[dto.id] = check.isChecked();
					            pref.saveBoolean(config_checks[dto.id], "pref_zoom_control");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_zoom_control", true);

			            	}else{
			            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
						        builder.setTitle("注意");
						        builder.setIcon(android.R.drawable.ic_dialog_alert);
						        builder.setMessage("サイトでピンチ-ズームが可能な時にピンチ-ズームボタンを表示します。\n"
						        		+ "よろしいですか？");
								builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
										//OKの場合は有効にする。
					                	check.setChecked(true);
										config_checks[dto.id] = check.isChecked();
							            pref.saveBoolean(config_checks[dto.id], "pref_zoom_control");
							            //コミット
							            pref.saveBoolean(config_checks[dto.id], "pref_zoom_control", true);

							            dialog.dismiss();
					                }
					            });

						        builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
						                dialog.dismiss();
					                }
					            });

								builder.create();
								builder.show();
			            	}
        				}else if(list.get(ii).rowNames[position].id == 11){

    						mAnalyticsHelper.sendTrackEvent("設定", "バグレポートを送信する", null, null);

		            		CheckBox check = (CheckBox)view.findViewById(R.id.setup_menu_check);

			            	if(check.isChecked()){
			            		//チェックなし(設定のみ保存)
			            		check.setChecked(false);
								config_checks[dto.id] = check.isChecked();
					            pref.saveBoolean(config_checks[dto.id], "pref_send_bugreport");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_send_bugreport", true);

			            	}else{
			            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
						        builder.setTitle(getString(R.string.DlgTitle));
						        builder.setIcon(android.R.drawable.ic_dialog_alert);
						        builder.setMessage(getString(R.string.DlgMsgSendBugReport));
						        builder.setPositiveButton(getString(R.string.DlgYes),
						        		new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
										//OKの場合は有効にする。
					                	check.setChecked(true);
										config_checks[dto.id] = check.isChecked();
							            pref.saveBoolean(config_checks[dto.id], "pref_send_bugreport");
							            //コミット
							            pref.saveBoolean(config_checks[dto.id], "pref_send_bugreport", true);

							            dialog.dismiss();
					                }
					            });

						        builder.setNegativeButton(getString(R.string.DlgNo),  new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
						                dialog.dismiss();
					                }
					            });

								builder.create();
								builder.show();
			            	}
        				}else if(list.get(ii).rowNames[position].id == 21){
    						mAnalyticsHelper.sendTrackEvent("設定", "高速バックを有効にする", null, null);
	            			CheckBox check = (CheckBox)view.findViewById(R.id.setup_menu_check);

	            			if(check.isChecked())
	            			{
	            				//チェックなし(設定のみ保存)
	            				check.setChecked(false);
	            				config_checks[dto.id] = check.isChecked();
	            				pref.saveBoolean(config_checks[dto.id], "pref_setup_fast_goback");
	            				//コミット
	            				pref.saveBoolean(config_checks[dto.id], "pref_setup_fast_goback", true);
	            			}
	            			else
	            			{
			            		AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
			            		builder.setTitle("注意");
			            		builder.setIcon(android.R.drawable.ic_dialog_alert);
			            		builder.setMessage("端末によっては動作が不安定になります。\nよろしいですか？");
			            		builder.setPositiveButton("はい",  new DialogInterface.OnClickListener() {
			            			public void onClick(DialogInterface dialog, int which) {
			            				//OKの場合は有効にする。
			            				check.setChecked(true);
			            				config_checks[dto.id] = check.isChecked();
			            				pref.saveBoolean(config_checks[dto.id], "pref_setup_fast_goback");
			            				//コミット
			            				pref.saveBoolean(config_checks[dto.id], "pref_setup_fast_goback", true);
			            				dialog.dismiss();
			            			}
			            		});

			            		builder.setNegativeButton("いいえ",  new DialogInterface.OnClickListener() {
        			                public void onClick(DialogInterface dialog, int which) {
        				                dialog.dismiss();
        			                }
        			            });
								builder.create();
								builder.show();
	            			}
        				}
	            		else{
	            			// Rows without a dialog just flip the checkbox and save through the
	            			// switch below.
	            			CheckBox check = (CheckBox)view.findViewById(R.id.setup_menu_check);
			            	if(check.isChecked()){
			            		//チェックなし(設定のみ保存)
			            		check.setChecked(false);
							}
							else{
				            	//チェックあり
								check.setChecked(true);
							}
							config_checks[dto.id] = check.isChecked();

							switch(list.get(ii).rowNames[position].id){
			            	case 3:	//タブを上部に固定する。
			            		mAnalyticsHelper.sendTrackEvent("設定", "タブを上部に固定する", null, null);
					            pref.saveBoolean(config_checks[dto.id], "pref_fixed_tab");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_fixed_tab", true);

								break;
			            	case 5:	//メニューボタンをフリックで開く。
			            		mAnalyticsHelper.sendTrackEvent("設定", "フリックでメニュー表示", null, null);
			            		pref.saveBoolean(config_checks[dto.id], "pref_menu_flickopen");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_menu_flickopen", true);

			            		break;
			            	case 7:	//終了確認ダイアログを表示する。
			            		mAnalyticsHelper.sendTrackEvent("設定", "終了確認ダイアログを表示する", null, null);
					            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_finish_confirm");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_setup_view_finish_confirm", true);
								break;
			            	case 12:
			            		mAnalyticsHelper.sendTrackEvent("設定", "ブックマークを別タブで開く", null, null);
			            		pref.saveBoolean(config_checks[dto.id], "pref_open_bookmark_tab");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_open_bookmark_tab", true);
			            		break;
			            	case 15:
			            		mAnalyticsHelper.sendTrackEvent("設定", "横フックによるブラウザバック・進む", null, null);
			            		pref.saveBoolean(config_checks[dto.id], "pref_fling");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_fling", true);
			            		break;
			            	case 17:
			            		mAnalyticsHelper.sendTrackEvent("設定", "ズームコントロールを表示する", null, null);
			            		pref.saveBoolean(config_checks[dto.id], "pref_setup_doubletap_zoom");
					            //コミット
					            pref.saveBoolean(config_checks[dto.id], "pref_setup_doubletap_zoom", true);
			            		break;
			            	default: break;
							}
	            		}
	            	}
	            	break;
	        
	            }		
    		}
    	};
	}
	
	/**
	 * Rewrites the value label of a row after createConfigList has built it. group is the
	 * section's child index in list_config and position is the row index, doubled because each row
	 * except the last is followed by a divider: group 2, position 4 reads child 8 of that section.
	 * The format comes from SetupDto.items, so it matches the label initView built.
	 */
	private void setTextValue(int group, int position, String value) {
        LinearLayout ll_list = (LinearLayout)findViewById(R.id.list_config);
        LinearLayout ll_list2 = (LinearLayout)ll_list.getChildAt(group).findViewById(R.id.list_config2);
        TextView t_value = (TextView) ll_list2.getChildAt(position * 2).findViewById(R.id.setup_menu_name2);
        t_value.setText(String.format(SetupDto.items[group].rowNames[position].fmt, value));
        t_value.invalidate();
	}
	
	/**
	 * The same lookup as setTextValue, but it formats the row title from rowNames[position].name,
	 * for rows such as 28 whose title carries the value.
	 */
	private void setItemTextValue(int group, int position, String value) {
        LinearLayout ll_list = (LinearLayout)findViewById(R.id.list_config);
        LinearLayout ll_list2 = (LinearLayout)ll_list.getChildAt(group).findViewById(R.id.list_config2);
        TextView t_value = (TextView) ll_list2.getChildAt(position * 2).findViewById(R.id.setup_menu_name);
        t_value.setText(String.format(SetupDto.items[group].rowNames[position].name, value));
        t_value.invalidate();
	}
}
