/*
 * Runs each load as a task on a pool of three threads shared by all workers, and records the task
 * in a static map keyed by ImageView; a memory-cache hit is applied at once on the caller's
 * thread. A task waits while work is paused, tries the disk cache and then processBitmap, and
 * stores the result in both caches. It then posts the result to the main thread, where it is
 * applied only if the task is still the view's current one.
 */
package com.daldaza.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread: the memory cache first, then the disk cache,
 * then processBitmap (the subclass's work). A view gets only the image it last asked for.
 */
public abstract class ImageWorker {

    /**
     * Static, so every worker knows a view's current load. Weak keys let the entry of an
     * unreferenced view go, and each access locks the map.
     */
    private static final Map<ImageView, BitmapWorkerTask> TASKS = new WeakHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private ImageCache mImageCache;
    private Bitmap mLoadingBitmap;
    private boolean mExitTasksEarly = false;
    private boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected Resources mResources;

    protected ImageWorker(Context context) {
        mResources = context.getResources();
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(ImageView imgView, Bitmap bitmap);
    }

    public void loadImage(Object data, ImageView imageView) {
        loadImage(data, imageView, 0, 0, null);
    }

    public void loadImage(Object data, ImageView imageView, int loadingResId, int failResId) {
        loadImage(data, imageView, loadingResId, failResId, null);
    }

    /**
     * loadingResId shows while the image loads (0: the loading image set on this worker), failResId
     * when it cannot be had (0: the view keeps what it shows). The listener hears the bitmap, null
     * on failure.
     */
    public void loadImage(Object data, ImageView imageView, int loadingResId, final int failResId,
                          OnImageLoadedListener listener) {
        // A null view is ignored, and no listener call is made.
        if (imageView == null) {
            return;
        }
        // Null data cancels any load for the view and counts as a failure at once.
        if (data == null) {
            cancelWork(imageView);
            if (failResId != 0) {
                imageView.setImageResource(failResId);
            }
            if (listener != null) {
                listener.onImageLoaded(imageView, null);
            }
            return;
        }
        String key = String.valueOf(data);
        // A memory hit is shown synchronously, and any running load is cancelled so it cannot
        // overwrite the hit later.
        BitmapDrawable value = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(key);
        if (value != null) {
            cancelWork(imageView);
            imageView.setImageDrawable(value);
            if (listener != null) {
                listener.onImageLoaded(imageView, value.getBitmap());
            }
            return;
        }
        BitmapWorkerTask running;
        synchronized (TASKS) {
            running = TASKS.get(imageView);
        }
        // If the same key is already loading for this view, the call does nothing, so repeated
        // binds of one row do not restart the load or reset the loading image.
        if (running != null && key.equals(running.key) && !running.cancelled) {
            return;
        }
        // A different key cancels the old task before the new one takes its place.
        cancelWork(imageView);
        if (loadingResId != 0) {
            imageView.setImageResource(loadingResId);
        } else if (mLoadingBitmap != null) {
            imageView.setImageBitmap(mLoadingBitmap);
        }
        BitmapWorkerTask task = new BitmapWorkerTask(data, key, imageView, failResId, listener);
        // The task is registered before it is queued, so its posted result finds it in the map.
        synchronized (TASKS) {
            TASKS.put(imageView, task);
        }
        EXECUTOR.execute(task);
    }

    public void setLoadingImage(Bitmap bitmap) {
        mLoadingBitmap = bitmap;
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        mImageCache = new ImageCache(cacheParams);
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
        // Clearing the pause wakes any waiting tasks so they can see the exit flag and skip their
        // work.
        setPauseWork(false);
    }

    /**
     * While paused (a list flinging), loads wait before they decode.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                // notifyAll wakes every task waiting in run.
                mPauseWorkLock.notifyAll();
            }
        }
    }

    public void closeCache() {
        if (mImageCache != null) {
            mImageCache.close();
        }
    }

    public void clearCache() {
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }

    /**
     * Stops the load running for this view; its result is dropped.
     */
    public static void cancelWork(ImageView imageView) {
        synchronized (TASKS) {
            // The running task is not stopped; the flag makes it skip the steps it has not yet
            // begun and drop its result.
            BitmapWorkerTask task = TASKS.remove(imageView);
            if (task != null) {
                task.cancelled = true;
            }
        }
    }

    /**
     * The subclass's work: turns the data (an url, a path ...) into a bitmap, null when it cannot.
     */
    protected abstract Bitmap processBitmap(Object data);

    private class BitmapWorkerTask implements Runnable {
        final Object data;
        final String key;
        final ImageView imageView;
        final int failResId;
        final OnImageLoadedListener listener;
        /**
         * Written on the main thread and read on pool threads, hence volatile.
         */
        volatile boolean cancelled;

        BitmapWorkerTask(Object data, String key, ImageView imageView, int failResId, OnImageLoadedListener listener) {
            this.data = data;
            this.key = key;
            this.imageView = imageView;
            this.failResId = failResId;
            this.listener = listener;
        }

        @Override
        public void run() {
            synchronized (mPauseWorkLock) {
                // Waits in a loop because a wake-up alone does not mean work is unpaused. A cancel
                // sends no notify, so a cancelled task waiting here leaves only when work is
                // unpaused.
                while (mPauseWork && !cancelled) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            Bitmap bitmap = null;
            // The disk read happens only when a cache was added with addImageCache.
            if (!cancelled && !mExitTasksEarly && mImageCache != null) {
                bitmap = mImageCache.getBitmapFromDiskCache(key);
            }
            // processBitmap runs only on a disk miss.
            if (bitmap == null && !cancelled && !mExitTasksEarly) {
                bitmap = processBitmap(data);
            }
            final BitmapDrawable drawable = bitmap == null ? null : new BitmapDrawable(mResources, bitmap);
            // A result is stored even if the task was cancelled meanwhile, so the finished work
            // still fills both caches.
            if (drawable != null && mImageCache != null) {
                mImageCache.addBitmapToCache(key, drawable);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (TASKS) {
                        // If a later loadImage or cancelWork has replaced or removed this task,
                        // its result must not reach the view, which may now stand for other data.
                        if (TASKS.get(imageView) != BitmapWorkerTask.this) {
                            return;
                        }
                        TASKS.remove(imageView);
                    }
                    // If mExitTasksEarly was set after decoding, the result is also dropped and
                    // the listener is not called.
                    if (cancelled || mExitTasksEarly) {
                        return;
                    }
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    } else if (failResId != 0) {
                        imageView.setImageResource(failResId);
                    }
                    if (listener != null) {
                        listener.onImageLoaded(imageView, drawable == null ? null : drawable.getBitmap());
                    }
                }
            });
        }
    }
}
