/*
 * Backs up and restores browser data through a remote HTTP service. make_backup_data gathers the
 * device model, speed dials, bookmarks, ten note files and two SQLite database files into one JSON
 * string, and backUpTask posts it with a random four-digit password. Restore runs as a chain:
 * createAccountSelectDialog, then accountCheckTask, then createInputPassDialog, then restoreTask,
 * which replaces the local tables and database files with the server's copy. A separate branch,
 * createForgetPassDialog then passInquiryTask, asks the server to resend the password. Each task
 * first checks connectivity, shows a non-cancelable spinner, does HTTP in doInBackground and
 * returns an Object[] whose slot 0 is a result code, and onPostExecute turns that code into a
 * dialog.
 */
package jp.fentario.hd.db;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.db.DecoImgHelper;
import jp.selvania.co.natar.R;
import jp.selvania.co.natar.util.Logger;
import jp.selvania.co.natar.util.Fentario2Import;
import jp.selvania.co.natar.util.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and no instance state. Every task keeps the Context it was given and
 * builds ProgressDialog and AlertDialog from it on the UI thread, so that Context must be one that
 * can show dialogs.
 */
public class BackUpDataTask {

	/**
	 * Goes in slot 0 of the Object[] that every task returns. onPostExecute compares slot 0
	 * against these values, and any code that matches no branch ends in the other-error dialog.
	 */
	public static final int RESULT_CODE_OK = -1;
	public static final int RESULT_CODE_OTHER_ERROR = 1;
	public static final int RESULT_CODE_SERVER_ERROR = 2;
	public static final int RESULT_CODE_NETWORK_ERROR = 3;

	/** 通常バックアップ */
	public static final int TYPE_BACKUP = 1;
	/** 通常リストア */
	public static final int TYPE_RESTORE = 2;
	/** リストア開始時 */
	public static final int TYPE_RESTORE_START = 3;

	/**
	 * Every endpoint takes one form field named data, holding Base64 of a JSON string. Each reply
	 * is JSON where result equal to 1 means success; any other value comes with errno and errmess.
	 */
	public static final String URL_BACK_UP_API = "https://server.example/fentario/api/backup.php";
	public static final String URL_RESTORE_API = "https://server.example/fentario/api/restore.php";
	public static final String URL_ACCOUNT_CHECK_API = "https://server.example/fentario/api/accountchk.php";
	public static final String URL_PWD_SEND_API = "https://server.example/fentario/api/pwdsend.php";

	/**
	 * Column projection for the speed dial query. Entries are used by index below, so reordering
	 * them changes which JSON key each column is stored under. Index 0 (_id) is queried but not
	 * copied into the backup.
	 */
	public static final String[] BACKUP_KEYS_SPEED_DIAL = { "_id", "name", "url", "open", "sort", "created",
			"icon_modified", "modified" };
	/**
	 * Bookmark projection. All nine entries, _id included, are written to the backup, and restore
	 * reads the same positions back. Restore also reuses index 1 (type), 2 (parent) and 8
	 * (modified) as column names for speed dial rows.
	 */
	public static final String[] BACKUP_KEYS_BOOK_MARK = { "_id", "type", "parent", "title", "url", "open", "sort",
			"time", "modified" };

	/**
	 * Ten note names, read in this order from the notepad content URI. A name whose stream cannot
	 * be opened is skipped without error.
	 */
	private static final String[] NOTE_FILE_NAME = { "memo0.txt", "memo1.txt",
			"memo2.txt", "memo3.txt", "memo4.txt", "memo5.txt",
			"memo6.txt", "memo7.txt", "memo8.txt", "memo9.txt",
	};

	/**
	 * Builds the whole backup as one JSON string: account, pass, auto, model, speeddial,
	 * t_bookmarks, memo_text, two Base64 database files and natorid. Any JSON or I/O exception
	 * stops the build and returns an empty string, which backUpTask reports as
	 * RESULT_CODE_OTHER_ERROR. It does provider, file and database I/O on the calling thread,
	 * which is why backUpTask calls it from doInBackground.
	 */
	public static String make_backup_data(Context c, String account, String pass, int auto) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("account", account);
			jo.put("pass", pass);
			jo.put("auto", auto);

			String model = android.os.Build.MODEL;
			// Build.MODEL can be null or empty. It is set to an empty string in that case, so the
			// model key is always present.
			if (TextUtils.isEmpty(model)) { // モデル未取得はﾆﾙﾁｬｳ
				model = "";
			}
			jo.put("model", model);

			// Runs before the query, so anything importSpeedDial writes into the provider is
			// included in this backup.
			Fentario2Import.importSpeedDial(c);

