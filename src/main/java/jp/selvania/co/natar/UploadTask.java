package jp.selvania.co.natar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;

import jp.selvania.co.db.DecoImgDB;
import jp.selvania.co.natar.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * 画像アップロードタスク
 */
public class UploadTask extends AsyncTask<String, Void, String> {
	/* ひとつ前のコンテキスト */
	private Context mContext;
    private ProgressDialog progressDialog;
    /* 画像情報db */
	private DecoImgDB decoImageDB = null;
	/* レスポンスメッセージ */
	private String responseMsg;

	/**
	 * The progress dialog appears as soon as the task is constructed, even before execute is
	 * called. The database is opened here and closed only in onPostExecute.
	 */
	public UploadTask(Context context) {
		mContext = context;
		decoImageDB = new DecoImgDB(mContext);
		// プログレスダイアログ
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("画像追加中・・・");
        progressDialog.show();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient http_client = null;
		/* 送信先url */
		String postUrl = params[0];
		/* 送信ファイルパス */
		String filePath = params[1];
		DecoImgDto ditem = null;
		ByteArrayOutputStream outstream = null;
		/* 送信ファイルバイトデータ */
		byte[] upByteArray = ImageManager.getByteArrayFromFilePath(filePath);
		// params[0] must be the target URL and params[1] the local file path. Any exception inside
		// the try produces the failure message.
		try {
			http_client = new DefaultHttpClient();
			HttpPost request = new HttpPost(postUrl);

			// MultipartEntityを使用してファイルを送信
	        MultipartEntity multipartEntity = new MultipartEntity();
	        FileBody fileBody = new FileBody(new File(filePath));
	        multipartEntity.addPart("imageData", fileBody);

	        // The hash is computed from the same byte array that is later stored, so the saved
	        // hash matches the bytes that were uploaded.
	        String hash = MD5.cryptSHA1(upByteArray);
			Logger.d("DEBUG sha-1:" + hash);
	        /* sha-1のハッシュ値を送信 */
	        StringBody sb = new StringBody(hash);
	        multipartEntity.addPart("hash", sb);

	        request.setEntity(multipartEntity);

	        HttpResponse response = http_client.execute(request);
	        /* レスポンス200成功 */
			int status = response.getStatusLine().getStatusCode();
			if(status == HttpURLConnection.HTTP_OK){
				outstream = new ByteArrayOutputStream();
				response.getEntity().writeTo(outstream);
				responseMsg = outstream.toString();
				if(responseMsg.indexOf("http://") == (-1)){
					Logger.d("DEBUG UpLoadTask responseMsg=" + responseMsg);
					responseMsg = "画像の追加に失敗しました";
				}else{
					ditem = new DecoImgDto();
					ditem.url = responseMsg;
					ditem.imgData = upByteArray;
					ditem.size = upByteArray.length;
					ditem.hash = hash;
					// A new image is stored with sort 0.
					ditem.sort = 0;
					/* DBにinsert */
					if(decoImageDB.insertDecoImg(ditem, true)){
						Logger.d("DEBUG UpLoadTask responseMsg=" + responseMsg);
						responseMsg = "画像を追加しました";
					}else{
						Logger.d("DEBUG INSERT ERROR UpLoadTask responseMsg=" + responseMsg);
						responseMsg = "画像の追加に失敗しました";
					}
				}
			}else{
				responseMsg = "画像の追加に失敗しました";
			}
		} catch (Exception e) {
			responseMsg = "画像の追加に失敗しました";
			Logger.d("DEBUG UpLoadTask e:"+e.toString());
		}finally{
			/* メモリ開放 */
			if(ditem != null){
				// The DTO's reference to the image bytes is cleared whether or not the insert
				// succeeded.
				ditem.imgData = null;
			}
			try {
				if(outstream != null){
					outstream.close();
				}
			} catch (Exception e) {}
		}
		return responseMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		// The alert must be dismissed with its OK button, because it cannot be cancelled. Its
		// message is always one of the two fixed result strings.
		progressDialog.dismiss();
		decoImageDB.close();
		super.onPostExecute(result);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("画像追加");
		builder.setMessage(result);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setCancelable(false);
		// ダイアログ生成
		builder.create();
		builder.show();
	}
}
