/*
 * The main browser activity. onCreate redirects to the first-run wizard or the boot-password
 * screen when needed. Otherwise it opens the databases, attaches the tab and address-bar
 * fragments, and opens a first tab or restores the saved ones. Each tab comes from createWebTabs
 * with its own CustomWebView, whose clients report loading back into tabs, addressBar, menu and
 * the history DB; other screens reply through handler messages. A tab without a URL shows a start
 * page, and page inputs can be edited in TextArea through a browserviewtextclick URL and the
 * static TaDto.
 */
package jp.selvania.co.natar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.db.BootDB;
import jp.selvania.co.db.DomainDB;
import jp.selvania.co.db.HistoryDB;
import jp.selvania.co.db.SearchRcdDB;
import jp.selvania.co.natar.custmenu.MyCustomMenu;
import jp.selvania.co.natar.gcm.CommonUtilities;
import jp.selvania.co.natar.scut.SyamagakiIcon;
import jp.selvania.co.natar.tab.AddressBarManagerFragment;
import jp.selvania.co.natar.tab.TabManagerFragment;
import jp.selvania.co.natar.util.FragmentHelper;
import jp.selvania.co.natar.util.SDCard;
import jp.selvania.co.natar.util.Utils;
import jp.selvania.co.natar.web.MySearchManager;
import jp.selvania.co.natar.web.WebSettingsHelper;

/**
 * ブラウザ本体（起動Activity）
 * タブ、アドレスバー、メニューを持ち、各タブのWebViewを管理する
 */
public class Login extends FragmentActivity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, TextView.OnEditorActionListener {

	/** 表示中ページのドメインが登録済みか（画像保存で参照） */
	public static boolean domainCheck = false;

	/** 特殊ファビコン取得タスク */
	public SPFaviconTask mSPFaviconTask = null;

	/** 横画面表示中か */
	public boolean screenOrientationLandscape = false;

	private Preferences pref;
	private FragmentHelper fHelper;
	private TabManagerFragment tabs;
	private AddressBarManagerFragment addressBar;
	private MyCustomMenu menu;
	private WebSettingsHelper webSettings;
	private MySearchManager mySearchManager;
	private TabHost tabHost;

	private boolean restoreTabFlg = false;
	private int restoreCurrentTabId = -1;
	private int restoreLastTabId = -1;

	private static final int REQUEST_IMAGE_TABLE = 601;
	private static final int REQUEST_QR_READ = 602;
	/** テキスト入力（TextArea）の呼び出し */
	private static final int REQUEST_TEXTAREA = 501;
	/** 絵文字コードを変換するサイト（添字がTaDto.emoji_mode 1:mixi 2:Ameba 3:Mobage 4:GREE） */
	private static final String[] EMOJI_SITES = { "", "mixi.jp", "ameba.jp", "mbga.jp", "gree.jp" };
	/** ダウンロードの通知番号 */
	private int downloadNum = 0;
	/** 画面メモ一覧を表示中のGridView */
	private GridView screenMemoGrid = null;
	/** 横フリックでブラウザバック・進む */
	private GestureDetector flingDetector;

	/** 各画面・WebViewからの通知 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A true obj shows the bar only while the current tab is still loading. A false or
			// missing obj hides it, since Boolean.TRUE.equals accepts null.
			case Global.MESSAGE_VIEW_TOP_PROGRESS_BAR:
				// ヘッダが隠れている間だけ上部プログレスバーを出す
				int tabId = tabs.getCurrentTabId();
				View bar = tabs.getHorizontalBarLayout(tabId);
				if (bar != null) {
					boolean show = Boolean.TRUE.equals(msg.obj) && tabs.isPageLoading(tabId);
					bar.setVisibility(show ? View.VISIBLE : View.GONE);
				}
				break;
			case Global.MESSAGE_EDIT_END_TEXTAREA:
				// Sent from onActivityResult, so endTextArea runs on a later pass of the message
				// loop.
				endTextArea();
				break;
			case Global.MESSAGE_END_RECOVERY_SCREENMEMO:
				// 画面メモ再構築の完了: 一覧を読み直す
				if (screenMemoGrid != null) {
					// Only refreshes when a screen-memo start page has already handed its grid to
					// setScreenMemoGrid.
					setScreenMemoGrid(screenMemoGrid);
				}
				break;
			case Global.MESSAGE_OPEN_AD_NEW_TAB:
				// 広告の飛び先を新しいタブで開く
				createWebTabs((String) msg.obj, false);
				break;
			case Global.MESSAGE_OPEN_WEB_FROM_BOOKMARK_DIALOG:
				// ブックマークを開く（設定により新しいタブで）
				BookMarkDto bm = (BookMarkDto) msg.obj;
				// The access time is updated first because, with use ordering, bookmark lists are
				// sorted by time descending.
				BMDatabase.sqlUpdateTime(bm.id);
				if (pref.getBoolean("pref_open_bookmark_tab", true)) {
					createWebTabs(bm.url, false);
				} else {
					loadAddress(bm.url);
				}
				break;
			case Global.MESSAGE_OPEN_REGIST_BOOKMARK:
				showBookmarkInput(null);
				break;
			case Global.MESSAGE_OPEN_EDIT_FROM_BOOKMARK_DIALOG:
				showBookmarkEditMenu((BookMarkDto) msg.obj);
				break;
			case Global.MESSAGE_ADD_FOLDER_BOOKMARK_DIALOG:
				showFolderInput(null);
				break;
			case Global.MESSAGE_EDIT_FOLDER_BOOKMARK_DIALOG:
				showFolderEditMenu((Integer) msg.obj);
				break;
			case Global.MESSAGE_SEARCH_DIALOG_CANCELED:
				// 検索の中止：アドレスバーを表示中のページに戻す
				int curTabId = tabs.getCurrentTabId();
				addressBar.closeIME();
				// A blank tab gets an empty bar rather than its stored URL.
				addressBar.setUrl(tabs.isBlankPage(curTabId) ? "" : tabs.getUrl(curTabId));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences are needed first because the two checks below decide whether this activity
		// stays.
		pref = Preferences.createInstance(getApplicationContext());

		// 初回起動はウィザードへ
		if (!pref.getBoolean("pref_start_check", false)) {
			// Until pref_start_check is true, every launch goes to Login2 and this instance
			// finishes without opening databases or views.
			startActivity(new Intent(this, Login2.class));
			finish();
			return;
		}
		// 起動パスワード
		String password = new BootDB(this).getPassword();
		// A non-empty boot password routes the launch through Boot unless this intent carries
		// PASSWORD_FINISH.
		if (password != null && password.length() > 0
				&& !getIntent().getBooleanExtra("PASSWORD_FINISH", false)) {
			// 開くアドレスはBootからLoginへ引き継ぐ
			startActivity(new Intent(this, Boot.class).setData(getIntent().getData()));
			finish();
			return;
		}

		// The bookmark and history tables are opened once here; several dialogs below open them
		// again before use.
		BMDatabase.bmOpen(this);
		HistoryDB.open(this);
		// 登録ドメインのDB（assetからコピー）
		DomainDB.initDomainHelper(this);
		DomainDB.domainOpen(this);

		setContentView(R.layout.main);
		tabHost = (TabHost) findViewById(R.id.my_tabhost);
		// setup must run before tabs are added to a TabHost found by ID.
		tabHost.setup();

		fHelper = new FragmentHelper(this);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(new TabManagerFragment(), FragmentHelper.TAG_TAB_MANAGER);
		ft.add(new AddressBarManagerFragment(), FragmentHelper.TAG_ADDRESS_BAR_MANAGER);
		ft.commit();
		// executePendingTransactions applies the commit at once, so fHelper finds both fragments
		// on the next lines; without it they would not be attached yet.
		getSupportFragmentManager().executePendingTransactions();
		tabs = fHelper.getTabManagerFragment();
		addressBar = fHelper.getAddressBarManagerFragment();
		tabs.setTabHost(tabHost);

		webSettings = new WebSettingsHelper(getApplicationContext());
		mySearchManager = new MySearchManager(this, handler);
		menu = new MyCustomMenu(this, addressBar, tabs, handler);
		menu.setWebSettingsHelper(webSettings);
		// menu needs addressBar, tabs and handler, so it is created after both fragments, and tabs
		// is given it back.
		tabs.setMyCustomMenu(menu);

		// Main menu positions are dispatched by onMenuItem. The other-menu closes both menus
		// before running its item.
		menu.getCustomContextMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMenuItem(position);
			}
		});
		menu.getCustomContextEtcMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				menu.contextEtcMenuClose();
				menu.contextMenuClose();
				onSubMenuItem(position);
			}
		});
		setFooterListeners();

		flingDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 横方向に大きく払ったときだけ（右へ払うと戻る、左へ払うと進む）
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < 100 || Math.abs(velocityX) < Math.abs(velocityY) * 2) {
					// A fling needs at least 100 px of horizontal travel and a horizontal speed at
					// least twice the vertical. A left fling at 1500 px/s with 500 px/s vertical
					// passes; a null e1 is rejected.
					return false;
				}
				CustomWebView webView = getCurrentWebView();
				if (velocityX > 0) {
					// goBack returns false on a start page or without history, leaving the fling
					// unconsumed.
					return goBack();
				} else if (webView != null && webView.canGoForward()) {
					webView.goForward();
					return true;
				}
				return false;
			}
		});

		// An address in the launching intent always opens in a new tab. Tabs are restored only
		// when there is no address and pref_page_restorationtype is 0 (default 1).
		String url = getIntent().getDataString();
		// 前回開いていたページの復元（0:復元する）
		if (url == null && pref.getInt("pref_page_restorationtype", 1) == 0) {
			tabs.restoreTabsWebSite();
		} else {
			createWebTabs(url, false);
		}
		menu.setFinishedOnCreateFlg();

		// 画面メモを外部SDへ移す（完了はMESSAGE_END_RECOVERY_SCREENMEMO）
		ScreenMemo sm = new ScreenMemo();
		sm.setHandler(handler);
		// Started after the first tab exists; its completion arrives as
		// MESSAGE_END_RECOVERY_SCREENMEMO.
		sm.recoveryScreenMemo(this);

		// プッシュ通知の登録（サーバ未登録の場合）
		if (!GCMRegistrar.isRegisteredOnServer(this)) {
			// Registration starts on every launch until GCMRegistrar reports the device as
			// registered on the server.
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 設定画面から戻ったときも設定を読み直す
		if (tabs != null) {
			// tabs is null when onCreate returned early for the wizard or the password screen, and
			// loadConfig cannot run without it.
			loadConfig();
		}
	}

	/**
	 * 設定画面の設定を反映する
	 */
	private void loadConfig() {
		if (pref.getBoolean("pref_setup_view_statusbar", true)) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Landscape always hides the bottom bar, whatever pref_button_area says.
		setMenubarVisibility(!screenOrientationLandscape);
		// タブIDは飛び番になるので、全タブが見つかるまで数える
		for (int id = 0, found = 0; found < tabs.getTabStateCount(); id++) {
			// With live tabs at IDs 0, 2 and 5 and a count of 3, IDs 0 to 5 are visited and the
			// loop stops after 5.
			if (!tabs.isNullTabState(id)) {
				found++;
				webSettings.setZoomControl(tabs.getWebView(id), pref.getBoolean("pref_zoom_control", false));
				webSettings.setUserAgent(tabs.getWebView(id), "");
			}
		}
		tabs.updateTextSize();
		menu.setMenuHandle(this, pref.getBoolean("pref_menu_flickopen", true));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent, so later getIntent calls see this one.
		setIntent(intent);
		String url = intent.getDataString();
		if (url != null) {
			createWebTabs(url, false);
		}
	}

