package com.garrora.melrinia.bean;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The chat pictures loaded so far, by path, in a memory cache of an eighth of the app's heap.
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap put(String key, Bitmap value) {
        return cache.put(key, value);
    }
}
