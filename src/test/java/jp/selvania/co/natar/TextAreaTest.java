package jp.selvania.co.natar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;

import jp.selvania.co.db.KaoMojiDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Text input for web forms: TextArea started from a page's field, its emoji, kaomoji, tags and
 * memo pad. The deco images are in DecoImageTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TextAreaTest {

	static final String CLICK = "browserviewtextclick:";
	static ActivityController<TextArea> ctl;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetPreferences();
		// AsyncTasks (the panel buttons) run their background part at once
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TaDto.text = null;
		TaDto.url = null;
		TaDto.title = null;
		TaDto.color = null;
		TaDto.bm_list = null;
		TaDto.rc_list = null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** TextArea for a web form, as Login sets it up; waits for its emoji order to be read. */
	static TextArea startTextArea(String text, int emojiMode) throws Exception {
		TaDto.text = text;
		TaDto.text_mode = 1;
		TaDto.emoji_mode = emojiMode;
		TaDto.cancel_code = true;
		TextArea.maxLength = 0;
		TextArea.textFlg = false;
		ctl = Robolectric.buildActivity(TextArea.class).setup();
		waitForEmojiOrder(ctl.get());
		return ctl.get();
	}

	/** TextArea reads the emoji order in a thread of its own. */
	static void waitForEmojiOrder(TextArea ta) throws Exception {
		final Field f = TextArea.class.getDeclaredField("emoji_list");
		f.setAccessible(true);
		TestSupport.waitFor(() -> {
			try {
				return ((int[]) f.get(ta))[0] != 0;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static EditText edit(Activity a) {
		return (EditText) a.findViewById(R.id.edit_text);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String read(Context c, String file) throws Exception {
		BufferedReader r = new BufferedReader(new InputStreamReader(c.openFileInput(file), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (String l; (l = r.readLine()) != null;) {
			sb.append(l).append('\n');
		}
		r.close();
		return sb.toString();
	}

	static Login startLogin(String url) throws Exception {
		TestSupport.startedBefore();
		ShadowPausedAsyncTask.reset(); // Login's own tasks run as usual
		Login login = Robolectric.buildActivity(Login.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return login;
	}

	/** The page's field is tapped: the script's address reaches the tab's WebViewClient. */
	static ShadowActivity.IntentForResult tapField(Login login, String field) {
		CustomWebView web = login.getCurrentWebView();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CLICK + field));
		return shadowOf(login).getNextStartedActivityForResult();
	}

	// ---- a page's field ----

	@Test
	public void pageFieldIsEditedAndWrittenBackOrLeftOnCancel() throws Exception {
		Login login = startLogin("http://example.com/form");
		CustomWebView web = login.getCurrentWebView();
		ShadowActivity.IntentForResult started = tapField(login, "body:It's%20a%0Apen:null:textarea");
		assertEquals(TextArea.class.getName(), started.intent.getComponent().getClassName());

		TextArea ta = Robolectric.buildActivity(TextArea.class, started.intent).setup().get();
		assertEquals("It's a\npen", edit(ta).getText().toString());
		edit(ta).getText().append("!");
		click(ta, R.id.btn_input_finish);
		assertTrue(ta.isFinishing());
		shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		idle();
		// quote and line break are escaped for the page's script
		assertEquals("javascript:gloval_editObj.value='It\\u0027s\\u0020a\\u000apen\\u0021';",
				shadowOf(web).getLastLoadedUrl());

		// cancelled: TextArea left without Finish or Back
		started = tapField(login, "body:x:null:textarea");
		Robolectric.buildActivity(TextArea.class, started.intent).setup().pause().stop().destroy();
		shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("javascript:gloval_editObj.value='It\\u0027s\\u0020a\\u000apen\\u0021';",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void singleLineFieldsFollowTheTextAreaSetting() throws Exception {
		Login login = startLogin("http://example.com/");
		CustomWebView web = login.getCurrentWebView();
		// default (拡大する): only textareas; the page gets the script that survives other taps
		ShadowPausedAsyncTask.reset(); // the favicon task waits for the page in the background
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://example.com/");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		assertEquals(Global.JS_TEXTAREA2, shadowOf(web).getLastLoadedUrl());
		assertNull(tapField(login, "q:abc:10:text"));

		Preferences.getInstance().saveInt(2, "pref_textarea2");
		ShadowActivity.IntentForResult started = tapField(login, "q:abc:5:text");
		assertNotNull(started);
		TextArea ta = Robolectric.buildActivity(TextArea.class, started.intent).setup().get();
		// one line: no tags or deco images, and the page's maxLength holds
		assertEquals(View.INVISIBLE, ta.findViewById(R.id.fl_input_tag).getVisibility());
		edit(ta).getText().append("defgh");
		assertEquals("abcde", edit(ta).getText().toString());
		click(ta, R.id.btn_input_finish);
		shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		idle();
		// the script that came off with the tap is put back
		assertEquals(Global.JS_TEXTAREA, shadowOf(web).getLastLoadedUrl());
	}

	// ---- emoji ----

	@Test
	public void emojiPanelInsertsAtCursorAndKeepsHistory() throws Exception {
		TextArea ta = startTextArea("ab", 0);
		edit(ta).setSelection(1);
		click(ta, R.id.btn_input_emoji);
		GridView grid = (GridView) ta.findViewById(R.id.emoji_grid);
		grid.performItemClick(null, 5, 5);
		grid.performItemClick(null, 0, 0);
		assertEquals("a" + EmojiTable.emoji.get(6) + EmojiTable.emoji.get(1) + "b", edit(ta).getText().toString());
		// history: the emoji used, most recent first, after the toggle button
		GridView history = (GridView) ta.findViewById(R.id.emoji_history_grid);
		assertEquals(3, history.getAdapter().getCount());
		click(ta, R.id.btn_input_finish);
		assertEquals("1\n6\n", read(ta, "emoji_history_setting.txt"));
	}

	@Test
	public void emojiHistoryHoldsTwentyMostRecentOnce() throws Exception {
		TextArea ta = startTextArea("", 0);
		click(ta, R.id.btn_input_emoji);
		GridView grid = (GridView) ta.findViewById(R.id.emoji_grid);
		for (int i = 0; i < 25; i++) {
			grid.performItemClick(null, i, i);
		}
		grid.performItemClick(null, 10, 10);
		click(ta, R.id.btn_input_finish);
		String[] ids = read(ta, "emoji_history_setting.txt").split("\n");
		assertEquals(20, ids.length);
		assertEquals("11", ids[0]);
		assertEquals("25", ids[1]);
		assertEquals("6", ids[19]);
	}

	@Test
	public void emojiSortChangesThePanelsOrder() throws Exception {
		TextArea ta = startTextArea("", 0);
		click(ta, R.id.btn_input_emoji);
		click(ta, R.id.layout_emoji_sort);
		ShadowActivity.IntentForResult started = shadowOf(ta).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);

		EmojiSort sort = Robolectric.buildActivity(EmojiSort.class, started.intent).setup().get();
		GridView page1 = (GridView) sort.findViewById(R.id.emoji_sort_table1);
		page1.performItemClick(null, 0, 0);
		page1.performItemClick(null, 2, 2); // emoji 1 goes to the third place
		click(sort, R.id.btn_emoji_sort_finish);
		assertTrue(sort.isFinishing());
		assertEquals(252, read(sort, "emoji_row_setting.txt").split("\n").length);

		shadowOf(ta).receiveResult(started.intent, Activity.RESULT_OK, null);
		idle();
		GridView grid = (GridView) ta.findViewById(R.id.emoji_grid);
		TextView first = (TextView) grid.getAdapter().getView(0, null, grid);
		TextView third = (TextView) grid.getAdapter().getView(2, null, grid);
		assertEquals(EmojiTable.emoji.get(2), first.getText().toString());
		assertEquals(EmojiTable.emoji.get(1), third.getText().toString());
	}

	@Test
	public void siteCodesComeInAsEmojiAndGoBackAsCodes() throws Exception {
		Login login = startLogin("http://mixi.jp/add_diary.pl");
		ShadowActivity.IntentForResult started = tapField(login, "body:a%5Bm%3A1%5Db%5Bm%3A999%5Dc%5Bi%3A1%5D:null:textarea");
		assertEquals(1, TaDto.emoji_mode);
		TextArea ta = Robolectric.buildActivity(TextArea.class, started.intent).setup().get();
		waitForEmojiOrder(ta);
		// a known code is shown as its emoji (one outside the carrier's set too), an unknown one stays as it is
		assertEquals("a" + EmojiTable.emoji.get(1) + "b[m:999]c" + EmojiTable.emoji.get(253), edit(ta).getText().toString());
		edit(ta).setSelection(0);
		click(ta, R.id.btn_input_emoji);
		((GridView) ta.findViewById(R.id.emoji_grid)).performItemClick(null, 170, 170);
		click(ta, R.id.btn_input_finish);
		assertEquals("[m:171]a[m:1]b[m:999]c[i:1]", TaDto.text);
		assertFalse(TaDto.cancel_code);
	}

	// ---- kaomoji ----

	static TextArea openKaomoji() throws Exception {
		TextArea ta = startTextArea("", 0);
		click(ta, R.id.btn_input_kaomoji);
		return ta;
	}

	static ListView kmList(Activity a) {
		return (ListView) a.findViewById(R.id.first_tab_list);
	}

	static TextView kmTab(Activity a, int index) {
		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.layout_km_tabs_w);
		return (TextView) ((LinearLayout) tabs.getChildAt(index)).getChildAt(0);
	}

	static ArrayList<String> kaomojis(Context c, int parent) {
		KaoMojiDB db = new KaoMojiDB(c);
		db.open(c);
		ArrayList<String> list = new ArrayList<String>();
		for (KaoMojiDto dto : db.getKaoMojis("parent = " + parent)) {
			list.add(dto.kaomoji + "@" + dto.sort);
		}
		db.close();
		return list;
	}

	static void longClick(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
	}

	@Test
	public void kaomojiInsertGoesToHistoryFirst() throws Exception {
		TextArea ta = openKaomoji();
		kmTab(ta, 1).performClick();
		kmList(ta).performItemClick(null, 2, 2);
		idle();
		assertEquals("(>_<)", edit(ta).getText().toString());
		click(ta, R.id.btn_input_kaomoji);
		kmTab(ta, 1).performClick();
		kmList(ta).performItemClick(null, 0, 0);
		idle();
		click(ta, R.id.btn_input_kaomoji);
		kmList(ta).performItemClick(null, 1, 1); // from the history
		idle();
		assertEquals("(>_<)(^_^)(>_<)", edit(ta).getText().toString());
		assertEquals("[(>_<)@1, (^_^)@2]", kaomojis(ta, 1).toString());
	}

	@Test
	public void kaomojiHistoryKeepsAtMostFifty() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		KaoMojiDB db = new KaoMojiDB(c);
		db.open(c);
		for (int i = 50; i >= 1; i--) {
			db.sqlSortKaoMoji(1);
			db.insertKaoMoji("k" + i, 1);
		}
		db.close();
		TextArea ta = openKaomoji();
		kmTab(ta, 1).performClick();
		kmList(ta).performItemClick(null, 0, 0);
		idle();
		ArrayList<String> history = kaomojis(ta, 1);
		assertEquals(50, history.size());
		assertEquals("(^_^)@1", history.get(0));
		assertEquals("k49@50", history.get(49));
	}

	@Test
	public void kaomojiAddEditSortDelete() throws Exception {
		TextArea ta = openKaomoji();
		kmTab(ta, 1).performClick();
		// footer: add at the top
		kmList(ta).performItemClick(null, 5, 5);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.km_edit_title)).setText("(*_*)");
		ok(d);
		// edit the second one
		longClick(kmList(ta), 1);
		shadowOf(dialog()).clickOnItem(0);
		idle();
		d = dialog();
		((EditText) d.findViewById(R.id.km_edit_title)).setText("(^-^)");
		ok(d);
		// sort: the first goes down one
		longClick(kmList(ta), 0);
		shadowOf(dialog()).clickOnItem(2);
		idle();
		ListView list = kmList(ta);
		list.getAdapter().getView(0, null, list).findViewById(R.id.itm_km_down).performClick();
		idle();
		click(ta, R.id.btn_km_move_sort_finish);
		// delete the last one
		longClick(kmList(ta), 5);
		shadowOf(dialog()).clickOnItem(1);
		idle();
		ok(dialog());
		assertEquals("[(^-^)@1, (*_*)@2, (^o^)/@3, (>_<)@4, (T_T)@5]", kaomojis(ta, 2).toString());
	}

	@Test
	public void kaomojiMoveNeedsAnotherFolder() throws Exception {
		TextArea ta = openKaomoji();
		kmTab(ta, 1).performClick();
		longClick(kmList(ta), 0);
		// only the history and this folder: no move
		assertEquals(4, shadowOf(dialog()).getItems().length);
	}

	@Test
	public void kaomojiFoldersAndMoving() throws Exception {
		TextArea ta = openKaomoji();
		// new folder, and move two kaomoji into it
		shadowOf(ta).clickMenuItem(0); // フォルダ追加
		ok(dialog());
		ok(dialog()); // はい: move some
		int folder = TextArea.getKaoMojiList(0, 2).id;
		ListView move = (ListView) ta.findViewById(R.id.list_move_kaomoji);
		for (int i : new int[] { 1, 3 }) {
			View row = move.getAdapter().getView(i, null, move);
			move.performItemClick(row, i, i);
		}
		click(ta, R.id.btn_mv_new_km_move);
		ok(dialog());
		assertEquals("[(^o^)/@1, (T_T)@2]", kaomojis(ta, folder).toString());
		assertEquals("[(^_^)@1, (>_<)@2, m(_ _)m@3]", kaomojis(ta, 2).toString());

		// move one more with the item menu: it goes first there
		kmTab(ta, 1).performClick();
		longClick(kmList(ta), 1);
		assertEquals(5, shadowOf(dialog()).getItems().length);
		shadowOf(dialog()).clickOnItem(3);
		idle();
		ok(dialog());
		assertEquals("[(>_<)@1, (^o^)/@2, (T_T)@3]", kaomojis(ta, folder).toString());

		// rename the new folder
		kmTab(ta, 2).performLongClick();
		shadowOf(dialog()).clickOnItem(0);
		idle();
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.km_edit_title)).setText("好き");
		ok(d);
		assertEquals("好き", kmTab(ta, 2).getText().toString());

		// delete the first folder, its kaomoji go to the other one
		kmTab(ta, 1).performLongClick();
		shadowOf(dialog()).clickOnItem(1);
		idle();
		ok(dialog());
		assertEquals(3, ((LinearLayout) ta.findViewById(R.id.layout_km_tabs_w)).getChildCount());
		assertEquals(5, kaomojis(ta, folder).size());
		assertEquals(0, kaomojis(ta, 2).size());
	}

	// ---- tags ----

	@Test
	public void tagsGoInAtTheCursor() throws Exception {
		TextArea ta = startTextArea("", 0);
		int[] buttons = { R.id.btn_tag_fontcolor3, R.id.btn_tag_fontsize5, R.id.btn_tag_div_center,
				R.id.btn_tag_hr4, R.id.btn_tag_marquee_alternate, R.id.btn_tag_blink };
		for (int id : buttons) {
			click(ta, R.id.btn_input_tag);
			click(ta, id);
		}
		click(ta, R.id.btn_input_tag);
		click(ta, R.id.btn_tag_br);
		assertEquals("<font color=\"#FF0000\"><font size=\"5\"><div align=\"center\"><HR color=\"#0000FF\">"
				+ "<marquee behavior=\"alternate\"><blink><br></blink></marquee></div></font></font>",
				edit(ta).getText().toString());
	}

	@Test
	public void linksFromAddressBookmarksAndHistory() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		jp.selvania.co.db.HistoryDB.open(c);
		jp.selvania.co.db.HistoryDB.insert("Shop", "http://shop.example/", new byte[] { 0 });
		jp.selvania.co.db.HistoryDB.close();
		TextArea ta = startTextArea("", 0);

		// typed address
		click(ta, R.id.btn_input_tag);
		click(ta, R.id.btn_tag_link_url);
		dialog().findViewById(R.id.btn_link_input).performClick();
		idle();
		AlertDialog d = dialog();
		((EditText) shadowOf(d).getView()).setText("http://a.example/");
		ok(d);
		assertEquals("<a href=\"http://a.example/\"></a>", edit(ta).getText().toString());
		edit(ta).setSelection(edit(ta).length());

		// bookmark, then history: TextAreaLink, the choice goes in when TextArea comes back
		int[] choices = { R.id.btn_link_bookmark, R.id.btn_link_record };
		for (int choice : choices) {
			edit(ta).setSelection(edit(ta).length());
			click(ta, R.id.btn_input_tag);
			click(ta, R.id.btn_tag_link_url);
			dialog().findViewById(choice).performClick();
			idle();
			ShadowActivity.IntentForResult started = shadowOf(ta).getNextStartedActivityForResult();
			ctl.pause().stop();
			TextAreaLink link = Robolectric.buildActivity(TextAreaLink.class, started.intent).setup().get();
			ListView list = (ListView) link.findViewById(choice == R.id.btn_link_bookmark
					? R.id.first_tab_list : R.id.list_link_record);
			list.performItemClick(null, 0, 0);
			assertTrue(link.isFinishing());
			ctl.restart().start();
			shadowOf(ta).receiveResult(started.intent, Activity.RESULT_OK, null);
			ctl.resume();
			idle();
		}
		assertEquals("<a href=\"http://a.example/\"></a>"
				+ "<a href=\"http://browser.example/\">Fentario browser(ネーター)</a>"
				+ "<a href=\"http://shop.example/\">Shop</a>", edit(ta).getText().toString());
	}

	// ---- memo pad ----

	@Test
	public void memoPadAddEditDeleteAndCopy() throws Exception {
		TextArea ta = startTextArea("", 0);
		click(ta, R.id.btn_input_memo);
		ShadowActivity.IntentForResult started = shadowOf(ta).getNextStartedActivityForResult();
		assertEquals(NotePad.class.getName(), started.intent.getComponent().getClassName());
		NotePad pad = Robolectric.buildActivity(NotePad.class, started.intent).setup().get();

		for (String memo : new String[] { "pass: 1234", "mail@example.com" }) {
			click(pad, R.id.btn_note_add);
			writeMemo(pad, memo);
		}
		assertEquals("pass: 1234\n", read(pad, "memo0.txt"));
		assertEquals("mail@example.com\n", read(pad, "memo1.txt"));

		click(pad, R.id.btn_note_edit);
		memoRow(pad, 0).performClick();
		idle();
		writeMemo(pad, "pass: 9999");
		assertEquals("pass: 9999\n", read(pad, "memo0.txt"));
		// 改行だけにしたメモは保存せず、後のメモも一覧に残る
		click(pad, R.id.btn_note_edit);
		memoRow(pad, 0).performClick();
		idle();
		writeMemo(pad, "\n");
		ok(dialog());
		assertEquals("pass: 9999\n", read(pad, "memo0.txt"));
		assertEquals(2, ((LinearLayout) pad.findViewById(R.id.note_pad_data)).getChildCount());

		click(pad, R.id.btn_note_delete);
		memoRow(pad, 0).performClick();
		idle();
		ok(dialog());
		assertEquals("mail@example.com\n", read(pad, "memo0.txt"));
		assertFalse(new File(pad.getFilesDir(), "memo1.txt").exists());

		memoRow(pad, 0).performClick();
		ClipboardManager cm = (ClipboardManager) pad.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("mail@example.com", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(pad.isFinishing());
	}

	static View memoRow(Activity pad, int i) {
		LinearLayout data = (LinearLayout) pad.findViewById(R.id.note_pad_data);
		return ((LinearLayout) data.getChildAt(i)).findViewById(R.id.notePadItemText);
	}

	static void writeMemo(Activity pad, String memo) {
		TextAreaDialog tad = (TextAreaDialog) pad.getFragmentManager().findFragmentByTag("TEXTAREA_NOTEPAD");
		((EditText) tad.getView().findViewById(R.id.edit_text)).setText(memo);
		tad.getView().findViewById(R.id.fl_input_finish).performClick();
		idle();
	}
}
