// Stand-in for PictureSelector v2 (only v3 is served, with another API): the file work of the stand-in (copying a picked picture into a file, reading its size and rotation, cropping and compressing with BitmapFactory and Bitmap.compress).
package com.luck.picture.lib.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageFileUtils {
    /** Longest side of a compressed picture, in pixels (halved until it fits). */
    private static final int COMPRESS_MAX_SIDE = 1280;

    private ImageFileUtils() {
    }

    /** The uri's file path when it is a file, else a copy of its content in dir. */
    public static File toFile(Context context, Uri uri, File dir) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        String name = displayName(context, uri);
        if (name == null || name.isEmpty()) {
            name = "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File file = new File(dir, System.nanoTime() + "_" + name.replace('/', '_'));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("can not read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private static String displayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // The provider gives no name: a made-up one is used.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Width and height as shown, the rotation in the EXIF data applied. */
    public static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int degree = readDegree(path);
        return degree == 90 || degree == 270
                ? new int[]{options.outHeight, options.outWidth}
                : new int[]{options.outWidth, options.outHeight};
    }

    public static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Compresses to a JPEG in dir: halved until the longest side fits COMPRESS_MAX_SIDE, turned
     * upright. A file of at most ignoreByKb KB is not compressed and is returned as it is.
     */
    public static File compress(File source, File dir, int ignoreByKb, int quality) throws IOException {
        if (!source.isFile()) {
            throw new IOException("no such file: " + source);
        }
        if (source.length() <= ignoreByKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        bitmap = rotate(bitmap, readDegree(source.getPath()));
        return writeJpeg(bitmap, dir, "CMP_", quality);
    }

    /** The centre of the picture cut to the width:height shape and scaled to that size, as a JPEG in dir. */
    public static File centerCrop(File source, File dir, int width, int height, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        bitmap = rotate(bitmap, readDegree(source.getPath()));
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        int outW = width > 0 ? width : Math.min(srcW, srcH);
        int outH = height > 0 ? height : outW;
        float scale = Math.max(outW / (float) srcW, outH / (float) srcH);
        int cropW = Math.min(srcW, Math.round(outW / scale));
        int cropH = Math.min(srcH, Math.round(outH / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outW, outH, true);
        return writeJpeg(scaled, dir, "CUT_", quality);
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static File writeJpeg(Bitmap bitmap, File dir, String prefix, int quality) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File out = new File(dir, prefix + System.nanoTime() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), stream);
        } finally {
            stream.close();
        }
        return out;
    }
}
