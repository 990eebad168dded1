/*
 * Shows a preview bitmap under a translucent red square that the user drags, pinches or snaps into
 * place, then crops that square into a fixed-size icon. setPreview sizes and centres the square;
 * setPosition, addWh, subWh, resetPos and touch input all change the same rc_frame through the
 * shared half-side whh. Since rc_frame stays null until a non-null bitmap is set, that must come
 * first, and init must run before anything is drawn.
 */
package jp.selvania.co.natar.scut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

public class ClipView extends View {

	/* プレビューだし */
	private Bitmap preview = null;

	private Paint p_frame = null;
	private Rect rc_frame = null;
	private boolean fInit = false;

	/**
	 * wh is the shorter bitmap side and caps pinching; whh is half the square's current side, and
	 * whhOld keeps whh from the start of a pinch.
	 */
	private int wh = 0;
	private int whh = 0;
	private int whhOld;

	private int iconSize = 0;

	private int bmWidth = 0;
	private int bmHeight = 0;

	// ２つのタッチパネル(ホントは複数指))の間(中心で見るんだけど…)
	private Point st = new Point();

	private float oldSpace = 0;
	private float newSpace = 0;
	

	public ClipView(Context context) {
		super(context);

	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void init() {

		// フレームの設定
		p_frame = new Paint();
		p_frame.setColor(0x80ff0000);
		p_frame.setStyle(Style.STROKE);
		p_frame.setStrokeWidth(7f);

		iconSize = 72;

		// 初期化完了
		fInit = true;

		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		// Nothing, not even super.onDraw, is drawn until init has run.
		if (fInit) {
			if (preview != null) {
				if (c != null) {
					c.drawBitmap(preview, 0, 0, new Paint());
					if (rc_frame != null) {
						c.drawRect(new RectF(rc_frame.left, rc_frame.top,
								rc_frame.right, rc_frame.bottom), p_frame);
					}
				}
			}
			super.onDraw(c);
		}
	}

	/**
	 * preview画像を読み込ませる。
	 *
	 * @param copy the copy
	 */
	public void setPreview(Bitmap copy) {
		preview = copy;
		if (preview != null) {
			// 今の所利用用途はわからんが
			this.bmWidth = preview.getWidth();
			this.bmHeight = preview.getHeight();
			// For a 400x300 bitmap wh is 300 and whh 150, giving the centred square (50, 0, 350,
			// 300).
			this.initWh();
			/* ＣｌｉｐＲｅｃｔの位置を設定 */
			this.rc_frame = new Rect((bmWidth >> 1) - (wh >> 1), (bmHeight >> 1)
					- (wh >> 1), (bmWidth >> 1) - (wh >> 1) + wh,
					(bmHeight >> 1) - (wh >> 1) + wh);
		}
	}

	private void initWh() {
		// 幅の測定
		wh = (bmWidth < bmHeight) ? bmWidth : bmHeight;
		// 中央から指定するときは半分の値でいいのさ
		whh = wh >> 1;
	}

	public Rect getClipRect() {
		return this.rc_frame;
	}

	public void setClipRect(Rect rc) {
		// rc_frame is copied into, so it must already exist; initWh then resets wh and whh from
		// the bitmap, not from rc.
		this.rc_frame.set(rc);
		this.initWh();
	}

	/**
	 * プレビューから指定桝目のアイコンを取得
	 */
	public Bitmap getClipIcon() {
		// 枠が画像の外を指している時はプレビューをそのまま返す
		Bitmap ret = preview;
		// Crops only when the frame lies wholly inside the bitmap, then scales the crop to
		// iconSize on both sides, so a non-square frame is stretched.
		if (rc_frame.left >= 0 && rc_frame.top >= 0
				&& rc_frame.right - rc_frame.left >= 0
				&& rc_frame.bottom - rc_frame.top >= 0
				&& rc_frame.right <= bmWidth && rc_frame.bottom <= bmHeight
				&& rc_frame.right - rc_frame.left <= bmWidth
				&& rc_frame.bottom - rc_frame.top <= bmHeight) {
			Bitmap bmp = Bitmap.createBitmap(preview, rc_frame.left,
					rc_frame.top, rc_frame.right - rc_frame.left,
					rc_frame.bottom - rc_frame.top);
			ret = Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true);
		}
		return ret;
	}

