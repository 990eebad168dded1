/*
 * Activity that lists images from the page at JsDto.url in a grid and sends each image the user
 * ticks to DownloadIntentService. onCreate resolves the save folder into JsDto.path, shows a
 * progress dialog and starts a background thread running run, which collects image URLs and builds
 * one GifAnimeView per accepted URL, adding the URL to saveList at the same index. run then posts
 * to the UI thread, which sizes saveFlg to the view list and builds the grid. Grid taps toggle
 * saveFlg entries, and the save button starts one download per ticked entry, stores the folder and
 * count in preferences and returns them as the activity result.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import jp.selvania.co.natar.util.Logger;

public class ImageTable extends Activity implements Runnable, View.OnClickListener {
    /**
     * Result intent keys: the folder chosen for saving and how many images were queued.
     */
    public static final String EXTRA_SAVE_PATH = "savePath";
    public static final String EXTRA_SAVE_NUM = "saveNum";

    /**
     * Alpha of the grey background that marks a ticked cell.
     */
    private static final int ALPHA_ON = 255;
    private static final int ALPHA_OFF = 160;
    /**
     * Number of grid columns assumed when restoring the scroll position after a tap.
     */
    private static final int GRID_WIDTH = 3;

    private Preferences pref;
    private Display disp;
    /**
     * URL of each accepted image, at the same index as its view in gifAnimeViewList and its flag
     * in saveFlg.
     */
    private ArrayList<String> saveList = new ArrayList<String>();
    private ArrayList<GifAnimeView> gifAnimeViewList = new ArrayList<GifAnimeView>();
    private int dispX;
    /**
     * One tick flag per grid cell; it is assigned on the UI thread only after run has finished
     * collecting views.
     */
    private boolean[] saveFlg;
    private GridView grid;
    private ImageAdapter imageAdapter;
    private FrameLayout btn_save, btn_cancel, btn_path;
    private TextView txt_path;
    private ImageManager im;
    private TextView text_auth_site;
    private ProgressDialog progress;
    /**
     * Set by run when Login.domainCheck is on; it makes the UI show a warning dialog once the grid
     * is built.
     */
    private boolean authSiteFlag = false;

    /**
     * Background worker; run clears it when done and onDestroy stops it if it is still set.
     */
    private Thread thread = null;
    private Handler handler;

    private WebView webView = null;
    /**
     * Default WebView user agent, passed to each GifAnimeView for its own image requests.
     */
    private String userAgent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_table);

        pref = Preferences.getInstance();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        disp = wm.getDefaultDisplay();
        dispX = disp.getWidth();
        im = ImageManager.getInstance();

        // A temporary WebView exists only to read the default user agent string and is destroyed
        // at once.
        webView = new WebView(this);
        userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();

        // デフォルトのパス
        String path = pref.getString("pref_file", Global.SD_FILEPATH + "/" + "download");
        // When the folder is missing, creating it and succeeding replaces path with the default
        // download folder, even if a different folder was stored; failing falls back to the SD
        // root. E.g. stored "/sd/pics" missing and created gives SD_FILEPATH + "/download".
        File dir = new File(path);
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                path = Global.SD_FILEPATH + "/" + "download";
            } else {
                path = Global.SD_FILEPATH;
            }
        }
        // Shared with SDList through the static JsDto field so the folder picker starts from this
        // path.
        JsDto.path = path;
        // 保存パスの設定
        btn_path = (FrameLayout) findViewById(R.id.btn_image_path);
        txt_path = (TextView) findViewById(R.id.txt_image_path);
        // 認証サイト注意文
        text_auth_site = (TextView) findViewById(R.id.text_auth_site);

        // 保存ボタンの設定
        btn_save = (FrameLayout) findViewById(R.id.btn_image_save);
        btn_save.setOnClickListener(this);
        // Stays disabled until at least one cell is ticked.
        btn_save.setEnabled(false);
        // キャンセルボタンの設定
        btn_cancel = (FrameLayout) findViewById(R.id.btn_image_cancel);
        btn_cancel.setOnClickListener(this);

        //スレッド
        handler = new Handler();

        // Must come after the handler is created, because run posts its results through it.
        setThread();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i("ImageTable onStart");

        // Re-read on every start so a folder picked in SDList shows when the user returns.
        txt_path.setText(JsDto.path);
        btn_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SDListへパスを持ち込む
                JsDto.path = txt_path.getText().toString();
                Intent intent = new Intent();
                intent.setClass(ImageTable.this, SDList.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("ImageTable onStop");
    }

    @Override
    public void onDestroy() {
        //スレッドの終了
        if (thread != null) {
            try {
                // Thread.stop throws UnsupportedOperationException on Android; it is caught so
                // destruction continues.
                thread.stop();
            } catch (UnsupportedOperationException e) {
            }
            thread = null;
        }

        if (webView != null) {
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == btn_save) {
            Logger.i("onClick btnSave");

            // saveFlg is read here, so the save path depends on run having posted back; the button
            // stays disabled until then.
            JsDto.save = txt_path.getText().toString();
            int size = saveFlg.length;
            int count = 0;

            // DownloadNum counts only ticked items: flags [false, true, true] start downloads for
            // indexes 1 and 2 numbered 0 and 1.
            for (int i = 0; i < size; i++) {
                if (saveFlg[i]) {

                    Intent downloadIntent = new Intent(this, DownloadIntentService.class);
                    downloadIntent.putExtra("DownloadURL", saveList.get(i));
                    downloadIntent.putExtra("SaveFilePath", JsDto.save);
                    // The file name comes from the decoded last path segment of the image URL.
                    downloadIntent.putExtra("SaveFileName", im.getImageName(saveList.get(i)));
                    downloadIntent.putExtra("DownloadMimeType", "");
                    downloadIntent.putExtra("DownloadNum", count++);
                    startService(downloadIntent);
                }
            }

            // Stored under "pref_file" so the next onCreate starts from this folder.
            pref.saveString(JsDto.save, "pref_file");

            // Intentに保存パスをセット
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SAVE_PATH, JsDto.save);
            int saveNum = 0;
            size = saveFlg.length;
            for (int i = 0; i < size; i++) {
                if (saveFlg[i]) saveNum++;
            }
            intent.putExtra(EXTRA_SAVE_NUM, saveNum);
            setResult(RESULT_OK, intent);

            // プリファレンスに値を保存
            if (saveNum > 0) {
                pref.saveInt(saveNum, "pref_image_table_save_num");
                pref.saveString(JsDto.save, "pref_image_table_save_path");
            }

            finish();
        } else if (view == btn_cancel) {
            Logger.i("onClick btnCancel");
            finish();
        }
    }

    private void setThread() {
        // The dialog is shown before the thread starts and dismissed in the runnable that run
        // posts back.
        progress = new ProgressDialog(this);
        progress.setIndeterminate(false);
        progress.setMessage("画像取得中･･･");
        progress.show();

        thread = new Thread(this);
        thread.start();
    }

    /**
     * 画像の正否判定
     */
    public void run() {
        // Collects candidate image URLs on the background thread; a null list from ImageAllGet is
        // treated as empty.
        ArrayList<String> srcUrl = new ArrayList<String>();
        String ua = pref.getString("pref_user_agent", "");
        srcUrl = ImageAllGet.getImageUrls(JsDto.url, ua);
        int length;
        if (srcUrl == null) {
            length = 0;
        } else {
            length = srcUrl.size();
        }
        try {
            for (int i = 0; i < length; i++) {
                String imgPath = srcUrl.get(i);
                String extension = new File(imgPath).getName();
                int splitPoint2 = extension.lastIndexOf(".");
                if (splitPoint2 != -1) {
                    extension = extension.substring(splitPoint2 + 1);
                } else {
                    extension = "";
                }
                extension = extension.toUpperCase();
                boolean isGif = false;
                // Outside an authenticated site, every URL whose extension does not start with
                // "JS" is accepted, so "PNG" and "" are kept despite the isGif name.
                if (!Login.domainCheck) {
                    Pattern js = Pattern.compile("^JS", Pattern.CASE_INSENSITIVE);
                    if (!js.matcher(extension).find()) {
                        isGif = true;
                    }
                } else {
                    authSiteFlag = true;
                    // 認証サイトではファイル名に拡張子が無いことがあるので、MIMEタイプから拡張子を取得する
                    if (extension.equals("")) {
                        String contentType = ImageManager.getContentType(imgPath);
                        if (contentType != null) {
                            int splitPoint = contentType.indexOf('/');
                            if (splitPoint >= 0) {
                                extension = contentType.substring(splitPoint + 1).toUpperCase();
                            }
                        }
                    }
                    if (extension.equals("GIF")) {
                        isGif = true;
                    }
                }
                if (isGif) {
                    // Each cell is a square a quarter of the screen width wide.
                    int width = dispX / 4;
                    GifAnimeView gifView = new GifAnimeView(ImageTable.this);
                    gifView.setUserAgent(userAgent);
                    gifView.setMaxSize(width);
                    gifView.setGif(imgPath, extension);
                    // saveList and gifAnimeViewList each receive one entry per accepted URL,
                    // keeping their indexes aligned with the grid position.
                    saveList.add(imgPath);
                    gifView.setPadding(8, 8, 8, 8);
                    gifAnimeViewList.add(gifView);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, but the views gathered so far are still shown.
            Logger.w(getClass().getName() + "run error : ", e);
        } finally {
            // Results are posted only while thread is still set, which onDestroy clears.
            if (thread != null) {
                handler.post(new Runnable() {
                    public void run() {
                        // saveFlg is sized here, before the grid exists, so the adapter and tap
                        // handler always find one flag per view.
                        saveFlg = new boolean[gifAnimeViewList.size()];
                        progress.dismiss();
                        createGridList();
                        if (authSiteFlag) {
                            AlertDialog.Builder b = new AlertDialog.Builder(ImageTable.this);
                            b.setMessage("このサイトでは一部画像が保存できないようになっております。");
                            b.setTitle("注意");
                            b.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int bttonId) {
                                    dialog.dismiss();
                                }
                            });
                            b.show();
                        }
                    }
                });
                try {
                    // The thread then clears its own reference so onDestroy has nothing left to
                    // stop.
                    thread.stop();
                } catch (UnsupportedOperationException e2) {
                }
                thread = null;
            }
        }
    }

    private void createGridList() {
        imageAdapter = new ImageAdapter(this);
        grid = (GridView) findViewById(R.id.img_table);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                GifAnimeView gifAnimView = (GifAnimeView) view;
                // Flips the cell's flag and repaints its background to match.
                if (saveFlg[position]) {
                    saveFlg[position] = false;
                    gifAnimView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    saveFlg[position] = true;
                    gifAnimView.setBackgroundColor(Color.argb(ALPHA_ON, 128, 128, 128));
                }

                // 再描画
                int fpos = grid.getFirstVisiblePosition();
                grid.getLastVisiblePosition();
                grid.setAdapter(imageAdapter);
                if (fpos != 0 && fpos < position - position % GRID_WIDTH) {
                    fpos += GRID_WIDTH;
                }
                grid.setSelection(fpos);
                grid.invalidate();

                // The save button is enabled as soon as any flag is set; the early return skips
                // the log line.
                int size = saveFlg.length;
                for (int i = 0; i < size; i++) {
                    if (saveFlg[i]) {
                        btn_save.setEnabled(true);
                        return;
                    }
                }
                btn_save.setEnabled(false);
                Logger.i("GridView saveFlg[" + position + "] : " + saveFlg[position]);
            }
        });
        grid.setAdapter(imageAdapter);
    }

    /**
     * Serves the views built in run instead of inflating new ones, so each position always shows
     * the same GifAnimeView.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return gifAnimeViewList.size();
        }

        public Object getItem(int position) {
            // The item is the position itself; the view lists hold the real data.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Both branches reuse the stored view for the position and ignore convertView; the
         * background is reapplied from saveFlg so a redraw keeps the tick marks.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            GifAnimeView gifAnimView = null;
            int width;
            width = dispX / 4;
            if (convertView == null) {
                gifAnimView = gifAnimeViewList.get(position);
                gifAnimView.setLayoutParams(new GridView.LayoutParams(width, width));
                gifAnimView.setId(position);
            } else {
                gifAnimView = gifAnimeViewList.get(position);
                gifAnimView.setLayoutParams(new GridView.LayoutParams(width, width));
                gifAnimView.setId(position);
            }
            if (saveFlg[position]) {
                gifAnimView.setBackgroundColor(Color.argb(ALPHA_ON, 128, 128, 128));
            } else {
                gifAnimView.setBackgroundColor(Color.TRANSPARENT);
            }
            return gifAnimView;
        }
    }
}