			// Rows are ordered by sort ascending, so the JSON array follows the sort column.
			Cursor cursor = c.getContentResolver().query(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, BACKUP_KEYS_SPEED_DIAL, null, new String[] {}, "sort ASC");
			// When the cursor is null or has no rows, the speeddial key is not written at all.
			// Restore treats the missing key with isNull, leaves its list empty and still clears
			// the local table.
			if (cursor != null && cursor.moveToFirst()) {
				JSONArray ja = new JSONArray();
				do {
					JSONObject jo_buf = new JSONObject();
					jo_buf.put(BACKUP_KEYS_SPEED_DIAL[1], cursor.getString(cursor.getColumnIndex(BACKUP_KEYS_SPEED_DIAL[1])));
					jo_buf.put(BACKUP_KEYS_SPEED_DIAL[2], cursor.getString(cursor.getColumnIndex(BACKUP_KEYS_SPEED_DIAL[2])));
					// open and sort are read as int, while created, icon_modified and modified are
					// read as long, to keep millisecond values intact.
					jo_buf.put(BACKUP_KEYS_SPEED_DIAL[3], cursor.getInt(cursor.getColumnIndex(BACKUP_KEYS_SPEED_DIAL[3])));
					jo_buf.put(BACKUP_KEYS_SPEED_DIAL[4], cursor.getInt(cursor.getColumnIndex(BACKUP_KEYS_SPEED_DIAL[4])));
					jo_buf.put(BACKUP_KEYS_SPEED_DIAL[5], cursor.getLong(cursor.getColumnIndex(BACKUP_KEYS_SPEED_DIAL[5])));
					jo_buf.put(BACKUP_KEYS_SPEED_DIAL[6], cursor.getLong(cursor.getColumnIndex(BACKUP_KEYS_SPEED_DIAL[6])));
					jo_buf.put(BACKUP_KEYS_SPEED_DIAL[7], cursor.getLong(cursor.getColumnIndex(BACKUP_KEYS_SPEED_DIAL[7])));
					ja.put(jo_buf);
				} while (cursor.moveToNext());
				jo.put("speeddial", ja);
				cursor.close();
			}

			Fentario2Import.importBookMark(c);

			// The bookmark query has no sort order, so the array order is whatever the provider
			// returns.
			cursor = c.getContentResolver().query(FentarioContentProvider.BOOKMARK_CONTENT_URI, BACKUP_KEYS_BOOK_MARK, null, new String[] {}, null);
			if (cursor != null && cursor.moveToFirst()) {
				JSONArray ja = new JSONArray();
				do {
					JSONObject jo_buf = new JSONObject();
					// _id is stored with each bookmark, and restore puts it back unchanged, so
					// bookmark ids survive a backup and restore round trip.
					jo_buf.put(BACKUP_KEYS_BOOK_MARK[0], cursor.getInt(cursor.getColumnIndex(BACKUP_KEYS_BOOK_MARK[0])));
					jo_buf.put(BACKUP_KEYS_BOOK_MARK[1], cursor.getInt(cursor.getColumnIndex(BACKUP_KEYS_BOOK_MARK[1])));
					jo_buf.put(BACKUP_KEYS_BOOK_MARK[2], cursor.getInt(cursor.getColumnIndex(BACKUP_KEYS_BOOK_MARK[2])));
					jo_buf.put(BACKUP_KEYS_BOOK_MARK[3], cursor.getString(cursor.getColumnIndex(BACKUP_KEYS_BOOK_MARK[3])));
					jo_buf.put(BACKUP_KEYS_BOOK_MARK[4], cursor.getString(cursor.getColumnIndex(BACKUP_KEYS_BOOK_MARK[4])));
					jo_buf.put(BACKUP_KEYS_BOOK_MARK[5], cursor.getInt(cursor.getColumnIndex(BACKUP_KEYS_BOOK_MARK[5])));
					jo_buf.put(BACKUP_KEYS_BOOK_MARK[6], cursor.getLong(cursor.getColumnIndex(BACKUP_KEYS_BOOK_MARK[6])));
					jo_buf.put(BACKUP_KEYS_BOOK_MARK[7], cursor.getLong(cursor.getColumnIndex(BACKUP_KEYS_BOOK_MARK[7])));
					jo_buf.put(BACKUP_KEYS_BOOK_MARK[8], cursor.getLong(cursor.getColumnIndex(BACKUP_KEYS_BOOK_MARK[8])));
					ja.put(jo_buf);
				} while (cursor.moveToNext());
				jo.put("t_bookmarks", ja);
				cursor.close();
			}

			// Holds one entry for each note that could be opened. Each key is data followed by the
			// current millisecond time plus the note index.
			JSONObject jo_buf = new JSONObject();
			for (int i = 0; i < NOTE_FILE_NAME.length; i++) {
				// Each note is opened by name through a content URI under a separate authority.
				// FileNotFoundException means that note is absent, and the loop moves on to the
				// next one.
				Uri notes = Uri.parse("content://jp.selvania.co.natarexport/notepad/" + NOTE_FILE_NAME[i]);
				InputStream in;
				try {
					in = c.getContentResolver().openInputStream(notes);
				} catch (FileNotFoundException fE) {
					Log.d("ContentObserver " + i, "ファイルなし");
					continue;
				}

				// Decoded as UTF-8 whatever the platform charset is, so non-ASCII note text is
				// read back as written.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String str, memo = "";

				// Lines are joined with a newline between them and no trailing newline. For
				// example, lines "a" and "b" become "a\nb". readLine strips line terminators, so a
				// final newline in the file is not kept.
				while (true) {
					str = reader.readLine();
					if (str == null) {
						if (reader != null)
							reader.close();
						break;
					}

					if (memo.equalsIgnoreCase("")) {
						memo = memo.concat(str);
					} else {
						memo = memo.concat("\n");
						memo = memo.concat(str);
					}
				}
				// 同じミリ秒に読んだメモも別のキーになるよう番号を足す
				jo_buf.put("data" + String.valueOf(System.currentTimeMillis() + i), memo);
			}
			// Stored as a nested object. For example, if notes 0 and 1 are both read at
			// millisecond T, they get the keys dataT and dataT+1. If no note opens, this is an
			// empty object.
			jo.put("memo_text", jo_buf);

