/*
 * Exercises the settings screen end to end from a running browser. setUp builds Login. openConfig
 * reaches settings through the menu drawer and pauses the browser. back saves or cancels and hands
 * the returned Intent to the same browser controller through newIntent and resume. Rows are found
 * by group and position, and dialogs are answered through the latest AlertDialog. restart re-reads
 * Preferences from file to prove what was written, and several tests then build a fresh Login to
 * see a setting take effect.
 */
package jp.selvania.co.natar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.db.BootDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;
import jp.selvania.co.natar.tab.TabManagerFragment;
import jp.selvania.co.natar.util.FragmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	/**
	 * The controller is kept so the same Login can be paused, given a new Intent, resumed and
	 * finally destroyed.
	 */
	private ActivityController<Login> browser;
	private Login login;

	@Before
	public void setUp() throws Exception {
		TestSupport.startedBefore();
		browser = Robolectric.buildActivity(Login.class).setup();
		login = browser.get();
	}

	/** 設定画面をメニューの「その他」→サブメニューの「設定」から開く（メニューは閉じる） */
	private Config openConfig() {
		SlidingDrawer drawer = (SlidingDrawer) login.findViewById(R.id.layout_thumb_area);
		drawer.open();
		((GridView) login.findViewById(R.id.gm)).performItemClick(null, 5, 5);
		((ListView) login.findViewById(R.id.gm1)).performItemClick(null, 5, 5);
		assertFalse(drawer.isOpened());
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(Config.class.getName(), intent.getComponent().getClassName());
		// Pausing first mirrors the browser being covered by settings; back resumes it after
		// delivering the Intent.
		browser.pause();
		return Robolectric.buildActivity(Config.class, intent).setup().get();
	}

	/** 保存／キャンセルでブラウザへ戻る（singleTask なので onNewIntent） */
	private void back(Config config, int button) {
		config.findViewById(button).performClick();
		// Both Save and Cancel finish Config and start Login; because Login is singleTask, the
		// Intent goes to the existing instance through newIntent rather than to a new activity.
		assertTrue(config.isFinishing());
		Intent intent = shadowOf(config).getNextStartedActivity();
		assertEquals(Login.class.getName(), intent.getComponent().getClassName());
		browser.newIntent(intent).resume();
	}

	/** 設定一覧の行（区切り線を挟むので偶数番目） */
	private static View row(Config config, int group, int position) {
		LinearLayout list = (LinearLayout) config.findViewById(R.id.list_config);
		LinearLayout rows = (LinearLayout) list.getChildAt(group).findViewById(R.id.list_config2);
		// Doubling the position skips the dividers: position 0 is child 0 and position 2 is child
		// 4.
		return rows.getChildAt(position * 2);
	}

	private static String value(Config config, int group, int position) {
		return ((TextView) row(config, group, position).findViewById(R.id.setup_menu_name2)).getText().toString();
	}

	private static CheckBox check(Config config, int group, int position) {
		return (CheckBox) row(config, group, position).findViewById(R.id.setup_menu_check);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs whatever the click posted to the main looper, so its effect is complete before the
		// next assertion.
		ShadowLooper.idleMainLooper();
	}

	/** ラジオボタンのダイアログで index を選んでOK */
	private static void choose(int index) {
		ViewGroup group = (ViewGroup) shadowOf(dialog()).getView();
		// The dialog's custom view holds the radio choices in order, so index 0 is the first
		// option.
		group.getChildAt(index).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** アプリの再起動（設定はファイルから読み直す） */
	private static Preferences restart() throws Exception {
		// Whatever was only held in memory is dropped, so a value read after this must have been
		// written to the file.
		TestSupport.resetPreferences();
		return Preferences.getInstance();
	}

	private TabManagerFragment tabs() {
		return new FragmentHelper(login).getTabManagerFragment();
	}

	private static void pressBack(Login login) {
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Sends a full press, key down then key up, as a real back key would.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void fling(Login login, WebView web) {
		long t = SystemClock.uptimeMillis();
		// A rightward swipe at y=300 from x=100 to x=500 within 40 ms, which counts as a
		// horizontal fling.
		login.onTouch(web, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		login.onTouch(web, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
		login.onTouch(web, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500, 300, 0));
	}

	// ---------------------------------------------------------------------
	// The settings and what each one does
	// ---------------------------------------------------------------------

	@Test
	public void opensFromSubMenuShowsValuesAndReturns() throws Exception {
		Preferences pref = Preferences.getInstance();
		pref.saveInt(0, "pref_setup_web_text_size", true);
		// Text size 0 and fast back off are the starting values the list is checked against below.
		pref.saveInt(0, "pref_setup_web_text_size");
		pref.saveBoolean(false, "pref_setup_fast_goback", true);
		pref.saveBoolean(false, "pref_setup_fast_goback");
		Config config = openConfig();
		LinearLayout list = (LinearLayout) config.findViewById(R.id.list_config);
		// The list has one child per SetupDto.items entry, and each child is a captioned group of
		// rows.
		assertEquals(SetupDto.items.length, list.getChildCount());
		assertEquals("ブラウザ表示設定", ((TextView) list.getChildAt(0).findViewById(R.id.setup_caption)).getText().toString());
		assertEquals("(最大)", value(config, 0, 5));
		assertTrue(check(config, 0, 0).isChecked());
		assertFalse(check(config, 2, 0).isChecked());

		// 高速バックをチェックボックスと確認ダイアログで有効にして、キャンセルで戻る
		check(config, 2, 0).performClick();
		// Fast back asks for confirmation, and the box stays checked only after OK.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(check(config, 2, 0).isChecked());
		back(config, R.id.btn_config_cancel);
		// Cancel still leaves fast back on, because the confirmed value was written before Save or
		// Cancel was pressed.
		assertTrue(restart().getBoolean("pref_setup_fast_goback", false));

		// 保存で戻ると、一覧で変えた値がファイルに残る
		config = openConfig();
		row(config, 2, 2).performClick();	// 横フリック
		back(config, R.id.btn_config_save);
		// The default of true makes this assertion fail unless Save actually wrote false for the
		// fling setting.
		assertFalse(restart().getBoolean("pref_fling", true));
	}

	@Test
	public void displaySettingsReachBrowser() throws Exception {
		Config config = openConfig();
		row(config, 0, 0).performClick();	// ステータスバーを隠す
		press(DialogInterface.BUTTON_POSITIVE);
		row(config, 0, 1).performClick();	// 下部メニューバーを出す
		press(DialogInterface.BUTTON_POSITIVE);
		row(config, 0, 5).performClick();	// テキストサイズ
		((SeekBar) shadowOf(dialog()).getView().findViewById(R.id.sbar_text_size)).setProgress(4);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("(最大)", value(config, 0, 5));
		row(config, 4, 6).performClick();	// ユーザーエージェント
		choose(1);
		assertEquals("(iPhone)", value(config, 4, 6));
		row(config, 0, 4).performClick();	// フリックでメニュー表示をやめる
		back(config, R.id.btn_config_save);
		// Turning off the flick menu collapses the drawer handle to height 0.
		assertEquals(0, login.findViewById(R.id.handle).getLayoutParams().height);

		assertTrue((login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_button).getVisibility());
		WebSettings ws = login.getCurrentWebView().getSettings();
		assertEquals(WebSettings.TextSize.LARGEST, ws.getTextSize());
		assertTrue(ws.getUserAgentString().contains("iPhone"));
		// 新しいタブも同じ設定で開く
		login.createWebTabs();
		assertTrue(login.getCurrentWebView().getSettings().getUserAgentString().contains("iPhone"));
	}

	@Test
	public void flingAndLongPressLink() throws Exception {
		login.loadAddress("http://localhost/a");
		CustomWebView web = login.getCurrentWebView();
		// With canGoBack true, an enabled fling calls goBack exactly once.
		shadowOf(web).setCanGoBack(true);
		fling(login, web);
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		Config config = openConfig();
		row(config, 2, 2).performClick();	// 横フリックを無効に
		row(config, 2, 4).performClick();	// リンク長押し：バックグラウンドで開く
		choose(2);
		assertEquals("(バックグラウンドで開く)", value(config, 2, 4));
		back(config, R.id.btn_config_save);

		fling(login, web);
		// After fling is disabled the count stays at 1.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		int first = tabs().getCurrentTabId();
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://localhost/b"));
		// A long press on a link anchor is consumed, so the listener returns true.
		assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
		assertEquals(2, tabs().getTabStateCount());
		assertEquals(first, tabs().getCurrentTabId());
		// The current tab stays first, so this picks first + 1 for the new background tab, relying
		// on the new id being one more than first.
		int opened = tabs().getTabIdFromWebView(login.getCurrentWebView()) == first ? first + 1 : first;
		assertEquals("http://localhost/b", shadowOf(tabs().getWebView(opened)).getLastLoadedUrl());
		// A tab opened by long press is flagged as such.
		assertTrue(tabs().isLongPressOpenNewTab(opened));
	}

	@Test
	public void finishConfirmAndPageRestoration() throws Exception {
		login.loadAddress("http://localhost/a");
		// 2枚目のタブを開いて1枚目に戻る: 復元後も1枚目が表示中
		int first = tabs().getCurrentTabId();
		login.createWebTabs("http://localhost/b", false);
		// Clicking the first tab's header makes it current again while the second tab stays open.
		tabs().getTabView(first).findViewById(R.id.layout_tab).performClick();
		// 既定では戻るキーで終了確認
		pressBack(login);
		assertFalse(login.isFinishing());
		// By default back does not finish the browser but shows the exit dialog.
		assertEquals("終了", shadowOf(dialog()).getTitle().toString());
		dialog().dismiss();

		Config config = openConfig();
		row(config, 0, 7).performClick();	// 終了確認ダイアログを出さない
		row(config, 2, 3).performClick();	// 前回のページを復元する
		choose(0);
		back(config, R.id.btn_config_save);

		pressBack(login);
		assertTrue(login.isFinishing());
		// The full teardown ends the browser as a real exit would, before the restart.
		browser.pause().stop().destroy();

		restart();
		login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals(2, tabs().getTabStateCount());
		// Both tabs come back, and the shown page is the first tab's URL.
		assertEquals("http://localhost/a", shadowOf(login.getCurrentWebView()).getLastLoadedUrl());
	}

	@Test
	public void startPagesReachBlankPage() throws Exception {
		Config config = openConfig();
		row(config, 1, 0).performClick();	// 初期blank画面：ブックマーク
		choose(1);
		row(config, 1, 1).performClick();	// 追加タブ画面：画面メモ
		choose(3);
		assertEquals("(ブックマーク)", value(config, 1, 0));
		assertEquals("(画面メモ)", value(config, 1, 1));
		back(config, R.id.btn_config_save);

		restart();
		login = Robolectric.buildActivity(Login.class).setup().get();
		// page_no follows the chosen index: 1 for the initial blank page, then 3 for the added tab
		// below.
		assertEquals(1, tabs().getBlankConfigDto(tabs().getCurrentTabId()).page_no);
		login.createWebTabs();
		assertEquals(3, tabs().getBlankConfigDto(tabs().getCurrentTabId()).page_no);
	}

	@Test
	public void bootPasswordSetChangeClear() throws Exception {
		Config config = openConfig();
		CustomViewFlipper flipper = (CustomViewFlipper) config.findViewById(R.id.vf_config);
		EditText pw = (EditText) config.findViewById(R.id.et_config_pw);
		row(config, 4, 0).performClick();
		// The password row flips the settings view to pane 1, and OK with a non-empty value flips
		// it back to 0.
		assertEquals(1, flipper.getDisplayedChild());
		pw.setText("1234");
		config.findViewById(R.id.btn_config_pw_ok).performClick();
		assertEquals("パスワードを設定しました", ShadowToast.getTextOfLatestToast());
		assertEquals(0, flipper.getDisplayedChild());
		back(config, R.id.btn_config_save);

		// 次の起動ではパスワードを聞く
		Login next = Robolectric.buildActivity(Login.class).setup().get();
		assertTrue(next.isFinishing());
		// With a password set, a new Login finishes at once and starts Boot to ask for it.
		assertEquals(Boot.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());

		config = openConfig();
		pw = (EditText) config.findViewById(R.id.et_config_pw);
		row(config, 4, 0).performClick();
		// The stored password is filled in when the pane opens again.
		assertEquals("1234", pw.getText().toString());
		pw.setText("5678");
		config.findViewById(R.id.btn_config_pw_ok).performClick();
		// A change is written to BootDB as soon as OK is pressed, before Save.
		assertEquals("5678", new BootDB(config).getPassword());

		row(config, 4, 0).performClick();
		pw.setText("");
		// An empty value clears the password, after which Login starts normally and has a WebView.
		config.findViewById(R.id.btn_config_pw_ok).performClick();
		assertEquals("パスワードを解除しました", ShadowToast.getTextOfLatestToast());
		next = Robolectric.buildActivity(Login.class).setup().get();
		assertFalse(next.isFinishing());
		assertNotNull(next.getCurrentWebView());
	}

	private static void stdBookmark(String title, String url, int bookmark) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("url", url);
		// A bookmark value of 1 marks a saved bookmark and 0 a history row in the provider.
		v.put("bookmark", bookmark);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Browser.BOOKMARKS_URI, v);
	}

	/** 標準ブラウザのブックマーク追加ページを開き、読み込み終わるまで待つ */
	private Config openStdBookmarks() throws Exception {
		final Config config = openConfig();
		row(config, 4, 1).performClick();
		// The list loads asynchronously and its adapter is set only when loading is done, so this
		// polls until then.
		TestSupport.waitFor(() -> ((ListView) config.findViewById(R.id.list_add_std_bookmark)).getAdapter() != null);
		return config;
	}

	@Test
	public void importsStandardBrowserBookmarks() throws Exception {
		// Registers the test provider under the browser authority so that Browser.BOOKMARKS_URI
		// resolves to it.
		Robolectric.setupContentProvider(StdBrowserBookmarkProvider.class, "browser");
		stdBookmark("A", "http://localhost/std-a", 1);
		stdBookmark("B", "https://localhost/std-b", 1);
		Config config = openStdBookmarks();
		ListView list = (ListView) config.findViewById(R.id.list_add_std_bookmark);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		config.findViewById(R.id.btn_add_std_bm).performClick();
		press(DialogInterface.BUTTON_POSITIVE);	// 『Main』フォルダに追加する
		// The import finishes asynchronously and signals completion with this toast.
		TestSupport.waitFor(() -> "ブックマークの追加が完了しました".equals(ShadowToast.getTextOfLatestToast()));

		BMDatabase.bmOpen(config);
		// Parent 1 is the Main folder; it already holds one bookmark, so the single checked item
		// (B, at position 1) comes second.
		ArrayList<BookMarkDto> main = BMDatabase.getBookmarks("parent = 1 ORDER BY sort ASC");
		assertEquals(2, main.size());
		assertEquals("https://localhost/std-b", main.get(1).url);
		// After the import the view returns to pane 0.
		assertEquals(0, ((CustomViewFlipper) config.findViewById(R.id.vf_config)).getDisplayedChild());
	}

	@Test
	public void deletesCookiesFormDataAndPasswords() throws Exception {
		CookieManager.getInstance().setCookie("http://localhost/", "sid=1");
		WebViewDatabase db = WebViewDatabase.getInstance(RuntimeEnvironment.getApplication());
		db.setHttpAuthUsernamePassword("localhost", "realm", "user", "pass");
		Config config = openConfig();
		row(config, 3, 0).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// Each delete row asks for confirmation, and only OK clears cookies, form data or saved
		// HTTP auth.
		assertNull(CookieManager.getInstance().getCookie("http://localhost/"));
		row(config, 3, 1).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(db).wasClearFormDataCalled());
		row(config, 3, 2).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(db.hasHttpAuthUsernamePassword());
	}

	@Test
	public void sdBackupWritesFilesAndPassesOverMissingDatabase() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File dir = new File(Global.SD_FILEPATH, "Natar_Browser");
		// Creates the backup folder's parent and seeds a memo file, a string preference and the
		// kaomoji database, so each kind of backup has something to copy.
		dir.getParentFile().mkdirs();
		Files.write(new File(login.getFilesDir(), "memo0.txt").toPath(), "memo".getBytes(StandardCharsets.UTF_8));
		Preferences.getInstance().saveString("me", "pref_mixi_id");
		new jp.selvania.co.db.KaoMojiDB(login).initCopy();

		Config config = openConfig();
		row(config, 4, 3).performClick();
		assertEquals(View.VISIBLE, shadowOf(dialog()).getView().findViewById(R.id.data_save_dialog_msg).getVisibility());
		press(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("SDにバックアップしました"));

		assertTrue(new File(dir, "mywebview").length() > 0);
		// The kaomoji database is copied whole, so the two lengths match.
		assertEquals(login.getDatabasePath("mywebview_kaomojidb").length(), new File(dir, "mywebview_kaomojidb").length());
		assertFalse(new File(dir, "mywebview_decodb").exists());	// 本体にないDBは飛ばす
		assertEquals("memo", new String(Files.readAllBytes(new File(dir, "memo0.txt").toPath()), StandardCharsets.UTF_8));
		// Login info is written as key:value pairs joined by colons, with an empty value for a
		// password that was never set.
		assertTrue(new String(Files.readAllBytes(new File(dir, "login_info.txt").toPath()), StandardCharsets.UTF_8)
				.contains("pref_mixi_id:me:pref_mixi_pass:"));
	}

	@Test
	public void bookmarkSortOrder() throws Exception {
		BMDatabase.bmOpen(login);
		BMDatabase.insertBookmark("new", "http://localhost/new", 1, 0, 5, null);
		// A future time makes this the most recently used bookmark.
		BMDatabase.db.execSQL("UPDATE t_bookmarks SET time = '2030-01-01 00:00:00' WHERE url = 'http://localhost/new'");

		Config config = openConfig();
		// The sort order starts as usage order.
		assertEquals("(利用順)", value(config, 4, 2));
		row(config, 4, 2).performClick();
		shadowOf(dialog()).clickOnItem(0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("(設定順)", value(config, 4, 2));
		// getBookmarkDB reloads the data, and it is called before each getBookmarkList read after
		// a change.
		config.getBookmarkDB();
		assertEquals("http://localhost/new", config.getBookmarkList(1, 1).url);

		row(config, 4, 2).performClick();
		shadowOf(dialog()).clickOnItem(1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, Preferences.getInstance().getInt("pref_sort_setup", -1));
		config.getBookmarkDB();
		// With pref_sort_setup at 1, the bookmark with the future time moves to index 0 of folder
		// 1, where it was at index 1 under the first order.
		assertEquals("http://localhost/new", config.getBookmarkList(1, 0).url);
	}

	// ---------------------------------------------------------------------
	// Rules that are easy to break
	// ---------------------------------------------------------------------

	@Test
	public void importOffersOnlyNewWebBookmarks() throws Exception {
		Robolectric.setupContentProvider(StdBrowserBookmarkProvider.class, "browser");
		stdBookmark("seed", "HTTP://BROWSER.EXAMPLE/", 1);	// Main フォルダにある（大文字小文字は区別しない）
		stdBookmark("history", "http://localhost/visited", 0);
		stdBookmark("script", "javascript:alert(1)", 1);
		stdBookmark("new", "http://localhost/new", 1);
		Config config = openStdBookmarks();
		ListView list = (ListView) config.findViewById(R.id.list_add_std_bookmark);
		// Only one row is offered. The seed is skipped because Main already holds it, and that URL
		// match ignores case. The history row (bookmark 0) and the javascript: URL are skipped
		// too.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("http://localhost/new", ((BookMarkDto) list.getAdapter().getItem(0)).url);

		// 何もチェックせずに追加すると、お知らせだけで追加しない
		config.findViewById(R.id.btn_add_std_bm).performClick();
		// Pressing add with nothing checked only shows this notice and adds nothing.
		assertEquals("追加するブックマークに１つ以上チェックしてください", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void googleSearchNeedsBookAppInstalled() throws Exception {
		Config config = openConfig();
		row(config, 4, 7).performClick();
		ViewGroup group = (ViewGroup) shadowOf(dialog()).getView();
		// The reference is kept because dialog() returns the warning once the option is clicked.
		AlertDialog engines = dialog();
		group.getChildAt(1).performClick();	// Google検索
		assertEquals("注意", shadowOf(dialog()).getTitle().toString());
		engines.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without the book app the warning appears, and pressing OK on the engine dialog keeps
		// engine 0.
		assertEquals(0, Preferences.getInstance().getInt("pref_setup_search_engine", -1));

		// テストで本のアプリを入れると選べる
		PackageInfo book = new PackageInfo();
		book.packageName = "jp.selvania.co.mbbook2";
		book.applicationInfo = new ApplicationInfo();
		book.applicationInfo.packageName = book.packageName;
		book.applicationInfo.processName = book.packageName;
		// Installing a package with that name is enough for the package manager to report the app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(book);
		row(config, 4, 7).performClick();
		choose(1);
		assertEquals(1, Preferences.getInstance().getInt("pref_setup_search_engine", -1));
		assertEquals("(Google検索)", value(config, 4, 7));
		// Choosing this engine also renames the shortcut row in group 5.
		assertEquals("Google検索\nショートカットアイコン作成",
				((TextView) row(config, 5, 2).findViewById(R.id.setup_menu_name)).getText().toString());
	}

	@Test
	public void statusBarStaysWhenNotConfirmed() throws Exception {
		Config config = openConfig();
		row(config, 0, 0).performClick();
		// Answering No keeps the status bar shown, so the box stays checked, true is saved and the
		// window is not fullscreen.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(check(config, 0, 0).isChecked());
		back(config, R.id.btn_config_save);
		assertTrue(restart().getBoolean("pref_setup_view_statusbar", false));
		assertEquals(0, login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
