/*
 * Drives Login the way a user does, through its menu grid, dialogs, address bar and start pages.
 * Through it the tests check bookmarks, history, search records and the page chosen for each new
 * tab against BMDatabase, HistoryDB and SearchRcdDB. Helpers find fragments by tag, reach the
 * newest dialog, click rows and run the main looper so that posted work finishes before each
 * assertion. Preferences are written to the shared preference file and then reset, so the app
 * reads the new values.
 */
package jp.selvania.co.natar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.db.HistoryDB;
import jp.selvania.co.db.SearchRcdDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Bookmarks, history, search and the start page, through Login as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

	/**
	 * This is the address of the only bookmark in a fresh database, which both the menu and the
	 * start-page bookmark list open.
	 */
	private static final String SEED_URL = "http://browser.example/";

	@Before
	public void setUp() throws Exception {
		TestSupport.resetPreferences();
	}

	/**
	 * Writes one Boolean or Integer straight into the preference file; any other type fails the
	 * Integer cast. commit writes synchronously before the reset runs.
	 */
	private static void prefs(String key, Object value) throws Exception {
		android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
				.getSharedPreferences(Global.PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			e.putBoolean(key, (Boolean) value);
		} else {
			e.putInt(key, (Integer) value);
		}
		e.commit();
		TestSupport.resetPreferences();
	}

	private static Login start(String url) throws Exception {
		// TestSupport.startedBefore runs before the activity is built. open skips it.
		TestSupport.startedBefore();
		return open(url);
	}

	private static Login open(String url) throws Exception {
		// A null url gives a VIEW intent with no data.
		Intent intent = new Intent(Intent.ACTION_VIEW, url == null ? null : Uri.parse(url));
		return Robolectric.buildActivity(Login.class, intent).setup().get();
	}

	private static void idle() {
		// Runs the tasks posted by clicks, so dialogs and page loads exist before the test checks
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static jp.selvania.co.natar.tab.TabManagerFragment tabs(Login login) {
		return (jp.selvania.co.natar.tab.TabManagerFragment) login.getSupportFragmentManager()
				.findFragmentByTag(jp.selvania.co.natar.util.FragmentHelper.TAG_TAB_MANAGER);
	}

	private static EditText addressBar(Login login) {
		return (EditText) ((jp.selvania.co.natar.tab.AddressBarManagerFragment) login.getSupportFragmentManager()
				.findFragmentByTag(jp.selvania.co.natar.util.FragmentHelper.TAG_ADDRESS_BAR_MANAGER)).getViewEditUrl();
	}

	/** The start page holder of the current tab. */
	private static View blank(Login login) {
		jp.selvania.co.natar.tab.TabManagerFragment tabs = tabs(login);
		return tabs.getCurrentTabContent(tabs.getCurrentTabId()).findViewById(R.id.layout_blank);
	}

	private static String lastUrl(Login login) {
		return shadowOf(login.getCurrentWebView()).getLastLoadedUrl();
	}

	/** A page finishing to load in the current tab, with a favicon as the WebView reports it. */
	private static void pageLoaded(Login login, String url) {
		CustomWebView web = login.getCurrentWebView();
		// The favicon is set before onPageFinished, so the history record has one to store.
		shadowOf(web).setFavicon(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
	}

	private static void menuGrid(Login login, int position) {
		android.widget.GridView grid = (android.widget.GridView) login.findViewById(R.id.gm);
		// Position 4 opens bookmarks and position 2 opens history, as the tests below use. A null
		// view is enough for the click.
		grid.performItemClick(null, position, position);
		idle();
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	private static void ok() {
		((AlertDialog) latest()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks a row of the edit menu (bookmark_delete) and presses OK. */
	private static void choose(int row) {
		RadioGroup group = (RadioGroup) latest().findViewById(R.id.del_radio_group);
		group.check(group.getChildAt(row).getId());
		ok();
	}

	private static void input(int id, String text) {
		((EditText) latest().findViewById(id)).setText(text);
	}

	private static ListView bmItems() {
		return (ListView) latest().findViewById(R.id.tab_bm_bookmark);
	}

	private static ListView bmFolders() {
		return (ListView) latest().findViewById(R.id.tab_bm_folder);
	}

	private static ArrayList<String> titles(AbsListView list, int titleId) {
		ArrayList<String> ret = new ArrayList<String>();
		// The adapter count includes footer views, which have no title view, so they are
		// subtracted. Each row is built with getView and a null convertView.
		int count = list.getAdapter().getCount()
				- (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
		for (int i = 0; i < count; i++) {
			View row = list.getAdapter().getView(i, null, list);
			ret.add(((TextView) row.findViewById(titleId)).getText().toString());
		}
		return ret;
	}

	private static int bookmarkCount(String where) {
		return BMDatabase.getBookmarks(where).size();
	}

	// ---- open a bookmark from the menu

	@Test
	public void bookmarkOpensInCurrentTabOrNewTab() throws Exception {
		// With false, a bookmark loads in the current tab; the second half saves true through
		// Preferences, and opening the same bookmark then adds a tab.
		prefs("pref_open_bookmark_tab", false);
		Login login = start("http://localhost/a");
		menuGrid(login, 4);
		assertTrue(latest() instanceof BookMarkDialog);
		assertEquals("[Fentario browser(ネーター)]", titles(bmItems(), R.id.bm_dialog_bm_title).toString());
		bmItems().performItemClick(null, 0, 0);
		idle();
		assertEquals(SEED_URL, lastUrl(login));
		assertEquals(1, tabCount(login));

		Preferences.getInstance().saveBoolean(true, "pref_open_bookmark_tab");
		menuGrid(login, 4);
		bmItems().performItemClick(null, 0, 0);
		idle();
		assertEquals(2, tabCount(login));
		assertEquals(SEED_URL, lastUrl(login));
	}

	private static int tabCount(Login login) {
		return tabs(login).getTabStateCount();
	}

	// ---- add, edit, delete bookmarks and folders

	@Test
	public void bookmarkAndFolderEditing() throws Exception {
		Login login = start("http://localhost/page");
		login.openBookmarkDialog();
		// footer row: add the current page
		int count = bmItems().getAdapter().getCount() - 1;
		// The last adapter position is the footer row, which adds the current page.
		bmItems().performItemClick(null, count, count);
		idle();
		assertEquals("http://localhost/page", ((EditText) latest().findViewById(R.id.edit_url)).getText().toString());
		input(R.id.edit_title, "ページ");
		ok();
		assertTrue(titles(bmItems(), R.id.bm_dialog_bm_title).contains("ページ"));

		// long press: edit
		int pos = titles(bmItems(), R.id.bm_dialog_bm_title).indexOf("ページ");
		// The listener is called directly with a null view, and the position is looked up by
		// title.
		bmItems().getOnItemLongClickListener().onItemLongClick(bmItems(), null, pos, pos);
		idle();
		choose(0);
		input(R.id.edit_title, "新ページ");
		input(R.id.edit_url, "http://localhost/new");
		ok();
		pos = titles(bmItems(), R.id.bm_dialog_bm_title).indexOf("新ページ");
		// getItemAtPosition returns the stored BookMarkDto, so the new address is checked on the
		// row itself.
		assertEquals("http://localhost/new", ((BookMarkDto) bmItems().getItemAtPosition(pos)).url);

		// long press: delete
		bmItems().getOnItemLongClickListener().onItemLongClick(bmItems(), null, pos, pos);
		idle();
		choose(1);
		assertFalse(titles(bmItems(), R.id.bm_dialog_bm_title).contains("新ページ"));
		// The database is queried too, so the removal is confirmed beyond the list.
		assertEquals(0, bookmarkCount("url = 'http://localhost/new'"));

		// folder: add, rename, delete
		bmFolders().findViewById(R.id.btn_add_bookmark_dir).performClick();
		idle();
		input(R.id.edit_title, "趣味");
		ok();
		assertEquals("[Main, 趣味]", titles(bmFolders(), R.id.bm_folder_title).toString());
		// The long press goes to the title view of a row built fresh by getView, the view that
		// carries the handler.
		bmFolders().getAdapter().getView(1, null, bmFolders()).findViewById(R.id.bm_folder_title).performLongClick();
		idle();
		choose(0);
		input(R.id.edit_title, "遊び");
		ok();
		assertEquals("[Main, 遊び]", titles(bmFolders(), R.id.bm_folder_title).toString());
		bmFolders().getAdapter().getView(1, null, bmFolders()).findViewById(R.id.bm_folder_title).performLongClick();
		idle();
		choose(1);
		assertEquals("[Main]", titles(bmFolders(), R.id.bm_folder_title).toString());
	}

	// ---- history

	@Test
	public void pagesAreRecordedAndHistoryOpensOne() throws Exception {
		Login login = start(null);
		pageLoaded(login, "http://localhost/one");
		pageLoaded(login, "http://localhost/two");
		// Both finished pages are recorded.
		assertEquals(2, HistoryDB.getHistoryData(Global.MAX_HISTORY_RECORD).size());

		menuGrid(login, 2);
		ListView list = ((AlertDialog) latest()).getListView();
		// History lists the newest page first, so position 1 opens the older page.
		assertEquals("[http://localhost/two, http://localhost/one]", titles(list, R.id.itm_history_url).toString());
		list.performItemClick(null, 1, 1);
		idle();
		assertEquals("http://localhost/one", lastUrl(login));
	}

	// ---- search

	@Test
	public void wordSearchesAndSearchShortcutAndCancel() throws Exception {
		Login login = start("http://localhost/p");
		EditText bar = addressBar(login);
		bar.setText("ねこ");
		// Text that is not an address becomes a search whose word is URL-encoded as UTF-8, and the
		// word is saved in the search record.
		bar.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("http://search.example/?s=fentario&k=" + URLEncoder.encode("ねこ", "UTF-8"), lastUrl(login));
		assertEquals("[ねこ]", SearchRcdDB.getSearchText(SearchRcdDB.RECORD_WORD, 0).toString());

		// the search dialog is cancelled: the bar shows the page again
		String shown = bar.getText().toString();
		bar.setText("いぬ");
		SearchManager sm = (SearchManager) login.getSystemService(Context.SEARCH_SERVICE);
		((SearchManager.OnCancelListener) ReflectionHelpers.getField(sm, "mCancelListener")).onCancel();
		idle();
		assertEquals(shown, bar.getText().toString());

		// the search shortcut
		ActivityController<MyGoogleSearch> search = Robolectric.buildActivity(MyGoogleSearch.class).setup();
		// A search intent delivered to MyGoogleSearch starts Login with the search address as
		// data, and Login loads it once built.
		search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "とり"));
		Intent started = shadowOf(search.get()).getNextStartedActivity();
		assertEquals(Login.class.getName(), started.getComponent().getClassName());
		String address = "http://search.example/?s=fentario&k=" + URLEncoder.encode("とり", "UTF-8");
		assertEquals(address, started.getDataString());
		Login opened = Robolectric.buildActivity(Login.class, started).setup().get();
		assertEquals(address, lastUrl(opened));
	}

	// ---- start pages

	@Test
	public void newTabsShowTheChosenStartPage() throws Exception {
		TestSupport.startedBefore();
		// Start page 2 shows history in the first tab.
		prefs("pref_default_blank_page_no", 2);
		File dial = new File(Global.SD_FILEPATH + "/Natar_Browser/speed_dial");
		dial.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dial, "data.txt"));
		// Slot 3 of the speed dial gets this address, which btn_s_dial_3 opens.
		out.write("3/ or /ダイヤル/ or /http://localhost/dial\r\n".getBytes("UTF-8"));
		out.close();
		File memo = new File(Global.SD_FILEPATH + "/Natar_Browser/screen_memo");
		new File(memo, "77").mkdirs();
		out = new FileOutputStream(new File(memo, "data.txt"));
		out.write("1/ or /メモ/ or //77\r\n".getBytes("UTF-8"));
		out.close();
		Login login = open(null);
		// first tab: history (empty so far)
		View blank = blank(login);
		assertEquals(0, ((ListView) blank.findViewById(R.id.list_record)).getCount());
		pageLoaded(login, "http://localhost/seen");

		// Each expected address pairs by index with the start-page kind: 0 speed dial, 1
		// bookmarks, 2 history, 3 screen memo.
		String[] expect = { "http://localhost/dial", SEED_URL, "http://localhost/seen",
				"file://" + memo.getPath() + "/77/index.html" };
		for (int kind = 0; kind < 4; kind++) {
			// This preference picks the kind of the next new tab. After its page opens, the start
			// page must be hidden.
			Preferences.getInstance().saveInt(kind, "pref_next_blank_page_no");
			tabs(login).getMainTabs().findViewById(R.id.btn_add_selector).performClick();
			blank = blank(login);
			switch (kind) {
			case 0:
				blank.findViewById(R.id.btn_s_dial_3).performClick();
				break;
			case 1:
				((ListView) blank.findViewById(R.id.blank_bookmark_items)).performItemClick(null, 0, 0);
				break;
			case 2:
				((ListView) blank.findViewById(R.id.list_record)).performItemClick(null, 0, 0);
				break;
			case 3:
				((AbsListView) blank.findViewById(R.id.grid_screen_memo)).performItemClick(null, 0, 0);
				break;
			}
			assertEquals(expect[kind], lastUrl(login));
			assertEquals(View.GONE, blank.getVisibility());
		}
		// the home icon goes back to the start page
		((View) addressBar(login).getParent()).findViewById(R.id.btn_blank_qr).performClick();
		// The start page of the last tab came from kind 3, so it shows the screen-memo grid and
		// has no history list.
		assertEquals(View.VISIBLE, blank.getVisibility());
		assertNull(blank.findViewById(R.id.list_record));
		assertTrue(blank.findViewById(R.id.grid_screen_memo) != null);
	}

	// ---- domainCheck

	@Test
	public void domainCheckFollowsTheDomainTable() throws Exception {
		Login login = start(null);
		// Login.domainCheck is a static flag that each finished page resets. A subdomain of a
		// listed domain sets it.
		pageLoaded(login, "http://www.deco-mail.example/top");
		assertTrue(Login.domainCheck);
		pageLoaded(login, "http://localhost/");
		assertFalse(Login.domainCheck);
		// a host that only ends with the same letters is another domain
		pageLoaded(login, "http://notdeco-mail.example/");
		assertFalse(Login.domainCheck);
	}

	// ---- rules

	@Test
	public void historyKeepsAtMostMaxRecordsDroppingTheOldest() throws Exception {
		Login login = start(null);
		for (int i = 0; i < Global.MAX_HISTORY_RECORD; i++) {
			// Rows 0 to MAX-1 get increasing modified times of minutes i/60 and seconds i%60, so
			// i=75 gives 00:01:15 and row 0 is the oldest. The strings sort correctly while MAX
			// stays below 3600.
			HistoryDB.db.execSQL("INSERT INTO history(title, url, favicon, created, modified) VALUES (?, ?, ?, ?, ?)",
					new Object[] { "t" + i, "http://localhost/" + i, new byte[] { 1 },
							"2020-01-01 00:00:00", String.format("2020-01-01 00:%02d:%02d", i / 60, i % 60) });
		}
		// A new address adds one row, so the oldest row, localhost/0, is dropped and the count
		// stays at MAX.
		pageLoaded(login, "http://localhost/5");	// a visit again: no new row
		assertEquals(Global.MAX_HISTORY_RECORD, HistoryDB.getHistoryData(1000).size());
		pageLoaded(login, "http://localhost/new");
		ArrayList<RecordItem> list = HistoryDB.getHistoryData(1000);
		assertEquals(Global.MAX_HISTORY_RECORD, list.size());
		assertFalse(HistoryDB.existURL("http://localhost/0"));
		assertTrue(HistoryDB.existURL("http://localhost/5"));
		assertTrue(HistoryDB.existURL("http://localhost/new"));
	}

	@Test
	public void searchRecordKeepsOneHundredWordsWithoutDuplicates() throws Exception {
		Login login = start("http://localhost/p");
		SearchRcdDB.rcdOpen(login);
		// With w0 to w99 stored, W5 replaces w5 at the end because duplicates are matched without
		// regard to case. new then makes 101 words, so w0 is dropped and w1 comes first.
		for (int i = 0; i < 100; i++) {
			SearchRcdDB.insertSearchText(SearchRcdDB.RECORD_WORD, "w" + i);
		}
		EditText bar = addressBar(login);
		bar.setText("W5");	// the same word in other case moves to the end
		bar.onEditorAction(EditorInfo.IME_ACTION_GO);
		bar.setText("new");
		bar.onEditorAction(EditorInfo.IME_ACTION_GO);
		ArrayList<String> words = SearchRcdDB.getSearchText(SearchRcdDB.RECORD_WORD, 0);
		assertEquals(100, words.size());
		assertEquals("w1", words.get(0));
		assertEquals("[W5, new]", words.subList(98, 100).toString());
		assertFalse(words.contains("w5"));
	}

	@Test
	public void emptyAddressAndLastFolderAreRefused() throws Exception {
		Login login = start(null);
		login.openBookmarkDialog();
		int count = bmItems().getAdapter().getCount() - 1;
		// A bookmark with a title but no address must not be saved.
		bmItems().performItemClick(null, count, count);
		idle();
		input(R.id.edit_title, "no address");
		ok();
		assertEquals(0, bookmarkCount("title = 'no address'"));

		// the last folder stays
		login.openBookmarkDialog();
		// Deleting the only folder is refused. The folder row under parent 0 and the bookmark
		// under folder 1 both remain.
		bmFolders().getAdapter().getView(0, null, bmFolders()).findViewById(R.id.bm_folder_title).performLongClick();
		idle();
		choose(1);
		assertEquals(1, bookmarkCount("parent = 0"));
		assertEquals(1, bookmarkCount("parent = 1"));
	}
}
