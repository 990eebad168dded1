/*
 * Shows one picture from an image list, shrunk to fit maxSize and centred. setGif runs on a worker
 * thread: it fetches the image, keeping an animated GIF as a Movie and anything else as a Bitmap,
 * then calls postInvalidate. onDraw runs on the UI thread and draws nothing until the volatile
 * size fields are non-zero, so the fields must be written after the image.
 */
package jp.selvania.co.natar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * 画像一覧の1枚を表示するView
 * setGifはワーカースレッドから呼ばれ、画像を取得して最大サイズに収まるよう縮小し、
 * アニメーションGIFであれば再生する
 */
public class GifAnimeView extends View {
	private String userAgent = null;
	private int maxSize = 0;
	private Movie movie = null;
	private Bitmap bitmap = null;
	// 画像が揃ってから書く（onDrawはこれを見てから画像を読む）
	private volatile int imgWidth = 0;
	private volatile int imgHeight = 0;
	private long movieStart = 0;

	public GifAnimeView(Context context) {
		super(context);
	}

	public void setUserAgent(String ua) {
		userAgent = ua;
	}

	public void setMaxSize(int size) {
		maxSize = size;
	}

	/**
	 * 画像の取得
	 * @param url 画像のURL
	 * @param ext 大文字の拡張子("GIF"など、無ければ"")
	 */
	public void setGif(String url, String ext) {
		if (ext.equals("GIF")) {
			// GIFはバイト列で取得してアニメーションを読む
			byte[] data = ImageManager.getByteArrayFromURL(url);
			if (data == null) return;
			Movie m = Movie.decodeByteArray(data, 0, data.length);
			// A GIF whose Movie has zero duration is treated as a still, and the same bytes are
			// decoded as a Bitmap.
			if (m != null && m.duration() > 0) {
				movie = m;
				imgWidth = m.width();
				imgHeight = m.height();
			} else {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} else {
			bitmap = ImageManager.getInstance().getImageFromURL(url, userAgent);
		}
		if (bitmap != null) {
			imgWidth = bitmap.getWidth();
			imgHeight = bitmap.getHeight();
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (imgWidth <= 0 || imgHeight <= 0) return;
		// 最大サイズ(余白を除く)に収まるよう縮小し、中央に置く
		int size = maxSize - getPaddingLeft() - getPaddingRight();
		float scale = 1f;
		// Images are only shrunk, never enlarged. With maxSize 200 and 10px padding on each side,
		// size is 180, and a 360x240 image gets scale min(0.5, 0.75) = 0.5 and is drawn 180x120.
		if (size > 0 && (imgWidth > size || imgHeight > size)) {
			scale = Math.min((float) size / imgWidth, (float) size / imgHeight);
		}
		canvas.save();
		canvas.translate((getWidth() - imgWidth * scale) / 2, (getHeight() - imgHeight * scale) / 2);
		canvas.scale(scale, scale);
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) movieStart = now;
			// Taking elapsed time modulo the duration loops the animation.
			movie.setTime((int) ((now - movieStart) % movie.duration()));
			movie.draw(canvas, 0, 0);
			canvas.restore();
			// 次のコマを描く
			invalidate();
		} else {
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.restore();
		}
	}
}
