/*
 * Shows an ad page in a WebView for a host CustomWebView and passes the ad's links back to a
 * separate handler. At construction, init picks a carrier name (the SIM operator, or the device
 * brand if there is none), URL-encodes it, enables JavaScript and fills the parameter list.
 * setMainWebView must come before startAdView. startAdView clears the view, resets the host's ad
 * flag and posts a message from a background thread. The handler then loads the ad page with the
 * host's current URL as a query value. Tapped ad links are sent as MESSAGE_OPEN_AD_NEW_TAB to the
 * handler set by setLoginAvtivityHandler. stopAdView detaches the host, so a message still queued
 * loads nothing.
 */
package jp.selvania.co.ad;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.natar.CustomWebView;
import jp.selvania.co.natar.Global;
import jp.selvania.co.natar.R;
import jp.selvania.co.natar.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdViewManager extends WebView {

	private final static String TAG = "FentarioAd";

	private CustomWebView customWebView;
	private Handler mLoginActivityHandler;

	private int d_tran_prevent = 0;

	private long timeKeeper;
	private String carrierName;
	private String userAgent;

	// キャリア判定
	private Context mContext;

	/**
	 * Filled once in init with app_id, os and c_name. c_name holds the carrier name after URL
	 * encoding.
	 */
	List<NameValuePair> entitys = new ArrayList<NameValuePair>();

	// Ad情報Dto
	private AdUrl adUrl = new AdUrl();

	// コンストラクタ
	public AdViewManager(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AdViewManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {

		timeKeeper = 0;

		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		// A device without a SIM can report an empty operator name, so the empty string and null
		// both fall back to the brand.
		String carrier = tm.getSimOperatorName();

		if (carrier == null || carrier.equals("")) {
			carrier = Build.BRAND;
		}
		carrierName = carrier;

		Logger.v(TAG, carrierName);

		// スクロールバーを内側に重ねて表示する
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// webViewclient,webchromeclientのsetting
		setWebViewClient(new AdWebViewClient());
		setWebChromeClient(new AdWebChromeClient());
		WebSettings ws = getSettings();
		ws.setJavaScriptEnabled(true);

		// user_agentの設定
		userAgent = ws.getUserAgentString();

		try {
			// If encoding fails, carrierName keeps the unencoded text and the c_name pair gets
			// that value.
			carrierName = URLEncoder.encode(carrierName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }

		entitys.add(new BasicNameValuePair("app_id", "1"));
		entitys.add(new BasicNameValuePair("os", "1"));
		entitys.add(new BasicNameValuePair("c_name", carrierName));

	}

	public void setLoginAvtivityHandler(Handler loginHandler) {
		mLoginActivityHandler = loginHandler;
	}

	public void setMainWebView(CustomWebView cWebView) {

		customWebView = cWebView;

		// The host must contain a LinearLayout with id adViewFilter; otherwise findViewById
		// returns null and setVisibility throws.
		LinearLayout filter = (LinearLayout) customWebView.findViewById(R.id.adViewFilter);
		filter.setVisibility(View.GONE);

	}

	// Ad表示用スレッドのハンドラ
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// This handler was created on the thread that built the view, so the WebView calls
			// below run there even though the message comes from a worker thread. A null host
			// means stopAdView ran first, and the message is dropped.
			if (customWebView != null) {

				customWebView.setAdViewFlag(true);
				String pageUrl = customWebView.getUrl();
				String encodedPageUrl = "";
				// A host with no page yet sends an empty url parameter rather than the text
				// "null".
				if(pageUrl != null){
					try {
						encodedPageUrl = URLEncoder.encode(pageUrl, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						encodedPageUrl = "";
			        }
				}
				loadUrl("http://notify.adserver.example/fentario/getad.php?url="+ encodedPageUrl);
				invalidate();

			}

		}
	};

	private class AdWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true keeps every navigation out of this view. The URL goes to the handler
			// from setLoginAvtivityHandler, which must be set before the first tap.
			super.shouldOverrideUrlLoading(view, url);
			Message msg = new Message();
			msg.what = Global.MESSAGE_OPEN_AD_NEW_TAB;
			msg.obj = url;
			mLoginActivityHandler.sendMessage(msg);

			return true;
		}

	}

	private class AdWebChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Returning true marks every page console message as handled, so none are passed on
			// for default logging.
			return true;
		}
	}

	// adUrlThreadの起動
	public void startAdView() {

		// Blanks the previous ad before the new request is made.
		this.clearView();

		// customWebView must already be set by setMainWebView, or this call throws.
		customWebView.setAdViewFlag(false);

		new Thread() {
			public void run() {

				adUrl.dest_url = "";
				adUrl.img_url = "";
				adUrl.link_url = "";
				adUrl.text_banner = "";


				// The message carries no what or obj, because handleMessage ignores both.
				Message mes = Message.obtain();

				if (handler != null) {
					handler.sendMessage(mes);
				}
			}
		}.start();
	}

	public void stopAdView() {
		if (customWebView != null) {
			customWebView = null;
		}
	}

	// dto利用のためのdomain class
	class AdUrl {
		String dest_url;
		String img_url;
		String link_url;
		String text_banner;
	}

}