	public void addWh() {
		// The frame grows one pixel per side only while it is strictly inside the bitmap, but whh
		// is raised whenever the outer test passes.
		if (	rc_frame.right <= bmWidth
				&&	rc_frame.bottom <= bmHeight
				&&	rc_frame.bottom - rc_frame.top <= wh
				&&	rc_frame.right - rc_frame.left <= wh	) {
			if (rc_frame.left > 0 && rc_frame.right < bmWidth
					&& rc_frame.top > 0 && rc_frame.bottom < bmHeight) {
				rc_frame.left--;
				rc_frame.right++;
				rc_frame.top--;
				rc_frame.bottom++;
			}
			whh++;
		}
	}

	public void subWh() {
		// Shrinks one pixel per side while both sides are at least iconSize, stopping once a side
		// drops under it.
		if (rc_frame.bottom - rc_frame.top >= iconSize
				&& rc_frame.right - rc_frame.left >= iconSize) {
			if (rc_frame.left >= 0 && rc_frame.right <= bmWidth
					&& rc_frame.top >= 0 && rc_frame.bottom <= bmHeight) {
				rc_frame.left++;
				rc_frame.right--;
				rc_frame.top++;
				rc_frame.bottom--;
			}
			whh--;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		int tCount;

		// The result of super is ignored and true is always returned, so this view consumes every
		// touch sequence.
		super.dispatchTouchEvent(e);
		// Masking removes the pointer index, so secondary-finger actions match
		// ACTION_POINTER_DOWN/UP.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			tCount = e.getPointerCount();
			break;

		default:
			tCount = e.getPointerCount();
			if ((e.getAction() == android.view.MotionEvent.ACTION_DOWN)
					|| (e.getAction() == android.view.MotionEvent.ACTION_MOVE))
			{
			} else {
			}

			/* ドラッグの処理 */
			if (tCount == 1) {
				/* クリップを移動 */
				/* 上下の処理 */

				if ((int) e.getY() - whh < 0 || (int) e.getY() + whh > bmHeight) {
				} else {
					/* 制限外だったらやらない */
					rc_frame.top = (int) e.getY() - whh;
					rc_frame.bottom = (int) e.getY() + whh;
				}

				// Each axis is checked on its own, so near an edge the square can follow the
				// finger on one axis and stay put on the other.
				if ((int) e.getX() - whh < 0 || (int) e.getX() + whh > bmWidth) {
					/* 制限外だったらやらない */
				} else {
					/* シングルだったら移動だけ、既にエリアの外にあったら移動しない。 */
					rc_frame.left = (int) e.getX() - whh;
					rc_frame.right = (int) e.getX() + whh;
				}
				switch (e.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					break;

				}
			} else if (tCount == 2) {
				switch (e.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_DOWN:
					// Pinch start: remembers the finger distance and current half side as the base
					// for scaling.
					oldSpace = this.getSpace(e);
					whhOld = whh;
					break;
				case MotionEvent.ACTION_MOVE:
					newSpace = this.getSpace(e);
					// Example: whhOld 100, oldSpace 200, newSpace 300 gives scale 1.5 and half
					// side 150, accepted only if 150 lies between iconSize and wh.
					float scale = newSpace / oldSpace;
					// newSpaceのはなれかたが10以下だったらwh==0になるの対応。
					if (	(oldSpace > 10 && whhOld == 0)
							||	((int) (whhOld * scale) >= iconSize
									&& (int) (whhOld * scale) <= wh)) {

						// 指の中心に寄せるとりあえず
						int[][] ps = new int[2][2];
						for (int i = 0; i < 2; i++) {
							ps[i][0] = (int) e.getX(i);
							ps[i][1] = (int) e.getY(i);
						}

						/* 中央を中心で寄せる */
						int centerX = (ps[0][0] + ps[1][0]) / 2;
						int centerY = (ps[0][1] + ps[1][1]) / 2;
						// The square is centred on the fingers' midpoint and applied only when all
						// four edges stay inside the bitmap.
						if (	centerY - (int) (whhOld * scale) >= 0
								&&	(int) (whhOld * scale) + centerY <= bmHeight
								&&	centerX - (int) (whhOld * scale) >= 0
								&&	(int) (whhOld * scale) + centerX <= bmWidth) {

							this.whh = (int) (whhOld * scale);
							rc_frame.top = centerY - whh;
							rc_frame.bottom = centerY + whh;
							rc_frame.left = centerX - whh;
							rc_frame.right = centerX + whh;
						}
					}

					break;
				}
			}
			/* 処理が終わったら描画コール */
			this.invalidate();
			break;

		}

		return true;
	}

