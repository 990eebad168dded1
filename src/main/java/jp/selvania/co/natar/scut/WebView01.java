/*
 * Shows a web-based list of icon or frame decorations in a WebView and returns the user's pick to
 * the calling activity. onCreate reads the requested type from the intent extras. It builds the
 * start URL from a fixed base, a type-specific query and a list-mode suffix, then loads it through
 * loadFentario, which appends to the user agent two stored preference values and a key derived
 * from the device. Buttons and menu items switch the list mode or reload, while a WebViewClient
 * tracks the previous and current page and shows a spinner during each load. Page scripts call the
 * JsObject bridge, whose getUri posts back to the main thread, sets RESULT_OK with the chosen
 * value and finishes.
 */
package jp.selvania.co.natar.scut;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import jp.selvania.co.natar.Certify;
import jp.selvania.co.natar.Preferences;
import jp.selvania.co.natar.R;

public class WebView01 extends Activity implements View.OnClickListener {

    private static final String locad_url = "https://stamps.example/icon/";
    /**
     * Static, so the last chosen list mode ("a=0", "a=1" or "a=2") carries over to later instances
     * in the same process; it is the final part of every list URL.
     */
    private static String locad_url2 = "a=0";
    /**
     * Copied from the BMAP_TYPE extra; 1 selects the icon query, any other value the frame page,
     * and it is echoed back in the result intent.
     */
    private int bitmapType;
    private int createType;
    private ProgressDialog progressDialog;
    private String title_template;
    private TextView textView;
    private WebView web;
    private String prev;
    /**
     * Default user agent captured once in onCreate; every user-agent change appends to this value
     * rather than to the current one, so suffixes never pile up.
     */
    private String defUa = "";
    /**
     * URL of the last page that finished loading; reload uses it and onPageStarted copies it into
     * prev.
     */
    private String curUrl = "";
    private String key;
    /**
     * Middle part of the list URL, chosen in onCreate from the two type extras.
     */
    private String locad_url1;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scut_preview);

        Bundle extras = getIntent().getExtras();
        TextView textView = (TextView)this.findViewById(R.id.textView4);

        // Without extras there is no type to show, so the caller gets RESULT_CANCELED.
        if (extras != null) {

            // 処理別のタイプ分け(1:ICON 他：FRAME)
            bitmapType = extras.getInt("BMAP_TYPE");

            // image作成処理タイプ
            createType = extras.getInt("CREATE_TYPE");

            // Example: BMAP_TYPE 1 with CREATE_TYPE 1 gives the middle part "?g=10&", so with the
            // list mode still a=0 the first load is the base URL followed by "?g=10&a=0"; a frame
            // request uses "frame.php?" instead.
            if (bitmapType == 1) {
                if (createType == 0) {
                    locad_url1 = "?g=5&";
                } else if (createType == 1) {
                    locad_url1 = "?g=10&";
                } else if (createType == 2) {
                    locad_url1 = "?g=6&";
                } else if (createType == 3) {
                    locad_url1 = "?g=7&";
                }
                title_template = "アイコン装飾";
            } else {
                locad_url1 = "frame.php?";
                title_template = "フレーム装飾";
            }

            textView.setText(title_template);

        } else {
            this.setResult(RESULT_CANCELED);
            finish();
        }

        Button button7 = (Button) findViewById(R.id.button7);
        Button button8 = (Button) findViewById(R.id.button8);
        Button button9 = (Button) findViewById(R.id.button9);
        Button button10 = (Button) findViewById(R.id.button10);
        Button button11 = (Button) findViewById(R.id.button11);

        final TelephonyManager phone = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = phone.getDeviceId();
        // The key is the device ID with its thirds rotated: len is a third of the length rounded
        // down, and the key is the tail from 2*len, then the first third, then the middle third.
        // For a 15-character ID AAAAABBBBBCCCCC, len is 5 and the key is CCCCCAAAAABBBBB; extra
        // characters stay in the tail. With no ID the key is empty.
        if (imei != null) {
            int len = imei.length() / 3;
            this.key = imei.substring(len * 2);
            this.key = this.key.concat(imei.substring(0, len));
            this.key = this.key.concat(imei.substring(len, len * 2));
        } else {
            this.key = "";
        }

        web = (WebView) findViewById(R.id.webView1);
        web.getSettings().setJavaScriptEnabled(true);   // JS使用
        defUa = web.getSettings().getUserAgentString(); //　初期ua取得

        // 起動時表示URL読込
        loadFentario(locad_url + locad_url1 + locad_url2);

        JsObject js = new JsObject(this);
        // Scripts in the loaded pages reach JsObject under the name toroidal; only its methods
        // marked @JavascriptInterface are callable.
        web.addJavascriptInterface(js, "toroidal");

        // javascript log message出力
        web.setWebChromeClient(new WebChromeClient() {
            // Returning true marks each console message as handled, so page logs are not passed on
            // to the default logging.
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // 抑制
                return true;
            }
        });

        // URL Routing簡略設定
        final WebViewClient webViewClient =new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // prev takes the page that was showing before this load; curUrl changes only when
                // the load finishes, so while loading the two differ.
                prev = curUrl;
                openProgressDialog();
            }
            private void openProgressDialog() {
                // A new spinner is built on each page start; cancelling it steps the WebView back
                // a page if it has history, otherwise closes the activity.
                progressDialog = new ProgressDialog(WebView01.this,
                        ProgressDialog.THEME_HOLO_DARK);
                progressDialog.setTitle(title_template + "一覧");
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() { // キャンセルができるようにしておく
                    public void onCancel(DialogInterface dialog) {
                        if(web != null) {
                            if(web.canGoBack()){
                                web.goBack();
                                return;
                            }
                        }
                        finish();
                    }
                });
                progressDialog.setMessage("読み込み中です…");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgressDialog();
                curUrl = url;
            }
            private void closeProgressDialog() {
                // The null check lets this run from both onPageFinished and onReceivedError
                // without dismissing twice; a null field means no spinner is open.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // The alert can only be closed with OK, whose handler does nothing else, so the
                // user stays on this screen after an error.
                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        view.getContext(), ProgressDialog.THEME_HOLO_DARK);
                dialog.setTitle(title_template);
                dialog.setMessage("読み込み中にエラーが発生しました");
                dialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                closeProgressDialog();
                dialog.setCancelable(false).create().show();
            }
        };

        web.setWebViewClient(webViewClient);

        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button10.setOnClickListener(this);
        button11.setOnClickListener(this);
    }

    private void loadFentario(String url) {
        // Memory and disk cache are cleared before every load so list content is not reused, and
        // the user agent is set before loadUrl so this request already carries the suffix.
        this.web.clearCache(true);
        this.web.getSettings().setUserAgentString(defUa + domainUserAgent(url));
        this.web.loadUrl(url);
    }

    public void setTextValue(String strVar) {
        // Runs on the main thread, since JsObject posts to it; does nothing while textView is
        // null.
        if (textView != null) textView.setText(strVar );
    }

    private String domainUserAgent(String url) {
        // Returns the empty string unless both pref_id and pref_one_pass are stored; otherwise
        // builds "/[natar]" followed by awts, the id, the pass value, key and the app version
        // name, joined by slashes, to append to defUa.
        Preferences pref = Preferences.getInstance();
        String awid = pref.getString("pref_id",null);
        String pc = pref.getString("pref_one_pass",null);
        String ua = "";
        if (awid != null && pc != null) {
            PackageInfo pinfo = null;
            try {
                PackageManager pm = getPackageManager();
                pinfo = pm.getPackageInfo("jp.selvania.co.natar", PackageManager.GET_INSTRUMENTATION);
            } catch (Exception e) {
                // ignore
            }
            String pversion = pinfo.versionName;

            // Certify.makeAwts is called on every build of the suffix, so each user-agent change
            // takes a newly made value.
            String awts = Certify.makeAwts();
            StringBuilder builderU=new StringBuilder(100);
            builderU.append("/[natar]");
            builderU.append(awts);
            builderU.append("/");
            builderU.append(awid);
            builderU.append("/");
            builderU.append(pc);
            builderU.append("/");
            builderU.append(key);
            builderU.append("/");
            builderU.append(pversion);
            ua = builderU.toString();
        }
        return ua;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        // Only the release of the back key is intercepted: with history the WebView goes back a
        // page and the event is consumed, re-applying the user agent first when a previous page is
        // known. Other keys, and back with no history, go to the default handling, which can close
        // the activity.
        if (event.getAction()==KeyEvent.ACTION_UP){
            if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
                if(web != null) {
                    if(web.canGoBack()) {
                        if (prev != null && prev.length() > 0) {
                            web.getSettings().setUserAgentString(defUa + domainUserAgent(prev));
                        }
                        web.goBack();
                        return ret;
                    }
                }
            }
            ret = super.dispatchKeyEvent(event);
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    };

    /*
     *
     * [MENU] 処理
     *
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Item ids FIRST to FIRST+2 map to list modes a=0, a=1 and a=2 in onOptionsItemSelected,
        // and FIRST+4 reloads.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "人気");
        menu.add(Menu.NONE, Menu.FIRST+1, Menu.NONE, "新着");
        menu.add(Menu.NONE, Menu.FIRST+2, Menu.NONE, "").setIcon(android.R.drawable.ic_menu_search);
        menu.add(Menu.NONE, Menu.FIRST+4, Menu.NONE, "").setIcon(android.R.drawable.ic_menu_rotate);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        // メニュー選択イベント
        switch (item.getItemId()) {
        // Each mode change stores its suffix in the static locad_url2, then loads the base plus
        // the same type part plus that suffix.
        case Menu.FIRST:
            locad_url2 = "a=0";
            loadFentario(locad_url + locad_url1 + locad_url2);
            break;
        case Menu.FIRST+1:
            locad_url2 = "a=1";
            loadFentario(locad_url + locad_url1 + locad_url2);
            break;
        case Menu.FIRST+2:
            locad_url2 = "a=2";
            loadFentario(locad_url + locad_url1 + locad_url2);
            break;
        case Menu.FIRST+4:
            reloadFentario();
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Clients are detached and the WebView destroyed so no callback reaches the finished
        // activity; web is nulled so the back-key and cancel handlers skip it.
        super.onDestroy();
        if (web != null) {
            web.stopLoading();
            web.setWebChromeClient(null);
            web.setWebViewClient(null);
            unregisterForContextMenu(web);
            web.destroy();
            web = null;
        }
        progressDialog = null;
    }

    private void reloadFentario() {
        // Reloads the last finished page through loadFentario, so the cache is cleared and the
        // user agent recomputed as for a fresh load.
        loadFentario(this.curUrl);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // button7 cancels back to the caller; buttons 8 to 10 choose list modes a=0 to a=2 like
        // the menu, and button11 reloads.
        if (id == R.id.button7) {
            this.setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.button8) {
            locad_url2 = "a=0";
            loadFentario(locad_url + locad_url1 + locad_url2);
        } else if (id == R.id.button9) {
            locad_url2 = "a=1";
            loadFentario(locad_url + locad_url1 + locad_url2);
        } else if (id == R.id.button10) {
            locad_url2 = "a=2";
            loadFentario(locad_url + locad_url1 + locad_url2);
        } else if (id == R.id.button11) {
            reloadFentario();
        }

    }

    /**
     * Bridge methods are called on a WebView thread, so each posts its work to handler, which is
     * bound to the main thread because the object is created in onCreate.
     */
    public class JsObject {
        private WebView01 wen01act;
        private Handler handler;

        public JsObject(WebView01 wen01act) {
            this.wen01act = wen01act;
            handler = new Handler();
        }

        @JavascriptInterface
        public void send(final String text) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    wen01act.setTextValue(text);
                }
            });
        }

        @JavascriptInterface
        public void getUri(final String text) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    wen01act.setTextValue(text);
                    // 通知用インテントオブジェクト作成
                    Intent waIntent = new Intent();
                    // インテントオブジェクトに格納データセット(key = GET_URL_DATA)
                    waIntent.putExtra("GET_URL_DATA", text);
                    waIntent.putExtra("BMAP_TYPE", bitmapType);
                    // 状態通知 : OK のセットと通知インテントオブジェクトセット
                    setResult(RESULT_OK, waIntent);
                    finish();
                }
            });
        }
    }
}
