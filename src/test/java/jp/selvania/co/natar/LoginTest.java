/*
 * Runs the browser's Login activity and its start-up wizard Login2 under Robolectric. It covers
 * the first-run hand-over to the wizard, the boot password check, the address bar, search, tabs,
 * history buttons, addresses from intents, and the wizard's import and restore steps. Each test
 * starts from cleared preferences. TestSupport.startedBefore is called wherever Login should open
 * the browser instead of finishing into the wizard. The helpers at the bottom reach the tab and
 * address-bar fragments through FragmentHelper, and fake page loads by calling the WebView
 * client's callbacks directly, because Robolectric's WebView fetches nothing.
 */
package jp.selvania.co.natar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.db.BootDB;
import jp.selvania.co.natar.tab.AddressBarManagerFragment;
import jp.selvania.co.natar.tab.TabManagerFragment;
import jp.selvania.co.natar.util.FragmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.SearchService;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		// Without this, preferences would carry over between tests. Clearing them makes Login
		// behave as on a first run unless a test calls startedBefore.
		TestSupport.resetPreferences();
	}

	@Test
	public void firstRunGoesThroughWizardThenBrowserOpensAtOnce() throws Exception {
		Login first = Robolectric.buildActivity(Login.class).setup().get();
		// With no saved preferences, Login finishes itself at once and starts the wizard.
		assertTrue(first.isFinishing());
		Intent wizard = shadowOf(first).getNextStartedActivity();
		assertEquals(Login2.class.getName(), wizard.getComponent().getClassName());

		Login2 login2 = Robolectric.buildActivity(Login2.class, wizard).setup().get();
		ViewFlipper flip = (ViewFlipper) login2.findViewById(R.id.vf_startup);
		login2.findViewById(R.id.btn_startup_next1).performClick();
		assertEquals(1, flip.getDisplayedChild());
		((RadioGroup) login2.findViewById(R.id.rg_bookmark)).check(R.id.rbtn_bookmark_no);
		login2.findViewById(R.id.btn_startup_next2).performClick();
		// Declining the bookmark import skips child 2 and goes straight to child 3, so the wizard
		// pages are not visited in index order.
		assertEquals(3, flip.getDisplayedChild());
		((RadioGroup) login2.findViewById(R.id.rg_most_use)).check(R.id.rbtn_most_use_no);
		login2.findViewById(R.id.btn_startup_next4).performClick();
		// After the most-used step the wizard goes back to child 2, the fling choice, which is the
		// last page.
		assertEquals(2, flip.getDisplayedChild());
		((RadioGroup) login2.findViewById(R.id.rg_fling)).check(R.id.rbtn_fling_yes);
		login2.findViewById(R.id.btn_startup_next3).performClick();
		// Finishing the wizard starts Login anew rather than returning to an earlier one.
		Intent browser = shadowOf(login2).getNextStartedActivity();
		assertEquals(Login.class.getName(), browser.getComponent().getClassName());

		// Even with preferences cleared, the Login started from the wizard's intent opens the
		// browser and ends up with pref_fling set.
		TestSupport.resetPreferences();
		Login login = Robolectric.buildActivity(Login.class, browser).setup().get();
		assertFalse(login.isFinishing());
		assertNotNull(login.getCurrentWebView());
		assertTrue(Preferences.getInstance().getBoolean("pref_fling", false));
	}

	@Test
	public void bootPasswordIsAskedAndChecked() throws Exception {
		TestSupport.startedBefore();
		Login locked = Robolectric.buildActivity(Login.class).setup().get();
		BootDB boot = new BootDB(locked);
		boot.updatePassword("1234");
		// Preferences are cleared but the password saved through BootDB stays. The second Login,
		// opened for an address, is therefore sent to Boot.
		TestSupport.resetPreferences();
		locked = Robolectric.buildActivity(Login.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/locked"))).setup().get();
		Intent ask = shadowOf(locked).getNextStartedActivity();
		assertEquals(Boot.class.getName(), ask.getComponent().getClassName());

		Boot bootActivity = Robolectric.buildActivity(Boot.class, ask).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText pw = (EditText) dialog.findViewById(R.id.et_boot_pw);
		pw.setText("9999");
		dialog.findViewById(R.id.btn_boot_pw_ok).performClick();
		assertEquals("パスワードが違います", ShadowToast.getTextOfLatestToast());
		// A wrong password shows a toast and starts nothing, and the same dialog is used again for
		// the next try.
		assertEquals(null, shadowOf(bootActivity).getNextStartedActivity());

		pw.setText("1234");
		dialog.findViewById(R.id.btn_boot_pw_ok).performClick();
		Intent open = shadowOf(bootActivity).getNextStartedActivity();
		// The right password starts Login with PASSWORD_FINISH, and that Login loads the address
		// from the original intent.
		assertTrue(open.getBooleanExtra("PASSWORD_FINISH", false));
		Login login = Robolectric.buildActivity(Login.class, open).setup().get();
		assertFalse(login.isFinishing());
		assertEquals("http://example.com/locked", shadowOf(login.getCurrentWebView()).getLastLoadedUrl());
	}

	@Test
	public void addressBarGoLoadsAddressAndSearchesWords() throws Exception {
		Login login = startBrowser(null);
		EditText edit = (EditText) addressBar(login).getViewEditUrl();
		edit.setText("http://example.com/page");
		// GO is handled by Login.onEditorAction, and an address is loaded exactly as typed.
		login.onEditorAction(edit, EditorInfo.IME_ACTION_GO, null);
		CustomWebView web = login.getCurrentWebView();
		assertEquals("http://example.com/page", shadowOf(web).getLastLoadedUrl());
		// Once the start and finish callbacks have run, the bar shows the loaded address.
		pageLoaded(web, "http://example.com/page");
		assertEquals("http://example.com/page", edit.getText().toString());

		edit.setText("natar");
		login.onEditorAction(edit, EditorInfo.IME_ACTION_GO, null);
		// Text that is not an address goes to the search page with the words in the k parameter.
		assertEquals("http://search.example/?s=fentario&k=natar", shadowOf(web).getLastLoadedUrl());
		pageLoaded(web, "http://search.example/?s=fentario&k=natar");
		// The bar keeps the typed words, not the search address.
		assertEquals("natar", edit.getText().toString());
	}

	@Test
	@Config(shadows = SearchService.class)
	public void searchKeyDialogSearchesInBrowserAndCancelRestoresBar() throws Exception {
		Login login = startBrowser("http://example.com/page");
		pageLoaded(login.getCurrentWebView(), "http://example.com/page");
		login.onSearchRequested();	// 検索キー
		Dialog search = ShadowDialog.getLatestDialog();
		((SearchView) search.findViewById(com.android.internal.R.id.search_view)).setQuery("natar", true);
		Intent query = shadowOf(login).getNextStartedActivity();
		Activity google = Robolectric.buildActivity(MyGoogleSearch.class, query).setup().get();
		assertEquals("http://search.example/?s=fentario&k=natar", shadowOf(google).getNextStartedActivity().getDataString());

		login.onSearchRequested();
		((EditText) addressBar(login).getViewEditUrl()).setText("typed");
		// Cancelling the dialog after typing in the bar puts back the current page's address and
		// drops the typed text.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://example.com/page", addressBar(login).getUrl());
	}

	@Test
	public void tabsOpenSwitchCloseUpToMax() throws Exception {
		Login login = startBrowser("http://example.com/one");
		TabManagerFragment tabs = tabs(login);
		int first = tabs.getCurrentTabId();
		pageLoaded(login.getCurrentWebView(), "http://example.com/one");
		tabs.getMainTabs().findViewById(R.id.btn_add_selector).performClick();
		assertEquals(2, tabs.getTabStateCount());
		// A new tab starts blank, so the bar is empty.
		assertEquals("", addressBar(login).getUrl());
		int second = tabs.getCurrentTabId();
		assertTrue(second != first);

		// Tapping the first tab's layout makes it current again.
		tabs.getTabView(first).findViewById(R.id.layout_tab).performClick();
		assertEquals(first, tabs.getCurrentTabId());

		tabs.getTabView(first).findViewById(R.id.btn_tab_close).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(login.getString(R.string.msg_close_tab),
				((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		// After the confirmation, the current tab closes and the other one becomes current.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tabs.getTabStateCount());
		assertEquals(second, tabs.getCurrentTabId());

		// Starts at 1 because one tab is already open, so the loop ends with exactly TABS_MAX
		// tabs.
		for (int i = 1; i < Global.TABS_MAX; i++) {
			login.createWebTabs();
		}
		assertEquals(Global.TABS_MAX, tabs.getTabStateCount());
		// At the limit, createWebTabs returns -1 and opens no tab.
		assertEquals(-1, login.createWebTabs("http://example.com/more", false));
		assertEquals(Global.TABS_MAX, tabs.getTabStateCount());
	}

	@Test
	public void backForwardReloadStop() throws Exception {
		Login login = startBrowser("http://example.com/a");
		CustomWebView web = login.getCurrentWebView();
		pageLoaded(web, "http://example.com/a");
		shadowOf(web).pushEntryToHistory("http://example.com/a");
		shadowOf(web).pushEntryToHistory("http://example.com/b");
		shadowOf(web).pushEntryToHistory("http://example.com/c");
		// The back key goes back in history and reports that it handled the key.
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		login.findViewById(R.id.buttonBefore).performClick();
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		((GridView) login.findViewById(R.id.gm)).performItemClick(null, 3, 3);
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		login.findViewById(R.id.buttonNext).performClick();
		assertEquals(2, shadowOf(web).getGoForwardInvocations());

		((GridView) login.findViewById(R.id.gm)).performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		addressBarButton(login, R.id.table_reload).performClick();
		assertEquals(2, shadowOf(web).getReloadInvocations());

		// Starting a page marks the tab as loading, and the stop button clears that mark.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://example.com/b", null);
		assertTrue(tabs(login).isPageLoading(web));
		addressBarButton(login, R.id.table_stop).performClick();
		assertFalse(tabs(login).isPageLoading(web));
	}

	@Test
	public void intentAddressOpensInTab() throws Exception {
		TestSupport.startedBefore();
		// The controller is kept so that a second intent can be delivered to the same running
		// activity.
		ActivityController<Login> controller = Robolectric.buildActivity(Login.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"))).setup();
		Login login = controller.get();
		assertEquals("http://example.com/", shadowOf(login.getCurrentWebView()).getLastLoadedUrl());

		Intent more = new Intent(Intent.ACTION_MAIN, Uri.parse("http://example.com/second"));
		// A new intent on a running Login opens its address in a new tab, makes that tab current
		// and updates the bar.
		controller.newIntent(more);
		assertEquals(2, tabs(login).getTabStateCount());
		assertEquals("http://example.com/second", shadowOf(login.getCurrentWebView()).getLastLoadedUrl());
		assertEquals("http://example.com/second", addressBar(login).getUrl());
	}

	@Test
	public void wizardImportsBrowserBookmarksMostUsedAndSpeedDial() throws Exception {
		// The provider is registered under the authority browser so the wizard can read these
		// rows. bookmark 1 is a bookmark; bookmark 0 is a history entry with its visit count.
		ContentProvider browser = Robolectric.setupContentProvider(StdBrowserBookmarkProvider.class, "browser");
		browser.insert(Browser.BOOKMARKS_URI, browserRow(1, "http://bm.example/", "BM", 3));
		browser.insert(Browser.BOOKMARKS_URI, browserRow(0, "http://often.example/", "Often", 9));
		Login2 login2 = Robolectric.buildActivity(Login2.class).setup().get();
		login2.findViewById(R.id.btn_startup_next1).performClick();
		((RadioGroup) login2.findViewById(R.id.rg_bookmark)).check(R.id.rbtn_bookmark_yes);
		login2.findViewById(R.id.btn_startup_next2).performClick();
		ViewFlipper flip = (ViewFlipper) login2.findViewById(R.id.vf_startup);
		// The import runs on a thread, and the wizard reaches child 3 only once it has finished.
		TestSupport.waitFor(() -> flip.getDisplayedChild() == 3);
		assertTrue(bookmarkTitles(login2).contains("BM"));

		((RadioGroup) login2.findViewById(R.id.rg_most_use)).check(R.id.rbtn_most_use_yes);
		login2.findViewById(R.id.btn_startup_next4).performClick();
		ListView list = (ListView) login2.findViewById(R.id.lv_most_use);
		// One entry: the history row is listed, not the bookmarked row.
		assertEquals(1, list.getAdapter().getCount());
		// Items must be populated before the shadow can click one. The click selects Often for the
		// import.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		login2.findViewById(R.id.btn_startup_next5).performClick();
		TestSupport.waitFor(() -> flip.getDisplayedChild() == 2);
		assertTrue(bookmarkTitles(login2).contains("Often"));
		// The import also writes the speed-dial data file under the card folder.
		assertTrue(new File(Global.SD_FILEPATH + "/Natar_Browser/speed_dial/data.txt").exists());
	}

	@Test
	public void wizardRestoresSavedData() throws Exception {
		// Builds a backup folder by hand: the bookmark database file moved into it, a memo file
		// and a login file.
		File dir = new File(Global.SD_FILEPATH + "/Natar_Browser");
		dir.mkdirs();
		Context app = RuntimeEnvironment.getApplication();
		BMDatabase.bmOpen(app);
		BMDatabase.insertBookmark("Saved", "http://saved.example/", 1, 0, 5, null);
		BMDatabase.bmClose();
		File db = app.getDatabasePath("mywebview");
		// renameTo moves the file, so the app keeps no bookmark database of its own and the
		// bookmark can only come back through the restore.
		assertTrue(db.renameTo(new File(dir, "mywebview")));
		try (FileOutputStream out = new FileOutputStream(new File(dir, "memo3.txt"))) {
			out.write("saved memo".getBytes("UTF-8"));
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, "login_info.txt"))) {
			out.write("pref_mixi_id:me:pref_mixi_pass:secret".getBytes("UTF-8"));
		}
		Login2 login2 = Robolectric.buildActivity(Login2.class).setup().get();
		login2.findViewById(R.id.btn_startup_next1).performClick();
		ViewFlipper flip = (ViewFlipper) login2.findViewById(R.id.vf_startup);
		// With a backup present, the first step jumps to the restore page, child 5.
		assertEquals(5, flip.getDisplayedChild());
		login2.findViewById(R.id.btn_startup_next6).performClick();
		TestSupport.waitFor(() -> flip.getDisplayedChild() == 3);
		assertTrue(new File(login2.getFilesDir(), "memo3.txt").exists());
		assertTrue(bookmarkTitles(login2).contains("Saved"));
		// The login file's colon-separated key and value pairs are read back into preferences.
		assertEquals("me", Preferences.getInstance().getString("pref_mixi_id", ""));
	}

	// -----------------------------------------------------------------

	static Login startBrowser(String url) throws Exception {
		TestSupport.startedBefore();
		// A null address starts Login with MAIN and no data; any other address is sent with VIEW.
		Intent intent = url == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		return Robolectric.buildActivity(Login.class, intent).setup().get();
	}

	static TabManagerFragment tabs(Login login) {
		return new FragmentHelper(login).getTabManagerFragment();
	}

	static AddressBarManagerFragment addressBar(Login login) {
		return new FragmentHelper(login).getAddressBarManagerFragment();
	}

	static View addressBarButton(Login login, int id) {
		// The reload and stop buttons are found inside the edit field's parent view.
		return ((View) addressBar(login).getViewEditUrl().getParent()).findViewById(id);
	}

	/** What a page does when it has loaded: the WebView's client callbacks. */
	static void pageLoaded(CustomWebView web, String url) {
		// Started must come before finished: the first call marks the tab as loading and the
		// second ends the load.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
	}

	private static ArrayList<String> bookmarkTitles(Login2 login2) {
		BMDatabase.bmOpen(login2);
		ArrayList<String> titles = new ArrayList<String>();
		// Only rows with type 0 are read, and the tests look for their titles among them.
		for (BookMarkDto dto : BMDatabase.getBookmarks("type = 0")) {
			titles.add(dto.title);
		}
		return titles;
	}

	/**
	 * A row with the columns the browser bookmarks table uses: bookmark flag, address, title and
	 * visit count.
	 */
	private static ContentValues browserRow(int bookmark, String url, String title, int visits) {
		ContentValues v = new ContentValues();
		v.put("bookmark", bookmark);
		v.put("url", url);
		v.put("title", title);
		v.put("visits", visits);
		return v;
	}
}
