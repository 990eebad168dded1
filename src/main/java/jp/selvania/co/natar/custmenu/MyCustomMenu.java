/*
 * Runs a browser's bottom sliding drawer, which holds a grid of six menu icons, a list of extra
 * menu items and a sideways strip of tab thumbnails. The strip is painted into one shared bitmap
 * shown by an ImageView. Each tab has a MenuThumbsDto in thumbsInfos. addAdapter and removeAdapter
 * resize the shared bitmap to fit the tab count, editThumbInfo paints a capture of the page into
 * an entry, and updateAdapter repaints the whole strip. While repainting it recomputes the hit
 * rectangles that the touch listener reads. Starting a page load posts a ProgressThread that turns
 * a spinner every 100 ms until loading ends. destroyAction sets fDestroy, which most methods check
 * first, and then frees bitmaps and clears references.
 */
package jp.selvania.co.natar.custmenu;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.natar.CustomWebView;
import jp.selvania.co.natar.Global;
import jp.selvania.co.natar.Login;
import jp.selvania.co.natar.Preferences;
import jp.selvania.co.natar.R;
import jp.selvania.co.natar.tab.AddressBarManagerFragment;
import jp.selvania.co.natar.tab.TabManagerFragment;
import jp.selvania.co.natar.util.Logger;
import jp.selvania.co.natar.web.WebSettingsHelper;

/**
 * カスタムコンテキストメニュークラス
 *
 */
public class MyCustomMenu {
	/**
	 * アニメーション時間(ミリ秒)
	 */
	private final int ANIMATION_DURATION = 20;

	/** オプションメニューのサブメニュー */
	private final int OPTION_MENU_SUBMENU = 5;

	/** 読み込み中の回転するプログレスの更新間隔(ミリ秒) */
	private final int DURATION_PROGRESS_CIRCLE = 100;

	/** 読み込み停止とみなすページステータス */
	private final int   STOP_CHECK = 4;

	/* アニメーションリソース数 */
	private final int PROGRESS_ANIMATION_COUNT = 12;

	/* コラム幅 */
	private final int COLUMN_WIDTH = 3;

	/* 閉じるボタンの大きさ */
	private final int CLOSE_BTN_SIZE = 64;

	/* タブ追加処理のタイミング */
	private final int ADD_TAB_DURATION = 25;

	public int   SIDE_THUMB_SIZE;      // サイドスクロールで表示される個々のサムネイルサイズ

	// サムネイルの高さ
	private int THUMB_HEIGHT = 0;

	/** 現在のサムネイルの大きさ　*/
	public int THUMB_SIZE = 64; // 横幅

	/**
	 * The drawer that holds the whole menu. Its open and close listeners, set in the constructor,
	 * keep fOpenMainMenu in step when the user drags it.
	 */
	private SlidingDrawer menuLayout;
	private FrameLayout menuHandle;     // menuHandleViewが入った四角い領域
	private TextView    menuHandleView; // 上矢印と下矢印が表示される所

	//ダイアログのキーダウン処理を付加する為のリスナ
	private DialogInterface.OnKeyListener bmDlgOnKeyListener = null;

	// メインメニュー用のグリッドビュー
	private GridView gView;

	private WebSettingsHelper wsHelper;       // WebView設定用のヘルパクラスオブジェクト

	/**
	 * One flag per main-menu icon, sized to the six-entry buttons array. The push-button accessors
	 * accept only indexes 0 to 5.
	 */
	private boolean[]   fPushButton = null;  // メインメニューのアイコンの押下判定

	/**
	 * Created in the constructor on the constructing thread's looper. Every ProgressThread is
	 * posted here, so its callbacks can be removed per tab. destroyAction sets it to null after
	 * removing them all.
	 */
	private Handler mProgressHandler = null;
	/**
	 * The UI handler passed in by the caller. It runs the delayed tab creation after the add
	 * button is pressed and the refresh after a thumbnail tap.
	 */
	private Handler mHandler         = null;

	private int pastTabPos = 0;
	/**
	 * Set once by destroyAction and checked at the top of most methods and runnables, so callbacks
	 * still queued after teardown return without touching freed bitmaps.
	 */
	private volatile boolean fDestroy = false;

	/**
	 * Read from the pref_fixed_tab preference. When false, getCapture shifts the drawing up by the
	 * tab bar height, and showMenu shows the address bar only when this is true.
	 */
	private boolean isFixedTab;

	public static final int MENU_NUTRAL          = 0;

	/**
	 * Found through reflection once in the constructor. If the lookup fails it stays null, and
	 * getCapture then returns null for every request, so no thumbnail or favicon capture takes
	 * place.
	 */
	private Method  mFunc_getContentWidth;

	private boolean fShowFakeAdr = false;
	/**
	 * While true, editThumbInfo skips all capturing, so thumbnails keep their last image in
	 * landscape.
	 */
	private boolean fLandScape = false;
	/**
	 * When set, a load start with fStart true calls sAdr.stopLoading before the entry's spinner is
	 * restarted.
	 */
	private boolean fRedirect = false;

	/* ビルド毎のＳＤＫバージョン */
	private int     mBuildVersion;
	/* ランチャーアイコンサイズ */
	public int      mIconSize;

	/**
	 * 選択中のタブID
	 */
	private int selectTabId = -1;

	/**
	 * タッチ中のサムネイルのタブID
	 */
	private int     curTouchThumbTabId      = 0;


	/**
	 * サムネイルリスト
	 */
	private ArrayList<MenuThumbsDto> thumbsInfos;

	/**
	 * 現在位置のサムネイルテンポラリ矩形
	 */
	private Rect    curTabRect = null;

	/**
	 * 一つ前の位置のサムネイルテンポラリ矩形
	 */
	private Rect    curTabRectPast = null;

	/**
	 * タブ追加ボタンの領域
	 */
	private Rect rcAddBtnArea;

	/**
	 * タブ追加ボタンのビットマップ
	 */
	private Bitmap bmp_add = null;

	// タブ追加ボタン押下時のビットマップ
	private Bitmap bmp_add_act = null;

	/**
	 * ブランクページのサムネイル
	 */
	private Bitmap bmp_blank = null;

	/**
	 * ロードの進捗アイコン
	 */
	private Bitmap[] spinners = new Bitmap[PROGRESS_ANIMATION_COUNT];

	/*
	 * サムネイル一覧の表示先
	 */
	private ImageView   preview;

	/**
	 * The shared strip bitmap that the preview shows. addAdapter and removeAdapter throw it away
	 * and allocate a new one sized to the tab count. updateAdapter clears it and draws everything
	 * again on each call.
	 */
	private Bitmap bmp_out_cur = null;

	private WindowManager winManager;

	/**
	 * デバイスのピクセル密度
	 */
	private float       density;

	/**
	 * メインクラス
	 */
	private Login mLogin;

	/**
	 * アドレスバーマネージャ
	 */
	private AddressBarManagerFragment sAdr;

	/**
	 * タブマネージャ
	 */
	private TabManagerFragment sFrg;

	private ListView lView; // 詳細メニュー

	/* フリックリロード可否 */
	private boolean fFlickReload            = false;

	private long            cntLocation                         = 0;

	/**
	 * ディスプレイの幅
	 */
	private int dispWidth = 0;

	/**
	 * ディスプレイの高さ
	 */
	private int dispHeight = 0;

	/**
	 * カスタムメニューのアップダウン状態変数
	 */
	private boolean fOpenMainMenu       = false;
	/** 詳細メニューのアップダウン状態フラグ */
	private boolean fOpenMainEtcMenu    = false;
	private boolean fOnCreate           = true;

	private boolean fTabCloseCancel = false;
	private boolean fIsStart = false;

	private boolean fRestoreLoad          = false; // ブラウザ再開時用のロードフラグ

	private boolean fClosing = false;

	private boolean fCreateInitTab = false;

	/**
	 * Set by onDown when the touch lands on a thumbnail, and cleared by the touch listener on
	 * ACTION_UP.
	 */
	private boolean fTouchDown  = false;             // 現在のメニューでサムネイルタッチしているか

	private Preferences mPref;

	/**
	 * Records whether the last touched or tapped thumbnail was a different tab from the selected
	 * one. addAdapter, removeAdapter and a tap on the current tab set it back to false.
	 */
	private boolean fChangeTab = false;

	// タブ追加ボタンが押下されたか判別用
	private boolean fAddBtnAct= false;

	private boolean fShowAdr                  = false;

	private boolean fVisibleAfterCommand = false;

	/**
	 * 横スクロールしたかどうか
	 */
	private boolean fScrolling = false;

	/**
	 * Set by any scroll gesture on the strip. The next down, show-press or confirmed single tap
	 * clears it.
	 */
	private boolean fTabCloseFling = false;

	private class CaptureHistoryDto {
		/**
		 * キャプチャバイト
		 *
		 */
		public byte[] bmp_png = null;

		/**
		 * 表示領域を保持するデータ
		 *
		 */
		public Rect   rc      = null;

		/**
		 * Keeps its own clone of a non-empty byte array, so later writes to the caller's array do
		 * not reach it. A null or empty array leaves bmp_png null. The rectangle is stored by
		 * reference.
		 */
		CaptureHistoryDto(byte[] capture, Rect rc) {
			if (capture != null && capture.length > 0) {
				bmp_png = capture.clone();
			}
			this.rc = rc;
		}
	}

