// Stand-in for Huawei HMS push (not served by any registry): a data message, read from the Bundle it is made from.
package com.huawei.hms.push;

import android.os.Bundle;

/**
 * A null Bundle becomes an empty one, so each getter gives null or 0 for a key that is missing.
 */
public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getCollapseKey() {
        return bundle.getString("collapseKey");
    }

    public String getData() {
        return bundle.getString("data");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("to");
    }

    public String getMessageId() {
        return bundle.getString("messageId");
    }

    public String getMessageType() {
        return bundle.getString("messageType");
    }

    public int getOriginalUrgency() {
        return bundle.getInt("originalUrgency");
    }

    public int getUrgency() {
        return bundle.getInt("urgency");
    }

    public long getSentTime() {
        return bundle.getLong("sentTime");
    }

    public int getTtl() {
        return bundle.getInt("ttl");
    }
}
