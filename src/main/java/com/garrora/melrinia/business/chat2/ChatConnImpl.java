/*
 * Tracks outgoing chat messages until the server answers and handles incoming ones, doing its work
 * on one background HandlerThread. Each public method only posts a Message to ReceiveHandler, so
 * map updates, parsing, persistence through ChatCache and listener callbacks run on that thread in
 * posting order. A message stored as pending gets a 15-second timeout. A reply carrying the same
 * unique finalises it, while a timeout marks it failed and keeps a weak reference so that a late
 * reply can still update it. A self-rescheduling CLEAN_EXPIRED task prunes weak entries whose
 * referents were collected.
 */
package com.garrora.melrinia.business.chat2;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.ChatEnum;
import com.garrora.melrinia.bean.ChatEnum.ChatRecMsgTypeEnum;
import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.business.chat.ChatMessageListener;
import com.garrora.melrinia.ui.activity.chat.ChatUiHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ChatConnImpl implements ChatConn {

    /**
     * Messages awaiting a server reply, keyed by unique and strongly held until a reply, timeout,
     * send error or clearPending removes them.
     */
    private HashMap<String, ChatMessageModel> pendingMessages;

    /**
     * Timed-out messages, held weakly by unique so a reply arriving later can still set their
     * final state; collected entries are pruned by handleResponse and cleanExpired.
     */
    private HashMap<String, WeakReference<ChatMessageModel>> weakPendingMessages;

    private Handler handler;

    private Gson gson;

    private Looper looper;

    /**
     * Read on the handler thread by dispatchMessage and dropPending; when null, those callbacks
     * are skipped.
     */
    private ChatMessageListener listener;

    private ChatCache chatCache;

    /**
     * The thread must start before cleanExpired, which posts its next run to handler, and the maps
     * must exist before cleanExpired reads weakPendingMessages. The first cleanup pass runs on the
     * constructing thread and later passes run on the handler thread.
     */
    public ChatConnImpl() {
        startReceiveThread();
        pendingMessages = new HashMap<>();
        weakPendingMessages = new HashMap<>();

        gson = KYApplication.getInstance().getGson();
        chatCache = ChatCache.getInstance();

        cleanExpired();
    }

    private void startReceiveThread() {
        // Runs at foreground priority and lives until its looper quits.
        HandlerThread handlerThread = new HandlerThread("ChatConnImpl ReceiveMsg Thread", Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new ReceiveHandler(looper);
    }

    @Override
    public void setListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void receive(String message) {
        // Only the raw string is queued; parsing happens later on the handler thread.
        Message msg = Message.obtain();
        msg.what = Const.RECEIVE_MESSAGE;
        Bundle bundle = new Bundle();
        bundle.putString(Const.HANDLER_KEY_MESSAGE, message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void storePending(ChatMessageModel message) {
        // putPending runs on the handler thread, so the registration is ordered before any receive
        // call posted after it.
        Message msg = Message.obtain();
        msg.what = Const.STORE_PENDING;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void sendMessage(ChatMessageModel message) {
        // Posts SEND_ERROR, which markFailed handles by setting SEND_MES_ERROR, saving that state
        // and removing the message from the pending map.
        Message msg = Message.obtain();
        msg.what = Const.SEND_ERROR;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void clearPending() {
        // Handled by failAllPending, which fails every pending message and forgets the timed-out
        // ones.
        handler.sendEmptyMessage(Const.CLEAR_PENDING);
    }

    /**
     * Null or empty input, JSON that Gson cannot parse and a parsed message with no action are all
     * dropped without notice.
     */
    private void handleReceived(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ChatMessageModel message = null;
            try {
                message = gson.fromJson(msg, ChatMessageModel.class);
            } catch (Exception e) {
            }

            if (message != null && !TextUtils.isEmpty(message.action)) {
                // The state is set before branching, so a MSG is saved with RECEIVE. Actions that
                // map to no ChatRecMsgTypeEnum, or to a value other than MSG or RES, are ignored.
                message.state = ChatEnum.ChatMsgStateEnum.RECEIVE.getValue();
                ChatRecMsgTypeEnum recMsgType = ChatRecMsgTypeEnum.getRecMsgType(message.action);
                if (recMsgType != null) {
                    switch (recMsgType) {
                        case MSG:
                            dispatchMessage(message);
                            break;
                        case RES:
                            handleResponse(message);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Matches a server reply to the sent message by unique, looking first in the strong pending
     * map and then in the weak map. A weak entry whose referent was collected is removed, and the
     * reply is then dropped. Replies with a null or empty res list are ignored, and only res[0] is
     * consulted.
     */
    private void handleResponse(ChatMessageModel message) {
        if (message.res == null || message.res.size() == 0) {
            return;
        }

        ChatMessageModel result = null;

        if (pendingMessages.containsKey(message.unique)) {
            result = pendingMessages.get(message.unique);
        } else if (weakPendingMessages.containsKey(message.unique)) {
            // 这个分支的含义是超时后由于网络恢复了发送成功了，这时候应该将之前标记为发送失败的消息状态恢复成发送成功
            if (weakPendingMessages.get(message.unique) != null &&
                    weakPendingMessages.get(message.unique).get() != null) {
                result = weakPendingMessages.get(message.unique).get();
            } else {
                weakPendingMessages.remove(message.unique);
            }
        }

        if (result != null) {
            result.ctime = message.ctime;
            // A positive res[0].state is stored as the message id. For example, a state of 57 sets
            // msg.id to 57 and the state to NORMAL, while 0 or a negative value shows res[0].msg
            // through ChatUiHelper and marks the message SEND_MES_ERROR.
            if (message.res.get(0).state > 0) {
                result.msg.id = message.res.get(0).state;
                result.state = ChatEnum.ChatMsgStateEnum.NORMAL.getValue();
            } else {
                // 显示服务器返回的错误提示
                ChatUiHelper.getInstance().showServerError(result, message.res.get(0).msg);
                result.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            }
            // Removing the message from both maps makes any later duplicate reply for this unique
            // do nothing.
            dropPending(result);
            weakPendingMessages.remove(message.unique);
        }
    }

    /**
     * An incoming MSG is persisted first, then passed to the listener's onMessageSent and to
     * ChatUiHelper.
     */
    private void dispatchMessage(ChatMessageModel message) {
        chatCache.save(message);
        if (listener != null) {
            listener.onMessageSent(message);
        }
        ChatUiHelper.getInstance().onMessageReceived(message);
    }

    private void putPending(ChatMessageModel message) {
        if (message != null) {
            // Replaces any earlier pending entry that has the same unique.
            pendingMessages.put(message.unique, message);
            // 超时等待，15秒
            Message msg = Message.obtain();
            // The timeout carries only the unique, not the object, so if a reply has already
            // removed the entry, onPendingTimeout finds nothing and returns.
            msg.what = Const.PENDING_TIMEOUT;
            Bundle bundle = new Bundle();
            bundle.putString(Const.HANDLER_KEY_MESSAGE, message.unique);
            msg.setData(bundle);
            handler.sendMessageDelayed(msg, 15000);
        }
    }

    /**
     * Unlike onPendingTimeout, it does not add the message to weakPendingMessages.
     */
    private void markFailed(ChatMessageModel message) {
        if (message != null) {
            message.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            dropPending(message);
        }
    }

    /**
     * Ignored when the unique is empty or already resolved; otherwise the message is failed and
     * moved from the strong map to the weak map.
     */
    private void onPendingTimeout(String unique) {
        if (TextUtils.isEmpty(unique) || !pendingMessages.containsKey(unique)) {
            return;
        }

        ChatMessageModel message = pendingMessages.get(unique);
        if (message != null) {
            message.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            dropPending(message);
            // Held only weakly, so if nothing else references the model it can be collected, and a
            // late reply is then dropped.
            weakPendingMessages.put(unique, new WeakReference<>(message));
        }
    }

    /**
     * Shared final step for replies, timeouts, send errors and clearPending.
     */
    private void dropPending(ChatMessageModel message) {
        // 先修改数据库状态
        chatCache.update(message);
        // 再从内存移除
        pendingMessages.remove(message.unique);
        // 最后回调通知
        if (listener != null) {
            listener.onMessageQueued(message);
        }
    }

    private void failAllPending() {
        // Cleared first, so replies to messages that timed out before this call are no longer
        // matched.
        weakPendingMessages.clear();

        // Iterates over a copy because dropPending removes entries from pendingMessages, and
        // iterating keySet directly would throw ConcurrentModificationException.
        Set<String> set = new HashSet<>(pendingMessages.keySet());
        if (set != null && set.size() != 0) {
            for (String key: set) {
                ChatMessageModel message = pendingMessages.get(key);
                if (message != null) {
                    message.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
                    dropPending(message);
                }
            }
        }
    }

    /**
     * Removes weak entries whose referents are gone and swallows any exception, then re-posts
     * itself, so it keeps running until the looper quits.
     */
    private void cleanExpired() {
        try {
            Set<String> set = new HashSet<>(weakPendingMessages.keySet());
            if (set != null && set.size() >= 0) {
                for (String key: set) {
                    WeakReference<ChatMessageModel> reference = weakPendingMessages.get(key);
                    if (reference == null || reference.get() == null) {
                        weakPendingMessages.remove(key);
                    }
                }
            }
        } catch (Exception e) {
        }
        // 3分钟扫描一次
        handler.sendEmptyMessageDelayed(Const.CLEAN_EXPIRED, 3 * 60 * 1000);
    }

    /**
     * HANDLER_KEY_MESSAGE holds raw JSON for RECEIVE_MESSAGE and a unique for PENDING_TIMEOUT.
     */
    private static final class Const {
        static final int SEND_ERROR = 10;
        static final int PENDING_TIMEOUT = 11;
        static final int CLEAR_PENDING = 12;
        static final int STORE_PENDING = 20;
        static final int RECEIVE_MESSAGE = 30;
        static final int QUIT_SAFELY = 40;
        static final int CLEAN_EXPIRED = 50;
        static final String HANDLER_KEY_MESSAGE = "keyMessage";
    }

    /**
     * Non-static so it can call the outer methods; because it is bound to looper, every case runs
     * on the receive thread.
     */
    private final class ReceiveHandler extends Handler {

        public ReceiveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Const.RECEIVE_MESSAGE: // 收到消息
                    handleReceived(msg.getData().getString(Const.HANDLER_KEY_MESSAGE));
                    break;
                case Const.STORE_PENDING: // 存储为pending消息
                    // Objects of any other type are ignored.
                    if (msg.obj != null && msg.obj instanceof ChatMessageModel) {
                        putPending((ChatMessageModel)msg.obj);
                    }
                    break;
                case Const.SEND_ERROR: // 消息发送错误
                    if (msg.obj != null && msg.obj instanceof ChatMessageModel) {
                        markFailed((ChatMessageModel)msg.obj);
                    }
                    break;
                case Const.PENDING_TIMEOUT: // 收到服务端响应超时
                    onPendingTimeout(msg.getData().getString(Const.HANDLER_KEY_MESSAGE));
                    break;
                case Const.CLEAR_PENDING: // 清除pending的消息
                    failAllPending();
                    break;
                case Const.CLEAN_EXPIRED: // 清除已被回收的弱引用
                    cleanExpired();
                    break;
                case Const.QUIT_SAFELY: // 直接退出
                    // Looper.quit stops the loop without processing still-queued messages,
                    // including pending timeouts and the next CLEAN_EXPIRED.
                    looper.quit();
                    break;
            }
        }
    }
}
