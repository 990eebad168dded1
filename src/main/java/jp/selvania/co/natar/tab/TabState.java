/*
 * Holds the state of one browser tab as public mutable fields: identity, tab widgets and
 * listeners, the WebView, page flags, URLs, progress, favicon data, blank-page layout and history.
 * The constructor sets only the identity and the three listeners. Every other field starts at its
 * declared default; the lists start empty, never null, and later assignments replace these values.
 */
package jp.selvania.co.natar.tab;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import java.util.ArrayList;

import jp.selvania.co.natar.BlankConfigDto;
import jp.selvania.co.natar.CustomWebView;
import jp.selvania.co.natar.HistoryDto;

/**
 * タブ情報を集約
 */
public class TabState {

	/**
	 * タブの識別子
	 */
	public int id;
	
	/**
	 * タブ優先度
	 */
	public int priority;

	/**
	 * タブのTabSpec
	 */
	public TabHost.TabSpec tabSpec;

	/**
	 * タブの中身（WebViewとアドレスバーを載せるレイアウト）
	 */
	public RelativeLayout tabContent;
	
	/**
	 * WebView
	 */
	public CustomWebView webView;
	
	/**
	 * 上部URLバー or  タブバー
	 */
	public ViewGroup titleBar = null;
	
	/**
	 * タブのクローズボタン押下時のリスナー
	 */
	public View.OnClickListener tabCloseListener;
	
	/**
	 * タブのクリックリスナー
	 */
	public View.OnClickListener tabClickListener;

	/**
	 * タブのロングリスナー
	 */
	public View.OnLongClickListener tabLongClickListener;
	
	/**
	 * html（加工結果）
	 */
	public String html;
	
	/**
	 * タイトル文字列
	 */
	public String titleText = "";
	
	/**
	 * タイトルバーのアイコン
	 */
	public byte[] favicon;
	
	/**
	 * ページ読み込み中かどうかを知る
	 */
	public boolean isPageLoading = false;
	
	/**
	 * Blankを表示しているかどうかをチェックするフラグ
	 */
	public boolean isBlankPage = true;
	
	/**
	 * isBlankPage の補足的な情報
	 */
	public boolean isFromBlankPage = false;
	
	/**
	 * ロングプレスからタブを開く時のフラグ
	 */
	public boolean isLongPressOpenNewTab = false;
	
	/**
	 * 直前のURLを保存
	 */
	public String prevURL = "";
	
	/**
	 * ViewPagerの方のカレントのインデックス
	 */
	public int vpPos = 0;

	/**
	 * カスタマイズ削除モードかを保存するフラグ
	 */
	public boolean recordDelMode = false;
	/**
	 * ブックマーク追加モードフラグ
	 */
	public boolean bookmarkAddMode = false;
	
	/**
	 * 加工前URLを保持する
	 */
	public String url = "";
	
	/**
	 * 読込プロセス　数量
	 */
	public int progressCount = 0 ;
	
	/**
	 * ブラウザバックフラグ
	 */
	public boolean intentBackType = false;
	
	/**
	 * ページロードの進捗状況を保持
	 */
	public byte loadProgress = 0;
	
	/**
	 * This flag and the ones after it start false, so a new tab has none of these modes until
	 * something sets them.
	 */
	public boolean specialFaviconFlg = false;	
	
	public boolean jsoffFlag = false;
	
	public boolean U6emojiFlag = false;

	/**
	 * specialFaviconSite 特殊ウェブサイトの優先順番
	 * 0 = 処理なし
	 */
	public int specialFaviconSite = 0;
	
	/**
	 * Starts as an empty string rather than null, like most String fields here.
	 */
	public String specialFaviconUrl = "";
	
	/**
	 * 読込済み 言語設定済のステータス
	 */
	public int pageStatus = -1;
	
	public boolean updateUserAgent = false;
	
	/**
	 * ブランクページのレイアウトデータ保存用
	 */
	public ArrayList<View> blankLayout = new ArrayList<View>();
	
	/**
	 * ストック画面でのプログレスバー
	 */
	public ProgressBar horizontalBarLayout = null;
	
	/**
	 * ブランク画面の情報
	 */
	public BlankConfigDto blankConfigDto = new BlankConfigDto();
	
	/**
	 * ブランク画面切り替えのキャンセル判別用フラグ
	 */
	public boolean blankPageFlipCancelFlag = false;
	
	/**
	 * ストックlist用キャッシュ
	 */
	public ArrayList<TabHost.TabSpec> bmTabList = new ArrayList<TabHost.TabSpec>(); 
	
	/**
	 * アップルIconフラグ
	 */
	public boolean appleTouchIconFlag = false;

	/**
	 * ストック画面の表示区分
	 */
	public int blank_bm_manage = 6;
	
	/**
	 * 履歴画面にログデータを記録するかのチェックフラグです。
	 */
	public boolean histRecordFlg;
	
	/**
	 * 履歴
	 */
	public ArrayList<HistoryDto> historyItems = new ArrayList<HistoryDto>();
	
	public String appleTouchIconUrl = "";
	
	/**
	 * ブックマーク履歴保存用の変数です。
	 */
	public Bitmap bmRecordTemp;
				
	/**
	 * tabContent, webView and titleBar are not set here and stay null until they are assigned
	 * after construction.
	 */
	public TabState(int id,
			int priority,
			TabHost.TabSpec tabSpec,
			View.OnClickListener tabCloseListener,
			View.OnClickListener tabClickListener,
			View.OnLongClickListener tabLongClickListener){
		
		// id and priority are stored as given, with no check against other tabs.
		this.id 				= id;
		this.priority			= priority;
		this.tabSpec			= tabSpec;
		this.tabCloseListener	= tabCloseListener;
		this.tabClickListener		= tabClickListener;
		this.tabLongClickListener		= tabLongClickListener;
		
	}
	
}