	/**
	 * コンストラクタ
	 *
	 * @param login メインアクティビティ
	 * @param sAdr アドレスバーフラグメント
	 * @param sFrg タブフラグメント
	 * @param handler UIスレッドのハンドラ
	 */
	@SuppressWarnings("deprecation")
	public MyCustomMenu(Login login, AddressBarManagerFragment sAdr, TabManagerFragment sFrg, Handler handler) {
		// Resolves every view from the activity first, because the drawer listeners and the size
		// setup below use them.
		Resources res = login.getResources();
		int buttons[] = null;
		gView = (GridView) login.findViewById(R.id.gm);
		preview = (ImageView)login.findViewById(R.id.preview_thumb);
		menuLayout = (SlidingDrawer)login.findViewById(R.id.layout_thumb_area);
		menuHandle = (FrameLayout)login.findViewById(R.id.handle);
		menuHandleView = (TextView)login.findViewById(R.id.handlebody);
		mPref = Preferences.createInstance(login.getApplicationContext());
		mHandler = handler;
		// The handle height depends on the pref_menu_flickopen preference, which is on by default;
		// see setMenuHandle.
		setMenuHandle(login, mPref.getBoolean("pref_menu_flickopen", true));
		// The handle arrow points up while the drawer is closed and down while it is open. The
		// drawer listeners hide the handle text whenever the drawer settles and show it only while
		// a drag starts from the closed state.
		menuLayout.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				fOpenMainMenu = false;
				menuHandleView.setText("▲");
				menuHandleView.setVisibility(View.GONE);
			}
		});
		menuLayout.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				fOpenMainMenu = true;
				menuHandleView.setText("▼");
				menuHandleView.setVisibility(View.GONE);
			}
		});
		menuLayout.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
			@Override
			public void onScrollStarted() {
				if (!fOpenMainMenu) menuHandleView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onScrollEnded() {
				menuHandleView.setVisibility(View.GONE);
			}
		});
		// Both rectangles start empty and are replaced by updateAdapter once a selected tab is
		// drawn. The tap handler reads curTabRectPast as the hit area of the selected tab.
		curTabRect = new Rect();
		curTabRectPast = new Rect();

		fClosing = false;

		/* 通常のメインメニュー部のアイコン設定　*/
		final ArrayList<MenuInfo> lst = new ArrayList<MenuInfo>();
		final ArrayList<MenuInfo> cur_lst = lst;

		int height;

		buttons = new int[] {
				R.drawable.btn_menu_reload_icon_selector,
				R.drawable.portrait_icon_selector,
				R.drawable.btn_menu_history_icon_selector,
				R.drawable.btn_menu_go_icon_selector, R.drawable.btn_menu_open_bm_icon_selector,
				R.drawable.other_icon_selector,

		};

		mLogin = login;
		this.sAdr = sAdr;
		mProgressHandler = new Handler();
		fPushButton = new boolean[buttons.length];
		this.sFrg = sFrg;
		thumbsInfos = new ArrayList<MenuThumbsDto>();

		winManager = login.getWindowManager();

		density = res.getDisplayMetrics().density;

		dispWidth = winManager.getDefaultDisplay().getWidth();
		dispHeight = winManager.getDefaultDisplay().getHeight();

		// The thumbnail width comes from the display width. A width divisible by 3 gives a third,
		// for example 480 gives 160. Otherwise an even width gives width/4 + width/8, for example
		// 320 gives 80 + 40 = 120. An odd width keeps the default of 64.
		if (dispWidth % 3 == 0) {
			THUMB_SIZE = dispWidth / 3;
		} else if (dispWidth % 2 == 0) {
			THUMB_SIZE = (dispWidth >> 2) + (dispWidth >> 3);
		} else {
			Logger.i("不正なディスプレイ幅の端末");
		}
		if (dispHeight % 2 != 0) {
			Logger.i("不正なディスプレイ高さの端末");
		}

		// The height is (h/8 + h/16) / 1.5 with integer shifts, which is about h/8. For example
		// 800 gives (100 + 50) / 1.5 = 100.
		THUMB_HEIGHT = (int)(((dispHeight >> 3) + (dispHeight >> 4)) / 1.5f);

		bmp_blank = ((BitmapDrawable)res.getDrawable(R.drawable.thumb_blank1)).getBitmap();

		Matrix mtx = new Matrix();
		int w, h;
		w = bmp_blank.getWidth();
		h = bmp_blank.getHeight();
		// When the blank image is larger than the thumbnail in some dimension, it is cropped from
		// the top-left with an identity matrix, not scaled. Only when it fits both ways is it
		// scaled up to exactly THUMB_SIZE by THUMB_HEIGHT. A dimension that is already smaller
		// stays as it is when the other one is cropped.
		if (w > THUMB_SIZE && h > THUMB_HEIGHT) {
			Logger.i("両方が大きい時：size "  + w + " " +h + " - " + THUMB_SIZE + " " + THUMB_HEIGHT);
			bmp_blank = Bitmap.createBitmap(bmp_blank, 0, 0, THUMB_SIZE, THUMB_HEIGHT, mtx, true);
		}
		else if (w > THUMB_SIZE) {
			Logger.i("横幅だけが大きい時：size"  + w + " " +h + " - " + THUMB_SIZE + " " + THUMB_HEIGHT);
			bmp_blank = Bitmap.createBitmap(bmp_blank, 0, 0, THUMB_SIZE, h, mtx, true);
		}
		else if (h > THUMB_HEIGHT) {
			Logger.i("縦幅だけが大きい時：size"  + w + " " +h + " - " + THUMB_SIZE + " " + THUMB_HEIGHT);
			bmp_blank = Bitmap.createBitmap(bmp_blank, 0, 0, w, THUMB_HEIGHT, mtx, true);
		}
		else {
			Logger.i("当然のごとく上記以外：size" + w + " " +h + " - " + THUMB_SIZE + " " + THUMB_HEIGHT);
			bmp_blank = Bitmap.createScaledBitmap(bmp_blank, THUMB_SIZE, THUMB_HEIGHT, true);
		}
		/* 「＋タブボタン」 */

		bmp_add = ((BitmapDrawable)res.getDrawable(R.drawable.add_tab)).getBitmap();
		// The add button is THUMB_HEIGHT wide and 32 px shorter, for example 100 by 68.
		// createScaledBitmap throws when the height is not positive, so THUMB_HEIGHT must be above
		// 32.
		bmp_add = Bitmap.createScaledBitmap(bmp_add, THUMB_HEIGHT, THUMB_HEIGHT - 32, true);
		bmp_add_act = ((BitmapDrawable)res.getDrawable(R.drawable.add_tab_act1)).getBitmap();
		bmp_add_act = Bitmap.createScaledBitmap(bmp_add_act, THUMB_HEIGHT, THUMB_HEIGHT - 32, true);

		// Consumes every key-up, whatever the key, and cancels the dialog on Back or Menu key-up.
		// Key-down events return false, so the dialog still handles them itself.
		bmDlgOnKeyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean ret = false;
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_MENU:
						dialog.cancel();
						break;
					}
					ret = true;
				}
				return ret;
			}
		};

		/*
		 * カスタムメニュー部の設定
		 *************************************************************/
		MenuInfo m1 = new MenuInfo();
		m1.str = res.getString(R.string.cancel);

		// The order of these entries matches the buttons array, so grid position n and
		// fPushButton[n] refer to the same icon.
		MenuInfo m = new MenuInfo();
		m.str = "ページ更新";
		m.iconRes = R.drawable.btn_menu_reload_icon_selector;
		cur_lst.add(m);

		m = new MenuInfo();
		m.str = "横画面";
		m.iconRes = R.drawable.portrait_icon_selector;
		cur_lst.add(m);

		m = new MenuInfo();
		m.str = "閲覧履歴";
		m.iconRes = R.drawable.btn_menu_history_icon_selector;
		cur_lst.add(m);

		m = new MenuInfo();
		m.str = "進む";
		m.iconRes = R.drawable.btn_menu_go_icon_selector;
		cur_lst.add(m);

		m = new MenuInfo();
		m.str = "ブックマーク";
		m.iconRes = R.drawable.btn_menu_open_bm_icon_selector;
		cur_lst.add(m);

		m = new MenuInfo();
		m.str = "その他";
		m.iconRes = R.drawable.other_icon_selector;
		cur_lst.add(m);

		final MenuAdapter adapter = new MenuAdapter(mLogin, cur_lst);

		/* スピナーを事前に作っておくことで軽量化 */
		Matrix mat = new Matrix();
		// Only three source frames are loaded at 24 px. Each is rotated by 0, 90, 180 and 270
		// degrees, which fills the 12 slots with spinners[j*3+i]. A ProgressThread counts
		// spinnerFrame 0 to 11, so the animation steps through the three images within each
		// quarter turn.
		Bitmap[] spns = new Bitmap[3];
		int[] spnIds = {
				R.drawable.spinner_black,
				R.drawable.spinner_black2,
				R.drawable.spinner_black3
		};

		for (int i = 0 ; i < 3 ; i++) {
			spns[i] = ((BitmapDrawable)res.getDrawable(spnIds[i])).getBitmap();
			spns[i] = Bitmap.createScaledBitmap(spns[i], 24, 24, true);
		}
		// 90度ずつ回転させた画像を用意する
		for (int j = 0 ; j < 4 ; j++) {
			mat.setRotate(j*90);
			for (int i = 0 ; i < 3 ; i++) {
				spinners[j*3+i] = Bitmap.createBitmap(spns[i], 0, 0, 24, 24, mat, true);
			}
		}
		try {
			mFunc_getContentWidth = WebView.class.getMethod("getContentWidth");
		} catch (NoSuchMethodException e) {
			// nothing to do.
		}

		/*===========
		 * リスナ
		 *===========*/

		preview.setClickable(true);

	// All strip gestures go through a GestureDetector first, and the onTouch below also repaints
	// the strip on each down and up.
	preview.setOnTouchListener(new View.OnTouchListener() {
		private GestureDetector gestureDetector;
		{
			gestureDetector = new GestureDetector(login,
					new GestureDetector.OnGestureListener() {
						private int downY = 0;
						private int upY = 0;
						private boolean fFlickClosed = false;
						@Override
						public boolean onDown(MotionEvent e) {
							// Any new touch ends the scroll state set by a previous gesture.
							if (fTabCloseFling) {
								fTabCloseFling = false;
							}
							downY = (int)e.getY();
							fFlickClosed = false;

							// Touches lower than the top edge of the icon grid belong to the grid,
							// not to the strip. Touches are also ignored while the menu is closed,
							// and when the event reports a size of 0 or less.
							if (e.getY() > mLogin.getWindowManager().getDefaultDisplay().getHeight() - gView.getHeight()) {
								return true;
							}
							// コンテキストメニューが開いている時にしか処理しない
							if (!fOpenMainMenu) {
								return true;
							}
							if (e.getSize() <= 0) {
								return true;
							}

							// Returns true on every path, so the detector keeps delivering the
							// rest of the gesture even when no thumbnail was hit.
							for (int i = 0; i < thumbsInfos.size(); i++) {

								if (thumbsInfos.get(i).rc.contains((int)e.getX(), (int)e.getY())) {
									fTouchDown = true;
									if (selectTabId != thumbsInfos.get(i).id) {
										fChangeTab = true;
									} else {
										fChangeTab = false;
									}

									return true;
								}
							}
							return true;
						}

						@Override
						public void onLongPress(MotionEvent e) {
							// Only the down event is acted on. The hit test uses the preview's
							// bottom row (height - 1) instead of the touch y, so any height within
							// a thumbnail's column matches the tab and opens its thumbnail menu
							// dialog.
							int h = mLogin.getWindowManager().getDefaultDisplay().getHeight();
							if (e.getAction() != MotionEvent.ACTION_MOVE) {
								if (e.getAction() == MotionEvent.ACTION_DOWN) {
									if (e.getY() > h - gView.getHeight()) {
										return;
									}
									if (fOpenMainMenu) {
										for (int i = 0; i < thumbsInfos.size(); i++) {
											if (thumbsInfos.get(i).rc.contains((int)e.getX(), preview.getHeight() - 1)) {
												// 選択中のタブIDを保持しとく
												selectTabId = thumbsInfos.get(i).id;
												fFling = false;

												// For a tab that shows a page, the tab bar is
												// scrolled to it before the dialog opens.
												if (!sFrg.isBlankPage(selectTabId)) {
													sFrg.scrollTabPos();
													fTabCloseCancel = false;
												}
												mLogin.showThumbMenuDlg(thumbsInfos.get(i).id); /* サムネイルメニューのダイアログ表示 */

												return;
											}
										}
									}
								}
							}
						}

						private void closeFlickAction(int cmpX) {
						}

						@Override
						public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
							fTabCloseFling = true;
							Logger.i("ges2", "ges2.onScroll");
							return true;
						}

						public boolean onSingleTapConfirmed(MotionEvent e) {
							Logger.i("ges2", "ges2.onSingleTapConfirmed");
							if (fTabCloseFling) {
								fTabCloseFling = false;
							}
							if (!fFlickClosed) {
								Logger.i("ges2", "ges2.onSingleTapConfirmed");
							}
							return true;
						}
						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							// A tap is checked against the add button first and then against each
							// thumbnail. A tap that hits nothing only clears fTabCloseCancel.
							fTabCloseCancel = false;

							if (rcAddBtnArea != null) {
								if (rcAddBtnArea.contains((int)e.getX(), (int)e.getY())) {
									// TABS_MAX is the limit; addAdapter also ignores adds once that
									// many thumbnails exist.
									if (sFrg.getTabLength() == Global.TABS_MAX) {
										Toast.makeText(mLogin, "これ以上追加できません", Toast.LENGTH_SHORT).show();
										return true;
									}

									fAddBtnAct = true;

									// The pressed add image is painted into the strip at once. Tab
									// creation is posted ADD_TAB_DURATION (25 ms) later, so the
									// pressed image is shown before createWebTabs runs. That
									// runnable captures the new current tab and closes the menu.
									// If the selected tab has no entry, the tap returns false and
									// nothing happens.
									if (getTabOrder(selectTabId) != -1) {
										Canvas c = new Canvas(bmp_out_cur);
										c.drawBitmap(bmp_add_act, new Rect(0, 0, bmp_add_act.getWidth(), bmp_add_act.getHeight()), rcAddBtnArea, new Paint());
										preview.setImageBitmap(null);
										preview.setImageBitmap(bmp_out_cur);
										preview.invalidate();
										mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												mLogin.createWebTabs();
												editThumbInfo(sFrg.getCurrentTabId());
												fTabCloseCancel = false;
												contextMenuClose();
												mHandler.removeCallbacks(this);
											}
										}, ADD_TAB_DURATION);
									} else {
										return false;
									}
									return true;
								}
							}

							for (int i = 0; i < thumbsInfos.size(); i++) {
								// 選択中のタブは拡大表示された矩形で判定する
								Rect rc = null;
								if (selectTabId != thumbsInfos.get(i).id) {
									rc = thumbsInfos.get(i).rc;
								} else {
									rc = curTabRectPast;
								}

								if (rc.contains((int)e.getX(), (int)e.getY())) {
										int past = selectTabId;
										selectTabId = thumbsInfos.get(i).id;
										// After this assignment curTabRect and curTabRectPast are
										// the same Rect object, so changing bottom here changes
										// both until updateAdapter allocates a new curTabRectPast.
										curTabRect = curTabRectPast;
										curTabRect.bottom = THUMB_HEIGHT + CLOSE_BTN_SIZE;
										fScrolling = true;
										fTabCloseCancel = true;

										if (past != selectTabId) {
											fChangeTab = true;
										}
										else {
											fChangeTab = false;
										}
										sFrg.changeTab(selectTabId);

										// Posted so that, on a later handler turn after changeTab
										// has run, the current web view is redrawn and then
										// captured and painted into the strip.
										final Runnable rSpn = new Runnable() {
											@Override
												public void run() {
												CustomWebView wv = sFrg.getWebView(sFrg.getCurrentTabId());
												wv.invalidate();
												editThumbInfo(selectTabId);
												updateAdapter();

												mHandler.removeCallbacks(this);
											}
										};
										mHandler.post(rSpn);

										sFrg.scrollTabPos();
										// A thumbnail that has never been captured is captured
										// from its own web view right away, instead of waiting for
										// the posted refresh.
										if (!thumbsInfos.get(i).fGetCapture) {
											final CustomWebView w = sFrg.getWebView(thumbsInfos.get(i).id);
											w.requestFocus();
											w.invalidate();
											editThumbInfo(thumbsInfos.get(i).id,w);
											updateAdapter();
										}

									if (past != selectTabId) {
										editThumbInfo(selectTabId);
										fChangeTab= true;
										updateAdapter();
										return true;
									} else {
										fChangeTab = false;
										editThumbInfo(selectTabId);
										updateAdapter();
										// Tapping the tab that is already selected and current
										// closes the menu, unless a fling is flagged through
										// setFlingFlg.
										if (sFrg.getCurrentTabId() == selectTabId) {
											fTabCloseCancel = false;
											if (!fFling) {
												contextMenuClose();
												selectTabId = thumbsInfos.get(i).id;
											}
										}
										return true;
									}
								}
							}

							if (fTabCloseCancel) {
								fTabCloseCancel = false;
							}

							return true;
						}

						@Override
						public void onShowPress(MotionEvent e) {
							Logger.i("ges2", "ges2.onShowPress");
							if (fTabCloseFling) {
								fTabCloseFling = false;
							}
						}

						@Override
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {

							if (!fDestroy){
								Logger.i("ges2", "ges2.onFling;" + "downY:" + downY + "e1Y:" + e1.getY() + ";e2Y:" + e2.getY());
							}
							return true;
						}
					});
		}
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			// The detector sees every event first. The down and up repaints below then show the
			// latest hit state, and the listener consumes every event by returning true.
			gestureDetector.onTouchEvent(e);
			if (!fTapThumb) {
				fTapThumb = true;
			}

			if (e.getAction() == MotionEvent.ACTION_DOWN){
				updateAdapter();
			}
			else if (e.getAction() == MotionEvent.ACTION_UP) {
				fTouchDown = false;
				updateAdapter();
			}
			return true;
		}
	});

		preview.setFadingEdgeLength(0);

		preview.setPadding(0, 0, 0, 0);

		preview.setVerticalFadingEdgeEnabled(false);
		preview.setAdjustViewBounds(true);

		/* サムネイル＋αアイコン表示時のメモリ確保の基準 */

		height = THUMB_HEIGHT;
		height += 2;

		// Before any tab is added the strip is three thumbnails plus 64 px wide and THUMB_HEIGHT +
		// 18 tall. For example, THUMB_SIZE 160 gives 544 wide. addAdapter uses the same height.
		bmp_out_cur = Bitmap.createBitmap(THUMB_SIZE * COLUMN_WIDTH + CLOSE_BTN_SIZE, height + 16, Bitmap.Config.ARGB_4444);

		gView.setAdapter(adapter);
		gView.setNumColumns(3);
		gView.invalidate();

		/*
		 * 詳細メニューの設定
		 ***************************/

		final ArrayList<MenuInfo> cur_lst_etc = new ArrayList<MenuInfo>();

		final String[] subMenuStrs = res.getStringArray(R.array.option_sub_menus);

		// Extra menu entries come from the option_sub_menus string array and have no icon (iconRes
		// -1). The adapter shows the last row as an image instead of text.
		for (String str:subMenuStrs) {
			m = new MenuInfo();
			m.str = str;
			m.str_org = m.str;
			m.iconRes = -1;
			cur_lst_etc.add(m);
		}

		lView = (ListView)login.findViewById(R.id.gm1);
		final MenuEtcAdapter adapter_etc = new MenuEtcAdapter(login, cur_lst_etc);
		adapter_etc.setNotifyOnChange(true);
		lView.setAdapter(adapter_etc);

		lView.setFadingEdgeLength(0);

		// 回転前のスピナー画像を解放
		for (int i = 0; i < spns.length; i++) {
			if (!spns[i].isRecycled()) {
				spns[i].recycle();
			}
			spns[i] = null;
		}

		if (lView.getHeight() < dispHeight) {
			// ListViewのParamsを一時保持
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)lView.getLayoutParams();
			lView.setScrollContainer(false);
			LayoutInflater mInflater = (LayoutInflater)login.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mInflater.inflate(R.layout.menu_item_etc_list, null);
			lView.setLayoutParams(params);
		}

		mBuildVersion = Build.VERSION.SDK_INT;
		ActivityManager am = (ActivityManager)mLogin.getSystemService(Context.ACTIVITY_SERVICE);
		// Launcher icon size, used by getCaptureIconUsedByShortcut so that shortcut captures match
		// the home screen icon size.
		mIconSize = am.getLauncherLargeIconSize();

		fCreateInitTab = true;
		setFixedTabFlg();
	}

	public void updateInfo(int id) {
		sFrg.invalidateMainTabs();
	}

	public void flickReLoadSelect(MotionEvent start, CustomWebView cWv) {
	}

	public void setFlickReloadOKFlg(boolean f) {
		fFlickReload = f;
	}

	/* 現在タブの先頭で下方向へフリックしたか */
	public boolean reloadFlick(MotionEvent start, MotionEvent end) {
		CustomWebView cWv;
		int tabId = sFrg.getCurrentTabId();
		cWv = sFrg.getWebView(tabId);

		// Returns true only when the current tab is not blank, its web view is scrolled to the
		// very top and the gesture moved downward. For example, start y 100 and end y 300 at
		// scrollY 0 gives true.
		if (sFrg.isBlankPage(tabId)) {
			return false;
		}
		if (cWv.getScrollY() > 0) {
			return false;
		}

		if (start.getY() < end.getY()) {
			return true;
		}
		return false;
	}

	public boolean getOpenMainMenuFlg() {
		return fOpenMainMenu;
	}

	public void setOpenMainMenuFlg(boolean f) {
		fOpenMainMenu = f;
	}

	public boolean getOpenMainEtcMenuFlg() {
		return fOpenMainEtcMenu;
	}

	public void setOpenMainEtcMenuFlg(boolean f) {
		fOpenMainEtcMenu = f;
	}

	public void showTabRestoreLockMessage() {
		String msg = "前回の状態を復元しています\nしばらくお待ちください";
		showToast(msg);
	}

	public void menuHandleOpen() {
		if(!menuLayout.isShown()) menuLayout.setVisibility(View.VISIBLE);
		menuHandleView.setVisibility(View.VISIBLE);
	}
	public void menuHandleClose() {
		menuHandleView.setVisibility(View.INVISIBLE);
		Logger.v("-------"+menuHandle.getHeight());
	}



	/**
	 * The type argument is not used. The menu closes if either the drawer or the extra list is
	 * flagged open, and otherwise opens.
	 */
	public void actionMenu(int type) {
		if (fDestroy) {
			return;
		}
		if (gView == null) {
			return;
		}

		if (fOpenMainMenu || fOpenMainEtcMenu) {
			contextMenuClose();
		}
		else {
			contextMenuOpen();
		}
	}
	/**
	 * Fades in over 220 ms while sliding up from one drawer height below over 100 ms. The flag and
	 * visibility are set when the animation starts, not when it ends.
	 */
	private void showMenu() {
		AnimationSet as = new AnimationSet(true);

		AlphaAnimation a = new AlphaAnimation(0, 1.0f);
		TranslateAnimation t = new TranslateAnimation(0, 0, menuLayout.getHeight(), 0);

		a.setDuration(220);
		t.setDuration(100);

		as.addAnimation(a);
		as.addAnimation(t);

		as.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				fOpenMainMenu = true;

				gView.getVisibility();
				menuLayout.setVisibility(View.VISIBLE);

				if (isFixedTab && !sAdr.isShownAddressBar()) {
					sAdr.showAddressBar(false);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation){};

			@Override
			public void onAnimationEnd(Animation animation){};
		});
		menuLayout.bringToFront();
		menuLayout.startAnimation(as);
	}


	/**
	 * open() jumps to the open state without animating, and the flag is set here as well as in the
	 * drawer's open listener.
	 */
	public void contextMenuOpen() {
		if(fDestroy) return;
		if(!menuLayout.isShown()) {
			menuLayout.setVisibility(View.VISIBLE);
		}
		menuLayout.open();
		fOpenMainMenu =true;
	}
	public void contextMenuCloseAnm() {
		contextMenuCloseAnm(false);
	}
	/**
	 * animateClose() runs over time, but fOpenMainMenu is cleared at once, so callers see the menu
	 * as closed while it is still sliding. The extra list opens right after if asked.
	 */
	public void contextMenuCloseAnm(boolean fOpenExp) {
		if(fDestroy) return;
		menuLayout.animateClose();
		fOpenMainMenu = false;
		if (fOpenExp) {
			contextEtcMenuOpen();
		}
	}
	public void contextMenuClose() {
		contextMenuClose(false);
	}
	/**
	 * Closes the drawer at once. With fExpMenu true the extra list then slides in.
	 */
	public void contextMenuClose(boolean fExpMenu) {
		if(fDestroy) return;
		menuLayout.close();
		fOpenMainMenu = false;
		if (fExpMenu) {
			contextEtcMenuOpen();
		}
	}

	/**
	 * Slides up from twice the list height below while fading in, over ANIMATION_DURATION (20 ms).
	 * fOpenMainEtcMenu turns true only when the animation ends, so a toggle during those 20 ms
	 * still treats the list as closed.
	 */
	public void contextEtcMenuOpen() {
		final TranslateAnimation t = new TranslateAnimation(0, 0, lView.getHeight() * 2, 0);
		final AlphaAnimation    a_al = new AlphaAnimation(0.0f, 1.0f);
		AnimationSet set = new AnimationSet(true);

		a_al.setDuration(ANIMATION_DURATION);
		t.setDuration(ANIMATION_DURATION);
		set.addAnimation(a_al);
		set.addAnimation(t);
		final AnimationSet cur_set = set;
		cur_set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				lView.setVisibility(View.VISIBLE);
				lView.setSelected(false);

				lView.setSelection(0);
			}
			@Override
			public void onAnimationRepeat(Animation animation){};
			@Override
			public void onAnimationEnd(Animation animation) {
				fOpenMainEtcMenu = true;
			}

		});
		lView.bringToFront();
		lView.startAnimation(cur_set);
	}

	public void contextEtcMenuClose() {
		if(fDestroy) return;
		contextEtcMenuClose(false);
	}

	/**
	 * 詳細メニューを閉じる
	 * @param fAddTabExec	タブ処理フラグ
	 */
	public void contextEtcMenuClose(boolean fAddTabExec) {
		if(fDestroy) return;
		final TranslateAnimation    t = new TranslateAnimation(0, 0, 0, lView.getHeight() * 2);

		final AlphaAnimation    a_al = new AlphaAnimation(0.0f, 1.0f);
		AnimationSet set = new AnimationSet(true);

		t.setDuration(ANIMATION_DURATION);
		a_al.setDuration(ANIMATION_DURATION);
		set.addAnimation(a_al);
		set.addAnimation(t);

		final AnimationSet cur_set = set;
		cur_set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				lView.setVisibility(View.INVISIBLE);
				if (getFlickReloadFlg()) {
					fVisibleAfterCommand = true;
				}
				fOpenMainEtcMenu = false;
			}
			@Override
			public void onAnimationRepeat(Animation animation){};
		});

		lView.startAnimation(cur_set);

		if (fOpenMainEtcMenu) {
			fOpenMainEtcMenu = false;
		}
	}

	public boolean idsCntLocation() {
		return (cntLocation == 0);
	}

	/**
	 * ロードを停止して指定位置のサムネイルを更新する
	 */
	public void stopProgress(int pos) {

		if (fDestroy) {
			return;
		}

		sAdr.stopLoading();

		editThumbInfo(thumbsInfos.get(pos).id);
		updateAdapter();
	}

	/**
	 * fStart true means loading has started. It clears the entry's stop flags and favicon state
	 * and puts in place a single fresh ProgressThread. Any earlier one is removed from the handler
	 * first, so each tab has at most one spinner runnable.
	 */
	public void showAddressBarByStatus(int id, boolean fStart) {
		if (fDestroy) {
			return;
		}

		fIsStart = fStart;

		if (!fStart) {
			sAdr.startLoading();
		} else {
			if (fRedirect) {
				sAdr.stopLoading();
			}
		}
		final MenuThumbsDto mi = this.getMenuDto(id);
		if (mi != null){
			if (fStart) {
				sAdr.startLoading();

				mi.fProgressStop = false;
				mi.fSpFavicon = false;
				mi.fStopLoading = false;
				mi.specialFavicon_org = null;

				if (mi.progressThread != null) {
					mProgressHandler.removeCallbacks(mi.progressThread);
					mi.progressThread = null;
				}

				mi.progressThread = new ProgressThread(id);
				// A ProgressThread stops on its next run when fThreadQue is true, so the flag is
				// cleared before the new one is posted.
				mi.fThreadQue = false;
				mProgressHandler.post(mi.progressThread);
			} else {
				sAdr.stopLoading();

				// On load end the spinner runnable is dropped, and a one-shot picture listener
				// recaptures the thumbnail when the page next draws, then removes itself.
				final ProgressThread pThread = mi.progressThread;
				mi.fProgressStop = true;
				mProgressHandler.removeCallbacks(mi.progressThread);
				mi.progressThread = null;
				// 次の描画でサムネイルを取り直す
				sFrg.getWebView(id).setPictureListener(
						new WebView.PictureListener() {
							@Override
							public void onNewPicture(WebView view,Picture picture) {
								editThumbInfo(id);

								updateAdapter();
								view.setPictureListener(null);
							}
						});
			}
		}
	}

	/**
	 * ロード開始状態の取得
	 * タブロード開始：true／ストップ等：false
	 */
	public boolean getIsStartFlg() {
		return this.fIsStart;
	}

	public GridView getCustomContextMenu() {
		return gView;
	}

	public FrameLayout getCustomContextMenuHandle() {
		return menuHandle;
	}

	public ListView getCustomContextEtcMenu() {
		return lView;
	}

	public ViewGroup getHeaderSets() {
		return sFrg.getMainTabs();
	}

	public void setTabCloseCancelFlg(boolean f) {
		fTabCloseCancel = f;
	}

	public boolean getTabCloseCancelFlg() {
		return fTabCloseCancel;
	}

	public void setRedirectFlg(boolean f) {
		fRedirect = f;
	}

	public boolean getRedirectFlg() {
		return fRedirect;
	}

	public void setCreateInitTab(boolean f) {
		fCreateInitTab = f;
	}

	public boolean getCreateInitTab() {
		return fCreateInitTab;
	}

	public void updateAdapter() {
		updateAdapter(null);
	}

	/**
	 * サムネイル一覧を描画し直す
	 * @param r 背景を塗る範囲(nullなら全体)
	 */
	private void updateAdapter(Rect r) {
		if (fDestroy || thumbsInfos == null) {
			return;
		}
		if (thumbsInfos.size() == 0) {
			return;
		}

		int height = THUMB_HEIGHT;
		int dx = 32;

		if (bmp_out_cur != null && !bmp_out_cur.isRecycled()) {
			// The whole bitmap is cleared to transparent every time. The argument r therefore only
			// limits where the faint gray backdrop is painted, since every thumbnail is drawn
			// again anyway.
			bmp_out_cur.eraseColor(0);
			Canvas c = new Canvas(bmp_out_cur);
			if (c == null) {
				return;
			}
			c.save();

			Paint black = new Paint();
			black.setColor(Color.argb(16, 102, 102, 102));
			if (c != null) {
				Rect rc = null;
				if (r == null) {
					rc = new Rect(0, 0, bmp_out_cur.getWidth(), bmp_out_cur.getHeight());
					c.drawRect(rc , black);
				} else {
					c.drawRect(r, black);
				}
			}

			int curX = 0;
			for (int i = 0; i < thumbsInfos.size(); i++) {
				if (fDestroy) {
					return;
				}
				if (thumbsInfos == null) {
					return;
				}
				int dy = 16;
				int dw = THUMB_SIZE - CLOSE_BTN_SIZE + dx;
				// Every entry's rc is recomputed on each redraw, and the touch handlers read it,
				// so a change in tab order or selection moves the hit areas with it.
				thumbsInfos.get(i).rc = new Rect(curX + dx, bmp_out_cur.getHeight() - height + dy,
										curX + dx + dw,
										bmp_out_cur.getHeight());

				// Tabs that sFrg does not know get a rectangle but are not drawn and do not
				// advance curX, so the following tabs close up over their slot.
				if (sFrg.getTabOrder(thumbsInfos.get(i).id) != -1) {
					// A tab that is not loading, or whose page status equals STOP_CHECK, is drawn
					// from its stored bitmap or the blank image. Otherwise it gets a white box
					// with a spinner.
					if (!sFrg.isPageLoading(sFrg.getWebView(thumbsInfos.get(i).id)) || sFrg.getPageStatus(thumbsInfos.get(i).id) == STOP_CHECK) {
						// 現在選択中のタブと違う場合は単純に貼付けるだけで良い
						if (thumbsInfos.get(i).id != selectTabId) {
							if (sFrg.isBlankPage(thumbsInfos.get(i).id)) {
								if (c != null) {
									c.drawBitmap(bmp_blank, new Rect(0, 0, bmp_blank.getWidth(),bmp_blank.getHeight()), thumbsInfos.get(i).rc, new Paint());
								}
							} else {
								if (c != null) {
									c.drawBitmap(thumbsInfos.get(i).bmp_nocur, new Rect(0, 0, thumbsInfos.get(i).bmp_nocur.getWidth(), thumbsInfos.get(i).bmp_nocur.getHeight()), thumbsInfos.get(i).rc, new Paint());
								}
							}
							// A non-selected tab moves curX on by dx + dw, which equals
							// THUMB_SIZE. The selected tab moves it by THUMB_SIZE + 32.
							curX += (dx + dw);
						} else {
							curTabRectPast = new Rect(curX + dx,
											bmp_out_cur.getHeight() - height,
											THUMB_SIZE + curX + dx,
											bmp_out_cur.getHeight());
							// centerPos is left minus (left mod three thumbnail widths) minus one
							// thumbnail. For example, with THUMB_SIZE 160 and left 192: 192 - (192
							// % 480 + 160) = -160.
							thumbsInfos.get(i).centerPos = curTabRectPast.left - (curTabRectPast.left % (THUMB_SIZE * COLUMN_WIDTH) + THUMB_SIZE);

								if (!sFrg.isBlankPage(thumbsInfos.get(i).id)) {
									if (c != null) {
										c.drawBitmap(thumbsInfos.get(i).bmp, new Rect(0, 0, THUMB_SIZE, THUMB_HEIGHT), curTabRectPast, new Paint());
									}
								} else {
									if (c != null) {
										c.drawBitmap(bmp_blank, new Rect(0, 0, bmp_blank.getWidth(),bmp_blank.getHeight()), curTabRectPast, new Paint());
									}
								}

								Paint paint = new Paint();
								paint.setStrokeWidth(5.0f);
								paint.setStyle(Paint.Style.STROKE);
								paint.setColor(Color.BLUE);
								curX += (THUMB_SIZE + dx);
							}
						// A drawn tab that still has a spinner runnable is marked stopped.
						if (thumbsInfos.get(i).progressThread != null) {
							thumbsInfos.get(i).fProgressStop = true;
						}
					} else {
						if (sFrg.getPageStatus(thumbsInfos.get(i).id) != STOP_CHECK) {
							Rect target = null;
							if (thumbsInfos.get(i).id != selectTabId) {
								target = thumbsInfos.get(i).rc;
								curX += (dx + dw);
							} else {
								curTabRectPast = new Rect(curX + dx,
										bmp_out_cur.getHeight() - height,
										THUMB_SIZE + curX + dx,
										bmp_out_cur.getHeight());

								target = curTabRectPast;
								curX += (THUMB_SIZE + dx);
							}
							Paint p = new Paint();
							p.setColor(Color.WHITE);

							if (c != null) {
								c.drawRect(target, p);
							}

							// 読み込み中はスピナーを中央に描画
							if (c != null) {
								// The 24 px spinner frame is centred in the target. For example, a
								// 128 by 84 box places it at left + 52, top + 30.
								c.drawBitmap(spinners[thumbsInfos.get(i).spinnerFrame],
										new Rect(0, 0, 24, 24),
										new Rect(
											target.left + ((target.width() >> 1) -12),
											target.top + ((target.height() >> 1) - 12),
											target.left + ((target.width() >> 1) -12 + 24),
											target.top + ((target.height() >> 1) -12 + 24)),
										 new Paint());
							}
						}
					}
				}
			}

			/*
			 * 端っこの[追加]ボタン用処理
			 */

			rcAddBtnArea = new Rect(curX + dx, bmp_out_cur.getHeight() - height + 16,
									curX + dx + height,
									bmp_out_cur.getHeight());

			Paint pMemo = new Paint();
			pMemo.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			// The add button sits one gap right of the last drawn tab, THUMB_HEIGHT square, with
			// its top 16 px below the strip's top. The pressed image is drawn once and the flag is
			// then cleared, so the next redraw shows the normal button.
			if (!fAddBtnAct) {
				if (c != null) {
					c.drawBitmap(bmp_add,
							new Rect(0, 0, bmp_add.getWidth(), bmp_add.getHeight()),
							rcAddBtnArea,
							new Paint());
				}
			} else {
				if (c != null) {
					c.drawBitmap(bmp_add_act,
							new Rect(0, 0, bmp_add_act.getWidth(), bmp_add_act.getHeight()),
							rcAddBtnArea,
							new Paint());
					fAddBtnAct = false;
				}
			}

			preview.setImageBitmap(null);
			preview.setImageBitmap(bmp_out_cur);
			preview.invalidate();
			if (c != null) {
				// Releases the canvas's hold on the shared bitmap, which stays in use by the
				// preview.
				releaseCanvas(c);
			}
		}
	}

	/**
	 * New entries are ignored after destroy or once there are TABS_MAX of them. Both bitmaps of a
	 * new entry start as the blank image and the entry is marked captured, so editThumbInfo skips
	 * it unless it is forced or the flag is cleared. The new tab becomes the selected one and the
	 * strip is redrawn.
	 */
	public void addAdapter(int id, CustomWebView sv, boolean fTabRestore) {
		if (fDestroy) {
			return;
		}
		if (thumbsInfos == null) {
			return;
		}
		if (thumbsInfos.size() >= Global.TABS_MAX) {
			return;
		}

		MenuThumbsDto mItem = new MenuThumbsDto(id);
		mItem.id = id;
		mItem.fRestoreTab = fTabRestore;

		Canvas c = new Canvas(mItem.bmp);
		c.drawBitmap(bmp_blank, 0, 0, new Paint());

		Canvas c1 = new Canvas(mItem.bmp_nocur);
		c1.drawBitmap(bmp_blank, 0, 0, new Paint());
		mItem.fGetCapture = true;
		thumbsInfos.add(mItem);

		// 追加ボタンの幅
		int width = THUMB_HEIGHT;

		int height = THUMB_HEIGHT;
		int dx = 32;

		if (bmp_out_cur != null) {
			if (!bmp_out_cur.isRecycled()) {
				bmp_out_cur.recycle();
				bmp_out_cur = null;
				System.gc();
			}
			bmp_out_cur = null;
		}

		// With more than one tab the width is THUMB_SIZE * count + 96 + THUMB_HEIGHT. For example,
		// 3 tabs at 160 with height 100 give 676. That fits the layout, whose width is count *
		// THUMB_SIZE + 64 + THUMB_HEIGHT, with 32 px to spare. A single tab uses the same size as
		// the constructor.
		if (thumbsInfos.size() > 1) {
			bmp_out_cur = Bitmap.createBitmap(
								THUMB_SIZE * thumbsInfos.size() // サムネイル幅*数＋追加ボタンの幅＋マージン
								+ dx + width + dx + dx,
								height + 2 + 16, Bitmap.Config.ARGB_4444);
		} else {
			bmp_out_cur = Bitmap.createBitmap(THUMB_SIZE * COLUMN_WIDTH + CLOSE_BTN_SIZE,
					height + 2 + 16, Bitmap.Config.ARGB_4444);
		}

		selectTabId = id;
		fChangeTab = false;

		releaseCanvas(c1);
		updateAdapter();
	}

	/**
	 * Returns the entry's index in thumbsInfos, which is also its position in the strip, or -1
	 * when it is missing or after destroy.
	 */
	public int getTabOrder(int id) {
		if (fDestroy || thumbsInfos == null) {
			return -1;
		}
		int size = thumbsInfos.size();
		for (int i = 0; i < size; i++) {
			if (thumbsInfos.get(i).id == id) {
				return i;
			}
		}

		return -1;
	}

	public void removeAdapter(int id) {
		removeAdapter(id, true);
	}

	/**
	 * The handle is 14 px at a 320 px-wide display and grows with width, for example 21 px at 480
	 * and 31 px at 720 after truncation. With flick-open off, the handle is set to height 0.
	 */
	public void setMenuHandle(Login login, boolean isFlickOpen) {
		final int HANDLE_HEIGHT = 14;
		double disp_per = login.getWindowManager().getDefaultDisplay().getWidth()/320.0;
		double d = HANDLE_HEIGHT * disp_per;
		if (isFlickOpen) {
			menuHandle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)d));
			menuHandleView.setHeight((int)d);
		}
		else {
			menuHandle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 0));
		}
	}

	/**
	 * The entry's bitmaps are recycled and its spinner stopped before it leaves the list. The
	 * strip bitmap is then resized with the same formula as addAdapter. Passing fDraw false lets a
	 * caller remove several tabs and redraw once.
	 */
	public void removeAdapter(int id, boolean fDraw){
		MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}

		mItem.recycleBmp();
		if (mItem.progressThread != null) {
			mItem.fProgressStop = true;
			sAdr.stopLoading();
		}
		thumbsInfos.remove(mItem);

		// 追加ボタンの幅
		int width = THUMB_HEIGHT;

		int height = THUMB_HEIGHT;
		int dx = 32;

		if (bmp_out_cur != null) {
			if (!bmp_out_cur.isRecycled()) {
				bmp_out_cur.recycle();
				bmp_out_cur = null;
				System.gc();
			}
			bmp_out_cur = null;
		}

		if (thumbsInfos.size() > 1) {
			bmp_out_cur = Bitmap.createBitmap(THUMB_SIZE * thumbsInfos.size() + dx + width + dx + dx, height + 2 + 16,
											Bitmap.Config.ARGB_4444);
		} else {
			bmp_out_cur = Bitmap.createBitmap(THUMB_SIZE * COLUMN_WIDTH + CLOSE_BTN_SIZE, height + 2 + 16,
											Bitmap.Config.ARGB_4444);
		}
		fChangeTab = false;

		if (fDraw) {
			updateAdapter();
		}
	}

	/**
	 * tabPosition番目のサムネイル情報のタブIDを返す
	 * @param tabPosition	タブの位置
	 * @return	タブID
	 */
	public int getTabIdFromPosition(int tabPosition) {
		int ret = -1;
		if (thumbsInfos.size() > 0) {
			if (thumbsInfos.size() == tabPosition) {
				tabPosition--;
			}
			ret = thumbsInfos.get(tabPosition).id;
		}
		return ret;
	}

	/**
	 * pastTabPos の取得
	 * @return the getPastTabPos()
	 */
	public int getPastTabPos() {
		return pastTabPos;
	}

	/**
	 * pastTabPos の設定
	 * @param pastTabPos the pastTabPos to set
	 */
	public void setPastTabPos(int pastTabPos) {
		this.pastTabPos = pastTabPos;
	}

	public void setCurMenuType(int type) {
	}

	public GridView getCurrentMenu() {
		return gView;
	}

	/**
	 * 自身以外のタブが選択された
	 * @param tabId 選択したタブID
	 */
	public void changeTab(int tabId) {
		selectTabId = tabId;
		MenuThumbsDto mItem = getMenuDto(tabId);
		if (mItem == null || fDestroy) {
			return;
		}
		if (fScrolling) {
			fScrolling= false	;
		}

		fTabCloseCancel = false;

		if (bmp_out_cur != null) {
			updateAdapter();
		}
	}

	public int getBorderHeight() {
		return 0;
	}

	public boolean getFakeAdrFlg() {
		return fShowFakeAdr;
	}

	public void setLandScapeFlg(boolean f) {
		fLandScape = f;
	}

	public void setCurrentTabId(int id) {
		selectTabId = id;
	}

	/**
	 * These overloads all paint a failed capture black and do not force a recapture of a tab that
	 * already has one.
	 */
	public void editThumbInfo(int id) {
		if (fDestroy) {
			return;
		}
		if (id == -1) {
			return;
		}

		CustomWebView w = sFrg.getWebView(id);
		editThumbInfo(id, w, null, true, false);
	}

	public void editThumbInfo(int id, CustomWebView web) {
		if (fDestroy) {
			return;
		}
		if (id == -1) {
			return;
		}

		editThumbInfo(id, web, null, true, false);
	}

	public void editThumbInfo(int id, CustomWebView web, Picture getPic) {
		if (fDestroy) {
			return;
		}
		if (id == -1) {
			return;
		}

		editThumbInfo(id, web, getPic, true, false);
	}

	/**
	 * サムネイル取得
	 * @param id タブID
	 * @param capture サムネイル
	 * @param fMissGetCapture 取得失敗時に黒で塗りつぶすかの判別フラグ
	 */
	public void editThumbInfo(int id, CustomWebView web, Picture capture, boolean fMissGetCapture) {
			editThumbInfo(id, web, capture, fMissGetCapture, false);
	}

	/**
	 * Captures only when the entry is not yet captured or fForceGet is set, the tab is in the
	 * list, the screen is portrait and the page is not blank. It first blanks the bitmap in use:
	 * bmp for the selected tab, bmp_nocur for the others. It then takes a THUMB_SIZE square
	 * capture and copies it into both bitmaps. If the capture fails, a tab that was never captured
	 * is painted black.
	 */
	public void editThumbInfo(int id, CustomWebView w, Picture capture, boolean fMissGetCapture, boolean fForceGet) {
		if (fDestroy) {
			return;
		}
		MenuThumbsDto mItem = getMenuDto(id);
		if (mItem == null) {
			return;
		}

		int height = THUMB_HEIGHT;

		Logger.i("fLandScape::::::"+ fLandScape);
		if (!fDestroy && mItem != null &&
			(mItem.fGetCapture == false || fForceGet)
			&&
			(getTabOrder(id) != -1) &&
			!fLandScape &&
			!sFrg.isBlankPage(id))
		{
			if (mItem.id == selectTabId) {
				Canvas c = new Canvas(mItem.bmp);
				c.drawBitmap(bmp_blank, 0,0, new Paint());
				releaseCanvas(c);
			} else {
				Canvas c = new Canvas(mItem.bmp_nocur);
				c.drawBitmap(bmp_blank, 0,0, new Paint());
				releaseCanvas(c);
			}
			Bitmap pic = this.getCapture(w, THUMB_SIZE, THUMB_SIZE);
			if (pic != null) {
				if (!fLandScape) {
					if (pic != null && pic.getWidth() > 0 && pic.getHeight() > 0) {
						mItem.fGetCapture = true;
						mItem.fProgressStop = true;
						Canvas c = new Canvas(mItem.bmp);
						c.drawBitmap(pic, 0, 0, new Paint());
						Canvas c1 = new Canvas(mItem.bmp_nocur);
						// The capture is scaled to a square as wide as bmp_nocur and drawn at the
						// origin. For example, THUMB_SIZE 160 gives 128 by 128, so rows below
						// bmp_nocur's THUMB_HEIGHT - 16 height fall outside it.
						pic = Bitmap.createScaledBitmap(pic, c1.getWidth(), c1.getWidth(), true);
						c1.drawBitmap(pic, 0, 0, new Paint());
						if (pic != null && !pic.isRecycled()) {
							pic.recycle();
						}
						releaseCanvas(c);
						releaseCanvas(c1);
						pic = null;

						// ファビコン用キャプチャ
						Bitmap bm_favicon = this.getCapture(w, 20, 20);
						if (bm_favicon != null) {
							if (mItem.captureFavicon.isRecycled()) {
								Canvas c_favicon = new Canvas(mItem.captureFavicon);
								c_favicon.drawBitmap(bm_favicon, 0, 0, new Paint());
								releaseCanvas(c_favicon);
								if (!bm_favicon.isRecycled()) {
									bm_favicon.recycle();
								}
							}
						}
					}
					if (pic != null && !pic.isRecycled()) {
						pic.recycle();
					}
				}
			} else {
				if (fMissGetCapture) {
					if (!mItem.fGetCapture) {
						if (!sFrg.isBlankPage(mItem.id)) {
							Canvas c = new Canvas(mItem.bmp);
							if (c != null) {
								c.drawColor(Color.BLACK);
							}

							Canvas c1 =new Canvas(mItem.bmp_nocur);
							if (c1 != null && mItem.rc != null) {
								c1.drawColor(Color.BLACK);
							}

							mItem.fGetCapture = false;

							mItem.fProgressStop = true;

							updateAdapter();
							releaseCanvas(c);
							releaseCanvas(c1);
						}
					} else {
						// A failed capture of a tab that already has an image keeps that image and
						// only stops the spinner.
						mItem.fProgressStop = true;
					}
				}
			}
		}
	}

	/**
	 * Returns true while the tab still needs a capture. An unknown id, or a call after destroy,
	 * returns false.
	 */
	public boolean getCapureUpdateFlg(int id) {
		if (fDestroy || thumbsInfos == null) {
			return false;
		}
		int size = thumbsInfos.size();
		for (int i = 0; i < size; i++) {
			if (id == thumbsInfos.get(i).id) {
				return !thumbsInfos.get(i).fGetCapture;
			}
		}
		return false;
	}

	public int getCurretTouchThumbTabId() {
		return curTouchThumbTabId;
	}

	public void setCurrentThumbTabId(int id) {
		this.curTouchThumbTabId = id;
	}

	public void setFakeAdrFlg(boolean f) {
		this.fShowFakeAdr = f;
	}

	public boolean getShowFakeAdrFlg() {
		return fShowFakeAdr;
	}

	public boolean getLandScapeFlg() {
		return this.fLandScape;
	}

	public boolean getFlickReloadFlg() {
		return false;
	}


	public int getTabHeight() {
		return sFrg.getTabsHeight();
	}

	public MenuThumbsDto getMenuDto(int id) {
		if (fDestroy || thumbsInfos == null) {
			return null;
		}
		int size = thumbsInfos.size();
		for (int i = 0; i < size; i++) {
			if (thumbsInfos.get(i).id == id) {
				return thumbsInfos.get(i);
			}
		}
		return null;
	}

	/**
	 * Row views are reused, so each branch sets the visibility of both the title and the image.
	 * Otherwise a reused last row could keep showing its image.
	 */
	private class MenuEtcAdapter extends ArrayAdapter<MenuInfo> {

		private LayoutInflater factory = null;

		public MenuEtcAdapter(Context c, List<MenuInfo> items) {
			super(c, 0, items);
			factory = (LayoutInflater) mLogin.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = factory.inflate(R.layout.menu_item_etc_list, null);
			}
			// 最後の項目は画像のみ表示する
			if (position == (getCount() - 1)) {
				final TextView t = (TextView)view.findViewById(R.id.menu_title_etc);
				t.setVisibility(View.GONE);

				ImageView v1 = (ImageView)view.findViewById(R.id.menu_title_etc_img);
				v1.setVisibility(View.VISIBLE);
			}
			else {
				MenuInfo cur = getItem(position);
				final TextView t = (TextView)view.findViewById(R.id.menu_title_etc);
				t.setSingleLine(true);
				t.setText(cur.str);
				t.setVisibility(View.VISIBLE);

				ImageView v1 = (ImageView)view.findViewById(R.id.menu_title_etc_img);

				v1.setVisibility(View.GONE);
			}
			return view;
		}
	}

	public boolean getVisibleAfterCommandFlg() {
		return fVisibleAfterCommand;
	}

	public void setVisibleAfterCommandFlg(boolean f) {
		fVisibleAfterCommand = f;
	}

	public boolean getFlickReloadOKFlg() {
		return fFlickReload;
	}

	/**
	 * Each cell clears its icon view with Login.cleanupView before setting the icon background
	 * from the entry.
	 */
	public class MenuAdapter extends ArrayAdapter<MenuInfo> {

		private LayoutInflater factory = null;
		private Resources res = null;

		public MenuAdapter(Context c, List<MenuInfo> items) {
			super(c, 0, items);
			factory = (LayoutInflater) mLogin.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			res = mLogin.getResources();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = factory.inflate(R.layout.menu_list, null);
			}
			MenuInfo cur = getItem(position);

			final TextView t = (TextView)view.findViewById(R.id.menu_title);
			t.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

			ImageView image = (ImageView)view.findViewById(R.id.menu_iv);
			Login.cleanupView(image);
			image.setBackgroundResource(cur.iconRes);

			t.setText(cur.str);
			return view;
		}
	}

	public boolean isCurrentThumbCloseBtnArea(MotionEvent e) {
		return false;
	}

	public boolean getOnTouchDownFlg() {
		return fTapThumb;
	}

	public void setOnTouchDownFlg(boolean f) {
		fTapThumb = f;
	}

	public void setCurTabPos(int id) {
	}

	public boolean getClosingFlg() {
		return fClosing;
	}

	public class MenuInfo {
		int id;
		public int iconRes;  // アイコンのリソース
		public String str;   // 名前
		public String str_org; // 名前のもと
	}

	/**
	 * Per-tab strip state. bmp is a THUMB_SIZE square used when the tab is selected. bmp_nocur is
	 * (THUMB_SIZE - 32) by (THUMB_HEIGHT - 16) and is used otherwise. An entry starts stopped and
	 * not captured.
	 */
	private class MenuThumbsDto {
		public ProgressThread progressThread = null;
		public int      id                 = 0;
		public int      centerPos          = 0;
		public int      spinnerFrame  = 0;

		public boolean  fRestoreTab = false;
		public boolean fStopLoading = false;
		public boolean fEtcLinkOnRestore  = false;

		public boolean fThreadQue = false;

		public volatile boolean fProgressStop = false;

		public Rect rc;
		public Bitmap bmp          = null; /* 選択中のサムネイル */
		public Bitmap bmp_nocur    = null; /* 非選択時のサムネイル */

		// 特殊faviconの画像
		public Bitmap specialFavicon_org = null;
		public boolean fGetCapture;

		public boolean fSpFavicon;
		public boolean fFaviconLoad;
		public boolean fGetSpecialFaviconMyWebView;
		public Rect rcCircleRadius;
		public View.OnLongClickListener longClickListener;

		public Bitmap captureFavicon;

		public MenuThumbsDto(int id) {
			bmp = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_4444);
			bmp_nocur = Bitmap.createBitmap(THUMB_SIZE - CLOSE_BTN_SIZE / 2, THUMB_HEIGHT - 16,
									Bitmap.Config.ARGB_4444);

			this.id = id;

			fGetCapture = false;
			rcCircleRadius = new Rect();

			this.fProgressStop = true;
			this.fGetCapture = false;
			this.fStopLoading = true;

			captureFavicon = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_4444);
		}

		/**
		 * Recycles and clears every bitmap the entry owns, so the entry must already be out of the
		 * strip before another redraw could draw it.
		 */
		private void recycleBmp() {

			if (bmp != null) {
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}
				bmp = null;
			}
			if (bmp_nocur != null) {
				if (!bmp_nocur.isRecycled()) {
					bmp_nocur.recycle();
				}
				bmp_nocur = null;
			}

			if (specialFavicon_org != null) {
				if (!specialFavicon_org.isRecycled()) {
					specialFavicon_org.recycle();
				}
				specialFavicon_org = null;
			}

			if (captureFavicon != null) {
				if (!captureFavicon.isRecycled()) {
					captureFavicon.recycle();
				}
				captureFavicon = null;
			}
			System.gc();
		}

	}

	/**
	 * Runs on mProgressHandler, one instance per loading tab. Each pass either posts itself again
	 * 100 ms later or ends the animation by recapturing and redrawing. It also ends when its entry
	 * has gone, fThreadQue is set or the web view is missing.
	 */
	private class ProgressThread implements Runnable {
		private int tabId;

		public ProgressThread(int id) {
			this.tabId = id;
		}
		@Override
		public synchronized void run() {
			final MenuThumbsDto tInfo1 = getMenuDto(tabId);
			// After destroy getMenuDto returns null, so the runnable only removes itself.
			if (fDestroy || tInfo1 == null) {
				if (tInfo1 == null) {
					if (mProgressHandler != null) {
						mProgressHandler.removeCallbacks(this);
					}
					return;
				}
				if (mProgressHandler != null) {
					mProgressHandler.removeCallbacks(this);
					editThumbInfo(tInfo1.id);
					updateAdapter();
				}
				return;
			}
			if (tInfo1 != null && tInfo1.fThreadQue) {
				if (mProgressHandler != null){
					mProgressHandler.removeCallbacks(this);
					editThumbInfo(tabId);
					updateAdapter();
				}
				return;
			}

			tInfo1.fThreadQue = false;


			final CustomWebView w = sFrg.getWebView(tInfo1.id);

			if (w == null) {
				mProgressHandler.removeCallbacks(tInfo1.progressThread);
				tInfo1.progressThread = null;
				editThumbInfo(tInfo1.id);
				updateAdapter();
				return;
			}
			else if (sFrg.isPageLoading(w)){
				// スピナーを一コマ進める
				tInfo1.spinnerFrame++;
				// The frame wraps after the last of the 12 rotated images, for example 11 + 1
				// becomes 0.
				tInfo1.spinnerFrame %= PROGRESS_ANIMATION_COUNT;

				Rect rcDest = new Rect();
				// Only the area of this tab is washed gray. The selected tab uses curTabRect, the
				// others use their own rc.
				if (tInfo1.id == selectTabId) {
					rcDest = curTabRect;
				}
				else {
					rcDest = tInfo1.rc;
				}
				updateAdapter(rcDest);
				if (tInfo1.progressThread != null) {
					tInfo1.fThreadQue = false;
					mProgressHandler.postDelayed(tInfo1.progressThread, DURATION_PROGRESS_CIRCLE);
					return;
				}
			}
			else {
				tInfo1.fProgressStop = true;
				editThumbInfo(tInfo1.id);

				if (tInfo1.id == selectTabId) {
					updateAdapter();
				}
				else {
					updateAdapter();
				}
			}

			tInfo1.fThreadQue = false;
		}
	}

	/**
	 * When only one tab state exists, the open and cancel flags are cleared. The drawer is hidden
	 * in every case.
	 */
	public void switchBlankPageAction() {
		if (fDestroy) {
			return;
		}
		if (sFrg.getTabStateCount() == 1) {
			if (fOpenMainMenu || menuLayout.isShown()) {
				if (fOpenMainMenu) {
					fOpenMainMenu = false;
				}
				if (fTabCloseCancel) {
					fTabCloseCancel = false;
				}
			}
		}
		menuLayout.setVisibility(View.INVISIBLE);
		updateAdapter();
	}
	public boolean getTabCloseFlingFlg() {
		return fTabCloseFling;
	}

	public void showToast(String text) {
		final Toast t = Toast.makeText(mLogin, text, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
		t.show();
	}

	/**
	 * ページエラー時にサムネイルの状態を更新する
	 */
	public void pageError(WebView v) {
		// The tab id is taken from the web view, so a view with no entry returns without changes.
		// The entry is marked stopped and in need of capture, then redrawn.
		final int tabId = this.sFrg.getTabIdFromWebView((CustomWebView) v);
		final MenuThumbsDto mItem = getMenuDto(tabId);

		if (fDestroy || mItem == null) {
			return;
		}

		mItem.fStopLoading = true;
		mItem.fGetCapture = false;
		mItem.fProgressStop = true;

		updateAdapter();
	}

	/**
	 * The argument is a tab id, turned into a position through getTabOrder. An id with no entry
	 * makes get(-1) throw.
	 */
	public boolean isThumb(int pos) {

		return thumbsInfos.get(getTabOrder(pos)).bmp != null;
	}

	public boolean getResotreLoadFlg() {
		return fRestoreLoad;
	}

	public void setRestoreLoadFlg(boolean f) {
		fRestoreLoad = f;
	}

	/**
	 * Counts restored tabs that have finished. When curRestoreLoadCount reaches restoreLoadCount,
	 * fRestoreLoad is cleared. For example, after setRestoreCount(3) the third completion clears
	 * it.
	 */
	private int restoreLoadCount = 0;

	public void setRestoreCount(int count) {
		restoreLoadCount = count;
		curRestoreLoadCount = 0;
	}

	private int curRestoreLoadCount = 0;

	public void restoreTabAction(int tabId) { }

	/**
	 * Clears fGetCapture so the editThumbInfo that follows actually captures the stopped page. A
	 * restored tab without an extra link is counted toward the restore total once, because
	 * fRestoreTab is cleared after counting.
	 */
	public void stopAction(int tabId) {
		final MenuThumbsDto mItem = getMenuDto(tabId);

		if (fDestroy || mItem == null) {
			return;
		}

		mItem.fProgressStop = true;
		mItem.fGetCapture = false;

		mItem.fStopLoading = true;

		sAdr.stopLoading();

		editThumbInfo(tabId);

		updateAdapter();

		if (mItem.fRestoreTab && mItem.fEtcLinkOnRestore == false) {
			curRestoreLoadCount++;

			mItem.fRestoreTab = false;

			if (curRestoreLoadCount == restoreLoadCount) {
				fRestoreLoad = false;
			}
		}
	}

	/**
	 * Confirming locks the activity to portrait, clears its landscape flag, resets the title bar
	 * for the current tab and shows the menu bar. Declining only dismisses the dialog.
	 */
	public void showReturnPortrailtOrientationDialog(final int CURRENT_WEB_VIEW_ID) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mLogin);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("画面表示の切り替え");
		builder.setMessage("縦画面表示に戻ります。\n\nよろしいですか？");
		builder.setPositiveButton("はい", new android.content.DialogInterface.OnClickListener(){
            public void onClick(DialogInterface arg0, int arg1){
            	mLogin.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            	mLogin.screenOrientationLandscape = false;
            	sFrg.setTitleBar(sFrg.isBlankPage(sFrg.getCurrentTabId()), false);
            	mLogin.setMenubarVisibility(true);
            	fTabCloseCancel = false;
            }});
		builder.setNegativeButton("いいえ", new android.content.DialogInterface.OnClickListener(){
            public void onClick(DialogInterface arg0, int arg1){ arg0.dismiss(); }});
		builder.create(); //AlertDialogを作成
		builder.show();
	}

	public void setRestoreFlg(int id, boolean f) {
		final int pos = getTabOrder(id);
		if (pos == -1) {
			return;
		}
		MenuThumbsDto mItem = thumbsInfos.get(pos);
		mItem.fRestoreTab = f;
	}

	public void setStopFlg(int id, boolean f) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}

		mItem.fProgressStop = f;
	}

	/**
	 * The counter is advanced before the entry lookup, so a missing id still counts toward ending
	 * the restore.
	 */
	public void releaseEtcLinkFlgOnTabRestore(int id) {
		curRestoreLoadCount++;
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}
		mItem.fRestoreTab = false;
		if (curRestoreLoadCount == restoreLoadCount) {
			fRestoreLoad = false;
		}
	}

	public void setEtcLinkFlgOnTabRestore(int id, boolean f) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}
		mItem.fEtcLinkOnRestore = f;
	}

	public SlidingDrawer getMenuLayout() {
		return menuLayout;
	}

	public void selectBookmarkAction(int id) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}
		editThumbInfo(id);

		updateAdapter();
	}

	public void createTabAction() {
		fTabCloseCancel = true;
		contextMenuClose();

		int id = sFrg.getCurrentTabId();
		editThumbInfo(id);
		updateAdapter();
	}

	public void setGetCaptureFlg(int id, boolean f) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}
		mItem.fGetCapture = f;
	}

	public DialogInterface.OnKeyListener getBmDialogOnKeyListener() {
		return bmDlgOnKeyListener;
	}

	/**
	 * Indexes outside 0 to 5 read as false and are ignored by the setters.
	 */
	public boolean getPushButtonFlg(int n) {
		if (n >= 0 && n < 6) {
			return fPushButton[n];
		}
		return false;
	}

	public void setPushButtonFlg(int n) {
		if (n >= 0 && n < 6) {
			fPushButton[n] = true;
		}
	}

	public void resetPushButtonFlg(int n) {
		if (n >= 0 && n < 6) {
			fPushButton[n] = false;
		}
	}

	/**
	 * faviconの読み込みフラグを設定する
	 * @param spFaviconFlag ページに特殊favicon指定があるか
	 * @param isFaviconLoad faviconを読み込むか否か
	 */
	public void setFaviconLoadFlgs(int id, boolean spFaviconFlag, boolean isFaviconLoad) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}
		mItem.fSpFavicon = spFaviconFlag;
		mItem.fFaviconLoad = isFaviconLoad;
	}

	public boolean getFaviconLoadFlg(int id) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return false;
		}
		return mItem.fFaviconLoad;
	}

	public void setFaviconLoadFlg(int id, boolean f) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}

		mItem.fFaviconLoad = f;
	}

	/**
	 * Null data drops any stored favicon. Otherwise the old bitmap is recycled and the bytes are
	 * decoded. Data that cannot be decoded leaves the field null.
	 */
	public void setFaviconData(int id, ByteArrayOutputStream data) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}

		if (data == null) {
			if (mItem.specialFavicon_org != null) {
				if (!mItem.specialFavicon_org.isRecycled()) {
					mItem.specialFavicon_org.recycle();
				}
				mItem.specialFavicon_org = null;
			}
			return;
		}
		byte[] fav_byte = data.toByteArray();
		if (mItem.specialFavicon_org != null) {
			if (!mItem.specialFavicon_org.isRecycled()) {
				mItem.specialFavicon_org.recycle();
			}
			mItem.specialFavicon_org = null;
		}
		mItem.specialFavicon_org = BitmapFactory.decodeByteArray(fav_byte, 0, fav_byte.length);
	}

	public Bitmap getSpecialFaviconOriginalData(int id) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return null;
		}
		return mItem.specialFavicon_org;
	}

	public void setWebSettingsHelper(WebSettingsHelper helper) {
		this.wsHelper = helper;
	}

	public void setFinishedOnCreateFlg() {
		this.fOnCreate = false;
	}

	public void setGetSpecialFaviconMyWebViewFlg(int id, boolean f) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return;
		}
		mItem.fGetSpecialFaviconMyWebView = f;
	}

	public boolean getGetSpecialFaviconMyWebViewFlg(int id) {
		final MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return false;
		}
		return mItem.fGetSpecialFaviconMyWebView;
	}

	/**
	 * fDestroy is set first so that runnables still queued bail out. Pending ProgressThreads are
	 * removed before the handler reference is dropped. Entry bitmaps, shared images and spinners
	 * are then recycled, and adapters and views are cleared. No other method should be called
	 * after this.
	 */
	public void destroyAction() {
		fDestroy = true;

		if (fOpenMainMenu && menuLayout != null) {
			menuLayout.setVisibility(View.GONE);
			fOpenMainMenu = false;
		}
		if (fOpenMainEtcMenu && lView != null) {
			lView.setVisibility(View.GONE);
			fOpenMainEtcMenu = false;
		}


		for (int i=0; i < thumbsInfos.size(); i++) {
			if (thumbsInfos.get(i).progressThread != null) {
				mProgressHandler.removeCallbacks(thumbsInfos.get(i).progressThread);
				thumbsInfos.get(i).progressThread = null;
			}
		}
		mProgressHandler = null;

		for (int i = 0; i < thumbsInfos.size(); i++) {
			thumbsInfos.get(i).recycleBmp();
		}

		if (thumbsInfos.size() > 0) {
			thumbsInfos.clear();
		}
		thumbsInfos = null;

		if (!bmp_blank.isRecycled()) {
			bmp_blank.recycle();
		}
		bmp_blank = null;
		if (!bmp_add.isRecycled()) {
			bmp_add.recycle();
		}
		bmp_add = null;
		if (!bmp_add_act.isRecycled()) {
			bmp_add_act.recycle();
		}
		bmp_add_act = null;

		if (spinners != null) {
			for (int i = 0; i < spinners.length; i++) {
				if (spinners[i] != null) {
					if (!spinners[i].isRecycled()) {
						spinners[i].recycle();
					}
					spinners[i] = null;
				}
 			}
			spinners = null;
		}

		MenuAdapter adp = (MenuAdapter)gView.getAdapter();
		adp.clear();

		Login.cleanupView(gView);
		gView = null;

		MenuEtcAdapter adp1 = (MenuEtcAdapter)lView.getAdapter();
		adp1.clear();

		Login.cleanupView(lView);
		lView = null;


		initPreviewImage();

		Login.cleanupView(preview);
		preview = null;
		menuLayout = null;
		wsHelper = null;
		winManager = null;
		sAdr = null;
		sFrg = null;

		mLogin = null;
	}

	/**
	 * Replaces the selected tab's bitmaps with scaled copies of b. Here bmp becomes THUMB_SIZE by
	 * THUMB_HEIGHT rather than square.
	 */
	public void setThumbnailFromFlash(Bitmap b) {
		MenuThumbsDto mItem = getMenuDto(selectTabId);

		if (fDestroy || mItem == null) {
			return;
		}

		mItem.bmp = Bitmap.createScaledBitmap(b, THUMB_SIZE, THUMB_HEIGHT, true);
		mItem.bmp_nocur = Bitmap.createScaledBitmap(b, THUMB_SIZE - CLOSE_BTN_SIZE / 2, THUMB_HEIGHT - 16, true);

		updateAdapter();
	}

	public void setBlankPageThumbOnBackKeyUp(int id) {
		MenuThumbsDto mItem = getMenuDto(id);

		if (fDestroy || mItem == null) {
			return;
		}

		Canvas c = new Canvas(mItem.bmp);
		c.drawBitmap(bmp_blank, 0, 0, new Paint());

		Canvas c1 = new Canvas(mItem.bmp_nocur);
		c1.drawBitmap(bmp_blank, 0, 0, new Paint());

		updateAdapter();
		releaseCanvas(c1);
	}

	public boolean getCaptureGetFlg(int id) {
		MenuThumbsDto mItem = getMenuDto(id);
		if (fDestroy || mItem == null) {
			return false;
		}
		return mItem.fGetCapture;
	}

	/**
	 * Decoding prefers ARGB_4444, the config used by all the strip bitmaps. Null, empty input or a
	 * call after destroy returns null.
	 */
	public Bitmap decodeBitmap(byte[] data) {
		if (fDestroy || data == null || data.length == 0) {
			return null;
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
	}

	public void hideInit() {
		menuLayout.setVisibility(View.INVISIBLE);
	}
	private void initPreviewImage() {
		if (preview != null) {
			preview.setImageBitmap(null);
		}
	}

	public Bitmap getCaptureFavicon(int id) {
		Bitmap bm = null;
		if (fDestroy || thumbsInfos == null) {
			return null;
		}

		MenuThumbsDto mItem = getMenuDto(id);
		if (mItem == null) {
			return null;
		}

		bm = this.getCapture(sFrg.getWebView(id), 20, 20);
		return bm;
	}


	/**
	 * Removes every entry except tabId, starting the scan again at index 0 after each removal, and
	 * stops once one entry is left. If tabId is absent, the last remaining entry survives instead.
	 * An empty list makes get(0) throw. Nothing is redrawn, so the caller must call updateAdapter.
	 */
	public void removeAllDtos(int tabId) {
		if (fDestroy || thumbsInfos == null) {
			return;
		}

		for (int i=0; thumbsInfos.size() != 1; ) {
			if (thumbsInfos.get(i).id != tabId) {
				removeAdapter(thumbsInfos.get(i).id, false);
				i=0;
			}
			else {
				i++;
			}
		}
	}

	/**
	 * Set by the strip's first touch event and cleared only through setOnTouchDownFlg.
	 */
	private boolean fTapThumb = false;
	/**
	 * While set, tapping the current tab does not close the menu. A long press on a thumbnail
	 * clears it.
	 */
	private boolean fFling = false;

	public void setFlingFlg(boolean f) {
		this.fFling = f;
	}

	public boolean getFlingFlg() {
		return this.fFling;
	}

	public void setFixedTabFlg() {
		isFixedTab = mPref.getBoolean("pref_fixed_tab", false);
	}

	public void closeTabByFlick(int id, MotionEvent e) {
	}

	/**
	 * Canvas.setBitmap(null) is called only on API levels above HONEYCOMB_MR2. On older levels the
	 * canvas is left as it is.
	 */
	public void releaseCanvas(Canvas c) {
		if (c == null) {
			return;
		}

		if (mBuildVersion > Build.VERSION_CODES.HONEYCOMB_MR2) {
			c.setBitmap(null);
		}
	}



	/**
	 * Shortcut icons use the launcher icon size and the ARGB_8888 config. Strip captures use
	 * ARGB_4444.
	 */
	public Bitmap getCaptureIconUsedByShortcut(int id) {
		CustomWebView w = sFrg.getWebView(id);
		return getCapture(w, mIconSize, mIconSize, true);
	}

	public Bitmap getScreenMemoThumbnail(int id) {
		return getCapture(sFrg.getWebView(id), 150, 150);
	}

	private Bitmap getCapture(CustomWebView sv, int w, int h) {
		return getCapture(sv, w, h, false);
	}

	/* 2倍の大きさで描画してから縮小したキャプチャを返す */
	private Bitmap getCapture(CustomWebView sv, int w, int h, boolean fShortcut) {
		if (fDestroy) {
			return null;
		}
		if (sv == null) {
			return null;
		}
		if (mFunc_getContentWidth == null) {
			return null;
		}
		if (sv.isDestroyWebView()) {
			return null;
		}
		// The page is drawn at twice the requested size and then scaled down to w by h.
		int dstW = w * 2;
		int dstH = h * 2;
		int srcW = 0;

		Bitmap mOut = null;
		try{
			srcW = (Integer)mFunc_getContentWidth.invoke(sv);

		}
		catch(IllegalArgumentException e){
			return null;
		}
		catch (IllegalAccessException e) {
			return null;
		} catch (InvocationTargetException e) {
			return null;
		} catch (Exception e) {
		}


		Bitmap.Config fmt = Bitmap.Config.ARGB_4444;
		if (fShortcut) {
			fmt = Bitmap.Config.ARGB_8888;
		}

		Bitmap bmp = Bitmap.createBitmap(dstW, dstH, fmt);
		if (bmp == null) {
			return null;
		}

		Canvas c = new Canvas(bmp);
		if (c == null) {
			return null;
		}

		// The scale maps the page's content width onto the double-size bitmap. For example, w 160
		// gives dstW 320, and a 980 px-wide page at zoom 1.0 gives about 0.327. Without fixed tabs
		// the drawing moves up by the tab bar height times that scale.
		float scale = dstW / (srcW * sv.getScale());
		if (!isFixedTab && sv instanceof CustomWebView) {
			// タブの高さ分をずらして、タブなしの画像にする
			c.translate(0, -(getTabHeight() * scale));
		}
		c.scale(scale, scale);
		if ( sv instanceof CustomWebView ) {
			sv.drawContent(c);
		} else if ( sv instanceof View ) {
			((View)sv).draw(c);
		}
		mOut = Bitmap.createScaledBitmap(bmp, w, h, true);
		return mOut;
	}
}
