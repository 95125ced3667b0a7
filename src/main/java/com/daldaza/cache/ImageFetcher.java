/*
 * Turns the data's string form into a bitmap in two decode passes. readBytes loads the whole
 * source into memory from HTTP(S) or a file. A first pass then reads only the image size, and
 * calculateInSampleSize picks the power of two to shrink by before the real decode.
 */
package com.daldaza.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageWorker that fetches images from an url (or reads a local file) and decodes them down to
 * about the requested size.
 */
public class ImageFetcher extends ImageWorker {

    /**
     * 15000 ms, applied to both connecting and reading.
     */
    private static final int TIMEOUT = 15000;

    protected int mImageWidth;
    protected int mImageHeight;

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context);
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    public ImageFetcher(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // Any read failure or an empty source gives null, which ImageWorker treats as a failed
        // load.
        byte[] bytes = readBytes(String.valueOf(data));
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateInSampleSize(options, mImageWidth, mImageHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A requested side of zero or less turns sampling off, so the image decodes at full size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Take a 1000 x 800 image asked for at 200 x 200: factor 2 gives 500 x 400 and 4 gives 250
        // x 200. Factor 8 would give 125 x 100, below the request, so 4 is kept.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private byte[] readBytes(String source) {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(source).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                // Any status outside 200-299 counts as no image.
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                in = connection.getInputStream();
            } else {
                File file = new File(source.startsWith("file://") ? source.substring(7) : source);
                if (!file.exists()) {
                    return null;
                }
                in = new java.io.FileInputStream(file);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
