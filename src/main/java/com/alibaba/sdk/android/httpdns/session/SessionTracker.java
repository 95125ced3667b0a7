/*
 * Lazily creates one process-wide tracker whose random 12-character alphanumeric session id is
 * generated once, when getInstance first loads the holder class, and then stays fixed for the life
 * of that class.
 */
package com.alibaba.sdk.android.httpdns.session;

import android.util.Log;

import java.util.Random;

public class SessionTracker {
    private String sessionId;

    private SessionTracker() {
        try {
            Random random = new Random();
            char[] chars = new char[12];
            for(int i = 0; i < 12; ++i) {
                // nextInt(62) picks from exactly the 62 letters and digits.
                chars[i] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62));
            }
            this.sessionId = new String(chars);
        } catch (Exception e) {
            Log.d("SessionTrackMgr",e.getMessage(),e);
        }
    }

    private static final class SingletonHolder {
        private static final SessionTracker instance = new SessionTracker();
    }

    public static SessionTracker getInstance() {
        return SingletonHolder.instance;
    }


    public String getSessionId() {
        return sessionId;
    }
}
