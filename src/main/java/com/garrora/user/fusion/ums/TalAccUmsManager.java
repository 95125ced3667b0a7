package com.garrora.user.fusion.ums;

import com.garrora.user.fusion.util.TalAccLoggerFactory;

import java.util.Map;

/**
 * The account SDK's usage events (SDK init, page views). The service that collects them can't be
 * had here; events are written to the SDK log only.
 */
public class TalAccUmsManager {

    private static final TalAccUmsManager INSTANCE = new TalAccUmsManager();

    public static TalAccUmsManager getInstance() {
        return INSTANCE;
    }

    /**
     * A system event: its key, its description and optional extra values.
     */
    public void onSystem(Map<String, String> extra, String eventKey, String description) {
        TalAccLoggerFactory.getLogger("TalAccUms").i(eventKey + " " + description + (extra == null ? "" : " " + extra));
    }
}
