/*
 * Application startup that prepares shared state and reports device details once per process.
 * onCreate creates the Preferences singleton before anything reads it and installs a process-wide
 * crash handler. It then starts cookie syncing, stores the WebView user agent, and sends a
 * "brand/operator/agent" string to the analytics tracker as a view.
 */
package jp.selvania.co.natar;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.selvania.co.natar.util.AnalyticsHelper;
import jp.selvania.co.natar.util.MyUncaughtExceptionHandler;

public class Fentario extends Application{
    private static final String LOGTAG="browser";
    static final boolean LOGV_ENABLED = false;
    static final boolean LOGD_ENABLED = true;
 private AnalyticsHelper mTracker;


	public Fentario(){
	}
	
	
	@Override
	public void onCreate(){
		super.onCreate();
        
		Context appContext=null;
		Preferences preference=null;

		
		appContext=this.getApplicationContext();
	        // createInstance must run before the getInstance call on the next line.
	        Preferences.createInstance(appContext);
	        preference = Preferences.getInstance();
	        //エラー処理の設定
	        
	        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(appContext));
	        
            CookieSyncManager.createInstance(this);
            //データ呼び出し
    		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    		
            WebView wb = new WebView(this);
            WebSettings ws = wb.getSettings();
            String  ua = ws.getUserAgentString();
            preference.saveString(ua, "pref_user_agent");
            preference.saveString(ua, "pref_user_agent", true);
            // The saved copies keep the raw agent. This copy swaps '/' for '=' and ';' for ':' so
            // the agent adds no extra '/' to the slash-separated report. For example, "Mozilla/5.0
            // (Linux; Android)" becomes "Mozilla=5.0 (Linux: Android)".
            ua = ws.getUserAgentString().replace('/', '=').replace(';', ':');
            
            // The WebView was needed only to read its default agent, so it is released straight
            // away.
            wb.destroy();
            String brand = android.os.Build.BRAND;
            //carrier(simのNWオペ名称)
            String operator = tm.getSimOperatorName();
            // An empty SIM operator name is reported as "no sim".
            if(operator.equals("")){operator="no sim";};
            String sendData = brand+"/"+operator+"/"+ua;
		       mTracker = new AnalyticsHelper(this);
			    if (mTracker != null && mTracker.getAnalyticsTracker() != null)
				{
		    	   mTracker.getAnalyticsTracker().sendView(sendData);
				}
	}
}
