/*
 * Static helpers for the sign-in screens: a time-of-day check and the current user's VIP status
 * from the login and user-info services. They also render a view into a PNG file and turn a
 * two-digit month into a three-letter English name. None of them keep state between calls.
 */
package com.melrinia.kysignin.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.dorlerio.kmf.servicegrouplibrary.utils.SGCommonUtils;
import com.melrinia.kybaseapp.ArouterTurn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.UUID;

public class SigninUtil {
    /**
     * True from 18:00 through 05:59 by the device's local hour. At 17:59 the hour is 17 and the
     * result is false; at 18:00 it is true.
     */
    public static boolean getIsSigninEightNow(){
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour < 6 || hour >= 18;
    }

    public static boolean isUserVip(){
    // The VIP level from the login service is judged by the user-info service's rule.
    return  ArouterTurn.getUserInfoService().isUserVIP(ArouterTurn.getLoginService().getVIP());
    }

    /**
     * 保存view到本地存储
     *
     * @param view
     */
    public static String createPicture(View view) {
        File file = new File(SGCommonUtils.getInstance().getParentAbsolutePath(view.getContext()));
        // A random file name under testSaveView; the full path is returned even when storage is
        // not mounted, and "" when writing the file fails.
        String bitmappath = "/testSaveView/" + UUID.randomUUID().toString() + ".png";
        try {
            // A view that has not been laid out has no size, and createBitmap would throw on it,
            // so "" is returned at once.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                bitmappath = "";
                return bitmappath;
            }

            // 创建对应大小的bitmap
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.RGB_565);
            // The bitmap is RGB_565 with no alpha, so transparent areas of the view come out black
            // when the view draws itself onto it.
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            FileOutputStream out = null;
            // The file is written only when external storage is mounted.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File outFile = new File(file, bitmappath);
                try {
                    // Creates testSaveView and any missing parent folders on first use.
                    if (!outFile.getParentFile().exists()) {
                        outFile.getParentFile().mkdirs();
                    }
                    out = new FileOutputStream(outFile);

                    // 以PNG的形式压缩bitmap到文件
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        // A failed compress is turned into an exception so it takes the same path
                        // as an I/O error and yields "".
                        throw new IOException("PNG compress failed");
                    }
                    Log.e("MainActivity", "图片生成：" + outFile.getAbsolutePath());
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmappath = "";
                    return bitmappath;
                } finally {
                    // Runs on success and failure alike, closing the stream and freeing the bitmap
                    // memory once the PNG has been written or abandoned.
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file + bitmappath;
    }

    /**
     * Expects a zero-padded month, so "03" gives "MAR"; "3", "13" or any other text gives an empty
     * string.
     */
    public static String getEnMonth(String mm){
        String month = "";
        switch (mm){
            case "01":
                month="JAN";
                break;
            case "02":
                month="FEB";
                break;
            case "03":
                month="MAR";
                break;
            case "04":
                month="APR";
                break;
            case "05":
                month="MAY";
                break;
            case "06":
                month="JUN";
                break;
            case "07":
                month="JUL";
                break;
            case "08":
                month="AUG";
                break;
            case "09":
                month="SEP";
                break;
            case "10":
                month="OCT";
                break;
            case "11":
                month="NOV";
                break;
            case "12":
                month="DEC";
                break;
        }
        return month;
    }
}
