/*
 * Owns the browser address bar. It inflates the bar when attached to a Login activity, wires each
 * control to that activity, and then drives the bar's URL text, favicon, QR/home button, spinner
 * and red progress bar. The bar is not returned from onCreateView; repalceAddressBar takes it out
 * of whatever parent holds it and adds it under the parent that TabManagerFragment supplies, then
 * picks its visibility from the fixed-tab preference. Per-tab facts such as the current tab, URL,
 * blank-page state and progress come from TabManagerFragment, found through FragmentHelper by tab
 * id. Most methods dereference mainAddressBarRef, which exists only between onAttach and onDetach.
 */
package jp.selvania.co.natar.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import jp.selvania.co.natar.CustomWebView;
import jp.selvania.co.natar.Global;
import jp.selvania.co.natar.Login;
import jp.selvania.co.natar.Preferences;
import jp.selvania.co.natar.R;
import jp.selvania.co.natar.util.FragmentHelper;
import jp.selvania.co.natar.util.Logger;
import jp.selvania.co.natar.util.Utils;

public class AddressBarManagerFragment extends Fragment {


	private static final String DEBUG_TAG = "AddressBarManager";
	
	/**
	 * Built from this fragment and asked for TabManagerFragment on every use, rather than holding
	 * that fragment in a field.
	 */
	private FragmentHelper fHelper = new FragmentHelper(this);

	/**
	 * Holds the views of the inflated bar; it is null before onAttach and after onDetach.
	 */
	private AddressBarReference mainAddressBarRef;

	/**
	 * Spinner drawable placed at the right end of the URL field while a page loads;
	 * start/stopLoading cast it to Animatable.
	 */
	private Drawable mCircularProgress;

	/**
	 * プログレス数を保持する
	 */
	private int progressCount = 0 ;
	
	/**
	 * Set true by startLoading and false by stopLoading, and reported by isLoading.
	 */
	private boolean loadingFlag = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Inflated with no parent, so the bar sits nowhere in the hierarchy until
		// repalceAddressBar adds it.
		ViewGroup browserAddressBarView = (ViewGroup)(activity.getLayoutInflater().inflate(R.layout.address_bar,null));
		mainAddressBarRef = new AddressBarReference(browserAddressBarView);

		mCircularProgress = getActivity().getResources().
		        getDrawable(R.drawable.search_spinner);

		// The red bar starts empty and hidden until startLoading shows it.
		mainAddressBarRef.horizontalScreenBar.setProgress(0);
		mainAddressBarRef.horizontalScreenBar.setVisibility(View.GONE);
		
		setEventListeners();
		
		// Because tabId is -1, setFavicon takes its first branch before any per-tab lookup, so the
		// bar starts with the default browser icon.
		setFavicon(-1,"",null,true);
				
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Returns the superclass result, so the fragment adds no view of its own; the bar lives in
		// parents chosen by repalceAddressBar.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void setEventListeners(){

		// The cast needs the host activity to be Login. Login implements the click, editor-action,
		// touch and long-click interfaces, so one instance receives events from every control.
		Login login = (Login) getActivity();
		
		// click event
		this.setOnClickQrCodeListener(login);

		// click event
		this.setOnClickReloadBtnListener(login);

		// click event
		this.setOnClickStopBtnListener(login);

		// key action event
		this.setOnEditorActionListener(login);

		// touch event
		this.setOnTouchListener(login);

		// longClick event
		this.setOnLongClickListener(login);

