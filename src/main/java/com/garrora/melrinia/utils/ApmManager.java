package com.garrora.melrinia.utils;

import com.garrora.melrinia.KYApplication;
import com.garrora.xes.xesapm.TalApm;

/**
 * Starts the app-performance monitor (xesapm) once the privacy treaty is accepted (PushWorker's
 * SEND_APP_INIT job). The monitor keeps its manual-report default, so nothing is uploaded here.
 */
public class ApmManager {

    public static final Companion Companion = new Companion();

    private static ApmManager instance;

    private boolean initialized;

    public static final class Companion {
        private Companion() {
        }

        public synchronized ApmManager getInstance() {
            if (instance == null) {
                instance = new ApmManager();
            }
            return instance;
        }
    }

    public void initXesApm() {
        if (initialized) {
            return;
        }
        new TalApm().init(KYApplication.getApplication());
        initialized = true;
    }
}
