/*
 * Keeps app settings in one private SharedPreferences file through a single shared instance, with
 * a HashMap of ConfigDto entries (key, boxed value, type code) acting as a cache in between.
 * createInstance must be called before getInstance, and the constructor copies every stored value
 * into the cache. Getters read the cache and store the given default there when a key is missing,
 * and the save methods without isSingle change only the cache. The file is written by
 * saveUserConfig for the keys in cfgKeys, by saveAllConfigDatas for every cached key, or at once
 * by saveSingleValue and saveMultiDatas.
 */
package jp.selvania.co.natar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.selvania.co.natar.util.Logger;

public class Preferences implements OnSharedPreferenceChangeListener {
	/**
	 * Type codes kept in ConfigDto.type; putEditor and saveSingleValue use them to choose the
	 * matching typed Editor put call.
	 */
	public final static int DATA_TYPE_BOOLEAN	= 0;
	public final static int DATA_TYPE_INTEGER	= 1;
	public final static int DATA_TYPE_LONG		= 2;
	public final static int DATA_TYPE_STRING	= 3;

	private static Preferences instance;
	private Context mContext;
	/**
	 * Static, so only the first constructor call opens the file and registers the listener.
	 */
	private static SharedPreferences preferences;
	private int cntFinish = 0;
	private HashMap<String, ConfigDto> dtos;
	/**
	 * Only these keys are written by saveUserConfig; other cached keys reach the file only through
	 * saveAllConfigDatas or the single-value saves.
	 */
	private final String[] cfgKeys = {
			"pref_fixed_tab",
			"pref_fling",
			"pref_setup_fast_goback",
			"pref_zoom_control",
			"pref_setup_doubletap_zoom",
			"pref_button_area",
			"pref_setup_view_statusbar",
			"pref_javascript",
			"pref_setup_emojichg",
			"pref_setup_view_finish_confirm",
			"pref_open_bookmark_tab",
			"pref_send_bugreport",
			"pref_page_restorationtype",
			"pref_default_blank_page_no",
			"pref_next_blank_page_no",
			"pref_setup_long_press_link",
			"pref_sort_setup",
			"pref_setup_web_text_size" };
	private int[] keyType = {
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_BOOLEAN,
			DATA_TYPE_INTEGER,
			DATA_TYPE_INTEGER,
			DATA_TYPE_INTEGER,
			DATA_TYPE_INTEGER,
			DATA_TYPE_INTEGER,
			DATA_TYPE_INTEGER };

	private Preferences(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("preference_mywebview", context.MODE_PRIVATE);
			preferences.registerOnSharedPreferenceChangeListener(this);
		}
		dtos = new HashMap<String, ConfigDto>();

