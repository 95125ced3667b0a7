/*
 * Wraps android.util.Log so that messages print only while the APM configuration has debugging on,
 * and always under tags that start with TalApm. Each public method forwards a level and a tag to
 * realLog. realLog normalizes the tag and replaces a null message before calling the matching Log
 * method.
 */
package com.garrora.xes.xesapm.utils;

import android.text.TextUtils;
import android.util.Log;

import com.garrora.xes.xesapm.ApmInstance;

/**
 * @Description: 日志打印类
 */

public class LogUtil {

    private static final String TAG_DEFAULT = "TalApm.default";

    /**
     * The level codes equal the Log priorities VERBOSE through ERROR, 2 to 6.
     */
    private static final int TYPE_V = 0x2;
    private static final int TYPE_D = 0x3;
    private static final int TYPE_I = 0x4;
    private static final int TYPE_W = 0x5;
    private static final int TYPE_E = 0x6;

    public static void v(String message) {
        // realLog replaces the empty tag with TAG_DEFAULT, so this logs the same way as the other
        // one-argument methods.
        LogUtil.v("", message);
    }

    public static void v(String tag, String message) {
        realLog(TYPE_V, tag, message);
    }

    public static void d(String message) {
        realLog(TYPE_D, TAG_DEFAULT, message);
    }

    public static void d(String tag, String message) {
        realLog(TYPE_D, tag, message);
    }

    public static void i(String message) {
        realLog(TYPE_I, TAG_DEFAULT, message);
    }

    public static void i(String tag, String message) {
        realLog(TYPE_I, tag, message);
    }

    public static void w(String message) {
        realLog(TYPE_W, TAG_DEFAULT, message);
    }

    public static void w(String tag, String message) {
        realLog(TYPE_W, tag, message);
    }

    public static void e(String message) {
        realLog(TYPE_E, TAG_DEFAULT, message);
    }

    public static void e(String tag, String message) {
        realLog(TYPE_E, tag, message);
    }

    private static void realLog(int type, String tag, String message) {
        if (!ApmInstance.INSTANCE.getConfiguration().getDebugging()) {
            return;
        }
        // Tag examples: empty gives TalApm.default, Net gives TalApm.Net, and TalApmNet or
        // TalApm.Net stay unchanged because only the prefix is checked.
        if (TextUtils.isEmpty(tag)) {
            tag = TAG_DEFAULT;
        } else if (!tag.startsWith("TalApm")) {
            tag = "TalApm." + tag;
        }
        if (message == null) {
            message = "";
        }
        // Only the five type codes above print anything; any other value falls through with no
        // output.
        switch (type) {
            case TYPE_V:
                Log.v(tag, message);
                break;
            case TYPE_D:
                Log.d(tag, message);
                break;
            case TYPE_I:
                Log.i(tag, message);
                break;
            case TYPE_W:
                Log.w(tag, message);
                break;
            case TYPE_E:
                Log.e(tag, message);
                break;
        }
    }
}
