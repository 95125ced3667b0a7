package com.melrinia.kyim.im;

/**
 * Told by ChatSessionManager whenever the stored session list changes. May be called from any
 * thread.
 */
public interface IChatSessionListener {

    void onChatSessionChange();
}
