/*
 * Static helpers that recognise search-result URLs and extract their keyword or engine parameters,
 * rewrite URLs matching Global.AD_URL_CHANGE_TABLE to their site root, and query the device for
 * installed apps, carrier name, connectivity and Google accounts. The methods share no state; each
 * reads only its arguments, that table or a system service.
 */
package jp.selvania.co.natar.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.natar.Global;

public class Utils {

	/**
	 * urlがスマートフォン検索かで判断する.
	 * @param url
	 * @return スマホ検索の場合はtrue
	 */
	public static boolean isSPSearchUrl(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			// getAuthority includes any port or user info, so only the exact authority
			// "search.example" matches and "search.example:8080" does not.
			String domain = uri.getAuthority();
			if (!TextUtils.isEmpty(domain)) {
				if (domain.equals("search.example")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * urlからスマートフォン検索のキーワードを得る.
	 * @param url
	 * @return 検索キーワード。urlがnullの場合は「""」。
	 */
	public static String getSPSearchKeyWord(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			// getQueryParameter returns null when k is absent, so a non-null url can still give
			// null, unlike the "" returned for a null url.
			return uri.getQueryParameter("k");
		} else {
			return "";
		}
	}

	/**
	 * urlからスマートフォン検索の検索エンジンIDを得る.
	 * @param url
	 * @return 検索エンジンID。urlがnullの場合は「""」。
	 */
	public static String getSPSearchEngineType(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			// As with the keyword, a missing s parameter gives null rather than "".
			return uri.getQueryParameter("s");
		} else {
			return "";
		}
	}

	/**
	 * urlがBing検索かで判断する.
	 * @param url
	 * @return Bing検索の場合はtrue
	 */
	public static boolean isBingSearchUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			// A prefix match on the http scheme only; an https URL returns false.
			if (url.startsWith("http://www.bing.com/search")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * urlからBing検索のキーワードを得る.
	 * @param url
	 * @return 検索キーワード。urlがnullの場合は「""」。
	 */
	public static String getBingSearchKeyWord(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			return uri.getQueryParameter("q");
		} else {
			return "";
		}
	}

	/**
	 * urlがGoogle検索かで判断する.
	 * @param url
	 * @return Google検索の場合はtrue
	 */
	public static boolean isGoogleSearchUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			// Any URL starting with this host prefix counts, not only search result paths.
			if (url.startsWith("http://www.google.co.jp/")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * urlからGoogle検索のキーワードを得る.
	 * @param url
	 * @return 検索キーワード。urlがnullの場合は「""」。
	 */
	public static String getGoogleSearchKeyWord(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			return uri.getQueryParameter("q");
		} else {
			return "";
		}
	}

	/**
	 * urlがYahoo!検索かで判断する.
	 * @param url
	 * @return Yahoo!検索の場合はtrue
	 */
	public static boolean isYahooSearchUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://search.yahoo.co.jp/search")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * urlからYahoo!検索のキーワードを得る.
	 * @param url
	 * @return 検索キーワード。urlがnullの場合は「""」。
	 */
	public static String getYahooSearchKeyWord(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			return uri.getQueryParameter("p");
		} else {
			return "";
		}
	}

	/**
	 * urlがNAVER検索かで判断する.
	 * @param url
	 * @return NAVER検索の場合はtrue
	 */
	public static boolean isNaverSearchUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://search.naver.jp/")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * urlからNAVER検索のキーワードを得る.
	 * @param url
	 * @return 検索キーワード。urlがnullの場合は「""」。
	 */
	public static String getNaverSearchKeyWord(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			return uri.getQueryParameter("q");
		} else {
			return "";
		}
	}

	/**
	 * urlがnetlavi検索かで判断する.
	 * @param url
	 * @return netlavi検索の場合はtrue
	 */
	public static boolean isNetlaviSearchUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://navi-s.example/") ||
					url.startsWith("http://navi.example/")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * urlからnetlavi検索のキーワードを得る.
	 * <pre>
	 * ・パラメータがqになっているところ
	 * ・パラメータがkになっているところ
	 * </pre>
	 * @param url
	 * @return 検索キーワード。urlがnullの場合は「""」。
	 */
	public static String getNetlaviSearchKeyWord(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			// navi.example carries the keyword in k; any other URL, including navi-s.example, is
			// read from q.
			if (url.startsWith("http://navi.example/")) {
				return uri.getQueryParameter("k");
			} else {
				return uri.getQueryParameter("q");
			}
		} else {
			return "";
		}
	}

	/**
	 * my-affiliate有効時に使用するURL置換メソッド
	 *
	 * AD_URL_CHANGE_TABLEの文字列を含むURLは
	 * スキームとホストだけのトップURLに置換する
	 *
	 * @param url Webviewのシングルメッセージで取得したURL
	 * @return 置換後のURL。置換対象でない場合は元のURL
	 */
	public static String getMyAffiliateChangeURL(String url){
		if(url != null){
            for (int i = 0; i < Global.AD_URL_CHANGE_TABLE.length; i++) {
                if (url.contains(Global.AD_URL_CHANGE_TABLE[i])) {
                	//URL置換処理
                	Uri uri = Uri.parse(url);
                    url = uri.getScheme() + "://" + uri.getHost() + "/";
                    break;
                }
            }

        }
		return url;
	}

	/**
	 * 他のアプリがインストールしているかを判定する.
	 * @param context　コンテキスト
	 * @param packageName　判定したいアプリパッケージ名
	 * @return true:ある、false:ない
	 */
	public static boolean hasApp(Context context, String packageName){
		List<ApplicationInfo> appInfoList =
				context.getPackageManager().getInstalledApplications(
						PackageManager.GET_META_DATA);
		for (ApplicationInfo info : appInfoList) {
			// Each installed application is matched on its processName field against the given
			// name.
			if (info.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 簡易的に利用するキャリア名を取得する
	 * @param context コンテキスト
	 * @return SIMカードサービスプロバイダー
	 */
	public static String getCarrier(Context context) {
		//SIMのオペレーター名が取得できない場合はBRANDを返す
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperatorName();

		// A null or empty SIM operator name falls back to Build.BRAND, so the result can be a
		// device brand rather than a carrier.
		if(operator == null || operator.equals("")){
			operator = Build.BRAND;
		}
		return operator;
	}

	/**
	 * Check the network connection state
	 *
	 * @param context application context
	 * @return true=ok, false=ng
	 */
	public static boolean isOnline(Context context) {
	    ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    // Only the active network is checked; the result is false when there is none or it is not
	    // connected.
	    return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * アカウントリストからGoogleアカウントをリスト化
	 * @param context コンテキスト
	 * @return Googleアカウントのリスト
	 */
	public static List<Account> getGoogleAccountList(Context context) {
		Account[] accounts = AccountManager.get(context).getAccounts();
		List<Account> account = new ArrayList<Account>();
		for (int i = 0; i < accounts.length; i++) {
			// Only accounts of type com.google are kept, in the order AccountManager returns them,
			// and each kept account is logged.
			if ("com.google".equals(accounts[i].type)) {
				account.add(accounts[i]);
				Logger.v(accounts[i].name + ":" + accounts[i].type + ":" + accounts[i].describeContents()+":" + accounts[i].hashCode());
			}
		}
		return account;
    }

}
