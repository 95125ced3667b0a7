// Stand-in for the TalHybrid web SDK (not served): keeps the configuration and the statistics
// callback; no offline package is ever downloaded, so the callback is never called.
package com.garrora.xueersi.hybrid.api;

import android.content.Context;

import com.garrora.xueersi.hybrid.api.bean.TalHybridConfig;
import com.garrora.xueersi.hybrid.api.log.statistics.TalSTCallback;

public final class TalHybrid {
    private static TalHybridConfig config;
    private static TalSTCallback stCallback;

    private TalHybrid() {
    }

    public static void init(Context context, TalHybridConfig talHybridConfig) {
        config = talHybridConfig;
    }

    public static void setupST(TalSTCallback callback) {
        stCallback = callback;
    }
}
