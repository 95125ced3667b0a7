/*
 * Runs an Android service that keeps one chat connection open through the ChatManager singleton
 * and relays its events to one bound client. Connection and message callbacks arrive on the
 * listeners installed in onCreate. They are posted as Messages to mHandler and delivered to the
 * client's listeners on the thread that created the service. The client registers those listeners
 * and a current conversation target through ChatOptBinder, and new messages and receipts reach it
 * only when their to field matches that target. A connectivity receiver reopens the connection
 * when a network is available and stops it when none is.
 */
package com.melrinia.kychat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.melrinia.kychat.bunisess.ChatManager;
import com.melrinia.kychat.bunisess.IChatMag;
import com.melrinia.kychat.bunisess.IChatRevListener;
import com.melrinia.kychat.bunisess.IChatStateListener;
import com.melrinia.kychat.model.ChatMessageModel;
import com.melrinia.kychat.model.ChatMsgTarget;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.WeakReference;

/**
 * 聊天服务类，用来维护一个长连接与转发当前的一个连接的消息体
 */
public class ChatService extends Service {
    public static final String CHAT_SERVICE_OPERATE = "CHAT_SERVICE_OPERATE";
    public static final String CHAT_SERVICE_OPERATE_OPEN = "CHAT_SERVICE_OPERATE_OPEN";
    /**
     * Message what codes passed from the static listeners to mHandler; each distinct value selects
     * one case in handleMessage.
     */
    private static final int ON_RECEIVE_NEW_MSG = 10;
    private static final int ON_RECEIVE_RECEIPT_MSG = 20;
    private static final int ON_CONNECT_OPEN = 30;
    private static final int ON_CONNECT_ERROR = 40;
    /**
     * The client listener and target are replaced together by addRevMsgListener, so only the most
     * recently registered client receives messages.
     */
    private IChatRevListener mMsgListener;
    private IChatMag mChatMag;
    private ChatOptBinder mChatOptBinder;
    private IChatStateListener mConnStateListener;
    private ChatMsgTarget mNowTarget;
    /**
     * Created with no explicit Looper, so it binds to the thread constructing the service and runs
     * every listener callback there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_RECEIVE_NEW_MSG: {
                    if (msg.obj == null) {
                        break;
                    }
                    if (!(msg.obj instanceof ChatMessageModel)) {
                        break;
                    }
                    ChatMessageModel msgModel = (ChatMessageModel) msg.obj;
                    // Messages for another conversation, or any message arriving before a target
                    // is registered, are not passed to the client.
                    if (mMsgListener != null && checkMsgTarget(msgModel)) {
                        mMsgListener.onReceiveNewMsg(msgModel);
                    }
                    break;
                }
                case ON_RECEIVE_RECEIPT_MSG: {
                    if (msg.obj == null) {
                        break;
                    }
                    if (!(msg.obj instanceof ChatMessageModel)) {
                        break;
                    }
                    ChatMessageModel msgModel = (ChatMessageModel) msg.obj;
                    if (mMsgListener != null && checkMsgTarget(msgModel)) {
                        mMsgListener.onReceiveMsgReceipt(msgModel);
                    }
                    break;
                }
                case ON_CONNECT_ERROR: {
                    if (mConnStateListener != null) {
                        mConnStateListener.onChatConnectError();
                    }
                    break;
                }
                case ON_CONNECT_OPEN: {
                    if (mConnStateListener != null) {
                        mConnStateListener.onChatConnected();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // openChatConnect runs again on each connectivity broadcast that finds a network,
            // whatever the current connection state.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean isNetwork = Utility.isNetworkAvailable(BaseApplication.getContext());
                if (isNetwork) {
                    mChatMag.openChatConnect();
                } else {
                    mChatMag.stopOnNetWorkDisable();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding also opens the connection, so a client need not start the service with the open
        // extra first.
        mChatMag.openChatConnect();
        return mChatOptBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listeners hold this service only weakly, so the singleton manager does not keep a
        // destroyed service reachable through them.
        mChatMag = ChatManager.getInstance();
        mChatMag.setIChatRecListener(new ChatMessageListener(new WeakReference<ChatService>(this)));
        mChatMag.setIChatStateListener(new ChatConnectStateListener(new WeakReference<ChatService>(this)));
        // Registered here and unregistered in onDestroy; the receiver uses mChatMag, which must
        // already be set above.
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mChatOptBinder = new ChatOptBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // Only an intent whose CHAT_SERVICE_OPERATE extra equals CHAT_SERVICE_OPERATE_OPEN
            // opens the connection; a null intent, as on a sticky restart, does nothing here.
            if (CHAT_SERVICE_OPERATE_OPEN.equals(intent.getStringExtra(CHAT_SERVICE_OPERATE))) {
                //开启连接
                mChatMag.openChatConnect();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Exceptions from unregistering or stopping foreground are swallowed so super.onDestroy
        // still runs.
        try {
            unregisterReceiver(mReceiver);
            this.stopForeground(true);
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    /**
     * Matches only when both type and target equal the registered target's; for example a
     * registered type A with target 7 accepts a message addressed to A/7 and rejects A/8 or B/7,
     * and a null model, to field or registered target gives false.
     */
    private boolean checkMsgTarget(ChatMessageModel msgModel) {
        if (msgModel == null || msgModel.to == null) {
            return false;
        }
        if (mNowTarget == null) {
            return false;
        }
        if (!mNowTarget.type.equals(msgModel.to.type)) {
            return false;
        }
        if (!mNowTarget.target.equals(msgModel.to.target)) {
            return false;
        }
        return true;
    }

