/*
 * Shows a short, centred toast built from a caller-supplied layout and dims the calling activity's
 * window while it is on screen. `ToastDialog` inflates the layout, sets its title text and calls
 * `adjustViewBrightness` before `toast.show()`. That way the dimming is in place when the toast
 * appears and is undone by the listener when the toast view detaches.
 */
package com.garrora.qz.courselistlibrary.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.garrora.qz.courselistlibrary.R;

public class ToastUtils {

    /**
     * 显示自定义布局的居中Toast，并在显示期间调暗窗口
     */
    public static void ToastDialog(final Activity context, int layoutId, String title) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        // With a null parent, the layout root's own layout params are not applied.
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        WindowManager wm = context.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int toast_x = point.x;
        int toast_width = (toast_x * 3) / 4;
        toast.setView(view);
        // The supplied layout must contain a `TextView` with id `tv_2`, or `setText` fails.
        TextView textTitle = view.findViewById(R.id.tv_2);
        textTitle.setText(title);

        adjustViewBrightness(view,context);

        toast.show();
    }

    /**
     * Lowers the window alpha to 0.7 and turns on dim-behind, then restores both when the given
     * view leaves its window. For a toast's view, that happens when the toast is hidden.
     */
    public static void adjustViewBrightness(View view, final Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The same params object is reused, and alpha is set back to 1 whatever it was
                // before the call.
                lp.alpha = 1f;
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            }
        });
    }

}
