/*
 * Memory cache that backs Volley's ImageLoader, keyed by request URL.
 */
package jp.velmero;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmap のメモリキャッシュ
 */
class BitmapCacheImpl implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> bitmapCache;
    final VelmeRoApplication application;

    BitmapCacheImpl(VelmeRoApplication application) {
        this.application = application;
        // LruCache counts each entry as one unit unless sizeOf is overridden, so this holds 20
        // bitmaps, and the 21st put evicts the least recently used one.
        bitmapCache = new LruCache<String, Bitmap>(20);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return bitmapCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, bitmap);
    }

}
