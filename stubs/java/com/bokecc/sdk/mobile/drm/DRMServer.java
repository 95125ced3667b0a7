// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the local DRM proxy
// that decrypts CC videos for the player. It can't be had here: it opens no port (getPort answers
// -1, which the players read as "no proxy") and start, reset, disconnectCurrentStream and stop do
// nothing.
package com.bokecc.sdk.mobile.drm;

public class DRMServer {
    private int requestRetryCount;

    public void setRequestRetryCount(int requestRetryCount) {
        this.requestRetryCount = requestRetryCount;
    }

    public void start() {
    }

    public int getPort() {
        return -1;
    }

    public void reset() {
    }

    public void disconnectCurrentStream() {
    }

    public void stop() {
    }
}
