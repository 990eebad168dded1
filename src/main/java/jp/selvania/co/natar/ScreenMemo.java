/*
 * Saves a web page for offline viewing and keeps an index of saved memos on storage.
 * getDownloadFilesList rewrites the page so that script, image and link resources point at local
 * names. It records each resource URL in urlList and writes index.html. saveDownloadFiles then
 * fetches every recorded URL into savePath and empties urlList, so purseUrl and setSavePath must
 * run first and the two calls must run in that order. The memo index data.txt is read by
 * getScreenMemoItem and written by saveScreenMemoItem. recoveryScreenMemo starts one of two
 * AsyncTasks that copy memos from Global.SD_FILEPATH to the mounted external card and then post
 * MESSAGE_END_RECOVERY_SCREENMEMO to mHandler.
 */
package jp.selvania.co.natar;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.webkit.CacheManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.selvania.co.natar.util.Logger;
import jp.selvania.co.natar.util.SDCard;

public class ScreenMemo {
	/**
	 * Encoding used by saveIndexFiles to write index.html and by the meta tag added for Google
	 * hosts; setCharset ignores null or empty values, and a page declaring utf-8 forces it back to
	 * utf-8.
	 */
	private String charset = "utf-8";
	/**
	 * Keyed by the resolved download URL, so a resource referenced several times is fetched once
	 * and every reference shares one local name; filled by getDownloadFilesList, drained and
	 * cleared by saveDownloadFiles.
	 */
	public HashMap<String, ScreenMemoAddDto> urlList = new HashMap<String, ScreenMemoAddDto>();
	/**
	 * Scheme, host and path segments of this URL resolve every relative reference;
	 * getDownloadFilesList reads it on its first line, so purseUrl must be called before it.
	 */
	public Uri baseUrl;
	public String userAgent;
	/**
	 * Directory for index.html and the nsc_dataN files; "/" is appended before each file name, so
	 * the value needs no trailing separator.
	 */
	public String savePath;
	public String documentRootPath;
	/**
	 * Receives MESSAGE_END_RECOVERY_SCREENMEMO from both recovery tasks' onPostExecute.
	 */
	public Handler mHandler;

	/**
	 * One downloadable resource: matchFileName is the attribute text as found in the page,
	 * DLFilePath the absolute URL built from it, saveFileName the local file name written into the
	 * page.
	 */
	public class ScreenMemoAddDto {
		String matchFileName;
		String DLFilePath;
		String FileName;
		String saveFileName;
	}

	public ScreenMemo() {

	}

	public void setUserAgent(String ua) {
		userAgent = ua;
	}

	public void setSavePath(String path) {
		savePath = path;
	}

	/**
	 * Parses the page address into baseUrl.
	 */
	public void purseUrl(String url) {
		this.baseUrl = Uri.parse(url);
	}
	
	public void setHandler(Handler h) {
		mHandler = h;
	}

	public void getDownloadFilesList2(ArrayList<String> url) {

	}

	public void setCharset(String charset) {
		if (charset != null && !charset.equals("")) {
			this.charset = charset;
		}
	}

