/*
 * Singleton that joins one live-room chat through GLOChatManager and sends LiveRoomMessage objects
 * into that room. It forwards join responses, incoming messages and send results to a single
 * LiveRoomChatListener. startGloChat registers the SDK callback and builds the GLOLiveInfoBean
 * used by both initChat and later by sendMessage. stopGloChat leaves the client and drops the
 * listener, the bean and the joined flag. mIsLogin gates sending: it becomes true on a join
 * response with code 0 and false on a successful leave or on stop, so messages sent before joining
 * are discarded.
 */
package com.melrinia.kylearn.utils;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.model.livemodel.LiveRoomMessage;
import com.melrinia.kylearn.ui.ilistenter.LiveRoomChatListener;
import com.daldaza.BaseApplication;
import com.garrora.glo.chat.GLOChatManager;
import com.garrora.glo.chat.Interface.GLORoomChatListenerCallBack;
import com.garrora.glo.live.bean.ChatRoomBean;
import com.garrora.glo.live.bean.GLOLiveEnterBean;
import com.garrora.glo.live.bean.GLOLiveInfoBean;

import java.util.ArrayList;

/**
 * @Descption 聊天室消息处理类
 */

public class LiveChatManager {

    /**
     * ak
     */
    private static final String CHAT_APPKEY = "YOUR_CHAT_APPKEY";

    /**
     * app_id
     */
    private static final String CHAT_APPID = "YOUR_CHAT_APPID";

    private boolean mIsLogin = false;

    public static LiveChatManager getInstance() {
        return InstanceHolder.mHolderInstance;
    }

    private LiveChatManager() {

    }

    /**
     * Built by startGloChat and reused by sendMessage; it is null before the first start and after
     * stopGloChat.
     */
    private GLOLiveInfoBean mGloLiveInfoBean;
    private LiveRoomChatListener mLiveRoomChatListener;

    /**
     * 初始化聊天SDK
     */
    public void startGloChat(String appID, String appKey, String userID, String nickName, String password, String roomID, String liveID, LiveRoomChatListener iLiveRoomChatListener) {
        mLiveRoomChatListener = iLiveRoomChatListener;
        // Registered after the listener is stored and before initChat runs, so the SDK callbacks
        // have both in place by the time the client starts.
        GLOChatManager.getInstance(BaseApplication.getContext()).setChatListenerCallBack(mGLORoomChatListenerCallBack);
        mGloLiveInfoBean = new GLOLiveInfoBean();

        GLOLiveInfoBean.AppInfoBean appInfoBean = new GLOLiveInfoBean.AppInfoBean();
        appInfoBean.setAppId(appID);
        appInfoBean.setAk(appKey);
        mGloLiveInfoBean.setAppInfo(appInfoBean);


        // 设置信息
        GLOLiveEnterBean gloLiveEnterBean = new GLOLiveEnterBean();
        gloLiveEnterBean.setAppKey(appKey);
        // The user id, name and avatar used to enter come from the login and user-info services,
        // not from the userID argument. That argument is used only as psId in the rock info below.
        gloLiveEnterBean.setUserId(ArouterTurn.getLoginService().getDxsUserId());
        gloLiveEnterBean.setUserName(ArouterTurn.getLoginService().getUName());
        String headImgUrl = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(ArouterTurn.getLoginService().getUID());
        gloLiveEnterBean.setHeadImgUrl(headImgUrl);
        mGloLiveInfoBean.setGloLiveEnterBean(gloLiveEnterBean);

        GLOLiveInfoBean.LiveInfoBean liveInfoBean = new GLOLiveInfoBean.LiveInfoBean();

        // Exactly one room is configured, given both as a RoomListBean and as a plain id list;
        // liveID is stored as the task id.
        ArrayList<GLOLiveInfoBean.LiveInfoBean.RoomListBean> roomListBeanList = new ArrayList<>();
        GLOLiveInfoBean.LiveInfoBean.RoomListBean roomListBean = new GLOLiveInfoBean.LiveInfoBean.RoomListBean();
        roomListBean.setRoom_id(roomID);
        roomListBeanList.add(roomListBean);
        liveInfoBean.setRoomList(roomListBeanList);

        ArrayList<String> roomIDList = new ArrayList<>();
        roomIDList.add(roomID);
        liveInfoBean.setRoomIDList(roomIDList);

        liveInfoBean.setNickName(nickName);
        liveInfoBean.setTaskId(liveID);
        liveInfoBean.setUserId(ArouterTurn.getLoginService().getDxsUserId());

        mGloLiveInfoBean.setLiveInfo(liveInfoBean);

        GLOLiveInfoBean.RockInfoBean rockInfoBean = new GLOLiveInfoBean.RockInfoBean();

        rockInfoBean.setAk(appKey);
        rockInfoBean.setAppId(appID);
        rockInfoBean.setPsId(userID);
        rockInfoBean.setPsPwd(password);
        mGloLiveInfoBean.setRockInfo(rockInfoBean);
        // The client is started last, so every part of the info bean is filled in before the SDK
        // reads it.
        GLOChatManager.getInstance(BaseApplication.getContext()).initChat(mGloLiveInfoBean);

    }

