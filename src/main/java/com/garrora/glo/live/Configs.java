/*
 * Holds the changeable base address that the live HTTP helper puts before its request paths.
 */
package com.garrora.glo.live;

public class Configs {
    public static String GLO_LIVE_BASE_URL = "https://api.live-service.example/";

}
