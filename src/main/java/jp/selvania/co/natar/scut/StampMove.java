/*
 * Draws one draggable bitmap stamp on a full-size view and moves it with touches.
 * dispatchTouchEvent stores the finger position in imageX/imageY and invalidates. onDraw then
 * turns that position into a top-left corner that centres the bitmap under the finger, and adds a
 * frame while fSelect is set. A DOWN that misses this stamp but lands on another stamp from the
 * RetouchMain list hands selection to that stamp. Later MOVE and UP events are forwarded to it.
 */
package jp.selvania.co.natar.scut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public final class StampMove extends View {

    // 移動元座標
    private float imageX = 0;
    private float imageY = 0;

    public float px;

    // 描画座標
    public float x = 0;
    public float y = 0;

    public float py = 0;

    // 選択中かフラグ
    public boolean fSelect = true;

    // ReTouchMain上リスト内の配置順
    public int idx;

    // 初期化済みフラグ
    private boolean fInit = false;

    // 初回移動チェックフラグ
    private boolean f1stMove = false;

    // Destroy時つかみはずしチェックフラグ
    private boolean fDestroy = false;

    // Global 位置の init path fileのIdと同じ (リソース用配置Id)
    private int idPos = 0;

    // 画像ビットマップデータ
    private Bitmap mBitmap;
    private Bitmap mBitmap_org;

    private Paint mPaint;

    /**
     * Snapshot of the stamp list taken from RetouchMain on each DOWN; later entries are the front
     * ones, so the search walks it from the end.
     */
    private ArrayList<StampMove> stampInfo;

    /**
     * Stamp found under the last DOWN that missed this one, or null; MOVE and UP go to it while
     * this stamp is deselected.
     */
    private StampMove etcSelectStamp;

    /**
     * コンストラクタ
     */
    public StampMove(Context context, AttributeSet attrs, Bitmap bitmap, int alpha, int pos) {
        super(context, attrs);

        mBitmap = bitmap;

        mBitmap_org = bitmap;

        // 描画用Painterオブジェクト作成
        mPaint = new Paint();

        idPos = pos;
    }

    /**
     * 描画処理をオーバーライド
     */
     @Override
     protected void onDraw(Canvas canvas) {
         super.onDraw(canvas);

         // 画像サイズ
         int ww = mBitmap.getWidth();
         int hh = mBitmap.getHeight();

         // 初期化状態に合わせて移動位置を設定
         if ((!fInit && !fDestroy && !f1stMove)
             || (fInit && !f1stMove && !fDestroy)) {
             // Until the first MOVE the stamp sits at the origin. The condition reduces to
             // !f1stMove && !fDestroy; it is split so the very first draw can also seed
             // imageX/imageY.
             x = 0;
             y = 0;
             // 初回起動時
             if (!fInit && !fDestroy && !f1stMove) {
                 // This placeholder position is overwritten by the first DOWN before any MOVE can
                 // set f1stMove.
                 imageX = mBitmap.getWidth();
                 imageY = mBitmap.getHeight();
                 // シーケンスの条件をクリアして、初回処理の対象外になる
                 fInit = true;
             }
         // 一回でも移動している && !Destroy
         } else if (fInit && f1stMove && !fDestroy) {
             // Centres the bitmap on the finger: a 100x60 bitmap touched at (300, 200) gets x =
             // 250, y = 170. The halves use integer division, so a 101-pixel width subtracts 50.
             // While fDestroy is set neither branch runs, and x, y keep their last values.
             x = imageX - mBitmap.getWidth() / 2;
             y = imageY - mBitmap.getHeight() / 2;
         }

         if(ww != -1 && hh != -1) {
             // 背景を透明に指定
             canvas.drawColor(Color.TRANSPARENT);

             // アンチエイリアスON
             mPaint.setAntiAlias(true);

             // 加工対象の色を赤に設定
             mPaint.setColor(Color.RED);

             // 画像描画
             canvas.drawBitmap(mBitmap, x, y, mPaint);

             // レイヤー枠を描画
             if (fSelect) {
                 mPaint.setStrokeWidth(1);
                 mPaint.setStyle(Style.STROKE);
                 canvas.drawRoundRect(new RectF(x, y, x + mBitmap.getWidth(), y + mBitmap.getHeight()), 10, 10, mPaint);
             }
         }
     }

     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
     }

     /**
      * Destroy時のはずし処理 Flagセット
      */
     public boolean getDestroyFlg() {
         return fDestroy;
     }
     public void setDestroyFlg(boolean fDestroy) {
         this.fDestroy = fDestroy;
     }

     /**
      * StampIdPos 返却
      */
     public int getIdPos() {
         return idPos;
     }

     /**
      * Returns true and leaves the hit stamp in etcSelectStamp when the point lies on a different
      * stamp. A hit on this stamp clears etcSelectStamp and returns false. Bounds are half-open,
      * so the right and bottom edge pixels count as outside. The view's context must be a
      * RetouchMain.
      */
     private boolean isTouchOnOtherStamp(MotionEvent e) {
         StampMove stampMv = null;
         this.stampInfo = ((RetouchMain)this.getContext()).getStampsInfo();
         boolean ret = false;
         // 選択中のスタンプ自身に触れた場合は切り替えない
         if (e.getX() >= x && e.getX() < x + mBitmap.getWidth()
                 && e.getY() >= y && e.getY() < y + mBitmap.getHeight()) {
             etcSelectStamp = null;
             return false;
         }
         int maxIndex = this.stampInfo.size() -1;
         if (this.stampInfo != null) {
             if (maxIndex > -1) {
                 // 前面のスタンプから順に検索
                 for (int i=maxIndex; i>=0; i--){
                     stampMv = this.stampInfo.get(i);
                     if (this != stampMv) {
                         if (e.getX() >= stampMv.x && e.getX() < stampMv.x + stampMv.mBitmap.getWidth()) {
                             if (e.getY() >= stampMv.y && e.getY() < stampMv.y + stampMv.mBitmap.getHeight()) {
                                 ret = true;
                                 break;
                             }
                         }
                     }
                     // Reset for every entry that does not match, so stampMv is null after the
                     // loop when nothing was hit.
                     stampMv = null;
                 }
             }
         }
         etcSelectStamp = stampMv;
         return ret;
     }

     private boolean sendCurrentSelectedStamp(MotionEvent e) {
         if (etcSelectStamp != null) {
             etcSelectStamp.dispatchTouchEvent(e);
         }
         return true;
     }

     @Override
     public boolean dispatchTouchEvent(MotionEvent e) {
         boolean ret = true;

         super.dispatchTouchEvent(e);

         switch (e.getAction()) {
         case MotionEvent.ACTION_DOWN:
             if (this.fSelect) {

                 // Handover: this stamp loses its frame, and the hit stamp is raised, framed and
                 // given the same DOWN.
                 if (isTouchOnOtherStamp(e)) {
                     this.fSelect = false;
                     this.invalidate();
                     if (this.etcSelectStamp != null) {
                         this.etcSelectStamp.bringToFront();
                         this.etcSelectStamp.fSelect = true;
                         this.etcSelectStamp.onTouchEvent(e);
                     }
                     return ret;
                 }

                 imageX = e.getX();
                 imageY = e.getY();

             } else {
                 imageX = e.getX();
                 imageY = e.getY();
             }
             break;
         case MotionEvent.ACTION_MOVE:
             if (!this.fSelect) {
                 // A deselected stamp passes the drag on to the stamp that took over on DOWN.
                 return sendCurrentSelectedStamp(e);
             }

             imageX = e.getX();
             imageY = e.getY();

             // 画像移動開始
             if (!f1stMove) {
                 f1stMove = true;
             }
         // MOVE falls through into this case, so its position is stored again here after f1stMove
         // is set.
         case MotionEvent.ACTION_UP:
             if (!this.fSelect) {
                 return sendCurrentSelectedStamp(e);
             }

             imageX = e.getX();
             imageY = e.getY();
             break;
         default:
             break;
         }

         // The redraw makes onDraw recompute x, y from the new position; every event is reported
         // as consumed.
         invalidate();

         return ret;
     }

}
