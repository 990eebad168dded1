/*
 * Robolectric tests for the screen that builds home-screen shortcut icons, covering the path from
 * an entry point through icon editing to the install-shortcut broadcast. A local HTTP server,
 * started once per class, serves a solid blue icon PNG and a red ring frame PNG built in memory,
 * so image downloads get real bytes. Helpers start the icon screen with the extras the browser
 * passes, click buttons and drain the main looper, sample preview pixels by fraction, and read the
 * last broadcast. Tests that open a child screen peek its request, build the child from that
 * intent, then use returnResult to consume the request and hand the child's result code and intent
 * back to the caller.
 */
package jp.selvania.co.natar.scut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jp.selvania.co.natar.Config;
import jp.selvania.co.natar.CustomWebView;
import jp.selvania.co.natar.JavaScriptInterface;
import jp.selvania.co.natar.Login;
import jp.selvania.co.natar.MyGoogleSearch;
import jp.selvania.co.natar.R;
import jp.selvania.co.natar.TestSupport;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home-screen shortcut icons: SyamagakiIcon with WebView01 (templates) and RetouchMain (stamps).
 * The icon and frame images are served by this test on http://localhost:<port>/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutTest {
	/**
	 * Colour of every pixel of the served icon image; a preview sample equal to it means the icon
	 * shows through at that point.
	 */
	private static final int BLUE = 0xFF3366CC;	// icon.png
	/**
	 * Colour of the frame image's border; its centre is fully transparent.
	 */
	private static final int RED = 0xFFFF0000;	// frame.png の枠
	/**
	 * Colour expected at the preview centre once the first gallery stamp has been moved there and
	 * saved.
	 */
	private static final int CHU1 = 0xFFE6194B;	// スタンプ chu1
	/**
	 * Shared by all tests: started in startServer and stopped in stopServer.
	 */
	private static HttpServer server;
	/**
	 * Ends with a slash so tests can append a file name such as icon.png directly.
	 */
	private static String base;
	/**
	 * Kept static because tests also pass these bytes straight in as the fav extra.
	 */
	private static byte[] iconPng;

	@BeforeClass
	public static void startServer() throws Exception {
		iconPng = png(64, false, BLUE);
		byte[] framePng = png(64, true, RED);
		// Port 0 lets the system choose a free port, which is read back below to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// Only these two paths have a body; anything else, such as none.png, gets a 404.
			byte[] body = path.equals("/icon.png") ? iconPng : path.equals("/frame.png") ? framePng : null;
			// A length of -1 tells HttpServer there is no body; a 200 declares the exact byte
			// count.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream os = ex.getResponseBody()) {
					os.write(body);
				}
			}
			// Closing ends the exchange even on the 404 path, where no response stream was opened.
			ex.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** A square PNG: solid, or a ring 1/8 wide around a transparent centre. */
	private static byte[] png(int size, boolean ring, int argb) throws Exception {
		BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		// Ring width is one eighth of the side: for size 64, b is 8, so pixels with x or y below 8
		// or at 56 and above are edge.
		int b = size / 8;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				boolean edge = x < b || y < b || x >= size - b || y >= size - b;
				// A solid image colours every pixel; a ring colours only edge pixels and leaves
				// the rest as 0, which is fully transparent.
				im.setRGB(x, y, !ring || edge ? argb : 0);
			}
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ImageIO.write(im, "png", os);
		return os.toByteArray();
	}

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.startedBefore();
	}

	/** SyamagakiIcon as the browser's ショートカット作成 starts it. */
	private SyamagakiIcon startIcon(String title, String url, byte[] fav) {
		Intent i = new Intent(app, SyamagakiIcon.class);
		// Index 0 is the title and index 1 the address, the same slot the browser test reads back.
		i.putExtra("url", new String[] { title, url, null });
		i.putExtra("fav", fav);
		// Type 0 is the page shortcut the browser starts; the config rows send 1 to 3.
		i.putExtra("type", 0);
		return Robolectric.buildActivity(SyamagakiIcon.class, i).setup().get();
	}

	private static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// Asserting the view is enabled keeps tests to buttons a user could actually tap, since
		// performClick alone does not check this.
		assertTrue(v.isEnabled());
		v.performClick();
		// Runs any tasks the click posted so their effects are visible when the helper returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Colour of the preview at a point given as fractions of its size. */
	private static int preview(SyamagakiIcon a, float fx, float fy) {
		// Assumes the preview holds a BitmapDrawable; any other drawable makes this cast throw.
		Bitmap bm = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		// Fractions map to pixels by truncation: 0.5 on a 64-pixel side gives 32; a fraction of
		// 1.0 would land one past the last pixel.
		return bm.getPixel((int) (fx * bm.getWidth()), (int) (fy * bm.getHeight()));
	}

	private Intent lastShortcut() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast must exist and be the launcher's install-shortcut action, or the test
		// fails here.
		assertFalse(sent.isEmpty());
		Intent b = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", b.getAction());
		return b;
	}

	/** Draws the screen once, as the device does after each change (Robolectric draws nothing). */
	private static void drawFrame(Activity a) {
		// Advancing the looper clock by 50 ms also runs delayed tasks, not just those already due.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		View v = a.getWindow().getDecorView();
		// Drawing the decor view onto a throwaway bitmap runs the views' draw code; createBitmap
		// throws if the window has zero width or height.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Config's rows that make shortcuts (the clickable row around each label), in screen order. */
	private static void findRows(View v, List<View> rows) {
		// A row is found by its label's suffix, then the walk climbs parents until it reaches the
		// view that holds the click listener.
		if (v instanceof TextView && ((TextView) v).getText().toString().endsWith("ショートカットアイコン作成")) {
			View row = v;
			while (!row.hasOnClickListeners()) {
				row = (View) row.getParent();
			}
			rows.add(row);
		} else if (v instanceof ViewGroup) {
			// Depth-first over children in index order, so rows are collected in the order they
			// are laid out.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				findRows(((ViewGroup) v).getChildAt(i), rows);
			}
		}
	}

	/** Delivers the result of the screen that {@code from} started for a result. */
	private static void returnResult(Activity from, Activity started) {
		// This consumes the recorded request, so it pairs with the peek calls tests make when
		// building the child screen.
		Intent req = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).receiveResult(req, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
	}

	// ---- making and opening shortcuts ----

	@Test
	public void browserPageShortcutOpensThatPage() throws Exception {
		// The page itself is never fetched from the server; the test drives page-finished and the
		// HTML handoff by hand.
		String page = base + "page.html";
		Login login = Robolectric.buildActivity(Login.class,
				new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(page))).setup().get();
		CustomWebView web = login.getCurrentWebView();
		// ページの読込完了とHTMLの受け渡し（apple-touch-iconはこのテストが配信する画像）
		shadowOf((WebView) web).getWebViewClient().onPageFinished(web, page);
		((JavaScriptInterface) shadowOf((WebView) web).getJavascriptInterface("natarDroid"))
				.setHtmlSource("<html><head><link rel=\"apple-touch-icon\" href=\"/icon.png\"></head></html>");
		// The apple-touch-icon link is resolved against the page and downloaded from the local
		// server on its own schedule, so the test polls.
		TestSupport.waitFor(() -> web.getSpecialFaviconData() != null);

		ListView sub = (ListView) login.findViewById(R.id.gm1);
		// Position 4 in this menu list starts the shortcut screen, as the next assertions check.
		sub.performItemClick(null, 4, 4);
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(SyamagakiIcon.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra("type", -1));
		assertEquals(page, started.getStringArrayExtra("url")[1]);

		SyamagakiIcon icon = Robolectric.buildActivity(SyamagakiIcon.class, started).setup().get();
		// A blue centre shows that the downloaded icon became the preview.
		assertEquals(BLUE, preview(icon, 0.5f, 0.5f));
		click(icon, R.id.button7);
		Intent b = lastShortcut();
		assertEquals(web.getTitle(), b.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull(b.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		Intent open = b.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Login.class.getName(), open.getComponent().getClassName());
		assertTrue(open.hasExtra("TIME_STAMP"));

		// ショートカットから起動するとそのページを開く
		Login opened = Robolectric.buildActivity(Login.class, open).setup().get();
		// A shortcut intent built from the broadcast reopens the same address in the browser.
		assertEquals(page, shadowOf((WebView) opened.getCurrentWebView()).getLastLoadedUrl());
	}

	@Test
	public void configRowsMakeHomeQrAndSearchShortcuts() throws Exception {
		Config cfg = Robolectric.buildActivity(Config.class).setup().get();
		List<View> rows = new ArrayList<View>();
		findRows(cfg.getWindow().getDecorView(), rows);
		// Exactly three rows are expected, and expect lists them in that same screen order.
		assertEquals(3, rows.size());
		String[][] expect = {
				{ app.getString(R.string.app_name), Login.class.getName(), Intent.ACTION_MAIN },
				{ "QRコード", "jp.selvania.co.natar.CaptureActivity", "jp.selvania.co.natar.SCAN" },
				{ "Nator検索", MyGoogleSearch.class.getName(), Intent.ACTION_SEARCH } };
		for (int i = 0; i < 3; i++) {
			rows.get(i).performClick();
			Intent started = shadowOf(cfg).getNextStartedActivity();
			// Rows send type 1, 2 and 3 in turn.
			assertEquals(i + 1, started.getIntExtra("type", -1));
			SyamagakiIcon icon = Robolectric.buildActivity(SyamagakiIcon.class, started).setup().get();
			click(icon, R.id.button7);
			Intent b = lastShortcut();
			Intent open = b.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			assertEquals(expect[i][0], b.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			assertEquals(expect[i][1], open.getComponent().getClassName());
			assertEquals(expect[i][2], open.getAction());
			assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
			// None of these shortcuts carries a data URI; each is told apart by component and
			// action.
			assertNull(open.getData());
		}
	}

	@Test
	public void renameGoesIntoTheShortcut() throws Exception {
		SyamagakiIcon icon = startIcon("元の名前", base + "p", iconPng);
		click(icon, R.id.button_rename_dialog);
		android.app.Dialog dlg = ShadowDialog.getLatestDialog();
		EditText ed = (EditText) dlg.findViewById(R.id.scut_ed_rename);
		assertEquals("元の名前", ed.getText().toString());
		ed.setText("新しい名前");
		dlg.findViewById(R.id.button_ok_scut_rename).performClick();
		// OK closes the rename dialog; the new name must then reach the broadcast.
		assertFalse(dlg.isShowing());
		click(icon, R.id.button7);
		assertEquals("新しい名前", lastShortcut().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void frameFromTemplateIsDrawnAndRemoved() throws Exception {
		SyamagakiIcon icon = startIcon("枠", base + "p", iconPng);
		// The remove-frame button stays disabled until a frame has been applied.
		assertFalse(icon.findViewById(R.id.button4).isEnabled());
		click(icon, R.id.button5);
		// Peek leaves the request in place so returnResult can consume it once the template screen
		// finishes.
		Intent req = shadowOf(icon).peekNextStartedActivityForResult().intent;
		WebView01 tpl = Robolectric.buildActivity(WebView01.class, req).setup().get();
		WebView wv = (WebView) tpl.findViewById(R.id.webView1);
		assertEquals("https://stamps.example/icon/frame.php?a=0", shadowOf(wv).getLastLoadedUrl());
		// テンプレートのページが選んだ画像のアドレスを渡す
		((WebView01.JsObject) shadowOf(wv).getJavascriptInterface("toroidal")).getUri(base + "frame.png|1");
		shadowOf(Looper.getMainLooper()).idle();
		// Passing an address from the page is enough to make the template screen finish.
		assertTrue(tpl.isFinishing());
		returnResult(icon, tpl);
		// The frame is downloaded in the background, so the test waits until removing it becomes
		// possible.
		TestSupport.waitFor(() -> icon.findViewById(R.id.button4).isEnabled());
		// 0.04 lies inside the top eighth, where the frame's red border sits; the transparent
		// centre still shows the blue icon.
		assertEquals(RED, preview(icon, 0.5f, 0.04f));
		assertEquals(BLUE, preview(icon, 0.5f, 0.5f));

		// Removing the frame restores the plain icon at the border sample and disables the button
		// again.
		click(icon, R.id.button4);
		assertEquals(BLUE, preview(icon, 0.5f, 0.04f));
		assertFalse(icon.findViewById(R.id.button4).isEnabled());
	}

	@Test
	public void stampsPlacedUndoneAndSavedOntoIcon() throws Exception {
		SyamagakiIcon icon = startIcon("スタンプ", base + "p", iconPng);
		click(icon, R.id.button8);
		Intent req = shadowOf(icon).peekNextStartedActivityForResult().intent;
		RetouchMain rt = Robolectric.buildActivity(RetouchMain.class, req).setup().get();
		Gallery g = (Gallery) rt.findViewById(R.id.g_view1);
		FrameLayout layer = (FrameLayout) rt.findViewById(R.id.layout_stamp_icon);
		// Undo starts disabled because no stamp has been placed yet.
		assertFalse(rt.findViewById(R.id.button2).isEnabled());

		// chu1 を置いて中央へ動かし、もう一つ置いてから元に戻す
		g.performItemClick(null, 0, 0);
		drawFrame(rt);
		// The first stamp placed lands at child index 1 of the stamp layer.
		StampMove s = (StampMove) layer.getChildAt(1);
		// The half width is used for both coordinates, so the touch lands at the centre only if
		// the layer is square.
		float c = layer.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down then a move at the same point drags the stamp to the centre.
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c, c, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, c, c, 0));
		drawFrame(rt);
		g.performItemClick(null, 1, 1);
		// Two stamps placed give three children; undo must remove only the last one.
		assertEquals(3, layer.getChildCount());
		click(rt, R.id.button2);
		assertEquals(2, layer.getChildCount());
		// The stock strip shrinks along with the layer after undo.
		assertEquals(2, ((android.widget.LinearLayout) rt.findViewById(R.id.stock_scut)).getChildCount());

		click(rt, R.id.button3);
		TestSupport.waitFor(rt::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(rt).getResultCode());
		returnResult(icon, rt);
		// The saved stamp is composited at the centre, while a corner sample still shows the icon.
		assertEquals(CHU1, preview(icon, 0.5f, 0.5f));
		assertEquals(BLUE, preview(icon, 0.15f, 0.15f));
		// Once stamps are saved, the button with id button9 becomes enabled.
		assertTrue(icon.findViewById(R.id.button9).isEnabled());
	}

	// ---- rules and error paths ----

	@Test
	public void noIconMeansNoShortcut() throws Exception {
		// 8バイト以下のfaviconは無いものとして扱われる
		SyamagakiIcon icon = startIcon("", base + "p", new byte[8]);
		// An 8-byte favicon counts as no icon, so saving sends nothing, keeps the screen open and
		// shows a dialog instead.
		click(icon, R.id.button7);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertFalse(icon.isFinishing());
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void missingTemplateImageLeavesNoFrame() throws Exception {
		SyamagakiIcon icon = startIcon("枠", base + "p", iconPng);
		click(icon, R.id.button5);
		Intent req = shadowOf(icon).getNextStartedActivityForResult().intent;
		// The result is built by hand rather than from the template screen, pointing at a path the
		// server answers with 404.
		Intent res = new Intent().putExtra("GET_URL_DATA", base + "none.png").putExtra("BMAP_TYPE", 2);
		shadowOf(icon).receiveResult(req, Activity.RESULT_OK, res);
		// Waits until the loading dialog closes before checking that no frame was applied.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(icon.findViewById(R.id.button4).isEnabled());
		assertEquals(BLUE, preview(icon, 0.5f, 0.04f));
	}

	@Test
	public void iconTemplateReplacesMainImage() throws Exception {
		// No favicon, title or address, so the only image comes from the icon template.
		SyamagakiIcon icon = startIcon("", "", null);
		click(icon, R.id.button3);
		Intent req = shadowOf(icon).peekNextStartedActivityForResult().intent;
		WebView01 tpl = Robolectric.buildActivity(WebView01.class, req).setup().get();
		WebView wv = (WebView) tpl.findViewById(R.id.webView1);
		assertEquals("https://stamps.example/icon/?g=5&a=0", shadowOf(wv).getLastLoadedUrl());
		((WebView01.JsObject) shadowOf(wv).getJavascriptInterface("toroidal")).getUri(base + "icon.png");
		shadowOf(Looper.getMainLooper()).idle();
		returnResult(icon, tpl);
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(BLUE, preview(icon, 0.5f, 0.5f));
		click(icon, R.id.button7);
		// 空のタイトルとアドレス: アプリ名の閲覧先、データなし
		Intent b = lastShortcut();
		// An empty title falls back to the app name followed by " 閲覧先".
		assertEquals(app.getString(R.string.app_name) + " 閲覧先", b.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNull(((Intent) b.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getData());
	}

	@Test
	public void galleryCropBecomesMainImage() throws Exception {
		SyamagakiIcon icon = startIcon("", base + "p", null);
		click(icon, R.id.button2);
		Intent req = shadowOf(icon).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, req.getAction());
		assertEquals("true", req.getStringExtra("crop"));
		// The crop is sized from the requested output extras; if either were missing, the 0
		// default would make createBitmap throw.
		Bitmap crop = Bitmap.createBitmap(req.getIntExtra("outputX", 0), req.getIntExtra("outputY", 0), Bitmap.Config.ARGB_8888);
		crop.eraseColor(Color.GREEN);
		shadowOf(icon).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("data", crop));
		assertEquals(Color.GREEN, preview(icon, 0.5f, 0.5f));

		// 画像の返らない切り抜きはメイン画像を失う
		shadowOf(icon).receiveResult(req, Activity.RESULT_OK, new Intent());
		assertEquals("画像データの取得に失敗しました", ShadowToast.getTextOfLatestToast());
		click(icon, R.id.button7);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void savingWithoutStampsCancels() throws Exception {
		SyamagakiIcon icon = startIcon("", base + "p", iconPng);
		click(icon, R.id.button8);
		Intent req = shadowOf(icon).peekNextStartedActivityForResult().intent;
		RetouchMain rt = Robolectric.buildActivity(RetouchMain.class, req).setup().get();
		click(rt, R.id.button3);
		TestSupport.waitFor(rt::isFinishing);
		// Saving with no stamps placed ends the stamp screen as cancelled.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(rt).getResultCode());
		returnResult(icon, rt);
		// After a cancelled result, button9 stays disabled.
		assertFalse(icon.findViewById(R.id.button9).isEnabled());
	}
}
