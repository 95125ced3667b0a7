package com.melrinia.kywidgetlib.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Soft keyboard and digest helpers of the widgets and the request signatures.
 */
public class Helper {

    /**
     * Shows the soft keyboard for the view (show) or hides it, after delayMillis (0: now).
     */
    public static void setSoftInputVisible(final View view, final boolean show, long delayMillis) {
        if (view == null) {
            return;
        }
        Runnable action = new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                if (show) {
                    view.requestFocus();
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        };
        if (delayMillis > 0) {
            view.postDelayed(action, delayMillis);
        } else {
            action.run();
        }
    }

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits; null stays null. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
