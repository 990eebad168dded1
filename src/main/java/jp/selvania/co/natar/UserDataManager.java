/*
 * Backs up and restores the app's user data between internal storage and a Natar_Browser folder on
 * external storage, using a confirmation dialog for each direction. When the user confirms, the
 * worker thread copies each file in 1024-byte chunks and then posts a toast and progress dismissal
 * back through the shared handler. Export writes the bookmark and decoration databases, the
 * face-character database, two emoji row setting files, ten memo files and a login_info.txt built
 * from preferences. Import copies back only the two databases and the two emoji setting files, and
 * it skips any file missing from the backup folder.
 */
package jp.selvania.co.natar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.natar.util.SDCard;

/**
 * ユーザーデータを管理する。
 */
public class UserDataManager {

	/**
	 * Eagerly created shared instance; getInstance always returns this same object, so progress
	 * and handler below are shared by every caller.
	 */
	public static UserDataManager instance = new UserDataManager();
	public static UserDataManager getInstance(){
		return instance;
	}
	
	//バックアップ用のファイル名(プリファレンス以外)
	private static String[] NOTE_FILE_NAME = {
		"memo0.txt", "memo1.txt", "memo2.txt", "memo3.txt", "memo4.txt", 
		"memo5.txt", "memo6.txt", "memo7.txt", "memo8.txt", "memo9.txt"
	};
	
	//ログイン情報(ID)のプリファレンス用キー
	public static String[] LOGIN_ID_PREF_KEY = {
		"pref_crooz_id","pref_decolog_id","pref_ameblo_id","pref_mixi_id"
	};
	
	//ログイン情報(パスワード)のプリファレンス用キー
	public static String[] LOGIN_PASS_PREF_KEY = {
		"pref_crooz_pass","pref_decolog_pass","pref_ameblo_pass","pref_mixi_pass"
	};
	
	/**
	 * Shared between the UI-thread click handler that shows it and the worker thread's posted
	 * runnable that dismisses it; opening a second dialog replaces it.
	 */
	private ProgressDialog progress;
	/**
	 * Created in each dialog method on the calling thread, so the worker's posted runnables run
	 * back on that thread, where toasts and dialog dismissal are allowed.
	 */
	private Handler handler;
	
	public void dataExport(Context c){
	}
	
