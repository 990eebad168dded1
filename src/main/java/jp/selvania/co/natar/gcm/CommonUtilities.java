package jp.selvania.co.natar.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */

public final class CommonUtilities {
	static final String TAG = "GCMService";

	public static final String SENDER_ID = "YOUR_SENDER_ID";

	public static final String SERVER_URL = "http://push-server.example/app/gcm";

	/**
	 * Receivers that show messages must register for this exact action string.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "jp.selvania.co.natar.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * <p>
	 * This method is defined in the common helper because it's used both by the
	 * UI and the background service.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Receivers get the text from EXTRA_MESSAGE on an intent carrying DISPLAY_MESSAGE_ACTION.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
