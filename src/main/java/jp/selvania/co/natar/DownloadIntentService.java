/*
 * Downloads one URL per intent on the IntentService worker thread, saves it in the given
 * directory, and posts start, finish or failure notifications that all use the caller-supplied
 * download number as their ID. onHandleIntent borrows the WebView user agent and the CookieManager
 * cookies for the request. It picks a non-colliding file name through getSaveFileName and streams
 * the body to disk. It may then add an image extension taken from the first bytes and register
 * images with MediaStore. The start notification stores the NotificationManager in mNManager,
 * which cleartNotify needs to remove the in-progress notice on failure; onDestroy clears it.
 */
package jp.selvania.co.natar;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.selvania.co.natar.util.Logger;

/**
 * ブラウザのダウンロード用IntentService
 *
 */
public class DownloadIntentService extends IntentService {
	// URL INDEX
	public static final String EX_DOWNLOAD_URL = "DownloadURL";
	/**
	 * Optional; when it is null or empty, onHandleIntent uses the response's Content-Type header
	 * instead.
	 */
	public static final String EX_DOWNLOAD_MIMETYPE = "DownloadMimeType";
	// 保存先のパス
	public static final String EX_SAVE_FILE_PATH = "SaveFilePath";
	// ファイル名
	public static final String EX_SAVE_FILE_NAME = "SaveFileName";
	// ダウンロード番号
	public static final String EX_DOWNLOAD_NUM = "DownloadNum";
	// 通知用
	private NotificationManager mNManager;
	
	public DownloadIntentService(String name) {
		super(name);
	}
	
