/*
 * resetPreferences clears the Preferences singleton, the database helpers and the Natar_Browser
 * directory, then builds Preferences anew. startedBefore writes the wizard flag to
 * SharedPreferences before that reset, so the new Preferences reads the flag. waitFor polls the
 * main looper for results that background tasks post there.
 */
package jp.selvania.co.natar;

import android.content.Context;

import android.os.Looper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Test helpers: the app keeps some state in statics that outlive one test.
 */
public class TestSupport {

	/**
	 * Makes the Preferences singleton anew from this test's saved preferences, drops the database
	 * helpers of an earlier test and empties Natar_Browser on the storage (Global.SD_FILEPATH is
	 * fixed when the class loads, so it outlives one test).
	 */
	public static void resetPreferences() throws Exception {
		// The statics are cleared before createInstance, so the new singleton is not left in place
		// by the reset.
		resetStatics();
		Preferences.createInstance(RuntimeEnvironment.getApplication());
	}

	static void resetStatics() throws Exception {
		delete(new File(Global.SD_FILEPATH, "Natar_Browser"));
		// Clears the fields named instance and preferences; getDeclaredField throws
		// NoSuchFieldException if either one is renamed.
		for (String name : new String[] { "instance", "preferences" }) {
			Field f = Preferences.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		for (String name : DATABASES) {
			// Nulls every static, non-final field of an open-helper or SQLiteDatabase type, so the
			// next open makes a helper for this test's files. Final fields are skipped because
			// setting a static final field throws IllegalAccessException.
			for (Field f : Class.forName(name).getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& (SQLiteOpenHelper.class.isAssignableFrom(f.getType()) || f.getType() == SQLiteDatabase.class)) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children are removed first because delete fails on a directory that is not empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** The app's database classes keep their open helpers in statics, tied to one test's files. */
	private static final String[] DATABASES = { "jp.selvania.co.db.BMDatabase", "jp.selvania.co.db.HistoryDB",
			"jp.selvania.co.db.SearchRcdDB", "jp.selvania.co.db.DomainDB", "jp.selvania.co.db.DecoImgDB",
			"jp.selvania.co.db.KaoMojiDB" };

	/** Marks the first-run wizard as done, as Login2 leaves it. */
	public static void startedBefore() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(Global.PREFERENCE_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean("pref_start_check", true).commit();
		resetPreferences();
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Tries up to 200 times, 50 ms apart, about 10 seconds in all. The condition is checked
		// once more after the loop, so a condition met on the last idle still passes.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