    public void stopGloChat() {
        // Leaves the SDK client first, then clears local state. Later callbacks then find no
        // listener, and sendMessage stays blocked until a new successful join.
        GLOChatManager.getInstance(BaseApplication.getContext()).outGLOChatClient();
        mLiveRoomChatListener = null;
        mGloLiveInfoBean =null;
        mIsLogin = false;
    }

    private GLORoomChatListenerCallBack mGLORoomChatListenerCallBack = new GLORoomChatListenerCallBack() {
        @Override
        public void onJoinRoomResponse(ChatRoomBean.JoinRoomResp joinRoomResp) {
            // Without a listener the response is ignored entirely, mIsLogin included, so a join
            // arriving after stopGloChat never marks the manager as joined.
            if (mLiveRoomChatListener == null) {
                return;
            }
            if (joinRoomResp != null && joinRoomResp.code == 0) {
                mIsLogin = true;
            }
            mLiveRoomChatListener.onJoinRoomResponse(joinRoomResp);
        }

        @Override
        public void onRecvRoomUserList(ChatRoomBean.RoomUserList roomUserList) {

        }

        @Override
        public void onJoinRoomNotice(ChatRoomBean.JoinRoomNotice joinRoomNotice) {

        }

        @Override
        public void onLeaveRoomNotice(ChatRoomBean.LeaveRoomNotice leaveRoomNotice) {

        }

        @Override
        public void onLeaveRoomResponse(ChatRoomBean.LeaveRoomResp leaveRoomResp) {
            if (leaveRoomResp == null) {
                return;
            }
            // A successful leave clears the joined flag (stopGloChat clears it too).
            if (leaveRoomResp.code == 0) {
                if (mIsLogin) {
                    mIsLogin = false;
                }
            }
        }

        @Override
        public void onRecvRoomMessage(ChatRoomBean.RoomChatMessage roomChatMessage) {
            if (mLiveRoomChatListener == null) {
                return;
            }

            if (roomChatMessage == null || TextUtils.isEmpty(roomChatMessage.content)) {
                return;
            }

            LiveRoomMessage cean = null;
            try {
                // The message content is JSON, parsed with the application's shared Gson. If
                // parsing throws, the exception is swallowed and the listener is still called,
                // with null.
                cean = BaseApplication.getApplication().getGson().fromJson(roomChatMessage.content, LiveRoomMessage.class);
            } catch (Exception e) {
                e.getMessage();
            }

            mLiveRoomChatListener.onRecvRoomMessage(cean);
        }

        @Override
        public void onSendRoomMessageResp(ChatRoomBean.SendRoomMessageResp sendRoomMessageResp) {
            if (mLiveRoomChatListener == null) {
                return;
            }
            mLiveRoomChatListener.onSendRoomMessageResp(sendRoomMessageResp);
        }

        @Override
        public void onRecvRoomTopic(ChatRoomBean.RoomTopic roomTopic) {

        }

        @Override
        public void onRecvRoomMetaData(ChatRoomBean.RoomMetaData roomMetaData) {

        }

        @Override
        public void onGetRoomHistoryMessagesResponse(ArrayList<ChatRoomBean.RoomChatMessage> roomChatMessageList) {

        }
    };

    public void sendMessage(LiveRoomMessage liveRoomMessage) {
        if (!mIsLogin) {
            return;
        }
        // liveRoomMessage must be non-null, since its priority is read here. The message goes to
        // the room held in the bean from startGloChat.
        GLOChatManager.getInstance(BaseApplication.getContext()).sendRoomMessage(mGloLiveInfoBean, liveRoomMessage, liveRoomMessage.getMsgPriority());
    }


    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, i.e. on the first getInstance call, under
         * the JVM's class-initialisation guarantee.
         */
        public static LiveChatManager mHolderInstance = new LiveChatManager();
    }

    public void setForeground(boolean isForeground) {
        // Passes the app's foreground state straight to the SDK; this call does not depend on
        // having joined a room.
        GLOChatManager.getInstance(BaseApplication.getContext()).setForeground(isForeground);
    }
}
