// Stand-in for Xiaomi push (not served by any registry): installs the log sink for the push SDK. No Xiaomi push SDK runs here, so the sink receives nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
