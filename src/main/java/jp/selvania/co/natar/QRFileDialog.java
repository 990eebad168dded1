/*
 * Lets the user walk folders from the public Downloads directory and pick a PNG or JPEG image,
 * then reads a QR code from it. updateList rebuilds the shared mList through mAdapter, with ".."
 * first, then subdirectories, then image files. Tapping a folder descends into it. Tapping an
 * image decodes it, passes an ARGB_4444 copy to InputQRCode, saves the returned URL under "qrurl"
 * in Preferences, and finishes with RESULT_OK. Back returns to the single remembered folder; if
 * none is remembered, it finishes the activity.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QRFileDialog extends Activity {
	private Intent mIntent;
	private ArrayList<FdDto> mList;
	private FileAdapter mAdapter;
	private Preferences mPref;
	/**
	 * Remembers only one earlier folder; an empty value means Back closes the activity instead of
	 * moving up.
	 */
	private String backDirectory = "";
	/**
	 * Tracks the folder now listed, so a descent can record it in backDirectory before it changes.
	 */
	private String curDirectory;
	private class FdDto {
		String name;
		File[] child;
		boolean isFile;
		boolean isDirectory;
		String absPath;
		FdDto(String path,boolean directory) {
			this(path,directory,null);
		}
		/**
		 * A non-null parentPath marks the ".." entry: its name is "..", and its path and children
		 * come from parentPath, not path.
		 */
		FdDto(String path, boolean directory,String parentPath) {
			name = parentPath == null ? new File(path).getName() : "..";
			absPath = new File(parentPath == null ? path : parentPath).getAbsolutePath();
			child = new File(parentPath == null ? path : parentPath).listFiles();
			isDirectory = directory;
			isFile = !directory;
		}
	}
	private class FileAdapter extends ArrayAdapter<FdDto> {
		LayoutInflater mInflater;
		public FileAdapter(Context context, int textViewResourceId, List<FdDto> objects) {
			super(context, textViewResourceId, objects);
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * For an image entry, decodes the whole file, shows a mutable ARGB_4444 copy and recycles
		 * the decoded original; folder rows get no new image.
		 */
		public View getView(int position,View convertView,ViewGroup parent) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.lst_qr_dlg,null);
			FdDto dto = getItem(position);
			TextView tv = (TextView)convertView.findViewById(R.id.tv_fdname);
			tv.setText(dto.name);
			ImageView iv = (ImageView)convertView.findViewById(R.id.iv_fd);
			if (!dto.isDirectory) {
				Bitmap bm = BitmapFactory.decodeFile(dto.absPath);
				if (bm != null) {
					iv.setImageBitmap(bm.copy(Bitmap.Config.ARGB_4444,true));
					bm.recycle();
				}
			}
			return convertView;
		}
	}
	/**
	 * Scans the folder twice over the same listFiles result, so all subfolders come before any
	 * image; within each group the order is whatever listFiles returned. A null listing
	 * (unreadable folder) leaves only the ".." entry.
	 */
	private void updateList(String path) {
		File f = new File(path);
		File[] lst = f.listFiles();
		mAdapter.clear();
		ProgressDialog dlg = new ProgressDialog(this,android.R.style.Theme_Holo_Dialog);
		dlg.setTitle("お待ちください");
		dlg.show();
		FdDto dto;
		// The root folder has no parent, so no ".." row is added there.
		if (f.getParentFile() != null)
			mAdapter.add(new FdDto("..",true,f.getParentFile().getAbsolutePath()));
		if (lst != null) {
			for (File ff : lst) {
				if (ff.isDirectory()) {
					dto = new FdDto(ff.getAbsolutePath(),true);
					mAdapter.add(dto);
				}
			}
			for (File ff : lst) {
				// Takes the text after the last dot, lowercased: "Photo.JPG" gives "jpg"; a name
				// with no dot gives lastIndexOf -1, so the whole name is used.
				String ext = ff.getName().substring(ff.getName().lastIndexOf(".") + 1).toLowerCase();
				if (ext != null && !ff.isDirectory() && (ext.contentEquals("png") || ext.contentEquals("jpeg") || ext.contentEquals("jpg"))) {
					dto = new FdDto(ff.getAbsolutePath(),false);
					mAdapter.add(dto);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		dlg.dismiss();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.qr_dlg);
		mIntent = getIntent();
		mPref = Preferences.getInstance();
		ListView lv = (ListView)findViewById(R.id.lv_qr_chooser);
		mList = new ArrayList<FdDto>();
		mAdapter = new FileAdapter(this,0,mList);
		curDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		updateList(curDirectory);
		// A single-line, horizontally scrolling header row, added before setAdapter so the list
		// shifts every item position by the header count.
		TextView t = new TextView(this);
		t.setSingleLine(true);
		t.setHorizontallyScrolling(true);
		lv.addHeaderView(t);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final ProgressDialog dlg = new ProgressDialog(QRFileDialog.this);
				// position includes the header view
				int index = position - ((ListView)parent).getHeaderViewsCount();
				// A negative index means the header row was tapped.
				if (index < 0)
					return;
				// mList is the adapter's backing list, so this index addresses the same entry the
				// row displays.
				FdDto dto = mList.get(index);
				dlg.setTitle("お待ちください");
				dlg.setMessage("処理中です");
				dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dlg.show();
				if (dto.isDirectory) {
					// The previous folder is saved before the list changes, and curDirectory
					// follows only after updateList has rebuilt it.
					backDirectory = curDirectory;
					updateList(dto.absPath);
					curDirectory = dto.absPath;
					dlg.dismiss();
				}
				else {
					// The result is set before decoding; if decodeFile returns null, no URL is
					// saved, but the activity still finishes.
					setResult(Activity.RESULT_OK);
					Bitmap bm = BitmapFactory.decodeFile(dto.absPath);
					if (bm != null) {
						String qrurl = new InputQRCode(bm.copy(Bitmap.Config.ARGB_4444, true)).getUrl();
						mPref.saveString(qrurl,"qrurl");
						bm.recycle();
					}
					dlg.dismiss();
					finish();
				}
			}
		});
	}
	/**
	 * Consumes only the Back key-down, so the matching key-up still goes through the default
	 * dispatch. The step back clears backDirectory, so a second Back finishes.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (backDirectory != null && backDirectory.length() > 0) {
				updateList(backDirectory);
				curDirectory = backDirectory;
				backDirectory = "";
			}
			else
				finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
