/*
 * Applies browser settings from stored preferences to a CustomWebView's WebSettings. initialize is
 * the full setup pass: it first applies the storage, cache and window options in
 * syncStaticSettings, then the per-view display and input options. The user-agent, JavaScript and
 * zoom setters make later changes and do nothing when the view is null. Options missing from the
 * public API are reached through reflection, and a reflection failure leaves that setting as it
 * was.
 */
package jp.selvania.co.natar.web;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.selvania.co.natar.Certify;
import jp.selvania.co.natar.CustomWebView;
import jp.selvania.co.natar.Global;
import jp.selvania.co.natar.Preferences;
import jp.selvania.co.natar.util.Utils;

public class WebSettingsHelper
{
	private static final String DEBUG_TAG = "WebSettingsHelper";

	private Context mContext;

	public WebSettingsHelper(Context applicationContext)
	{
		mContext = applicationContext;
	}

	public void setUserAgent(CustomWebView webView, String ua)
	{
		if( webView != null ) {
			WebSettings ws = webView.getSettings();
			if( ws != null ) {
				// Only an empty ua is replaced: preference 1 or 2 selects one of the preset
				// strings below, and any other value leaves the empty string. ua must be non-null.
				if( ua.equals("") ) {
					int uachg = Preferences.getInstance().getInt("pref_uachg", 0);
					if( uachg == 1 ) {
						// iPhone
						ua = "Mozilla/5.0 (iPhone; CPU iPhone OS 5_0_1 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Mobile/9A405 Safari/7534.48.3";
					} else if( uachg == 2 ) {
						// PC
						ua = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/536.5 (KHTML, like Gecko) Chrome/19.0.1084.56 Safari/536.5";
					}
				}
				ws.setUserAgentString(ua);
			}
		}
	}

	public String getUserAgent(CustomWebView webView)
	{
		String userAgent = null;
		if( webView != null ) {
			WebSettings ws = webView.getSettings();
			// Returns null when webView is null.
			userAgent = ws.getUserAgentString();
		}
		return userAgent;
	}

	public void setJavaScriptEnabled(CustomWebView webView, boolean isEnabled)
	{
		if( webView != null ) {
			WebSettings ws = webView.getSettings();
			ws.setJavaScriptEnabled(isEnabled);
		}
	}

	public void setZoomControl(CustomWebView webView, boolean useZoomControl)
	{
		if( webView != null ) {
			WebSettings ws = webView.getSettings();
			// Zoom is always switched on through the public setters; hiding the controls is done
			// afterwards by writing false straight into the private mBuiltInZoomControls field.
			ws.setBuiltInZoomControls(true);
			ws.setSupportZoom(true);

			// The field lookup runs even when controls are wanted, so when the field is absent the
			// exception is printed and the controls stay enabled.
			try {
				Field nameField = ws.getClass().getDeclaredField("mBuiltInZoomControls");
				if( !useZoomControl == true ) {
					nameField.setAccessible(true);
					nameField.set(ws, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updateUserAgentAwts(CustomWebView webView, String android_id, String versionName)
	{
		if( webView != null ) {
			Preferences pref = Preferences.getInstance();
			WebSettings ws = webView.getSettings();
			String ua = pref.getString("pref_user_agent", "");

			StringBuilder strBld = new StringBuilder(200);
			boolean emojichg = pref.getBoolean("pref_setup_emojichg", false);

			// With the emoji flag off the result reads
			// ua/[natar]<awts>/id/pass/android_id/carrier/version, where the makeAwts output is
			// appended with no separator before it.
			strBld.append(ua);
			if( emojichg == true ) {
				strBld.append("/[natar/e]");
			} else {
				strBld.append("/[natar]");
			}
			strBld.append(Certify.makeAwts());
			strBld.append("/");
			strBld.append(pref.getString("pref_id", ""));
			strBld.append("/");
			strBld.append(pref.getString("pref_one_pass", ""));
			strBld.append("/");
			strBld.append(android_id);
			strBld.append("/");
			strBld.append(Utils.getCarrier(mContext));
			strBld.append("/");
			strBld.append(versionName);
			ws.setUserAgentString(strBld.toString());
		}
	}

	public void initialize(CustomWebView webView)
	{
		// Static settings go first; unlike the setters above, webView must be non-null here.
		syncStaticSettings(webView);

		WebSettings ws = webView.getSettings();

		ws.setGeolocationEnabled(true);
		ws.setJavaScriptEnabled(Preferences.getInstance().getBoolean("pref_javascript", true));
		ws.setLightTouchEnabled(false);
		ws.setDefaultTextEncodingName(null);
		ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		ws.setMinimumFontSize(0);
		ws.setMinimumLogicalFontSize(0);
		// PluginState exists only from API level 8, so older releases skip it.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
			ws.setPluginState(WebSettings.PluginState.ON);
		}
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setUseWideViewPort(false);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setAllowFileAccess(true);
		ws.setDefaultFontSize(16);
		ws.setDefaultFixedFontSize(13);
		// The stored size, default 2, is an index into Global.textSize and must lie within that
		// array.
		ws.setTextSize(Global.textSize[Preferences.getInstance().getInt("pref_setup_web_text_size", 2)]);
		ws.setNeedInitialFocus(false);
	}

	private void syncStaticSettings(CustomWebView webView)
	{
		WebSettings ws = webView.getSettings();

		ws.setSupportMultipleWindows(true);
		ws.setEnableSmoothTransition(true);

		// Cache
		ws.setAppCacheEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 bytes gives 8 MiB of application cache.
		ws.setAppCacheMaxSize(8 * 1024 * 1024);

		// The app cache and the web database share one private directory; geolocation data gets
		// its own.
		final String databasePath = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
		final String geolocationDbPath = mContext.getDir("geolocation", Context.MODE_PRIVATE).getPath();
		ws.setAppCachePath(databasePath);
		ws.setDatabasePath(databasePath);
		ws.setGeolocationDatabasePath(geolocationDbPath);

		// Page cache capacity
		if( Preferences.getInstance().getBoolean("pref_setup_fast_goback", true) ) {
			// A memory class of 24 MB exceeds 16 and gives 5 cached pages, while 16 or less gives
			// 1. The setter is looked up at run time and skipped when the platform lacks it.
			int pageCacheCapacity = 1;
			if( ((ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() > 16 ) {
				pageCacheCapacity = 5;
			}
			Method method = getMethodByReflection("setPageCacheCapacity", int.class);
			if( method != null ) {
				executeByReflection(method, ws, pageCacheCapacity);
			}
		}
	}

	/**
	 * Invokes method with one argument and returns its result, or null when the call fails with
	 * one of the caught exceptions.
	 */
	public static Object executeByReflection(Method method,
											Object classInstance,
											Object parameter) {
		Object ret = null;

		try {
			ret = method.invoke(classInstance, parameter);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		return ret;
	}

	/**
	 * Looks up a public method of WebSettings and returns null instead of throwing when it is
	 * missing or access is denied.
	 */
	public static Method getMethodByReflection(String method_name,
											Class<?>... Parameter)
	{
		Method method = null;
		try {
			method = WebSettings.class.getMethod(method_name, Parameter);
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		}
		return method;
	}
}
