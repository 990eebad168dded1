/*
 * Turns text typed into the system search UI into a URL to load, and keeps a bounded history of
 * what was entered. The constructor registers this object as the search service's cancel and
 * dismiss listener, and a cancel is passed on to the owning handler as a message. saveSearchData
 * opens the record database first. It then files the text in the URL history (category 1) or the
 * search-word history (category 0) before building the result.
 */
package jp.selvania.co.natar.web;

import android.app.SearchManager;
import android.content.Context;
import android.os.Handler;

import java.net.URLEncoder;
import java.util.ArrayList;

import jp.selvania.co.db.SearchRcdDB;
import jp.selvania.co.natar.Global;
import jp.selvania.co.natar.Preferences;
import jp.selvania.co.natar.util.Logger;

public class MySearchManager implements SearchManager.OnCancelListener, SearchManager.OnDismissListener
{
	private static final String DEBUG_TAG = "MySearchManager";

	public static final int SAVE_SEARCH_MAX = 100;
	private Context mContext;
	private Handler mHandler = null;

	/**
	 * handler must be non-null, since onCancel sends to it without a check.
	 */
	public MySearchManager(Context activityContext, Handler handler)
	{
		mContext = activityContext;
		mHandler = handler;

		// 検索リスナー登録用コンテキスト
		SearchManager searchManager =
			(SearchManager)mContext.getSystemService(Context.SEARCH_SERVICE);

		// 検索の中止／閉じられた イベントリスナー登録
		searchManager.setOnCancelListener(this);
		searchManager.setOnDismissListener(this);
	}

	@Override
	public void onCancel()
	{
		Logger.v(DEBUG_TAG, "onCancel");
		mHandler.sendEmptyMessage(Global.MESSAGE_SEARCH_DIALOG_CANCELED);
	}

	@Override
	public void onDismiss()
	{
		Logger.v(DEBUG_TAG, "onDismiss");
	}

	/**
	 * 検索文字列を保存して、 URLを作成する
	 * 
	 * @param searchText
	 * @return 整形した文字列
	 */
	public String saveSearchData(String searchText)
	{
		String url = null;

		SearchRcdDB.rcdOpen(mContext);

		if( searchText.startsWith("http://")
			|| searchText.startsWith("https://")
			|| searchText.startsWith("file://") ) {
			// URL
			saveSearchUrl(searchText);
			url = searchText;
		} else {
			// 検索
			saveSearchWord(searchText);
			url = URLEncoder.encode(searchText);

			Preferences pref = Preferences.getInstance();
			String searchengineType = "fentario";
			// A stored value of 1 or 2 picks an alternate engine name; 0 or any other value keeps
			// the default.
			if( pref.getInt("pref_setup_search_engine", 0) == 1 ) {
				searchengineType = "google";
			} else if( pref.getInt("pref_setup_search_engine", 0) == 2 ) {
				searchengineType = "yahoo";
			}
			url = "http://search.example/?s=" + searchengineType + "&k=" + url;
		}
		return url;
	}

	/**
	 * 検索文字列を保存する
	 * 
	 * @param searchText
	 */
	private void saveSearchWord(String searchText)
	{
		// Empty text is never stored. A case-insensitive match moves the entry to the newest slot:
		// a match at index 3 deletes record 4 and then re-inserts, so the count stays the same.
		if( searchText.length() != 0 ) {
			ArrayList<String> list = SearchRcdDB.getSearchText(0, 0);
			int listSize = list.size();
			boolean sameStrFind = false;
			for( int i = 0; i < listSize; i++ ) {
				if( searchText.equalsIgnoreCase(list.get(i)) ) {
					SearchRcdDB.deleteSearchText(0, i + 1);
					sameStrFind = true;
					break;
				}
			}
			if( sameStrFind == false ) {
				// Only a new entry can grow the list, so at 100 entries one record is removed
				// first and the insert leaves the count at 100.
				if( listSize >= SAVE_SEARCH_MAX ) {
					SearchRcdDB.removeSearchText(0);
				}
			}
			SearchRcdDB.insertSearchText(0, searchText);
			list.clear();
		}
	}

	/**
	 * URLを保存する
	 * 
	 * @param url
	 */
	private void saveSearchUrl(String url)
	{
		// Same history rules as saveSearchWord, kept separately under category 1.
		if( url.length() != 0 ) {
			ArrayList<String> list = SearchRcdDB.getSearchText(1, 0);
			int listSize = list.size();
			boolean sameStrFind = false;
			for( int i = 0; i < listSize; i++ ) {
				if( url.equalsIgnoreCase(list.get(i)) ) {
					SearchRcdDB.deleteSearchText(1, i + 1);
					sameStrFind = true;
					break;
				}
			}
			if( sameStrFind == false ) {
				if( listSize >= SAVE_SEARCH_MAX ) {
					SearchRcdDB.removeSearchText(1);
				}
			}
			SearchRcdDB.insertSearchText(1, url);
			list.clear();
		}
	}
}