    /**
     * Forwards connection events to mHandler from whatever thread the manager calls it on, and
     * does nothing once the service has been collected.
     */
    private static class ChatConnectStateListener implements IChatStateListener {
        WeakReference<ChatService> mService;

        public ChatConnectStateListener(WeakReference<ChatService> service) {
            mService = service;
        }

        @Override
        public void onChatConnected() {
            if (mService != null && mService.get() != null) {
                mService.get().mHandler.sendEmptyMessage(ON_CONNECT_OPEN);
            }
        }

        @Override
        public void onChatConnectError() {
            if (mService != null && mService.get() != null) {
                mService.get().mHandler.sendEmptyMessage(ON_CONNECT_ERROR);
            }
        }
    }

    /**
     * Wraps each new message or receipt in a pooled Message carrying the model as obj, for the
     * handler to filter and deliver.
     */
    private static class ChatMessageListener implements IChatRevListener {
        WeakReference<ChatService> mService;

        public ChatMessageListener(WeakReference<ChatService> service) {
            mService = service;
        }

        @Override
        public void onReceiveNewMsg(ChatMessageModel msgModel) {
            if (mService != null && mService.get() != null) {
                Message msg = Message.obtain();
                msg.what = ON_RECEIVE_NEW_MSG;
                msg.obj = msgModel;
                mService.get().mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onReceiveMsgReceipt(ChatMessageModel msgModel) {
            if (mService != null && mService.get() != null) {
                Message msg = Message.obtain();
                msg.what = ON_RECEIVE_RECEIPT_MSG;
                msg.obj = msgModel;
                mService.get().mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 返回给客户端操作服务的api
     */
    public class ChatOptBinder extends Binder {
        public ChatOptBinder() {
        }

        /**
         * 发送聊天信息
         */
        public void sendMessage(ChatMessageModel msgModel) {
            if (msgModel == null) {
                return;
            }
            mChatMag.sendChatMessage(msgModel);
        }

        /**
         * A null listener leaves the current listener and target unchanged; a null target with a
         * listener makes checkMsgTarget reject every message.
         */
        public void addRevMsgListener(ChatMsgTarget target, IChatRevListener listener) {
            if (listener == null) {
                return;
            }
            ChatService.this.mNowTarget = target;
            ChatService.this.mMsgListener = listener;
        }

        /**
         * Replaces any earlier state listener; a null listener is ignored and the previous one
         * kept.
         */
        public void addConnectStateListener(IChatStateListener listener) {
            if (listener == null) {
                return;
            }
            ChatService.this.mConnStateListener = listener;
        }


        /**
         * 判断当前长连接是否连接上
         */
        public boolean isConnected() {
            // Delegates to the manager, so it reflects the shared connection rather than any state
            // kept by this service.
            return mChatMag.isConnected();
        }
    }
}
