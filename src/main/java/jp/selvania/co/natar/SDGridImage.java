/*
 * Lets the user pick a decorative GIF from external storage and add it to a local collection, in
 * either small-emoji mode or larger-image mode. onCreate chooses the mode from DecoImgDB.table and
 * setThread starts a background scan. The scan runs the recursive filter, which fills the parallel
 * file and bitmap lists, and run then splits them into pages. A UI-thread callback builds one
 * GridView per page inside the flipper, plus a page indicator. Tapping a cell checks the count
 * limit, byte size and duplicates against the database, previews the image, and hands its path to
 * UploadTask.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.selvania.co.db.DecoImgDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;
import jp.selvania.co.natar.util.Logger;

public class SDGridImage extends Activity implements Runnable,
		View.OnClickListener, View.OnTouchListener {

	/**
	 * A GIF whose bounds fit within 20x20 counts as an emoji; anything larger counts as an image.
	 */
	private static final int DECOEMOJI_WIDTH = 20;
	private static final int DECOEMOJI_HEIGHT = 20;

	private static final String IMAGE_UPLOAD_URL = "http://decoupload.example/upload.php";
	private static final int UPLOAD_ERROR_NONE = 0;
	private static final int UPLOAD_ERROR_EXIST_DB = 1;
	private static final int UPLOAD_ERROR_SIZE = 2;
	private static final int UPLOAD_ERROR_DECO_NUM = 3;

	/**
	 * Upper limit on the raw file length in bytes (10000), checked in the item click handler
	 * before anything is saved.
	 */
	private static final int DECO_MAX_SIZE = 100 * 100;

	public static final String EXTRA_SAVE_NUM = "saveNum";
	public static final String EXTRA_SAVE_PATH = "savePath";

	// デコ絵文字
	public static final int DECO_TYPE_EMOJI = 1;
	/**
	 * Columns per grid page in emoji mode; image mode uses GRID_WIDTH_IMG.
	 */
	private static final int GRID_WIDTH_EMOJI = 5;
	private static final int GRID_MAX_EMOJI = 300;
	// デコ画像
	public static final int DECO_TYPE_IMG = 2;
	private static final int GRID_WIDTH_IMG = 3;

	private static final int GRID_MAX_IMG = 150;

	/**
	 * Columns and items per page for the current mode, both overwritten in onCreate.
	 */
	private int grid_width = GRID_WIDTH_EMOJI;
	private int grid_max = GRID_MAX_EMOJI;
	private Button btn_cancel;
	private int dispX;
	private LinearLayout flipperPageNo;
	private CustomViewFlipper vf;
	private Animation inFromRightAnimation;
	private Animation inFromLeftAnimation;
	private Animation outToRightAnimation;
	private Animation outToLeftAnimation;

	private Handler handler;
	private ProgressDialog progress;
	/**
	 * Filled in step with decoFileList by the filter, so index i of each list refers to the same
	 * GIF.
	 */
	private List<Bitmap> gifAnimeViewList = new ArrayList<Bitmap>();
	private List<File> decoFileList = new ArrayList<File>();

	private File mFile;

	/**
	 * Per-page slices of the flat lists built by run; the outer index is the page and GridView id,
	 * the inner index is the grid position.
	 */
	private ArrayList<List<Bitmap>> gifAnimeViewLists = new ArrayList<List<Bitmap>>();
	private ArrayList<List<File>> decoFileLists = new ArrayList<List<File>>();

	private ArrayList<String> pathList;

	private boolean[] saveFlg;

	private int maxNum = 0;

	/**
	 * Identifies the scan that is current; a worker that finds itself no longer equal to this
	 * field stops filtering and posts no results.
	 */
	private volatile Thread scanThread;

	private String decoTypeName = "";

	/**
	 * True in emoji mode; the filter then keeps only small GIFs, otherwise only large ones.
	 */
	private boolean decoemojiFlg = false;
	private DecoImgDB decoImageDB = null;

	private int[] viewOrder = null;

	private Preferences mPrefs;
	private Display disp;
	private String mWarning;

	/**
	 * Used for its side effects rather than for the array listFiles returns: it walks directories
	 * recursively and appends each matching GIF and its decoded bitmap to the flat lists.
	 */
	private final FileFilter filter = new FileFilter() {

		@Override
		public boolean accept(File file) {

			boolean ret = false;

			// A superseded scan thread rejects everything, so only the latest scan appends to the
			// shared lists.
			if (Thread.currentThread() != scanThread) {
				return ret;
			}

			if (file.isDirectory()) {

				// Recursion into subdirectories; the returned array is discarded because matches
				// are already recorded in the lists.
				File directory = new File(file.getPath());
				directory.listFiles(SDGridImage.this.filter);

			} else if (Pattern.compile("\\.gif$", Pattern.CASE_INSENSITIVE)
					.matcher(file.getName()).find()) {
				// A bounds-only decode first reads size and MIME type without allocating pixels; a
				// null outMimeType means the file could not be decoded and is skipped.
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), option);

				if (option.outMimeType != null) {
					Bitmap bmp2 = null;
					// Example: a 16x16 GIF is kept only in emoji mode, and a 20x21 GIF only in
					// image mode.
					if (option.outWidth <= DECOEMOJI_WIDTH
							&& option.outHeight <= DECOEMOJI_HEIGHT) {
						if (decoemojiFlg) {
							decoFileList.add(file);
							bmp2 = BitmapFactory.decodeFile(file.getPath());
							gifAnimeViewList.add(bmp2);
							ret = true;
						}

					} else {
						if (!decoemojiFlg) {
							decoFileList.add(file);
							int w = option.outWidth;
							int h = option.outHeight;

							// Thumbnails are downsampled toward about 50 px on the longer side: a
							// 200x120 GIF gives scale 200/50 = 4, so inSampleSize is 4; a side of
							// 50 or less leaves it unset.
							int sampleSize = 50;
							if (sampleSize < Math.max(w, h)) {
								int scale = Math.max(w, h) / sampleSize;
								option.inSampleSize = scale;
							}
							option.inJustDecodeBounds = false;
							bmp2 = BitmapFactory.decodeFile(file.getPath(),
									option);
							gifAnimeViewList.add(bmp2);
							ret = true;
						}
					}
				}
			}
			return ret;
		}
	};

	/**
	 * Only onFling acts; it swipes the flipper between grid pages and moves the page indicator
	 * along with it.
	 */
	GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean ret = false;
			// With a single page there is nothing to flip to.
			if (vf.getChildCount() <= 1) {
				return ret;
			}
			float absVelX = Math.abs(velocityX);
			float absVelY = Math.abs(velocityY);
			// A swipe must be mainly horizontal, faster than 150 px/s and longer than 50 px, so
			// slow or vertical drags still scroll the grid.
			if (absVelX > absVelY && absVelX > 150
					&& Math.abs(e1.getX() - e2.getX()) > 50) {
				if (e1.getX() < e2.getX()) { // 戻る

					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(0)
							.setVisibility(View.INVISIBLE);
					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(1)
							.setVisibility(View.VISIBLE);
					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(2)
							.setVisibility(View.INVISIBLE);

					// Each indicator FrameLayout shares its index with its page's view id. Before
					// the flip the old page's indicator shows child 1 only; after it the new page
					// shows children 0 and 2 (the marker and the page number).
					vf.setInAnimation(inFromLeftAnimation);
					vf.setOutAnimation(outToRightAnimation);
					vf.showPrevious();

					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(0)
							.setVisibility(View.VISIBLE);
					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(1)
							.setVisibility(View.INVISIBLE);
					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(2)
							.setVisibility(View.VISIBLE);
				} else { // 進む

					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(0)
							.setVisibility(View.INVISIBLE);
					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(1)
							.setVisibility(View.VISIBLE);
					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(2)
							.setVisibility(View.INVISIBLE);

					vf.setInAnimation(inFromRightAnimation);
					vf.setOutAnimation(outToLeftAnimation);
					vf.showNext();

					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(0)
							.setVisibility(View.VISIBLE);
					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(1)
							.setVisibility(View.INVISIBLE);
					((FrameLayout) flipperPageNo.getChildAt(vf
							.getCurrentView().getId())).getChildAt(2)
							.setVisibility(View.VISIBLE);
				}
				// Rebinds the grid that is now visible to a fresh adapter and click listener.
				createGridList((GridView) vf.getCurrentView());

				ret = true;
			}
			return ret;
		}
	};

	private GestureDetector mGestureDetector;

	/**
	 * The layout must be set before findViewById, and the mode fields must be set before
	 * setThread, because the scan thread reads decoemojiFlg and grid_max.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mPrefs=Preferences.getInstance();
		setContentView(R.layout.sd_grid_img);

		decoImageDB = new DecoImgDB(this);

		disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		dispX = disp.getWidth();

		decoImageDB = new DecoImgDB(this);

		TextView titleView = (TextView) findViewById(R.id.txt_sd_img_title);
		// The mode follows whichever table DecoImgDB currently points at; both branches set the
		// limit, label, columns and page size together.
		if (DecoImgDB.table.equals("t_decoemoji")) {
			decoemojiFlg = true;
			maxNum = DecoImgDB.DECOSTR_MAX_NUM;
			decoTypeName = "デコ絵文字";
			grid_width = GRID_WIDTH_EMOJI;
			grid_max = GRID_MAX_EMOJI;
		} else {
			decoemojiFlg = false;
			maxNum = DecoImgDB.DECOIMG_MAX_NUM;
			decoTypeName = "デコ画像";
			grid_width = GRID_WIDTH_IMG;
			grid_max = GRID_MAX_IMG;
		}
		titleView.setText(decoTypeName + "追加");

		pathList = new ArrayList<String>();
		// A missing stored path falls back to the default storage root before validation.
		if (JsDto.path == null || JsDto.path == "") {
			JsDto.path = Global.SD_FILEPATH;
		}

		setPath(JsDto.path);

		btn_cancel = (Button) findViewById(R.id.btn_image_cancel);
		btn_cancel.setOnClickListener(this);

		handler = new Handler();
		vf = (CustomViewFlipper) findViewById(R.id.sd_grid_img_flipper);
		setAnimations();
		mGestureDetector = new GestureDetector(SDGridImage.this,
				mGestureListener);

		// Starts the first scan and shows the progress dialog that onDestroy later dismisses.
		setThread();
	}

	/**
	 * Normalizes the folder path, records it in JsDto.path and pathList, and warns if storage is
	 * not mounted. The scan itself always starts from Global.SD_FILEPATH.
	 */
	public void setPath(String path) {
		if (path == null || path.equals("")) {
			path = Global.SD_FILEPATH;
			new File(path);
		} else {
			File dir = new File(path);
			if (!dir.exists()) {
				// When a missing directory is created, the stored path becomes the download
				// subfolder of the storage root; if creation fails, it becomes the root itself.
				if (dir.mkdirs()) {
					path = Global.SD_FILEPATH + "/" + "download";
				} else {
					path = Global.SD_FILEPATH;
				}
			}
		}

		JsDto.path = path;
		pathList.add(path);

		mWarning = "警告";
		// Read-only media is accepted because scanning only reads; any other state shows a dialog
		// whose OK button closes the activity.
		String SDStatus = Environment.getExternalStorageState();
		if (!SDStatus.equals(Environment.MEDIA_MOUNTED)
				&& !SDStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SDGridImage.this);
			builder.setTitle(mWarning);
			builder.setMessage("SDカードがセットされていません。");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Logger.d("DEBUG NO SDCARD");
							SDGridImage.this.finish();
						}
					});
			builder.create();
			builder.show();

		}

	}

	public void onStart() {

		super.onStart();

		Logger.i("ImageTable onStart");

	}

	/**
	 * onPause emptied the lists and views, so returning to the activity has to rebuild the path
	 * and rescan.
	 */
	public void onRestart() {

		super.onRestart();

		if (pathList != null) {
			pathList.clear();
			setPath(JsDto.path);
		}

		setThread();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Opened here and closed in onPause, so the database is available to item clicks only
		// while the activity is resumed.
		decoImageDB.open(this);

	}

	@Override
	public void onPause() {
		// Releases the database and tears down the pages and lists so that onRestart can rebuild
		// them from a new scan. Bitmaps are not recycled here.
		super.onPause();

		decoImageDB.close();

		if (pathList != null) {
			pathList.clear();
		}

		if (flipperPageNo != null) {
			flipperPageNo.removeAllViews();
		}

		if (vf != null) {
			vf.setInAnimation(null);
			vf.setOutAnimation(null);
			vf.removeAllViews();
		}
		if (decoFileList != null) {
			decoFileList.clear();
		}

		if (decoFileLists != null) {
			decoFileLists.clear();
		}

		if (gifAnimeViewList != null) {
			gifAnimeViewList.clear();
		}
		if (gifAnimeViewLists != null) {
			gifAnimeViewLists.clear();
		}

	}

	public void onStop() {

		super.onStop();

		Logger.i("ImageTable onStop");

	}

	public void onClick(View v) {

		if (v == btn_cancel) {

			Logger.i("onClick btnCancel");

			finish();

		}

	}

	protected void onDestroy() {

		// progress is never null here because onCreate always calls setThread.
		if (progress.isShowing())
			progress.dismiss();

		if (gifAnimeViewList != null) {
			int size = gifAnimeViewList.size();
			for (int i = 0; i < size; i++) {
				Bitmap bm = gifAnimeViewList.get(i);
				// The flat list and the page lists hold the same Bitmap objects, so the isRecycled
				// check keeps each one from being recycled twice.
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			gifAnimeViewList.clear();
			gifAnimeViewList = null;
		}
		if (gifAnimeViewLists != null) {
			int size = gifAnimeViewLists.size();
			for (int i = 0; i < size; i++) {
				List<Bitmap> bmList = gifAnimeViewLists.get(i);
				if (bmList != null) {
					int size1 = bmList.size();
					for (int j = 0; j < size1; j++) {
						Bitmap bm = bmList.get(j);
						if (bm != null && !bm.isRecycled()) {
							bm.recycle();
						}
					}
					bmList.clear();
				}
			}
			gifAnimeViewLists.clear();
			gifAnimeViewLists = null;
		}
		mGestureListener = null;
		handler = null;

		super.onDestroy();
	}

	/**
	 * Shows a new progress dialog, clears the flat lists and the file pages, and starts a scan on
	 * a new thread.
	 */
	private void setThread() {

		progress = new ProgressDialog(this);
		progress.setIndeterminate(false);
		progress.setMessage("画像読み込み中･･･");
		progress.show();

		// Assigned before start, so any older scan still running fails its identity checks and
		// stops contributing.
		scanThread = new Thread(this);

		if (gifAnimeViewList != null) {
			gifAnimeViewList.clear();
		}
		if (decoFileList != null) {
			decoFileList.clear();
		}
		if (decoFileLists != null) {
			decoFileLists.clear();
		}

		scanThread.start();

	}

	/**
	 * Background scan: filters the tree under Global.SD_FILEPATH, pages the results, and in
	 * finally posts the UI build to the main thread.
	 */
	public void run() {

		try {
			File topDirectory = new File(Global.SD_FILEPATH);
			topDirectory.listFiles(filter);
			// A scan replaced during listFiles must not page the lists, which now belong to the
			// newer scan.
			if (Thread.currentThread() != scanThread) {
				return;
			}

			// 一覧をgrid_max件ずつのページに分ける
			int listSize = decoFileList.size();
			// Example with grid_max 150: 320 files give page_num 2, pages cover 0-149 and 150-299,
			// and a third page holds 300-319.
			int page_num = listSize / grid_max;
			// Fewer than one full page, including zero files, still produces a single page, so the
			// page lists are never empty after a completed scan.
			if (listSize < grid_max) {
				List<File> fileList = new ArrayList<File>();
				List<Bitmap> gifList = new ArrayList<Bitmap>();
				for (int m = 0; m < listSize; m++) {
					fileList.add(decoFileList.get(m));
					gifList.add(gifAnimeViewList.get(m));
				}
				decoFileLists.add(fileList);
				gifAnimeViewLists.add(gifList);
			} else {
				int startIdx = 0;
				int endIdx = grid_max;
				for (int p = 0; p < page_num; p++) {
					startIdx = grid_max * p;
					endIdx = startIdx + grid_max;
					List<File> fileList = new ArrayList<File>();
					List<Bitmap> gifList = new ArrayList<Bitmap>();
					for (int i = startIdx; i < endIdx; i++) {
						fileList.add(decoFileList.get(i));
						gifList.add(gifAnimeViewList.get(i));
					}
					decoFileLists.add(fileList);
					gifAnimeViewLists.add(gifList);
				}
				// Adds the remainder page only when files are left; exactly 300 files give endIdx
				// 300, so no empty third page is added.
				if (endIdx < listSize) {
					List<File> fileList = new ArrayList<File>();
					List<Bitmap> gifList = new ArrayList<Bitmap>();
					for (int i = endIdx; i < listSize; i++) {
						fileList.add(decoFileList.get(i));
						gifList.add(gifAnimeViewList.get(i));
					}
					decoFileLists.add(fileList);
					gifAnimeViewLists.add(gifList);
				}
			}

		} catch (Exception e) {
			if (e != null) {
				Logger.e("SDGridImage run error : ", e);
			}
		} finally {

			// Even after an exception the dialog is dismissed and whatever was collected is shown,
			// but only if this thread is still the current scan.
			final Thread worker = Thread.currentThread();
			if (handler != null && worker == scanThread) {
				handler.post(new Runnable() {
					public void run() {
						// Checked again on the UI thread, since a new scan may have started
						// between posting and running.
						if (worker != scanThread) {
							return;
						}
						if (progress.isShowing()) {
							progress.dismiss();
						}

						if (decoFileList.size() == 0) {
							Toast.makeText(SDGridImage.this,
									"追加できる画像がありません。", Toast.LENGTH_SHORT)
									.show();
							finish();
						} else {
							flipperPageNo = (LinearLayout) findViewById(R.id.flipper_page_no);
							// Each page index i becomes both the GridView id and the indicator id,
							// which the fling handler and the adapter use as the page number.
							viewOrder = new int[decoFileLists.size()];
							LayoutInflater factory = LayoutInflater
									.from(SDGridImage.this);
							for (int i = 0; i < decoFileLists.size(); i++) {
								final GridView rl = (GridView) factory.inflate(
										R.layout.sd_grid_img_view, null);
								rl.setId(i);
								final int num = i;
								createGridList(rl);
								vf.addView(rl);
								viewOrder[i] = rl.getId();
								rl.setOnTouchListener(SDGridImage.this);

								FrameLayout pn = (FrameLayout) factory.inflate(
										R.layout.flipper_page_no, null);
								// The first page starts as the active one; the other indicators
								// show only child 1 and hide their page number.
								if (num == 0) {
									pn.getChildAt(0).setVisibility(
											View.VISIBLE);
									pn.getChildAt(1).setVisibility(
											View.INVISIBLE);
									((TextView) pn.getChildAt(2)).setText(num
											+ 1 + "");
									pn.getChildAt(2).setVisibility(View.VISIBLE);
								} else {
									pn.getChildAt(1).setVisibility(View.VISIBLE);
									pn.getChildAt(0).setVisibility(
											View.INVISIBLE);
									((TextView) pn.getChildAt(2)).setText(num
											+ 1 + "");
									pn.getChildAt(2).setVisibility(View.INVISIBLE);
								}
								pn.setId(num);
								flipperPageNo.addView(pn);

							}
							Toast.makeText(SDGridImage.this,
									"追加する画像を選択して下さい。", Toast.LENGTH_SHORT)
									.show();

						}
					}
				});
			}
		}

	}

	/**
	 * The adapter reads its page from the grid's id, so grids must have their ids set before this
	 * is called.
	 */
	private void createGridList(final GridView grid) {

		ImageAdapter imageAdapter = new ImageAdapter(SDGridImage.this);
		imageAdapter.setPage(grid.getId());
		grid.setNumColumns(grid_width);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Maps the tapped cell back to its file through the same page and position used
				// for its thumbnail.
				mFile = decoFileLists.get(grid.getId()).get(position);

				int uploadFlg = UPLOAD_ERROR_NONE;
				// Checks run in order (count limit, then byte size, then duplicates); the first
				// failure sets the error code and skips the later checks.
				if (maxNum <= decoImageDB.getCount()) {
					uploadFlg = UPLOAD_ERROR_DECO_NUM;
				}

				if (uploadFlg == UPLOAD_ERROR_NONE) {
					byte[] cnv_byte = ImageManager
							.getByteArrayFromFilePath(mFile.getPath());

					// The comparison is on file bytes, not pixel dimensions: a 10001-byte GIF is
					// rejected.
					if (DECO_MAX_SIZE < cnv_byte.length) {
						uploadFlg = UPLOAD_ERROR_SIZE;
						cnv_byte = null;
					} else {
						String sha1 = null;
						try {

							// If hashing throws, sha1 stays null and the duplicate lookup still
							// runs with it.
							sha1 = MD5.cryptSHA1(cnv_byte);

						} catch (Exception e) {

							/* なにもしない */

						}
						// A duplicate is identified by byte length together with the SHA-1 hash.
						if (decoImageDB.isExistImg(cnv_byte.length, sha1)) {
							uploadFlg = UPLOAD_ERROR_EXIST_DB;
							cnv_byte = null;
						}
					}

					if (uploadFlg == UPLOAD_ERROR_NONE) {

						int min_size = 30;
						int scaledSize = 50;
						Bitmap bm = BitmapFactory.decodeByteArray(cnv_byte, 0,
								cnv_byte.length);
						// Previews 30 px wide or narrower are scaled up to 50x50 so the
						// confirmation dialog shows something visible; a null decode is passed on
						// unchanged.
						if (bm != null && min_size >= bm.getWidth()) {
							bm = Bitmap.createScaledBitmap(bm, scaledSize,
									scaledSize, false);
						}

						SharedPreferences pref = getSharedPreferences(
								"preference_mywebview", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						// Remembers the chosen file's folder under pref_file, falling back to the
						// storage root when there is no parent.
						String saveFolderPath = mFile.getParent();
						if (saveFolderPath == null) {
							saveFolderPath = Global.SD_FILEPATH;
						}
						editor.putString("pref_file", saveFolderPath);
						editor.commit();

						imageDialog(bm);

					} else {

						String title = "画像追加エラー";
						String msg = "";
						// Builds a message that names the current mode and the relevant limit for
						// each failure code.
						switch (uploadFlg) {

						case UPLOAD_ERROR_SIZE:
							msg = decoTypeName + "のサイズが" + DECO_MAX_SIZE
									+ "バイトを超えています";
							break;
						case UPLOAD_ERROR_EXIST_DB:
							msg = "選択した" + decoTypeName + "はすでにあります";
							break;
						case UPLOAD_ERROR_DECO_NUM:
							msg = decoTypeName + maxNum + "個を超えています\n"
									+ "削除して追加してください";
							break;
						}

						showAlertDialog(title, msg);
					}
				}
			}
		});
		grid.setAdapter(imageAdapter);
	}

	// 画像追加エラー時のアラート
	private void showAlertDialog(String title, String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SDGridImage.this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						return;
					}
				});
		builder.setCancelable(false);
		builder.create();
		builder.show();

	}

	/**
	 * The confirm dialog previews the bitmap; OK starts UploadTask with the upload URL and the
	 * path in mFile, which was set by the last tap.
	 */
	private void imageDialog(Bitmap bm) {
		LayoutInflater inflater = LayoutInflater
				.from(SDGridImage.this);
		final View inputView = inflater.inflate(
				R.layout.image_dialog, null);

		ImageView image = (ImageView) inputView
				.findViewById(R.id.image_d);
		image.setImageBitmap(bm);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SDGridImage.this);
		builder.setView(inputView);
		builder.setTitle("画像追加");
		builder.setMessage("この画像を追加しますか？");
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						dialog.dismiss();
						UploadTask task = new UploadTask(SDGridImage.this);
						task.execute(IMAGE_UPLOAD_URL, mFile.getPath());

						return;
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();

					}

				});
		builder.create();
		builder.show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on a grid page is routed to the detector so that flings can change pages.
		return mGestureDetector.onTouchEvent(event);
	}

	protected void setAnimations() {
		inFromRightAnimation = AnimationUtils.loadAnimation(this,
				R.anim.right_in);
		inFromLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		outToRightAnimation = AnimationUtils.loadAnimation(this,
				R.anim.right_out);
		outToLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
	}

	/**
	 * Supplies the thumbnails for a single page, chosen by setPage; the count and bitmaps come
	 * from that page's lists.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		int page = 0;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		public void setPage(int pageNumber) {
			page = pageNumber;
		}

		public int getCount() {
			return decoFileLists.get(page).size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int dispX = -1;
			dispX = SDGridImage.this.dispX;
			// Emoji cells are square and sized so that one spare column of width is left: a 480 px
			// display with 5 columns gives 480/6 = 80 px cells.
			int width = dispX / (grid_width + 1);
			// Layout settings are applied only to new views; recycled views keep them and only
			// their bitmap and id are updated.
			if (convertView == null) {
				convertView = new ImageView(mContext);
				if (decoemojiFlg) {
					((ImageView) convertView).setLayoutParams(new AbsListView.LayoutParams(width, width));
					((ImageView) convertView).setPadding(15, 8, 15, 8);
				} else {

					((ImageView) convertView).setLayoutParams(new AbsListView.LayoutParams(150, 70));
					((ImageView) convertView).setPadding(7, 3, 7, 3);

				}

				((ImageView) convertView).setAdjustViewBounds(true);
			}
			((ImageView) convertView).setImageBitmap(gifAnimeViewLists
					.get(page).get(position));
			((ImageView) convertView).setId(position);
			return convertView;
		}
	}
}
