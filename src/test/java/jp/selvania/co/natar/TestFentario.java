/*
 * Clears the app's statics and sets an empty operator name before super.onCreate runs, so the app
 * starts from these values and not from an earlier test's leftovers.
 */
package jp.selvania.co.natar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The app under Robolectric: a phone without a SIM, whose operator name is "" as on a device
 * (Robolectric's default is null). Each test's app starts without the statics of an earlier test.
 */
public class TestFentario extends Fentario {
	@Override
	public void onCreate() {
		try {
			TestSupport.resetStatics();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("");
		super.onCreate();
	}
}
