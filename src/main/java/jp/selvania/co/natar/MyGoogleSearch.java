/*
 * Activity that opens the system search dialog and turns a submitted query into a Login launch.
 * onCreate creates Preferences and a MySearchManager, makes a dialog cancel finish the activity,
 * and first handles its own launching Intent. If that did not finish it, the dialog opens after
 * 200 ms. A search Intent with a query is saved through MySearchManager, and the returned string
 * becomes the data Uri of a Login Intent before this activity closes.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import jp.selvania.co.natar.util.Logger;
import jp.selvania.co.natar.web.MySearchManager;

public class MyGoogleSearch extends Activity {
	
	private static final String DEBUG_TAG = "MyGoogleSearch";
	private SearchManager mSearchManager;
    private Preferences mPrefs;
	MySearchManager mySearchManager = null;
	 // Create the handler for UI tasks.
    Handler       mHandler = new Handler() {
        
        public void handleMessage(Message msg) {
        
                switch(msg.what) {
                case 1:
                	
                	 break;
               
                case 2:
      
                	 break;
                case 3:
             
                	 break;
                } 
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // createInstance comes before getInstance, which is the order Preferences needs.
        Preferences.createInstance(getApplicationContext());
        mPrefs = Preferences.getInstance();
        
        setContentView(R.layout.t_bk);
        Logger.v(DEBUG_TAG, System.currentTimeMillis() + " : " + "onCreate");
        mySearchManager = new MySearchManager(this,mHandler);
        // Get ahold of the search manager
        mSearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Cancelling the search dialog also closes this activity.
        mSearchManager.setOnCancelListener(new SearchManager.OnCancelListener() {
            public void onCancel() {
            	finish();
            }
        });
        
        // ブラウザの検索ダイアログから来た検索語はそのまま検索する
        onNewIntent(getIntent());
        // The launching Intent has just gone through onNewIntent, so a search that arrived with it
        // is handled at once. That path finishes the activity, and then no dialog is opened.
        if (isFinishing()) {
            return;
        }
        // The 200 ms delay makes the dialog open later through mHandler instead of inside
        // onCreate.
        mHandler.postDelayed(new Runnable(){
        	public void run(){
        		onSearchRequested();
        		
        	}
        },200L);
        
    }
    
    @Override
	public void onStart() {
        super.onStart();
    }
    @Override
    public void onPause() {
        super.onPause();
    	// Closes any open search dialog when the activity leaves the foreground.
    	mSearchManager.stopSearch();
    }
    
    public void search_click(View v){
    	Logger.v(DEBUG_TAG, System.currentTimeMillis() + " : " + "search_click");
    	
    }
    
    /**
     * Creates bundle to be used with Google startSearch() methods.
     * @param source the source parameter as specified in constructor.
     * @return the sample app bundle.
     */
    private Bundle createGoogleSearchSourceBundle(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);

        return bundle;
    }

   
    /**
     * Overridden to insert application-global data.
     */
    @Override
    public boolean onSearchRequested() {
        // Starts a non-global search with the "browser-key" source bundle. startSearch below adds
        // a bundle only when none is given.
        startSearch(null, true, createGoogleSearchSourceBundle("browser-key"), false);

        return true;
    }

    /**
     * Overridden to insert referrer data.
     */
    @Override
    public void startSearch(final String initialQuery, final boolean selectInitialQuery, Bundle appSearchData, final boolean globalSearch) {

    		// Callers that pass no app data get a "browser-type" source, so every search carries a
    		// source value that tells key-started searches apart from the rest.
    		if (appSearchData == null) {
            appSearchData = createGoogleSearchSourceBundle("browser-type");
        }

        super.startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
    }
	@Override
	protected void onNewIntent(Intent queryIntent) {
	    Logger.v(DEBUG_TAG, System.currentTimeMillis() + " : " + "search_click");
		//保存処理
	    if (Intent.ACTION_SEARCH.equals(queryIntent.getAction())) {
			String query = queryIntent.getStringExtra(SearchManager.QUERY);
			if (query != null)
			{
					new MySearchManager(this,mHandler);
				 	// The string returned by saveSearchData is parsed as the Uri handed to Login
				 	// with ACTION_MAIN.
				 	String out = mySearchManager.saveSearchData(query);
				 	Intent in = new Intent();
		            in.setAction(Intent.ACTION_MAIN);
		            in.setClass(this, Login.class);

		            in.setData(Uri.parse(out));        
		            startActivity(in);
		           finish();
			}
		}
	}

}
