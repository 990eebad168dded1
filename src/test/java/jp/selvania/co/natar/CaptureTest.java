/*
 * Drives the QR scanning screen under Robolectric, whose camera stands in for the device camera.
 * open builds the activity and fires the fake preview surface's callbacks. frame uses ZXing to
 * draw a QR code for some text into an NV21 preview frame and hands it to the shadow camera. text
 * and press then read the result views and capture the Intent that the result button starts. The
 * tests cover reaching the scanner through a shortcut made in settings, how URLs, phone numbers
 * and plain text are labelled and acted on, and a frame with no code that leaves scanning running.
 */
package jp.selvania.co.natar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.selvania.co.natar.scut.SyamagakiIcon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * QRコード読取: Robolectricのカメラが端末のカメラの代わりで、プレビューの1コマ（640x480のNV21）をテストが渡す。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startedBefore();
	}

	/** 読取画面を開き、端末がプレビューの表示先を作る */
	private static CaptureActivity open(Intent intent) {
		CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		// Robolectric's fake holder never calls its callbacks by itself, so open calls
		// surfaceCreated on each registered callback, standing in for the device creating the
		// preview surface the activity listens for.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) a.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		return a;
	}

	/** text のQRコード（null ならなし）を中央に写したコマ: 輝度の後に色差 640*480/2 バイト */
	private static void frame(CaptureActivity a, String text) throws Exception {
		// Encodes at 300x300 with the UTF-8 character set so that non-ASCII text such as the
		// Japanese sample decodes back unchanged; null text gives no matrix and so a blank frame.
		BitMatrix qr = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// An NV21 frame holds width*height luma bytes plus half as many interleaved chroma bytes:
		// 640*480 = 307200, plus 153600, for 460800 in all.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// 128 is neutral chroma; the loop below overwrites only the 307200 luma bytes, so the
		// chroma stays gray.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// Centers the code: the x offset is (640-300)/2 = 170 and the y offset is
				// (480-300)/2 = 90, so pixel (170,90) reads module (0,0) and pixel (469,389) reads
				// module (299,299).
				boolean dark = qr != null && x >= 170 && x < 470 && y >= 90 && y < 390 && qr.get(x - 170, y - 90);
				// Dark modules get luma 0 and every other pixel gets 255, for the strongest
				// contrast.
				nv21[y * 640 + x] = (byte) (dark ? 0 : 255);
			}
		}
		// The preview callback runs before this returns, so the assertions right after a frame
		// already see the decoded result.
		shadowOf(a.camera).invokePreviewCallback(nv21);
	}

	private static String text(CaptureActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 結果のボタンが送るIntent */
	private static Intent press(CaptureActivity a) {
		a.findViewById(R.id.result_button_view).performClick();
		// getNextStartedActivity removes and returns the oldest recorded start, so each press
		// gives the Intent from its own click.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void qrShortcutScansAnAddressThatOpensInTheBrowser() throws Exception {
		// 設定の「QRコード ショートカットアイコン作成」（ネーターショートカットの2行目）で作ったアイコン
		Config cfg = Robolectric.buildActivity(Config.class).setup().get();
		// Group 5 holds the shortcut rows, and rows alternate with dividers inside list_config2,
		// so child 2 is the second row.
		LinearLayout group = (LinearLayout) ((LinearLayout) cfg.findViewById(R.id.list_config)).getChildAt(5).findViewById(R.id.list_config2);
		group.getChildAt(2).performClick();
		SyamagakiIcon icon = Robolectric.buildActivity(SyamagakiIcon.class, shadowOf(cfg).getNextStartedActivity()).setup().get();
		// Clicking button7 broadcasts the shortcut; the newest broadcast carries the target Intent
		// in EXTRA_SHORTCUT_INTENT.
		icon.findViewById(R.id.button7).performClick();
		List<Intent> sent = shadowOf(icon.getApplication()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// Resolving through the package manager checks that the shortcut reaches CaptureActivity
		// the way the system would route it.
		assertEquals(CaptureActivity.class.getName(), icon.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);
		CaptureActivity a = open(shortcut);

		frame(a, "http://example.com/qr");
		assertEquals("ブラウザで開く", text(a, R.id.result_button_view));
		// A URL result starts Login rather than a generic view Intent, and Login loads the URL
		// into its current WebView.
		Intent open = press(a);
		assertEquals(Login.class.getName(), open.getComponent().getClassName());
		Login login = Robolectric.buildActivity(Login.class, open).setup().get();
		assertEquals("http://example.com/qr", shadowOf((WebView) login.getCurrentWebView()).getLastLoadedUrl());
	}

	@Test
	public void phoneNumberAndTextShowTheirKindAndButtonSendsItsIntent() throws Exception {
		// A null Intent opens the scanner directly, without the shortcut.
		CaptureActivity a = open(null);
		frame(a, "tel:0312345678");
		// The result shows a kind label, a newline, then the number with its tel: prefix removed.
		assertEquals("電話番号\n0312345678", text(a, R.id.result_view));
		assertEquals("電話をかける", text(a, R.id.result_button_view));
		Intent dial = press(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0312345678", dial.getDataString());

		a = open(null);
		frame(a, "ネータ ブラウザ");
		assertEquals("テキスト\nネータ ブラウザ", text(a, R.id.result_view));
		assertEquals("Web検索", text(a, R.id.result_button_view));
		Intent search = press(a);
		assertEquals(Login.class.getName(), search.getComponent().getClassName());
		// The query goes to Login URL-encoded as UTF-8, so the space becomes +.
		assertEquals("http://search.example/?s=fentario&k=" + URLEncoder.encode("ネータ ブラウザ", "UTF-8"), search.getDataString());
	}

	@Test
	public void frameWithoutCodeShowsNothingAndScanningGoesOn() throws Exception {
		CaptureActivity a = open(null);
		// No code in the frame: both result views stay GONE and the preview keeps running.
		frame(a, null);
		assertEquals(View.GONE, a.findViewById(R.id.result_view).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.result_button_view).getVisibility());
		assertTrue(shadowOf(a.camera).isPreviewing());
		// The same activity decodes the next frame, which shows that scanning went on.
		frame(a, "tel:0312345678");
		assertEquals(View.VISIBLE, a.findViewById(R.id.result_view).getVisibility());
	}
}