		// reload long click event
		this.setOnLongClickReloadBtnListener(login);
		
		
	}

	/**
	 * Shows the spinner, swaps the reload button for stop, and resets the red bar to 0 so a new
	 * load starts from empty.
	 */
	public void startLoading(){
		
        // Start spinning the progress icon!
		mainAddressBarRef.urlEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, mCircularProgress, null);
        loadingFlag = true;
        
        ((Animatable)mCircularProgress).start();
		// 停止ボタンを表示
		mainAddressBarRef.reloadBtn.setVisibility(View.GONE);
		mainAddressBarRef.stopBtn.setVisibility(View.VISIBLE);
		// 赤いプログレスを表示
		mainAddressBarRef.horizontalScreenBar.setVisibility(View.VISIBLE);
		// 赤いプログレスをリセット
		mainAddressBarRef.horizontalScreenBar.setProgress(0);

	}
	
	public void stopLoading(){
		
		
		 // Removing the compound drawable hides the spinner, and the spinner is stopped as well so
		 // it no longer animates.
		 mainAddressBarRef.urlEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	     loadingFlag = false;
	        
	    ((Animatable)mCircularProgress).stop();
		// 更新ボタンを表示
		mainAddressBarRef.reloadBtn.setVisibility(View.VISIBLE);
		mainAddressBarRef.stopBtn.setVisibility(View.GONE);
		// 赤いプログレスをかくす
		mainAddressBarRef.horizontalScreenBar.setVisibility(View.GONE);
		
	}
	
	/**
	 * IMEを開く
	 */
	public void openIME(){
		
		Logger.v(DEBUG_TAG,String.valueOf(System.currentTimeMillis())+ " : openIME");
		
		// onDetach clears the reference, so calls that arrive after detach return without touching
		// the keyboard.
		if(mainAddressBarRef == null){
			return;
		}
		
		// キーボード表示処理
		 InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		 // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as closeIME does.
		 mInputMethodManager.showSoftInput(mainAddressBarRef.urlEdit,  InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * IMEを閉じる
	 */
	public void closeIME(){

		
		Logger.v(DEBUG_TAG,String.valueOf(System.currentTimeMillis())+ " : closeIME");
		
		if(mainAddressBarRef == null){
			return;
		}
		
		InputMethodManager mInputMethodManager;
		mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The URL field's window token names the window whose keyboard is hidden; flag 0 requests
		// no special hide behaviour.
		mInputMethodManager.hideSoftInputFromWindow(mainAddressBarRef.urlEdit.getWindowToken(),0);
	}
	
	@Override
	public void onDetach() {

		super.onDetach();

		// 参照を削除
		
		mainAddressBarRef = null;
		mCircularProgress = null;
	}
	
	/**
	 * Fills the rect with the bar's visible area in global coordinates; the boolean result of
	 * getGlobalVisibleRect is discarded.
	 */
	public Rect getGlobalVisibleRect(){
		
		Rect result = new Rect();
		
		mainAddressBarRef.addressBarView.getGlobalVisibleRect(result);
		
		return result;
		
	}

	public int getMainAddressBarHeight(){
		
		// -1 means there is no bar view; a bar not yet laid out reports 0.
		int result = -1;
		
		if(null != mainAddressBarRef.addressBarView){
			result = mainAddressBarRef.addressBarView.getHeight();
		}
		
		return result;
	}
	
	public void setImg(final int idx) {
		
		// The old background is cleared first, and one of the two selectors is then set.
		initQrButton();
		
		switch (idx) {
		case Global.IC_LEFT_OF_URLEDIT_QR: 
			mainAddressBarRef.qrBtn.setBackgroundResource(R.drawable.btn_qr_icon_selector); 
			break;
		case Global.IC_LEFT_OF_URLEDIT_HOME: 
			mainAddressBarRef.qrBtn.setBackgroundResource(R.drawable.btn_home_selector); 
			break;
		// Any unknown index falls back to the QR icon, the same as IC_LEFT_OF_URLEDIT_QR.
		default:
			mainAddressBarRef.qrBtn.setBackgroundResource(R.drawable.btn_qr_icon_selector); 
			break;
		}
		
		mainAddressBarRef.qrBtn.invalidate();
		
	}

	public void setFavicon(final int tabId,String loadUrl,final Bitmap bmpFavicon){
		
		setFavicon(tabId,loadUrl,bmpFavicon,false);
		
	}
	
	/**
	 * The default icon is used when there is no tab (-1), no bitmap, a blank page or a page still
	 * loading; with -1 the check short-circuits before the tab manager is queried. Otherwise the
	 * bitmap is applied only if the tab is current, loadUrl equals the tab's URL exactly and the
	 * bitmap is not recycled. If any of these fails the current icon is left as it is, so a
	 * favicon arriving for a background tab is ignored.
	 */
	public void setFavicon(final int tabId,String loadUrl,final Bitmap bmpFavicon,boolean fBlankPage){
		
		TabManagerFragment sFrg = fHelper.getTabManagerFragment();
		
		// 表示できるファビコンがなければ既定のアイコンにする
		if(tabId == -1 
				|| null == bmpFavicon 
				|| sFrg.isBlankPage(tabId) 
				|| sFrg.isPageLoading(sFrg.getWebView(tabId))){
			
			// The bitmap is cleared before the default resource is set.
			this.initFavicon();
			mainAddressBarRef.favicon.setImageResource((R.drawable.app_web_browser_sm));
			return ;
		}
		
		if(sFrg.getCurrentTabId() == tabId 
				&& null != loadUrl 
				&& loadUrl.contentEquals(sFrg.getUrl(tabId))
				&& !bmpFavicon.isRecycled()){

			if(!bmpFavicon.isRecycled()){
				
				mainAddressBarRef.favicon.setImageBitmap(bmpFavicon);
				// Also stores the bitmap in the tab manager for this tab.
				sFrg.setAddressBarOfFavicon(tabId, bmpFavicon);
			
			}
			
		}
		
		
	}

	public void setOnClickReloadBtnListener(View.OnClickListener l) {

		mainAddressBarRef.reloadBtn.setOnClickListener(l);
		
		
	}

	public void setOnClickStopBtnListener(View.OnClickListener l) {
		
		mainAddressBarRef.stopBtn.setOnClickListener(l);

	}

	public void setOnClickQrCodeListener(View.OnClickListener l) {

		mainAddressBarRef.qrBtn.setOnClickListener(l);
		
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener l) {

		mainAddressBarRef.urlEdit.setOnEditorActionListener(l);
		
	}

	public void setOnTouchListener(View.OnTouchListener l) {

		mainAddressBarRef.urlEdit.setOnTouchListener(l);
		
	}

	public void setOnLongClickListener(Login login) {

		mainAddressBarRef.urlEdit.setOnLongClickListener(login);
		
	}
	
	public void setOnLongClickReloadBtnListener(Login login){
		
		mainAddressBarRef.reloadBtn.setOnLongClickListener(login);
		
	}

	/**
	 * アドレスバーが表示されているか？
	 * @return
	 */
	public boolean isShownAddressBar(){
		
		ViewParent mainAddressparent = mainAddressBarRef.addressBarView.getParent();
		// A bar with no parent counts as hidden; isShown also requires every ancestor to be
		// visible.
		boolean mainUrlBarFlg = mainAddressparent == null ? false : mainAddressBarRef.addressBarView.isShown();
		
		return mainUrlBarFlg;
	}
	
	public void showAddressBar(boolean isBlankPage){

		// The bar and the tab manager's under-tab bar are toggled in opposition: showing one hides
		// the other.
		mainAddressBarRef.addressBarView.setVisibility(ViewGroup.VISIBLE);
		
		TabManagerFragment sFrg = fHelper.getTabManagerFragment();
		sFrg.hideUnderTabBar();

		
	}

	public void hideAddressBar(boolean isBlankPage){
		
		mainAddressBarRef.addressBarView.setVisibility(ViewGroup.GONE);

		TabManagerFragment sFrg = fHelper.getTabManagerFragment();
		sFrg.showUnderTabBar();
		
	}
	
	/**
	 * アドレスバーをタブ側の親Viewに移動させる
	 * @param isBlankPage
	 */
	public void repalceAddressBar(boolean isBlankPage,boolean isPageLoading){
		
		// パレントを取得
		TabManagerFragment sFrg = fHelper.getTabManagerFragment();
		ViewGroup newParent = sFrg.getAddressBarParent(isBlankPage);
		
		if(null != mainAddressBarRef.addressBarView){
			
			ViewGroup parent = (ViewGroup)mainAddressBarRef.addressBarView.getParent();
			
			if(null != parent){
				// A view can have only one parent, and addView throws IllegalStateException if the
				// view is still attached elsewhere.
				parent.removeView(mainAddressBarRef.addressBarView);	
			}
			
		}
		
		newParent.addView(mainAddressBarRef.addressBarView);
		
		// パレントにあわせて下部ボタンバーを修正
		sFrg.setUnderTabBar(isBlankPage,isPageLoading);
		// Runs after setUnderTabBar, so the show/hideUnderTabBar call it makes comes last.
		setAddressBarOnValidPlace(isBlankPage,isPageLoading);
		
	}
	
	/**
	 * アドレスバーの表示を必要に応じて変更する。
	 * @param isBlankPage
	 */
	private void setAddressBarOnValidPlace(boolean isBlankPage,boolean isPageLoading){
		
		boolean isFixedTab = false;
		Preferences pref = Preferences.getInstance();
		isFixedTab = pref.getBoolean("pref_fixed_tab",
				false);
		
		// With the fixed-tab preference off the bar is always shown. With it on, a blank page or a
		// loading page shows the bar, and only a finished non-blank page hides it.
		if(isFixedTab){
			
			if(isBlankPage){
				showAddressBar(isBlankPage);
			}else{
				
				if(isPageLoading){
					
					showAddressBar(isBlankPage);

				}else{

					hideAddressBar(isBlankPage);

				}
				
			}
			
		}else{
			
			showAddressBar(isBlankPage);
				
		}
		
	}

	public void setUrl(String loadUrl) {
		
		// On a recognised search results page the field shows the search keyword instead of the
		// URL.
		String finalUrl = getSearchWordOrUrl(loadUrl);
		
		mainAddressBarRef.urlEdit.setText(finalUrl);
		mainAddressBarRef.urlEdit.invalidate();
		
	}
	
	/**
	 * 検索結果ページの場合は検索キーワードを、
	 * それ以外は変換されたURLを戻す
	 * @param loadUrl
	 * @return
	 */
	public static String getSearchWordOrUrl(String loadUrl){
		
		String finalUrl = "";
				
		// Engines are tested in the order written and the first match wins; a URL that matches
		// none is passed through getMyAffiliateChangeURL.
		if(Utils.isSPSearchUrl(loadUrl)){
			
			finalUrl = Utils.getSPSearchKeyWord(loadUrl);
			
		}else if(Utils.isBingSearchUrl(loadUrl)){
	
			// bing検索結果ページの場合
			finalUrl = Utils.getBingSearchKeyWord(loadUrl);
		
		}else if(Utils.isGoogleSearchUrl(loadUrl)){
		
			// Google検索結果ページの場合
			finalUrl = Utils.getGoogleSearchKeyWord(loadUrl);
			
		}else if(Utils.isNaverSearchUrl(loadUrl)){

			finalUrl = Utils.getNaverSearchKeyWord(loadUrl);
			
		}else if(Utils.isYahooSearchUrl(loadUrl)){
		
			// yahoo結果ページの場合
			finalUrl = Utils.getYahooSearchKeyWord(loadUrl);
		
		
		}else if(Utils.isNetlaviSearchUrl(loadUrl)){
		
			// Netlavi
			finalUrl = Utils.getNetlaviSearchKeyWord(loadUrl);

		}else{

			finalUrl = Utils.getMyAffiliateChangeURL(loadUrl);
		}

		
		
		return finalUrl;
		
	}
	
	public String getUrl(){
		// Returns what the field shows now, which may be a search keyword or the user's own edits
		// rather than the page URL.
		return mainAddressBarRef.urlEdit.getText().toString();
	}

	public void updateUrl(CustomWebView webView){

		if(webView != null){
			updateUrl(webView, webView.getUrl()); 
		} else {
			Logger.i("updateUrl webview null");
		}
	}
	
	public void updateUrl(CustomWebView webView,String url){
		
		TabManagerFragment sFrg = fHelper.getTabManagerFragment();
		
		int tabId = sFrg.getTabIdFromWebView(webView);
		
			// Only the current tab updates the bar, so loads in background tabs never overwrite
			// it.
			if(tabId == sFrg.getCurrentTabId()){
				
				
				// A blank page keeps the existing text and switches only the left button to QR.
				if(sFrg.isBlankPage(tabId)){
					setImg(Global.IC_LEFT_OF_URLEDIT_QR);
				}else{

					setUrl(url);
					setImg(Global.IC_LEFT_OF_URLEDIT_HOME);
					
				}
				
			}
		
	}
	
	public View getViewEditUrl(){
		return mainAddressBarRef.urlEdit;
	}
	
	public void updateProgressCount(int tabId){
		
		TabManagerFragment sFrg = fHelper.getTabManagerFragment();
		
		// The progress value is read per tab from the tab manager.
		mainAddressBarRef.horizontalScreenBar.setProgress(sFrg.getProgressCount(tabId));
		mainAddressBarRef.horizontalScreenBar.invalidate();
		
	}
	
	private void initQrButton(){
		mainAddressBarRef.qrBtn.setBackgroundDrawable(null);
	}

	private void initFavicon(){
		mainAddressBarRef.favicon.setImageBitmap(null);
	}

	public boolean isLoading(){
		// Reflects the last start/stopLoading call, not a query of the WebView.
		return loadingFlag;
	}
}
