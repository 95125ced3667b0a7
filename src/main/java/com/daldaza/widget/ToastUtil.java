package com.daldaza.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages as toasts, through ToastUtils' single toast. The duration is a Toast constant or
 * a time in milliseconds: 2000 ms and more shows long, anything shorter short.
 */
public class ToastUtil {

    private static int length(int duration) {
        return duration == Toast.LENGTH_LONG || duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    /**
     * An empty message shows nothing.
     */
    public static void show(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg, length(duration));
        }
    }

    public static void show(int resId, int duration) {
        ToastUtils.showToast(resId, length(duration));
    }

    public static void showText(String msg, int duration) {
        show(msg, duration);
    }

    public static void showToast(String msg, int duration) {
        show(msg, duration);
    }

    public static void showRes(int resId, int duration) {
        show(resId, duration);
    }

    public static void showResource(int resId, int duration) {
        show(resId, duration);
    }

    public static void showById(int resId, int duration) {
        show(resId, duration);
    }

    /** The screens of the old block name their context; the text comes from its resources. */
    public static void show(Context context, int resId, int duration) {
        show(context.getString(resId), duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToast(Context context, String msg, int duration) {
        show(msg, duration);
    }
}
