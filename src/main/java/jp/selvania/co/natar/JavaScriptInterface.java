/*
 * Bridges a WebView page's scripts to the app and stores per-site login details. Page HTML pushed
 * through setHtmlSource is saved for this object's tab in the tab manager and passed to the
 * activity's favicon task. getHtml hands HTML to the Login activity on the handler's thread,
 * falling back to the stored source for the current tab. Login ids and passwords are URL-decoded
 * and saved under preference keys chosen by a site code, and the getters read back the same keys.
 */
package jp.selvania.co.natar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.selvania.co.natar.tab.TabManagerFragment;
import jp.selvania.co.natar.util.FragmentHelper;
import jp.selvania.co.natar.util.Logger;

public class JavaScriptInterface {
	private String url;
    private String title;
    private String html;
    public Login act;
    public FragmentHelper fHelper;
    public Context context;
    public Handler handler;
    private int tabId;
    private SharedPreferences pref;
    
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so getHtml's posted work
	 * runs on that thread; tabId fixes which tab setHtmlSource writes to.
	 */
	public JavaScriptInterface(FragmentHelper h,Login act,int tabId){
    	this.act=act;
    	this.fHelper = h;
    	context=act.getApplicationContext();
    	handler = new Handler();
    	this.tabId=tabId;
    }
	
	public void setLoginAcount(int site,String login_id,String login_pw){
		   Preferences pref = Preferences.getInstance();
		   //デコード
		   String dec_login_id="";
		   String dec_login_pw="";
		   try {
			dec_login_id = URLDecoder.decode(login_id, "utf-8");
			dec_login_pw = URLDecoder.decode(login_pw, "utf-8");
		   } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		   }
	   // Codes 1 to 4 each select one id/pass key pair; any other code saves nothing.
	   if(site==1){
		   pref.saveString(dec_login_id, "pref_crooz_id");
		   pref.saveString(dec_login_pw, "pref_crooz_pass");
	   }else if(site==2){
		   pref.saveString(dec_login_id, "pref_decolog_id");
		   pref.saveString(dec_login_pw, "pref_decolog_pass");
	   }else if(site==3){
		   pref.saveString(dec_login_id, "pref_ameblo_id");
		   pref.saveString(dec_login_pw, "pref_ameblo_pass");		   
	   }else if(site==4){
		   pref.saveString(dec_login_id, "pref_mixi_id");
		   pref.saveString(dec_login_pw, "pref_mixi_pass");
	   }
	}
	public void st(){
		Toast.makeText(act, "test", Toast.LENGTH_SHORT).show();
	}
	/**
	 * HTML.
	 * 
	 * @param html HTML source.
	 */
	@JavascriptInterface
	public void setHtmlSource(String html) {
        this.html = html;
        // The HTML is kept in the field even when no helper or tab manager exists.
        if (fHelper != null) {
        	TabManagerFragment sFrg = fHelper.getTabManagerFragment();
        	if (sFrg != null) {
        		sFrg.setHtmlSource(tabId,this.html);
        	}
        }
        if (act != null && act.mSPFaviconTask != null) act.mSPFaviconTask.setFaviconData(html);       
    }
	
	public String getLoginAcountId(int site){
		Preferences pref = Preferences.getInstance();
		// An unknown code and a never-saved key both give "".
		if(site==1){
			return pref.getString("pref_crooz_id", "");
		}else if(site==2){
			return pref.getString("pref_decolog_id", "");
		}else if(site==3){
			return pref.getString("pref_ameblo_id", "");		
		}else if(site==4){
			return pref.getString("pref_mixi_id", "");
	    }
		return "";
	}
	public String getLoginAcountPass(int site){
		Preferences pref = Preferences.getInstance();
		if(site==1){
			return pref.getString("pref_crooz_pass", "");
		}else if(site==2){
			return pref.getString("pref_decolog_pass", "");
		}else if(site==3){
			return pref.getString("pref_ameblo_pass", "");		
		}else if(site==4){
			return pref.getString("pref_mixi_pass", "");
	    }
		return "";
	}
	public String changeEmoji2(String str){
	
		
		return str;
	}
		public String changeEmoji(String body) {
			body.toCharArray();
			return "";
		}
		
    @JavascriptInterface
    public void getHtml(final String charset, final String html){
    	// Bridge calls arrive off the handler's thread; posting moves the activity calls onto it.
    	handler.post(new Runnable() {
	        	@Override
				public void run() {
	        		Logger.v("HTML charset : " + charset);
	        		if (html != null) act.getDispMemoHtml(charset, html);
	        		else {
	        			// A null html falls back to the current tab's stored source, which need
	        			// not be this object's tabId.
	        			TabManagerFragment sFrg = fHelper.getTabManagerFragment();
	        			int tabId = sFrg.getCurrentTabId();
	        			act.getDispMemoHtml(charset, sFrg.getHtmlSource(tabId));
	        		}
	        		handler.removeCallbacks(this);
				}
			});
    }
}