	/**
	 * Runs three regex passes over the page, each writing into bs through
	 * appendReplacement/appendTail: resources become local names, links and forms become absolute
	 * URLs, and Google pages get a charset meta tag. The result is saved as index.html.
	 */
	public void getDownloadFilesList(String html) {
		List<String> pathList = baseUrl.getPathSegments();
		StringBuffer bs = new StringBuffer();
		String path = "";
		String buf;
		ArrayList<String> path_data = new ArrayList<String>();
		String scriptName = "";

		for (int i = 0; i < pathList.size(); i++) {
			buf = pathList.get(i);
			if (buf.matches(".*\\..*")) {
				scriptName = buf;
			} else {
				path_data.add(buf + "/");
				path = path + buf + "/";
			}
		}
		Logger.v("HTML" + path + ":" + scriptName);

		int id = 1;
		// A literal utf-8 meta tag overrides whatever setCharset stored.
		Pattern p = Pattern.compile("<meta charset=\"utf-8\">",
				Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(html);
		if (m.find()) {
			charset = "utf-8";
			Logger.v("HTML" + m.group());
		}

		// Group 1 holds the tag text up to the attribute value, group 2 the value matched lazily
		// up to the next double quote, and group 3 that quote; the replacement keeps groups 1 and
		// 3 and swaps only the value. img accepts only a double-quoted opening.
		p = Pattern
				.compile(
						"(<script[ \\r\\n\\t].*?src[ \\r\\n\\t]*=[ \\r\\n\\t]*[\"']?|<img[ \\r\\n\\t].*?src[ \\r\\n\\t]*=[ \\r\\n\\t]*[\"]?|<link[ \\r\\n\\t].*?href[ \\r\\n\\t]*=[ \\r\\n\\t]*[\"']?)(.*?)(\")",
						Pattern.CASE_INSENSITIVE);
		m = p.matcher(html);
		while (m.find()) {
			String url = m.group(2);
			String dlFilePath;
			Logger.v("HTML" + m.group(1) + " : " + url + " : "
					+ m.group(3));
			// ./js/hoge.js
			if (url.startsWith("./")) {
				if (!path.equals("")) {
					dlFilePath = baseUrl.getScheme() + "://"
							+ baseUrl.getHost() + "/" + path
							+ url.substring(2);
					Logger.v("HTMLC : " + baseUrl.getScheme() + "://"
							+ baseUrl.getHost() + "/" + path
							+ url.substring(2));
				} else {
					dlFilePath = baseUrl.getScheme() + "://"
							+ baseUrl.getHost() + "/" + url.substring(2);
					Logger.v("HTMLD : " + baseUrl.getScheme() + "://"
							+ baseUrl.getHost() + "/" + url.substring(2));
				}
				// //js/hoge.js
			} else if (url.startsWith("//")) {
				// Protocol-relative references are always given http, whatever the page's own
				// scheme.
				dlFilePath = "http:" + url;
				// /js/hoge.js
			} else if (url.startsWith("/")) {
				dlFilePath = baseUrl.getScheme() + "://" + baseUrl.getHost()
						+ "/" + url.substring(1);
				Logger.v("HTMLF : " + baseUrl.getScheme() + "://"
						+ baseUrl.getHost() + "/" + url.substring(1));
				// ../../../hoge/index.html
			} else if (url.startsWith("../")) {
				String path2 = "";
				if (path_data.size() > 1) {
					for (int j = 0; j < path_data.size() - 1; j++) {
						path2 = path2 + path_data.get(j);
					}
				}
				dlFilePath = baseUrl.getScheme() + "://" + baseUrl.getHost()
						+ "/" + path2 + url.substring(3);
				Logger.v("HTMLE : " + baseUrl.getScheme() + "://"
						+ baseUrl.getHost() + "/" + path2
						+ url.substring(3));
				// http://example.com/hoge.js
			} else if (url.startsWith("http://") || url.startsWith("https://")) {
				Logger.v("HTMLA : " + url);
				dlFilePath = url;
				// hoge/hoge.js
			} else {
				dlFilePath = baseUrl.getScheme() + "://" + baseUrl.getHost()
						+ "/" + path + url;
				Logger.v("HTMLG : " + baseUrl.getScheme() + "://"
						+ baseUrl.getHost() + "/" + path + url);
			}

			// A new URL takes the next id, so the first resource saves as nsc_data1 and the second
			// as nsc_data2; a repeated URL reuses the stored saveFileName, so both references
			// point to the same local file.
			if (!urlList.containsKey(dlFilePath)) {
				ScreenMemoAddDto memoEntry = new ScreenMemoAddDto();
				memoEntry.matchFileName = url;
				memoEntry.DLFilePath = dlFilePath;
				memoEntry.saveFileName = "nsc_data" + id;

				urlList.put(memoEntry.DLFilePath, memoEntry);

				id++;

				// quoteReplacement is needed because appendReplacement would otherwise treat any $
				// or \ in the page text as group references or escapes.
				m.appendReplacement(bs, Matcher.quoteReplacement(m.group(1) + memoEntry.saveFileName
						+ m.group(3)));
			} else {
				m.appendReplacement(bs, Matcher.quoteReplacement(m.group(1)
						+ urlList.get(dlFilePath).saveFileName + m.group(3)));
			}
		}

		// Copies the text after the last match; without it the end of the page would be lost
		// before the next pass.
		m.appendTail(bs);
		// Anchors and forms are rewritten to absolute URLs, so links in the saved copy lead back
		// to the live site rather than to local files. Group 1 runs up to the attribute name, and
		// the replacement rebuilds it as group1="url".
		p = Pattern
				.compile(
						"(<a.*?name|<a.*?href|<form.*?action)[ \\r\\n\\t]*=[ \\r\\n\\t]*\"(.*?)\"",
						Pattern.CASE_INSENSITIVE);
		m = p.matcher(bs.toString());
		// The buffer's text has already been handed to the matcher, so it is emptied and reused as
		// the output of this pass.
		bs.delete(0, bs.length());
		while (m.find()) {
			String url = m.group(2);
			String buffer_url;
			Logger.v("HTML" + m.group(1) + " : " + m.group(2) + " : "
					+ url);
			if (url.startsWith("./")) {
				// ./hoge/, ./test.html
				if (!path.equals("")) {
					buffer_url = baseUrl.getScheme() + "://"
							+ baseUrl.getHost() + "/" + path
							+ url.substring(2);
					Logger.v("HTML UC : " + baseUrl.getScheme() + "://"
							+ baseUrl.getHost() + "/" + path
							+ url.substring(2));
				} else {
					buffer_url = baseUrl.getScheme() + "://"
							+ baseUrl.getHost() + "/" + url.substring(2);
					Logger.v("HTML UD : " + baseUrl.getScheme() + "://"
							+ baseUrl.getHost() + "/" + url.substring(2));
				}
			} else if (url.startsWith("/")) {
				// /hoge/index.html
				buffer_url = baseUrl.getScheme() + "://" + baseUrl.getHost()
						+ "/" + url.substring(1);
				Logger.v("HTML UF : " + baseUrl.getScheme() + "://"
						+ baseUrl.getHost() + "/" + url.substring(1));
			} else if (url.startsWith("../")) {
				String path2 = "";
				if (path_data.size() > 1) {
					for (int j = 0; j < path_data.size() - 1; j++) {
						path2 = path2 + path_data.get(j);
					}
				}
				buffer_url = baseUrl.getScheme() + "://" + baseUrl.getHost()
						+ "/" + path2 + url.substring(3);
				Logger.v("HTML UE : " + baseUrl.getScheme() + "://"
						+ baseUrl.getHost() + "/" + path2
						+ url.substring(3));
			} else if (url.startsWith("http://") || url.startsWith("https://")
					|| url.startsWith("market://") || url.startsWith("mailto:")) {
				// absolute URL or other scheme, kept as is
				buffer_url = url;
				Logger.v("HTML UA : " + url);
			} else {
				buffer_url = baseUrl.getScheme() + "://" + baseUrl.getHost()
						+ "/" + path + url;
				Logger.v("HTML UG : " + baseUrl.getScheme() + "://"
						+ baseUrl.getHost() + "/" + path + url);
			}

			// The same resolution rules as the resource pass apply, except that protocol-relative
			// references have no case of their own and market: and mailto: links stay as written.
			m.appendReplacement(bs, Matcher.quoteReplacement(m.group(1) + "=\"" + buffer_url + "\""));
		}

		m.appendTail(bs);
		Logger.v("HTML GOOGLE : " + baseUrl.getHost());
		if (baseUrl.getHost().startsWith("www.google")) {
			Logger.v("HTML GOOGLE : " + baseUrl.getHost());
			p = Pattern.compile("<head>", Pattern.CASE_INSENSITIVE);
			m = p.matcher(bs.toString());
			bs.delete(0, bs.length());
			if (m.find()) {
				m.appendReplacement(bs, "<head><meta charset=\"" + charset
						+ "\">");
			}
			m.appendTail(bs);
		}
		// The page is written before any resource is downloaded; urlList stays filled for
		// saveDownloadFiles.
		saveIndexFiles(bs.toString());

		// Logs each URL queued for download.
		Set<String> keys = urlList.keySet();
		Iterator<String> ite = keys.iterator();
		while (ite.hasNext()) {
			Logger.i("dlList: " + urlList.get(ite.next()).DLFilePath);
		}
	}

	/**
	 * Fetches each queued resource into savePath under its saveFileName. A failure on one entry
	 * skips only that entry, and the list is cleared at the end, so a second call downloads
	 * nothing until the page is parsed again.
	 */
	public void saveDownloadFiles() {
		Collection<ScreenMemoAddDto> data = urlList.values();
		Iterator<ScreenMemoAddDto> it = data.iterator();

		int i = 0;
		while (it.hasNext()) {
			i++;
			ScreenMemoAddDto d;
			String dlPath;
			URL url;
			HttpURLConnection http = null;
			InputStream in = null;
			FileOutputStream out;

			try {
				d = it.next();
				// The URLs were taken from raw attribute text, so the HTML entity &amp; must
				// become a real ampersand before the request.
				dlPath = d.DLFilePath.replaceAll("&amp;", "&");
				Logger.v("HTML 保存 ："  + dlPath);
				// The WebView cache is tried first; on a hit no connection is opened, http stays
				// null, and the finally block skips disconnect.
				CacheManager.CacheResult cache_result = CacheManager.getCacheFile(dlPath,
						new HashMap<String, String>());

				if (cache_result != null) {
					Logger.v("HTML 保存 2："  + dlPath);
					in = cache_result.getInputStream();
				} else {
					Logger.v("HTML 保存 1："  + dlPath);
					// An absolute dlPath overrides the baseUrl context; the context only matters
					// for a URL that is still relative.
					url = new URL(new URL(baseUrl.toString()), dlPath);
					http = (HttpURLConnection) url.openConnection();
					// Both the read and connect timeouts are 4 seconds, so a stalled host holds up
					// only its own entry.
					http.setReadTimeout(4000);
					http.setConnectTimeout(4000);
					// Cookies the WebView holds for this URL are attached so resources tied to the
					// browsing session can still be fetched.
					String cookiestr = CookieManager.getInstance().getCookie(
							dlPath);
					if (cookiestr != null && !cookiestr.equals("")) {
						Logger.v("COOKIE", "ScreenMemo : cookie attached");
						http.addRequestProperty("Cookie", cookiestr);
					}
					if (userAgent != null && !userAgent.equals("")) {
						http.addRequestProperty("User-Agent", userAgent);
					}

					http.setRequestMethod("GET");
					http.connect();

					in = http.getInputStream();
				}
				out = new FileOutputStream(savePath + "/" + d.saveFileName);
				byte[] buf = new byte[2048];
				int size = 0;
				// Copies in 2 KB chunks until read returns -1 at end of stream; a read of 0 also
				// ends the copy.
				do {
					size = in.read(buf);
					if (size > 0) {
						out.write(buf, 0, size);
					} else {
						break;
					}
				} while (true);

				out.flush();
				out.close();

			} catch (SocketException e) {

			} catch (IOException e) {

			} catch (Exception e) {
				Logger.e("HTML 保存ｴﾗｰ", e);
			} finally {
				// Input and connection are closed whatever happened, and errors while closing are
				// ignored.
				try {
					in.close();
				} catch (Exception ee) {
				}
				try {
					if (http != null) {
						http.disconnect();
					}
				} catch (Exception ee2) {
				}
			}
		}

		// Emptying the map means the next page starts numbering its resource entries afresh from
		// nsc_data1.
		urlList.clear();
	}

	/**
	 * Overwrites savePath/index.html with the page encoded in charset; any exception is swallowed,
	 * leaving no file or a partial one.
	 */
	public void saveIndexFiles(String html) {
		Collection<ScreenMemoAddDto> data = urlList.values();
		Iterator<ScreenMemoAddDto> it = data.iterator();
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(savePath + "/" + "index.html");
			OutputStreamWriter out = new OutputStreamWriter(fos, charset);
			out.write(html);
			out.flush();
			out.close();
		} catch (Exception e1) {
		}
	}