	/**
	 * インポートダイアログを表示する
	 * @param c コンテキスト
	 */
	public void importDialog(final Context c){
		// Import uses the same inflated layout as export but always shows only the one import
		// message, without checking storage first.
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle("インポート");
		handler = new Handler();
		
		LayoutInflater factory = LayoutInflater.from(c);
		final View dialogView =  factory.inflate(R.layout.import_export_dialog, null);
		
		dialogView.findViewById(R.id.save_data_input_dialog_msg).setVisibility(View.VISIBLE);
		
		
		builder.setView(dialogView);
		builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Created and shown on the UI thread before the worker starts, so the posted
				// runnable at the end always has a non-null progress to dismiss.
				progress = new ProgressDialog(c);
				progress.setIndeterminate(false);
				progress.setMessage("取り込み中...");
				progress.show();
				
				new Thread(new Runnable(){
					
					public void run(){
						InputStream in = null;
						// f_exist_flag is reset to true before each of the four files; a
						// FileNotFoundException only skips that file. restore_failed only records
						// IOExceptions from the two database copies.
						boolean f_exist_flag = true;
						boolean restore_failed = false;
						
						//データベースを閉じる
						BMDatabase.bmOpen(c);
						// The bookmark database is opened only to read its file path from
						// BMDatabase.db, and it is closed again before that file is overwritten.
						String BDFilePath = BMDatabase.db.getPath();
						BMDatabase.bmClose();
						
						String SDPath;
						String PkgName = "Natar_Browser";
						
						String exPath = SDCard.getExternalStoragePath();
						// Picks the backup root: the extended storage path is used only when it
						// counts as extended storage and an external SD is mounted; every other
						// case falls back to Global.SD_FILEPATH.
						if(SDCard.isExStorage(exPath)){
							//拡張SD
							if(SDCard.isMountExSD()){
								SDPath = exPath;
							}else{
								SDPath = Global.SD_FILEPATH;
							}
						}else{
							SDPath = Global.SD_FILEPATH;
						}
						
						// The backup names match the ones export writes, so a folder produced by
						// exportDialog restores file for file.
						String inFileName = SDPath + "/" + PkgName + "/" + "mywebview";
						
						// Creates the backup folder even on import; when it was just created,
						// every open below fails and nothing is restored.
						File f = new File(SDPath + "/" + PkgName);
						if(!f.exists()){
							f.mkdir();
						}
						
						try {
							try{
								in = new FileInputStream(inFileName);
							}catch(FileNotFoundException e){
								f_exist_flag = false;//SDにファイルがない場合
							}
							
							
							//ファイルが存在する場合のみ復元
							if(f_exist_flag){
								// Truncates and overwrites the live bookmark database file with
								// the backup's bytes; when the backup file is absent this line is
								// never reached and the existing database stays untouched.
								OutputStream out = new FileOutputStream(BDFilePath);
								byte[] buffer = new byte[1024];

								int size;
								// Copies until read returns 0 or -1; a 2500-byte file goes over as
								// 1024, 1024 and 452 bytes, then -1 ends the loop.
								while (true) {
									size = in.read(buffer);
									if (size > 0)
										out.write(buffer, 0, size);
									else
										break;
								}
								out.flush();out.close();
								in.close();
							}
							
						} catch (IOException e) {
							e.printStackTrace();
							// An IOException during the open or the copy skips straight here, so
							// out and in may be left open for this file.
							restore_failed = true;
						}

						
						f_exist_flag = true;
						// The decoration database has no BMDatabase helper, so its path is taken
						// directly from the context by name.
						BDFilePath = c.getDatabasePath("mywebview_decodb").getPath();
						inFileName = SDPath + "/" + PkgName + "/" + "mywebview_decodb";
						
						
						try {
							try{
								in = new FileInputStream(inFileName);
							}catch(FileNotFoundException e){
								f_exist_flag = false;//SDにファイルがない場合
							}
							
							
							//ファイルが存在する場合のみ復元
							if(f_exist_flag){
								OutputStream out = new FileOutputStream(BDFilePath);
								byte[] buffer = new byte[1024];

								int size;
								while (true) {
									size = in.read(buffer);
									if (size > 0)
										out.write(buffer, 0, size);
									else
										break;
								}
								out.flush();out.close();
								in.close();
							}
							
						} catch (IOException e) {
							e.printStackTrace();
							restore_failed = true;
						}
						

						
						f_exist_flag = true;
						inFileName = SDPath + "/" + PkgName + "/" + "emoji_row_setting.txt";
						
						try {
							try{
								in = new FileInputStream(inFileName);
							}catch(FileNotFoundException e){
								f_exist_flag = false;//SDにファイルがない場合
							}
							
							
							//ファイルが存在する場合のみ復元
							if(f_exist_flag){
								// Writes into the app's private files directory with MODE_PRIVATE,
								// replacing any existing emoji row setting file.
								OutputStream out = c.openFileOutput("emoji_row_setting.txt", Context.MODE_PRIVATE);
								byte[] buffer = new byte[1024];

								int size;
								while (true) {
									size = in.read(buffer);
									if (size > 0)
										out.write(buffer, 0, size);
									else
										break;
								}
								out.flush();out.close();
								in.close();
							}
							
						} catch (IOException e) {
							// Errors on the emoji setting files are only printed; they do not set
							// restore_failed, so the toast can still report success.
							e.printStackTrace();
						}

						
						f_exist_flag = true;
						inFileName = SDPath + "/" + PkgName + "/" + "u6emoji_row_setting.txt";
						
						try {
							try{
								in = new FileInputStream(inFileName);
							}catch(FileNotFoundException e){
								f_exist_flag = false;//SDにファイルがない場合
							}
							
							
							//ファイルが存在する場合のみ復元
							if(f_exist_flag){
								OutputStream out = c.openFileOutput("u6emoji_row_setting.txt", Context.MODE_PRIVATE);
								byte[] buffer = new byte[1024];

								int size;
								while (true) {
									size = in.read(buffer);
									if (size > 0)
										out.write(buffer, 0, size);
									else
										break;
								}
								out.flush();out.close();
								in.close();
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// Copied into a final local because the anonymous runnable posted below
						// can only capture effectively final values.
						final boolean failed = restore_failed;
						handler.post(new Runnable(){
							public void run(){
								// The message reflects only the two database copies; missing
								// backup files are not counted as failures.
								Toast.makeText(c, failed ? "データの取り込みに失敗しました。" : "データの保存が完了しました。", Toast.LENGTH_SHORT).show();
								progress.dismiss();
							}
						});
					}
					
				}).start();
				
				
				// Closes the confirmation at once while the worker keeps running; the progress
				// dialog stays up until the posted runnable dismisses it.
				dialog.dismiss();
				
			}
		});
		builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
		
		
	}
	/**
	 * エクスポートダイアログを表示する
	 * @param c コンテキスト
	 */
	public void exportDialog(final Context c){
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle("ブックマーク等のデータのバックアップ");
		handler = new Handler();
		c.getSharedPreferences("preference_mywebview", Context.MODE_PRIVATE);
		
		
		
		LayoutInflater factory = LayoutInflater.from(c);
		final View dialogView =  factory.inflate(R.layout.import_export_dialog, null);

		//SDカードが存在するか判定
		String exPath = SDCard.getExternalStoragePath();
		// Chooses which of three messages to show using the same storage checks the worker repeats
		// when it picks SDPath, so the message names the storage actually written to.
		if(SDCard.isExStorage(exPath)){
			//拡張SD
			if(SDCard.isMountExSD()){
				dialogView.findViewById(R.id.data_save_dialog_msg_ex_sd).setVisibility(View.VISIBLE);
			}else{
				dialogView.findViewById(R.id.data_save_dialog_msg_no_ex_sd).setVisibility(View.VISIBLE);
			}
		}else{
			dialogView.findViewById(R.id.data_save_dialog_msg).setVisibility(View.VISIBLE);
		}
		
		
		builder.setView(dialogView);
		builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Same progress and handler hand-off as import, with a saving message instead.
				progress = new ProgressDialog(c);
				progress.setIndeterminate(false);
				progress.setMessage("保存中...");
				progress.show();
				
				new Thread(new Runnable(){
					
					public void run(){
						
						InputStream in = null;
						
						//データベースを閉じる
						BMDatabase.bmOpen(c);
						// Opened only to read the bookmark database path and closed before the
						// file is read, so the copy starts with the database closed.
						String BDFilePath = BMDatabase.db.getPath();
						BMDatabase.bmClose();
						
						String SDPath;
						String PkgName = "Natar_Browser";
						
						//SDカードの情報取得
						String exPath = SDCard.getExternalStoragePath();
						if(SDCard.isExStorage(exPath)){
							//拡張SDが存在する場合
							if(SDCard.isMountExSD()){
								//拡張SDのパスを指定
								SDPath = exPath;
							}else{
								//SDカードのパスを指定
								SDPath = Global.SD_FILEPATH;
							}
						}else{
							//SDカードのパスを指定
							SDPath = Global.SD_FILEPATH;
						}
						
						String outFileName = SDPath + "/" + PkgName + "/" + "mywebview";
						
						// Uses mkdir, not mkdirs, so it creates only the last folder; SDPath
						// itself must already exist or every FileOutputStream below fails and is
						// just printed.
						File f = new File(SDPath + "/" + PkgName);
						if(!f.exists()){
							f.mkdir();
						}
						
						try {
							try{
								in = new FileInputStream(BDFilePath);
							}catch(FileNotFoundException e){
								e.printStackTrace();
							}
							
							//DBファイルが無い場合は飛ばす
							if(in != null){
								// Overwrites any earlier backup of the same name; an existing
								// backup is replaced, not merged.
								OutputStream out = new FileOutputStream(outFileName);
								byte[] buffer = new byte[1024];
								
								int size;
								while (true) {
									size = in.read(buffer);
									if (size > 0)
										out.write(buffer, 0, size);
									else
										break;
								}
								out.flush();out.close();
								in.close();
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						
						// in is set back to null below because this block tests in != null;
						// keeping the closed stream from the previous block would pass that check.
						BDFilePath = c.getDatabasePath("mywebview_decodb").getPath();
						outFileName = SDPath + "/" + PkgName + "/" + "mywebview_decodb";
						in = null;
						try {
							try{
								in = new FileInputStream(BDFilePath);
							}catch(FileNotFoundException e){
								e.printStackTrace();
							}
							
							//DBファイルが無い場合は飛ばす
							if(in != null){
								OutputStream out = new FileOutputStream(outFileName);
								byte[] buffer = new byte[1024];
								
								int size;
								while (true) {
									size = in.read(buffer);
									if (size > 0)
										out.write(buffer, 0, size);
									else
										break;
								}
								out.flush();out.close();
								in.close();
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						
						///////////////////////////////////////////////////////////////////
						// 顔文字データバックアップ
						///////////////////////////////////////////////////////////////////
						BDFilePath = c.getDatabasePath("mywebview_kaomojidb").getPath();
						// The face-character database is backed up here but never read by
						// importDialog.
						outFileName = SDPath + "/" + PkgName + "/" + "mywebview_kaomojidb";
						in = null;
						boolean db_exist_flag = true;
						try {
							try{
								in = new FileInputStream(BDFilePath);
							}catch(FileNotFoundException e){
								db_exist_flag = false;	//DBファイルが無い場合
							}
							
							// Uses a flag rather than a null check, so it works whatever value in
							// held before.
							if(db_exist_flag){
								OutputStream out = new FileOutputStream(outFileName);
								byte[] buffer = new byte[1024];
								
								int size;
								while (true) {
									size = in.read(buffer);
									if (size > 0)
										out.write(buffer, 0, size);
									else
										break;
								}
								out.flush();out.close();
								in.close();
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						}
						

						///////////////////////////////////////////////////////////////////
						// 絵文字設定バックアップ
						///////////////////////////////////////////////////////////////////
						outFileName = SDPath + "/" + PkgName + "/" + "emoji_row_setting.txt";
						in = null;
						boolean f_exist_flag = true;
						try {
							try{
								in = c.openFileInput("emoji_row_setting.txt");
							}catch(FileNotFoundException e){
								f_exist_flag = false;//ファイルが無い場合
							}
							
							if(f_exist_flag){
								// The source comes from openFileInput in the app's private files
								// directory, the same place import writes it back with
								// openFileOutput.
								OutputStream out = new FileOutputStream(outFileName);
								byte[] buffer = new byte[1024];
								
								int size;
								while (true) {
									size = in.read(buffer);
									if (size > 0)
										out.write(buffer, 0, size);
									else
										break;
								}
								out.flush();out.close();
								in.close();
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						
						///////////////////////////////////////////////////////////////////
						// u6絵文字設定バックアップ
						///////////////////////////////////////////////////////////////////
						outFileName = SDPath + "/" + PkgName + "/" + "u6emoji_row_setting.txt";
						in = null;
						f_exist_flag = true;
						try {
							try{
								in = c.openFileInput("u6emoji_row_setting.txt");
							}catch(FileNotFoundException e){
								f_exist_flag = false;//ファイルが無い場合
							}
							
							if(f_exist_flag){
								OutputStream out = new FileOutputStream(outFileName);
								byte[] buffer = new byte[1024];
								
								int size;
								while (true) {
									size = in.read(buffer);
									if (size > 0)
										out.write(buffer, 0, size);
									else
										break;
								}
								out.flush();out.close();
								in.close();
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Every memo is written flat into the backup folder under its own name
						// from NOTE_FILE_NAME.
						String outFilePath = SDPath + "/" + PkgName + "/";
						in = null;
						// The fixed bound of 10 matches the ten entries of NOTE_FILE_NAME; a memo
						// that has never been saved throws FileNotFoundException and is skipped.
						for(int i = 0; i < 10; i++){
							f_exist_flag = true;//メモフラグ
							
							try {
								try{
									in = c.openFileInput(NOTE_FILE_NAME[i]);
								}catch(FileNotFoundException e){
									f_exist_flag = false;//ファイルが無い場合
								}
								
								if(f_exist_flag){
									OutputStream out = new FileOutputStream(outFilePath + NOTE_FILE_NAME[i]);
									byte[] buffer = new byte[1024];
									
									int size;
									while (true) {
										size = in.read(buffer);
										if (size > 0)
											out.write(buffer, 0, size);
										else
											break;
									}
									out.flush();out.close();
									in.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							
						}

						
						
						///////////////////////////////////////////////////////////////////
						// ログイン情報バックアップ
						///////////////////////////////////////////////////////////////////
							
						int login_info_cnt = LOGIN_ID_PREF_KEY.length;
						String account_buf = "";//バッファ
						
						Preferences pref = Preferences.getInstance();
						
						// Relies on LOGIN_ID_PREF_KEY and LOGIN_PASS_PREF_KEY having the same
						// length and order, so index i pairs one service's ID key with its
						// password key.
						for(int i = 0; i < login_info_cnt; i++){
							String id = pref.getString(LOGIN_ID_PREF_KEY[i], "");
							String pass = pref.getString(LOGIN_PASS_PREF_KEY[i], "");
							
							// Each service produces one CRLF-terminated line of the form
							// idKey:id:passKey:pass; an unset pair still yields a line with empty
							// fields, such as "k_id::k_pass:", so the file always has four lines.
							account_buf += LOGIN_ID_PREF_KEY[i] + ":" + id + ":" + LOGIN_PASS_PREF_KEY[i] + ":" + pass + "\r\n";
						}
						//ログイン情報ファイル書き込み
						outFileName = SDPath + "/" + PkgName + "/" + "login_info.txt";
						try {
							// getBytes uses the platform default charset, and the file is replaced
							// on every export.
							OutputStream out = new FileOutputStream(outFileName);
							out.write(account_buf.getBytes());
							out.flush();
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// Posted on every run; copy errors above are only printed, so this success
						// toast does not depend on them.
						handler.post(new Runnable(){
							public void run(){
								Toast toast = Toast.makeText(c, "SDにバックアップしました。\n"
										+ "アプリを削除しても再インストール時にSDからデータを取得できるようになります。", Toast.LENGTH_LONG);
								toast.show();
								progress.dismiss();
							}
						});
					}
				}).start();
				
				// Closes the confirmation while the worker keeps running in the background.
				dialog.dismiss();
				
			}
		});
		builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		// show builds and displays a dialog on its own, so the preceding create call is not needed
		// for display.
		builder.show();
	}
	
}
