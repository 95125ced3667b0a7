/*
 * Plain mutable holder for one push message: id, title, description, payload, extra text and the
 * vendor channel it came through. Every field has a getter and a setter with no checks, so any of
 * them may be null; toString prints all six for logging.
 */
package com.ixlatra.pushsdk.model;

/**
 * One push message as the vendor channels hand it to the SDK.
 */
public class PushMsgEntity {
    private String msgId;
    private String title;
    private String description;
    private String payload;
    private String extra;
    private PushVendor pushVendor;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public PushVendor getPushVendor() {
        return pushVendor;
    }

    public void setPushVendor(PushVendor pushVendor) {
        this.pushVendor = pushVendor;
    }

    @Override
    public String toString() {
        // Payload and extra are printed in full, so a log line grows with the size of the message.
        return "PushMsgEntity{msgId=" + msgId + ", title=" + title + ", description=" + description
                + ", payload=" + payload + ", extra=" + extra + ", vendor=" + pushVendor + "}";
    }
}
