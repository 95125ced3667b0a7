/*
 * Keeps bitmaps in a memory LRU cache keyed by string, with a budget in kilobytes of a quarter of
 * the heap limit; sizeOf makes eviction follow each bitmap's byte size.
 */
package com.garrora.melrinia.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {

    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // With a 64 MB heap limit, 67108864 / 1024 = 65536 KB, then / 4 = 16384 KB of bitmaps.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 4;
        cache = new LruCache<String, Bitmap> (maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return calculateSize(key, value);
            }

            protected int calculateSize(String key, Bitmap value) {
                // Integer division into KB matches the budget's unit, so a bitmap under 1024 bytes
                // counts as 0.
                int bitmapSize = value.getRowBytes() * value.getHeight() / 1024;
                return bitmapSize;
            }
        };
    }

    /**
     * 这里需要进行同步判断。
     */
    public synchronized Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {

        // An existing entry for the key is never replaced, and a null bitmap is dropped.
        if (cache.get(key) == null && bitmap != null) {
            synchronized (cache) {
                cache.put(key, bitmap);
            }
        }
    }
}
