/*
 * Write-only body of a received-message log: the message id and numeric vendor id.
 */
package com.ixlatra.pushsdk.model;

/**
 * Body of a message-received log.
 */
public class LogRecvMsgBody {
    private String msgId;
    private int venderId;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }
}
