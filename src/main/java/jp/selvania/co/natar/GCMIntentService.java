/*
 * Handles GCM callbacks for this app. A new registration id is sent to the server through
 * ServerUtilities, and an unregistration is forwarded only while GCMRegistrar still records the
 * device as registered on the server; errors are only logged. Each incoming message goes to
 * generateNotification. It checks the Preferences singleton to see whether push receipt is enabled
 * and drops the message when the running build lies outside the version range carried in its
 * extras. Otherwise it posts a notification built from the title, message, ticker and link extras.
 * Every notification uses id 0, so a newer one replaces the one still showing.
 */
package jp.selvania.co.natar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.selvania.co.natar.gcm.ServerUtilities;
import jp.selvania.co.natar.util.Logger;

/**
 * GCMのイベントを受け取るサービス
 * 
 * 
 */
public class GCMIntentService extends GCMBaseIntentService {
	static final int GCM_SEND_TYPE_FENTARIO_INFO = 1;
	static final int GCM_SEND_TYPE_SITE_INFO = 2;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
		Logger.d("GCMService : Created");
	}

	@Override
	protected void onError(Context context, String errorId) {
		Logger.d("GCMService : error : " + errorId);
		
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		generateNotification(context, intent);

	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Logger.d("GCMService : Device registered: regId = " + registrationId);
		// Called with the id the GCM library obtained; the server needs it before it can address
		// this device.
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Logger.d("GCMService : Device unregistered");
		// The server is asked to forget the id only when it was recorded as registered, so a
		// device the server never knew causes no call.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} else {
			Logger.d("GCMService : Ignoring unregister callback");
		}
		
	}

	/**
	 * 受信データから、通知を作成して送信
	 * v_name_up   : ビルド番号またはバージョン名を記述すると、当ビルドがそれ以上のバージョンにのみ通知
	 * v_name_down : ビルド番号またはバージョン名を記述すると、当ビルドがそれ以下のバージョンにのみ通知
	 * intent      : 指定したUrlのWebページを開く／指定しなければ当アプリを開く
	 * message     : メッセージ本文(未記述ならば空)
	 * title       : タイトル(未記述ならば「Fentario」)
	 * tickertext  : 通知最上部のTickerTextにも表示させる
	 * 
	 * @param context
	 * @param data
	 */
	 private static void generateNotification(Context context, Intent data) {
		 // createInstance must run before getInstance. The flag read next defaults to true, so
		 // receipt stays on until the user turns it off.
		 Preferences.createInstance(context.getApplicationContext());
		 Preferences mPreference = Preferences.getInstance();
		 
		 // 設定でGCMの受信をOFFにされている場合はすぐに_終了
		 if (!mPreference.getBoolean("pref_enable_gcm_receive_flag", true)) return;
		 
		 // ヴァージョンを取得
		 String v_name = "";
		 PackageInfo packageInfo = null;
		 try {
		     packageInfo = context.getPackageManager()
		           .getPackageInfo("jp.selvania.co.natar", PackageManager.GET_META_DATA);
		     v_name = packageInfo.versionName;
		 } catch (PackageManager.NameNotFoundException e) {
		 }
		 // ver and build stay 0 when the running version name does not match the pattern. Each
		 // filter below needs both sides nonzero, so an unmatched name lets every message through.
		 // Example: versionName 2.0.15b gives ver 2 and build 15; find accepts the pattern
		 // anywhere in the string.
		 int ver = 0;
		 int build = 0;
		 // 「バージョン名」 : 2.0.0b 形式
		 Pattern pattern = Pattern.compile("(\\d)\\.\\d\\.(\\d+)b");
		 Matcher matcher = pattern.matcher(v_name);
		 if (matcher.find()) {
			Logger.v("GCM_GREP : " + matcher.group(0));
			Logger.v("GCM_GREP : " + matcher.group(1) + " : " + matcher.group(2));
			ver = Integer.valueOf(matcher.group(1));
			build = Integer.valueOf(matcher.group(2));
		 }
		 // v_name_up is a lower bound, given either as a plain build number or as a name in the
		 // same pattern. With build 15, v_name_up 20 sets build2 to 20, and 20 > 15 drops the
		 // message, while 10 lets it through. A name such as 3.0.10b also sets ver2 to 3, which
		 // drops the message on any build whose leading digit differs.
		 int ver2 = 0;
		 int build2 = 0;
		 if (data.hasExtra("v_name_up") && !data.getStringExtra("v_name_up").isEmpty()) {
			String vNameUp = data.getStringExtra("v_name_up");
			if (vNameUp.matches("\\d+")) {
				build2 = Integer.valueOf(data.getStringExtra("v_name_up"));
			} else {
				// 「バージョン名」 : 2.0.0b 形式(暫定対処)
				pattern = Pattern.compile("(\\d)\\.\\d\\.(\\d+)b");
				matcher = pattern.matcher(vNameUp);
				if (matcher.find()) {
					Logger.v("GCM_GREP : " + matcher.group(0));
					Logger.v("GCM_GREP : " + matcher.group(1) + " : " + matcher.group(2));
					ver2 = Integer.valueOf(matcher.group(1));
					build2 = Integer.valueOf(matcher.group(2));
				}
				
			}
			
		 }
		 // v_name_down is the matching upper bound. With build 15, v_name_down 10 gives build3 10,
		 // and 10 < 15 drops the message, while 20 keeps it. An absent or empty extra, or a name
		 // that does not match, leaves both values 0, so the bound is ignored.
		 int ver3 = 0;
		 int build3 = 0;
		 if (data.hasExtra("v_name_down") && !data.getStringExtra("v_name_down").isEmpty()) {
			String vNameDown = data.getStringExtra("v_name_down");
			if (vNameDown.matches("\\d+")) {
				build3 = Integer.valueOf(data.getStringExtra("v_name_down"));
			} else {
				// 「バージョン名」 : 2.0.0b 形式(暫定対処)
				pattern = Pattern.compile("(\\d)\\.\\d\\.(\\d+)b");
				matcher = pattern.matcher(vNameDown);
				if (matcher.find()) {
					Logger.v("GCM_GREP : " + matcher.group(0));
					Logger.v("GCM_GREP : " + matcher.group(1) + " : " + matcher.group(2));
					ver3 = Integer.valueOf(matcher.group(1));
					build3 = Integer.valueOf(matcher.group(2));
				}
				
			}
			
		 }
		 
		 // ver3指定があり、当ビルドのverと異なるならば送らない
		 if (ver3 != 0 && ver      != 0 && ver3 != ver) return;
		 // ver2指定があり、当ビルドのverと異なるならば送らない
		 if (ver2 != 0 && ver      != 0 && ver2 != ver) return;
		 // build2指定があり、当ビルドのbuildよりも高いならば送らない
		 if (build2 != 0 && build  != 0 && build2 > build) return;
		 // build3指定があり、当ビルドのbuildよりも低ならば送らない
		 if (build3 != 0 && build  != 0 && build3 < build) return;
		 
		 int icon = R.drawable.icon; // アイコン
		 @SuppressWarnings("deprecation")
		long when = System.currentTimeMillis(); // 受信時刻
		 
		 NotificationManager notificationManager = (NotificationManager)
		 context.getSystemService(Context.NOTIFICATION_SERVICE);

		 // A nonempty intent extra is parsed as a URI and opened with ACTION_VIEW, so the tap goes
		 // to whatever app handles that link; otherwise the tap opens the Login activity.
		 Intent intent;
		 // 通知をクリック時に開くIntentを決定
		 if (data.hasExtra("intent") && !data.getStringExtra("intent").isEmpty()) {
			 Uri uri = Uri.parse(data.getStringExtra("intent"));
			 intent = new Intent(Intent.ACTION_VIEW, uri);
		 } else {
			 intent = new Intent(context, Login.class);
		 }
		 // メッセージ
		 String message = "";
		 if (data.hasExtra("message") && !data.getStringExtra("message").isEmpty()) {
			 message = data.getStringExtra("message");
		 }
		 // タイトル
		 String title = "Fentario";
		 if (data.hasExtra("title") && !data.getStringExtra("title").isEmpty()) {
			 title = data.getStringExtra("title");
		 }
		 String tickertext = "";
		 // Ticker表示も行う
		 if (data.hasExtra("tickertext") && !data.getStringExtra("tickertext").isEmpty()) {
			 tickertext = data.getStringExtra("tickertext");
		 }
		 
		 // インテントフラグ
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				 | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 // FLAG_ONE_SHOT lets the pending intent fire once. CLEAR_TOP with SINGLE_TOP brings an
		 // existing target activity forward by closing the activities above it, rather than
		 // starting another copy.
		 PendingIntent pendingintent = PendingIntent.getActivity(context, 0,
		 intent, PendingIntent.FLAG_ONE_SHOT);
		 
		 Notification.Builder builder = new Notification.Builder(context)
		 	.setContentTitle(title) // 通知バーを表示したときに一番上に出てくる文字列
		 	.setContentText(message) // 通知バーを引き下げたときに一番上に出てくる文字列
		 	.setSmallIcon(icon) // 表示させるアイコン
		 	.setContentIntent(pendingintent) // 通知を押した時の遷移先のIntent
		 	.setAutoCancel(true) // 通知を押した時に通知が消えるフラグ
		 	.setDefaults(Notification.DEFAULT_ALL) // サウンドバイブなどの動作
		 	;
		 	
		 	// The ticker is set only when the extra was nonempty, so a message without it shows no
		 	// ticker text.
		 	if (!tickertext.equals("")) {
		 		builder.setTicker(tickertext);
		 	}
		 	// getNotification is the older builder method for producing the Notification; the
		 	// result is posted below under the fixed id 0.
		 	Notification notification = builder.getNotification();
		 	
			notificationManager.notify(0, notification);
	 }

}