	/**
	 * Builds the memo list from data.txt, using the external card when it exists and is mounted,
	 * otherwise Global.SD_FILEPATH. If the file is missing there it retries Global.SD_FILEPATH,
	 * and if both are missing it returns an empty list.
	 */
	public ArrayList<ScreenMemoDto> getScreenMemoItem() {
		ArrayList<ScreenMemoDto> list = new ArrayList<ScreenMemoDto>();
		InputStream in;
		InputStream in2;

		String SDPath = "";
		String exPath = SDCard.getExternalStoragePath();
		if (SDCard.isExStorage(exPath)) {
			if (SDCard.isMountExSD()) {
				SDPath = exPath;
			} else {
				SDPath = Global.SD_FILEPATH;
			}
		} else {
			SDPath = Global.SD_FILEPATH;
		}

		String path = SDPath + "/" + "Natar_Browser" + "/screen_memo";
		String fileName = path + "/data.txt";
		File file = new File(fileName);
		if (!file.exists()) {
			path = Global.SD_FILEPATH + "/" + "Natar_Browser" + "/screen_memo";
			fileName = path + "/data.txt";
			file = new File(fileName);
			if (!file.exists()) {
				return list;
			}
		}
		try {
			in = new FileInputStream(file);
			InputStreamReader inr = new InputStreamReader(in, "UTF-8");
			BufferedReader reader = new BufferedReader(inr);
			String str;
			ArrayList<String> data = new ArrayList<String>();
			// Each line is memoNo, title and saveFolder joined by this separator; "3/ or /News/ or
			// //memo3" gives 3, "News" and "/memo3". Lines without exactly three parts, such as a
			// title containing the separator or an empty folder, or with a non-numeric number, are
			// skipped.
			String key = "/ or /";
			while ((str = reader.readLine()) != null) {
				data.add(str);
			}
			reader.close();
			int count = data.size();

			for (int i = 0; i < count; i++) {
				String[] datas = data.get(i).split(key);
				if (datas.length == 3) {
					try {
						Integer.parseInt(datas[0]);
					} catch (NumberFormatException e) {
						continue;
					}
					ScreenMemoDto item = new ScreenMemoDto();
					int index = data.get(i).indexOf(key);
					int index2 = data.get(i).indexOf(key,
							index + key.length());

					item.memoNo = Integer.parseInt(data.get(i).substring(0,
							index));
					item.title = data.get(i).substring(index + key.length(),
							index2);
					item.saveFolder = data.get(i).substring(
							index2 + key.length(),
							data.get(i).length());
					item.thumb_data = null;

					// The thumbnail sits beside the folder: for "/memo3" it is
					// screen_memo/memo3_thumb.png, or the same name without ".png", the form
					// recoveryScreenMemoTask2 writes.
					String f = path + item.saveFolder + "_thumb.png";
					File file2 = new File(f);
					File file3 = new File(f.replaceFirst("\\.png$", ""));
					if (file2.exists() || file3.exists()) {
						if (file2.exists()) {
							in2 = new FileInputStream(file2);
						} else {
							in2 = new FileInputStream(file3);
						}
						
						byte buf[] = new byte[8192];
						int size = 0;
						ByteArrayOutputStream out2 = new ByteArrayOutputStream();
						do {
							size = in2.read(buf);
							if (size > 0) {
								out2.write(buf, 0, size);
							} else {
								break;
							}
						} while (true);

						item.thumb_data = out2.toByteArray();

						out2.close();
						in2.close();
					} else {
						item.thumb_data = null;
					}
					
					list.add(item);
				}
			}
			data.clear();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Acts only when the external card is present and mounted. If that card has no data.txt, the
	 * whole internal memo directory is copied; otherwise only memos listed internally whose folder
	 * is missing on the card are copied and appended to its index.
	 */
	public void recoveryScreenMemo(Context context) {
		InputStream in;
		boolean copyFlag = false;

		String SDPath = "";
		String exPath = SDCard.getExternalStoragePath();
		if (SDCard.isExStorage(exPath)) {
			if (SDCard.isMountExSD()) {
				copyFlag = true;
				SDPath = exPath;
			} else {
				SDPath = Global.SD_FILEPATH;
			}
		} else {
			SDPath = Global.SD_FILEPATH;
		}

		String path = SDPath + "/" + "Natar_Browser" + "/screen_memo";
		String fileName = path + "/data.txt";
		File file = new File(fileName);

		if (!file.exists()) {
			if (copyFlag) {
				String inPath = Global.SD_FILEPATH + "/" + "Natar_Browser"
						+ "/screen_memo";

				File f2 = new File(path);
				if (!f2.exists()) {
					f2.mkdirs();
				}

				File f = new File(inPath);
				if (f.exists()) {
					new recoveryScreenMemoTask(context).execute(new Void[0]);
				}
			}
		} else {
			if (copyFlag) {
				String inPath = Global.SD_FILEPATH + "/" + "Natar_Browser"
						+ "/screen_memo";

				File f = new File(inPath + "/data.txt");
				if (f.exists()) {

					ArrayList<ScreenMemoDto> list = new ArrayList<ScreenMemoDto>();
					try {
						in = new FileInputStream(f);
						InputStreamReader inr = new InputStreamReader(in,
								"UTF-8");
						BufferedReader reader = new BufferedReader(inr);
						String str;
						ArrayList<String> data = new ArrayList<String>();
						String key = "/ or /";
						while ((str = reader.readLine()) != null) {
							data.add(str);
						}
						reader.close();
						int count = data.size();

						for (int i = 0; i < count; i++) {
							String[] datas = data.get(i).split(key);
							if (datas.length == 3) {
								try {
									Integer.parseInt(datas[0]);
								} catch (NumberFormatException e) {
									continue;
								}
								int index = data.get(i).indexOf(key);
								int index2 = data.get(i).indexOf(key,
										index + key.length());
								String saveFolder = data.get(i).substring(
										index2 + key.length(),
										data.get(i).length());
								File f2 = new File(path + saveFolder);
								File f3 = new File(inPath + saveFolder);
								// A memo qualifies only if its folder exists internally as a
								// directory and not yet on the card.
								if (!f2.exists() && f3.exists()
										&& f3.isDirectory()) {
									ScreenMemoDto item = new ScreenMemoDto();
									index = data.get(i).indexOf(key);
									index2 = data.get(i).indexOf(key,
											index + key.length());

									item.memoNo = Integer.parseInt(data.get(i)
											.substring(0, index));
									item.title = data.get(i).substring(
											index + key.length(), index2);
									item.saveFolder = saveFolder;
									item.thumb_data = null;
									list.add(item);
								}
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The task starts only when something needs copying, so mHandler gets no
					// message in the other cases.
					if (list.size() != 0) {
						recoveryScreenMemoTask2 t = new recoveryScreenMemoTask2(
								context);
						t.setSMList(list);
						t.execute(new Void[0]);
					}

				}
			}
		}

	}

	/**
	 * Both tasks report completion to mHandler with MESSAGE_END_RECOVERY_SCREENMEMO, so setHandler
	 * must be called before recoveryScreenMemo.
	 */
	private class recoveryScreenMemoTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown by onPreExecute and updated from doInBackground.
		 */
		private ProgressDialog progDialog;
		private Context mContext;

		public recoveryScreenMemoTask(Context context) {
			mContext = context;
		}

		/**
		 * Shows a horizontal, non-cancelable progress dialog before copying starts.
		 */
		@Override
		protected void onPreExecute() {
			// 親クラスのサービスを使う
			super.onPreExecute();
			// プログレスダイアログを表示する
			progDialog = new ProgressDialog(mContext);
			progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progDialog
					.setMessage("更新による画面メモデータ再構築中です。\nしばらくお待ちください。");
			progDialog.setCancelable(false);
			progDialog.show();
		}

		/**
		 * Recomputes the paths, and on the same conditions as recoveryScreenMemo copies every
		 * top-level file and every file directly inside each top-level folder to the card. Any I/O
		 * error stops the rest of the copy.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			InputStream in;
			OutputStream out;
			try {
				boolean copyFlag = false;

				String SDPath = "";
				String exPath = SDCard.getExternalStoragePath();
				if (SDCard.isExStorage(exPath)) {
					if (SDCard.isMountExSD()) {
						copyFlag = true;
						SDPath = exPath;
					} else {
						SDPath = Global.SD_FILEPATH;
					}
				} else {
					SDPath = Global.SD_FILEPATH;
				}

				String path = SDPath + "/" + "Natar_Browser" + "/screen_memo";
				String fileName = path + "/data.txt";
				File file = new File(fileName);
				if (!file.exists()) {
					if (copyFlag) {
						String inPath = Global.SD_FILEPATH + "/"
								+ "Natar_Browser" + "/screen_memo";
						File f2 = new File(path);
						if (!f2.exists()) {
							f2.mkdirs();
						}

						File f = new File(inPath);
						if (f.exists()) {
							File[] f2Array = f.listFiles();
							int fCnt = f2Array.length;
							int progVal = 0;
							for (int i = 0; i < fCnt; i++) {
								// Progress grows by the integer 100 / fCnt per entry; with 3
								// entries it reads 33, 66 and 99, and the final call sets 100.
								progVal = progVal + (100 / fCnt);
								progDialog.setProgress(progVal);
								f = f2Array[i];
								if (f.isDirectory() == true) {
									File outF = new File(path + "/"
											+ f.getName());
									if (!outF.exists()) {
										outF.mkdirs();
									}

									File[] f3Array = f.listFiles();
									int fCnt2 = f3Array.length;
									for (int j = 0; j < fCnt2; j++) {
										f = f3Array[j];
										File outFile = new File(outF + "/"
												+ f.getName());
										in = new FileInputStream(f);
										out = new FileOutputStream(outFile);
										byte buf[] = new byte[8192];
										int size = 0;
										do {
											size = in.read(buf);
											if (size > 0) {
												out.write(buf, 0, size);
											} else {
												break;
											}
										} while (true);
										out.flush();
										out.close();
										in.close();
									}
								} else if (f.isFile() == true) {
									Logger.v("file");
									File outF = new File(path + "/"
											+ f.getName());
									in = new FileInputStream(f);
									out = new FileOutputStream(outF);
									byte buf[] = new byte[8192];
									int size = 0;
									do {
										size = in.read(buf);
										if (size > 0) {
											out.write(buf, 0, size);
										} else {
											break;
										}
									} while (true);
									out.flush();
									out.close();
									in.close();
								}
							}
							progDialog.setProgress(100);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs even after an I/O error in the copy, so the handler is always notified and the
		 * dialog closed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// 親クラスのサービスを使う
			super.onPostExecute(result);
			Message msg = Message.obtain();
			msg.what = Global.MESSAGE_END_RECOVERY_SCREENMEMO;
			mHandler.sendMessage(msg);
			// プログレスダイアログを閉じる
			if (progDialog != null) {
				progDialog.dismiss();
			}
		}

	}

	/**
	 * Copies only the memos passed in through setSMList, renumbers them after the card's existing
	 * entries, and appends them to the card's data.txt.
	 */
	private class recoveryScreenMemoTask2 extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progDialog;
		private Context mContext;
		private ArrayList<ScreenMemoDto> smList;

		/**
		 * Must be called before execute; the caller passes only a non-empty list, so 100 / fCnt
		 * below never divides by zero.
		 */
		public void setSMList(ArrayList<ScreenMemoDto> sm) {
			smList = sm;
		}

		public recoveryScreenMemoTask2(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			// 親クラスのサービスを使う
			super.onPreExecute();
			// プログレスダイアログを表示する
			progDialog = new ProgressDialog(mContext);
			progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progDialog.setMessage("画面メモデータ再構築中です。\nしばらくお待ちください。");
			progDialog.setCancelable(false);
			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			InputStream in;
			InputStream in2;
			OutputStream out;
			try {
				String SDPath = "";
				String exPath = SDCard.getExternalStoragePath();
				if (SDCard.isExStorage(exPath)) {
					if (SDCard.isMountExSD()) {
						SDPath = exPath;
					} else {
						SDPath = Global.SD_FILEPATH;
					}
				} else {
					SDPath = Global.SD_FILEPATH;
				}

				String path = SDPath + "/" + "Natar_Browser" + "/screen_memo";
				String fileName = path + "/data.txt";
				File file = new File(fileName);
				// Holds the card's current index, parsed with the same rules as getScreenMemoItem;
				// copied memos are appended to it.
				ArrayList<ScreenMemoDto> smListEX = new ArrayList<ScreenMemoDto>();

				in = new FileInputStream(file);
				InputStreamReader inr = new InputStreamReader(in, "UTF-8");
				BufferedReader reader = new BufferedReader(inr);
				String str;
				ArrayList<String> data = new ArrayList<String>();
				String key = "/ or /";
				while ((str = reader.readLine()) != null) {
					data.add(str);
				}
				reader.close();
				int count = data.size();

				for (int i = 0; i < count; i++) {
					String[] datas = data.get(i).split(key);
					if (datas.length == 3) {
						try {
							Integer.parseInt(datas[0]);
						} catch (NumberFormatException e) {
							continue;
						}
						ScreenMemoDto item = new ScreenMemoDto();
						int index = data.get(i).indexOf(key);
						int index2 = data.get(i).indexOf(key,
								index + key.length());

						item.memoNo = Integer.parseInt(data.get(i).substring(0,
								index));
						item.title = data.get(i).substring(index + key.length(),
								index2);
						item.saveFolder = data.get(i).substring(
								index2 + key.length(),
								data.get(i).length());
						item.thumb_data = null;
						smListEX.add(item);
					}
				}
				data.clear();

				String inPath = Global.SD_FILEPATH + "/" + "Natar_Browser"
						+ "/screen_memo";

				// New numbers follow the existing count: with 4 entries on the card, two copied
				// memos get memoNo 5 and 6.
				int smListEXSize = smListEX.size() + 1;
				int progVal = 0;
				int fCnt = smList.size();
				for (int i = 0; i < fCnt; i++) {
					progVal = progVal + (100 / fCnt);
					progDialog.setProgress(progVal);
					ScreenMemoDto smd = smList.get(i);

					// mkdir creates only the last level; the parent exists because data.txt was
					// just read from it.
					File f = new File(path + smd.saveFolder);
					if (!f.exists()) {
						f.mkdir();
					}

					File[] f3Array = new File(inPath + smd.saveFolder)
							.listFiles();
					int fCnt2 = f3Array.length;
					for (int j = 0; j < fCnt2; j++) {
						f = f3Array[j];
						File outF = new File(path + smd.saveFolder + "/"
								+ f.getName());
						in2 = new FileInputStream(f);
						out = new FileOutputStream(outF);
						byte buf[] = new byte[8192];
						int size = 0;
						do {
							size = in2.read(buf);
							if (size > 0) {
								out.write(buf, 0, size);
							} else {
								break;
							}
						} while (true);
						out.flush();
						out.close();
						in2.close();
					}

					// The thumbnail is always written under the name without ".png", which
					// getScreenMemoItem also accepts.
					String f4 = inPath + smd.saveFolder + "_thumb.png";
					File file2 = new File(f4);
					File file3 = new File(f4.replaceFirst("\\.png$", ""));
					if (file2.exists() || file3.exists()) {
						if (file2.exists()) {
							in2 = new FileInputStream(file2);
						} else {
							in2 = new FileInputStream(file3);
						}
						File outF = new File(path + smd.saveFolder
								+ "_thumb");
						out = new FileOutputStream(outF);

						byte buf[] = new byte[8192];
						int size = 0;
						do {
							size = in2.read(buf);
							if (size > 0) {
								out.write(buf, 0, size);
							} else {
								break;
							}
						} while (true);

						out.flush();
						out.close();
						in2.close();
					}
					smd.memoNo = smListEXSize + i;
					smListEX.add(smd);
					// data.txt is rewritten after each memo, so an interruption leaves an index
					// listing only the memos copied so far.
					saveScreenMemoItem(smListEX);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Closes the dialog, shows a completion toast and notifies mHandler.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// 親クラスのサービスを使う
			super.onPostExecute(result);
			// プログレスダイアログを閉じる
			if (progDialog != null) {
				progDialog.dismiss();
			}

			Toast toast = Toast.makeText(mContext,
					"画面メモデータの再構築が完了しました。", Toast.LENGTH_SHORT);
			toast.show();

			Message msg = Message.obtain();
			msg.what = Global.MESSAGE_END_RECOVERY_SCREENMEMO;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Writes to the storage chosen by the external-card check.
	 */
	public void saveScreenMemoItem(ArrayList<ScreenMemoDto> items) {
		saveScreenMemoItem(items, 0);
	}

	/**
	 * Flag 1 writes to Global.SD_FILEPATH and any other value to the chosen storage. data.txt is
	 * replaced completely, one line per item ending in CRLF. getBytes uses the platform default
	 * charset, which on Android is UTF-8, matching the UTF-8 readers.
	 */
	public void saveScreenMemoItem(ArrayList<ScreenMemoDto> items, int flag) {
		String memoDirPath = "";
		String SDPath = "";
		String exPath = SDCard.getExternalStoragePath();
		if (SDCard.isExStorage(exPath)) {
			if (SDCard.isMountExSD()) {
				SDPath = exPath;
			} else {
				SDPath = Global.SD_FILEPATH;
			}
		} else {
			SDPath = Global.SD_FILEPATH;
		}

		if (flag == 1) {
			memoDirPath = Global.SD_FILEPATH + "/" + "Natar_Browser"
					+ "/screen_memo";
		} else {
			memoDirPath = SDPath + "/" + "Natar_Browser" + "/screen_memo";
		}

		String fileName = memoDirPath + "/data.txt";
		try {
			ScreenMemoDto item;
			OutputStream out = new FileOutputStream(fileName);
			String key = "/ or /";
			for (int i = 0; i < items.size(); i++) {
				item = items.get(i);
				// A title containing the separator or a line break produces a line the readers
				// skip.
				String str = item.memoNo + key + item.title + key
						+ item.saveFolder + "\r\n";
				out.write(str.getBytes());
			}
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
