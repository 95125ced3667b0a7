/*
 * Android service that sits between the shared ChatManager singleton and in-app listeners. The
 * manager's callbacks reach two static listener classes, which hold the service only weakly and
 * repost each event as a Message to mHandler. The handler then either looks up the one message
 * listener for that session in mMsgListenerMap or walks every connection-state listener in
 * mConnStateListenerSet. Clients register and remove those listeners, send messages and ask for
 * connects through the ChatOptBinder returned from onBind. A connectivity receiver calls
 * openChatConnect when the network is available again and stopOnNetWorkDisable when it is not.
 */
package com.melrinia.kyim.service;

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

import com.melrinia.kyim.im.ChatManager;
import com.melrinia.kyim.im.ChatSessionManager;
import com.melrinia.kyim.im.IChatMag;
import com.melrinia.kyim.im.IChatRevListener;
import com.melrinia.kyim.im.IChatStateListener;
import com.melrinia.kyim.model.ChatMessageModel;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ChatService extends Service {

    /**
     * Message codes shared by the listener classes, which post them, and mHandler, which switches
     * on them.
     */
    private static final int ON_RECEIVE_NEW_MSG = 10;
    private static final int ON_RECEIVE_RECEIPT_MSG = 20;
    private static final int ON_CONNECT_OPEN = 30;
    private static final int ON_CONNECT_ERROR = 40;

    //operate 操作指令标识
    public static final  String CHAT_SERVICE_OPERATE = "CHAT_SERVICE_OPERATE";
    public static final  String CHAT_SERVICE_OPERATE_OPEN = "CHAT_SERVICE_OPERATE_OPEN";



    private ChatOptBinder mChatOptBinder;

    //消息回调监听
    private HashMap<String, WeakReference<IChatRevListener>> mMsgListenerMap;
    //IM服务连接状态回调
    private HashSet<WeakReference<IChatStateListener>> mConnStateListenerSet;
    //聊天管理器
    private IChatMag mChatMag;

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * service, which for an Android service is the main thread. All listener callbacks therefore
     * run there, whatever thread the manager reports on.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ON_RECEIVE_NEW_MSG:
                    if(msg.obj == null || !(msg.obj instanceof ChatMessageModel))
                        return;
                    ChatMessageModel model = (ChatMessageModel)msg.obj;
                    // The key is rebuilt from the incoming message, so a listener added with
                    // getMapKey is found only when genSessionKey yields the same string for that
                    // session.
                    String key = ChatSessionManager.getInstance().genSessionKey(model);
                    WeakReference<IChatRevListener> listenerWeakReference = mMsgListenerMap.get(key);
                    // A listener that has been garbage collected is skipped, but its map entry
                    // stays until removeRevMsgListener runs or another listener is added under the
                    // same key.
                    if(listenerWeakReference != null  && listenerWeakReference.get() != null){
                        listenerWeakReference.get().onReceiveNewMsg(model);
                    }
                    break;

                case ON_RECEIVE_RECEIPT_MSG:
                    if(msg.obj == null || !(msg.obj instanceof ChatMessageModel))
                        return;
                    ChatMessageModel modelReceipt = (ChatMessageModel)msg.obj;
                    String keyReceipt = ChatSessionManager.getInstance().genSessionKey(modelReceipt);
                    WeakReference<IChatRevListener> listenerWeakReceipt = mMsgListenerMap.get(keyReceipt);
                    if(listenerWeakReceipt != null && listenerWeakReceipt.get() != null){
                        listenerWeakReceipt.get().onReceiveMsgReceipt(modelReceipt);
                    }
                    break;

                case ON_CONNECT_OPEN:
                    notifyOnChatConnected();
                    break;

                case ON_CONNECT_ERROR:
                    notifyOnChatConnectError();
                    break;
            }
        }
    };

    /**
     * Cleared weak references are skipped rather than removed, so the set keeps them until
     * removeConnectStateListener walks it.
     */
    private void notifyOnChatConnectError(){
        if(mConnStateListenerSet == null || mConnStateListenerSet.size() == 0)
            return;

        Iterator<WeakReference<IChatStateListener>> iterator = mConnStateListenerSet.iterator();
        while (iterator.hasNext()){
            WeakReference<IChatStateListener> next = iterator.next();
            if(next == null || next.get() == null)
                continue;

            next.get().onChatConnectError();
        }

    }

    private void notifyOnChatConnected(){
        if(mConnStateListenerSet == null || mConnStateListenerSet.size() == 0)
            return;

        Iterator<WeakReference<IChatStateListener>> iterator = mConnStateListenerSet.iterator();
        while (iterator.hasNext()){
            WeakReference<IChatStateListener> next = iterator.next();
            if(next == null || next.get() == null)
                continue;

            next.get().onChatConnected();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mConnStateListenerSet = new HashSet<>();
        this.mMsgListenerMap = new HashMap<>();
        this.mChatMag = ChatManager.getInstance();
        // Each listener holds the service weakly, so the singleton manager's reference to it does
        // not keep a destroyed service reachable. Once the service is collected, callbacks return
        // without doing anything.
        mChatMag.setIChatRecListener(new ChatMessageListener(new WeakReference<>(ChatService.this)));
        mChatMag.setIChatStateListener(new ChatConnectStateListener(new WeakReference<>(ChatService.this)));
        // Registered here and unregistered in onDestroy, so connectivity changes are tracked only
        // while the service exists.
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mChatOptBinder = new ChatOptBinder();
    }

    /**
     * Moves message callbacks off the manager's thread by wrapping the model in a Message for
     * mHandler. The handler discards any obj that is not a ChatMessageModel, including null.
     */
    private static class ChatMessageListener implements IChatRevListener {
        WeakReference<ChatService> mService;
        public ChatMessageListener(WeakReference<ChatService> m){
            mService = m;
        }

        @Override
        public void onReceiveNewMsg(ChatMessageModel msgModel) {
            if(mService == null || mService.get() == null)
                return;
            // Message.obtain takes a Message from the system pool instead of allocating a new one
            // for each received chat message.
            Message message = Message.obtain();
            message.obj = msgModel;
            message.what = ON_RECEIVE_NEW_MSG;
            mService.get().mHandler.sendMessage(message);
        }

        @Override
        public void onReceiveMsgReceipt(ChatMessageModel msgModel) {
            if(mService == null || mService.get() == null)
                return;

            Message message = Message.obtain();
            message.obj = msgModel;
            message.what = ON_RECEIVE_RECEIPT_MSG;
            mService.get().mHandler.sendMessage(message);
        }
    }

    /**
     * Same hand-off as ChatMessageListener for connection events. These carry no payload, so empty
     * messages are enough.
     */
    private static class ChatConnectStateListener implements IChatStateListener{

        WeakReference<ChatService>  mService;
        public ChatConnectStateListener(WeakReference<ChatService> m){
            mService = m;
        }


        @Override
        public void onChatConnected() {
            if(mService == null || mService.get() == null)
                return;

            mService.get().mHandler.sendEmptyMessage(ON_CONNECT_OPEN);
        }

        @Override
        public void onChatConnectError() {
            if(mService == null || mService.get() == null)
                return;

            mService.get().mHandler.sendEmptyMessage(ON_CONNECT_ERROR);
        }
    }

    /**
     * Calls openChatConnect only when the manager reports no connection, so repeated startService
     * calls do not reconnect. START_STICKY asks the system to recreate the service after killing
     * it, and this check then runs again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId);
        if(!mChatMag.isConnected()){
            mChatMag.openChatConnect();
        }
        return START_STICKY;
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread. Every available-network
     * broadcast calls openChatConnect, even when a connection is already up.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                if(Utility.isNetworkAvailable(BaseApplication.getContext())){
                    mChatMag.openChatConnect();
                } else {
                    mChatMag.stopOnNetWorkDisable();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Exceptions from unregistering or stopping foreground are swallowed so that
        // super.onDestroy still runs.
        try {
            unregisterReceiver(mReceiver);
            stopForeground(true);

        } catch (Exception e) {
        }
        super.onDestroy();
    }


    /**
     * Unlike onStartCommand, binding calls openChatConnect without checking isConnected first.
     */
    @Override
    public IBinder onBind(Intent intent) {
        mChatMag.openChatConnect();
        return mChatOptBinder;
    }

    /**
     * Binder whose methods act directly on the enclosing service's fields, so callers use the
     * binder object onBind returns rather than a remote interface.
     */
    public class ChatOptBinder extends Binder{

        public void sendMessage(ChatMessageModel chatMessageModel){
            if(chatMessageModel == null)
                return;
            mChatMag.sendChatMessage(chatMessageModel);
        }


        /**
         * Zero type or target is rejected. There is one listener per session key, so a second add
         * for the same type and target replaces the first. For example, type 1 and target 42 are
         * stored under getMapKey("1", "42").
         */
        public void addRevMsgListener(int type, int targetID, IChatRevListener listener){
            if(type == 0 || targetID == 0 || listener == null)
                return;
            mMsgListenerMap.put(ChatSessionManager.getInstance().getMapKey(String.valueOf(type), String.valueOf(targetID)), new WeakReference<>(listener));
        }

        public void removeRevMsgListener(IChatRevListener listener){
            if(listener == null)
                return;

            // Removes every key whose reference points at this exact listener instance. Removal
            // goes through the iterator, because removing from the map while iterating its key set
            // would throw ConcurrentModificationException.
            Iterator<String> iterator = mMsgListenerMap.keySet().iterator();
            while (iterator.hasNext()){
                String next = iterator.next();
                WeakReference<IChatRevListener> reference = mMsgListenerMap.get(next);
                if(reference != null && reference.get() == listener){
                    iterator.remove();
                }
            }
        }

        /**
         * WeakReference does not override equals, so adding the same listener twice creates two
         * entries, and that listener is then notified twice per event.
         */
        public void addConnectStateListener(IChatStateListener listener){
            if(listener == null)
                return;
            mConnStateListenerSet.add(new WeakReference<>(listener));
        }

        public void removeConnectStateListener(IChatStateListener listener){
            if(listener == null)
                return;
            // Matches by identity on the referent, removing every entry for this listener and
            // skipping entries that are already cleared.
            Iterator<WeakReference<IChatStateListener>> iterator = mConnStateListenerSet.iterator();
            while (iterator.hasNext()){
                WeakReference<IChatStateListener> next = iterator.next();
                if(next == null || next.get() == null)
                    continue;
                if(next.get() == listener){
                    iterator.remove();
                }
            }

            mConnStateListenerSet.remove(listener);
        }

        public boolean isConnected(){
            return mChatMag.isConnected();
        }

        /**
         * Calls openChatConnect without any isConnected check.
         */
        public void doConnect(){
            mChatMag.openChatConnect();
        }
    }
}