		loadPreferenceDatas();
	}

	/**
	 * Throws IllegalStateException until createInstance has run once.
	 */
	public static Preferences getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Preferences::createInstance() needs "
					+ "to be called before Preferences::getInstance()");
		}
		return instance;
	}

	/**
	 * Later calls return the existing instance and ignore the context passed in.
	 */
	public static Preferences createInstance(Context context) {
		if (instance == null) {
			instance = new Preferences(context);
		}
		return instance;
	}

	/**
	 * Does nothing unless both arrays have the same length, and skips values that are not Boolean,
	 * Integer, Long or String. It writes straight to the file and leaves the cached values for
	 * these keys as they were.
	 */
	public void saveMultiDatas(String[] keys, Object[] values) {
		if (keys.length == values.length) {
			Editor e = preferences.edit();
			for (int i = 0; i < values.length; i++) {
				if (values[i] instanceof Boolean) {
					e.putBoolean(keys[i], (Boolean)values[i]);
				} else if (values[i] instanceof Integer) {
					e.putInt(keys[i], (Integer)values[i]);
				} else if (values[i] instanceof Long) {
					e.putLong(keys[i], (Long)values[i]);
				} else if (values[i] instanceof String) {
					e.putString(keys[i], (String)values[i]);
				}
			}
			savePreference(e);
		}
	}

	/**
	 * 設定ファイル読み込み
	 */
	public void loadPreferenceDatas () {
		if (dtos == null) {
			dtos = new HashMap<String, ConfigDto>();
		}

		Map<String, ?> pairs = preferences.getAll();
		if (pairs.get("pref_page_restorationtype") == null) {
			// This stores 1 for the key in the cache only, so it reaches the file at the next bulk
			// save; the key is absent from the file and therefore from pairs, so the loop below
			// cannot overwrite it.
			saveInt(1, "pref_page_restorationtype");
		}

		Set<String> keys = pairs.keySet();
		Iterator<String> ite = keys.iterator();
		while (ite.hasNext()) {
			final String key = ite.next();
			final Object val = pairs.get(key);
			// Each stored value is cached with the type code that matches its runtime class;
			// values of any other class are left out of the cache.
			if (val instanceof Boolean) {
				dtos.put(key, new ConfigDto(key, val, DATA_TYPE_BOOLEAN));
			} else if (val instanceof Integer) {
				dtos.put(key, new ConfigDto(key, val, DATA_TYPE_INTEGER));
			} else if (val instanceof Long) {
				dtos.put(key, new ConfigDto(key, val, DATA_TYPE_LONG));
			} else if (val instanceof String) {
				dtos.put(key, new ConfigDto(key, val, DATA_TYPE_STRING));
			}
		}
	}

	/**
	 * boolean値を保存
	 * @param value 保存したい値
	 * @param key 設定キー
	 */
	public void saveBoolean(boolean value, String key) {
		saveBoolean(value, key, false);
	}

	/**
	 * boolean値を保存
	 * @param value 保存したい値
	 * @param key 設定キー
	 * @param isSingle true:プリファレンスに即時反映。false:メモリのクラスのみ即時反映
	 */
	public void saveBoolean(boolean value, String key, boolean isSingle) {
		// Without isSingle only the cache changes, and nothing is written until saveUserConfig or
		// saveAllConfigDatas runs.
		if (!isSingle) {
			if (dtos != null) {
				dtos.put(key, new ConfigDto(key, new Boolean(value), DATA_TYPE_BOOLEAN));
			}
		} else {
			saveSingleValue(key, value, DATA_TYPE_BOOLEAN);
		}
	}

	/**
	 * boolean値を取得
	 * @param key 設定キー
	 */
	public boolean getBoolean(String key, boolean defValue) {
		// A cached value of another type makes the cast throw ClassCastException. A missing key
		// stores defValue in the cache, so getBoolean(k, true) followed by getBoolean(k, false)
		// returns true both times.
		ConfigDto dto = dtos.get(key);
		if (dto != null) {
			defValue = (Boolean)dto.value;
		} else {
			dtos.put(key, new ConfigDto(key, new Boolean(defValue), DATA_TYPE_BOOLEAN));
		}
		return defValue;
	}

	/**
	 * 文字列を保存
	 * @param value 文字列
	 * @param key 設定キー
	 */
	public void saveString(String value, String key) {
		saveString(value, key, false);
	}

	/**
	 * 文字列を保存
	 * @param value 文字列
	 * @param key 設定キー
	 * @param isSingle true:プリファレンスに即時反映。false:メモリのクラスのみ即時反映
	 */
	public void saveString(String value, String key, boolean isSingle) {
		if (!isSingle) {
			if (dtos != null) {
				dtos.put(key, new ConfigDto(key, value, DATA_TYPE_STRING));
			}
		} else {
			saveSingleValue(key, value, DATA_TYPE_STRING);
		}
	}

	/**
	 * 文字列を取得
	 * @param key 設定キー
	 */
	public String getString(String key, String defValue) {
		ConfigDto dto = dtos.get(key);
		String value;
		if (dto != null) {
			value = (String)dto.value;
		} else {
			if (dtos != null) {
				dtos.put(key, new ConfigDto(key, defValue, DATA_TYPE_STRING));
			}
			value = defValue;
		}
		return value;
	}

	/**
	 * int値を保存
	 * @param value 保存したい値
	 * @param key 設定キー
	 */
	public void saveInt(int value, String key) {
		saveInt(value, key, false);
	}

	/**
	 * int値を保存
	 * @param value 保存したい値
	 * @param key 設定キー
	 * @param isSingle true:プリファレンスに即時反映。false:メモリのクラスのみ即時反映
	 */
	public void saveInt(int value, String key, boolean isSingle) {
		if (!isSingle) {
			dtos.put(key, new ConfigDto(key, new Integer(value), DATA_TYPE_INTEGER));
		} else {
			saveSingleValue(key, value, DATA_TYPE_INTEGER);
		}
	}


	/**
	 * int値を取得
	 * @param key 設定キー
	 */
	public int getInt(String key, int defValue) {
		ConfigDto dto = dtos.get(key);
		if (dto != null) {
			defValue = (Integer)dto.value;
		} else {
			if (dtos != null) {
				dtos.put(key, new ConfigDto(key, new Integer(defValue), DATA_TYPE_INTEGER));
			}
		}
		return defValue;
	}

	/**
	 * long値を設定
	 * @param value 保存したい値
	 * @param key 設定キー
	 */
	public void saveLong(long value, String key) {
		saveLong(value, key, false);
	}

	/**
	 * long値を設定
	 * @param value 保存したい値
	 * @param key 設定キー
	 * @param isSingle true:プリファレンスに即時反映。false:メモリのクラスのみ即時反映
	 */
	public void saveLong(long value, String key, boolean isSingle) {
		if (!isSingle) {
			dtos.put(key, new ConfigDto(key, new Long(value), DATA_TYPE_LONG));
		} else {
			saveSingleValue(key, value, DATA_TYPE_LONG);
		}
	}

	/**
	 * long値を取得
	 * @param key 設定キー
	 * @param defValue デフォルト値
	 */
	public long getLong(String key, long defValue) {
		ConfigDto dto = dtos.get(key);
		if (dto != null) {
			defValue = (Long)dto.value;
		} else {
			if (dtos != null) {
				dtos.put(key, new ConfigDto(key, new Long(defValue), DATA_TYPE_LONG));
			}
		}
		return defValue;
	}

	/**
	 * ユーザ設定保存処理
	 */
	public void saveUserConfig() {
		// Keys missing from the cache are left untouched in the file.
		Editor e = preferences.edit();
		for (int i = 0; i < cfgKeys.length; i++) {
			ConfigDto dto = dtos.get(cfgKeys[i]);
			if (dto != null) {
				putEditor(dto, e);
			}
		}
		savePreference(e);
	}

	public void putEditor(ConfigDto dto, Editor e) {
		if (dto != null) {
			// Entries of an unknown type are skipped.
			switch (dto.type) {
			case DATA_TYPE_BOOLEAN:
				e.putBoolean(dto.key, (Boolean) dto.value);
				break;
			case DATA_TYPE_INTEGER:
				e.putInt(dto.key, (Integer) dto.value);
				break;
			case DATA_TYPE_LONG:
				e.putLong(dto.key, (Long) dto.value);
				break;
			case DATA_TYPE_STRING:
				e.putString(dto.key, (String) dto.value);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 設定値を保存
	 */
	public void saveAllConfigDatas() {
		// Every cached entry is written, including defaults that the getters added to the cache.
		if (dtos != null) {
			Set<String> keys = dtos.keySet();
			Iterator<String> ite = keys.iterator();
			final Editor e = preferences.edit();
			if (e != null) {
				while (ite.hasNext()) {
					final String key = ite.next();
					final ConfigDto dto = dtos.get(key);
					putEditor(dto, e);
				}
				savePreference(e);
			}
		}
	}

	/**
	 * Leaves dtos null; loadPreferenceDatas creates a new map before refilling it.
	 */
	private void destroyConfigWorkingDatas() {
		if (dtos != null) {
			dtos.clear();
			dtos = null;
		}
	}

	/**
	 * 設定値を削除
	 */
	public void removePreferences(String key) {
		// The key is removed from both the file and the cache, so a later bulk save does not write
		// it back.
		final Editor e = preferences.edit();
		if (e != null) {
			e.remove(key);
		}
		if (dtos != null) {
			dtos.remove(key);
		}
		savePreference(e);
	}

	/**
	 * プリファレンスデータを単独保存
	 * @param key 設定キー
	 * @param value 値
	 * @param dataType 保存したい値の種類
	 */
	private void saveSingleValue(String key, Object value, int dataType) {
		// Writes the file and also updates the cached entry for key, so bulk saves keep this value.
		if (dtos != null) {
			dtos.put(key, new ConfigDto(key, value, dataType));
		}
		final Editor e = preferences.edit();
		switch (dataType) {
		case DATA_TYPE_BOOLEAN:
			e.putBoolean(key, (Boolean)value);
			break;
		case DATA_TYPE_INTEGER:
			e.putInt(key, (Integer)value);
			break;
		case DATA_TYPE_LONG:
			e.putLong(key, (Long)value);
			break;
		case DATA_TYPE_STRING:
			e.putString(key, (String)value);
			break;
		default:
			break;
		}
		savePreference(e);
	}

	private synchronized void savePreference(Editor e) {
		if (e != null) {
			// Gingerbread is the first API level with apply; older devices fall back to commit,
			// and a failed commit is only logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				e.apply(); // Commits the change asynchronously.
			} else {
				if (!e.commit()) { // returns boolean result
					Logger.w("save miss");
				}
			}
			e.clear();
		}
	}

	/**
	 * value must be the boxed class that matches type, or the casts in putEditor and the getters
	 * throw.
	 */
	private class ConfigDto {
		protected String key;
		protected Object value;
		protected int type;
		ConfigDto(String key, Object value, int type) {
			this.key = key;
			this.value = value;
			this.type = type;
		}
	}

	/**
	 * Left empty, so changes made to the file elsewhere do not reach the cache.
	 */
	@Override
	public synchronized void onSharedPreferenceChanged(SharedPreferences pref, String key) {
	}
}
