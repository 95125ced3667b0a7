/*
 * Push server answer listing the notification channels the app should have: the inherited state
 * and message plus a list of PushChannel entries. toString appends that list to the result text,
 * so one log line shows both.
 */
package com.ixlatra.pushsdk.api;

import java.util.List;

/**
 * The notification channels the app should have.
 */
public class RestGetChannelsConfResp extends RestResult {
    private List<PushChannel> content;

    public List<PushChannel> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return super.toString() + ", content=" + content;
    }

    /**
     * One channel with its id, name, description and importance level. It has no setters, so its
     * fields are only filled from outside normal calls, and its toString prints just the id and
     * the name.
     */
    public static class PushChannel {
        private String channelId;
        private String channelName;
        private String channelDesc;
        private int importance;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelDesc() {
            return channelDesc;
        }

        public int getImportance() {
            return importance;
        }

        @Override
        public String toString() {
            return channelId + ":" + channelName;
        }
    }
}
