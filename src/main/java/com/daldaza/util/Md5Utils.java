/*
 * Computes the MD5 of a string's UTF-8 bytes as 32 lower-case hex characters. It also has five
 * methods with different names, and each passes a view, a show flag and a delay straight to
 * CommonUtil.toggleKeyboard.
 */
package com.daldaza.util;

import android.view.View;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex, and the soft-keyboard toggles of the older screens.
 */
public class Md5Utils {

    public static String md5(String source) {
        if (source == null) {
            // Null input and any exception from the digest both give the empty string.
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xF after the
                // shift drops the sign bits, so the byte -91 (0xA5) gives "a5", not a negative
                // digit.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setSoftInput(View view, boolean show, int delayMills) {
        CommonUtil.toggleKeyboard(view, show, delayMills);
    }

    public static void setSoftInputShown(View view, boolean show, int delayMills) {
        CommonUtil.toggleKeyboard(view, show, delayMills);
    }

    public static void setSoftInputVisible(View view, boolean show, int delayMills) {
        CommonUtil.toggleKeyboard(view, show, delayMills);
    }

    public static void toggleSoftInput(View view, boolean show, int delayMills) {
        CommonUtil.toggleKeyboard(view, show, delayMills);
    }

    public static void updateView(View view, boolean show, int delayMills) {
        CommonUtil.toggleKeyboard(view, show, delayMills);
    }
}
