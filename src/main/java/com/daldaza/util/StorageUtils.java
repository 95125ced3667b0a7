/*
 * Saves pictures in two places: the shared image collection through MediaStore, or the app's own
 * Pictures folder as a file. A picture can come from a bitmap compressed to JPEG or from a file
 * whose bytes are copied. Both album methods first create an entry with insertAlbumEntry and then
 * write into the content uri it returns. If the stream cannot be opened or the write throws, they
 * delete that entry again, so a failed save removes the entry it made. Streams are closed through
 * closeQuietly in finally blocks, whatever the outcome.
 */
package com.daldaza.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saving pictures to the phone's album or to the app's own picture folder, and deleting files.
 */
public class StorageUtils {

    /**
     * Subfolder under the public Pictures directory. On Android 10 and later it is part of
     * RELATIVE_PATH; on older versions it is a real directory made on demand.
     */
    private static final String ALBUM_DIR = "melrinia";

    /**
     * Saves the bitmap as a JPEG into the album; gives where it went (a content uri), null when it
     * could not be saved.
     */
    public static String addImageToAlbum(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        Uri uri = insertAlbumEntry(context, fileName);
        if (uri == null) {
            return null;
        }
        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(uri);
            // A null stream or a false return from compress (the bitmap could not be encoded)
            // removes the entry just inserted. Quality 100 is the highest JPEG quality.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                context.getContentResolver().delete(uri, null, null);
                return null;
            }
            // The result is the content uri as text, not a file path.
            return uri.toString();
        } catch (Exception e) {
            context.getContentResolver().delete(uri, null, null);
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Copies a picture file into the album; gives where it went, null when it could not.
     */
    public static String addImageToAlbum(Context context, File file, String fileName) {
        if (file == null || !file.isFile()) {
            return null;
        }
        Uri uri = insertAlbumEntry(context, fileName);
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                context.getContentResolver().delete(uri, null, null);
                return null;
            }
            // Copies raw bytes in 8 KB chunks. The file's format is not checked, though the entry
            // is labeled image/jpeg.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return uri.toString();
        } catch (Exception e) {
            context.getContentResolver().delete(uri, null, null);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Saves the bitmap as a JPEG in the app's picture folder; gives its path, null on failure.
     */
    public static String addImageToLocalDirFile(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        // Prefers the app-specific external Pictures folder, which is null when external storage
        // is unavailable. In that case it falls back to a Pictures folder under the internal files
        // directory.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // An existing file with this name is overwritten, because FileOutputStream truncates it on
        // open.
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                file.delete();
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Deletes the file at this path; true when it is gone.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A path that does not exist counts as deleted, so deleting the same path twice returns
        // true both times.
        return !file.exists() || file.delete();
    }

    private static Uri insertAlbumEntry(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // On Android 10 and later the system places the file from RELATIVE_PATH. Earlier versions
        // need the folder made here and the full file path given in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM_DIR);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getAbsolutePath());
        }
        try {
            // Any exception from insert gives null, the same result as a failed mkdirs, and both
            // album methods then return null.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Close errors are ignored and do not change the result the caller already computed.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
