package com.melrinia.kyim.im;

import com.melrinia.kyim.model.ChatMessageModel;

/**
 * Unread totals of all sessions: msgcount in sessions that notify, disturbcount in do-not-disturb
 * sessions, and the message that caused the change (null when none did).
 */
public interface IChatNoticeListener {

    void onNoticeChange(int msgcount, int disturbcount, ChatMessageModel msg);
}