			//デコのDBをバックアップ
			SQLiteDatabase sdb = new DecoImgHelper(c).getReadableDatabase();
			// The helper is opened only to learn the file path and is closed again. The raw file
			// bytes are then read with no open database handle.
			String dbpath = sdb.getPath();
			sdb.close();
			File dbf = new File(dbpath);
			// When the file exists, its full contents are copied in 1 KB chunks and stored as
			// Base64 with DEFAULT flags, which insert line breaks. When it does not exist, the key
			// holds an empty string, and restore then leaves the local file alone.
			if (dbf.exists()){
				InputStream is = new FileInputStream(dbf);
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				int length;
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream. The > 0 test also stops on a zero-length read.
				while ((length = is.read(buffer)) > 0){
					bout.write(buffer, 0, length);
				}
				jo.put("mywebview_decodb", Base64.encodeToString(bout.toByteArray(), Base64.DEFAULT));

			}else{
				jo.put("mywebview_decodb", "");
			}

			//顔文字DBをバックアップ
			Fentario2Import.importKaomoji(c);
			// importKaomoji runs before the path is taken, so whatever it imports is already in
			// this file when its bytes are copied.
			sdb = new KaoMojiHelper(c).getReadableDatabase();
			Logger.v(sdb.getVersion()+"");
			String kaoMojidbpath = sdb.getPath();
			sdb.close();
			File kaoMojidbFile = new File(kaoMojidbpath);
			if (dbf.exists()){
				InputStream is = new FileInputStream(kaoMojidbFile);
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				int length;
				byte[] buffer = new byte[1024];
				while ((length = is.read(buffer)) > 0){
					bout.write(buffer, 0, length);
				}

				// Uses the same Base64 encoding as the other database file, under its own key,
				// which restore reads back.
				jo.put("mywebview_kaomojidb", Base64.encodeToString(bout.toByteArray(), Base64.DEFAULT));

			}else{
				jo.put("mywebview_kaomojidb", "");
			}
			

