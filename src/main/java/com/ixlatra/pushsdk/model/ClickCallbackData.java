package com.ixlatra.pushsdk.model;

/**
 * Click report sent to the _psurl_ of a notification.
 */
public class ClickCallbackData {

    public static class SingleClick {
        public String url;
        public int venderId;
        public String clientId;
        public String userId;
        public long clickTime;
    }
}
