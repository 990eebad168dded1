/*
 * Reads barcodes from the rear camera preview and shows the first one found. startCamera is called
 * from both onResume and surfaceCreated, because it needs an open surface holder and either may
 * come first; onPause releases the camera. Each preview frame goes to ZXing. The first frame that
 * decodes stops the preview and builds a ResultHandler, which supplies the title, the contents and
 * the action button, and also serves that button's click. ViewfinderView is drawn over the preview
 * as a guide.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import jp.selvania.co.qrcode.result.ResultHandler;
import jp.selvania.co.qrcode.result.ResultHandlerFactory;

/**
 * QRコード読取（ホーム画面のQRコードショートカットから起動）。背面カメラのプレビューを1コマずつ
 * 読み取り、コードが見つかったらその種類の名前と内容、種類ごとの操作ボタンを出す。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	Camera camera;
	private SurfaceHolder holder;
	private ResultHandler handler;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		findViewById(R.id.result_button_view).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// handler is assigned only after a successful decode, which is also when this
				// button is made visible.
				startActivity(handler.getButtonIntent());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		startCamera();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is detached before stopPreview so no further frame reaches
			// onPreviewFrame during release. camera is nulled so the next startCamera opens it
			// again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	public void surfaceCreated(SurfaceHolder h) {
		holder = h;
		startCamera();
	}

	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder h) {
		holder = null;
	}

	/** プレビューの表示先ができていて、まだ結果が出ていなければカメラを開いて読取を始める */
	private void startCamera() {
		// Returns early when the camera is already open, when the surface is not ready yet, or
		// when a result is already on screen, so resuming after a scan does not restart scanning.
		if (camera != null || holder == null || handler != null)
			return;
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			// 背面カメラがない（null）、使用中、表示先に繋げない
			Toast.makeText(this, "カメラを起動できませんでした", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	/** プレビューの1コマ（NV21: 先頭が輝度）を読み取る。コードがなければ次のコマを待つ */
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		Result result;
		try {
			// The whole frame is the luminance source: in NV21 the first width*height bytes are
			// the Y plane, so nothing is cropped to the viewfinder square.
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
		} catch (NotFoundException e) {
			return;
		}
		cam.setPreviewCallback(null);
		cam.stopPreview();
		handler = ResultHandlerFactory.makeResultHandler(this, result);
		TextView tv = (TextView) findViewById(R.id.result_view);
		tv.setText(getString(handler.getDisplayTitle()) + "\n" + handler.getDisplayContents());
		tv.setVisibility(View.VISIBLE);
		Button button = (Button) findViewById(R.id.result_button_view);
		button.setText(handler.getButtonText());
		button.setVisibility(View.VISIBLE);
	}

	/** プレビューの上の枠: 中央の正方形の外を暗くし、枠と中央の線を描く */
	public static class ViewfinderView extends View {
		private final Paint paint = new Paint();

		public ViewfinderView(Context context, AttributeSet attrs) {
			super(context, attrs);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The frame side is three quarters of the shorter side. For a 480x800 view, s is 360
			// and the frame runs from (60,220) to (420,580).
			int w = getWidth(), h = getHeight(), s = Math.min(w, h) * 3 / 4;
			Rect frame = new Rect((w - s) / 2, (h - s) / 2, (w + s) / 2, (h + s) / 2);
			canvas.save();
			// Clipping with DIFFERENCE limits drawColor to the area outside the frame, and
			// save/restore drops the clip before the frame and line are drawn.
			canvas.clipRect(frame, Region.Op.DIFFERENCE);
			canvas.drawColor(getResources().getColor(R.color.viewfinder_mask));
			canvas.restore();
			paint.setColor(getResources().getColor(R.color.viewfinder_frame));
			canvas.drawRect(frame, paint);
			paint.setColor(getResources().getColor(R.color.viewfinder_laser));
			canvas.drawLine(frame.left, frame.centerY(), frame.right, frame.centerY(), paint);
		}
	}
}
