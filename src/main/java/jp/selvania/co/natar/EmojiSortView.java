/*
 * A GridView that does its own touch handling to tell a tap from a long press in the emoji sort
 * grid. On touch-down it records the point and posts a delayed runnable. Moving past the touch
 * slop switches to the move state and cancels that runnable; lifting while still in the click
 * state performs an item click. If the runnable fires while still in the click state, it passes
 * the item to the OnItemLongClickListener. Both paths find the item by hit-testing child
 * rectangles against the stored down point and add mFirstVisibleItem to get the adapter position;
 * mTouchState is the state every step reads and writes.
 */
package jp.selvania.co.natar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;

import jp.selvania.co.natar.util.Logger;

/**
 * 絵文字のソートビューを処理するためのカスタムビュー
 * 通常タッチと長押し時のみ処理を分けるために作成
 */
public class EmojiSortView extends GridView {
	// 未タッチ状態
	private static final int TOUCH_STATE_RESTING = 0;
	// タッチダウン状態
	private static final int TOUCH_STATE_CLICK = 1;
	// ドラッグ状態
	private static final int TOUCH_STATE_MOVE = 2;
	// 長押し状態
	private static final int TOUCH_STATE_LONG_CLICK = 3;
	// 無効値
	private static final int INVALID_INDEX = -1;
	// ドラッグ時の閾値
	private static final float MOVE_THRESHOLD = ViewConfiguration.getTouchSlop();

	// 画面に最初に表示されているViewの順番
	private int mFirstVisibleItem = 0;
	// タッチの状態を保持
	private int mTouchState = TOUCH_STATE_RESTING;

	/* タッチダウン時の位置を保持 */
	private int mTouchStartX;
	/**
	 * The down position in view pixels, truncated to int; getClickedChild hit-tests against these
	 * values rather than the event it is given.
	 */
	private int mTouchStartY;

	// 子Viewの相対座標が格納されたRect
	private Rect mRect;
	/**
	 * Created once and reused; every touch-down posts it again, and a drag or a lift removes it.
	 */
	private Runnable mLongPressRunnable;
	// コンテキスト
	private Context mContext;

	public EmojiSortView(final Context context) {
		super(context);
		mContext = context;
	}

	public EmojiSortView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public EmojiSortView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are handled only when there are children. The method always returns true without
		// calling the superclass, so GridView's own scrolling and click detection never run.
		if (getChildCount() != 0) {
			switch (event.getAction()) {
			case  MotionEvent.ACTION_DOWN:
				startTouchDown(event);
			break;

			case MotionEvent.ACTION_MOVE:
				if (mTouchState == TOUCH_STATE_CLICK) {
					// Movement beyond the slop on either axis counts as a drag.
					if ((Math.abs(event.getY() - mTouchStartY) > MOVE_THRESHOLD)
        		    	|| (Math.abs(event.getX() - mTouchStartX) > MOVE_THRESHOLD)) {
		    			mTouchState = TOUCH_STATE_MOVE;
		    			// タッチが外まで動いていった場合コールバックを削除してあげる
		    			this.removeCallbacks(mLongPressRunnable);
		    		}
    			}
    		break;

    		case MotionEvent.ACTION_UP:
    			endTouch(event);
    		break;
			}
		}
		return true;
	}

	/**
	 * タッチダウン時の処理
	 * @param event
	 **/
	private void startTouchDown( MotionEvent event ) {
		// タッチダウン状態のXY保持
		mTouchStartX = (int) event.getX();
		mTouchStartY = (int) event.getY();
		Logger.v("X=>"+mTouchStartX+" Y=>"+mTouchStartY);
		// 長押しチェック
		startLongPressCheck(event);
		mTouchState = TOUCH_STATE_CLICK;

	}
	/**
	 * タッチ終了時の処理
	 * @param event
	 **/
	private void endTouch(MotionEvent event) {
		// コールバックの削除
		this.removeCallbacks(mLongPressRunnable);
		// A click fires only from the click state, so lifting after a drag or a long press does
		// nothing.
		if( mTouchState == TOUCH_STATE_CLICK ) {
			// クリック時の処理を実施
			clickChild(event);
		}
		mTouchState = TOUCH_STATE_RESTING;
	}
	/**
	 * 単純なクリック処理
	 **/
	private void clickChild(MotionEvent event) {
		// タッチ地点の下にあるViewを取得
		int childIndex = getClickedChild(event, false);
		if (childIndex != INVALID_INDEX) {
			View v = getChildAt(childIndex);
			// The adapter position is the first visible item plus the child index.
			int position = mFirstVisibleItem + childIndex;
			long id = getItemIdAtPosition(position);
			performItemClick(v, position, id);
		}
	}

	/**
	 * long押しコールバック処理を作っていく
	 **/
	private void startLongPressCheck(MotionEvent event) {
		if(mLongPressRunnable == null) {
			// コールバック処理を登録
    		mLongPressRunnable = new Runnable() {
    			public void run() {
    				// The state check makes the callback ignore a touch that has turned into a
    				// drag or ended before the timeout.
    				if(mTouchState == TOUCH_STATE_CLICK) {
    					int childIndex = getClickedChild(event, true);
    					if(childIndex != INVALID_INDEX) {
    						longClickChild(childIndex);
    					}
    				}
    			}
    		};
    	}
		// 長押し判定時間の経過後に処理を実施する
		postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
	}
	/**
	 *long押し時のコールバック処理
	 */
	private void longClickChild(int i) {
		// 該当するViewへのアクセス処理を実施
		View v = getChildAt(i);
        int position = mFirstVisibleItem + i;
        long id = this.getItemIdAtPosition(position);

        AdapterView.OnItemLongClickListener listener = this.getOnItemLongClickListener();
        if (listener != null) {
        	// The state changes to long-click only when a listener exists; without one, the later
        	// lift still performs a normal click.
        	mTouchState = TOUCH_STATE_LONG_CLICK;
            listener.onItemLongClick(this, v, position, id);
        }
	}
	/**
	 * タッチ時に対象のViewがどのViewに合致しているかを確認
	 * @param event
	 * @return
	 */
	private int getClickedChild(MotionEvent event, Boolean isLongPress) {
		// タッチの静止位置からViewの検索を実施
		int x = (int)event.getX();
		int y = (int)event.getY();

		Logger.v("X=>"+x+" Y=>"+y);

		if (isLongPress) {
			// アクションバーとタブの高さ分のずれ
			int offsetY = y - 220;
		}
		// The Rect is reused across touches instead of being allocated each time.
		if (mRect == null) {
        	// 既存のViewの座標範囲のRectが作られていなければ作成
            mRect = new Rect();
        }
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// ChildViewの大きさを勝手に決定しているので現状これで対応する
			View child = getChildAt(i);
			// 第一引数にタッチダウンのxpos、第二引数にタッチダウンのypos
			child.getHitRect(mRect);
            if (mRect.contains(mTouchStartX, mTouchStartY)) {
            	return i;
            }
		}
		return INVALID_INDEX;
	}
}
