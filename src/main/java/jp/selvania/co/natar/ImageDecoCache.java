/*
 * Keeps decoded bitmaps in two static maps, one for emoji and one for other images. Which map get,
 * set and remove touch depends on the static type at call time: DECO_EMOJI selects the emoji map
 * and any other value selects the image map, so callers must set the type first. clear empties
 * both maps and replaces them with fresh ones whatever the type.
 */
package jp.selvania.co.natar;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * 画像Cache
 * 画像のキャッシュ機構を用意
 * 
 */
public class ImageDecoCache {
	public static final int DECO_EMOJI = 0;
	public static final int DECO_IMAGE = 1;

	/**
	 * These are initial capacities only; neither map has a size limit or eviction, so entries stay
	 * until they are removed or cleared.
	 */
	private static HashMap<String, Bitmap> emojiCache = new HashMap<String, Bitmap>(100);
	private static HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>(50);
	
	/** 絵文字か画像かを決めよう */
	private static int type = DECO_EMOJI;

	/**
	 * Cacheのタイプを設定
	 * 
	 * @param newtype
	 */
	public static void setType(int newtype) {
		type = newtype;
	}

	/**
	 * Cache上から画像の取得
	 * KEY: cacheID
	 * 
	 */
	public static Bitmap getCacheImage(String key) {
		if (type == DECO_EMOJI) {
			if (emojiCache.containsKey(key)) {
				return emojiCache.get(key);
			}
		} else {
			if (imageCache.containsKey(key)) {
				return imageCache.get(key);
			} 
		}
		// null means the key is absent from the selected map, or the bitmap stored under it was
		// null.
		return null;

	}

	/**
	 * Cache上に画像を格納する
	 * KEY: cacheID
	 * 
	 */
	public static void setCacheImage(String key, Bitmap bitmap) {
		if (type == DECO_EMOJI) {
			emojiCache.put(key, bitmap);
		} else {
			imageCache.put(key, bitmap);
		}
	}

	/**
	 * Cache上のその画像を削除する
	 * 
	 */
	public static void remove(String key) {
		if (type == DECO_EMOJI) {
			emojiCache.remove(key);
		} else {
			imageCache.remove(key);
		}
	}

	/**
	 * Cache上の画像全部を削除する
	 * 
	 */
	public static void clear() {
		emojiCache.clear();
		emojiCache = null;
		imageCache.clear();
		imageCache = null;
		emojiCache = new HashMap<String, Bitmap>(100);
		imageCache = new HashMap<String, Bitmap>(50);
	}

}
