package com.melrinia.kyim.im;

/**
 * Sends the delivery receipt of a received message, by its message id.
 */
public interface IChatReceipt {

    void doSendReceipt(String msgid);
}
