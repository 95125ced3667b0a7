/*
 * Is one of GAHelper's sinks, for events, views, user and channel dimensions and dispatch. The
 * three-argument sendEvent forwards to the four-argument one with a hit count of 1.
 */
package com.garrora.statistics;

/**
 * Package-private, so code outside com.garrora.statistics reaches it only through GAHelper.
 */
class GA_Helper {


    public static void sendEvent(String categroy, String action, String label) {
        sendEvent(categroy, action, label, 1l);
    }

    static void sendEvent(String categroy, String action, String label, long hits) {
         
    }

    static void sendView(String view) {
        

    }


    @SuppressWarnings("deprecation")
    public static void setUserDimension(String UID, String time) {
       
    }

    public static void setChannelDimension(String channelValue) {
        
    }

    public static void gaDispatchLocalHits() {

        
    }
}
