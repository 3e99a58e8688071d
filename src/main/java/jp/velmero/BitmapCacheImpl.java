package jp.velmero;

import android.graphics.Bitmap;
import android.support.v4.f.f;

import com.android.a.a.o;

/**
 * Bitmap のメモリキャッシュ
 */
class BitmapCacheImpl implements o {

    private final f<String, Bitmap> bitmapCache;
    final VelmeRoApplication application;

    BitmapCacheImpl(VelmeRoApplication application) {
        this.application = application;
        // Each instance gets its own cache, created with the argument 20.
        bitmapCache = new f<String, Bitmap>(20);
    }

}