			// Always sent as an empty string.
			jo.put("natorid", "");
			return jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An empty string is the only failure signal. Callers test it with TextUtils.isEmpty.
		return "";
	}

	/**
	 * Package-visible field holder shaped like a bookmark row, with favicon bytes and with time
	 * and modified kept as strings.
	 */
	public static class BookMarkData {
		int id;
		int type;
		int parent;
		String title;
		String url;
		byte[] favicon_data;
		int sort;
		String time;
		String modified;
	}

	/**
	 * バックアップを行う
	 * 
	 * @param c
	 */
	public static void backUpTask(final Context c, final Account account) {
		// Connectivity is checked on the calling thread. When offline, the network error dialog is
		// shown right away and no task is started.
		if (!Utils.isOnline(c)) {
			openDialogNetWorkError(c, null);
			return;
		}
		// Each call creates a new one-shot AsyncTask. The Account given to execute at the end
		// arrives in doInBackground as accounts[0].
		new AsyncTask<Account, Void, Object[]>() {

			private ProgressDialog mProgress;

			@Override
			protected void onPreExecute() {
				// The spinner cannot be cancelled by the user, so onPostExecute is the only place
				// that closes it.
				mProgress = new ProgressDialog(c);
				mProgress.setCancelable(false);
				mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgress.setMessage(c.getResources().getString(R.string.rn_progress_message));
				mProgress.show();
			};

			@Override
			protected Object[] doInBackground(Account... accounts) {
				// A new password is made for every backup. nextInt(10000) gives 0 to 9999, and
				// %04d pads it to four digits, so 42 becomes "0042". It is sent inside the payload
				// and shown to the user on success, and restore later sends back whatever the user
				// types.
				SecureRandom rnd = new SecureRandom();
				int ran = rnd.nextInt(10000);
				String pass = String.format("%04d", ran);
				// auto is always 0 on this manual path.
				String save_data = make_backup_data(c, accounts[0].name, pass, 0);
				if (TextUtils.isEmpty(save_data)) {
					// ﾅﾝﾃﾞﾅｲﾉ
					return new Object[] { RESULT_CODE_OTHER_ERROR };
				}

				HttpPost httppost = new HttpPost(URL_BACK_UP_API);

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// The whole JSON is Base64 encoded again, using the platform default charset for
				// getBytes, and sent as the data field. The line breaks in the Base64 output are
				// escaped by the URL-encoded form.
				nameValuePair.add(new BasicNameValuePair("data", Base64.encodeToString(save_data.getBytes(), Base64.DEFAULT)));

				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));
					HttpClient httpclient = new DefaultHttpClient();
					HttpParams httpParams = httpclient.getParams();
					// Allows 6 s to connect and 12 s of socket inactivity. A timeout is thrown as
					// an IOException and ends as RESULT_CODE_NETWORK_ERROR.
					HttpConnectionParams.setConnectionTimeout(httpParams, 6 * 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 12 * 1000);
					HttpResponse response = httpclient.execute(httppost);
					// Only HTTP 200 is parsed. Any other status, or a null response, returns the
					// network error code.
					if (response != null && response.getStatusLine().getStatusCode() == 200) {
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						response.getEntity().writeTo(byteArrayOutputStream);
						Logger.v(byteArrayOutputStream.toString());
						// The body is read fully into memory and decoded with the platform default
						// charset before being parsed as JSON.
						String json = byteArrayOutputStream.toString();

						JSONObject obj = new JSONObject(json);
						// On success, slot 3 carries the account name and slot 4 the password, for
						// the success dialog. On failure, slot 2 carries errmess, which is shown.
						// A reply without result makes getInt throw, which falls through to the
						// network error code.
						if (obj.getInt("result") == 1) {
							// 正常終了
							return new Object[] { RESULT_CODE_OK, "-1", "", accounts[0].name, pass };

						} else {
							// JSONデータ異常
							return new Object[] { RESULT_CODE_SERVER_ERROR, obj.getInt("errno"), obj.getString("errmess") };
						}
					} else {
						// 通信エラー
						return new Object[] { RESULT_CODE_NETWORK_ERROR };
					}

				} catch (UnsupportedEncodingException e) {
					// All checked failures, including a reply that is not valid JSON, fall through
					// to the network error return below.
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 通信エラー
				return new Object[] { RESULT_CODE_NETWORK_ERROR };
			}

			@Override
			protected void onPostExecute(Object[] result) {
				// The spinner is closed before any result dialog is built.
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				if (result != null) {
					// The success message has three parts: a prefix formatted with the account
					// name, then the password, then a fixed suffix.
					if (((Integer) result[0]).intValue() == RESULT_CODE_OK) {
						AlertDialog.Builder builder = new AlertDialog.Builder(c);
						builder.setTitle(R.string.rn_backup_ok_dialog_title);
						TextAppearanceSpan passSpan = new TextAppearanceSpan(c, R.style.BackupPasswordTextStyle);
						SpannableStringBuilder sb = new SpannableStringBuilder();
						sb.append(c.getString(R.string.rn_backup_ok_dialog_message_s, (String) result[3]));
						// start marks where the password begins, so the span covers only the
						// password. SPAN_EXCLUSIVE_EXCLUSIVE keeps the suffix appended next from
						// taking on the style.
						int start = sb.length();
						sb.append((String) result[4]);
						sb.setSpan(passSpan, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						sb.append(c.getString(R.string.rn_backup_ok_dialog_message_e));
						builder.setMessage(sb);
						builder.setPositiveButton(R.string.name_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						AlertDialog dialog = builder.create();
						// Cannot be cancelled, so only the OK button closes the dialog that shows
						// the password.
						dialog.setCancelable(false);
						dialog.show();
						return;
					} else if (((Integer) result[0]).intValue() == RESULT_CODE_SERVER_ERROR) {
						openDialogServerError(c, (String) result[2]);
						return;
					} else if (((Integer) result[0]).intValue() == RESULT_CODE_NETWORK_ERROR) {
						openDialogNetWorkError(c, null);
						return;
					}
				}
				// Reached when result is null or slot 0 matches none of the branches above, for
				// example RESULT_CODE_OTHER_ERROR from an empty backup string.
				openDialogOtherError(c, null);
			}
		}.execute(account);
	}

	/**
	 * リストアを行う
	 * 
	 * @param c
	 */
	public static void restoreTask(final Context c, final Account account, final String pass, final int type) {
		// Final step of restore: sends the account name and the typed password, then replaces
		// local bookmarks and speed dials and overwrites two database files with the server's
		// copy.
		if (!Utils.isOnline(c)) {
			openDialogNetWorkError(c, null);
			return;
		}
		// Parameters are strings: datas[0] is account.name and datas[1] is the typed password, in
		// the order passed to execute at the end.
		new AsyncTask<String, Void, Object[]>() {

			private ProgressDialog mProgress;

			@Override
			protected void onPreExecute() {
				mProgress = new ProgressDialog(c);
				mProgress.setCancelable(false);
				mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgress.setMessage(c.getResources().getString(R.string.rn_progress_message));
				mProgress.show();
			};

			@Override
			protected Object[] doInBackground(String... datas) {
				try {
					JSONObject jo = new JSONObject();
					jo.put("account", datas[0]);
					jo.put("pass", datas[1]);

					HttpPost httppost = new HttpPost(URL_RESTORE_API);

					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// The request is the same double wrapping used by backup: JSON, then Base64,
					// then a form field.
					nameValuePair.add(new BasicNameValuePair("data", Base64.encodeToString(jo.toString().getBytes(), Base64.DEFAULT)));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));

					HttpClient httpclient = new DefaultHttpClient();
					HttpParams httpParams = httpclient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 6 * 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 12 * 1000);
					HttpResponse response = httpclient.execute(httppost);
					if (response != null && response.getStatusLine().getStatusCode() == 200) {
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						response.getEntity().writeTo(byteArrayOutputStream);
						String json = byteArrayOutputStream.toString();

						JSONObject obj = new JSONObject(json);
						if (obj.getInt("result") == 1) {
							// data is Base64 text and is decoded into a JSON object. It is read
							// using the same keys that make_backup_data writes.
							String data = obj.getString("data");

							JSONObject data_obj = new JSONObject(new String(Base64.decode(data, Base64.DEFAULT)));
							// All rows are parsed into ContentValues before anything is deleted.
							// If any row throws a JSONException, the method stops before local
							// data is changed.
							ArrayList<ContentValues> bookmark_values = new ArrayList<ContentValues>();
							if (!data_obj.isNull("t_bookmarks")) {
								// isNull is true both for a missing key and for a JSON null, and
								// in either case the list stays empty. The array is parsed again
								// from its string form.
								JSONArray bookmark_array = new JSONArray(data_obj.getString("t_bookmarks"));
								if (bookmark_array.length() != 0) {
									for (int i = 0; i < bookmark_array.length(); i++) {
										JSONObject bookmark_object = bookmark_array.getJSONObject(i);
										Logger.v(bookmark_object.toString());

										ContentValues values = new ContentValues();
										// Every field is read with getString, so numeric columns
										// are put as their string form. getString throws when a
										// key is missing, so modified is the only field with a
										// fallback.
										values.put(BACKUP_KEYS_BOOK_MARK[0], bookmark_object.getString(BACKUP_KEYS_BOOK_MARK[0])); // id
										values.put(BACKUP_KEYS_BOOK_MARK[2], bookmark_object.getString(BACKUP_KEYS_BOOK_MARK[2])); // parent
										values.put(BACKUP_KEYS_BOOK_MARK[3], bookmark_object.getString(BACKUP_KEYS_BOOK_MARK[3])); // title
										values.put(BACKUP_KEYS_BOOK_MARK[1], bookmark_object.getString(BACKUP_KEYS_BOOK_MARK[1])); // type
										values.put(BACKUP_KEYS_BOOK_MARK[4], bookmark_object.getString(BACKUP_KEYS_BOOK_MARK[4])); // url
										values.put(BACKUP_KEYS_BOOK_MARK[6], bookmark_object.getString(BACKUP_KEYS_BOOK_MARK[6])); // sort
										values.put(BACKUP_KEYS_BOOK_MARK[5], bookmark_object.getString(BACKUP_KEYS_BOOK_MARK[5])); // open
										values.put(BACKUP_KEYS_BOOK_MARK[7], bookmark_object.getString(BACKUP_KEYS_BOOK_MARK[7])); // time
										// A bookmark that has no modified value gets the time of
										// the restore.
										if (bookmark_object.has(BACKUP_KEYS_BOOK_MARK[8])) {
											values.put(BACKUP_KEYS_BOOK_MARK[8], bookmark_object.getString(BACKUP_KEYS_BOOK_MARK[8])); // modified
										} else {
											values.put(BACKUP_KEYS_BOOK_MARK[8], System.currentTimeMillis()); // modified
										}
										bookmark_values.add(values);
									}
								}
							}

							ArrayList<ContentValues> speed_dial_values = new ArrayList<ContentValues>();
							if (!data_obj.isNull("speeddial")) {
								JSONArray speed_dial_array = new JSONArray(data_obj.getString("speeddial"));
								if (speed_dial_array.length() != 0) {
									for (int i = 0; i < speed_dial_array.length(); i++) {
										JSONObject speed_dial_object = speed_dial_array.getJSONObject(i);
										Logger.v(speed_dial_object.toString());
										ContentValues values = new ContentValues();
										// Each speed dial row is given type 1 and parent -1 under
										// the bookmark column names. No _id is put, because the
										// backup never stores one for speed dials.
										values.put(BACKUP_KEYS_BOOK_MARK[1], 1);// type
										values.put(BACKUP_KEYS_BOOK_MARK[2], -1); // parent

										values.put(BACKUP_KEYS_SPEED_DIAL[1], speed_dial_object.getString(BACKUP_KEYS_SPEED_DIAL[1])); // name
										values.put(BACKUP_KEYS_SPEED_DIAL[2], speed_dial_object.getString(BACKUP_KEYS_SPEED_DIAL[2])); // url
										values.put(BACKUP_KEYS_SPEED_DIAL[3], speed_dial_object.getString(BACKUP_KEYS_SPEED_DIAL[3])); // open
										values.put(BACKUP_KEYS_SPEED_DIAL[4], speed_dial_object.getString(BACKUP_KEYS_SPEED_DIAL[4])); // sort

										// One timestamp is taken per row, so any missing created,
										// icon_modified and modified values all fall back to the
										// same time.
										long now = System.currentTimeMillis();

										if (speed_dial_object.has(BACKUP_KEYS_SPEED_DIAL[6])) {
											values.put(BACKUP_KEYS_SPEED_DIAL[6], speed_dial_object.getString(BACKUP_KEYS_SPEED_DIAL[6])); // icon_modified
										} else {
											values.put(BACKUP_KEYS_SPEED_DIAL[6], now); // icon_modified
										}
										if (speed_dial_object.has(BACKUP_KEYS_SPEED_DIAL[5])) {
											values.put(BACKUP_KEYS_SPEED_DIAL[5], speed_dial_object.getString(BACKUP_KEYS_SPEED_DIAL[5])); // created
										} else {
											values.put(BACKUP_KEYS_SPEED_DIAL[5], now); // created
										}

										if (speed_dial_object.has(BACKUP_KEYS_BOOK_MARK[8])) {
											values.put(BACKUP_KEYS_BOOK_MARK[8], speed_dial_object.getString(BACKUP_KEYS_BOOK_MARK[8])); // modified
										} else {
											values.put(BACKUP_KEYS_BOOK_MARK[8], now); // modified
										}

										speed_dial_values.add(values);
									}
								}
							}

							// The table is cleared even when the parsed list is empty, so a backup
							// with no bookmarks restores to no bookmarks.
							c.getContentResolver().delete(FentarioContentProvider.BOOKMARK_CONTENT_URI, "", new String[] {});
							for (ContentValues values : bookmark_values) {
								c.getContentResolver().insert(FentarioContentProvider.BOOKMARK_CONTENT_URI, values);
							}
							// Speed dials are handled the same way: the table is cleared first,
							// then every parsed row is inserted.
							c.getContentResolver().delete(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, "", new String[] {});
							for (ContentValues values : speed_dial_values) {
								c.getContentResolver().insert(FentarioContentProvider.SPEEDDIAL_CONTENT_URI, values);
							}
							
							//デコデータ復元
							if(!data_obj.isNull("mywebview_decodb")){
								String data2 = data_obj.getString("mywebview_decodb");
								// An empty string means no file was saved at backup time, so the
								// local file is left as it is.
								if(!TextUtils.isEmpty(data2)){
									// getDBPath opens and closes the helper to find the file path.
									// Opening it also creates the file if it does not exist yet.
									String dbPath = getDBPath(new DecoImgHelper(c));
									File dbPathFile = new File(dbPath);
									Logger.v(dbPathFile.getParent());
									// The decoded bytes are written to a temp file in the same
									// folder, and only a fully written file is renamed over the
									// live one. A temp file left by an earlier run is deleted
									// first.
									File tmp_file = new File(dbPathFile.getParent() + "/" + "tmp_mywebview_decodb");
									if(tmp_file.exists()){
										tmp_file.delete();
									}
									try{
										FileOutputStream fos = new FileOutputStream(tmp_file);
										fos.write(Base64.decode(data2, Base64.DEFAULT));
										fos.flush();
										fos.close();
										
										// A failed rename is only logged. The existing database
										// file stays in place and the temp file remains.
										if(!tmp_file.renameTo(dbPathFile)){
											Logger.v("tmp_mywebview_decodbリネーム失敗");
										}
									}catch(Exception e){
										
									}
								}
							}
							
							//顔文字データ復元
							if(!data_obj.isNull("mywebview_kaomojidb")){
								String data2 = data_obj.getString("mywebview_kaomojidb");
								if(!TextUtils.isEmpty(data2)){
									// Same temp-file-and-rename steps as above, for the other
									// database, using its own temp name.
									String dbPath = getDBPath(new jp.selvania.co.db.KaoMojiHelper(c));
									File dbPathFile = new File(dbPath);
									Logger.v(dbPathFile.getParent());
									File tmp_file = new File(dbPathFile.getParent() + "/" + "tmp_mywebview_kaomojidb");
									if(tmp_file.exists()){
										tmp_file.delete();
									}
									try{
										FileOutputStream fos = new FileOutputStream(tmp_file);
										fos.write(Base64.decode(data2, Base64.DEFAULT));
										fos.flush();
										fos.close();
										
										if(!tmp_file.renameTo(dbPathFile)){
											Logger.v("tmp_mywebview_decodbリネーム失敗");
										}
									}catch(Exception e){
										
									}
								}
							}

							// Returned once both tables have been rewritten, whatever happened
							// with the two file copies.
							return new Object[] { RESULT_CODE_OK };

						} else {
							// JSONデータ異常
							return new Object[] { RESULT_CODE_SERVER_ERROR, obj.getString("errno"), obj.getString("errmess") };
						}
					} else {
						// 通信エラー
						return new Object[] { RESULT_CODE_SERVER_ERROR };
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 通信エラー
				return new Object[] {  RESULT_CODE_NETWORK_ERROR};
			}

			@Override
			protected void onPostExecute(Object[] result) {
				// Closes the spinner, whatever the result.
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				return;
			}

		}.execute(account.name, pass);
	}

	/**
	 * アカウントチェックを行う
	 * 
	 * @param c
	 */
	public static void accountCheckTask(final Context c, final Account account, final int type) {
		// First network step of restore: asks the server whether the account has a backup. On
		// success it opens the password dialog and passes type through unchanged.
		if (!Utils.isOnline(c)) {
			openDialogNetWorkError(c, null);
			return;
		}
		new AsyncTask<String, Void, Object[]>() {

			private ProgressDialog mProgress;

			@Override
			protected void onPreExecute() {
				mProgress = new ProgressDialog(c);
				mProgress.setCancelable(false);
				mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgress.setMessage(c.getResources().getString(R.string.rn_progress_message));
				mProgress.show();
			};

			@Override
			protected Object[] doInBackground(String... datas) {
				try {
					JSONObject jo = new JSONObject();
					jo.put("account", datas[0]);
					HttpPost httppost = new HttpPost(URL_ACCOUNT_CHECK_API);

					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// Only the account name is sent, with the same JSON, Base64 and form wrapping
					// as the other calls.
					nameValuePair.add(new BasicNameValuePair("data", Base64.encodeToString(jo.toString().getBytes(), Base64.DEFAULT)));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));

					HttpClient httpclient = new DefaultHttpClient();
					HttpParams httpParams = httpclient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 6 * 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 12 * 1000);
					HttpResponse response = httpclient.execute(httppost);
					if (response != null && response.getStatusLine().getStatusCode() == 200) {
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						response.getEntity().writeTo(byteArrayOutputStream);
						Logger.v(byteArrayOutputStream.toString());
						String json = byteArrayOutputStream.toString();

						JSONObject obj = new JSONObject(json);
						if (obj.getInt("result") == 1) {
							// 正常終了
							return new Object[] { RESULT_CODE_OK, "-1", "" };

						} else {
							// JSONデータ異常
							return new Object[] { RESULT_CODE_SERVER_ERROR, obj.getString("errno"), obj.getString("errmess") };
						}
					} else {
						// 通信エラー
						return new Object[] { RESULT_CODE_NETWORK_ERROR };
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 通信エラー
				return new Object[] { RESULT_CODE_NETWORK_ERROR };
			}

			@Override
			protected void onPostExecute(Object[] result) {
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				if (result != null) {
					if (((Integer) result[0]).intValue() == RESULT_CODE_OK) {
						// Slot 2 is an empty string on success, so createInputPassDialog falls
						// back to its default prompt. Any server text put in that slot would
						// replace the prompt.
						createInputPassDialog(c, account, type, (String) result[2]);
						return;
					} else if (((Integer) result[0]).intValue() == RESULT_CODE_SERVER_ERROR) {
						// Slot 2 holds errmess from the server, and openDialogServerError shows it
						// in place of its default message.
						openDialogServerError(c, (String) result[2]);
						return;
					} else if (((Integer) result[0]).intValue() == RESULT_CODE_NETWORK_ERROR) {
						// An empty string, like null, makes the dialog show its default resource
						// message.
						openDialogNetWorkError(c, "");
						return;
					}
				}
				openDialogOtherError(c, "");
			}

		}.execute(account.name);
	}

	/**
	 * パスワードの再送信を依頼する
	 * 
	 * @param c
	 */
	public static void passInquiryTask(final Context c, final Account account) {
		// Asks the server to resend the password for the account. On success it shows a completion
		// dialog.
		if (!Utils.isOnline(c)) {
			openDialogNetWorkError(c, null);
			return;
		}
		new AsyncTask<Account, Void, Object[]>() {

			private ProgressDialog mProgress;

			@Override
			protected void onPreExecute() {
				mProgress = new ProgressDialog(c);
				mProgress.setCancelable(false);
				mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgress.setMessage(c.getResources().getString(R.string.rn_progress_message));
				mProgress.show();
			};

			@Override
			protected Object[] doInBackground(Account... accounts) {
				try {
					JSONObject jo = new JSONObject();
					jo.put("account", accounts[0].name);

					HttpPost httppost = new HttpPost(URL_PWD_SEND_API);

					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("data", Base64.encodeToString(jo.toString().getBytes(), Base64.DEFAULT)));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));

					HttpClient httpclient = new DefaultHttpClient();
					HttpParams httpParams = httpclient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 6 * 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 12 * 1000);
					HttpResponse response = httpclient.execute(httppost);
					if (response != null && response.getStatusLine().getStatusCode() == 200) {
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						response.getEntity().writeTo(byteArrayOutputStream);
						Logger.v(byteArrayOutputStream.toString());
						String json = byteArrayOutputStream.toString();

						JSONObject obj = new JSONObject(json);
						if (obj.getInt("result") == 1) {
							// 正常終了
							return new Object[] { RESULT_CODE_OK, "-1", "" };

						} else {
							// JSONデータ異常
							return new Object[] { RESULT_CODE_SERVER_ERROR, obj.getString("errno"), obj.getString("errmess") };
						}
					} else {
						// 通信エラー
						return new Object[] { RESULT_CODE_NETWORK_ERROR };
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 通信エラー
				return new Object[] { RESULT_CODE_NETWORK_ERROR };
			}

			@Override
			protected void onPostExecute(Object[] result) {
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				if (result != null) {
					if (((Integer) result[0]).intValue() == RESULT_CODE_OK) {
						AlertDialog.Builder builder = new AlertDialog.Builder(c);
						builder.setTitle("送信完了");
						// Slot 2 is always empty on the success path here, so the fixed default
						// text is the message actually shown.
						if (TextUtils.isEmpty((String) result[2])) {
							builder.setMessage("メールを送信しました。");
						} else {
							builder.setMessage((String) result[2]);
						}
						builder.setPositiveButton(R.string.name_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						AlertDialog dialog = builder.create();
						dialog.setCancelable(false);
						dialog.show();
						return;
					} else if (((Integer) result[0]).intValue() == RESULT_CODE_SERVER_ERROR) {
						openDialogServerError(c, (String) result[2]);
						return;
					} else if (((Integer) result[0]).intValue() == RESULT_CODE_NETWORK_ERROR) {
						openDialogNetWorkError(c, "");
						return;
					}
				}
				openDialogOtherError(c, "");
			};

		}.execute(account);
	}

	/**
	 * 通信エラーダイアログを開く
	 * 
	 * @param c
	 * @param mess
	 */
	static void openDialogNetWorkError(Context c, String mess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(R.string.rn_network_error_dialog_title);
		// A null or empty mess falls back to the resource message; any other text replaces it. The
		// dialog cannot be cancelled, so only OK closes it.
		if (TextUtils.isEmpty(mess)) {
			builder.setMessage(R.string.rn_network_error_dialog_message);
		} else {
			builder.setMessage(mess);
		}
		builder.setPositiveButton(R.string.name_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * その他エラーダイアログを開く
	 * 
	 * @param c
	 * @param mess
	 */
	static void openDialogOtherError(Context c, String mess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(R.string.rn_other_error_dialog_title);
		if (TextUtils.isEmpty(mess)) {
			builder.setMessage(R.string.rn_other_error_dialog_title);
		} else {
			builder.setMessage(mess);
		}
		builder.setPositiveButton(R.string.name_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * サーバーエラーダイアログを開く
	 * 
	 * @param c
	 * @param mess
	 */
	static void openDialogServerError(Context c, String mess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(R.string.rn_server_error_dialog_title);
		// The same fallback applies: the server's errmess is shown when present, otherwise the
		// default server error message.
		if (TextUtils.isEmpty(mess)) {
			builder.setMessage(R.string.rn_server_error_dialog_message);
		} else {
			builder.setMessage(mess);
		}
		builder.setPositiveButton(R.string.name_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/** 復元完了ダイアログ */
	private static void openDialogSuccess(Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(R.string.rn_restore_ok_dialog_title);
		builder.setMessage(R.string.rn_restore_ok_dialog_message);
		builder.setPositiveButton(R.string.name_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * <p>
	 * アカウント選択ダイアログを生成する
	 * </p>
	 * 
	 * @param c
	 */
	public static void createAccountSelectDialog(final Context c, final List<Account> account, List<String> account_name, final int type) {
		// Entry point for both flows. account and account_name must be parallel lists, because the
		// tapped index which is used to pick from account.
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		// Only TYPE_BACKUP gets the backup title. TYPE_RESTORE, TYPE_RESTORE_START and any other
		// value take the restore path.
		if (type == TYPE_BACKUP) {

			builder.setTitle(R.string.rn_account_select_dialog_backup_title);
		} else {
			builder.setTitle(R.string.rn_account_select_dialog_restore_title);
		}

		builder.setItems(account_name.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Backup goes to a confirmation dialog first. Restore goes to the server account
				// check, which opens the password dialog on success, with type carried through.
				if (type == TYPE_BACKUP) {
					// バックアップ
					BackUpDataTask.createBackupConfirmDialog(c, account.get(which), type);
				} else {
					// 復元
					BackUpDataTask.accountCheckTask(c, account.get(which), type);

				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * <p>
	 * パスワード入力ダイアログを生成する
	 * </p>
	 * 
	 * @param c
	 */
	public static void createInputPassDialog(final Context c, final Account account, final int type, String mess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(R.string.rn_input_password_dialog_title);
		View view = ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.input_restore_password, null);
		TextView restore_account = (TextView) view.findViewById(R.id.restore_account);
		restore_account.setText(account.name);
		TextView restore_message = (TextView) view.findViewById(R.id.restore_message);
		if (TextUtils.isEmpty(mess)) {
			restore_message.setText(R.string.rn_input_password_dialog_message);
		} else {
			restore_message.setText(mess);
		}

		TextView restore_caution = (TextView) view.findViewById(R.id.restore_caution);
		// The caution text is shown only for TYPE_RESTORE and is hidden for TYPE_RESTORE_START and
		// any other type.
		if (type == BackUpDataTask.TYPE_RESTORE) {
			restore_caution.setVisibility(View.VISIBLE);
		} else {
			restore_caution.setVisibility(View.GONE);
		}

		final EditText restore_password = (EditText) view.findViewById(R.id.restore_password);
		TextView restore_password_forget = (TextView) view.findViewById(R.id.restore_password_forget);
		// Tapping the forget link opens the resend confirmation on top of this dialog.
		restore_password_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackUpDataTask.createForgetPassDialog(c, account);
			}
		});
		builder.setView(view);
		builder.setPositiveButton(R.string.name_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is passed exactly as typed, even when empty. Only the server decides
				// whether it matches.
				String pass = restore_password.getEditableText().toString();
				BackUpDataTask.restoreTask(c, account, pass, type);
			}
		});

		builder.setNegativeButton(R.string.name_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * <p>
	 * パスワード再送信確認ダイアログを生成する
	 * </p>
	 * 
	 * @param c
	 */
	public static void createForgetPassDialog(final Context c, final Account account) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(R.string.rn_password_forget_title);
		builder.setMessage(c.getResources().getString(R.string.rn_password_forget_confirm, account.name));
		builder.setPositiveButton(R.string.name_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BackUpDataTask.passInquiryTask(c, account);
			}
		});
		builder.setNegativeButton(R.string.name_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * <p>
	 * バックアップ確認ダイアログを生成する
	 * </p>
	 * 
	 * @param c
	 */
	public static void createBackupConfirmDialog(final Context c, final Account account, final int type) {
		// The layout's auto-backup checkbox is hidden, and backUpTask always sends auto as 0.
		View view = ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.network_backup_confirm_dialog, null);
		TextView confirm_message = (TextView) view.findViewById(R.id.network_backup_confirm_message);
		confirm_message.setText(c.getString(R.string.rn_backup_confirm_dialog_message, account.name));
		((CheckBox) view.findViewById(R.id.auto_network_backup_check)).setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(R.string.rn_backup_confirm_dialog_title);

		builder.setView(view);
		builder.setPositiveButton(R.string.name_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming starts backUpTask, which makes a new password and uploads the backup.
				BackUpDataTask.backUpTask(c, account);
			}
		});
		builder.setNegativeButton(R.string.name_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * getReadableDatabase creates the file if it is missing. The helper is then closed, so no open
	 * handle remains on the file that restore replaces next.
	 */
	private static String getDBPath(SQLiteOpenHelper justOpenedHelper) {
	    SQLiteDatabase db = justOpenedHelper.getReadableDatabase();
	    String dbPath = db.getPath();
	    justOpenedHelper.close();
	    return dbPath;
	}
	

}
