/*
 * Drives the backup and restore tasks against a local stub server, and queries the export provider
 * and the bookmark and speed-dial provider directly, checking the converted data, dialogs and
 * files. One static server is started lazily in setUp and stopped once after the class. setUp also
 * seeds an extra folder, a speed-dial file with one malformed line and two memo files before each
 * test. Dialogs are awaited by polling the latest AlertDialog, so each step must wait for the
 * dialog it expects before clicking.
 */
package jp.fentario.hd.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.db.DatabaseHelper;
import jp.selvania.co.natar.Config;
import jp.selvania.co.natar.Global;
import jp.selvania.co.natar.Login;
import jp.selvania.co.natar.R;
import jp.selvania.co.natar.TestSupport;
import jp.selvania.co.natar.util.Fentario2Import;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.BackupApiServer;

/** Export to the sister app's format (BackUpDataTask, its server, the two providers). */
@RunWith(ApacheHttpTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BackUpTest {

	/**
	 * This account name is accepted by the stub server. An account name with no domain part gets
	 * an error reply, which serverErrorShowsItsMessage relies on.
	 */
	private static final String ACCOUNT = "taro@example.com";
	/**
	 * The field is static because JUnit creates a new instance for each test. It is null until the
	 * first setUp runs.
	 */
	private static BackupApiServer server;
	private Context app;
	private ContentResolver cr;

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Before
	public void setUp() throws Exception {
		// サーバーは Conscrypt を外した後(JDK の TLS だけの時)に立てる
		if (server == null) {
			// Only the first test creates the server. Later tests reuse it along with its stored
			// backups and passes, so each test that uploads uses its own account to keep
			// passes(account) at one entry.
			server = new BackupApiServer();
			server.start();
		}
		// Each test gets a fresh application, database and private files from Robolectric.
		app = RuntimeEnvironment.getApplication();
		cr = app.getContentResolver();
		// 元アプリのブックマーク: 初期の Main フォルダに加えてフォルダ Work とその中身
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// These two rows show up as Work and Mail after the three initial titles in the exported
		// t_bookmarks, as settingsRow32ExportsAllAndShowsPin expects.
		db.execSQL("INSERT INTO t_bookmarks (type, parent, title, url, sort) VALUES (1, 0, 'Work', '0', 1)");
		db.execSQL("INSERT INTO t_bookmarks (type, parent, title, url, sort) VALUES (0, 3, 'Mail', 'http://mail.example/', 0)");
		db.close();
		// Each line is index, name and address joined by "/ or /". The line whose index is x is
		// the malformed one that fentario2ImportConvertsToSisterFormat expects to be dropped.
		write("sd_data.txt", "1/ or /Yahoo/ or /http://yahoo.example/\nx/ or /Bad/ or /http://bad.example/\n2/ or /News/ or /http://news.example/\n");
		// memo0 and memo3 become the two entries of memo_text. The newline in memo0 must survive
		// the export as an escaped \n.
		write("memo0.txt", "買い物\n牛乳");
		write("memo3.txt", "電話する");
	}

	/** 設定の32行目: 変換したブックマーク・スピードダイヤル・顔文字とメモを送り、アカウントと暗証番号を出す */
	@Test
	public void settingsRow32ExportsAllAndShowsPin() throws Exception {
		// The settings row needs a com.google account on the shadow AccountManager before it can
		// start.
		shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
		pressRow32();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog is recognised by its custom view, which holds the message id.
		// Pressing positive then starts the upload.
		assertTrue(shadowOf(confirm).getView().findViewById(R.id.network_backup_confirm_message) != null);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Passing confirm makes the wait skip the dialog that was just clicked.
		AlertDialog done = waitDialog(confirm);

		List<String> passes = server.passes(ACCOUNT);
		// Exactly one pass for this account shows that one upload took place. The done message
		// must name both the account and that pass.
		assertEquals(1, passes.size());
		String message = shadowOf(done).getMessage().toString();
		assertTrue(message, message.contains(ACCOUNT) && message.contains(passes.get(0)));

		// server.backup returns the JSON stored under the account and pass.
		JSONObject kept = new JSONObject(server.backup(ACCOUNT, passes.get(0)));
		assertEquals(ACCOUNT, kept.getString("account"));
		assertEquals("[Main, FentarioHD, Fentario browser(ネーター), Work, Mail]", titles(kept.getJSONArray("t_bookmarks"), "title").toString());
		// containsAll is used rather than equality because the list also holds entries beyond the
		// seeded file, such as QRコード.
		assertTrue(titles(kept.getJSONArray("speeddial"), "name").containsAll(java.util.Arrays.asList("Yahoo", "News", "QRコード")));
		JSONObject memo = kept.getJSONObject("memo_text");
		assertEquals(2, memo.length());
		// In JSON text the newline appears as backslash-n, hence the doubled backslash.
		assertTrue(memo.toString().contains("買い物\\n牛乳") && memo.toString().contains("電話する"));
		// The kaomoji database travels as the base64 of the whole file. openDb writes it back to a
		// temporary file so that it can be queried.
		SQLiteDatabase kao = openDb(kept.getString("mywebview_kaomojidb"));
		Cursor c = kao.rawQuery("SELECT type FROM t_kaomojis WHERE kaomoji = '(^_^)'", null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		c.close();
		kao.close();
		// Only the deco database's presence is checked, not its content.
		assertTrue(kept.getString("mywebview_decodb").length() > 0);
	}

	/** サーバーのエラー応答はそのメッセージのエラーダイアログになる */
	@Test
	public void serverErrorShowsItsMessage() throws Exception {
		Activity a = activity();
		// An account name with no domain part makes the server answer with an error message. The
		// dialog must show that text under the server-error title. waitDialog(null) accepts any
		// showing dialog that is not a progress dialog.
		BackUpDataTask.backUpTask(a, new Account("taro", "com.google"));
		AlertDialog d = waitDialog(null);
		assertEquals("アカウントが正しくありません", shadowOf(d).getMessage().toString());
		assertEquals(a.getString(R.string.rn_server_error_dialog_title), shadowOf(d).getTitle().toString());
	}

	/** サーバーがなければ通信エラー */
	@Test
	public void noServerShowsNetworkError() throws Exception {
		// Stopping the server makes the connection fail. finally restarts it because the same
		// static server serves the rest of the class.
		server.stop();
		try {
			Activity a = activity();
			BackUpDataTask.backUpTask(a, new Account(ACCOUNT, "com.google"));
			AlertDialog d = waitDialog(null);
			assertEquals(a.getString(R.string.rn_network_error_dialog_message), shadowOf(d).getMessage().toString());
		} finally {
			server.start();
		}
	}

	/** 同じアカウントと暗証番号の復元でブックマーク・スピードダイヤル・デコ・顔文字DBが戻る */
	@Test
	public void restoreBringsTheBackupBack() throws Exception {
		// A separate account keeps passes(account).get(0) pointing at this test's upload.
		String account = "hanako@example.com";
		Activity a = activity();
		BackUpDataTask.backUpTask(a, new Account(account, "com.google"));
		waitDialog(null);
		String pin = server.passes(account).get(0);
		JSONObject kept = new JSONObject(server.backup(account, pin));
		// Local bookmarks and speed dials are cleared and the deco file is deleted, so only a
		// working restore can make the checks below pass.
		cr.delete(FentarioContentProvider.BOOKMARK_CONTENT_URI, null, null);
		cr.delete(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, null, null);
		app.getDatabasePath("mywebview_decodb").delete();

		// The restore type leads to the password dialog, which receives the pin that was just
		// issued.
		BackUpDataTask.accountCheckTask(a, new Account(account, "com.google"), BackUpDataTask.TYPE_RESTORE);
		AlertDialog pass = waitDialog(null);
		((EditText) shadowOf(pass).getView().findViewById(R.id.restore_password)).setText(pin);
		pass.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The restore is taken as finished once the latest dialog has closed.
		TestSupport.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// The row counts must match the backed-up arrays, and both database files must match the
		// decoded base64 byte for byte.
		assertEquals(kept.getJSONArray("t_bookmarks").length(), count(FentarioContentProvider.BOOKMARK_CONTENT_URI));
		assertEquals(kept.getJSONArray("speeddial").length(), count(FentarioContentProvider.SPEEDDIAL_CONTENT_URI));
		assertArrayEquals(Base64.decode(kept.getString("mywebview_decodb"), Base64.DEFAULT), Files.readAllBytes(app.getDatabasePath("mywebview_decodb").toPath()));
		assertArrayEquals(Base64.decode(kept.getString("mywebview_kaomojidb"), Base64.DEFAULT), Files.readAllBytes(app.getDatabasePath("mywebview_kaomojidb").toPath()));
	}

	/** Export はテーブルとファイルを返す */
	@Test
	public void exportAnswersQueriesAndFiles() throws Exception {
		// The expected counts pair by index with the tables. Each query must return a cursor even
		// for an empty table, or getCount throws.
		String[] tables = { "bookmarks", "boot_pw", "history", "search_word", "search_url", "decoemoji", "decoimg", "kaomojis" };
		int[] rows = { 4, 1, 0, 0, 0, 0, 0, 7 };
		for (int i = 0; i < tables.length; i++) {
			Cursor c = cr.query(Uri.parse("content://jp.selvania.co.natarexport/" + tables[i]), null, null, null, null);
			assertEquals(tables[i], rows[i], c.getCount());
			c.close();
		}
		// A screen memo is a folder holding page files. data.txt in the parent lists the folder
		// names.
		File sc = new File(Global.SD_FILEPATH + "/Natar_Browser/screen_memo/20130101");
		sc.mkdirs();
		Files.write(new File(sc, "page.png").toPath(), new byte[] { 1, 2 });
		Files.write(new File(sc.getParentFile(), "data.txt").toPath(), "20130101".getBytes());
		File dial = new File(Global.SD_FILEPATH + "/Natar_Browser/speed_dial");
		dial.mkdirs();
		Files.write(new File(dial, "1.png").toPath(), new byte[] { 9 });
		// The selection argument carries the folder path, and the first column of each row is a
		// file name.
		Cursor c = cr.query(Uri.parse("content://jp.selvania.co.natarexport/scmemo"), null, "/20130101", null, null);
		assertTrue(c.moveToFirst());
		assertEquals("page.png", c.getString(0));
		c.close();

		// These paths under the export authority serve the memo files, the speed-dial data,
		// thumbnails by index and screen memo files.
		assertEquals("買い物\n牛乳", read("notepad/memo0.txt"));
		assertTrue(read("sdial/").startsWith("1/ or /Yahoo"));
		// sdial/thumb/1 serves 1.png, whose single byte 9 reads back as a tab character.
		assertEquals("\t", read("sdial/thumb/1"));
		assertEquals("20130101", read("scmemo"));
		// The two bytes 1 and 2 decode as two one-byte characters, giving length 2.
		assertEquals(2, read("scmemo/20130101/page.png").length());
	}

	/** FentarioContentProvider の追加・取得・更新・削除 */
	@Test
	public void fentarioProviderInsertsQueriesUpdatesDeletes() {
		ContentValues v = new ContentValues();
		v.put("type", 1);
		v.put("parent", 0);
		v.put("title", "Shop");
		v.put("url", "http://shop.example/");
		// The insert returns an item address. Update, query and delete on that address affect only
		// this row, so each one reports a count of 1.
		Uri uri = cr.insert(FentarioContentProvider.BOOKMARK_CONTENT_URI, v);
		v.clear();
		v.put("title", "Shop2");
		assertEquals(1, cr.update(uri, v, null, null));
		Cursor c = cr.query(uri, new String[] { "title" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Shop2", c.getString(0));
		c.close();
		assertEquals(1, cr.delete(uri, null, null));
		assertEquals(0, count(uri));

		v.clear();
		v.put("type", 1);
		// A speed-dial entry with parent -1 sits at the top level, which the query below selects.
		v.put("parent", -1);
		v.put("name", "Top");
		v.put("sort", 0);
		Uri dial = cr.insert(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, v);
		assertTrue(column(cr.query(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, new String[] { "name" }, "parent = -1", null, null)).contains("Top"));
		assertEquals(1, cr.delete(dial, null, null));
	}

	/** Fentario2Import だけで姉妹アプリの形式になる */
	@Test
	public void fentario2ImportConvertsToSisterFormat() {
		// The three imports run on the rows and files seeded by setUp and write the sister format
		// through the provider and KaoMojiDB.
		Fentario2Import.importBookMark(app);
		Fentario2Import.importKaomoji(app);
		Fentario2Import.importSpeedDial(app);

		// Rows with type 0 and parent 0 are the top-level folders in the converted format. Sorted
		// by sort, Main comes first of the two.
		Cursor c = cr.query(FentarioContentProvider.BOOKMARK_CONTENT_URI, new String[] { "_id", "title" }, "type = 0 AND parent = 0", null, "sort ASC");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("Main", c.getString(1));
		long main = c.getLong(0);
		c.close();
		// The two initial entries must end up as type 1 rows under Main, in their original order.
		c = cr.query(FentarioContentProvider.BOOKMARK_CONTENT_URI, new String[] { "title" }, "type = 1 AND parent = ?", new String[] { "" + main }, "sort ASC");
		assertEquals("[FentarioHD, Fentario browser(ネーター)]", column(c).toString());

		KaoMojiDB kao = new KaoMojiDB(app);
		kao.open(app);
		// Dictionaries sit at parent 0 with type 0, and entries at parent 2 with type 1.
		ArrayList<KaoMojiDB.KaoMojiDto> dicts = kao.getKaoMojis("parent = 0");
		ArrayList<KaoMojiDB.KaoMojiDto> items = kao.getKaoMojis("parent = 2");
		kao.close();
		assertEquals(0, dicts.get(0).type);
		assertEquals("(^_^)", items.get(0).kaomoji);
		assertEquals(1, items.get(0).type);

		c = cr.query(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, new String[] { "name" }, "sort >= 0", null, "sort ASC");
		List<String> names = column(c);
		// The index order 1 then 2 must carry over into sort order, and the line with index x must
		// be skipped.
		assertTrue(names.toString(), names.indexOf("Yahoo") >= 0 && names.indexOf("Yahoo") < names.indexOf("News"));
		assertFalse(names.contains("Bad"));
	}

	/** 同じミリ秒に読んだメモも全部残る(10件のメモは10件のまま) */
	@Test
	public void everyMemoKeepsItsOwnKey() throws Exception {
		for (int i = 0; i < 10; i++) {
			write("memo" + i + ".txt", "memo " + i);
		}
		// make_backup_data builds the JSON directly, without the server. memo0 to memo9 overwrite
		// and extend the two memo files from setUp, so memo_text must hold ten keys.
		JSONObject memo = new JSONObject(BackUpDataTask.make_backup_data(app, ACCOUNT, "0000", 0)).getJSONObject("memo_text");
		assertEquals(10, memo.length());
	}

	/** 暗証番号違いの復元では手元のデータを消さない */
	@Test
	public void wrongPinLeavesLocalData() throws Exception {
		String account = "jiro@example.com";
		Activity a = activity();
		BackUpDataTask.backUpTask(a, new Account(account, "com.google"));
		waitDialog(null);
		// The wrong pin is made to differ from the issued one: an issued 0000 gives 0001, and
		// anything else gives 0000.
		String wrong = server.passes(account).get(0).equals("0000") ? "0001" : "0000";
		int before = count(FentarioContentProvider.BOOKMARK_CONTENT_URI);
		BackUpDataTask.restoreTask(a, new Account(account, "com.google"), wrong, BackUpDataTask.TYPE_RESTORE);
		TestSupport.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(before, count(FentarioContentProvider.BOOKMARK_CONTENT_URI));
	}

	/** 項目の欠けたバックアップの復元では手元のブックマークを消さない */
	@Test
	public void brokenBackupLeavesLocalBookmarks() throws Exception {
		String account = "shiro@example.com";
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// The NULL title gives the backup a bookmark with a missing field. A restore with the
		// correct pin must then leave the local rows untouched.
		db.execSQL("INSERT INTO t_bookmarks (type, parent, title, url, sort) VALUES (0, 3, NULL, 'http://untitled.example/', 1)");
		db.close();
		Activity a = activity();
		BackUpDataTask.backUpTask(a, new Account(account, "com.google"));
		waitDialog(null);
		int before = count(FentarioContentProvider.BOOKMARK_CONTENT_URI);
		BackUpDataTask.restoreTask(a, new Account(account, "com.google"), server.passes(account).get(0), BackUpDataTask.TYPE_RESTORE);
		TestSupport.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(before, count(FentarioContentProvider.BOOKMARK_CONTENT_URI));
	}

	/** 暗証番号を忘れた場合: 確認の後にサーバーがメールを送り、送信完了を出す */
	@Test
	public void forgottenPinIsMailed() throws Exception {
		String account = "saburo@example.com";
		Activity a = activity();
		BackUpDataTask.backUpTask(a, new Account(account, "com.google"));
		// The upload comes first so that the server has a pin to mail. Passing done makes the next
		// wait stop at the password dialog.
		AlertDialog done = waitDialog(null);
		BackUpDataTask.accountCheckTask(a, new Account(account, "com.google"), BackUpDataTask.TYPE_RESTORE);
		AlertDialog pass = waitDialog(done);
		shadowOf(pass).getView().findViewById(R.id.restore_password_forget).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog sent = waitDialog(confirm);
		assertEquals("メールを送信しました。", shadowOf(sent).getMessage().toString());
		// The stub records each mail as the account, a space and the pin, and the newest mail is
		// last.
		assertEquals(account + " " + server.passes(account).get(0), server.mails().get(server.mails().size() - 1));
	}

	/** Export は自分のフォルダの外のファイルを渡さない */
	@Test
	public void exportRefusesPathsOutside() {
		// The encoded ..%2F segments try to climb out of the served folders. Only
		// FileNotFoundException counts as a pass, and any stream that opens fails the test.
		for (String path : new String[] { "scmemo/..%2F..%2F..%2Fsecret/x", "sdial/thumb/..%2F..%2Fsecret" }) {
			try {
				cr.openInputStream(Uri.parse("content://jp.selvania.co.natarexport/" + path)).close();
				fail(path);
			} catch (FileNotFoundException expected) {
			} catch (Exception e) {
				fail(path + " " + e);
			}
		}
	}

	// ---- helpers

	private Activity activity() {
		// A plain activity taken through create, start and resume hosts the task dialogs.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** ブラウザのサブメニュー「設定」から設定画面を開き、32番の行(その他の5行目)を押す */
	private Config pressRow32() throws Exception {
		TestSupport.startedBefore();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Sub-menu item 5 starts Config. Its intent is taken from the shadow and used to build
		// that activity.
		login.onSubMenuItem(5);
		Config config = Robolectric.buildActivity(Config.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Group child 4 is the fifth group. Inside it the child index is twice the row index, so
		// the fifth row sits at child 8.
		LinearLayout groups = (LinearLayout) config.findViewById(R.id.list_config);
		((LinearLayout) groups.getChildAt(4).findViewById(R.id.list_config2)).getChildAt(4 * 2).performClick();
		return config;
	}

	private void write(String name, String text) throws Exception {
		// MODE_PRIVATE replaces an existing file, so writing memo0 again in a test overwrites the
		// content from setUp.
		FileOutputStream out = app.openFileOutput(name, Context.MODE_PRIVATE);
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	private String read(String path) throws Exception {
		// The path is appended to the export authority, so it must already be in the provider's
		// own encoded form.
		InputStream in = cr.openInputStream(Uri.parse("content://jp.selvania.co.natarexport/" + path));
		String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return s;
	}

	private int count(Uri uri) {
		// The query must return a cursor; the helper closes it after counting.
		Cursor c = cr.query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * The helper reads the first column of every remaining row and closes the cursor, so the
	 * caller must not use it again.
	 */
	private static List<String> column(Cursor c) {
		List<String> l = new ArrayList<String>();
		while (c.moveToNext()) {
			l.add(c.getString(0));
		}
		c.close();
		return l;
	}

	private static List<String> titles(JSONArray a, String key) throws Exception {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i).getString(key));
		}
		return l;
	}

	private SQLiteDatabase openDb(String base64) throws Exception {
		// SQLite opens files by path, so the decoded bytes are first written to a temporary file
		// and then opened read-only.
		File f = File.createTempFile("kao", ".db");
		Files.write(f.toPath(), Base64.decode(base64, Base64.DEFAULT));
		return SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	/** 進行中ダイアログの後に出た、before でないダイアログを待つ */
	private static AlertDialog waitDialog(AlertDialog before) throws Exception {
		// The poll passes only for a showing dialog that is neither before nor a ProgressDialog,
		// which skips both the spinner and the dialog already handled. The latest dialog is read
		// again once the wait ends.
		TestSupport.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != before && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
