/*
 * WebView subclass that adds an ad overlay, an optional embedded title bar, header-aware scroll
 * reporting and touch and flash-surface handling. Each onDraw places the inflated ad layout at the
 * bottom of the page content, using content height, zoom scale, header height and scroll, and
 * shows or hides it there. On scroll it reports to the owner's Handler whether the header is
 * scrolled past. Before Honeycomb, touches go through a double-tap zoom gesture detector and then
 * to the zoom and text-selection listeners. Callers must call setMyWebViewHandler before
 * scrolling, setAdManager before startAdView, and both listener setters before touches on old
 * devices.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.selvania.co.ad.AdViewManager;
import jp.selvania.co.natar.util.Logger;

//***********************************************************************
// Webviewクラスのカスタムクラス
//***********************************************************************
public class CustomWebView extends WebView {

    /**
     * Caller-owned state flags; this class only reads mDestroyFlg, adViewFlag and orignAdViewFlag
     * itself, while the rest are just stored and returned.
     */
    private boolean webStopFlag = false;
    private boolean webBackForwardFlag;
    /**
     * Set by destroy so that pre-Honeycomb touch handling ignores events from then on.
     */
    private boolean mDestroyFlg = false;
    private boolean loadingBackFlag;
    /**
     * Gates the ad overlay in onDraw; orignAdViewFlag picks between the two placement rules used
     * there.
     */
    private boolean adViewFlag = false;
    private boolean orignAdViewFlag = false;
    private boolean adUrl_flag = false;
    private TabHost myTabHost;
    public int contentHeight;
    private AdViewManager mAdViewManager = null;
    private Bitmap specialFaviconData = null;
    private SelectTextSystem selectText;
    private GestureDetector m_clGestureDetector;
    private Handler mMyWebViewHandler = null;
    private Context context;
    private ZoomTextArea area;
    private FrameLayout adView;
    /**
     * Flash surface children found while drawing; destroy sets this to null, and every user checks
     * for null first.
     */
    private List<SurfaceView> mFlashView = new ArrayList<SurfaceView>();
    /**
     * Last effective flash visibility, compared in setVisibilityToFlash so that repeated calls
     * with the same result do nothing.
     */
    private boolean mIsShowFlash = true;
    private View mTitleBar;
    private SharedPreferences pref;
    /**
     * Reused on every title-bar draw in drawChild so each frame needs no new Matrix or Rect.
     */
    final private Matrix mMatrix = new Matrix();
    final private Rect mClipBounds = new Rect();
    // ---------------------------------------------------------------------
    // コンストラクタ
    // ---------------------------------------------------------------------
    public CustomWebView(Context context) {
        super(context);
        init(context);
    }
    
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);    
    }
    
    // ---------------------------------------------------------------------
    // 初期化処理
    // ---------------------------------------------------------------------
    private void init(Context context) {
        
        // Kept because drawChild casts it to Activity to read the window frame, so the view must
        // be created with an Activity context when a title bar is used.
        this.context = context;
        mDestroyFlg = false;
        loadingBackFlag = false;
        webBackForwardFlag = false;
        m_clGestureDetector = new GestureDetector(context,simpleOnGestureListener);
        pref = context.getSharedPreferences("preference_mywebview", Activity.MODE_PRIVATE);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        // The ad layout becomes a child of this view, which lets onDraw place it with layout() in
        // content coordinates.
        adView = (FrameLayout)inflater.inflate(R.layout.ad_view, null);        
        
        addView(adView);
    }
    
    // ---------------------------------------------------------------------
    // アクセサメソッド
    // ---------------------------------------------------------------------
    
    public void setMyWebViewHandler( Handler handler ) {
        mMyWebViewHandler = handler;
    }
    
    public void setSpecialFaviconData ( Bitmap data ) {
        specialFaviconData = data;
    }
    
    public Bitmap getSpecialFaviconData() {
        return specialFaviconData;
    }
    
    public void setWebStopFlag ( boolean flag ) {
        webStopFlag = flag;
    }
    
    public boolean getWebStopFlag() {
        return webStopFlag;
    }
    
    public void setWebBackForwardFlag ( boolean flag ) {
        this.webBackForwardFlag = flag;
    }
    
    public boolean getWebBackForwardFlag() {
        return webBackForwardFlag;
    }
    
    public boolean isDestroyWebView() {
        return mDestroyFlg;
    }
    
    public void setIsDestroyWebView( boolean destroyFlg ) {
        mDestroyFlg = destroyFlg;
    }
    
    public boolean isLoadingBack() {
        return loadingBackFlag ;
    }
    
    public void setLoadingBackFlag ( boolean flag ) {
        this.loadingBackFlag = flag;
    }
    
    public void setAdViewFlag( boolean flag ) {
        adViewFlag = flag;
    }
    
    public void setOrignAdViewFlag( boolean flag ) {
        orignAdViewFlag = flag;
    }
    
    public void setAdUrlFlag( boolean flag ) {
        this.adUrl_flag = flag;
    }
    
    public boolean getAdUrlFlag() {
        return adUrl_flag;
    }
    
    /**
     * mAdViewManager is only assigned in setAdManager, which must run first.
     */
    public void startAdView() {
        mAdViewManager.startAdView();
    }
        
    // 広告ビューマネージャにハンドラを設定
    public void setAdManager( Handler handler ) {
        // Looks up the ad manager inside the layout inflated in init and links it back to this
        // view.
        mAdViewManager = (AdViewManager)adView.findViewById(R.id.myAdView);
        mAdViewManager.setLoginAvtivityHandler(handler);
        mAdViewManager.setMainWebView(this);
    }
    
    public void clearFlashViewList() {
        if( mFlashView != null ) {
            mFlashView.clear();
        }
    }
    
    // 終了時
    @Override
    public void destroy() {
        
        // Set before teardown so touch handling stops at once; after this call the handler and
        // context are null, so scroll callbacks and title-bar drawing can no longer run.
        mDestroyFlg = true;
        if( mFlashView != null ) {
            mFlashView.clear();
            mFlashView = null;
        }
        
        setPictureListener(null);
        pref = null;
        mMyWebViewHandler = null;
        context = null;
        
        super.destroy();
    }
    
    public void setMyTabHost( TabHost tabHost ) {
        myTabHost = tabHost;
    }
    
    public int getHeaderHeight() {
        // Returns 0 when no header_tabs_layout child exists, so scroll and ad placement then treat
        // the header as zero height.
        LinearLayout header_tabs_layout = (LinearLayout)this.findViewById(R.id.header_tabs_layout);
        if( header_tabs_layout == null ) {
            return 0;
        }
        return header_tabs_layout.getHeight();
    }
    
    public boolean isHeaderView() {
        LinearLayout header_tabs_layout = (LinearLayout)this.findViewById(R.id.header_tabs_layout);
        // With no header layout the header counts as visible; otherwise it is visible while
        // scrollY is below its height, e.g. height 120 and scrollY 80 gives true.
        if( header_tabs_layout == null ) {
            return true;
        }
        if( this.getScrollY() < header_tabs_layout.getHeight() ) {
            return true;
        }
        return false;
    }
    
    // スクロール時のリスナ
    @Override
    public void onScrollChanged (int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger.v("SCROLL","SC_CHANGE :" + l + " : " + t + " : " + oldl +" : " + oldt);
                
        // This message carries a Boolean: false while scrollY is below the header height (header
        // at least partly on screen), true otherwise.
        Message msg = Message.obtain();
        msg.what = Global.MESSAGE_VIEW_TOP_PROGRESS_BAR;
        if( this.getScrollY() < getHeaderHeight() ) {
            msg.obj = false;
        } else {
            msg.obj = true;
        }
        // mMyWebViewHandler must be set beforehand, since it is used without a null check.
        mMyWebViewHandler.sendMessage(msg);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onDraw (Canvas canvas) {
        
        super.onDraw(canvas);
        // Placement is skipped until a URL is loaded, so the ad keeps its previous visibility
        // until then.
        if( this.getUrl() != null ) {    
            
            FrameLayout layoutAd = adView;
            
            LinearLayout header_tabs_layout = (LinearLayout)findViewById(R.id.header_tabs_layout);
            int header_height = 0;
            if( header_tabs_layout != null ) {
                header_height = header_tabs_layout.getHeight();
            }
            
            if( !this.adViewFlag )
            {
                layoutAd.setVisibility(View.GONE);
                layoutAd.invalidate();
            }
            else
            {
                // 原寸大広告
                if( orignAdViewFlag )
                {
                    // Original-size ad: its bottom edge is the scaled content bottom plus header,
                    // and it is shown once the scaled scroll reaches its top. Example: content
                    // 1000, scale 1.5, header 100 gives bottom (int)(1500+100+0.5)=1600; with ad
                    // height 50, top is 1550, so it appears when (int)(scrollY*1.5+0.5) >= 1550.
                    if( (int)(this.getContentHeight() * this.getScale() + header_height + 0.5f )
                          - layoutAd.getHeight() <= ( (int)( ( this.getScrollY() * this.getScale() ) + 0.5f ) ) )
                    {
                        // The horizontal bounds add scrollX so the ad stays flush with the right
                        // edge of the visible area while the page is panned sideways.
                        layoutAd.layout(this.getWidth() - layoutAd.getMeasuredWidth()  + this.getScrollX(),
                                 (int)(this.getContentHeight() * this.getScale() + header_height + 0.5f ) - layoutAd.getHeight(),
                                 this.getWidth() + this.getScrollX(),
                                 (int)(this.getContentHeight() * this.getScale() + header_height + 0.5f ));
                        // Visibility is only changed when it differs, which avoids needless
                        // visibility updates on every frame.
                        if( layoutAd.getVisibility() != View.VISIBLE ) {
                            layoutAd.setVisibility(View.VISIBLE);
                        }
                        layoutAd.invalidate();
                    }
                    else
                    {
                        if( layoutAd.getVisibility() == View.VISIBLE ) {
                            layoutAd.setVisibility(View.GONE);
                            layoutAd.invalidate();
                        }
                    }
                }
                else
                {
                     // Normal ad: shown when the remaining scaled content below the viewport is at
                     // most 50 scaled pixels. Example: content*scale 1500, measured height 800,
                     // header 100, scrollY 760 gives 40 <= 75 at scale 1.5, so it shows; at
                     // scrollY 700 the value is 100 and it hides.
                     if( ( this.getContentHeight() * this.getScale() ) - this.getMeasuredHeight() + header_height - this.getScrollY() <= ( 50 * this.getScale() ) )
                     {
                        // Same bottom-anchored rectangle as the original-size case; only the show
                        // condition differs.
                        layoutAd.layout(this.getWidth() - layoutAd.getMeasuredWidth() + this.getScrollX(),
                                 (int)(this.getContentHeight() * this.getScale() + header_height + 0.5f ) - layoutAd.getHeight(),
                                 this.getWidth() + this.getScrollX(),
                                 (int)(this.getContentHeight() * this.getScale() + header_height + 0.5f ));
                        if( layoutAd.getVisibility() != View.VISIBLE ) {
                            layoutAd.setVisibility(View.VISIBLE);
                        }
                        layoutAd.invalidate();
                       
                    }
                    else
                    {
                        if( layoutAd.getVisibility() == View.VISIBLE ) {
                            layoutAd.setVisibility(View.GONE);
                            layoutAd.invalidate();
                        }
                    }               
                }             
            }
        }       
    }
    
    // ---------------------------------------------------------------------
    // テキスト選択削除を選択するクラス
    // ---------------------------------------------------------------------
    public interface SelectTextSystem {
    
        /**
         * Receives MOVE events together with the view size; returning false makes onTouchEvent
         * report the event as not handled.
         */
        public boolean selectTextSystem( MotionEvent ev, float width, float height );
    }
    
    // ---------------------------------------------------------------------
    // テキスト選択削除を選択するクラスの初期化メソッド
    // ---------------------------------------------------------------------
    public void setSelectTextSystemListener ( SelectTextSystem inf ) {
    
        selectText = inf;
    }
    
    // ---------------------------------------------------------------------
    // ダブルタップなどで画面の拡大・縮小するクラス
    // ---------------------------------------------------------------------
    public interface ZoomTextArea {
    
        public void zoomTextArea();
    }
    
    // ---------------------------------------------------------------------
    // ダブルタップなどで画面の拡大・縮小するクラスの初期化メソッド
    // ---------------------------------------------------------------------
    public void setZoomTextAreaListener ( ZoomTextArea inf ) {
        
        area = inf;
    }

    // -----------------------------------------------------------
    // ダブルタップの検出
    // -----------------------------------------------------------
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = 
            new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Logger.v("onDoubleTapEvent : OK");
            // Runs only when the double-tap zoom preference is on (default true) and only on the
            // DOWN of the second tap, so each double tap gives one zoom step.
            if( Preferences.getInstance().getBoolean("pref_setup_doubletap_zoom", true) ) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    // Above scale 0.9 the page is treated as zoomed in and gets four zoomOut
                    // steps; otherwise four zoomIn steps are applied at once.
                    if (getScale() > 0.9) {
                        
                        // The zoom-out calls are posted to a Handler, so they run after the
                        // current touch dispatch returns instead of inside it.
                        Handler h = new Handler();
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                zoomOut();
                                zoomOut();
                                zoomOut();
                                zoomOut();
                            }
                        });
                        
                    } else {
                        zoomIn();
                        zoomIn();
                        zoomIn();
                        zoomIn();
                    }
                }   
            }
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    };
    
    // タッチリスナ
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        
        boolean result = true;
        
        // Honeycomb and later devices get the plain WebView touch handling; the gesture detector
        // and listeners are only used on older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        
            // ver 3.0 以上の場合
            result = super.onTouchEvent(ev);
            
        } else {
            
            // After destroy, events are swallowed and reported as handled without reaching the
            // WebView.
            if( mDestroyFlg ) {
                // 終了指定時
                return result;
            } else if( m_clGestureDetector == null ) {
                // 何らかの理由でDetectorが作成されていない場合
                return result;
            } else if( m_clGestureDetector.onTouchEvent(ev) ) {
                // ジェスチャのタッチイベントが行われた場合
                // まずGestureDetectorに流して、不要なイベントは処理を行わない
            } else {
                super.onTouchEvent(ev);
                
                switch (ev.getAction()) {
                
                case MotionEvent.ACTION_DOWN:
                    // The zoom and selection listeners are called without null checks, so both
                    // setters must run before touches arrive on pre-Honeycomb devices.
                    area.zoomTextArea();
                  break;
                case MotionEvent.ACTION_UP:
                  break;
                case MotionEvent.ACTION_MOVE:
                  if( ! selectText.selectTextSystem(ev, this.getWidth(), this.getHeight()) )
                  {
                      result = false;
                  }
                  break;
                case MotionEvent.ACTION_CANCEL:
                  break;
                }
                  
            }
            
        }
        
        return result;
    }
    
    @Override
    protected boolean drawChild (Canvas canvas, View child, long drawingTime) {
        boolean result;
        // The embedded title bar is drawn by hand: the canvas is translated down to the top of the
        // visible window frame and up by scrollY, then clipped to the bar size. Example: frame top
        // 25 and scrollY 100 translate by -75, so the bar scrolls off with the content.
        if (child == mTitleBar) {
            mClipBounds.top = 0;
            mClipBounds.left = 0;
            mClipBounds.right = mClipBounds.left + child.getWidth();
            mClipBounds.bottom = child.getHeight();
            Rect rect = new Rect();
            Window w = ((Activity)context).getWindow();
            w.getDecorView().getWindowVisibleDisplayFrame(rect);
            canvas.save();
            child.setDrawingCacheEnabled(true);
            mMatrix.setTranslate(0, rect.top - getScrollY());
            canvas.setMatrix(mMatrix);
            canvas.clipRect(mClipBounds);
            child.draw(canvas);
            canvas.restore();
            // Returns false for the title bar because it is drawn here and no further invalidation
            // is requested for it.
            result = false;
        } else {
            if( mFlashView != null ) {
                // Children are matched by class name because the flash surface type cannot be
                // referenced directly; each is checked against the list by identity so it is added
                // only once.
                if( child.getClass().getName().equals("com.adobe.flashplayer.FlashPaintSurface") ) {
                    try {
                        SurfaceView flashView = (SurfaceView) child;
                        boolean exsitInsideList = false;
                        Iterator<SurfaceView> ite = mFlashView.iterator();
                        while(ite.hasNext()) {
                            SurfaceView sv = ite.next();
                            if( sv == child ) {
                                exsitInsideList = true;
                            }
                        }
                        if( !exsitInsideList ) {
                            // Newly found surfaces are kept below the window's other content, and
                            // invalidate redraws with the updated list.
                            flashView.setZOrderOnTop(false);
                            mFlashView.add(flashView);
                            invalidate();
                        }
                    } catch( NoClassDefFoundError | Exception e ) {
                        mFlashView.clear();
                    }
                }
            }
            // All children other than the title bar still get the normal WebView drawing after
            // tracking.
            result = super.drawChild(canvas, child, drawingTime);
        }
        return result;
    }

    // フラッシュの表示切り替え
    public void setVisibilityToFlash(boolean isShowFlash, boolean isBlankFlag) {
        
        // The effective state is "show and not blank"; e.g. isShowFlash true with isBlankFlag true
        // gives false. Surfaces are updated only when this differs from mIsShowFlash.
        if( (!isBlankFlag & isShowFlash) != mIsShowFlash ) {
            mIsShowFlash = !isBlankFlag & isShowFlash;  // 更新
            
            if( mFlashView != null ) {
                Iterator<SurfaceView> ite = mFlashView.iterator();

                while(ite.hasNext()) {
                    SurfaceView sv = ite.next();
                    if( !isBlankFlag & isShowFlash ) {
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        sv.setVisibility(View.INVISIBLE);
                    }
                    invalidate();
                }
            }
        }
    }
    
    public boolean isShowingFlash() {
        return mIsShowFlash;
    }
    
    /**
     * Lets other code render this view, including the ad placement in onDraw, onto a canvas it
     * supplies; a null canvas is ignored.
     */
    public void drawContent(Canvas canvas) {
        if( canvas != null )
            onDraw(canvas);
    }

    @Override
    public void onPause() {
        onResume();
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    public void onSetEmbeddedTitleBar(View title) {
        
    }

    /**
     * Prefers the embedded title bar's height, then the header_tabs_layout height, and gives 0
     * when neither exists.
     */
    public int getTitleHeight() {
        int height;
        if( mTitleBar != null ) {
            height = mTitleBar.getHeight();
        } else {
            LinearLayout header_tabs_layout = (LinearLayout)this.findViewById(R.id.header_tabs_layout);
            if( header_tabs_layout == null ) {
                height = 0;
            } else {
                height = header_tabs_layout.getHeight();
            }
        }
        return height;
    }

    public void setTitleBar(View view) {
        // Any previous title bar is removed first, so at most one is attached; passing null just
        // detaches it.
        if( mTitleBar  != null )
            removeView(mTitleBar);
        mTitleBar = view;
        if( mTitleBar != null )
            addView(view, new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0, 0));
    }
    
    
    
}
