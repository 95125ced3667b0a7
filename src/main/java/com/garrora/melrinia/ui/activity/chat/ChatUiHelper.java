package com.garrora.melrinia.ui.activity.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.bean.ChatMessageSendEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Brings chat traffic to the screens: the home tab's unread badge, the send event that lets a
 * chat list show an outgoing message at once, and the server's error text for a refused message.
 * The chat connection calls it from its own threads, so view work is posted to the main thread.
 */
public final class ChatUiHelper {

    private static final ChatUiHelper INSTANCE = new ChatUiHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<TextView> unreadView;
    private int unreadCount;

    private ChatUiHelper() {
    }

    public static ChatUiHelper getInstance() {
        return INSTANCE;
    }

    /** The badge that shows the unread count; null releases it. */
    public synchronized void setUnreadView(TextView view) {
        unreadView = view == null ? null : new WeakReference<>(view);
        refreshUnreadView();
    }

    /** An incoming message: one more unread. */
    public synchronized void onMessageReceived(ChatMessageModel message) {
        if (message != null) {
            unreadCount++;
            refreshUnreadView();
        }
    }

    /** Shows an outgoing message before the server answers it. */
    public void notifyMessage(ChatMessageModel message) {
        EventBus.getDefault().post(new ChatMessageSendEvent(message));
    }

    /** All messages read: the badge goes. */
    public synchronized void markRead() {
        unreadCount = 0;
        refreshUnreadView();
    }

    /** The server refused the message; its text is shown when there is one. */
    public void showServerError(ChatMessageModel message, final String error) {
        if (!TextUtils.isEmpty(error)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(error, 1000);
                }
            });
        }
    }

    private void refreshUnreadView() {
        final TextView view = unreadView == null ? null : unreadView.get();
        final int count = unreadCount;
        if (view != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.setText(count > 99 ? "99+" : String.valueOf(count));
                    view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
