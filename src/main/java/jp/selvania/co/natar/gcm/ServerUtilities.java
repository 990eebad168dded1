/*
 * Registers and unregisters a GCM registration ID with the push server by POSTing it as a form
 * field to /register or /unregister, recording the outcome through GCMRegistrar. Both rely on
 * post, which returns true only on HTTP 200 and false on any IOException.
 */
package jp.selvania.co.natar.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jp.selvania.co.natar.util.Logger;

/**
 * プッシュサーバへの登録・解除
 */
public final class ServerUtilities {

	/**
	 * 登録IDをサーバへ登録
	 */
	public static boolean register(Context context, String regId) {
		boolean result = post(CommonUtilities.SERVER_URL + "/register", regId);
		// A failed registration is also recorded, as not registered on the server.
		GCMRegistrar.setRegisteredOnServer(context, result);
		return result;
	}

	/**
	 * 登録IDをサーバから解除
	 */
	public static void unregister(Context context, String regId) {
		// The flag is cleared only when the server accepted the removal; a failure leaves it
		// unchanged.
		if (post(CommonUtilities.SERVER_URL + "/unregister", regId)) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	// regIdをPOSTし、200が返れば成功
	private static boolean post(String endpoint, String regId) {
		HttpURLConnection conn = null;
		try {
			byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The body is built first so its exact length can be declared and streamed without
			// buffering.
			conn.setFixedLengthStreamingMode(body.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Logger.d(CommonUtilities.TAG, "post failed : " + endpoint + " : " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
