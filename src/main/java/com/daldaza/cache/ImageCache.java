/*
 * Keeps decoded images under a string key in two tiers. addBitmapToCache puts each image in the
 * memory LRU and writes it once as a compressed file; lookups go to memory first and to the disk
 * file second. The file name is the MD5 hex of the key, and the folder, format and quality come
 * from ImageCacheParams, whose memory size is in kilobytes.
 */
package com.daldaza.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * The two caches of ImageWorker: decoded images in memory (an LruCache sized in kilobytes) and
 * the processed images as files on disk, each named by the digest of its key.
 */
public class ImageCache {

    /**
     * 5 * 1024 KB, that is 5 MB, since the LRU counts kilobytes.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5;

    private final ImageCacheParams mParams;
    private LruCache<String, BitmapDrawable> mMemoryCache;

    public ImageCache(ImageCacheParams params) {
        mParams = params;
        mMemoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                // A drawable weighs its bitmap's bytes in KB, rounded down: a 100 x 100 ARGB_8888
                // bitmap has 40000 bytes and counts as 39.
                int size = bitmap == null ? 0 : bitmap.getByteCount() / 1024;
                // Every entry counts at least 1, so small or bitmap-less drawables still take
                // room.
                return size == 0 ? 1 : size;
            }
        };
    }

    public void addBitmapToCache(String data, BitmapDrawable value) {
        if (data == null || value == null) {
            return;
        }
        mMemoryCache.put(data, value);
        File file = getDiskFile(data);
        // An existing file is never rewritten, so a key keeps its first disk image while only the
        // memory entry is replaced.
        if (file != null && !file.exists() && value.getBitmap() != null) {
            OutputStream out = null;
            File temp = null;
            try {
                // The image is written to a temp file in the same folder and then renamed, so a
                // reader never finds a half-written image file.
                temp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
                out = new FileOutputStream(temp);
                value.getBitmap().compress(mParams.compressFormat, mParams.compressQuality, out);
                out.close();
                // Set to null so the finally block does not close the stream a second time.
                out = null;
                // If the rename fails, the temp file is removed and no disk copy exists, so the
                // next add for this key tries again.
                if (!temp.renameTo(file)) {
                    temp.delete();
                }
            } catch (Exception e) {
                if (temp != null) {
                    temp.delete();
                }
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public BitmapDrawable getBitmapFromMemCache(String data) {
        return data == null ? null : mMemoryCache.get(data);
    }

    public Bitmap getBitmapFromDiskCache(String data) {
        File file = getDiskFile(data);
        if (file == null || !file.exists()) {
            return null;
        }
        // Decodes the stored file at full size, with no sampling; gives null when the file cannot
        // be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public void clearCache() {
        mMemoryCache.evictAll();
        // Deletes the files in the folder but keeps the folder itself.
        File[] files = mParams.diskCacheDir == null ? null : mParams.diskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Leaves the disk files in place, unlike clearCache.
     */
    public void close() {
        mMemoryCache.evictAll();
    }

    private File getDiskFile(String data) {
        if (data == null || mParams.diskCacheDir == null) {
            return null;
        }
        // The folder is made on first use. If it cannot be made, the key has no disk file, and
        // disk reads and writes are skipped.
        if (!mParams.diskCacheDir.exists() && !mParams.diskCacheDir.mkdirs()) {
            return null;
        }
        return new File(mParams.diskCacheDir, hashKey(data));
    }

    private static String hashKey(String key) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Without MD5, the name falls back to the key's hashCode in decimal, which may begin
            // with a minus sign.
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * The cache folder of that name: on external storage while it is mounted, else in the app's
     * own cache.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }

    public static class ImageCacheParams {
        /**
         * In kilobytes, like the LRU's sizeOf.
         */
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        public File diskCacheDir;
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        public int compressQuality = 70;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
        }

        /**
         * Sizes the memory cache as a share (0.01 to 0.8) of the memory this process may use.
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            // percent * maxMemory bytes, turned into kilobytes: 0.25 of 256 MB is 67108864 bytes,
            // or 65536 KB.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
