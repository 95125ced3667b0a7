/*
 * Holds a static TextureView scaling hook whose body is empty.
 */
package com.tortavex.xue.presenter.util;

import android.view.TextureView;

public class VideoUtil {

    /**
     * 空实现，不做任何处理
     */
    public static void scaleVideoSize(TextureView tx, int outWidth, int outHeight) {
    }
}
