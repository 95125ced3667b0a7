package com.garrora.melrinia.bean;

import java.io.Serializable;

/**
 * A scanned QR code's JSON payload: the channel ("book" activates a book) and its content.
 */
public class QrCodeBean implements Serializable {

    private String channel;
    private String content;

    public String getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }
}