	@Override
	protected void onDestroy() {
		// 次回起動時の復元用に開いているページを保存
		if (tabs != null && isFinishing()) {
			// Open pages are saved only when isFinishing is true; any other destroy skips the
			// save.
			tabs.saveTabsWebSite();
		}
		if (menu != null) {
			menu.destroyAction();
		}
		super.onDestroy();
	}

	// ---------------------------------------------------------------------
	// タブ
	// ---------------------------------------------------------------------

	public void createWebTabs() {
		createWebTabs(null, false);
	}

	/**
	 * タブを作成してURLを開く（URLがなければ空白ページ）
	 * @return 作成したタブのID（作成できなければ-1）
	 */
	public int createWebTabs(String url, boolean restore) {
		return createWebTabs(url, restore, newWebView());
	}

	/**
	 * Takes a WebView the caller built; the two-argument version passes one from newWebView. The
	 * tab limit is checked before any tab views are made.
	 */
	public int createWebTabs(String url, boolean restore, final CustomWebView webView) {
		if (tabs.getTabStateCount() >= Global.TABS_MAX) {
			Toast.makeText(this, "タブは" + Global.TABS_MAX + "個まで開けます", Toast.LENGTH_SHORT).show();
			// The WebView was made only for this tab, so it is destroyed when the limit refuses
			// the tab, and -1 tells callers such as openLinkNewTab that nothing opened.
			webView.destroy();
			return -1;
		}
		final RelativeLayout content = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.blank, null);
		// The listeners are built before createTab returns the ID, so they read it from this
		// one-element array, which is filled in just after.
		final int[] idHolder = new int[1];
		int tabId = tabs.createTab(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return content;
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button asks for confirmation; the long-press thumbnail menu closes
				// without asking.
				confirmCloseTab(idHolder[0]);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabs.changeTab(idHolder[0]);
			}
		}, new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showThumbMenuDlg(idHolder[0]);
				return true;
			}
		});
		idHolder[0] = tabId;
		tabs.setTabContent(tabId, content);
		tabs.setWebView(tabId, webView);
		tabs.setHorizontalBarLayout(tabId, (ProgressBar) content.findViewById(R.id.horizontal_screen_bar));
		// Each tab's WebView gets its own bridge object, exposed to page scripts as natarDroid.
		// The script loaded in onPageFinished and the screen-memo script call it.
		webView.addJavascriptInterface(new JavaScriptInterface(fHelper, this, tabId), "natarDroid");
		menu.addAdapter(tabId, webView, restore);

		boolean blank = (url == null || url.length() == 0);
		// A null or empty URL makes a blank tab. The tab count already includes the new tab, so
		// the first tab's start page comes from pref_default_blank_page_no and later ones from
		// pref_next_blank_page_no.
		tabs.setBlankPage(tabId, blank);
		// 初期blank画面（最初のタブ）／追加タブ画面の設定
		tabs.setVPpos(tabId, pref.getInt(tabs.getTabStateCount() == 1 ? "pref_default_blank_page_no" : "pref_next_blank_page_no", 0));
		tabs.setTitle(tabId, blank ? "" : url);
		tabs.setTitleBar(blank, screenOrientationLandscape);
		tabs.changeTab(tabId);
		// createTab で既にカレントなので changeTab はバーを変えない
		addressBar.setUrl(blank ? "" : url);
		if (!blank) {
			tabs.setUrl(tabId, url);
			// The URL is stored in the tab before loading, so the tab reports it even before
			// onPageStarted.
			webView.loadUrl(url);
		} else {
			// スタートページ
			showBlankPage(tabId, tabs.getBlankConfigDto(tabId).page_no);
		}
		return tabId;
	}

	/**
	 * タブ用のWebViewを作成
	 */
	public CustomWebView newWebView() {
		CustomWebView webView = new CustomWebView(this);
		// Settings are applied first and JavaScript is then switched on, which the javascript:
		// URLs loaded into every page need.
		webSettings.initialize(webView);
		webSettings.setJavaScriptEnabled(webView, true);
		webView.setMyTabHost(tabHost);
		webView.setMyWebViewHandler(handler);
		webView.setAdManager(handler);
		webView.setWebViewClient(new TabWebViewClient());
		webView.setWebChromeClient(new TabWebChromeClient());
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// ダウンロードはDownloadIntentServiceで保存する
				Intent intent = new Intent(Login.this, DownloadIntentService.class);
				// Downloads go to DownloadIntentService with the folder from PREF_FILEPATH
				// (default: the SD path plus /download) and a file name guessed from the URL, the
				// Content-Disposition and the MIME type. downloadNum rises by one per download, so
				// each gets its own number.
				intent.putExtra(DownloadIntentService.EX_DOWNLOAD_URL, url);
				intent.putExtra(DownloadIntentService.EX_SAVE_FILE_PATH, pref.getString(Global.PREF_FILEPATH, Global.SD_FILEPATH + "/" + "download"));
				intent.putExtra(DownloadIntentService.EX_SAVE_FILE_NAME, URLUtil.guessFileName(url, contentDisposition, mimetype));
				intent.putExtra(DownloadIntentService.EX_DOWNLOAD_MIMETYPE, mimetype);
				intent.putExtra(DownloadIntentService.EX_DOWNLOAD_NUM, downloadNum++);
				startService(intent);
			}
		});
		// The activity handles touches on every tab's WebView for fling navigation, and long
		// clicks for link menus.
		webView.setOnTouchListener(this);
		webView.setOnLongClickListener(this);
		webSettings.setZoomControl(webView, pref.getBoolean("pref_zoom_control", false));
		// Zoom control and user agent are applied here and again in loadConfig, so a new tab
		// matches the current settings.
		webSettings.setUserAgent(webView, "");
		return webView;
	}

	public CustomWebView getCurrentWebView() {
		// Returns null while tabs is unset, as when onCreate left early.
		return tabs == null ? null : tabs.getWebView(tabs.getCurrentTabId());
	}

	private void confirmCloseTab(final int tabId) {
		new AlertDialog.Builder(this)
				.setMessage(R.string.msg_close_tab)
				.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tabs.closeTab(tabId);
					}
				})
				.setNegativeButton("いいえ", null)
				.show();
	}

	/**
	 * サムネイル長押しのメニュー
	 */
	public void showThumbMenuDlg(final int tabId) {
		// The URL is read when the dialog opens, not when an item is picked.
		final String url = tabs.getUrl(tabId);
		new AlertDialog.Builder(this)
				.setItems(new String[] { "URLをコピー", "タブを閉じる" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							((android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(url);
						} else {
							tabs.closeTab(tabId);
						}
					}
				})
				.show();
	}

	public void setRestoreTabFlg(boolean flg) {
		restoreTabFlg = flg;
	}

	public void setRestoreCurrentTabId(int tabId) {
		restoreCurrentTabId = tabId;
	}

	public void setRestoreLastTabId(int tabId) {
		restoreLastTabId = tabId;
	}

	/**
	 * テキスト選択を終える
	 */
	public void selectionDone() {
		CustomWebView webView = getCurrentWebView();
		if (webView != null) {
			webView.clearFocus();
		}
	}

	/**
	 * 下部メニューバーの表示切替
	 */
	public void setMenubarVisibility(boolean visible) {
		View bar = findViewById(R.id.layout_button);
		if (bar != null) {
			// The bar is visible only when the caller asks for it and pref_button_area (default
			// false) is on.
			bar.setVisibility(visible && pref.getBoolean("pref_button_area", false) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * BitmapをPNGのバイト列にする
	 */
	public byte[] getByteArrayFromBitmap(Bitmap bm, Bitmap.CompressFormat format, boolean recycle, boolean scale) {
		// A null or recycled bitmap gives null, which callers pass on as a missing favicon,
		// thumbnail or icon.
		if (bm == null || bm.isRecycled()) {
			return null;
		}
		// With scale, the image is squeezed to FAVICON_MAX_SIZE on both sides, without keeping its
		// aspect ratio.
		Bitmap src = scale ? Bitmap.createScaledBitmap(bm, Global.FAVICON_MAX_SIZE, Global.FAVICON_MAX_SIZE, true) : bm;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null format means PNG, and PNG ignores the quality value of 100.
		src.compress(format != null ? format : Bitmap.CompressFormat.PNG, 100, out);
		// A scaled copy is always recycled, while the caller's bitmap is recycled only when
		// recycle is true. Comparing references keeps bm from being recycled when the scaled
		// result is the same object.
		if (src != bm) {
			src.recycle();
		}
		if (recycle) {
			bm.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * 画面メモ用のHTMLを受け取る（JavaScriptInterface.getHtml から）
	 * ページと画像などを screen_memo/<保存フォルダ> に保存し、data.txt に登録する
	 */
	public void getDispMemoHtml(String charset, String html) {
		CustomWebView webView = getCurrentWebView();
		int tabId = tabs.getCurrentTabId();
		String url = tabs.getUrl(tabId);
		// Blank tabs and tabs without a URL save nothing.
		if (webView == null || url == null || url.length() == 0) {
			return;
		}
		String path = getScreenMemoPath();
		// The folder is named by the current time in milliseconds, with a leading slash so it
		// joins directly onto path, as in path + "/123". The thumbnail sits beside it as
		// "/123_thumb.png".
		String saveFolder = "/" + System.currentTimeMillis();
		// mkdirs also creates screen_memo itself if it is missing.
		new File(path + saveFolder).mkdirs();

		final ScreenMemo sm = new ScreenMemo();
		sm.purseUrl(url);
		sm.setUserAgent(webView.getSettings().getUserAgentString());
		sm.setSavePath(path + saveFolder);
		sm.setCharset(charset);
		sm.setHandler(handler);
		sm.getDownloadFilesList(html);

		// サムネイル
		byte[] thumb = getByteArrayFromBitmap(menu.getScreenMemoThumbnail(tabId), Bitmap.CompressFormat.PNG, true, false);
		// The thumbnail comes from the menu and is recycled after conversion, since recycle is
		// true.
		if (thumb != null) {
			try {
				FileOutputStream out = new FileOutputStream(path + saveFolder + "_thumb.png");
				out.write(thumb);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 一覧に追加
		ArrayList<ScreenMemoDto> list = sm.getScreenMemoItem();
		ScreenMemoDto item = new ScreenMemoDto();
		// A new memo is numbered one past the current count.
		item.memoNo = list.size() + 1;
		String title = webView.getTitle();
		item.title = (title != null && title.length() > 0) ? title : url;
		item.saveFolder = saveFolder;
		list.add(item);
		// The entry is saved before the page's files are fetched, so it shows in the list at once
		// while downloads continue.
		sm.saveScreenMemoItem(list);

		// 画像などはUIスレッド外で取得する
		new Thread(new Runnable() {
			@Override
			public void run() {
				sm.saveDownloadFiles();
				// handler was created on the UI thread, so the toast and the grid refresh are
				// posted back to it once the background download finishes.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Login.this, "画面メモを保存しました", Toast.LENGTH_SHORT).show();
						if (screenMemoGrid != null) {
							setScreenMemoGrid(screenMemoGrid);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 画面メモの保存先（ScreenMemo.saveScreenMemoItem と同じ選び方）
	 */
	private String getScreenMemoPath() {
		return getSDPath() + "/" + "Natar_Browser" + "/screen_memo";
	}

	/**
	 * 画面メモ一覧をGridViewに表示する（screen_memo_view_list）
	 * タップで保存したindex.htmlを開き、長押しで名前の変更・削除
	 */
	public void setScreenMemoGrid(GridView grid) {
		// Remembered so that MESSAGE_END_RECOVERY_SCREENMEMO and a finished memo save can rebuild
		// this same grid.
		screenMemoGrid = grid;
		final String path = getScreenMemoPath();
		final ArrayList<ScreenMemoDto> list = new ScreenMemo().getScreenMemoItem();
		grid.setAdapter(new ArrayAdapter<ScreenMemoDto>(this, 0, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(Login.this).inflate(R.layout.screen_memo_view_list, null);
				}
				ScreenMemoDto item = getItem(position);
				((TextView) convertView.findViewById(R.id.screen_memo_title)).setText(item.title);
				ImageView thumb = (ImageView) convertView.findViewById(R.id.screen_memo_thumb);
				// A memo without thumbnail data shows no image, and a reused row loses its
				// previous one.
				if (item.thumb_data != null) {
					thumb.setImageBitmap(BitmapFactory.decodeByteArray(item.thumb_data, 0, item.thumb_data.length));
				} else {
					thumb.setImageDrawable(null);
				}
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadAddress("file://" + path + list.get(position).saveFolder + "/index.html");
			}
		});
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showScreenMemoDialog(list, position);
				return true;
			}
		});
	}

	/**
	 * 画面メモの名前変更・削除（dlg_rm_smemo）
	 */
	private void showScreenMemoDialog(final ArrayList<ScreenMemoDto> list, final int position) {
		final ScreenMemoDto item = list.get(position);
		View layout = LayoutInflater.from(this).inflate(R.layout.dlg_rm_smemo, null);
		final EditText name = (EditText) layout.findViewById(R.id.scut_ed_rename);
		name.setText(item.title);
		final AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("画面メモ")
				.setView(layout)
				.setNegativeButton("削除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String path = getScreenMemoPath();
						File dir = new File(path + item.saveFolder);
						// Only files directly inside the folder are deleted, and dir.delete
						// succeeds only if the folder is then empty.
						File[] files = dir.listFiles();
						if (files != null) {
							for (File f : files) {
								f.delete();
							}
						}
						dir.delete();
						// Both thumbnail names are removed, with and without the .png suffix.
						new File(path + item.saveFolder + "_thumb.png").delete();
						new File(path + item.saveFolder + "_thumb").delete();
						// position indexes the list the grid was built from, and the grid is
						// rebuilt from the saved file right after.
						list.remove(position);
						new ScreenMemo().saveScreenMemoItem(list);
						setScreenMemoGrid(screenMemoGrid);
					}
				})
				.create();
		layout.findViewById(R.id.button_ok_scut_rename).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = name.getText().toString();
				// 区切り文字を含む名前はdata.txtで読めなくなる
				if (title.length() > 0 && title.indexOf("/ or /") == -1) {
					item.title = title;
					new ScreenMemo().saveScreenMemoItem(list);
					setScreenMemoGrid(screenMemoGrid);
				}
				// The dialog closes even when the name was rejected, and the old title is kept.
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * 現在のページのQRコードを作ってMakeQRCodeで表示する
	 */
	private void makeQRCode(String title, String url) {
		try {
			// The writer returns a 300x300 matrix, which is copied row by row into pixels at index
			// y*w+x, black where a bit is set.
			BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bm = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
			Intent intent = new Intent(this, MakeQRCode.class);
			intent.putExtra("url", new String[] { title, url });
			// The bitmap is recycled once it has become PNG bytes. MakeQRCode gets those bytes and
			// the title/URL pair.
			intent.putExtra("qrpic", getByteArrayFromBitmap(bm, Bitmap.CompressFormat.PNG, true, false));
			startActivity(intent);
		} catch (WriterException e) {
			Toast.makeText(this, "QRコードの作成に失敗しました", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Viewの参照を外す（Viewはそのまま使える）
	 */
	public static void cleanupView(View view) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view != null) {
			view.setBackgroundDrawable(null);
		}
	}

	// ---------------------------------------------------------------------
	// メニュー
	// ---------------------------------------------------------------------

	/**
	 * メニューグリッド（更新、横画面、閲覧履歴、進む、ブックマーク、その他）
	 */
	private void onMenuItem(int position) {
		CustomWebView webView = getCurrentWebView();
		switch (position) {
		case 0:
			menu.contextMenuClose();
			if (webView != null && !tabs.isBlankPage(tabs.getCurrentTabId())) {
				webView.reload();
			}
			break;
		case 1:
			menu.contextMenuClose();
			if (screenOrientationLandscape) {
				// If the screen is already landscape, a dialog offers the return to portrait.
				// Otherwise landscape is forced, the flag is set, and the title bar and bottom bar
				// switch to their landscape state.
				menu.showReturnPortrailtOrientationDialog(tabs.getCurrentTabId());
			} else {
				setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				screenOrientationLandscape = true;
				tabs.setTitleBar(tabs.isBlankPage(tabs.getCurrentTabId()), true);
				setMenubarVisibility(false);
			}
			break;
		case 2:
			menu.contextMenuClose();
			showHistoryList();
			break;
		case 3:
			menu.contextMenuClose();
			if (webView != null && webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case 4:
			menu.contextMenuClose();
			openBookmarkDialog();
			break;
		case 5:
			// The other-menu opens on top of the main menu, which stays open until an item there
			// closes both.
			menu.contextEtcMenuOpen();
			break;
		}
	}

	/**
	 * その他メニュー（R.array.option_sub_menus の行）
	 */
	public void onSubMenuItem(int position) {
		CustomWebView webView = getCurrentWebView();
		int tabId = tabs.getCurrentTabId();
		// Items that need a loaded page check this flag: a WebView exists and the tab is not on
		// its start page.
		boolean page = webView != null && !tabs.isBlankPage(tabId);
		switch (position) {
		case 0:
			// 画面メモ: HTMLは natarDroid.getHtml → getDispMemoHtml で届く
			if (page) {
				webView.loadUrl(Global.JS_GET_HTML_SOURCE);
			}
			break;
		case 1:
			// 画像保存
			if (page) {
				// Both statics are set before ImageTable starts; domainCheck is the flag the image
				// save refers to.
				JsDto.url = tabs.getUrl(tabId);
				domainCheck = isRegistDomain(JsDto.url);
				startActivityForResult(new Intent(this, ImageTable.class), REQUEST_IMAGE_TABLE);
			}
			break;
		case 2:
			// QRコード作成
			if (page) {
				String url = tabs.getUrl(tabId);
				String title = webView.getTitle();
				makeQRCode(title != null && title.length() > 0 ? title : url, url);
			}
			break;
		case 3:
			// QRコード読取: 結果はPreferencesの qrurl
			pref.saveString("", "qrurl");
			// qrurl is emptied first, so a URL left from an earlier scan is not opened if
			// QRFileDialog returns OK without a new one.
			startActivityForResult(new Intent(this, QRFileDialog.class), REQUEST_QR_READ);
			break;
		case 4:
			// ショートカット作成
			if (webView != null) {
				// Shortcut creation needs only a WebView, so it also runs on a start page.
				createShortcut(webView, tabId);
			}
			break;
		case 5:
			startActivity(new Intent(this, Config.class));
			break;
		case 6:
			showFinishDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The message is posted whatever the resultCode; endTextArea decides from
		// TaDto.cancel_code whether to write the text back.
		case REQUEST_TEXTAREA:
			// 結果はTaDtoで受け取る（完了・戻るならcancel_codeがfalse）
			handler.sendEmptyMessage(Global.MESSAGE_EDIT_END_TEXTAREA);
			break;
		case REQUEST_IMAGE_TABLE:
			if (resultCode == RESULT_OK && data != null && data.getIntExtra(ImageTable.EXTRA_SAVE_NUM, 0) > 0) {
				Toast.makeText(this, data.getIntExtra(ImageTable.EXTRA_SAVE_NUM, 0) + "件の画像を"
						+ data.getStringExtra(ImageTable.EXTRA_SAVE_PATH) + "に保存します", Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_QR_READ:
			if (resultCode == RESULT_OK) {
				String qrurl = pref.getString("qrurl", "");
				if (qrurl.length() > 0) {
					loadAddress(qrurl);
				} else {
					Toast.makeText(this, "QRコードを読み取れませんでした", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * 表示中のページのショートカットを作成（アイコンは独自faviconかキャプチャ）
	 */
	private void createShortcut(CustomWebView webView, int tabId) {
		Bitmap icon = webView.getSpecialFaviconData();
		if (icon == null) {
			icon = menu.getCaptureIconUsedByShortcut(tabId);
		}
		Intent intent = new Intent(this, SyamagakiIcon.class);
		intent.putExtra("url", new String[] { webView.getTitle(), tabs.getUrl(tabId), null });
		// The icon is not recycled; only its PNG bytes go to SyamagakiIcon, together with the
		// title, the URL and a null third entry.
		intent.putExtra("fav", getByteArrayFromBitmap(icon, Bitmap.CompressFormat.PNG, false, false));
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	/**
	 * 終了確認
	 */
	private void showFinishDialog() {
		final View layout = LayoutInflater.from(this).inflate(R.layout.app_finish_dialog, null);
		new AlertDialog.Builder(this)
				.setTitle("終了")
				.setView(layout)
				.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each checked box clears one store: the current WebView's cache, all
						// history rows, and both the word and URL search records.
						if (((CheckBox) layout.findViewById(R.id.cb_del_cache)).isChecked()) {
							CustomWebView webView = getCurrentWebView();
							if (webView != null) {
								webView.clearCache(true);
							}
						}
						if (((CheckBox) layout.findViewById(R.id.cb_del_history)).isChecked()) {
							HistoryDB.open(Login.this);
							HistoryDB.deleteAll();
						}
						if (((CheckBox) layout.findViewById(R.id.cb_del_search_history)).isChecked()) {
							SearchRcdDB.rcdOpen(Login.this);
							SearchRcdDB.deleteSearchText(SearchRcdDB.RECORD_WORD);
							SearchRcdDB.deleteSearchText(SearchRcdDB.RECORD_URL);
						}
						// finish runs whether or not any box was checked.
						finish();
					}
				})
				.setNegativeButton("いいえ", null)
				.show();
	}

	private void setFooterListeners() {
		int[] ids = { R.id.buttonBefore, R.id.buttonNext, R.id.buttonReload, R.id.buttonBookmark, R.id.buttonMenu };
		for (int id : ids) {
			View v = findViewById(id);
			// Buttons missing from the layout are skipped.
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
		setMenubarVisibility(true);
	}

	// ---------------------------------------------------------------------
	// アドレスバー・ボタン
	// ---------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		CustomWebView webView = getCurrentWebView();
		switch (v.getId()) {
		case R.id.btn_add_selector:
			createWebTabs();
			break;
		case R.id.table_reload:
		case R.id.buttonReload:
			if (webView != null && !tabs.isBlankPage(tabs.getCurrentTabId())) {
				webView.reload();
			}
			break;
		case R.id.table_stop:
			if (webView != null) {
				webView.stopLoading();
				// Stop also clears the tab's loading flag itself.
				tabs.setPageLoading(webView, false);
			}
			break;
		case R.id.buttonBefore:
			goBack();
			break;
		case R.id.buttonNext:
			if (webView != null && webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.buttonBookmark:
			onMenuItem(4);
			break;
		case R.id.buttonMenu:
			menu.contextMenuOpen();
			break;
		case R.id.btn_blank_qr:
			// ホームアイコン：スタートページに戻る（空白ページではQRアイコン）
			int tabId = tabs.getCurrentTabId();
			// On a loaded page, the home icon stops loading, shows the tab's configured start
			// page, clears the title and the address, and turns the icon into the QR icon. On a
			// start page, the same button starts the QR reader.
			if (!tabs.isBlankPage(tabId)) {
				webView.stopLoading();
				tabs.setPageLoading(webView, false);
				showBlankPage(tabId, tabs.getBlankConfigDto(tabId).page_no);
				tabs.setTitle(tabId, "");
				tabs.setTitleBar(true, screenOrientationLandscape);
				addressBar.setUrl("");
				addressBar.setImg(Global.IC_LEFT_OF_URLEDIT_QR);
			} else {
				// QRアイコン：QRコード読取
				onSubMenuItem(3);
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v instanceof CustomWebView) {
			WebView.HitTestResult hit = ((CustomWebView) v).getHitTestResult();
			if (hit != null && (hit.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
					|| hit.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
				openLongPressLink(hit.getExtra());
				return true;
			}
		}
		// Long presses that are not on links return false, so the WebView's own long-press
		// handling still runs.
		return false;
	}

	/**
	 * リンク長押し（0:常に選択する、1:新しいタブで開く、2:バックグラウンドで開く）
	 */
	private void openLongPressLink(final String url) {
		int type = pref.getInt("pref_setup_long_press_link", Global.SETUP_LONG_PRESS_LINK_NEW_TAB);
		if (type == Global.SETUP_LONG_PRESS_LINK_SELECT) {
			new AlertDialog.Builder(this)
					.setTitle(url)
					.setItems(new String[] { "新しいタブで開く", "バックグラウンドで開く" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 1 opens in the background and item 0 in front.
							openLinkNewTab(url, which == 1);
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
		} else {
			openLinkNewTab(url, type == Global.SETUP_LONG_PRESS_LINK_BACKGROUND);
		}
	}

	private void openLinkNewTab(String url, boolean background) {
		int curTabId = tabs.getCurrentTabId();
		// createWebTabs makes the new tab current, so a background open switches straight back to
		// the tab that was showing.
		int tabId = createWebTabs(url, false);
		if (tabId != -1) {
			tabs.setIsLongPressOpenNewTab(tabId, true);
			if (background) {
				tabs.changeTab(curTabId);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof CustomWebView && pref.getBoolean("pref_fling", true)) {
			flingDetector.onTouchEvent(event);
		}
		// Always returns false: the detector only watches, and the WebView still gets every event
		// for scrolling and clicks.
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String text = v.getText().toString().trim();
		if (text.length() == 0) {
			// Empty input returns false so the default editor action runs. Otherwise the text goes
			// through saveSearchData and the string it returns is opened.
			return false;
		}
		addressBar.closeIME();
		loadAddress(mySearchManager.saveSearchData(text));
		return true;
	}

	/**
	 * 現在のタブでURLを開く
	 */
	public void loadAddress(String url) {
		CustomWebView webView = getCurrentWebView();
		if (webView == null) {
			// With no WebView, the address opens in a new tab instead.
			createWebTabs(url, false);
			return;
		}
		int tabId = tabs.getCurrentTabId();
		if (tabs.isBlankPage(tabId)) {
			// Leaving a start page hides its layout and restores the page title bar before the
			// load starts.
			tabs.setBlankPage(tabId, false);
			tabs.getCurrentTabContent(tabId).findViewById(R.id.layout_blank).setVisibility(View.GONE);
			tabs.setTitleBar(false, screenOrientationLandscape);
		}
		tabs.setUrl(tabId, url);
		addressBar.setUrl(url);
		webView.loadUrl(url);
	}

	private boolean goBack() {
		CustomWebView webView = getCurrentWebView();
		// Returns false on a start page or at the first history entry, which lets onKeyDown fall
		// through to the quit check.
		if (webView != null && !tabs.isBlankPage(tabs.getCurrentTabId()) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the other-menu first, then the main menu, then goes back in history,
			// then asks to quit. With finish confirmation off, the default handling closes the
			// activity.
			if (menu.getOpenMainEtcMenuFlg()) {
				menu.contextEtcMenuClose();
				return true;
			}
			if (menu.getOpenMainMenuFlg()) {
				menu.contextMenuClose();
				return true;
			}
			if (goBack()) {
				return true;
			}
			if (pref.getBoolean("pref_setup_view_finish_confirm", true)) {
				showFinishDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// ---------------------------------------------------------------------
	// テキスト入力
	// ---------------------------------------------------------------------

	/**
	 * テキストエリアの拡大の設定 0:拡大しない 1:拡大する 2:一行テキストも拡大
	 */
	private int getTextAreaMode() {
		int mode = pref.getInt("pref_textarea2", 9);
		// 9 means pref_textarea2 was never saved; the older boolean then maps true to 1 and false
		// to 0.
		if (mode == 9) {
			mode = pref.getBoolean("pref_textarea", true) ? 1 : 0;
		}
		return mode;
	}

	/**
	 * 入力欄のタップを知らせるスクリプトをページに入れる
	 * 一行テキストも開くならタップごとに外れるJS_TEXTAREA（戻ったら入れ直す）、
	 * テキストエリアだけなら一行テキストのタップでも外れないJS_TEXTAREA2
	 */
	private void loadTextAreaScript(WebView webView) {
		int mode = getTextAreaMode();
		// Mode 0 injects nothing, so taps in inputs stay in the page.
		if (mode == 2) {
			webView.loadUrl(Global.JS_TEXTAREA);
		} else if (mode == 1) {
			webView.loadUrl(Global.JS_TEXTAREA2);
		}
	}

	/**
	 * browserviewtextclick:名前:値:最大文字数:種類（各項目はURIエンコード）からTextAreaを開く
	 */
	private void openTextArea(WebView view, String url) {
		// The part after the scheme splits on colons into name, value, max length and type; limit
		// -1 keeps empty trailing fields. "browserviewtextclick:q:abc:20:text" gives q, abc, 20
		// and text.
		String[] item = url.substring("browserviewtextclick:".length()).split(":", -1);
		if (item.length < 4) {
			return;
		}
		boolean textarea = Uri.decode(item[3]).equals("textarea");
		// テキストエリアだけ拡大する設定では一行テキスト・パスワードはページで入力する
		if (!textarea && getTextAreaMode() != 2) {
			return;
		}
		// In mode 2, that example sets text to abc, maxLength to 20 and textFlg to true, since the
		// type is not textarea.
		TaDto.text = Uri.decode(item[1]);
		TaDto.text_mode = 1;
		TaDto.emoji_mode = 0;
		String host = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
		// emoji_mode becomes the EMOJI_SITES index whose domain is the page's host or a parent of
		// it; a subdomain of mixi.jp gives 1. It stays 0 when nothing matches or there is no URL.
		for (int i = 1; host != null && i < EMOJI_SITES.length; i++) {
			if (host.equals(EMOJI_SITES[i]) || host.endsWith("." + EMOJI_SITES[i])) {
				TaDto.emoji_mode = i;
			}
		}
		// 完了・戻る以外で終わったときはキャンセル
		TaDto.cancel_code = true;
		try {
			TextArea.maxLength = Integer.parseInt(Uri.decode(item[2]));
		} catch (NumberFormatException e) {
			TextArea.maxLength = 0;
		}
		TextArea.textFlg = !textarea;
		startActivityForResult(new Intent(this, TextArea.class), REQUEST_TEXTAREA);
	}

	/**
	 * TextAreaの終了：キャンセルでなければテキストをページの入力欄へ書き戻す
	 */
	private void endTextArea() {
		CustomWebView webView = getCurrentWebView();
		if (webView == null) {
			return;
		}
		if (!TaDto.cancel_code && TaDto.text != null) {
			// 英数字以外はJSの文字コードのエスケープにする（javascript:のURLとして崩れないように）
			StringBuilder js = new StringBuilder("javascript:gloval_editObj.value='");
			for (char c : TaDto.text.toCharArray()) {
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
					js.append(c);
				} else {
					js.append(String.format("\\u%04x", (int) c));
				}
			}
			webView.loadUrl(js.append("';").toString());
		}
		// Runs after cancelled edits too, so the mode-2 script is put back however the editor
		// ended.
		if (getTextAreaMode() == 2) {
			webView.loadUrl(Global.JS_TEXTAREA);
		}
	}

	// ---------------------------------------------------------------------
	// ブックマーク・履歴・スタートページ
	// ---------------------------------------------------------------------

	/**
	 * ブックマーク一覧をDBから作る（0: フォルダ、n+1: フォルダnのブックマーク）
	 */
	private ArrayList<ArrayList<BookMarkDto>> getBookmarkDB() {
		BMDatabase.bmOpen(this);
		ArrayList<ArrayList<BookMarkDto>> bmList = new ArrayList<ArrayList<BookMarkDto>>();
		// Top-level rows are read without an ORDER BY. Only folder rows (type 1) get a child list,
		// and other top-level rows add null so indexes stay aligned: folder i's children sit at
		// index i+1.
		ArrayList<BookMarkDto> list = BMDatabase.getBookmarks("parent = " + 0);
		// 並び替え（0 設定順、1 利用順）
		String sql = pref.getInt("pref_sort_setup", 1) == 0 ? " ORDER BY sort ASC" : " ORDER BY time DESC";
		bmList.add(list);
		for (int i = 0; i < list.size(); i++) {
			bmList.add(list.get(i).type == 1 ? BMDatabase.getBookmarks("parent = " + list.get(i).id + sql) : null);
		}
		return bmList;
	}

	/**
	 * ブックマークダイアログを開く
	 */
	public void openBookmarkDialog() {
		// A fresh dialog is built each time, with bookmark data read again from the database.
		BookMarkDialog dialog = new BookMarkDialog(this, handler);
		dialog.setBookmarkData(getBookmarkDB());
		dialog.setOnKeyListener(menu.getBmDialogOnKeyListener());
		dialog.openBookmarkDialog();
	}

	/**
	 * ブックマークの追加（bmがnull：表示中のページ）・編集
	 */
	private void showBookmarkInput(final BookMarkDto bm) {
		final ArrayList<BookMarkDto> folders = BMDatabase.getBookmarks("parent = " + 0);
		View layout = getLayoutInflater().inflate(R.layout.input_bookmark, null);
		final EditText title = (EditText) layout.findViewById(R.id.edit_title);
		final EditText url = (EditText) layout.findViewById(R.id.edit_url);
		final Spinner spinner = (Spinner) layout.findViewById(R.id.folders);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		for (int i = 0; i < folders.size(); i++) {
			adapter.add(folders.get(i).title);
			// The spinner starts on the edited bookmark's folder; for a new bookmark it stays on
			// the first folder.
			if (bm != null && folders.get(i).id == bm.parent) {
				spinner.setSelection(i);
			}
		}
		byte[] favicon = null;
		int tabId = tabs.getCurrentTabId();
		if (bm != null) {
			title.setText(bm.title);
			url.setText(bm.url);
		} else if (!tabs.isBlankPage(tabId)) {
			CustomWebView webView = getCurrentWebView();
			url.setText(tabs.getUrl(tabId));
			title.setText(webView.getTitle() != null ? webView.getTitle() : tabs.getUrl(tabId));
			// Only a new bookmark from a loaded page gets its URL, title (the URL when untitled)
			// and favicon filled in; on a start page the fields start empty.
			favicon = getByteArrayFromBitmap(webView.getFavicon(), null, false, false);
		}
		final byte[] faviconData = favicon;
		new AlertDialog.Builder(this)
				.setTitle(bm == null ? "ブックマーク追加" : "ブックマーク編集")
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String t = title.getText().toString();
						String u = url.getText().toString();
						if (noAddress(u)) {
							return;
						}
						// folders is never empty here, because showFolderEditMenu refuses to
						// delete the last folder.
						int parent = folders.get(spinner.getSelectedItemPosition()).id;
						if (bm == null) {
							// A new bookmark goes to the end of its folder with sort max+1, and an
							// empty title falls back to the URL.
							BMDatabase.insertBookmark(t.length() > 0 ? t : u, u, parent, 0,
									BMDatabase.sqlGetMaxSort(parent) + 1, faviconData);
						} else {
							// フォルダを移した時はその末尾へ
							int sort = (parent == bm.parent) ? bm.sort : BMDatabase.sqlGetMaxSort(parent) + 1;
							BMDatabase.sqlEditBookmark(bm.id, parent, t.length() > 0 ? t : u, u, sort, bm.favicon, bm.favicon_data);
						}
						// The bookmark dialog is reopened so the change shows.
						openBookmarkDialog();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * ブックマーク長押し：編集か削除
	 */
	private void showBookmarkEditMenu(final BookMarkDto bm) {
		showEditMenu("「" + bm.title + "」", new String[] { "編集する", "削除する" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					showBookmarkInput(bm);
				} else {
					BMDatabase.sqlDeleteBookmark(bm.id);
					openBookmarkDialog();
				}
			}
		});
	}

	/**
	 * フォルダの追加（dirがnull）・名前変更
	 */
	private void showFolderInput(final BookMarkDto dir) {
		View layout = getLayoutInflater().inflate(R.layout.input_bookmark, null);
		final EditText title = (EditText) layout.findViewById(R.id.edit_title);
		// The bookmark input layout is reused with its URL and folder fields hidden.
		int[] urlViews = { R.id.text_url, R.id.edit_url, R.id.text_folders, R.id.folders };
		for (int id : urlViews) {
			layout.findViewById(id).setVisibility(View.GONE);
		}
		if (dir != null) {
			title.setText(dir.title);
		}
		new AlertDialog.Builder(this)
				.setTitle(dir == null ? "フォルダ追加" : "フォルダ名変更")
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = title.getText().toString();
						if (name.length() == 0) {
							Toast.makeText(Login.this, "フォルダ名を入力してください", Toast.LENGTH_SHORT).show();
							return;
						}
						if (dir == null) {
							// A new folder's sort value is the current number of top-level rows.
							BMDatabase.insertDict(name, BMDatabase.getBookmarks("parent = " + 0).size());
						} else {
							BMDatabase.sqlSetDictName(dir.id, name);
						}
						openBookmarkDialog();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * フォルダ長押し：名前変更か削除（中のブックマークも消える）
	 * @param position フォルダ一覧の位置
	 */
	private void showFolderEditMenu(int position) {
		// position is applied to the top-level rows as they are read here.
		final ArrayList<BookMarkDto> folders = BMDatabase.getBookmarks("parent = " + 0);
		final BookMarkDto dir = folders.get(position);
		showEditMenu("「" + dir.title + "」フォルダ", new String[] { "名前を変更する", "削除する" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					showFolderInput(dir);
				} else if (folders.size() <= 1) {
					// フォルダが無いとブックマークダイアログが開けない
					Toast.makeText(Login.this, "最後のフォルダは削除できません", Toast.LENGTH_SHORT).show();
				} else {
					// A folder is deleted through sqlDeleteBookmark with its ID, the same call
					// used for a bookmark.
					BMDatabase.sqlDeleteBookmark(dir.id);
					openBookmarkDialog();
				}
			}
		});
	}

	/**
	 * 編集・削除の選択（bookmark_delete）。OKで選んだ行の番号をlistenerに渡す
	 */
	private void showEditMenu(String message, String[] items, final DialogInterface.OnClickListener listener) {
		View layout = getLayoutInflater().inflate(R.layout.bookmark_delete, null);
		((TextView) layout.findViewById(R.id.del_message)).setText(message);
		final RadioGroup group = (RadioGroup) layout.findViewById(R.id.del_radio_group);
		for (int i = 0; i < items.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(items[i]);
			group.addView(rb);
		}
		((RadioButton) group.getChildAt(0)).setChecked(true);
		new AlertDialog.Builder(this)
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener gets the index of the checked button, for example 1 for the
						// second item. The first button is checked from the start, so one is
						// always selected.
						listener.onClick(dialog, group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * 読み込んだページを履歴（DBとタブ）に記録する
	 */
	private void setHistory(int tabId, CustomWebView webView, String title, String url) {
		byte[] favicon = getByteArrayFromBitmap(webView.getFavicon(), null, false, false);
		// The tab's own history gets every load, while the DB keeps one row per URL.
		tabs.setHistoryItem(tabId, title, url, favicon);
		HistoryDB.open(this);
		if (HistoryDB.existURL(url)) {
			HistoryDB.update(url);
		} else {
			HistoryDB.insert(title, url, favicon);
			// 上限を超えたら一番古いものを消す
			ArrayList<RecordItem> list = HistoryDB.getHistoryData(Global.MAX_HISTORY_RECORD + 1);
			if (list.size() > Global.MAX_HISTORY_RECORD) {
				// With a limit of 100, up to 101 rows are read, and the row at index 100 is
				// deleted, bringing the count back to 100.
				HistoryDB.delete(list.get(Global.MAX_HISTORY_RECORD).url);
			}
		}
	}

	/**
	 * 閲覧履歴（表示中タブの履歴、新しい順）
	 */
	private void showHistoryList() {
		final ArrayList<RecordItem> items = new ArrayList<RecordItem>();
		for (HistoryDto h : tabs.getHistoryItems(tabs.getCurrentTabId())) {
			items.add(toRecordItem(h.title, h.url, h.favicon_data));
		}
		new AlertDialog.Builder(this)
				.setTitle("閲覧履歴")
				.setAdapter(new RecordAdapter(items), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadAddress(items.get(which).url);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * URLのドメインが登録ドメイン（t_domains）か
	 */
	private static boolean isRegistDomain(String url) {
		String host = Uri.parse(url).getHost();
		if (host != null) {
			ArrayList<String> domains = DomainDB.getDomains();
			for (int i = 0; i < domains.size(); i++) {
				// The leading dot prevents false matches: a host s.D matches domain D, but xD does
				// not.
				if (host.equals(domains.get(i)) || host.endsWith("." + domains.get(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * スタートページ（空白ページ）を表示する
	 * @param kind 0 スピードダイアル、1 ブックマーク、2 閲覧履歴、3 画面メモ
	 */
	private void showBlankPage(int tabId, int kind) {
		int[] layouts = { R.layout.blank_s_dial_layout, R.layout.blank_bookmark_layout,
				R.layout.blank_record_layout, R.layout.blank_screen_memo_layout };
		ViewGroup layout_blank = (ViewGroup) tabs.getCurrentTabContent(tabId).findViewById(R.id.layout_blank);
		// Any earlier start page is removed first, and the new one is inflated with attachToRoot
		// false so it gets layout params from layout_blank before it is added.
		layout_blank.removeAllViews();
		View page = getLayoutInflater().inflate(layouts[kind], layout_blank, false);
		switch (kind) {
		case 0:
			setSpeedDial(page);
			break;
		case 1:
			setBlankBookmark(page);
			break;
		case 2:
			ArrayList<RecordItem> records = HistoryDB.getHistoryData(Global.MAX_HISTORY_RECORD);
			// This start page lists up to MAX_HISTORY_RECORD rows from the DB, not the tab's own
			// history that showHistoryList uses.
			setRecordList((ListView) page.findViewById(R.id.list_record), records);
			break;
		case 3:
			setScreenMemoGrid((GridView) page.findViewById(R.id.grid_screen_memo));
			break;
		}
		layout_blank.addView(page);
		layout_blank.setVisibility(View.VISIBLE);
		ArrayList<View> blankLayout = new ArrayList<View>();
		blankLayout.add(page);
		tabs.setBlankLayout(tabId, blankLayout);
		// The tab remembers which kind is shown and that it is on a start page.
		tabs.setVPpos(tabId, kind);
		tabs.setBlankPage(tabId, true);
	}

	/**
	 * スピードダイアル（speed_dial/data.txt：「番号/ or /タイトル/ or /URL」、アイコンは speed_dial/番号）
	 * 空きは追加ボタンで登録、登録済みは長押しで編集・未登録に戻す
	 */
	private void setSpeedDial(View page) {
		int[] dialIds = { R.id.btn_s_dial_1, R.id.btn_s_dial_2, R.id.btn_s_dial_3, R.id.btn_s_dial_4,
				R.id.btn_s_dial_5, R.id.btn_s_dial_6, R.id.btn_s_dial_7, R.id.btn_s_dial_8 };
		int[] addIds = { R.id.btn_s_dial_1_add, R.id.btn_s_dial_2_add, R.id.btn_s_dial_3_add, R.id.btn_s_dial_4_add,
				R.id.btn_s_dial_5_add, R.id.btn_s_dial_6_add, R.id.btn_s_dial_7_add, R.id.btn_s_dial_8_add };
		for (int i = 0; i < addIds.length; i++) {
			final int no = i + 1;
			// All eight add buttons get listeners; those for filled slots are hidden further down.
			page.findViewById(addIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSpeedDialAdd(no);
				}
			});
		}
		for (String str : readSpeedDial()) {
			// split takes a regex, but the separator has no special characters, so it splits
			// literally. A title containing the separator gives more than three parts and the line
			// is skipped, as is a line with an empty or non-numeric first field.
			final String[] data = str.split(SDIAL_SPLIT);
			int no;
			try {
				no = Integer.parseInt(data[0]);
			} catch (NumberFormatException e) {
				continue;
			}
			if (data.length == 3 && no >= 1 && no <= dialIds.length) {
				final SDialDto dial = toSDial(no, data[1], data[2], null);
				Button btn = (Button) page.findViewById(dialIds[no - 1]);
				btn.setText(data[1]);
				btn.setEnabled(true);
				// createFromPath gives null when the icon file is missing, and the button then has
				// no icon.
				btn.setCompoundDrawablesWithIntrinsicBounds(Drawable.createFromPath(getSpeedDialPath() + "/" + no), null, null, null);
				page.findViewById(addIds[no - 1]).setVisibility(View.GONE);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadAddress(data[2]);
					}
				});
				btn.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showSpeedDialEdit(dial);
						return true;
					}
				});
			}
		}
	}

	/** data.txt の区切り（Login2.CreateSDialTask と同じ） */
	private static final String SDIAL_SPLIT = "/ or /";

	private static void writeFile(String path, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.close();
	}

	private static String getSpeedDialPath() {
		return getSDPath() + "/Natar_Browser/speed_dial";
	}

	/**
	 * speed_dial/data.txt の行（無ければ空）
	 */
	private static ArrayList<String> readSpeedDial() {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(getSpeedDialPath() + "/data.txt"), "UTF-8"));
			String str;
			while ((str = reader.readLine()) != null) {
				lines.add(str);
			}
			reader.close();
		} catch (IOException e) {
			// A missing file is also an IOException, so the result is then an empty list.
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * スロット dial.dialNo を登録し直す（urlがnullなら消す）。他の行はそのまま。スタートページも作り直す
	 * @param icon trueならアイコン（speed_dial/番号）を favicon_data にする（nullなら消す）
	 */
	private void saveSpeedDial(SDialDto dial, boolean icon) {
		String dir = getSpeedDialPath();
		StringBuilder data = new StringBuilder();
		for (String line : readSpeedDial()) {
			// Other slots' lines are kept as they are. This slot's old line is dropped and
			// rewritten at the end, or left out when url is null.
			if (!line.startsWith(dial.dialNo + SDIAL_SPLIT)) {
				data.append(line).append("\r\n");
			}
		}
		if (dial.url != null) {
			// Lines are written with CRLF, and readLine accepts either ending.
			data.append(dial.dialNo + SDIAL_SPLIT + dial.title + SDIAL_SPLIT + dial.url + "\r\n");
		}
		File iconFile = new File(dir, String.valueOf(dial.dialNo));
		try {
			// The folder is created first so the first save works on a fresh card.
			new File(dir).mkdirs();
			writeFile(dir + "/data.txt", data.toString().getBytes("UTF-8"));
			// With icon true, favicon_data is written, or the icon file is deleted when there is
			// no data. With icon false the existing file is left alone, which is how an edit keeps
			// its icon.
			if (icon && dial.favicon_data != null) {
				writeFile(iconFile.getPath(), dial.favicon_data);
			} else if (icon) {
				iconFile.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Redraws the speed dial on the current tab, even if another kind of start page was
		// showing.
		showBlankPage(tabs.getCurrentTabId(), 0);
	}

	/**
	 * URLが空ならトーストで知らせる
	 */
	private boolean noAddress(String url) {
		if (url.length() == 0) {
			Toast.makeText(this, "URLを入力してください", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	private static SDialDto toSDial(int no, String title, String url, byte[] favicon) {
		SDialDto dial = new SDialDto();
		dial.dialNo = no;
		dial.title = title;
		dial.url = url;
		dial.favicon_data = favicon;
		return dial;
	}

	/**
	 * 空きスロットへの登録（s_dial_add_dialog）：入力したものか、ブックマーク・閲覧履歴から選んだもの
	 */
	private void showSpeedDialAdd(final int no) {
		final Dialog dialog = new Dialog(this, R.style.Theme_SDdialAddDialog);
		dialog.setContentView(R.layout.s_dial_add_dialog);
		final ArrayAdapter<RecordItem> adapter = new ArrayAdapter<RecordItem>(this, R.layout.s_dial_add_list_item,
				R.id.itm_s_dial_add_name, new ArrayList<RecordItem>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(R.id.itm_s_dial_add_name)).setText(getItem(position).title);
				((TextView) view.findViewById(R.id.itm_s_dial_add_url)).setText(getItem(position).url);
				return view;
			}
		};
		ListView list = (ListView) dialog.findViewById(R.id.s_dial_add_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecordItem item = adapter.getItem(position);
				dialog.dismiss();
				// Picking a listed item saves its favicon as the slot icon.
				saveSpeedDial(toSDial(no, item.title, item.url, item.favicon_data), true);
			}
		});
		// ブックマーク・閲覧履歴の一覧
		View.OnClickListener type = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.clear();
				if (v.getId() == R.id.s_dial_item_type_bookmark) {
					BMDatabase.bmOpen(Login.this);
					// Only type 0 rows are listed, so folders are left out.
					for (BookMarkDto bm : BMDatabase.getBookmarks("type = 0")) {
						adapter.add(toRecordItem(bm.title, bm.url, bm.favicon_data));
					}
				} else {
					HistoryDB.open(Login.this);
					adapter.addAll(HistoryDB.getHistoryData(Global.MAX_HISTORY_RECORD));
				}
			}
		};
		dialog.findViewById(R.id.s_dial_item_type_bookmark).setOnClickListener(type);
		dialog.findViewById(R.id.s_dial_item_type_record).setOnClickListener(type);
		// The list starts filled with bookmarks by running the same handler once.
		type.onClick(dialog.findViewById(R.id.s_dial_item_type_bookmark));
		final EditText name = (EditText) dialog.findViewById(R.id.s_dial_add_name);
		final EditText url = (EditText) dialog.findViewById(R.id.s_dial_add_url);
		dialog.findViewById(R.id.btn_s_dial_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String u = url.getText().toString();
				if (!noAddress(u)) {
					dialog.dismiss();
					// A typed entry has no favicon, so with icon true any old icon file for the
					// slot is deleted.
					saveSpeedDial(toSDial(no, name.getText().length() > 0 ? name.getText().toString() : u, u, null), true);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 登録済みスロットの編集（input_s_dial）：OKで変更、URLを空にすると未登録に戻す
	 */
	private void showSpeedDialEdit(final SDialDto dial) {
		View layout = getLayoutInflater().inflate(R.layout.input_s_dial, null);
		final EditText title = (EditText) layout.findViewById(R.id.s_dial_edit_title);
		final EditText url = (EditText) layout.findViewById(R.id.s_dial_edit_url);
		title.setText(dial.title);
		url.setText(dial.url);
		new AlertDialog.Builder(this)
				.setTitle("スピードダイアル編集")
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						String u = url.getText().toString();
						dial.title = title.getText().length() > 0 ? title.getText().toString() : u;
						dial.url = u.length() > 0 ? u : null;
						// The icon is touched only when the URL was cleared. favicon_data is then
						// null, as toSDial in setSpeedDial left it, so saveSpeedDial deletes the
						// icon file.
						saveSpeedDial(dial, dial.url == null);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * ブックマーク（左にフォルダ、右にその中身）
	 */
	private void setBlankBookmark(View page) {
		final ArrayList<ArrayList<BookMarkDto>> bmList = getBookmarkDB();
		final ListView items = (ListView) page.findViewById(R.id.blank_bookmark_items);
		ListView folder = (ListView) page.findViewById(R.id.blank_bookmark_folder);
		ArrayList<String> names = new ArrayList<String>();
		for (BookMarkDto dir : bmList.get(0)) {
			names.add(dir.title);
		}
		folder.setAdapter(new ArrayAdapter<String>(this, R.layout.bookmark_folder_item, R.id.bm_folder_title, names));
		folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Folder i's bookmarks are at index i+1; a non-folder top-level row gives null and
				// shows an empty list.
				setBlankBookmarkItems(items, bmList.get(position + 1));
			}
		});
		if (bmList.size() > 1) {
			// The first folder's bookmarks are shown at the start.
			setBlankBookmarkItems(items, bmList.get(1));
		}
	}

	private void setBlankBookmarkItems(ListView list, ArrayList<BookMarkDto> bms) {
		ArrayList<RecordItem> items = new ArrayList<RecordItem>();
		if (bms != null) {
			for (BookMarkDto bm : bms) {
				items.add(toRecordItem(bm.title, bm.url, bm.favicon_data));
			}
		}
		setRecordList(list, items);
	}

	/**
	 * 一覧を表示し、タップでそのURLを開く
	 */
	private void setRecordList(ListView list, final ArrayList<RecordItem> items) {
		list.setAdapter(new RecordAdapter(items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadAddress(items.get(position).url);
			}
		});
	}

	/**
	 * データ保存先（外部SDがあればそちら）
	 */
	private static String getSDPath() {
		String exPath = SDCard.getExternalStoragePath();
		// The external card is used only when it is present and mounted; otherwise
		// Global.SD_FILEPATH is used.
		if (SDCard.isExStorage(exPath) && SDCard.isMountExSD()) {
			return exPath;
		}
		return Global.SD_FILEPATH;
	}

	private static RecordItem toRecordItem(String title, String url, byte[] favicon) {
		RecordItem item = new RecordItem();
		item.title = title;
		item.url = url;
		item.favicon_data = favicon;
		return item;
	}

	/**
	 * 履歴・ブックマークの行（history_list_item）
	 */
	private class RecordAdapter extends ArrayAdapter<RecordItem> {

		public RecordAdapter(ArrayList<RecordItem> items) {
			// The resource 0 is never inflated, because getView inflates its own rows.
			super(Login.this, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.history_list_item, parent, false);
			}
			RecordItem item = getItem(position);
			ImageView favicon = (ImageView) view.findViewById(R.id.item_history_favicon);
			Bitmap bmp = (item.favicon_data == null) ? null
					: BitmapFactory.decodeByteArray(item.favicon_data, 0, item.favicon_data.length);
			// A missing or undecodable favicon shows the app's browser icon instead.
			if (bmp != null) {
				favicon.setImageBitmap(bmp);
			} else {
				favicon.setImageResource(R.drawable.app_web_browser_sm);
			}
			((TextView) view.findViewById(R.id.itm_history_title)).setText(item.title);
			((TextView) view.findViewById(R.id.itm_history_url)).setText(item.url);
			return view;
		}
	}

	// ---------------------------------------------------------------------
	// ページの読み込み
	// ---------------------------------------------------------------------

	private class TabWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 入力欄のタップ（JS_TEXTAREA / JS_TEXTAREA2）
			if (url.startsWith("browserviewtextclick:")) {
				// Returning true stops the WebView from trying to load the pseudo-URL.
				openTextArea(view, url);
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			CustomWebView webView = (CustomWebView) view;
			int tabId = tabs.getTabIdFromWebView(webView);
			// -1 means the WebView does not belong to any tab, so its callbacks are ignored.
			if (tabId == -1) {
				return;
			}
			tabs.setPageLoading(webView, true);
			tabs.setUrl(tabId, url);
			tabs.setLoadProgress(tabId, 0);
			addressBar.updateUrl(webView, url);
			// setUnderTabBar gets true here and false in onPageFinished.
			tabs.setUnderTabBar(tabs.isBlankPage(tabId), true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			CustomWebView webView = (CustomWebView) view;
			int tabId = tabs.getTabIdFromWebView(webView);
			if (tabId == -1) {
				return;
			}
			tabs.setPageLoading(webView, false);
			tabs.setUrl(tabId, url);
			addressBar.updateUrl(webView, url);
			String title = webView.getTitle();
			tabs.setTitle(tabId, title != null && title.length() > 0 ? title : url);
			// The stored title and the history entry fall back to the URL when the page has no
			// title.
			setHistory(tabId, webView, title != null && title.length() > 0 ? title : url, url);
			if (tabs.isCurrentTab(tabId)) {
				// domainCheck follows only the tab on screen, so background tabs finishing a load
				// do not change it.
				domainCheck = isRegistDomain(url);
			}
			tabs.setUnderTabBar(tabs.isBlankPage(tabId), false);
			menu.stopProgress(tabId);
			menu.editThumbInfo(tabId, webView);

			if (mSPFaviconTask != null) {
				// Only one favicon task runs at a time; the previous one is destroyed before a new
				// one starts on the thread pool.
				mSPFaviconTask.destroyTask();
			}
			mSPFaviconTask = new SPFaviconTask(Login.this, tabs, tabId, url);
			mSPFaviconTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
			// Ads start unless the PKG_ADREJECTK app is installed.
			if (!Utils.hasApp(Login.this, Global.PKG_ADREJECTK)) {
				webView.startAdView();
			}
			// The page source goes to the tab's natarDroid bridge. The input-tap script is
			// injected again because each load replaces the page.
			webView.loadUrl("javascript:natarDroid.setHtmlSource(document.documentElement.outerHTML);");
			loadTextAreaScript(webView);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			CustomWebView webView = (CustomWebView) view;
			if (tabs.getTabIdFromWebView(webView) != -1) {
				tabs.setPageLoading(webView, false);
			}
			// The toast is shown even for a WebView that has no tab.
			Toast.makeText(Login.this, description, Toast.LENGTH_SHORT).show();
		}
	}

	private class TabWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			int tabId = tabs.getTabIdFromWebView((CustomWebView) view);
			if (tabId == -1) {
				return;
			}
			tabs.setLoadProgress(tabId, newProgress);
			tabs.setProgressCount(tabId, newProgress);
			if (tabs.isCurrentTab(tabId)) {
				// The address bar's progress follows only the current tab; other tabs just store
				// their value.
				addressBar.updateProgressCount(tabId);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			int tabId = tabs.getTabIdFromWebView((CustomWebView) view);
			if (tabId != -1 && title != null) {
				tabs.setTitle(tabId, title);
			}
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			int tabId = tabs.getTabIdFromWebView((CustomWebView) view);
			if (tabId != -1) {
				// The favicon is passed to the address bar together with the page URL, for its
				// tab.
				addressBar.setFavicon(tabId, view.getUrl(), icon);
			}
		}
	}
}
