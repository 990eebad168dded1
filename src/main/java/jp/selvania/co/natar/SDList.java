/*
 * Lets the user browse folders and ".xml" files on external storage and pick a folder as the save
 * location. onCreate starts from JsDto.path, falling back to Global.SD_FILEPATH. It splits that
 * path into its chain of ancestor folders and lists each in turn, so the deepest one stays on
 * screen. Tapping a folder row relists through updateList, and getData builds the sorted name/file
 * maps. The select button stores the folder shown in mCurDirTextView into JsDto.path, but only if
 * it lies under Global.SD_FILEPATH. An alert appears when storage is not mounted.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import jp.selvania.co.natar.util.Logger;

public class SDList extends Activity implements AdapterView.OnItemClickListener {
	private File mSddir;
	private File mFile;
	private ListView mListView;
	private TextView mCurDirTextView;
	private String mGoUp;
	private String mWarning;
	private Preferences mPrefs;
	private ArrayList<String> pathList;
	/**
	 * Keeps folders and names ending in ".xml"; the match is case-sensitive, so ".XML" is dropped.
	 */
	private final FileFilter filter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.isDirectory() || file.getName().endsWith(".xml");
		}
	};

	/**
	 * Orders rows by their display name using the default-locale Collator, so the ".. (上へ)" row is
	 * sorted with the rest rather than pinned first.
	 */
	private static final Comparator<Map> sDisplayNameComparator = new Comparator<Map>() {
		private final Collator collator = Collator.getInstance();
		@Override
		public int compare(Map map1, Map map2) {
			return collator.compare(map1.get("name"), map2.get("name"));
		}
	};

	@Override
	public void onCreate(Bundle icicie) {
		super.onCreate(icicie);
		mPrefs = Preferences.getInstance();
		setContentView(R.layout.sd_list);
		mCurDirTextView = (TextView)findViewById(R.id.txt_sd_root);
		mWarning = "警告";
		mGoUp = ".. (上へ)";
		pathList = new ArrayList<String>();
		// 最終更新ファイル path
		String path = JsDto.path;
		// When the saved file no longer exists, path falls back to the default, but mFile still
		// refers to the missing file.
		if (path == null || path.equals("")) {
			path = Global.SD_FILEPATH;
			mFile = new File(path);
		} else {
			mFile = new File(path);
			if (!mFile.exists()) {
				path = Global.SD_FILEPATH;
			}
		}
		// ドライブまでのパスリスト作成
		int pathLength = path.length();
		// Builds each ancestor prefix from the previous one: "/mnt/sdcard/dir" gives "/mnt", then
		// "/mnt/sdcard", then "/mnt/sdcard/dir", at which point no further slash is found and the
		// loop breaks.
		for (int i=0; i<pathLength; i++) {
			if (i == 0) {
				int index = path.indexOf("/", 1);
				if (index != -1) {
					String tempPath = path.substring(0, index);
					pathList.add(tempPath);
				} else {
					pathList.add(path);
				}
			} else {
				int index = pathList.get(i-1).length();
				int index2 = path.indexOf("/", (index + 1));
				if (index2 == -1) {
					String tempPath = path.substring(index, pathLength);
					pathList.add(pathList.get(i-1).concat(tempPath));
					break;
				} else {
					String tempPath = path.substring(index, index2);
					pathList.add(pathList.get(i-1).concat(tempPath));
				}
			}
		}
		// 保存先設定
		mSddir = Global.SD_FILEDIR;

		Logger.v("DEBUG");
		String SDStatus = Environment.getExternalStorageState();
		Logger.v("DEBUT");
		// When storage is not mounted, the alert is shown without returning, so onCreate still
		// sets up the list and buttons; only OK finishes.
		if( SDStatus.equals(Environment.MEDIA_MOUNTED) || SDStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// SDカード接続時：なにもせず
		} else {
			// SDカード未接続時：エラー→終了
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(mWarning);
			builder.setMessage("SDカードがセットされていません。");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Logger.v("DEBUG");
					SDList.this.finish();
				}
			});
			builder.create();
			builder.show();
		}
		// リスト表示
		mListView = (ListView)findViewById(R.id.list_sd_file);
		mListView.setOnItemClickListener(this);

		// ファイルリスト表示
		for (int i = 0; i < pathList.size(); i++) {
			updateList(new File(pathList.get(i)));
		}
		// 最終ファイルパスをセット
		FrameLayout select = (FrameLayout)findViewById(R.id.btn_sd_select);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the folder currently listed, not a tapped file, because file rows do not
				// change mCurDirTextView.
				String path = mCurDirTextView.getText().toString();
				if (path.startsWith(Global.SD_FILEPATH)) {
					JsDto.path = path;
					SDList.this.finish();
				} else
					Toast.makeText(SDList.this,"ファイルパスエラー",Toast.LENGTH_LONG).show();
			}
		});
		// キャンセルボタン
		FrameLayout cancel = (FrameLayout)findViewById(R.id.btn_sd_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SDList.this.finish();
			}
		});
	}

	/**
	 * Lists the filtered children of file and shows its absolute path above the list.
	 */
	private void updateList(File file) {
		mCurDirTextView.setText(file.getAbsolutePath());
		SimpleAdapter adapter = new SimpleAdapter(this, getData(file.listFiles(filter), file.getParentFile()),
				android.R.layout.simple_list_item_1, new String[] {"name"}, new int[] {android.R.id.text1});
		mListView.setAdapter(adapter);
	}

	private ArrayList<Map<String, Object>> getData(File[] fileList, File parent) {
		ArrayList<Map<String, Object>> myData = new ArrayList<Map<String, Object>>();
		// Omits the up row when the listed folder's parent equals mSddir's parent. For example,
		// with mSddir "/sdcard/app", listing "/sdcard/app" shows no "..", so browsing stops at
		// that level.
		if (parent != null && !mSddir.getParent().equals(parent.getAbsolutePath())) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("name", mGoUp);
			temp.put("file", parent);
			myData.add(temp);
		}

		if (fileList != null) {
			for (File file : fileList) {
				Map<String, Object> temp = new HashMap<String, Object>();
				if (file.isDirectory()) {
					// The trailing "/" marks folders and also affects their place in the sorted
					// order.
					temp.put("name", file.getName() + "/");
				} else {
					temp.put("name", file.getName());
				}
				temp.put("file", file);
				myData.add(temp);
			}
		}

		Collections.sort(myData, sDisplayNameComparator);
		return myData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every row stores its File under "file", including the up row, so "..' navigates like any
		// folder; tapping a file only records it in mFile.
		mFile = (File)((Map<String, Object>)parent.getItemAtPosition(position)).get("file");
		if (mFile.isDirectory()) {
			updateList(mFile);
		}
	}

}
