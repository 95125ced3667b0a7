/*
 * Stateless helpers for checking network and external-storage state, converting
 * density-independent pixels to pixels, and producing an upright thumbnail from an image file.
 * loadThumbnail decodes only the bounds first, then decodes a subsampled bitmap, centre-crops it
 * to the wanted size, and rotates it by the angle readExifRotation reads, using rotateBitmap.
 */
package com.daldaza.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.IOException;

public final class CommonUtils {

    /**
     * Returns true as soon as any network the connectivity service lists is connected; a missing
     * service or any exception yields false.
     */
    public boolean isNetworkConnected(Context context){
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
                for (NetworkInfo nwi : networkInfo) {
                    if (nwi != null && nwi.isConnected()) {
                        return true;
                    }
                }
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    /**
     * True only when the active network is available and its type name is wifi, ignoring case; no
     * active network gives false.
     */
    public boolean isWifiConnected(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return (info != null && info.isAvailable() && info.getTypeName().toLowerCase().equalsIgnoreCase("wifi"));
        }
        return false;
    }

    /**
     * Compares against the mounted state alone, so a read-only mount counts as not mounted.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public int dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline, so 10dp at 480dpi gives 30px.
        float px = dp * (metrics.densityDpi / 160f);
        // Adding 0.5 before truncating rounds positive values to the nearest integer, so 10.6
        // becomes 11 rather than 10.
        return (int) (px + 0.5f);
    }

    /**
     * Any exception thrown while decoding, cropping or rotating is discarded and null is returned;
     * a wanted width or height of zero divides by zero inside the try and so also yields null.
     */
    public static Bitmap loadThumbnail(String filePath , int wantedWidth, int wantedHeight) {
        Bitmap thumb = null;
        try{
            BitmapFactory.Options op = new BitmapFactory.Options();
            // Determine max amount the image can be shrunk without going below the desired size
            op.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated.
            BitmapFactory.decodeFile(filePath, op);
            op.inJustDecodeBounds = false;
            int imageHeight = op.outHeight;
            int imageWidth = op.outWidth;
            int scale = 1;
            // Taking the smaller ratio keeps both sides at or above the wanted size: a 4000x3000
            // image wanted at 200x200 gives ratios 20 and 15, so scale is 15.
            int divideX = imageWidth / wantedWidth;
            int divideY = imageHeight / wantedHeight;
            // Reduce the size to the wanted pixel factor
            if (divideX > divideY) {
                scale = divideY;
            } else {
                scale = divideX;
            }
            // A zero ratio means the image is already smaller than wanted on that side, so it is
            // decoded at full size.
            if (scale <= 0) {
                scale = 1;
            }
            op.inSampleSize = scale;

            Bitmap bigBitmap = BitmapFactory.decodeFile(filePath, op);
            // Centre-crops to exactly wantedWidth by wantedHeight; OPTIONS_RECYCLE_INPUT lets the
            // larger decoded bitmap be recycled.
            Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(bigBitmap, wantedWidth, wantedHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            int exifRotation = readExifRotation(filePath);
            // Rotation happens after cropping, so a 90 or 270 degree turn swaps the thumbnail's
            // width and height.
            thumb = rotateBitmap(exifRotation, scaledBitmap);
        }catch(Exception e){
        }

        return thumb;
    }

    /**
     * Rotates by angle degrees with filtering enabled; createBitmap sizes the result to the
     * rotated bounds, so 90 degrees swaps width and height.
     */
    public static Bitmap rotateBitmap(int angle , Bitmap orgBitmap){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(orgBitmap , 0 , 0 , orgBitmap.getWidth() , orgBitmap.getHeight() , matrix , true);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees 0, 90, 180 or 270; flipped or transposed
     * orientations, a missing tag and an unreadable file all give 0.
     */
    public static int readExifRotation(String filePath){
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {

                case ExifInterface.ORIENTATION_NORMAL:
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;

                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }
}
