/*
 * Drives TextArea's deco panel end to end under Robolectric. Images are written straight into the
 * DecoImgDB tables, the activity is started through the TextAreaTest helpers, and grid cells are
 * tapped to insert or delete images; the results are checked in the edit text and in the database.
 * One DecoUploadServer, started once per class, answers SDGridImage's upload, and the second test
 * reads back what it stored. setUp must run before each test: it resets TextAreaTest state,
 * selects the emoji table and empties ImageDecoCache, so nothing from an earlier test carries
 * over.
 */
package jp.selvania.co.natar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import jp.selvania.co.db.DecoImgDB;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.DecoUploadServer;

/**
 * Deco images and deco emoji of TextArea: the panel, deleting, and adding one through SDGridImage
 * and the upload stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecoImageTest {

	/**
	 * Shared by every test in the class. It is created before the first test and stopped after the
	 * last, so whatever it stores lasts across tests.
	 */
	static DecoUploadServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// ImageIO encodes the GIFs off-screen, and headless mode keeps AWT from needing a display.
		System.setProperty("java.awt.headless", "true");
		server = new DecoUploadServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		new TextAreaTest().setUp();
		// The table is static state. Setting it here starts each test on the emoji table, whatever
		// an earlier test left.
		DecoImgDB.table = "t_decoemoji";
		// Emptied so that no image cached by an earlier test is reused in this one.
		ImageDecoCache.clear();
	}

	/** A small GIF image of w x h. */
	static byte[] gif(int w, int h, int rgb) throws Exception {
		// Every pixel gets the same colour, so size and colour are the only inputs to the encoded
		// bytes.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "gif", out);
		return out.toByteArray();
	}

	/**
	 * Writes an image row directly through DecoImgDB, bypassing the UI. Size and hash are derived
	 * from data itself; the hash uses the same MD5.cryptSHA1 that the upload test uses to predict
	 * the stored address.
	 */
	static void store(String table, String url, byte[] data) {
		DecoImgDB db = new DecoImgDB(RuntimeEnvironment.getApplication());
		db.setUsedTable(table);
		DecoImgDto dto = new DecoImgDto();
		dto.url = url;
		dto.imgData = data;
		dto.size = data.length;
		dto.hash = MD5.cryptSHA1(data);
		db.insertDecoImg(dto, false);
	}

	/** Taps a deco grid's cell, as the grid has drawn it (which caches its image). */
	static void tapCell(Activity a, int gridId, int position) {
		GridView grid = (GridView) a.findViewById(gridId);
		grid.getAdapter().getView(position, null, grid);
		// The click passes a null view, so position alone picks the cell. idle then runs whatever
		// the click posted to the main looper.
		grid.performItemClick(null, position, position);
		TextAreaTest.idle();
	}

	@Test
	public void decoPanelInsertsImagesAndDeletesOne() throws Exception {
		// One row per table, a 16x16 emoji and a 60x40 image, so each grid holds exactly one cell
		// at position 0.
		store("t_decoemoji", "http://decoupload.example/img/e.gif", gif(16, 16, 0xFF0000));
		store("t_decoimg", "http://decoupload.example/img/i.gif", gif(60, 40, 0x0000FF));
		TextArea ta = TextAreaTest.startTextArea("<img src=\"http://decoupload.example/img/e.gif\">", 0);
		// an image tag read from the page is drawn as its image
		assertEquals(1, TextAreaTest.edit(ta).getText().getSpans(0, 10, android.text.style.ImageSpan.class).length);

		TextAreaTest.click(ta, R.id.btn_input_decoimg); // deco emoji first
		tapCell(ta, R.id.grid_deco_emoji, 0);
		TextAreaTest.click(ta, R.id.btn_input_decoimg);
		TextAreaTest.click(ta, R.id.btn_deco_input_deco);
		tapCell(ta, R.id.grid_deco, 0);
		// The first tag is the one the text started with. The two taps add the emoji and then the
		// image after it, in the order they were tapped.
		assertEquals("<img src=\"http://decoupload.example/img/e.gif\">"
				+ "<img src=\"http://decoupload.example/img/e.gif\">"
				+ "<img src=\"http://decoupload.example/img/i.gif\">", TextAreaTest.edit(ta).getText().toString());

		TextAreaTest.click(ta, R.id.btn_input_decoimg);
		TextAreaTest.click(ta, R.id.btn_deco_input_deco);
		// Delete mode: the next tap asks for confirmation and, once it is accepted, removes the
		// cell instead of inserting it.
		TextAreaTest.click(ta, R.id.layout_delete_deco);
		tapCell(ta, R.id.grid_deco, 0);
		TextAreaTest.ok(TextAreaTest.dialog());
		// The title shows the count over the table's limit, so after deleting the only image it
		// reads 0 of 100.
		assertEquals("デコ画像削除  0/100", ((TextView) ta.findViewById(R.id.text_deco_title)).getText().toString());
		// Both tables are checked to show that the delete touched only the image table and left
		// the emoji row.
		DecoImgDB db = new DecoImgDB(ta);
		db.setUsedTable("t_decoimg");
		assertEquals(0, db.getCount());
		db.setUsedTable("t_decoemoji");
		assertEquals(1, db.getCount());
	}

	@Test
	public void sdImageIsUploadedAndStoredWithTheAnsweredAddress() throws Exception {
		// Marks external storage as mounted so that the folder under Global.SD_FILEPATH is treated
		// as readable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Global.SD_FILEPATH, "deco");
		dir.mkdirs();
		byte[] data = gif(16, 16, 0x00AA00);
		File file = new File(dir, "heart.gif");
		Files.write(file.toPath(), data);
		Files.write(new File(dir, "big.gif").toPath(), gif(64, 64, 0x00AA00)); // an image, not emoji

		TextArea ta = TextAreaTest.startTextArea("", 0);
		TextAreaTest.click(ta, R.id.btn_input_decoimg);
		TextAreaTest.click(ta, R.id.layout_add_deco);
		ShadowActivity.IntentForResult started = shadowOf(ta).getNextStartedActivityForResult();
		// The add button starts SDGridImage for a result with request code 1. The test builds that
		// activity from the same intent and later hands the result back to TextArea.
		assertEquals(1, started.requestCode);
		SDGridImage sd = Robolectric.buildActivity(SDGridImage.class, started.intent).setup().get();
		GridView page = waitForPage(sd);
		// One cell even though the folder holds two files: only the 16x16 heart.gif is offered as
		// emoji, not the 64x64 big.gif.
		assertEquals(1, page.getAdapter().getCount());

		page.performItemClick(null, 0, 0);
		TextAreaTest.idle();
		TextAreaTest.ok(TextAreaTest.dialog()); // この画像を追加しますか？
		assertEquals("画像を追加しました", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		DecoImgDB db = new DecoImgDB(sd);
		String url = db.getUrl(0);
		// The address is the server's img path plus the MD5.cryptSHA1 value of the bytes plus
		// .gif, so the same picture always maps to the same address.
		assertEquals("http://decoupload.example/img/" + MD5.cryptSHA1(data) + ".gif", url);
		// The bytes reached the server unchanged, and the database keeps the same bytes under that
		// address.
		assertArrayEquals(data, server.stored(url));
		assertArrayEquals(data, db.getImgData(url));

		// the same image again is refused before any upload
		page.performItemClick(null, 0, 0);
		TextAreaTest.idle();
		assertEquals("選択したデコ絵文字はすでにあります",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Still one row, so the second tap inserted nothing.
		assertEquals(1, db.getCount());

		// Cancelling the picker still refreshes TextArea's title, which now counts the uploaded
		// emoji against the limit of 200.
		shadowOf(ta).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		TextAreaTest.idle();
		assertEquals("デコ絵文字  1/200", ((TextView) ta.findViewById(R.id.text_deco_title)).getText().toString());
	}

	/** SDGridImage reads the SD card in a thread, then shows the first page. */
	static GridView waitForPage(SDGridImage sd) throws Exception {
		final ViewGroup flipper = (ViewGroup) sd.findViewById(R.id.sd_grid_img_flipper);
		// Polls until the reading thread has added the first page to the flipper; reading the
		// child earlier would find none.
		TestSupport.waitFor(() -> flipper.getChildCount() > 0);
		return (GridView) flipper.getChildAt(0);
	}
}