	/**
	 * 2点間距離を取得
	 */
	private float getSpace(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1; the event needs at least two pointers.
		final float x = event.getX(0) - event.getX(1);
		final float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Cropする範囲を決める…
	 * <p>
	 * 0〜8 で左上から右下までの3x3の位置を指定
	 */
	public void setPosition(int position) {

		// The side is always whh << 1 and (whh << 1 >> 1) equals a non-negative whh; with bmWidth
		// 400 and whh 100, case 1 gives (100, 0, 300, 200). Other values leave the frame
		// unchanged.
		switch (position) {
		case 0: // 左上
			rc_frame.set(new Rect(0, 0, (whh << 1), (whh << 1)));
			break;

		case 1: // 中央上
			rc_frame.set(new Rect((bmWidth >> 1) - (whh << 1 >> 1), 0,
					(bmWidth >> 1) - (whh << 1 >> 1) + (whh << 1), (whh << 1)));
			break;

		case 2: // 右上
			rc_frame.set(new Rect(bmWidth - (whh << 1), 0, bmWidth, (whh << 1)));
			break;

		case 3: // 左中央
			rc_frame.set(new Rect(0, (bmHeight >> 1) - (whh << 1 >> 1),
					(whh << 1), (bmHeight >> 1) - (whh << 1 >> 1)
							+ (whh << 1)));
			break;

		case 4: // 中央
			rc_frame.set(new Rect((bmWidth >> 1) - (whh << 1 >> 1),
					(bmHeight >> 1) - (whh << 1 >> 1),
					(bmWidth >> 1) - (whh << 1 >> 1) + (whh << 1),
					(bmHeight >> 1) - (whh << 1 >> 1) + (whh << 1)));
			break;

		case 5: // 右中央
			rc_frame.set(new Rect(bmWidth - (whh << 1),
					(bmHeight >> 1) - (whh << 1 >> 1), bmWidth,
					(bmHeight >> 1) - (whh << 1 >> 1) + (whh << 1)));
			break;

		case 6: // 左下
			rc_frame.set(new Rect(0, bmHeight - (whh << 1), (whh << 1),
					bmHeight));
			break;

		case 7: // 中央下
			rc_frame.set(new Rect((bmWidth >> 1) - (whh << 1 >> 1), bmHeight
					- (whh << 1), (bmWidth >> 1) - (whh << 1 >> 1)
					+ (whh << 1), bmHeight));
			break;

		case 8: // 右下
			rc_frame.set(new Rect(bmWidth - (whh << 1), bmHeight - (whh << 1),
					bmWidth, bmHeight));
			break;
		}
	}

	public void resetPos() {
		// Restores the largest centred square, as after setPreview.
		this.initWh();
		this.setPosition(4);
	}
}
