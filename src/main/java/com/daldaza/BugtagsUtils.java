/*
 * Keeps only a one-way flag: startBugtags sets it once, and later calls return early. The activity
 * hooks check the flag but do nothing either way, and sendException ignores its argument.
 */
package com.daldaza;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Bugtags 接入的空实现，只记录初始化状态
 */
public class BugtagsUtils {
    /**
     * 是否初始化了Bugtags
     */
    private static boolean IS_BUGTAGS_INIT = false;

    public static void startBugtags(String applicationId) {
        if (IS_BUGTAGS_INIT) {
            return;
        }
        IS_BUGTAGS_INIT = true;
    }

    public static void onResume(Activity activity) {
        if (!IS_BUGTAGS_INIT) {
            return;
        }
    }

    public static void onPause(Activity activity) {
        if (!IS_BUGTAGS_INIT) {
            return;
        }
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent ev) {
        if (!IS_BUGTAGS_INIT) {
            return;
        }
    }

    public static void sendException(Throwable th) {
    }

}