	/**
	 * Android creates services through this no-argument constructor; the name only labels the
	 * worker thread.
	 */
	public DownloadIntentService(){
		super("DownloadIntentService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// A throwaway WebView supplies the same User-Agent string the browser sends, and it is
		// destroyed as soon as the string has been read.
		WebView uaProbeView = new WebView(this);
		String userAgent = uaProbeView.getSettings().getUserAgentString();
		uaProbeView.destroy();
		
		String downloadURL = intent.getStringExtra(EX_DOWNLOAD_URL);
		String mimeType = intent.getStringExtra(EX_DOWNLOAD_MIMETYPE);
		String saveFilePath = intent.getStringExtra(EX_SAVE_FILE_PATH);
		String saveFileName = intent.getStringExtra(EX_SAVE_FILE_NAME);
		// Defaults to 0 when absent; the same number is the ID for the start, end and error
		// notifications, so each later notice replaces the earlier one.
		int downloadNum = intent.getIntExtra(EX_DOWNLOAD_NUM, 0);
		sendDownloadStartNotification(downloadURL, downloadNum);
		
		InputStream is = null;
		HttpURLConnection con = null;
		try{
			con = (HttpURLConnection)new URL(downloadURL).openConnection();
			// Cookies that the WebView stored for this URL are forwarded, so downloads that depend
			// on a browser session can succeed.
			String cookiestr = CookieManager.getInstance().getCookie(downloadURL);
			if(cookiestr != null && !cookiestr.equals("")){
				Logger.v("COOKIE", "DownloadIntentService : cookie set");
				con.addRequestProperty("Cookie", cookiestr);
			}
			if(userAgent != null && !userAgent.equals("")){
				con.addRequestProperty("User-Agent", userAgent);
			}
			con.setRequestMethod("GET");
			con.connect();
			// The server's Content-Type is kept separately because getSaveFileName and the
			// MediaStore MIME_TYPE use it even when the caller passed its own type.
			String ownmime = con.getHeaderField("Content-Type");	// 最初なのでとりあえずマッチさせ
			if(mimeType == null || mimeType.equals("")){
				mimeType = ownmime;
			}
			is = con.getInputStream();
			long totalSize = 0;
			// A 1 KB read buffer; totalSize counts the bytes written and later becomes the
			// MediaStore SIZE.
			byte[] buf = new byte[1024];

			//ファイル保存用ディレクトリ
			saveFilePath = saveFilePath+"/";

			// Called before the output file is opened because it also creates the directory and
			// chooses a name that is not already taken.
			saveFileName = getSaveFileName(saveFilePath, saveFileName, ownmime);

			byte headerBytes[] = new byte[8];
			FileOutputStream fos = new FileOutputStream(saveFilePath+saveFileName);
			while(true){
				int size = is.read(buf);
				if(size == -1){
					break;
				}

				// 拡張子が含まれていない時最初から8バイト処理しておく
				if(totalSize==0 && saveFileName.indexOf(".")==-1){
					// Runs only on the first chunk and only when the chosen name has no dot;
					// otherwise headerBytes stays all zero, which matches none of the signatures
					// below.
					for(int i = 0; i < 8; i++){
						headerBytes[i] = (byte) (buf[i] & 0xff);
					}
				}

				// Writes only size bytes, since a read may fill the buffer partially.
				fos.write(buf, 0,size);
				totalSize = totalSize + size;
			}
			// The stream is closed before the rename below so that the finished file is the one
			// renamed.
			fos.close();
			//--- 拡張子が含まれていない時
			File savedFile = new File(saveFilePath+saveFileName);
			if(headerBytes != null){
				String pathWithExt = saveFilePath+saveFileName;

				// GIF
				if(headerBytes[0]=='G' && headerBytes[1]=='I' && headerBytes[2]=='F' && headerBytes[3]=='8' && (headerBytes[4]=='7' || headerBytes[4]=='9')){
					// Matches "GIF87" or "GIF89".
					pathWithExt = pathWithExt.concat(".gif");
				}
				// JPEG
				else if(headerBytes[0]==(byte)0xFF && (headerBytes[1]==(byte)0xD8 || headerBytes[1]==(byte)0xC0)){
					// A first byte of 0xFF followed by 0xD8 or 0xC0 is treated as JPEG.
					pathWithExt = pathWithExt.concat(".jpg");
				}
				// PNG
				else if(headerBytes[0]==(byte)0x89 && headerBytes[1]==0x50 && headerBytes[2]==0x4E && headerBytes[3]==0x47 && headerBytes[4]==0x0D && headerBytes[5]==0x0A && headerBytes[6]==0x1A && headerBytes[7]==0x0A){
					// Requires the full 8-byte PNG signature.
					pathWithExt = pathWithExt.concat(".png");
				}
				// BMP
				else if(headerBytes[0]==0x42 && headerBytes[1]==0x4D){
					// Files starting with "BM" get .bmp.
					pathWithExt = pathWithExt.concat(".bmp");
				}
				if(pathWithExt.indexOf(".") != -1){
					// saveFileName follows the new name, so the MediaStore entry and the
					// completion notification point at the renamed file.
					savedFile.renameTo(new File(pathWithExt));
					saveFileName = new File(pathWithExt).getName();
				}
			}
			Logger.d("DEBUG Download OK");
			// 画像であればメディアストアに登録する
			if(mimeType.toLowerCase().startsWith("image")){
				// Images are registered by absolute path (DATA) so gallery apps list them;
				// DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, matching
				// MediaStore's column units.
				ContentResolver resolver = this.getContentResolver();
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, saveFileName);
				values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileName);
				values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis()/1000);
				values.put(MediaStore.Images.Media.MIME_TYPE, ownmime);
				values.put(MediaStore.Images.Media.ORIENTATION, 0);
				values.put(MediaStore.Images.Media.DATA, saveFilePath+saveFileName);
				values.put(MediaStore.Images.Media.SIZE, totalSize);
				resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			sendDownloadEndNotification(saveFileName, "file://"+saveFilePath + saveFileName, mimeType, downloadNum);
		}catch(OutOfMemoryError me){
			// OutOfMemoryError is an Error rather than an Exception, so it needs its own catch.
			// Both paths drop the in-progress notice and then post a failure notice under the same
			// ID.
			cleartNotify(downloadNum);
			sendDownloadErrorNotification(downloadURL, downloadNum);
			me.printStackTrace();
			Logger.d("DEBUG Download NG me="+me.toString());
		}catch (Exception e) {
			cleartNotify(downloadNum);
			sendDownloadErrorNotification(downloadURL, downloadNum);
			e.printStackTrace();
			Logger.d("DEBUG Download NG e="+e.toString());
		}finally{
			// Each close is wrapped separately because is or con may still be null when the
			// failure came before they were assigned.
			try{is.close();}catch(Exception e){}
			try{con.disconnect();}catch(Exception e){}
		}
	}
	private void sendDownloadStartNotification(String tickerText, int Id){
		// FLAG_NO_CLEAR stops the user from swiping away the in-progress notice; only the end
		// notice or cleartNotify removes it.
		mNManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification n = new Notification();
	    Intent intent = new Intent();
	    PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
	    n.icon = android.R.drawable.stat_sys_download;
	    n.tickerText = tickerText;
	    n.flags |= Notification.FLAG_NO_CLEAR;
	    n.setLatestEventInfo(this.getApplicationContext(),tickerText, "ダウンロード中", pi);
	    mNManager.notify(Id, n);	//1度Notificationで使ったIDを再利用するとき
	}
	private void sendDownloadEndNotification(String tickerText, String path, String  mimeType, int Id){
		// Cancels the in-progress notice before posting under the same ID; FLAG_AUTO_CANCEL makes
		// the finished notice disappear once tapped.
		mNManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification n = new Notification();
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.parse(path),mimeType);
	    PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
	    n.icon = android.R.drawable.stat_sys_download_done;
	    n.tickerText = tickerText;
	    n.flags |= Notification.FLAG_AUTO_CANCEL;
	    n.setLatestEventInfo(this.getApplicationContext(),tickerText, "ダウンロード完了", pi);
	    mNManager.cancel(Id);
	    mNManager.notify(Id, n);	//1度Notificationで使ったIDを再利用するとき
	}
	private void sendDownloadErrorNotification(String tickerText, int Id){
		// Shows the URL as ticker and title; it is auto-cancelled on tap like the finished notice.
		mNManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification n = new Notification();
		Intent intent = new Intent();
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		n.icon = android.R.drawable.stat_sys_download_done;
		n.tickerText = tickerText;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.setLatestEventInfo(this.getApplicationContext(),tickerText, "ダウンロード失敗", pi);
		mNManager.notify(Id, n);	//1度Notificationで使ったIDを再利用するとき
	}

	/**
	 * Does nothing if sendDownloadStartNotification has not yet fetched the manager.
	 */
	private void cleartNotify(int id){
		if(mNManager != null){
			mNManager.cancel(id);
		}

	}

	/**
	 * 保存するファイル名を生成
	 * @param dirPath
	 * @param fname
	 * @param mimetype
	 * @return
	 */
	private String getSaveFileName(final String dirPath, String fname, final String mimetype) {
		// If the directory is missing and cannot be created, the name is returned as given, with
		// no query stripping, renumbering or character removal.
		File dirs = new File(dirPath);

		if (dirs.exists()) {
			/* nothing to do */
		} else if (dirs.mkdirs() == false) {
			Logger.i("getSaveFileName make dict error");
			return fname;
		}

		String orgext = "";

		// mimeTypeが設定されているのであればそれを優先
		if (mimetype != null) {
			// The extension comes from the MIME subtype up to any parameter, e.g. "image/png;
			// charset=x" gives ".png".
			int index = mimetype.indexOf('/');
			if (index >= 0) {
				orgext = "." + mimetype.substring(index + 1).split(";")[0].trim();
			}
		}

		// 余計なクエリーを省く
		int index = fname.indexOf('?');
		// Drops a query part, e.g. "a.jpg?w=1" becomes "a.jpg".
		if(index >= 0) {
			fname = fname.substring(0, index);
		}

		// ファイル一覧の取得
		File[] fileList = dirs.listFiles();

		int cpy = 0;
		String base_fname = fname;
		String ext = orgext;

		// ここで拡張子を取得
		if((index = fname.lastIndexOf('.')) >= 0) {
			// 拡張子あり
			base_fname = fname.substring(0, index);
			// Example: "photo.JPG" with image/jpeg gives orgext ".jpeg"; they differ even ignoring
			// case, so the name becomes "photo.jpeg".
			ext = fname.substring(index);

			// mimetypeと矛盾が発生しているか
			if (!orgext.equals("")) {
				// 矛盾ありの時
				// サイトが指定してしているmimetypeを優先
				if (ext.compareToIgnoreCase(orgext) != 0) {
					fname = base_fname + orgext;
					ext = orgext;
				}
			}
		} else {
			// 拡張子なし
			fname += ext;
		}
		// Quoting keeps dots and other regex characters in the base name literal.
		String quoted_fname = Pattern.quote(base_fname);

		// Counts every file whose name starts with the base name, ignoring case, so for base "a"
		// the files "a.png", "a-1.png" and "abc.txt" all count.
		int listLength = fileList.length;
		for (int i = 0;i<listLength; ++i) {
			if (fileList[i].isFile()) {
				String listFileName = fileList[i].getName();
				Pattern p = Pattern.compile("^"+quoted_fname,Pattern.CASE_INSENSITIVE);
			    Matcher m = p.matcher(listFileName);
			    if (m.find()) {
			    	++cpy;
			    }
			}
		}

		// 既に同じファイル名があったら番号をつけて回避
		if (cpy > 0) {
			// Example: base "a", ext ".png" and three matches give "a-3.png".
			fname = base_fname + "-" + cpy + ext;
		}

		// ファイル名にファイル名として使用できない文字が入っているか判断して削除
		fname = fname.replaceAll("[\\/:*?\"<>|]", "");

		// 番号付きの名前も既に存在する場合は空いている番号まで進める
		String safe_base = base_fname.replaceAll("[\\/:*?\"<>|]", "");
		// Base and extension lose the same characters as fname, so the numbered names built below
		// follow the same rule.
		String safe_ext = ext.replaceAll("[\\/:*?\"<>|]", "");
		// Keeps counting up until a free name exists, e.g. if "a-3.png" is taken the next try is
		// "a-4.png".
		while (new File(dirPath, fname).exists()) {
			fname = safe_base + "-" + (++cpy) + safe_ext;
		}

		return fname;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the reference makes a later cleartNotify on a new instance a no-op until a
		// start notice is sent.
		mNManager = null;
	}
}
