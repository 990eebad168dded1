/*
 * Tests the page tools reached from the sub-menu list gm1: screen memos, saving a page's images,
 * downloads and QR codes. Pages come from a JDK HttpServer on a free localhost port. Its handler
 * answers only paths put in the pages map, with their content type and body, and HEAD requests get
 * headers only. Before each test the card folder is emptied, the domain database is rebuilt with
 * no registered domains, and a fresh MediaStoreProvider is registered so saved files can be
 * checked in its rows. runStartedDownloads takes each started DownloadIntentService intent and
 * calls onHandleIntent itself.
 */
package jp.selvania.co.natar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.MediaStoreProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * Page tools from the sub-menu: screen memos, saving images, downloads, QR codes.
 * Pages and images come from a server that this test runs on localhost.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageToolsTest {
	private static HttpServer server;
	/**
	 * Scheme, host and the port the server was given; it is prefixed to every page path.
	 */
	private static String base;
	/** path → {content type (null: none), body} */
	private static final Map<String, Object[]> pages = new HashMap<String, Object[]>();
	/**
	 * Encoded once for the class. Saved files are compared with these byte for byte.
	 */
	private static byte[] png;
	private static byte[] gif;
	/**
	 * A new provider for each test, so its media rows start empty.
	 */
	private MediaStoreProvider media;

	@BeforeClass
	public static void startServer() throws Exception {
		png = image("png", 0x3366CC);
		gif = image("gif", 0xCC3333);
		// Port 0 lets the system choose a free port. base is built from the real port once the
		// server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			Object[] page = pages.get(ex.getRequestURI().getPath());
			// Paths not in the map get 404 and no body.
			if (page == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				// A null type sends no Content-Type header, which /raw/pic relies on.
				if (page[0] != null) ex.getResponseHeaders().set("Content-Type", (String) page[0]);
				byte[] body = (byte[]) page[1];
				boolean head = ex.getRequestMethod().equals("HEAD");
				// A length of -1 means no body. HEAD uses it, so only the headers, including the
				// type, are sent.
				ex.sendResponseHeaders(200, head ? -1 : body.length);
				if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
			}
			ex.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
		// The memo page has one image and a title with a dollar sign, which must be copied
		// literally into the saved index.
		pages.put("/memo/page.html", new Object[] { "text/html", ("<html><body><img src=\"" + base
				+ "/memo/pic.png\"><a title=\"US$5\" href=\"next.html\">next</a></body></html>").getBytes(StandardCharsets.UTF_8) });
		pages.put("/memo/pic.png", new Object[] { "image/png", png });
		// Four images whose names and types disagree (c.jpg is served as PNG, and d has no
		// extension), plus a script that is not an image.
		pages.put("/img/page.html", new Object[] { "text/html", ("<html><body><img src=\"a.png\"><img src=\"b.gif\">"
				+ "<img src='c.jpg'><img src=\"d\"><script src=\"../js/x.js\"></script></body></html>").getBytes(StandardCharsets.UTF_8) });
		pages.put("/img/a.png", new Object[] { "image/png", png });
		pages.put("/img/b.gif", new Object[] { "image/gif", gif });
		pages.put("/img/c.jpg", new Object[] { "image/png", png });
		pages.put("/img/d", new Object[] { "image/gif", gif });
		pages.put("/js/x.js", new Object[] { "text/javascript", "var x;".getBytes(StandardCharsets.UTF_8) });
		pages.put("/dl/photo", new Object[] { "image/png", png });
		pages.put("/raw/pic", new Object[] { null, png });
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.startedBefore();
		// The card folder is emptied and recreated so that files from one test cannot satisfy
		// another test's checks.
		deleteAll(new File(Global.SD_FILEPATH));
		new File(Global.SD_FILEPATH).mkdirs();
		// Each test starts with domain checking off. registeredSiteOffersOnlyGifs shows it
		// switched on when the sub-menu opens on a registered site.
		Login.domainCheck = false;
		// Called with no arguments, so the table exists but holds no domains.
		registeredDomains();
		media = new MediaStoreProvider();
		ShadowContentResolver.registerProviderInternal("media", media);
	}

	// 画面メモ: 保存、一覧、開く、名前変更、削除
	@Test
	public void screenMemoSavedListedOpenedDeleted() throws Exception {
		Login login = startLogin(base + "/memo/page.html");
		CustomWebView web = login.getCurrentWebView();
		pressSubMenu(login, 0);
		// Saving a memo first asks the page for its source by loading the JS_GET_HTML_SOURCE
		// address.
		assertEquals(Global.JS_GET_HTML_SOURCE, shadowOf(web).getLastLoadedUrl());

		// the page answers through the bridge
		String html = new String((byte[]) pages.get("/memo/page.html")[1], StandardCharsets.UTF_8);
		((JavaScriptInterface) shadowOf(web).getJavascriptInterface("natarDroid")).getHtml("UTF-8", html);
		// Saving finishes off the main thread, and the toast shows that it is done.
		TestSupport.waitFor(() -> "画面メモを保存しました".equals(ShadowToast.getTextOfLatestToast()));

		File dir = new File(Global.SD_FILEPATH + "/Natar_Browser/screen_memo");
		String line = new String(Files.readAllBytes(new File(dir, "data.txt").toPath()), StandardCharsets.UTF_8).trim();
		// A data.txt line holds fields separated by "/ or /". The first field is the index 1, and
		// the third is the folder name, which is appended to dir.
		String folder = line.split("/ or /")[2];
		assertTrue(line.startsWith("1/ or /"));
		String index = new String(Files.readAllBytes(new File(dir + folder, "index.html").toPath()), StandardCharsets.UTF_8);
		// Image addresses in the saved page are rewritten to local files numbered from nsc_data1.
		assertTrue(index, index.contains("<img src=\"nsc_data1\">"));
		assertTrue(index, index.contains("<a title=\"US$5\" href="));
		assertArrayEquals(png, Files.readAllBytes(new File(dir + folder, "nsc_data1").toPath()));
		// A thumbnail sits beside the folder, named after it with _thumb.png added.
		assertTrue(new File(dir + folder + "_thumb.png").exists());

		GridView grid = new GridView(login);
		// setScreenMemoGrid gives the grid an adapter built from the saved memos, so a bare
		// GridView is enough.
		login.setScreenMemoGrid(grid);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals("file://" + dir + folder + "/index.html", shadowOf(web).getLastLoadedUrl());

		// dlg_rm_smemo: a Japanese name is written to data.txt and read back
		longPress(grid, 0);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.findViewById(R.id.scut_ed_rename)).setText("日本語のメモ");
		dlg.findViewById(R.id.button_ok_scut_rename).performClick();
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("日本語のメモ", ((TextView) item.findViewById(R.id.screen_memo_title)).getText().toString());

		longPress(grid, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, grid.getAdapter().getCount());
		// Deleting removes the folder as well as the entry that ScreenMemo reads back.
		assertFalse(new File(dir + folder).exists());
		assertEquals(0, new ScreenMemo().getScreenMemoItem().size());
	}

	// 画像保存: 一覧から選んだ画像を選んだフォルダへ、正しい拡張子で
	@Test
	public void chosenImagesSavedIntoChosenFolder() throws Exception {
		Login login = startLogin(base + "/img/page.html");
		pressSubMenu(login, 1);
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(ImageTable.class.getName(), started.intent.getComponent().getClassName());
		// The page address is left in JsDto.url for ImageTable to use.
		assertEquals(base + "/img/page.html", JsDto.url);

		ActivityController<ImageTable> ctl = Robolectric.buildActivity(ImageTable.class, started.intent).setup();
		ImageTable table = ctl.get();
		GridView grid = (GridView) table.findViewById(R.id.img_table);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		// Four images, not five: the script is not offered.
		assertEquals(4, grid.getAdapter().getCount());
		// the GIF tile shows its picture in the middle
		View tile = grid.getAdapter().getView(1, null, grid);
		tile.layout(0, 0, 80, 80);
		Bitmap shot = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		tile.draw(new Canvas(shot));
		// The centre pixel of the drawn tile has the GIF's colour, which shows the GIF was decoded
		// and drawn.
		assertEquals(0xFFCC3333, shot.getPixel(40, 40));

		// choose the folder "pics" in SDList
		File pics = new File(Global.SD_FILEPATH + "/download/pics");
		pics.mkdirs();
		table.findViewById(R.id.btn_image_path).performClick();
		SDList sd = Robolectric.buildActivity(SDList.class, shadowOf(table).getNextStartedActivity()).setup().get();
		ListView files = (ListView) sd.findViewById(R.id.list_sd_file);
		for (int i = 0; i < files.getCount(); i++) {
			// Each row is a map whose name entry holds the file name, and folders end with a
			// slash.
			if ("pics/".equals(((Map<?, ?>) files.getItemAtPosition(i)).get("name"))) files.performItemClick(null, i, i);
		}
		sd.findViewById(R.id.btn_sd_select).performClick();
		assertTrue(sd.isFinishing());
		// Running the table through restart lets it pick up the folder chosen in SDList, which the
		// path text then shows.
		ctl.pause().stop().restart().start().resume();
		assertEquals(pics.getPath(), ((TextView) table.findViewById(R.id.txt_image_path)).getText().toString());

		click(grid, 0);
		click(grid, 2);
		table.findViewById(R.id.btn_image_save).performClick();
		// The result carries the number of images queued for saving: two.
		assertEquals(2, shadowOf(table).getResultIntent().getIntExtra(ImageTable.EXTRA_SAVE_NUM, 0));
		runStartedDownloads();
		// c.jpg is saved as c.png because it is served as image/png; the extension follows the
		// served type, not the name.
		assertArrayEquals(new String[] { "a.png", "c.png" }, sorted(pics.list()));
		assertArrayEquals(png, Files.readAllBytes(new File(pics, "c.png").toPath()));
	}

	// ページからのダウンロード: 種類が与える名前と拡張子で保存
	@Test
	public void pageDownloadSavedWithTypeExtension() throws Exception {
		Login login = startLogin(base + "/dl/");
		shadowOf(login.getCurrentWebView()).getDownloadListener()
				.onDownloadStart(base + "/dl/photo", "Android", null, "image/png", png.length);
		runStartedDownloads();
		// The name comes from the last path part and the extension from image/png, so photo
		// becomes photo.png.
		File saved = new File(Global.SD_FILEPATH + "/download/photo.png");
		assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
		List<Notification> ns = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals("photo.png", ns.get(0).tickerText.toString());
		// The saved file is also added to the media store, and its first row points to it.
		assertEquals(saved.getPath(), media.rows.get(0).getAsString("_data"));

		// 番号付きの名前が既にあれば、上書きせず次の番号で保存
		File copy = new File(Global.SD_FILEPATH + "/download/photo-2.png");
		Files.write(copy.toPath(), gif);
		shadowOf(login.getCurrentWebView()).getDownloadListener()
				.onDownloadStart(base + "/dl/photo", "Android", null, "image/png", png.length);
		runStartedDownloads();
		// photo-2.png still holds the GIF. With photo.png and photo-2.png both taken, the new file
		// becomes photo-3.png.
		assertArrayEquals(gif, Files.readAllBytes(copy.toPath()));
		assertArrayEquals(png, Files.readAllBytes(new File(Global.SD_FILEPATH + "/download/photo-3.png").toPath()));
	}

	// QRコード作成: 表示された画像がページのアドレスに戻る
	@Test
	public void qrCodeOfCurrentPage() throws Exception {
		String url = base + "/qr/page.html?a=1";
		Login login = startLogin(url);
		pressSubMenu(login, 2);
		Intent intent = shadowOf(login).getNextStartedActivity();
		MakeQRCode qr = Robolectric.buildActivity(MakeQRCode.class, intent).setup().get();
		ImageView iv = (ImageView) qr.findViewById(R.id.imageview_qrcode);
		Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// Decoding the shown bitmap with InputQRCode gives back the exact address, query string
		// included.
		assertEquals(url, new InputQRCode(bm).getUrl());
		assertEquals(url, ((TextView) qr.findViewById(R.id.url_qrcode)).getText().toString());
	}

	// QRコード読取: 読めたアドレスを開く、コードの無い画像では何も開かず知らせる
	@Test
	public void qrCodeReadFromFileOpensAddress() throws Exception {
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		String url = "http://localhost/from-qr/";
		// A 200x200 matrix: set modules become black pixels and all others white.
		BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage code = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) code.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
		ImageIO.write(code, "png", new File(downloads, "code.png"));
		// A plain white JPEG holds no code.
		Files.write(new File(downloads, "blank.jpg").toPath(), image("jpg", 0xFFFFFF));

		Login login = startLogin(base + "/start.html");
		CustomWebView web = login.getCurrentWebView();
		assertEquals(url, readQr(login, "code.png"));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// Reading fails, so nothing new loads and the last loaded address is still the one from
		// code.png.
		assertEquals(url, readQr(login, "blank.jpg"));
		assertEquals("QRコードを読み取れませんでした", ShadowToast.getTextOfLatestToast());
	}

	// QRFileDialog: only the back key closes it, other keys do not
	@Test
	public void qrFileDialogClosesOnlyOnBack() {
		Login login = startLogin(base + "/start.html");
		pressSubMenu(login, 3);
		QRFileDialog dlg = Robolectric.buildActivity(QRFileDialog.class,
				shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		dlg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		dlg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Neither another key nor a back-key release closes the dialog; only a back-key press
		// does.
		assertFalse(dlg.isFinishing());
		dlg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dlg.isFinishing());
	}

	// On a registered (login) site only GIFs are offered, an address without extension by its type
	@Test
	public void registeredSiteOffersOnlyGifs() throws Exception {
		// Registering localhost makes the served pages count as a registered site.
		registeredDomains("localhost");
		Login login = startLogin(base + "/img/page.html");
		pressSubMenu(login, 1);
		assertTrue(Login.domainCheck);
		ImageTable table = Robolectric.buildActivity(ImageTable.class,
				shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		GridView grid = (GridView) table.findViewById(R.id.img_table);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		// Only the two GIFs are offered: b.gif by its name, and d, which has no extension, by its
		// image/gif type.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("このサイトでは一部画像が保存できないようになっております。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// A file whose address and answer give no extension gets the one that its first bytes tell,
	// and the notification names the renamed file
	@Test
	public void downloadWithoutTypeNamedByContent() throws Exception {
		// Starts the service directly, without Login. SaveFileName has no extension, and the
		// server sends no content type.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadIntentService.class);
		intent.putExtra("DownloadURL", base + "/raw/pic");
		intent.putExtra("SaveFilePath", Global.SD_FILEPATH);
		intent.putExtra("SaveFileName", "pic");
		intent.putExtra("DownloadMimeType", "image/png");
		Robolectric.buildIntentService(DownloadIntentService.class, intent).create().get().onHandleIntent(intent);
		assertArrayEquals(png, Files.readAllBytes(new File(Global.SD_FILEPATH, "pic.png").toPath()));
		// The file is written as pic and then renamed, so no copy without an extension is left.
		assertFalse(new File(Global.SD_FILEPATH, "pic").exists());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("pic.png", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
	}

	// ---------------------------------------------------------------------

	/** The domain database as its asset brings it, with these registered domains. */
	private static void registeredDomains(String... domains) {
		// The file is deleted and rebuilt each time so that domains from an earlier test do not
		// remain.
		File path = RuntimeEnvironment.getApplication().getDatabasePath("mywebview_domain");
		path.getParentFile().mkdirs();
		path.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.execSQL("CREATE TABLE t_domains (_id INTEGER PRIMARY KEY, type INTEGER, domain TEXT)");
		// Each domain becomes one row of type 0.
		for (String d : domains) db.execSQL("INSERT INTO t_domains (type, domain) VALUES (0, ?)", new Object[] { d });
		db.close();
	}

	private static Login startLogin(String url) {
		// Login starts with no address and is then sent to url through loadAddress.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.loadAddress(url);
		return login;
	}

	private static void pressSubMenu(Login login, int row) {
		((ListView) login.findViewById(R.id.gm1)).performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(GridView grid, int pos) {
		// Unlike pressSubMenu, this passes the cell view the adapter has drawn to the click.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
	}

	private static void longPress(GridView grid, int pos) {
		AdapterView.OnItemLongClickListener l = grid.getOnItemLongClickListener();
		// Calls the long-click listener directly, with a null view, in place of a real long press.
		l.onItemLongClick(grid, null, pos, pos);
	}

	/** Starts QRFileDialog from the sub-menu, taps the file and hands its result back to Login. */
	private static String readQr(Login login, String name) {
		pressSubMenu(login, 3);
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		QRFileDialog dlg = Robolectric.buildActivity(QRFileDialog.class, started.intent).setup().get();
		ListView lv = (ListView) dlg.findViewById(R.id.lv_qr_chooser);
		for (int i = 0; i < lv.getCount(); i++) {
			TextView tv = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_fdname);
			// Finds the row by its shown file name and taps it. Rows without tv_fdname are
			// skipped.
			if (tv != null && name.equals(tv.getText().toString())) lv.performItemClick(null, i, i);
		}
		assertTrue(dlg.isFinishing());
		// The dialog's result code goes back to Login with no data intent. The last loaded address
		// shows what Login opened.
		shadowOf(login).receiveResult(started.intent, shadowOf(dlg).getResultCode(), null);
		return shadowOf(login.getCurrentWebView()).getLastLoadedUrl();
	}

	/** Runs the DownloadIntentService starts that are waiting, as the service would. */
	private static void runStartedDownloads() {
		Intent intent;
		// Keeps going until no started service is left, running each one in the order it was
		// started.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildIntentService(DownloadIntentService.class, intent).create().get().onHandleIntent(intent);
		}
	}

	private static byte[] image(String format, int rgb) throws Exception {
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		// A 40x30 image in one colour. The format name chooses the ImageIO encoder.
		for (int y = 0; y < 30; y++) for (int x = 0; x < 40; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	private static String[] sorted(String[] a) {
		// Sorts in place and returns the same array, so the comparison does not depend on the
		// order files are listed in.
		java.util.Arrays.sort(a);
		return a;
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		// Children are deleted first, because a folder must be empty before it can be deleted.
		// listFiles returns null for a plain file or a missing path.
		if (children != null) for (File c : children) deleteAll(c);
		f.delete();
	}
}
