/*
 * Keeps a chat connection from the shared ChatManager open and passes its events on to one bound
 * client. ChatManager callbacks go to static listeners that hold only a weak reference to the
 * service; they post numbered messages to the service's Handler, which calls the client's
 * listeners. Message events are passed on only when they match the current target. The connection
 * is opened on bind, on a start intent carrying the open operation, and when connectivity returns,
 * and it is closed when connectivity is lost.
 */
package com.garrora.melrinia.service;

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

import com.daldaza.log.Logger;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.bean.ChatMsgTarget;
import com.garrora.melrinia.business.chat.ChatManager;
import com.garrora.melrinia.business.chat.ChatStateListener;
import com.garrora.melrinia.business.chat.ChatMessageListener;

import java.lang.ref.WeakReference;

public class ChatService extends Service {

    private ChatManager   connection;
    private ChatStateListener  stateListener;
    private ChatMessageListener messageListener;
    private ChatMsgTarget target;
    private ChatBinder binder;

    /**
     * Runs on the looper of the thread that builds the service. Codes 10 (sent), 20 (queued), 30
     * (connected) and 40 (disconnected) must match the what values posted by MessageListener and
     * StateListener.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 10:
                if(msg.obj != null && msg.obj instanceof ChatMessageModel){
                    ChatMessageModel message = (ChatMessageModel)msg.obj;
                    // A sent or queued message reaches the client only if it is addressed to the
                    // current target, so events for other conversations are dropped here.
                    if(messageListener != null && isTargetMessage(message)){
                        messageListener.onMessageSent(message);
                    }
                }
                break;
            case 20:
                if(msg.obj != null && msg.obj instanceof ChatMessageModel){
                    ChatMessageModel message = (ChatMessageModel)msg.obj;
                    if(messageListener != null && isTargetMessage(message)){
                        messageListener.onMessageQueued(message);
                    }
                }
                break;
            case 30:
                if(stateListener != null){
                    stateListener.onConnected();
                }
                break;
            case 40:
                if(stateListener != null){
                    stateListener.onDisconnected();
                }
                break;
            default:
                break;
            }
        }
    };
    
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                boolean netConnected = KYApplication.getInstance().isNetworkConnected();
                Logger.info("on net work change:" + netConnected);
                // Follows the application's view of the network: it connects when the network is
                // up and disconnects on any other connectivity change.
                if(netConnected){                    
                    connection.connect();
                }else{
                    connection.disconnect();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding itself opens the connection, so a client can use the binder right away without
        // starting the service.
        connection.connect();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connection = ChatManager.getInstance();
        // Weak references let the ChatManager singleton hold these listeners without keeping the
        // service alive. Once the service is collected, later callbacks are ignored.
        connection.setMessageListener(new MessageListener(new WeakReference<ChatService>(this)));
        connection.setStateListener(new StateListener(new WeakReference<ChatService>(this)));
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, netFilter);
        binder = new ChatBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A sticky restart delivers a null intent, and an intent without the open value does
        // nothing. In both cases no connect happens here.
        if(intent != null){
            if("CHAT_SERVICE_OPERATE_OPEN".equals(intent.getStringExtra("CHAT_SERVICE_OPERATE"))){
                connection.connect();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // receiver may already be unregistered
        }
        super.onDestroy();
    }

    public class ChatBinder extends Binder{
        public void sendMessage(ChatMessageModel message){
            if(message != null){
                connection.sendMessage(message);
            }
        }
        
        /**
         * The target and listener are replaced together, and only when the listener is non-null. A
         * call with a null listener leaves the old target in place as well.
         */
        public void setTarget(ChatMsgTarget target,ChatMessageListener listener){
            if(listener != null){
                ChatService.this.target = target;
                messageListener = listener;
            }
        }
        
        public void setStateListener(ChatStateListener listener){
            if(listener != null){
                stateListener = listener;
            }
        }
        
        public boolean isConnected(){
            return connection.isConnected();
        }
    }

    /**
     * True only when a target is set and both its type and target equal those in message.to. With
     * no target, every message event is dropped. For example, a message whose to.type matches but
     * whose to.target differs returns false.
     */
    private boolean isTargetMessage(ChatMessageModel message) {
        return message != null && message.to != null && (target != null && (target.type.equals(message.to.type)
                && target.target.equals(message.to.target)));
    }

    /**
     * Forwards sent and queued callbacks to the Handler as codes 10 and 20, with the model as obj.
     * Message.obtain takes a message from the shared pool instead of allocating a new one.
     */
    private static class MessageListener implements ChatMessageListener {

        WeakReference<ChatService> service;

        public MessageListener(WeakReference<ChatService> service) {
            this.service = service;
        }

        @Override
        public void onMessageSent(ChatMessageModel message) {
            if (service != null && service.get() != null) {
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = message;
                service.get().handler.sendMessage(msg);
            }
        }

        @Override
        public void onMessageQueued(ChatMessageModel ack) {
            if (service != null && service.get() != null) {
                Message msg = Message.obtain();
                msg.what = 20;
                msg.obj = ack;
                service.get().handler.sendMessage(msg);
            }
        }
    }

    /**
     * Posts empty messages 30 and 40, so connection state changes reach stateListener on the
     * Handler's thread.
     */
    private static class StateListener implements ChatStateListener {

        WeakReference<ChatService> service;
        
        public StateListener(WeakReference<ChatService> service){
            this.service = service;
        }
        
        @Override
        public void onConnected() {
            if(service != null && service.get() != null){
                service.get().handler.sendEmptyMessage(30);
            }
        }

        @Override
        public void onDisconnected() {
            if(service != null && service.get() != null){
                service.get().handler.sendEmptyMessage(40);
            }
        }
    }
}
