/*
 * Drives the info screen for a one-to-one chat: it shows the target's avatar, name and
 * do-not-disturb switch, deletes the chat's stored records on a background thread, and sends
 * do-not-disturb changes to the server. initParams must succeed before onStart, because onStart
 * and every later call read mTargetID and mTargetName. The removal thread reports progress,
 * success and failure to a main-looper Handler by message codes 0, 1 and 2, so view calls stay on
 * the UI thread. The switch is drawn from the state stored in ChatSessionManager through
 * setLocalDisturbInfo, not from what the user tapped.
 */
package com.melrinia.kyim.ui.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kyim.Constant;
import com.melrinia.kyim.R;
import com.melrinia.kyim.im.ChatManager;
import com.melrinia.kyim.im.ChatSessionManager;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.IMChatQuitEvent;
import com.melrinia.kyim.model.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import org.greenrobot.eventbus.EventBus;

public class SingleChatInfoPresenter implements SingleChatInfoConstract.Presenter {
    private SingleChatInfoConstract.View mView;
    private int mTargetID;
    private String mTargetName;
    /**
     * True from the request's onStart to its onFinish while a do-not-disturb request is pending; a
     * toggle during that time is reverted instead of sending a second request.
     */
    private boolean mIsLoading;

    public SingleChatInfoPresenter(SingleChatInfoConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        //根据id获取头像
        String headerImage = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(String.valueOf(mTargetID));
        mView.showUserHeader(headerImage);
        mView.showUserName(mTargetName);
        setLocalDisturbInfo();
    }

    @Override
    public boolean initParams(int id, String name) {
        // A negative id or a null or empty name is rejected and keeps the previous target; id 0 is
        // accepted.
        if (id < 0 || TextUtils.isEmpty(name)) {
            return false;
        }
        this.mTargetID = id;
        this.mTargetName = name;
        return true;
    }

    @Override
    public void onViewDestory() {

    }

    /**
     * Runs on the main looper so the removal thread can drive the view: 0 shows progress, 1
     * announces the removal and closes the screen, 2 shows a failure toast; any other code is
     * ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    mView.showProgress();
                    break;
                case 1:
                    // The event carries the user target type and this target id, so subscribers
                    // know which chat was removed.
                    IMChatQuitEvent quitEvent = new IMChatQuitEvent();
                    quitEvent.targetType = ChatEnum.ChatSendMsgTypeEnum.USERS.getValue();
                    quitEvent.targetID = mTargetID;
                    EventBus.getDefault().post(quitEvent);
                    mView.hideProgress();
                    mView.finishView();
                    break;
                case 2:
                    mView.showToastTip(KyBaseApp.getContext().getString(R.string.info_operate_faile_tip_string));
                    mView.hideProgress();
                    break;
            }
        }
    };
    @Override
    public void onRemoveSession() {
        GAHelper.sendEvent(GAHelper.ga_event_category_im
                , GAHelper.ga_event_action_im_singleinfo
                , "remove");
        // Removal runs off the main thread and sends 0 before the call, then exactly one of 2 on
        // an exception or 1 on success.
        Thread mRemoveRunnable = new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                try {
                    ChatManager.getInstance().removeChatInfo(ChatEnum.ChatSendMsgTypeEnum.USERS.getValue(), mTargetID);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                mHandler.sendEmptyMessage(1);
            }
        });
        mRemoveRunnable.start();
    }

        @Override
    public void onDoNotNoticeChange(final boolean isCheck) {
        // A request is sent only when the wanted state differs from the stored one; for example
        // stored true with isCheck true returns at once.
        if(ChatSessionManager.getInstance().isDisturbMsg(ChatEnum.ChatSendMsgTypeEnum.USERS.getValue(), mTargetID) == isCheck) {
            return;//如果和现在一样就返回
        }
        // The tap is undone by redrawing the stored state, since a request is already in flight.
        if (mIsLoading) {
            setLocalDisturbInfo();
            return;
        }

        SimpleArrayMap<String,Object> params = new SimpleArrayMap<>();
        params.put("id",mTargetID);
        params.put("form",ChatEnum.ChatSendMsgTypeEnum.USERS.getValue());
        // Checking the switch sends state -1 and unchecking it sends 1.
        int opt = isCheck ? -1 : 1;
        params.put("state",opt);
        BaseHttpClient.post(getClass().getSimpleName(),
                new Constant().INTERFACE_URL_POST_CHAT_DISTURB,
                params,
                new HttpLoadListener<InterfaceResponseBase>(){
                    @Override
                    public void onStart() {
                        // If the view is already finishing, progress is not shown and mIsLoading
                        // stays false.
                        if (!mView.isViewValid()) {
                            return;
                        }
                        mView.showProgress();
                        mIsLoading = true;
                    }

                    @Override
                    public void onSuccess(int statuscode, InterfaceResponseBase data) {
                        // An empty body or a non-success state leaves the local store unchanged
                        // and resets the switch to the stored state.
                        if (data == null || !"1".equals(data.state)) {
                            if (!mView.isViewValid()) {
                                return;
                            }
                            setLocalDisturbInfo();
                            return;
                        }

                        // The stored record is keyed by the user target type and the target id,
                        // both as strings.
                        String id = String.valueOf(ChatEnum.ChatSendMsgTypeEnum.USERS.getValue());
                        if (isCheck) {
                            ChatSessionManager.getInstance().addDisturbInfo(id, String.valueOf(mTargetID));

                        } else {
                            ChatSessionManager.getInstance().removeDisturbInfo(id, String.valueOf(mTargetID));
                        }
                        // The local store is updated even when the view is gone; only the redraw
                        // needs a live view.
                        if (mView.isViewValid()) {
                            setLocalDisturbInfo();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!mView.isViewValid()) {
                            return;
                        }
                        // mIsLoading is reset only while the view is still valid.
                        mIsLoading = false;
                        mView.hideProgress();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        if (!mView.isViewValid()) {
                            return;
                        }
                        // A failed request leaves the store unchanged, so redrawing moves the
                        // switch back to the stored state.
                        setLocalDisturbInfo();
                    }
                });
    }

    @Override
    public void onBackPress() {
        mView.finishView();
    }

    /**
     * 从本地获取显然免打扰的状态
     */
    private void setLocalDisturbInfo() {
        mView.setIsNotNotice(ChatSessionManager.getInstance().isDisturbMsg(ChatEnum.ChatSendMsgTypeEnum.USERS.getValue(), mTargetID));


    }
}
