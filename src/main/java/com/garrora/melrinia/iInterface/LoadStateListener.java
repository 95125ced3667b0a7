package com.garrora.melrinia.iInterface;

/** The finish view is shown or hidden (EnglishLearnFinishView). */
public interface LoadStateListener {
    void onShow();

    void onHide();
}
