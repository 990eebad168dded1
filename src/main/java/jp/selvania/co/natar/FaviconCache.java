/*
 * A process-wide favicon bitmap cache keyed by URL string, with every access serialized on one
 * lock object. Values are held through SoftReference so the garbage collector may drop them under
 * memory pressure, and getCacheImage then returns null, just as for an unknown URL.
 */
package jp.selvania.co.natar;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.selvania.co.natar.util.Logger;

public class FaviconCache {
	private static HashMap<String,SoftReference<Bitmap>> cache = new HashMap<String,SoftReference<Bitmap>>();
	private static Object lock = new Object();
	/**
	 * キャッシュから画像を取得
	 *
	 * @param url URL
	 */
	public static Bitmap getCacheImage(String url) {
		Bitmap nextImage = null;
		synchronized (lock) {
			SoftReference<Bitmap> tmpCache = cache.get(url);
			nextImage = null;
			if (tmpCache != null && tmpCache.get() != null) {
				nextImage = tmpCache.get();
			}
		}
		return nextImage;
	}
	/**
	 * 画像をキャッシュに保存
	 *
	 * @param url URL
	 * @param image 画像
	 */
	public static void setCacheImage(String url, Bitmap image) {
		setCacheImage(url, image, 0);
	}
	/**
	 * 画像をキャッシュに保存
	 *
	 * @param url URL
	 * @param image 画像
	 * @param prefetch
	 */
	public static void setCacheImage(String url, Bitmap image, int prefetch) {
		synchronized (lock) {
			// Putting the same URL again replaces the earlier reference.
			cache.put(url,new SoftReference<Bitmap>(image));
			Logger.v("SOFT",String.valueOf(cache.size()));
		}
	}

	/**
	 * キャッシュをクリア
	 */
	public static void cacheClear() {
		synchronized (lock) {
			Iterator<Map.Entry<String,SoftReference<Bitmap>>> ite = cache.entrySet().iterator();
			while(ite.hasNext()){
				Map.Entry<String,SoftReference<Bitmap>>entry = ite.next();
		        SoftReference<Bitmap> ref = entry.getValue();
		        Bitmap bmp = ref.get();
		        // Every bitmap that is still live is recycled, so callers must not keep drawing
		        // bitmaps they got from the cache earlier.
		        if(bmp != null && !bmp.isRecycled()){
		        	bmp.recycle();
		        }
			}
			System.gc();
			cache.clear();
		}
	}
}
