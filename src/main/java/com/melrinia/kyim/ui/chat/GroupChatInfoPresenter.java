/*
 * Drives a group chat's info screen: it fetches the group's details by id and passes them to the
 * view, sends quit and do-not-disturb requests to the server, and keeps the local chat and disturb
 * stores in step with the server's answers. initParams must be called first, because every request
 * and every local lookup uses the stored group id. HTTP callbacks check isViewValid before they
 * touch the view, so results that arrive after the screen closes are dropped. Every request is
 * posted with the class name as its tag, and onViewDestory cancels by that tag. The isLoading flag
 * is shared by group loading and disturb changes, and blocks new work while one of them is in
 * flight.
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
import com.melrinia.kyim.model.IMGroupInfoModel;
import com.melrinia.kyim.model.httpinterface.IMGroupInfoResponse;
import com.melrinia.kyim.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import org.greenrobot.eventbus.EventBus;

public class GroupChatInfoPresenter implements GroupChatInfoConstract.Presenter {
    private GroupChatInfoConstract.View mView;
    private IMGroupInfoModel mIMGroupInfoModel;
    /**
     * Group id taken from initParams. Zero is accepted; only negative ids are rejected.
     */
    private int mTargetID;
    /**
     * Set when a group-info or disturb request starts and cleared when it finishes. doQuit reads
     * this flag but never sets it.
     */
    private boolean isLoading;
    /**
     * When true, the notice panel opens by itself after each successful group-info load, reloads
     * included.
     */
    private boolean mAutoShowNotice;
    /**
     * Bound to the main looper so the background removal thread can drive the view. Message 0
     * shows progress. Message 1 posts the quit event and closes the screen. Message 2 shows the
     * failure toast and hides progress.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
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
                    IMChatQuitEvent quitEvent = new IMChatQuitEvent();
                    quitEvent.targetType = ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue();
                    quitEvent.targetID = mTargetID;
                    EventBus.getDefault().post(quitEvent);
                    // On a successful quit, progress has stayed visible since the request started
                    // and is hidden only here, because doQuit's listener never hides it on
                    // success.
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
    /**
     * Started on a new thread only after the server confirms the quit, so local removal runs off
     * the main thread. An exception becomes message 2 and success becomes message 1, so exactly
     * one of the two follows message 0.
     */
    private Runnable mRemoveRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
            try {
                ChatManager.getInstance().removeChatInfo(ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue(), mTargetID);
            } catch (Exception e) {
                mHandler.sendEmptyMessage(2);
                return;
            }
            mHandler.sendEmptyMessage(1);

        }
    };

    public GroupChatInfoPresenter(GroupChatInfoConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        loadGroupInfo();
        setLocalDisturbInfo();
    }

    @Override
    public boolean initParams(int targetID, boolean autoShowNotice) {
        // For example, -1 returns false and leaves the previous id and flag unchanged, while 0 is
        // stored.
        if(targetID < 0) {
            return false;
        }
        mTargetID = targetID;
        mAutoShowNotice = autoShowNotice;
        return true;
    }

    @Override
    public void onNoticeClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_groupinfo, "notice");
        mView.showNoticeView();
    }

    @Override
    public void onAdviceClick() {
        // The advisory link comes from the loaded group info, so a click before a successful load
        // does nothing.
        if (mIMGroupInfoModel == null) {
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_im,GAHelper.ga_event_action_im_groupinfo,"consult");
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mIMGroupInfoModel.advisory);
    }

    @Override
    public void onQuitClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_im,GAHelper.ga_event_action_im_groupinfo,"quit");
        mView.showQuitTipDialog();
    }

    @Override
    public void onPublicNoticeBGClick() {
        mView.hideNoticeView();
    }

    @Override
    public void onQuitCommit() {
        doQuit();
    }

    @Override
    public void onReload() {
        loadGroupInfo();
    }

    @Override
    public void onViewDestory() {
        // Every request in this class is posted under the class-name tag, so this cancels any
        // load, quit or disturb call still pending.
        BaseHttpClient.cancelRequest(null, this.getClass().getName());
    }

    @Override
    public void onBackPress() {
        // Back closes an open notice panel first and finishes the screen only when no panel is
        // visible.
        if (mView.isNoticeViewVisiable()) {
            mView.hideNoticeView();
            return;
        }
        mView.finishView();
    }

    /**
     * 加载群详情
     * */
    private void loadGroupInfo() {
        // A call made while a load or disturb request is in flight is ignored, for example a
        // reload tapped during the first load.
        if(isLoading) {
            return;
        }
        SimpleArrayMap<String,Object> params = new SimpleArrayMap<>();
        params.put("groupid", mTargetID);
        BaseHttpClient.post(this.getClass().getName(), new Constant().INTERFACE_URL_POST_CHAT_GROUPINFO, params, new HttpLoadListener<IMGroupInfoResponse>() {
            @Override
            public void onSuccess(int i, IMGroupInfoResponse imGroupInfoResponse) {
                if(!mView.isViewValid()) {
                    return;
                }
                // A missing body or missing res is shown as the error state, the same as a network
                // failure.
                if (imGroupInfoResponse == null || imGroupInfoResponse.res == null) {
                    mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
                    return;
                }
                mIMGroupInfoModel = imGroupInfoResponse.res;
                mView.setPublicNoticeContent(mIMGroupInfoModel.notice);
                mView.showGroupHeader(mIMGroupInfoModel.icon);
                mView.showGroupName(mIMGroupInfoModel.name);
                // The member count gets a suffix; for example, 25 is shown as 25人.
                mView.showGroupNumbers(mIMGroupInfoModel.count + "人");
                // The consult entry is shown only when the advisory link is non-empty.
                mView.setIsAskVisiable(!TextUtils.isEmpty(mIMGroupInfoModel.advisory));
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
                if (mAutoShowNotice) {
                    mView.showNoticeView();
                }
            }

            @Override
            public void onStart() {
                if(!mView.isViewValid()) {
                    return;
                }
                // isLoading is set here and cleared in onFinish, and both steps are skipped when
                // the view is no longer valid.
                isLoading = true;
                mView.showProgress();
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
            }

            @Override
            public void onFinish() {
                if(!mView.isViewValid()) {
                    return;
                }
                isLoading = false;
                mView.hideProgress();
            }

            @Override
            public void onFailure(String s, String s1) {
                if(!mView.isViewValid()) {
                    return;
                }
                mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
            }
        });
    }

    private void doQuit() {
        // A quit is refused while group info or a disturb change is loading.
        if (isLoading) {
            return;
        }
        SimpleArrayMap<String,Object> params = new SimpleArrayMap<>();
        params.put("groupid", mTargetID);
        BaseHttpClient.post(this.getClass().getName(), new Constant().INTERFACE_URL_POST_CHAT_QUITGROUP, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int i, InterfaceResponseBase interfaceResponseBase) {
                if(!mView.isViewValid()) {
                    return;
                }
                if (interfaceResponseBase == null) {
                    mView.showToastTip(mView.getNowActivity().getString(R.string.info_operate_faile_tip_string));
                    mView.hideProgress();
                    return;
                }
                // Only state "1" counts as success. Otherwise the server's errmsg is shown, or the
                // generic failure text when errmsg is empty.
                if (!"1".equals(interfaceResponseBase.state)) {
                    mView.showToastTip(TextUtils.isEmpty(interfaceResponseBase.errmsg) ? mView
                            .getNowActivity().getString(R.string.info_operate_faile_tip_string) : interfaceResponseBase.errmsg);
                    mView.hideProgress();
                    return;
                }
                // Progress stays up here; there is no onFinish override, so the handler hides it
                // once local removal ends.
                new Thread(mRemoveRunnable).start();
            }

            @Override
            public void onStart() {
                if(!mView.isViewValid()) {
                    return;
                }

                mView.showProgress();
            }

            @Override
            public void onFailure(String s, String s1) {
                super.onFailure(s, s1);
                if(!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
            }
        });
    }

    @Override
    public void onDoNotNoticeChange(final boolean isCheck) {
        // A request equal to the stored state ends here. This also absorbs the switch events
        // caused when setLocalDisturbInfo sets the switch to the stored value.
        if (ChatSessionManager.getInstance().isDisturbMsg(ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue(), mTargetID) == isCheck) {
            return;
        }
        // While another request is running, the change is undone by resetting the switch to the
        // stored state.
        if (isLoading) {
            setLocalDisturbInfo();
            return;
        }
        SimpleArrayMap<String,Object> params = new SimpleArrayMap<>();
        params.put("id", mTargetID);
        params.put("form", ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue());
        // A checked switch sends -1 and an unchecked one sends 1.
        params.put("state", isCheck ? -1 : 1);
        BaseHttpClient.post(this.getClass().getName(), new Constant().INTERFACE_URL_POST_CHAT_DISTURB, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int i, InterfaceResponseBase interfaceResponseBase) {
                // A null or non-success response puts the switch back to the stored state. A
                // success response stores the requested state, and the switch then shows it.
                if (interfaceResponseBase == null || !"1".equals(interfaceResponseBase.state)) {
                    if(!mView.isViewValid()) {
                        return;
                    }
                    setLocalDisturbInfo();
                } else {
                    String targetTypeStr = String.valueOf(ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue());
                    if (isCheck) {
                        ChatSessionManager.getInstance().addDisturbInfo(targetTypeStr, String.valueOf(mTargetID));
                    } else {
                        ChatSessionManager.getInstance().removeDisturbInfo(targetTypeStr, String.valueOf(mTargetID));
                    }
                    // The store is updated even if the screen has already closed; only the switch
                    // refresh is skipped.
                    if (mView.isViewValid()) {
                        setLocalDisturbInfo();
                    }
                }
            }

            @Override
            public void onStart() {
                if(!mView.isViewValid()) {
                    return;
                }
                mView.showProgress();
                isLoading = true;
            }

            @Override
            public void onFinish() {
                if(!mView.isViewValid()) {
                    return;
                }
                isLoading = false;
                mView.hideProgress();
            }

            @Override
            public void onFailure(String s, String s1) {
                super.onFailure(s, s1);
                if(!mView.isViewValid()) {
                    return;
                }
                // On a network failure, the switch goes back to the stored state.
                setLocalDisturbInfo();
            }
        });
    }

    /**
     * Reads this group's disturb flag from ChatSessionManager and sets the switch to it. It is
     * called on start and after every outcome of a disturb change.
     */
    private void setLocalDisturbInfo() {
        mView.setIsNotNotice(ChatSessionManager.getInstance().isDisturbMsg(ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue(), mTargetID));
    }
}
