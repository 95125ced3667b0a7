// Stand-in for Meiqia (not served by any registry; the Meiqia customer-service chat cannot be had here): the SDK switches.
package com.meiqia.core;

public final class MQManager {
    private MQManager() {
    }

    /** The stand-in logs nothing, so there is nothing to switch. */
    public static void setDebugMode(boolean debugMode) {
    }
}
