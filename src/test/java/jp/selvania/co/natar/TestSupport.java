package jp.selvania.co.natar;

import android.content.Context;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: the app keeps some state in statics that outlive one test.
 */
public class TestSupport {

	/** Drops the Preferences singleton so that the next createInstance reads the saved file. */
	public static void resetPreferences() throws Exception {
		Field f = Preferences.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Marks the first-run wizard as done, as Login2 leaves it. */
	public static void startedBefore() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(Global.PREFERENCE_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean("pref_start_check", true).commit();
		resetPreferences();
	}
}
