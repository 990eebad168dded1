/*
 * Runs a first-launch setup wizard on a CustomViewFlipper, where each button press in onClick
 * picks the next page from the page's radio choice. The slower steps run in AsyncTasks whose
 * onPostExecute advances the flipper. Those steps import saved data from storage, copy the system
 * browser's bookmarks, and add chosen most-visited sites. mostUseList and mostUseSaveFlag are
 * shared by index between the list page, its adapter and MostUseTask. The last page saves the
 * fling preference and the start-check flag, then hands off to Login and finishes.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.db.BootDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;
import jp.selvania.co.natar.util.AnalyticsHelper;
import jp.selvania.co.natar.util.Logger;
import jp.selvania.co.natar.util.SDCard;

public class Login2 extends Activity implements View.OnClickListener {
	/**
	 * When true, the wizard logs the presence of the import files and which branch it took; it has
	 * no other effect.
	 */
	private static boolean DEBUG_LOGIN = false;
	
	/** 画面フラグ */
	private static final int VIEW_START = 0;
	/**
	 * These values are child indices passed to setDisplayedChild, so they must match the order of
	 * the children inside vf_startup.
	 */
	private static final int VIEW_BOOKMARK = 1;
	private static final int VIEW_FLING = 2;
	private static final int VIEW_MOST_USE = 3;
	private static final int VIEW_MOST_USE_SELECT = 4;
	private static final int VIEW_SAVE_DATA_READ = 5;
	
	/**
	 * Built once at class load from Global.SD_FILEPATH; onClick also checks the same relative
	 * paths under the external storage path.
	 */
	private static String BOOKMARK_FILE_PATH = Global.SD_FILEPATH + "/" + "Natar_Browser" + "/mywebview";
	private static String DECO_FILE_PATH = Global.SD_FILEPATH + "/" + "Natar_Browser" + "/mywebview_decodb";
	
	/** コンフィグclass */
	private Preferences pref;
	/** ページ繋ぎAnim */
	private final Animation inFromRight = AnimationHelper.inFromRightAnimation();
	private final Animation outToLeft = AnimationHelper.outToLeftAnimation();
	/** ViewFripper */
	private CustomViewFlipper view_flip;
	/** 次ページ */
	private FrameLayout btn_startup_next1;
	/**
	 * Each page of the flipper has one of these next buttons, and onClick tells them apart by
	 * reference comparison.
	 */
	private FrameLayout btn_startup_next2;
	private FrameLayout btn_startup_next3;
	private FrameLayout btn_startup_next4;
	private FrameLayout btn_startup_next5;
	private FrameLayout btn_startup_next6;
	/** ブートDB */
	private BootDB mBootDB;
	
	
	private RecordListAdapter adapter;
	private ListView listView;
	/**
	 * Has one entry per row of mostUseList, set by the row checkboxes; MostUseTask inserts only
	 * the rows whose entry is true.
	 */
	private boolean[] mostUseSaveFlag;
	private ArrayList<RecordItem> mostUseList = new ArrayList<RecordItem>();
	
	/**
	 * ※該当画面フラグ
	 *  bookmarkAddFlag =  false  全ての記録
	 *  bookmarkAddFlag =  true   ブックマークに登録された記録は無視
	 */
	private boolean bookmarkAddFlag = true;
	
	private String intentUrl = null;
	private boolean intentBackType = false;
	private boolean config_page = false;
	
	/** GoogleAnalytics */
	private AnalyticsHelper mAnalyticsHelper;

	/**
	 * Loads the preferences singleton and wires all six next buttons to this activity before the
	 * first page is shown, because onClick depends on these fields being set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = Preferences.getInstance();

	    setContentView(R.layout.startup);
	    
	    btn_startup_next1 = (FrameLayout)this.findViewById(R.id.btn_startup_next1);
	    btn_startup_next1.setOnClickListener(this);
	    btn_startup_next2 = (FrameLayout)this.findViewById(R.id.btn_startup_next2);
	    btn_startup_next2.setOnClickListener(this);
	    btn_startup_next3 = (FrameLayout)this.findViewById(R.id.btn_startup_next3);
	    btn_startup_next3.setOnClickListener(this);
	    btn_startup_next4 = (FrameLayout)this.findViewById(R.id.btn_startup_next4);
	    btn_startup_next4.setOnClickListener(this);
	    btn_startup_next5 = (FrameLayout)this.findViewById(R.id.btn_startup_next5);
	    btn_startup_next5.setOnClickListener(this);
	    btn_startup_next6 = (FrameLayout)this.findViewById(R.id.btn_startup_next6);
	    btn_startup_next6.setOnClickListener(this);
	    
	    view_flip = (CustomViewFlipper) findViewById(R.id.vf_startup);
	    view_flip.setDisplayedChild(VIEW_START);
	}

	@Override
	public void onClick(View view) {
	    // This is the start page, and every later step follows from which page is shown here.
	    if(view == btn_startup_next1) {
	    	view_flip.setInAnimation(inFromRight);
	    	view_flip.setOutAnimation(outToLeft);
	    	
	    	// デバッグ用
	    	if (DEBUG_LOGIN) {
				File BMF = new File(BOOKMARK_FILE_PATH);
				File DCF = new File(DECO_FILE_PATH);
				Logger.v("LOGIN" + BMF.exists() + " : " + DCF.exists());
	    	}
	    	
	    	// スピードダイアル用フォルダ・ファイル作成
			CreateSDialTask createSDialTask = new CreateSDialTask(this);
			// Runs in the background and does not block the page change below, so the speed-dial
			// files may still be being written when the next page appears.
			createSDialTask.execute();
	    	
			// If neither the bookmark DB nor the deco DB exists under the external path or under
			// Global.SD_FILEPATH, there is nothing to import, so the import page is skipped and
			// the bookmark page opens with "yes" preselected.
			String exPath = SDCard.getExternalStoragePath();
			String BOOKMARK_FILE = exPath + "/" + "Natar_Browser" + "/mywebview";
			String DECO_FILE = exPath + "/" + "Natar_Browser" + "/mywebview_decodb";
			
	    	// データのインポートチェック
	    	if(!(new File(BOOKMARK_FILE).exists()) && !(new File(DECO_FILE).exists()) &&
	    			!(new File(BOOKMARK_FILE_PATH).exists()) && !(new File(DECO_FILE_PATH).exists())) {
		    	// ブックマーク画面にジャンプ
				RadioGroup rg_bookmark = (RadioGroup) findViewById(R.id.rg_bookmark);
				rg_bookmark.check(R.id.rbtn_bookmark_yes);
		    	view_flip.setDisplayedChild(VIEW_BOOKMARK);
	    	} else {
	    		// The local variable reuses the name rg_bookmark but holds the save-data radio
	    		// group.
	    		RadioGroup rg_bookmark = (RadioGroup) findViewById(R.id.rg_save_data);
				rg_bookmark.check(R.id.rbtn_save_data_yes);
	    		view_flip.setDisplayedChild(VIEW_SAVE_DATA_READ);
	    	}
	    } else if (view == btn_startup_next6) {
	    	RadioGroup rg_savedata = (RadioGroup) findViewById(R.id.rg_save_data);
	    	int id = rg_savedata.getCheckedRadioButtonId();
	    	
	    	// With "yes", the page changes only after SaveDataTask finishes, and its onPostExecute
	    	// opens the most-used page, skipping the bookmark page.
	    	if(id == R.id.rbtn_save_data_yes) {
	    		/** 保存データの取り込み */
				SaveDataTask saveDataTask = new SaveDataTask(this);
				saveDataTask.execute();
				
				// デバッグ用
				if (DEBUG_LOGIN) {
					Logger.v("LOGIN IMPORT");
				}
	    	} else {
	    		// デバッグ用
	    		if (DEBUG_LOGIN) {
	    			Logger.v("LOGIN bookmark");
	    		}
	    		
	    		RadioGroup rg_bookmark = (RadioGroup) findViewById(R.id.rg_bookmark);
				rg_bookmark.check(R.id.rbtn_bookmark_yes);
	    		view_flip.setDisplayedChild(VIEW_BOOKMARK);
	    	}
	    } else if (view == btn_startup_next2) {
	    	// ブックマーク画面のother SETTING
	    	RadioGroup rg = (RadioGroup) findViewById(R.id.rg_bookmark);
	    	int id = rg.getCheckedRadioButtonId();
	    	
	    	// With "yes", BookmarkTask copies the bookmarks, and its onPostExecute moves on to the
	    	// most-used page.
	    	if(id == R.id.rbtn_bookmark_yes) {
	    		/** 既存ブックマークをデータベースへ変換 */
				BookmarkTask bookmarkTask = new BookmarkTask(this);
				bookmarkTask.execute();
	    	} else {
	    		// 最頻出サイトを初回から使用する
				RadioGroup rg_most_use = (RadioGroup) findViewById(R.id.rg_most_use);
				rg_most_use.check(R.id.rbtn_most_use_yes);
				// Because no bookmarks are being copied, loadMostUseList must not drop bookmarked
				// history entries, or those sites could not be chosen at all.
				bookmarkAddFlag = false;
		    	view_flip.setInAnimation(inFromRight);
		    	view_flip.setOutAnimation(outToLeft);
		    	view_flip.setDisplayedChild(VIEW_MOST_USE);
	    	}
	    } else if (view == btn_startup_next4) {
	    	// 最頻出サイトの表示
	    	RadioGroup rg = (RadioGroup) findViewById(R.id.rg_most_use);
	    	int id = rg.getCheckedRadioButtonId();
	    	
	    	if(id == R.id.rbtn_most_use_yes) {
	    		// The flag array is sized after the list loads, so index i of mostUseSaveFlag
	    		// always refers to row i of mostUseList for the adapter and MostUseTask.
	    		this.loadMostUseList();
	    		mostUseSaveFlag = new boolean[mostUseList.size()];
	    		
	    		adapter = new RecordListAdapter(this, 0 , this.mostUseList);
	    		listView = (ListView) findViewById(R.id.lv_most_use);
	    		listView.setCacheColorHint(Color.TRANSPARENT);
	    		// Tapping anywhere on a row flips that row's checkbox and stores the new state, so
	    		// a row tap acts the same as a tap on the box itself.
	    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> l, View v, int position,	long id) {
						CheckBox check = (CheckBox) v.findViewById(R.id.cb_delete_record);
		    			if (check.isChecked()) {
		    				check.setChecked(false);
		    			} else {
		    				check.setChecked(true);
		    			}
		    			mostUseSaveFlag[position] = check.isChecked();
		    		}
				});
	    		listView.setAdapter(adapter);
	    		
		    	view_flip.setInAnimation(inFromRight);
		    	view_flip.setOutAnimation(outToLeft);
		    	view_flip.setDisplayedChild(VIEW_MOST_USE_SELECT);
		    	Toast.makeText(this, "追加したいページを選択してください。", Toast.LENGTH_SHORT).show();
	        } else {
	        	view_flip.setInAnimation(inFromRight);
	        	view_flip.setOutAnimation(outToLeft);
			    view_flip.setDisplayedChild(VIEW_FLING);
	        }
	    	
	    	// フリック入力のデフォルトはOFF
		    RadioGroup rg_fling = (RadioGroup) findViewById(R.id.rg_fling);
		    // This runs on both branches, so the fling page always opens with "no" selected
		    // whichever path reaches it.
		    rg_fling.check(R.id.rbtn_fling_no);
	    	
	    } else if (view == btn_startup_next5) {
	    	/** 最頻出サイトをデータベースへ登録 */
			MostUseTask mostUseTask = new MostUseTask(this);
			// MostUseTask reads mostUseSaveFlag. That array exists only if the list page was
			// shown, and the list page is what contains this button.
			mostUseTask.execute();
	    } else if (view == btn_startup_next3) {
	    	// コンフィグ
	    	RadioGroup rg = (RadioGroup) findViewById(R.id.rg_fling);
	    	int id = rg.getCheckedRadioButtonId();
	    	boolean fling = false;
	    	
	    	if(id == R.id.rbtn_fling_yes)
	    		fling = true;
	    	
	    	// saveBoolean takes the value first and then the key. The pref_start_check flag is
	    	// written as true here, on the final page only.
	    	pref.saveBoolean(fling, "pref_fling");
	    	pref.saveBoolean(true, "pref_start_check");
	    	// The preferences are saved before Login starts, and finish() then removes the wizard
	    	// from the back stack.
	    	pref.saveAllConfigDatas();
	    	
	    	Intent intent = new Intent();
	    	intent.setClass(this, Login.class);
	    	startActivity(intent);
	    	finish();
	    }
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * VIEW_FLING
	 * 
	 * フリック解説画面を表示するか?
	 */
	private boolean checkFling() {
		/** フリックを利用できない端末型番 */
		String[] flingModels = { "IS03", "IS05", "SC-02B" };
		// Returns false when Build.MODEL contains any listed model name as a substring. For
		// example, a model string of "SC-02B" or one that contains "IS03" gives false, and any
		// other model gives true.
		boolean bReturn = true;
		for (int i = 0; i < flingModels.length; i++) {
			if (Build.MODEL.indexOf(flingModels[i]) != -1) {
				bReturn = false;
				break;
			}
		}
		
		return bReturn;
	}

	/**
	 * VIEW_MOST_USE
	 * 
	 *  最頻出サイトリストを取得
	 */
	private void loadMostUseList() {
		// VISITS is among the projected columns so that the sort below can use it. Only URL, TITLE
		// and FAVICON are read into each item.
		String[] from = new String[] {
			Browser.BookmarkColumns.BOOKMARK,
			Browser.BookmarkColumns.URL,
			Browser.BookmarkColumns.TITLE,
			Browser.BookmarkColumns.FAVICON,
			Browser.BookmarkColumns.CREATED,
			Browser.BookmarkColumns.DATE,
			Browser.BookmarkColumns.VISITS };
		
		// Keeps only http and https history entries. When bookmarkAddFlag is true, it also drops
		// rows that are already bookmarks, because BookmarkTask has copied those.
		String selection = "(" + Browser.BookmarkColumns.URL + " like 'http:%' or " + Browser.BookmarkColumns.URL + " like 'https:%')";
		if (bookmarkAddFlag) {
			selection += " and " + Browser.BookmarkColumns.BOOKMARK + " = 0";
		}
		
		// The " limit 20" appended to the sort order caps the result at the 20 most-visited rows,
		// highest visit count first. Rows are appended to mostUseList in that order.
		Cursor c = this.getContentResolver().query(
				Browser.BOOKMARKS_URI, from, selection, null, Browser.BookmarkColumns.VISITS + " DESC limit 20");
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					RecordItem item = new RecordItem();
					item.url = c.getString(c.getColumnIndex(Browser.BookmarkColumns.URL));
					item.title = c.getString(c.getColumnIndex(Browser.BookmarkColumns.TITLE));
					item.favicon_data = c.getBlob(c.getColumnIndex(Browser.BookmarkColumns.FAVICON));
					
					mostUseList.add(item);
				} while (c.moveToNext());
			}
			c.close();
		}
	}
	
	/**
	 * 最頻出サイトリスト用アダプタ
	 */
	public class RecordListAdapter extends ArrayAdapter<RecordItem> {
		/**
		 * Inflates rows for the most-used list.
		 */
		private LayoutInflater mInflater;

		public RecordListAdapter(Context context, int rid, List<RecordItem> list) {
			super(context, rid, list);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// A recycled convertView is rebound completely: the checkbox listener, the checked
			// state, the icon and both texts are reset for the current position.
			RecordItem item = getItem(position);
			View view = convertView;
			
			if (view == null) {
				view = mInflater.inflate(R.layout.startup_most_use_list_item, null);
			}
			
			final CheckBox check = (CheckBox) view.findViewById(R.id.cb_delete_record);
			// A new listener that captures the current position is set on every bind, so a
			// recycled row writes its flag to the index it now shows.
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View vi) {
					mostUseSaveFlag[position] = check.isChecked();
				}
			});
			// The checked state is restored from mostUseSaveFlag rather than kept from the
			// recycled view, so scrolling does not carry one row's check over to another row.
			check.setChecked(mostUseSaveFlag[position]);
			

			ImageView favicon = (ImageView) view.findViewById(R.id.item_record_favicon);
			// A null favicon, or bytes that BitmapFactory cannot decode, both fall back to the
			// default browser icon.
			if (item.favicon_data != null) {
				Bitmap bmp = BitmapFactory.decodeByteArray(item.favicon_data, 0, item.favicon_data.length);
				if (bmp != null) {
					favicon.setImageBitmap(bmp);
				} else {
					favicon.setImageResource(R.drawable.app_web_browser_sm);
				}
			} else {
				favicon.setImageResource(R.drawable.app_web_browser_sm);
			}
			
			TextView title = (TextView) view.findViewById(R.id.itm_dict_name);
			title.setText(item.title);
			title.setTextSize(14.0f);
			title.setPadding(5, 10, 0, 0);
			
			TextView url = (TextView) view.findViewById(R.id.itm_dict_url);
			url.setText(item.url);
			url.setTextSize(8.0f);
			url.setPadding(5, 0, 0, 10);
			
			return view;
		}
	}
	
	/**
	 * SDカードの保存データを取り込む
	 */
	private class SaveDataTask extends AsyncTask<Void, Void, Void> {

		private Context mContext;
		private ProgressDialog progressDialog;
		/**
		 * These are the ten note files memo0 to memo9 that are copied one by one from the
		 * Natar_Browser folder into private app storage.
		 */
		private final String NOTE_FILE_NAME[] = { "memo0.txt", "memo1.txt", "memo2.txt", "memo3.txt", "memo4.txt", "memo5.txt",
				 "memo6.txt", "memo7.txt", "memo8.txt", "memo9.txt" };
		
		public SaveDataTask(Context context) {
			mContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown on the UI thread before the copy starts, and
			// onPostExecute dismisses it.
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("取り込み中...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The same in and out variables are reused for every copy step below.
			InputStream in = null;
			OutputStream out = null;
			String inFileName = null;
			String inFilePath = null;
			
			// 外部sdcardのパスを取得する
			String exPath = SDCard.getExternalStoragePath();
			String sdPath;
			// The external path is used only when it is removable storage and already has a
			// Natar_Browser folder; otherwise Global.SD_FILEPATH is the source for every file
			// below.
			if (SDCard.isExStorage(exPath) == true) {
				File path = new File(exPath + "/" + "Natar_Browser");
	        	if (path.exists()) {
	        		sdPath = exPath;
	        	} else {
	        		sdPath = Global.SD_FILEPATH;
	        	}
			} else {
				sdPath = Global.SD_FILEPATH;
			}
			
			/** データベースのインポート */
			boolean f_exist_flag = true;
			
			// ブックマークDB
			BMDatabase.bmOpen(mContext);
			// The bookmark database is opened only to learn its on-disk path and is closed again,
			// so the copy below overwrites the file while it is closed.
			String BDFilePath = BMDatabase.db.getPath();
			BMDatabase.bmClose();
			inFileName = sdPath + "/" + "Natar_Browser" + "/mywebview";
			File sdFile = new File(sdPath + "/" + "Natar_Browser");
			if(!sdFile.exists())
				sdFile.mkdir();
			// Each copy step works the same way. A missing source file clears f_exist_flag and the
			// step is skipped quietly, so only the files that exist are imported.
			try {
				try {
					in = new FileInputStream(inFileName);
				} catch	(FileNotFoundException e) {
					f_exist_flag = false;
				}
				
				if (f_exist_flag) {
					out = new FileOutputStream(BDFilePath);
			        byte[] buf = new byte[1024];
			        int sz;
			        
			        // read returns -1 at end of stream, and the > 0 test ends the loop there,
			        // writing at most 1024 bytes per pass.
			        while(( sz = in.read( buf )) > 0 ) {
			            out.write( buf, 0, sz );
			        }
			        out.flush();
			        out.close();
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			// The flag is reset before every step so that one missing file does not make the later
			// steps skip.
			f_exist_flag = true;
			
			// デコDB
			BDFilePath = mContext.getDatabasePath("mywebview_decodb").getPath();
			inFileName = sdPath + "/" + "Natar_Browser" + "/mywebview_decodb";
			try {
				try {
					in = new FileInputStream(inFileName);
				} catch	(FileNotFoundException e) {
					f_exist_flag = false;
				}
				
				if (f_exist_flag) {
					out = new FileOutputStream(BDFilePath);
			        byte[] buf = new byte[1024];
			        int sz;
			        while(( sz = in.read( buf )) > 0 ) {
			            out.write( buf, 0, sz );
			        }
			        out.flush();
			        out.close();
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			f_exist_flag = true;
			
			// 顔文字DB
			BDFilePath = mContext.getDatabasePath("mywebview_kaomojidb").getPath();
			// The deco and kaomoji databases are copied over the app's database files with these
			// names.
			inFileName = sdPath + "/" + "Natar_Browser" + "/mywebview_kaomojidb";
			try {
				try {
					in = new FileInputStream(inFileName);
				} catch	(FileNotFoundException e) {
					f_exist_flag = false;
				}
				
				if (f_exist_flag) {
					out = new FileOutputStream(BDFilePath);
			        byte[] buf = new byte[1024];
			        int sz;
			        
			        while(( sz = in.read( buf )) > 0 ) {
			            out.write( buf, 0, sz );
			        }
			        out.flush();
			        out.close();
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			f_exist_flag = true;
			
			// emoji設定ファイル
			inFileName = sdPath + "/" + "Natar_Browser" + "/emoji_row_setting.txt";
			// The emoji row settings are written through openFileOutput into the app's private
			// files directory under the same file name.
			try {
				try {
					in = new FileInputStream(inFileName);
				} catch (FileNotFoundException e) {
					f_exist_flag = false;
				}
				
				if (f_exist_flag) {
					out = mContext.openFileOutput("emoji_row_setting.txt", Context.MODE_PRIVATE);
					byte[] buf = new byte[1024];
					int sz;
					while(( sz = in.read( buf )) > 0 ) {
						out.write( buf, 0, sz );
					}
					out.flush();
					out.close();
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			f_exist_flag = true;
			
			// u6emoji設定ファイル
			inFileName = sdPath + "/" + "Natar_Browser" + "/u6emoji_row_setting.txt";
			try {
				try {
					in = new FileInputStream(inFileName);
				} catch (FileNotFoundException e) {
					f_exist_flag = false;
				}
				
				if (f_exist_flag) {
					out = mContext.openFileOutput("u6emoji_row_setting.txt", Context.MODE_PRIVATE);
					byte[] buf = new byte[1024];
					int sz;
					while(( sz = in.read( buf )) > 0 ) {
						out.write( buf, 0, sz );
					}
					out.flush();
					out.close();
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Noteデータファイル
			f_exist_flag = true;
			// Each of the ten memo files is looked up and copied on its own, so a missing
			// memo3.txt still lets memo4.txt onward be copied.
			inFilePath = sdPath + "/" + "Natar_Browser" + "/";
			for(int i = 0; i<10; i++) {
				f_exist_flag = true;
				try {
					try {
						in = new FileInputStream(inFilePath + NOTE_FILE_NAME[i]);
					} catch (FileNotFoundException e) {
						f_exist_flag = false;
					}

					if (f_exist_flag) {
						out = mContext.openFileOutput(NOTE_FILE_NAME[i], Context.MODE_PRIVATE);
						byte[] buf = new byte[1024];
						int sz;
						while(( sz = in.read( buf )) > 0 ) {
							out.write( buf, 0, sz );
						}
						out.flush();
						out.close();
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			f_exist_flag = true;
			// ログイン情報
			inFilePath = sdPath + "/" + "Natar_Browser" + "/";
			File file = null;
			try {
				// login_info.txt is the last step. If it is missing, the task returns at once, and
				// onPostExecute still runs with the same page change.
				file = new File(inFilePath + "login_info.txt");
				in = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				f_exist_flag = false;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			
			if(!f_exist_flag) {
				return null;
			}
			BufferedReader readFile;
			try {
				// The reader uses the platform default charset.
				readFile = new BufferedReader(new InputStreamReader(in));
				String stringBuf;
				
				while (  (stringBuf=readFile.readLine())!=null  ) {
					// The limit of 4 keeps any further colons in the last field. For example,
					// "a:b:c:d:e" splits into a, b, c and "d:e". Lines with fewer than four fields
					// are skipped.
					String buf[] = stringBuf.split(":", 4);
					if (buf.length < 4) {
						continue;
					}
					// saveString takes the value first, so field 0 is a key with field 1 as its
					// value, and field 2 is a key with field 3 as its value. For example,
					// "k1:v1:k2:v2" stores k1=v1 and k2=v2.
					pref.saveString(buf[1], buf[0]);
					pref.saveString(buf[3], buf[2]);
				}
				
				readFile.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread. It preselects "yes" on the most-used page and moves there
			// whether or not any file was found.
			progressDialog.dismiss();
			
			RadioGroup rg_most_use = (RadioGroup) findViewById(R.id.rg_most_use);
			rg_most_use.check(R.id.rbtn_most_use_yes);
			
			// デバッグ
			if (DEBUG_LOGIN) {
				Logger.v("LOGIN USEMOST");
			}
			
        	view_flip.setInAnimation(inFromRight);
        	view_flip.setOutAnimation(outToLeft);
		    view_flip.setDisplayedChild(VIEW_MOST_USE);
		}
	}

	/**
	 *  既存ブックマークをデータベースへ変換
	 */
	private class BookmarkTask extends AsyncTask<Void, Void, Void> {
		private Context mContext;
		private ProgressDialog progressDialog;
		
		/**
		 * The dialog is created and shown in the constructor, which runs on the UI thread inside
		 * onClick before execute.
		 */
		public BookmarkTask(Context context) {
			mContext = context;
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("追加中...");
			progressDialog.show();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The database is opened before the query and closed after the last insert, so every
			// insert runs on this one connection.
			BMDatabase.bmOpen(mContext);
			
			String[] from = new String[] {
				Browser.BookmarkColumns.BOOKMARK,
				Browser.BookmarkColumns.URL,
				Browser.BookmarkColumns.TITLE,
			    Browser.BookmarkColumns.FAVICON };
			
			// Reads only rows flagged as bookmarks, in _id order, so the copied bookmarks keep the
			// system browser's creation order.
			String selection = Browser.BookmarkColumns.BOOKMARK + "= 1";
			Cursor c = getContentResolver().query(Browser.BOOKMARKS_URI, from, selection, null, "_id");
			int sort = 1;
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						String url = c.getString(c.getColumnIndex(Browser.BookmarkColumns.URL));
						String title = c.getString(c.getColumnIndex(Browser.BookmarkColumns.TITLE));
						byte[] favicon = c.getBlob(c.getColumnIndex(Browser.BookmarkColumns.FAVICON));
	
						// sort starts at 1 and rises by one per row. For example, three bookmarks
						// get 1, 2 and 3.
						BMDatabase.insertBookmark(title, url, 1, 0, sort, favicon);
						sort++;
					} while (c.moveToNext());
					// sqlUpdateTime is called only when at least one bookmark was copied.
					BMDatabase.sqlUpdateTime(2);
				}
				c.close();
			}
			
			BMDatabase.bmClose();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			RadioGroup rg_most_use = (RadioGroup) findViewById(R.id.rg_most_use);
			rg_most_use.check(R.id.rbtn_most_use_yes);
        	view_flip.setInAnimation(inFromRight);
        	view_flip.setOutAnimation(outToLeft);
		    view_flip.setDisplayedChild(VIEW_MOST_USE);
		}
	}

	/**
	 *  最頻出サイトをデータベースへ登録
	 */
	private class MostUseTask extends AsyncTask<Void, Void, Void> {

		private Context mContext;
		private ProgressDialog progressDialog;
		
		public MostUseTask(Context context) {
			mContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("追加中...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// sqlGetMaxSort gives the highest current sort value for the bookmarks with this
			// argument.
			BMDatabase.setDBHelper(mContext);
			int sort = BMDatabase.sqlGetMaxSort(1);
			
			for (int i = 0; i < mostUseList.size(); i++) {
				// sort is raised before each insert, so the checked sites come after the existing
				// bookmarks. For example, a current max of 5 and two checked rows gives 6 and 7;
				// unchecked rows use no number.
				if (mostUseSaveFlag[i]) {
					sort++;
					BMDatabase.insertBookmark(
							mostUseList.get(i).title,
							mostUseList.get(i).url,
							1, 0, sort,
							mostUseList.get(i).favicon_data);
				}
			}
			// Called even when no row was checked.
			BMDatabase.sqlUpdateTime(2);
			BMDatabase.bmClose();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			view_flip.setInAnimation(inFromRight);
        	view_flip.setOutAnimation(outToLeft);
		    // The fling page comes next; its radio group was already set to "no" when the
		    // most-used page was left.
		    view_flip.setDisplayedChild(VIEW_FLING);
		}
	}
	
	
	/**
	 *  スピードダイアル用データを作成する（マルチタスク）
	 */
	private class CreateSDialTask extends AsyncTask<Void, Void, Void> {

		private Context mContext;
		
		public CreateSDialTask(Context context) {
			mContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This separator sits between the number, the title and the URL on each line of
			// data.txt.
			String SPLIT_KEY = "/ or /";
			
			// 外部sdcardのパスを取得する
			String exPath = SDCard.getExternalStoragePath();
			String sdPath;
			// SDの取り出しが有る端末
			if (SDCard.isExStorage(exPath) == true) {
				// Uses the external path only when that storage is removable and mounted;
				// otherwise it uses Global.SD_FILEPATH.
				if (SDCard.isMountExSD() == true) {
					sdPath = exPath;
				} else {
					sdPath = Global.SD_FILEPATH;
				}
			} else {
				sdPath = Global.SD_FILEPATH;
			}
			
			// The OUT paths follow the storage chosen above, and the IN paths always sit under
			// Global.SD_FILEPATH. Both folders are created so that both locations exist afterward.
			String DATA_FILE_PATH_OUT = sdPath + "/" + "Natar_Browser" + "/speed_dial";
			String DATA_FILE_NAME_OUT = DATA_FILE_PATH_OUT + "/data.txt";
			String DATA_FILE_PATH_IN = Global.SD_FILEPATH + "/" + "Natar_Browser" + "/speed_dial";
			String DATA_FILE_NAME_IN = DATA_FILE_PATH_IN + "/data.txt";
			
			// スピードダイアル用フォルダ・ファイル作成
			OutputStream out = null;
			
			File file1 = new File(DATA_FILE_PATH_OUT);
			if (!file1.exists()) {
				file1.mkdirs();
			}
			
			File file4 = new File(DATA_FILE_PATH_IN);
			if (!file4.exists()) {
				file4.mkdirs();
			}
			
			File file2 = new File(DATA_FILE_NAME_OUT);
			
			File file3 = new File(DATA_FILE_NAME_IN);
			
			// The default entries are written only when data.txt exists in neither location, so
			// existing speed-dial data is never overwritten. When the two paths are the same, a
			// single check covers both.
			if (!file2.exists() && !file3.exists()) {
				try {
					out = new FileOutputStream(DATA_FILE_NAME_OUT);
					
					// Each entry is one CRLF-terminated line of number, title and URL joined by
					// SPLIT_KEY, and the number of each entry doubles as the name of its icon
					// file.
					String str = "1"
						+ SPLIT_KEY + "Fentario Browser"
						+ SPLIT_KEY + "http://site1.example/"
						+ "\r\n";
					
					str += "2"
						+ SPLIT_KEY + "ﾓﾊﾞｽﾍﾟ\ue683Book\u3000無料携帯小説"
						+ SPLIT_KEY + "http://site2.example/"
						+ "\r\n";
					
					str += "3"
						+ SPLIT_KEY + "LINE既読にしない"
						+ SPLIT_KEY + "http://site3.example/index.php"
						+ "\r\n";
					
					
					// getBytes uses the platform default charset, so the file's encoding follows
					// the device.
					out.write(str.getBytes());
					
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// スピードダイアル用アイコンを保存する
				Bitmap favicon_mbbook = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.favicon_mbbook)).getBitmap().copy(Bitmap.Config.ARGB_4444, true);
				// The drawable's bitmap is first copied into a mutable ARGB_4444 bitmap, then
				// scaled to 20x20 and stored as PNG under the name "2", matching entry 2.
				favicon_mbbook = Bitmap.createScaledBitmap(favicon_mbbook, 20, 20, true);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				favicon_mbbook.compress(Bitmap.CompressFormat.PNG, 100, os);
				byte[] osCpy = os.toByteArray();
				try {
					// The icon files always go to the speed_dial folder under Global.SD_FILEPATH,
					// even when data.txt went to the external path. A failed write is silently
					// ignored.
					if (osCpy != null) {
						FileOutputStream fos = new FileOutputStream(new File(Global.SD_FILEPATH + "/" +
								"Natar_Browser" + "/speed_dial/" + "2"));
						fos.write(osCpy);
						fos.flush();
						fos.close();
					}
					os.close();
				} catch (IOException e) { }
				// The scaled bitmap is recycled once its bytes are saved; the same steps then make
				// the icon named "3" for entry 3.
				favicon_mbbook.recycle();
				
				Bitmap favicon_chirami = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.chirami_icom_old_fentario)).getBitmap().copy(Bitmap.Config.ARGB_4444, true);
				favicon_chirami = Bitmap.createScaledBitmap(favicon_chirami, 20, 20, true);
				ByteArrayOutputStream os1 = new ByteArrayOutputStream();
				favicon_chirami.compress(Bitmap.CompressFormat.PNG, 100, os1);
				osCpy = os1.toByteArray();
				try {
					if (osCpy != null) {
						FileOutputStream fos = new FileOutputStream(new File(Global.SD_FILEPATH + "/" +
								"Natar_Browser" + "/speed_dial/" + "3"));
						fos.write(osCpy);
						fos.flush();
						fos.close();
					}
					os1.close();
				} catch (IOException e) { }
				favicon_chirami.recycle();
			}
			
			return null;
		}
	}
}
