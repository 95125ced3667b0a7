package com.garrora.melrinia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from local files (the photo picker's thumbnails) scaled down to about the size
 * asked for, on a background thread, and keeps them in a memory cache of an eighth of the heap. A
 * picture already cached is returned at once; otherwise null is returned and the callback gets the
 * picture (or null when the file cannot be read) on the main thread, with its path as the key.
 */
public class ImageLoader {

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap, String key);
    }

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Requests being decoded; a second request for the same path waits for the first. */
    private final Set<ImageLoadRequest> pending = new HashSet<>();

    private ImageLoader() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Bitmap loadImage(final String path, Point size, ImageLoadCallback callback) {
        Bitmap cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        final ImageLoadRequest request = new ImageLoadRequest(path, size, callback);
        synchronized (pending) {
            if (!pending.add(request)) {
                return null;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(request.getPath(), request.getSize());
                if (bitmap != null) {
                    cache.put(request.getPath(), bitmap);
                }
                synchronized (pending) {
                    pending.remove(request);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.getCallback() != null) {
                            request.getCallback().onImageLoaded(bitmap, request.getPath());
                        }
                    }
                });
            }
        });
        return null;
    }

    /** Decodes the file with the largest power-of-two step that keeps it at least the given size. */
    private static Bitmap decode(String path, Point size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (size != null && size.x > 0 && size.y > 0) {
            while (options.outWidth / (sample * 2) >= size.x && options.outHeight / (sample * 2) >= size.y) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
