package com.daldaza.util;

import android.view.View;

/**
 * Shows or hides the soft keyboard for a view, now or after a delay (CommonUtil.toggleKeyboard).
 */
public class InputHelper {

    public static void setSoftInputVisible(View view, boolean show, int delayMills) {
        CommonUtil.toggleKeyboard(view, show, delayMills);
    }
}
