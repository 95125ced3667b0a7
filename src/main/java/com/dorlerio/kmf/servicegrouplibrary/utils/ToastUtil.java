/*
 * Shows short toasts through one static Toast, built once from the application context and
 * afterwards only given new text with setText, so repeated calls reuse it rather than create new
 * toasts.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static Toast toast = null;

    public static void showTextToast(Context context, String txt) {
        try {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), txt, Toast.LENGTH_SHORT);
            } else {
                toast.setText(txt);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
