/*
 * Shows toasts through one shared Toast held in a static field, built with the application context
 * from BaseApplication. The resource overload resolves the string and delegates to the String
 * overload.
 */
package com.daldaza.widget;

import android.content.Context;
import android.widget.Toast;

import com.daldaza.BaseApplication;

public class ToastUtils {

    private static Toast toast;

	// Reuses a single toast so consecutive messages replace each other
	public static void showToast(final String msg , final int longOrShort){
        Context ct = BaseApplication.getInstance().getApplicationContext();
        if(toast != null){
            // Once the toast exists, only its text changes, so later longOrShort values have no
            // effect.
            toast.setText(msg);
        }else{
            toast = Toast.makeText(ct, msg, longOrShort);
        }

        toast.show();
	}

    public static void showToast(final int resId , final int longOrShort){
        showToast(BaseApplication.getInstance().getApplicationContext().getResources().getString(resId) , longOrShort);
    }
}
