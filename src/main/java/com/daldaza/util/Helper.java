package com.daldaza.util;

import android.view.View;
import android.hardware.Camera;

import java.util.Comparator;

/**
 * Shows or hides the soft keyboard for a view, now or after a delay (CommonUtil.toggleKeyboard).
 */
public class Helper {

    public static void setSoftInputVisible(View view, boolean show, int delayMills) {
        CommonUtil.toggleKeyboard(view, show, delayMills);
    }

    /**
     * Orders camera sizes by area, smallest first.
     */
    public static class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size a, Camera.Size b) {
            return Long.compare((long) a.width * a.height, (long) b.width * b.height);
        }
    }
}
