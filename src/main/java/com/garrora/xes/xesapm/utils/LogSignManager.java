/*
 * Hands out two identifiers for log records. One is a session number read once from stored
 * preferences and kept for the life of the process; the other is a sequence number that counts up
 * from 0 in memory.
 */
package com.garrora.xes.xesapm.utils;

import android.content.Context;

import com.elbevio.basedatasupport.utils.SPUtil;

import java.util.concurrent.atomic.AtomicLong;

/**
 * @Description: 日志唯一标识
 */
public class LogSignManager {
    private final static String KEY_SESSION = "key_apm_session";
    private final AtomicLong seqId = new AtomicLong(0L);
    private Long session;

    private static class Inner {
        private static final LogSignManager sInstance = new LogSignManager();
    }

    private LogSignManager() {
    }

    public static LogSignManager getInstance() {
        return Inner.sInstance;
    }

    public synchronized long getSession(Context context) {
        if (session == null) {
            // Read through SPUtil under KEY_SESSION only on the first call; synchronized keeps
            // concurrent first calls from reading it twice, and a negative value is stored as 0.
            session = SPUtil.getLongAndIncrement(context.getApplicationContext(), KEY_SESSION);
            if (session < 0) {
                session = 0L;
            }
        }
        return session;
    }

    public long getSeqId() {
        // Returns 0, 1, 2 and so on, giving each value to exactly one caller, even across threads.
        return seqId.getAndIncrement();
    }
}
