/*
 * Loops on its own thread, taking items from the shared BlockQueue and handing each to the send
 * listener along with the current continue flag. Clearing mContinue ends the loop once the blocked
 * take returns.
 */
package com.elbevio.ps.rtcstream.log;

/**
 * 消息消费线程
 */
public class MessageConsumer extends Thread {

    private BlockQueue publicQueue;
    /**
     * volatile so a stop set by another thread is seen by the loop.
     */
    public  volatile boolean mContinue = true;
    private LogReportBase.LogSendListener mlogSendMessage;

    public MessageConsumer(BlockQueue batchQueue, LogReportBase.LogSendListener logSendMessage) {
        super();
        this.publicQueue = batchQueue;
        this.mlogSendMessage = logSendMessage;
    }

    @Override
    public void run() {
        while (mContinue) {
            // Copied to a local so the null check and the call use one reference.
            LogReportBase.LogSendListener mlogSendMessage = this.mlogSendMessage;
            if (null != mlogSendMessage) {
                // remove() waits for an item and returns null if interrupted.
                mlogSendMessage.onNeedlogUpload(publicQueue.remove(), mContinue);
            }
        }
    }
}
