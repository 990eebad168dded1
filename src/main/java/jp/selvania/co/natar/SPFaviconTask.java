/*
 * Finds a site's own icon in the page HTML and shows it on a tab and the address bar. The task is
 * started first, then setFaviconData hands over the HTML; doInBackground waits on the latch for up
 * to 30 seconds, scans link tags for rel and href, resolves the href against the page URL and
 * loads the image through ImageManager. onPostExecute stores the icon URL and flags on the tab,
 * and clears Login's reference to this task only if it still points here.
 */
package jp.selvania.co.natar;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.selvania.co.natar.tab.TabManagerFragment;

/**
 * ページのHTMLから独自のアイコン（apple-touch-icon, icon）を探して
 * タブとアドレスバーに表示する
 */
public class SPFaviconTask extends AsyncTask<Void, Void, Bitmap> {

	private static final Pattern LINK = Pattern.compile("<link\\s[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern REL = Pattern.compile("rel\\s*=\\s*[\"']?([^\"'>]+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern HREF = Pattern.compile("href\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

	private final Login mLogin;
	private final TabManagerFragment mTabs;
	private final int mTabId;
	private final String mUrl;
	private final CountDownLatch mHtmlLatch = new CountDownLatch(1);
	private String mHtml;
	private String mIconUrl;
	private boolean mAppleTouchIcon;

	public SPFaviconTask(Login login, TabManagerFragment tabs, int tabId, String url) {
		mLogin = login;
		mTabs = tabs;
		mTabId = tabId;
		mUrl = url;
	}

	/**
	 * ページから受け取ったHTML
	 */
	public void setFaviconData(String html) {
		mHtml = html;
		mHtmlLatch.countDown();
	}

	/**
	 * Counting down as well as cancelling releases a background thread still waiting for HTML, so
	 * it exits at once instead of after the 30-second timeout.
	 */
	public void destroyTask() {
		cancel(true);
		mHtmlLatch.countDown();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			// Gives no icon on timeout, when destroyTask released the latch without HTML, or after
			// cancellation.
			if (!mHtmlLatch.await(30, TimeUnit.SECONDS) || mHtml == null || isCancelled()) {
				return null;
			}
			Matcher link = LINK.matcher(mHtml);
			while (link.find()) {
				Matcher rel = REL.matcher(link.group());
				Matcher href = HREF.matcher(link.group());
				if (!rel.find() || !href.find()) {
					continue;
				}
				String kind = rel.group(1).toLowerCase();
				// An apple-touch-icon wins and stops the scan; a plain icon is kept only as the
				// first fallback, so later icon links cannot replace it.
				if (kind.contains("apple-touch-icon")) {
					mIconUrl = href.group(1);
					mAppleTouchIcon = true;
					break;
				} else if (kind.contains("icon") && mIconUrl == null) {
					mIconUrl = href.group(1);
				}
			}
			if (mIconUrl == null) {
				return null;
			}
			// A relative href such as ../a.png is resolved against mUrl; a malformed URL throws
			// and the catch returns null.
			mIconUrl = new URL(new URL(mUrl), mIconUrl).toString();
			return ImageManager.getInstance().getImageFromURL(mIconUrl, null);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap icon) {
		CustomWebView webView = mTabs.getWebView(mTabId);
		if (icon == null || webView == null || isCancelled()) {
			return;
		}
		mTabs.setSpecialFaviconFlg(mTabId, true);
		mTabs.setSpecialFaviconUrl(mTabId, mIconUrl);
		mTabs.setSpecialFaviconSite(mTabId, Global.FAVICON_DEFAULT);
		mTabs.setAppleTouchIconFlg(mTabId, mAppleTouchIcon);
		if (mAppleTouchIcon) {
			mTabs.setAppleTouchIconUrl(mTabId, mIconUrl);
		}
		webView.setSpecialFaviconData(icon);
		mTabs.setTitleBarFavicon(mTabId, mUrl);
		if (mLogin.mSPFaviconTask == this) {
			mLogin.mSPFaviconTask = null;
		}
	}
}
