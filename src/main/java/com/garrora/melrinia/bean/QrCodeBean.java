package com.garrora.melrinia.bean;

import java.io.Serializable;

/**
 * A scanned QR code's JSON payload: the channel ("book" activates a book, "unit" is a reading
 * card of a book), the book id and the content.
 */
public class QrCodeBean implements Serializable {

    private String channel;
    private String bookId;
    private String content;

    public String getChannel() {
        return channel;
    }

    public String getBookId() {
        return bookId;
    }

    public String getContent() {
        return content;
    }
}
