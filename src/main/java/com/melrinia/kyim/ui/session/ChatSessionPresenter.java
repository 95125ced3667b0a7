/*
 * Keeps the session list for ChatSessionActivity and watches the chat connection. onStart loads
 * sessions from ChatSessionManager sorted newest first by utime, hands the list to the view, and
 * registers a listener that reloads and re-sorts the same list on the UI thread when sessions
 * change. It also starts and binds ChatService; once bound, a connection-state listener toggles
 * the error tip, and onViewResume asks the binder to reconnect when it is not connected.
 * onViewDestory removes the listeners and the binding set up in onStart.
 */
package com.melrinia.kyim.ui.session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyim.im.ChatSessionManager;
import com.melrinia.kyim.im.ChatUtils;
import com.melrinia.kyim.im.IChatSessionListener;
import com.melrinia.kyim.im.IChatStateListener;
import com.melrinia.kyim.model.ChatSession;
import com.melrinia.kyim.service.ChatService;
import com.melrinia.kyim.ui.IMChatNotice;
import com.melrinia.kyim.util.IMSettings;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChatSessionPresenter implements ChatSessionContract.Presenter {

    private ChatSessionContract.View mView;
    /**
     * Assigned once in onStart and afterwards only cleared and refilled, so the adapter keeps
     * working on the same list.
     */
    private ArrayList<ChatSession> mDataList;
    private Comparator<ChatSession> mComparator;
    private IChatSessionListener mIChatSessionListener;

    public ChatSessionPresenter(ChatSessionContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        mComparator = new Comparator<ChatSession>() {
            @Override
            public int compare(ChatSession a, ChatSession b) {
                // Sorts descending by utime: a session with utime 200 comes before one with 100,
                // and equal stamps compare as 0 and keep their order because Collections.sort is
                // stable.
                return a.utime < b.utime ? 1 : (a.utime > b.utime ? -1 : 0);
            }
        };
        mDataList = new ArrayList<>();
        // Any failure while reading or sorting leaves the list empty or partly filled, and the
        // adapter is still created.
        try {

            mDataList.addAll(ChatSessionManager.getInstance().getChatSessionList());
            //将用户最近联系人的时间戳进行排序操作
            Collections.sort(mDataList, mComparator);
        } catch (Exception e) {

        }
        mView.createAdapter(mDataList);
        mIChatSessionListener = new IChatSessionListener() {
            @Override
            public void onChatSessionChange() {
                // Change callbacks that arrive after the screen starts finishing are dropped.
                if (mView == null || !mView.isViewValid()) {
                    return;
                }
                mView.getNowActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The list is edited on the UI thread so the adapter is not drawn
                            // while it is half refilled.
                            mDataList.clear();
                            mDataList.addAll(ChatSessionManager.getInstance().getChatSessionList());

                            Collections.sort(mDataList, mComparator);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mView.notifyAdapter();
                    }
                });
            }
        };
        ChatSessionManager.getInstance().registerIChatSessionListener(mIChatSessionListener);

        // Set before any checkTipShow call, because the closed-tip flag is stored and read by this
        // version name.
        mVersionName = ArouterTurn.getAppService().getAppVersionName();
        ChatUtils.startChatServiceAndConnect(mView.getNowActivity());

        mIChatStateListener = new IChatStateListener() {
            @Override
            public void onChatConnected() {
                if (mView != null && mView.isViewValid()) {
                    mView.showConnectErrorTip(false, false);
                    checkTipShow();

                }
            }

            @Override
            public void onChatConnectError() {
                if (mView != null && mView.isViewValid()) {
                    mView.showConnectErrorTip(true, !Utility.isNetworkAvailable(mView.getNowActivity()));
                    checkTipShow();
                }
            }
        };

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is kept so resume can reconnect and teardown can remove the state
                // listener; if the service is already connected, the connected callback is invoked
                // directly instead of waiting for an event.
                mChatOptBinder = (ChatService.ChatOptBinder) service;
                mChatOptBinder.addConnectStateListener(mIChatStateListener);
                if (mIChatStateListener != null && mChatOptBinder.isConnected()) {
                    mIChatStateListener.onChatConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared on disconnect so checkConnect and teardown skip the binder.
                mChatOptBinder = null;
            }

        };

        Intent i = new Intent(mView.getNowActivity(), ChatService.class);
        mView.getNowActivity().bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
        // Runs once before binding completes, so the tip matches the error-tip visibility at
        // start.
        checkTipShow();
        //移除通知栏上自己的消息的通知
        IMChatNotice.getInstance().removeNotification();
    }

    @Override
    public void onViewDestory() {

        // Skipped if onStart never ran. Unbind errors, such as unbinding a connection that is no
        // longer registered, are printed and ignored.
        if (mServiceConnection != null) {
            if (mChatOptBinder != null && mIChatStateListener != null) {
                mChatOptBinder.removeConnectStateListener(mIChatStateListener);
            }

            try {
                mView.getNowActivity().unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //解绑CHATSESSIONMANAGER
        if (mIChatSessionListener != null) {
            ChatSessionManager.getInstance().unRegisterIChatSessionListener();
        }
    }

    @Override
    public void onBackPress() {
        GAHelper.sendEvent(GAHelper.ga_event_category_im
                , GAHelper.ga_event_action_im_session
                , "back");
        mView.closeVeiw();
    }

    /**
     * 用户从后台回来的时候检测手否需要进行连接操作
     */
    @Override
    public void onViewResume() {
        checkTipShow();
        checkConnect();
    }

    /**
     * 去connect链接网络
     */
    private void checkConnect() {
        // Reconnects only through a bound binder that reports no connection; before binding
        // completes this does nothing.
        if (mChatOptBinder != null && !mChatOptBinder.isConnected()) {
            mChatOptBinder.doConnect();

        }
    }

    /**
     * 点击session的条目进入chat界面
     * @param session
     * @param index
     */
    @Override
    public void clickSesstionItem(ChatSession session, int index) {
        // Out-of-range indexes, such as -1 from a tap on a header row, are ignored.
        if (index < 0 || mDataList == null || index >= mDataList.size()) {
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_im
                , GAHelper.ga_event_action_im_session
                , "item");
        /**点击条目的操作，进入chatactivity*/;
        mView.goToChatActivity(mDataList.get(index));
    }

    /**
     * 点击了开启通知的按钮
     */
    @Override
    public void clickNotifyOpenBtn() {
        GAHelper.sendEvent(GAHelper.ga_event_category_im
                , GAHelper.ga_event_action_im_session
                , "notifytip_open");
        //打开通知的操作
        Utility.goSetNotificationEnable();//允許打開页面通知的方法
    }

    /**
     * 点击了关闭通知开启的按钮
     */
    @Override
    public void clickNotifyTipCloseBtn() {
        GAHelper.sendEvent(GAHelper.ga_event_category_im
                , GAHelper.ga_event_action_im_session
                , "notifytip_close");
        // The tip stays closed for this version name; checkTipShow reads the same key.
        IMSettings.getInstance().setIsSessionNotifyTipClose(mVersionName, true);
        mView.showNotifyOpenTip(false);
    }

    @Override
    public void clickGoSetting() {
        GAHelper.sendEvent(GAHelper.ga_event_category_im
                , GAHelper.ga_event_action_im_session
                , "setting");
        mView.goNotifySetting();
    }

    /**
     * 判断消息提示是否显示
     */
    private void checkTipShow() {
        // Three cases: a visible error tip hides this tip; a tip closed for this version stays
        // hidden; otherwise the tip shows exactly when app notifications are disabled.
        if (mView.isErrorTipVisiable()) {
            mView.showNotifyOpenTip(false);
        }else {
            //判断版本号，和当前的通知状态
            boolean isNotifySame = IMSettings.getInstance().getIsSessionNotifyTipClose(mVersionName);
            if (isNotifySame) {
                //当前版本不在提醒
                mView.showNotifyOpenTip(false);
            } else {
                boolean isEnabled = NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled();
                mView.showNotifyOpenTip(!isEnabled);
            }
        }
    }

    /**
     * version记录本地位置app的前版本，如果app升级，之前设置关闭的提示框还会重新弹出
     */
    private String mVersionName;
    /**
     * Created in onStart; onViewDestory uses it being non-null as the sign that binding was
     * attempted.
     */
    private ServiceConnection mServiceConnection;
    private ChatService.ChatOptBinder mChatOptBinder;
    private IChatStateListener mIChatStateListener;


}
