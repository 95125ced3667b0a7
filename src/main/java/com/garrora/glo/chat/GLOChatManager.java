/*
 * Connects a live class to the chat SDK client and relays its events to the app. initChat stores
 * the live info, initializes the client, sets its live info, logs in, registers three listeners
 * and fetches mute settings over HTTP. A successful login joins every configured room, and code
 * 204 starts a relogin loop that repeats until a later success stops it. Room and peer listeners
 * wrap SDK objects as ChatRoomBean types for one optional callback, and update two mute flags from
 * incoming messages. The send methods check those flags before building JSON for the room list,
 * and outGLOChatClient stops the loop, removes the client and room listeners, logs out and
 * uninitializes.
 */
package com.garrora.glo.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.garrora.glo.chat.Config.Const;
import com.garrora.glo.chat.Interface.GLOIChatClientListener;
import com.garrora.glo.chat.Interface.GLOIPeerChatListener;
import com.garrora.glo.chat.Interface.GLOIRoomChatListener;
import com.garrora.glo.chat.Interface.GLORoomChatListenerCallBack;
import com.garrora.glo.chat.bean.RecvRoomMessageBean;
import com.garrora.glo.live.GLOHttpHelperManager;
import com.garrora.glo.live.GLOLiveManager;
import com.garrora.glo.live.bean.ChatRoomBean;
import com.garrora.glo.live.bean.GLOLiveInfoBean;
import com.garrora.glo.live.setting.GLOUtils;
import com.garrora.qz.network.utils.QZCommonUtils;
import com.ixlatra.chatsdk.ChatClient;
import com.ixlatra.chatsdk.PMDefs;
import com.ixlatra.chatsdk.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GLOChatManager {

    /**
     * Lazily created singleton using double-checked locking; volatile makes a fully built instance
     * visible to every thread that reads it after the lock.
     */
    private static volatile GLOChatManager helper = null;

    /**
     * Application context taken from getInstance, used for toasts, GLOLiveManager lookups and the
     * local file path given to the client.
     */
    private Context context;

    /**
     * Mute flags. initChat's HTTP callback sets both, and type 1031 or 1032 messages update them.
     * Every send method refuses to send while either is true, checking the whole-room flag first.
     */
    private boolean isDisableSendMsgALL = false;
    private boolean isDisableSendMsgSomeone = false;
    /**
     * Reset to true by initChat so that the first net status 4 after init is ignored and only
     * later ones can trigger reportUpload.
     */
    private boolean isFirstLogin  = true;

    /**
     * Set by initChat. Type 1032 and 1061 messages, the relogin loop and reportUpload read it
     * without a null check, so initChat must run before those paths.
     */
    private GLOLiveInfoBean data;

    /**
     * Optional receiver of converted events; every forward checks it for null, so events arriving
     * without it are dropped.
     */
    private GLORoomChatListenerCallBack chatListenerCallBack;

    public ChatClient getmChatClient() {
        return ChatClient.getInstance();
    }

    /**
     * Room listener: converts SDK room events to ChatRoomBean objects for the callback and reads
     * control messages from room chat.
     */
    private GLOIRoomChatListener gloiRoomChatListener = new GLOIRoomChatListener() {
        @Override
        public void onJoinRoomResponse(PMDefs.JoinRoomResp JoinRoomResp) {
            Log.i("zxzx", "onJoinRoomResponse==" + JoinRoomResp.code);
            // History is requested from 0L on every join response, whatever its code. The result
            // arrives later in onGetRoomHistoryMessagesResponse.
            ChatClient.getInstance().getRoomManager()
                    .getRoomHistoryMessages(JoinRoomResp.roomId, 0L);

            if (chatListenerCallBack != null) {
                chatListenerCallBack.onJoinRoomResponse(new ChatRoomBean.JoinRoomResp(JoinRoomResp.code
                        , JoinRoomResp.info, JoinRoomResp.roomId
                        , new ChatRoomBean.ChatRoomUser(JoinRoomResp.userInfo.nickname, JoinRoomResp.userInfo.psid)));
            }
        }

        @Override
        public void onJoinRoomNotice(PMDefs.JoinRoomNotice JoinRoomNotice) {

            if (chatListenerCallBack != null) {
                chatListenerCallBack.onJoinRoomNotice(new ChatRoomBean.JoinRoomNotice(JoinRoomNotice.info
                        , JoinRoomNotice.roomId, new ChatRoomBean.ChatRoomUser(JoinRoomNotice.userInfo.nickname, JoinRoomNotice.userInfo.psid)));
            }

        }

        @Override
        public void onRecvRoomMetaData(PMDefs.RoomMetaData RecvRoomMetaData) {

            if (chatListenerCallBack != null) {
                chatListenerCallBack.onRecvRoomMetaData(new ChatRoomBean.RoomMetaData(RecvRoomMetaData.code
                        , RecvRoomMetaData.roomId, RecvRoomMetaData.content));
            }

        }

        @Override
        public void onRecvRoomUserList(PMDefs.RoomUserList RecvRoomUserList) {

            if (chatListenerCallBack != null) {
                chatListenerCallBack.onRecvRoomUserList(new ChatRoomBean.RoomUserList(RecvRoomUserList.code
                        , RecvRoomUserList.roomId, RecvRoomUserList.userList));
            }

        }

        @Override
        public void onRecvRoomTopic(PMDefs.RoomTopic RecvRoomTopic) {

            if (chatListenerCallBack != null) {
                chatListenerCallBack.onRecvRoomTopic(new ChatRoomBean.RoomTopic(RecvRoomTopic.code
                        , RecvRoomTopic.roomId, RecvRoomTopic.topic));
            }


        }

        @Override
        public void onLeaveRoomResponse(PMDefs.LeaveRoomResp LeaveRoomResp) {

            if (chatListenerCallBack != null) {
                chatListenerCallBack.onLeaveRoomResponse(new ChatRoomBean.LeaveRoomResp(LeaveRoomResp.code
                        , LeaveRoomResp.info, LeaveRoomResp.roomId
                        , new ChatRoomBean.ChatRoomUser(LeaveRoomResp.userInfo.nickname, LeaveRoomResp.userInfo.psid)));
            }

        }

        @Override
        public void onLeaveRoomNotice(PMDefs.LeaveRoomNotice LeaveRoomNotice) {

            if (chatListenerCallBack != null) {
                chatListenerCallBack.onLeaveRoomNotice(new ChatRoomBean.LeaveRoomNotice(LeaveRoomNotice.info
                        , LeaveRoomNotice.roomId, new ChatRoomBean.ChatRoomUser(LeaveRoomNotice.userInfo.nickname, LeaveRoomNotice.userInfo.psid)));
            }

        }

        @Override
        public void onRecvRoomMessage(PMDefs.RoomChatMessage RecvRoomMessage) {
            // A live message gets its type set only when content parses as JSON. Otherwise the
            // exception is printed, the type keeps its default, and the message is still
            // forwarded.
            RecvRoomMessageBean bean = new RecvRoomMessageBean();
            try {
                JSONObject object = new JSONObject(RecvRoomMessage.content);
                // optInt yields 0 when "type" is absent, so such messages match no branch below.
                int type = object.optInt("type");
                bean.setType(type);
                if(type == 1031){
                    // Type 1031 toggles muting for everyone from the "open" field. For example,
                    // {"type":1031,"open":true} blocks all three send methods until a message with
                    // false arrives.
                    isDisableSendMsgALL = object.optBoolean("open");
                }else if(type == 1032){
                    // Type 1032 mutes one user. It applies only when the "id" field equals this
                    // client's nickname from the live info.
                    if(data.getLiveInfo().getNickName().equals(object.optString("id"))){
                        isDisableSendMsgSomeone = object.optBoolean("open");
                    }
                }else if(type == 1061){
                    // The new channel name is stored so that a later reportUpload sends it.
                    // Playback is then switched, with "fromPsId" passed as both of the last two
                    // arguments.
                    data.getLiveInfo().setChannelName(object.optString("channelName"));

                    GLOLiveManager.getInstance(context)
                            .changePlayLive(object.optString("channelName"),object.optString("fromPsId"),object.optString("fromPsId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These fields are copied whether or not parsing succeeded, so the callback always
            // receives the raw content.
            bean.content = RecvRoomMessage.content;
            bean.fromUserId = new ChatRoomBean.ChatRoomUser(RecvRoomMessage.fromUserId.nickname, RecvRoomMessage.fromUserId.psid);
            bean.msgId = RecvRoomMessage.msgId;
            bean.msgPriority = RecvRoomMessage.msgPriority;
            bean.timestamp = RecvRoomMessage.timestamp;
            bean.toRoomId = RecvRoomMessage.toRoomId;
            if (chatListenerCallBack != null) {
                chatListenerCallBack.onRecvRoomMessage(bean);
            }

        }

        @Override
        public void onSendRoomMessageResp(PMDefs.SendRoomMessageResp SendRoomMessageResp) {
            if (chatListenerCallBack != null) {
                chatListenerCallBack.onSendRoomMessageResp(new ChatRoomBean.SendRoomMessageResp(SendRoomMessageResp.code
                        , SendRoomMessageResp.info, SendRoomMessageResp.toRoomId
                        , new ChatRoomBean.ChatRoomUser(SendRoomMessageResp.fromUserInfo.nickname, SendRoomMessageResp.fromUserInfo.psid)));
            }

        }

        @Override
        public void onRecvRoomBinaryMessage(PMDefs.RoomChatBinaryMessage roomChatBinaryMessage) {

        }

        @Override
        public void onSendRoomBinaryMessageResp(PMDefs.SendRoomBinaryMessageResp sendRoomBinaryMessageResp) {

        }

        @Override
        public void onGetRoomHistoryMessagesResponse(PMDefs.RoomHistoryMessages roomHistoryMessages) {
            Log.e("hanbin", "onGetRoomHistoryMessagesResponse");

            // History is converted only when a callback exists, and a null content list ends the
            // call without any forward.
            if (chatListenerCallBack != null) {
                ArrayList<PMDefs.RoomChatMessage> content = roomHistoryMessages.content;
                if (content == null) {
                    return;
                }

                ArrayList<ChatRoomBean.RoomChatMessage> chatMessages = new ArrayList<>(content.size());
                Log.e("hanbin", "content.size = " + content.size());
                // Walks the SDK list from its last element to its first, so the order is reversed.
                // For example, SDK [a, b, c] becomes [c, b, a]. These beans get no type set and do
                // not touch the mute flags.
                for (int i = content.size() - 1; i >= 0; i--) {
                    PMDefs.RoomChatMessage roomChatMessage = content.get(i);
                    RecvRoomMessageBean bean = new RecvRoomMessageBean();
                    bean.content = roomChatMessage.content;
                    bean.fromUserId = new ChatRoomBean.ChatRoomUser(roomChatMessage.fromUserId.nickname, roomChatMessage.fromUserId.psid);
                    bean.msgId = roomChatMessage.msgId;
                    bean.msgPriority = roomChatMessage.msgPriority;
                    bean.timestamp = roomChatMessage.timestamp;
                    bean.toRoomId = roomChatMessage.toRoomId;
                    chatMessages.add(bean);
                }

                chatListenerCallBack.onGetRoomHistoryMessagesResponse(chatMessages);
            }
        }

        @Override
        public void onGetRoomHistoryBinaryMessagesResponse(PMDefs.RoomHistoryBinaryMessages RoomHistoryBinaryMessages) {

        }

        @Override
        public void onGetRoomMuteStatusResponse(List<PMDefs.GetRoomMuteStatusResp> GetRoomMuteStatusResp) {

        }

        @Override
        public void onGetRoomDataResponse(PMDefs.GetRoomDataResp getRoomDataResp) {

        }

        @Override
        public void onSetRoomDataResponse(PMDefs.SetRoomDataResp setRoomDataResp) {

        }

        @Override
        public void onRecvRoomDataUpdateNotice(PMDefs.RoomData roomData) {

        }

        @Override
        public void onMuteRoomResponse(List<PMDefs.MuteRoomResp> MuteRoomResp) {

        }

        @Override
        public void onMuteRoomNotice(PMDefs.MuteRoomNotice MuteRoomNotice) {

        }

        @Override
        public void onGetLiveStatisticsResponse(PMDefs.GetLiveStatisticsResp getLiveStatisticsResp) {

        }
    };

    /**
     * Peer listener: applies the same 1031/1032 mute handling as room messages, but not 1061. It
     * then forwards the message through the room-message callback as a RoomChatMessage with no
     * target room set.
     */
    private GLOIPeerChatListener gloiPeerChatManager = new GLOIPeerChatListener() {
        @Override
        public void onRecvPeerMessage(PMDefs.PeerChatMessage peerChatMessage) {
            try {
                JSONObject object = new JSONObject(peerChatMessage.content);
                if(object.optInt("type") == 1031){
                    isDisableSendMsgALL = object.optBoolean("open");
                }else if(object.optInt("type") == 1032){
                    // Same rule as for room messages: the personal mute applies only when "id"
                    // matches this client's nickname.
                    if(data.getLiveInfo().getNickName().equals(object.optString("id"))){
                        isDisableSendMsgSomeone = object.optBoolean("open");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Built after the try block, so peer content that is not JSON is still forwarded.
            ChatRoomBean.RoomChatMessage roomChatMessage = new ChatRoomBean.RoomChatMessage();
            roomChatMessage.content = peerChatMessage.content;
            roomChatMessage.fromUserId = new ChatRoomBean.ChatRoomUser(peerChatMessage.fromUserId.nickname, peerChatMessage.fromUserId.psid);
            roomChatMessage.msgId = peerChatMessage.msgId;
            roomChatMessage.msgPriority = peerChatMessage.msgPriority;
            roomChatMessage.timestamp = peerChatMessage.timestamp;
            if (chatListenerCallBack != null) {
                //是个人消息
                chatListenerCallBack.onRecvRoomMessage(roomChatMessage);
            }
        }

        @Override
        public void onSendPeerMessageResponse(PMDefs.SendPeerMessageResp sendPeerMessageResp) {

        }

    };

    /**
     * Last login response code, -1 until the first response. It detects recovery from 204 and
     * gates reportUpload on reconnect.
     */
    private int logincode = -1;


    private GLOIChatClientListener gloiChatClientListener = new GLOIChatClientListener() {
        @Override
        public void onLoginResponse(PMDefs.LoginResp LoginResp) {
            // Checked before logincode is overwritten. A 0 that follows a 204 means the relogin
            // loop succeeded, so the line change is reported. The sequence 204 then 0 reports,
            // while 0 then 0 does not.
            if (logincode == 204 && LoginResp.code == 0) {
                reportUpload(data);
            }
            logincode = LoginResp.code;
            // On success the retry loop is cancelled and the room list is joined. When data or its
            // live info is missing, the code is still recorded but nothing is joined.
            if (LoginResp.code == 0 && data != null && data.getLiveInfo() != null) {
                Log.i("ChatClient", "----" + data.getLiveInfo().getRoomIDList().toString());
                Log.i("zxzx", "onLoginResponse==" + LoginResp.code);
                stopReLogin();
                ChatClient.getInstance().getRoomManager()
                        .joinChatRooms(data.getLiveInfo().getRoomIDList());
            }else if(LoginResp.code == 204){
                // Repeated 204 responses do not stack loops, because startReLogin does nothing
                // while a runnable exists.
                startReLogin();
            }
        }

        @Override
        public void onNetStatusChanged(PMDefs.NetStatusResp netStatusResp) {
            Log.i("ChatClient444", "----" + netStatusResp.netStatus);
            // On status 4, the first report after initChat only clears isFirstLogin. Later ones
            // report the line change when the last login code was 0.
            if (netStatusResp.netStatus == 4) {
                if (isFirstLogin) {
                    isFirstLogin = false;
                    return;
                }
                if (logincode == 0) {
                    reportUpload(data);
                }
            }
        }

        @Override
        public void onLogoutNotice(PMDefs.LogoutNotice LogoutNotice) {

        }

        @Override
        public void onKickoutNotice(PMDefs.KickoutNotice KickoutNotice) {

            // Work is posted to the main looper, where the toast and video teardown run. Video is
            // destroyed first, then a centered long toast is shown. Any exception from the toast
            // is caught and printed.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GLOLiveManager.getInstance(context).destroyVideoProgress();
                    try {
                        Toast toast = Toast.makeText(context, "账号在别处登录，已下线", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };

    /**
     * Non-null exactly while the relogin loop is scheduled; startReLogin and stopReLogin use it as
     * the loop's on/off marker.
     */
    private  Runnable reloginRunnable;

    private GLOChatManager(Context context) {
        this.context = context;
    }

    /**
     * The context matters only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static GLOChatManager getInstance(Context context) {
        if (helper == null) {
            synchronized (GLOChatManager.class) {
                if (helper == null) {
                    // Stores the application context, so the singleton does not keep the passed
                    // Activity or other short-lived context.
                    helper = new GLOChatManager(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * Order: store data, init the client with app id, key and local path, set live info, call
     * login, then register the three listeners. Each call re-adds the listeners through the getter
     * methods.
     */
    public void initChat(GLOLiveInfoBean data) {
        this.data = data;
        isFirstLogin = true;
        Log.i("zxzx", "initChat");
        ChatClient.getInstance().init(context, data.getAppInfo().getAppId(), data.getAppInfo().getAk(), GLOUtils.getLocalFilePath(context));
        setLiveInfoContent(data);
        Log.i("zxzx", "startLogin");
        ChatClient.getInstance().login(data.getRockInfo().getPsId(), data.getRockInfo().getPsPwd());

        getGLOChatClientListener();
        getGLORoomChatListener();
        getGLOIPeerChatListener();


        // Mute state is loaded from the server. Only a response of exactly two booleans is used:
        // index 0 is mute-all and index 1 is the personal mute, and the first true one is toasted.
        // Other sizes and failures leave both flags unchanged.
        GLOLiveManager.getInstance(context)
                .requestChatSetting(data.getLiveInfo().getNickName()
                        , data.getGloLiveEnterBean().getAppKey()
                        , data.getGloLiveEnterBean().getClassId(), new GLOHttpHelperManager.ResponseStatus<ArrayList<Boolean>>() {
                    @Override
                    public void onSuccess(String responseInfo, ArrayList<Boolean> responseEntity) {
                        if (responseEntity != null && responseEntity.size() == 2) {
                            Log.i("ChatClientoom", "9----" + String.valueOf(responseEntity.get(0)) + "---" + String.valueOf(responseEntity.get(1)));
                            isDisableSendMsgALL = responseEntity.get(0);
                            isDisableSendMsgSomeone = responseEntity.get(1);
                            if (isDisableSendMsgALL) {
                                Toast.makeText(context, "管理员已经全体禁言", Toast.LENGTH_SHORT).show();
                            }else if (isDisableSendMsgSomeone) {
                                Toast.makeText(context, "你已经被管理员禁言", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String responseErr) {

                    }
                });
    }

    /**
     * 设置聊天室所需要的课程信息数据
     *
     * @param data
     **/
    private void setLiveInfoContent(GLOLiveInfoBean data) {
        // Location and classId are sent as empty strings. Nickname, business id and task id (as
        // liveId) come from the stored data.
        PMDefs.LiveInfo liveInfo = new PMDefs.LiveInfo();
        liveInfo.nickname = data.getLiveInfo().getNickName();
        liveInfo.location = "";
        liveInfo.businessId = data.getRockInfo().getBusinessId();
        liveInfo.classId = "";
        liveInfo.liveId = data.getLiveInfo().getTaskId();
        ChatClient.getInstance().setLiveInfo(liveInfo);
        Log.i("ChatClientoom", "init----" + liveInfo.nickname + "---" + liveInfo.liveId + "----" + liveInfo.businessId);
    }

    /**
     * 发通广消息
     *
     * @param data
     **/
    public void sendRoomMessage(GLOLiveInfoBean data, String messageString) {
        // Guards run in this order: empty text, null data, mute-all, personal mute. Each shows a
        // toast and returns before anything is built.
        if (messageString == null || messageString.length() == 0) {
            Toast.makeText(context, "输出信息不能为空", Toast.LENGTH_SHORT).show();

            return;
        }
        if (data == null) {
            Toast.makeText(context, "消息发送失败", Toast.LENGTH_SHORT).show();

            return;
        }
        if (isDisableSendMsgALL) {
            Toast.makeText(context, "管理员已经全体禁言", Toast.LENGTH_SHORT).show();
            return;
        }else if (isDisableSendMsgSomeone) {
            Toast.makeText(context, "你已经被管理员禁言", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null or empty room list sends nothing and shows no toast.
        List<String> t_roomid = data.getLiveInfo().getRoomIDList();
        if (t_roomid != null && t_roomid.size() > 0) {
            JSONObject msg = new JSONObject();
            // One JSONObject is reused across rooms, so each pass overwrites the same keys and
            // "to" ends as the last room. For example, rooms [r1, r2] give "to":"r2". The message
            // is then sent once to the whole list.
            for (String roomiddata : t_roomid) {
                try {
                    msg.put("type", "130");
                    msg.put("name", data.getGloLiveEnterBean().getUserName());
                    msg.put("to", roomiddata);
                    msg.put("by", "android");
                    // The type is the string "130", not a number, and each carriage return becomes
                    // two spaces.
                    msg.put("msg", messageString.replace("\r", "  "));
                    msg.put("headImgUrl", data.getGloLiveEnterBean().getHeadImgUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.i("ChatClientoom", "8----" + msg.toString());
            // Sent with priority 99. A non-zero return is shown as the toast text from
            // Const.showErrorText.
            int error = ChatClient.getInstance().getRoomManager()
                    .sendRoomMessage(t_roomid, msg.toString(), 99);
            if (error != 0) {
                Toast.makeText(context, Const.showErrorText(error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发通广消息
     *
     * @param data
     **/
    public void sendRoomMessage(GLOLiveInfoBean data, String messageString , int power) {
        // Same guards and order as the two-argument overload.
        if (messageString == null || messageString.length() == 0) {
            Toast.makeText(context, "输出信息不能为空", Toast.LENGTH_SHORT).show();

            return;
        }
        if (data == null) {
            Toast.makeText(context, "消息发送失败", Toast.LENGTH_SHORT).show();

            return;
        }
        if (isDisableSendMsgALL) {
            Toast.makeText(context, "管理员已经全体禁言", Toast.LENGTH_SHORT).show();
            return;
        }else if (isDisableSendMsgSomeone) {
            Toast.makeText(context, "你已经被管理员禁言", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the two-argument overload, a null live info is caught here and reported as a send
        // failure.
        GLOLiveInfoBean.LiveInfoBean liveInfo = data.getLiveInfo();
        if(liveInfo == null){
            Toast.makeText(context, "消息发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> t_roomid = liveInfo.getRoomIDList();
        if (t_roomid != null && t_roomid.size() > 0) {
            JSONObject msg = new JSONObject();
            for (String roomiddata : t_roomid) {
                try {
                    msg.put("type", "130");
                    msg.put("name", data.getGloLiveEnterBean().getUserName());
                    msg.put("to", roomiddata);
                    msg.put("by", "android");
                    msg.put("msg", messageString.replace("\r", "  "));
                    msg.put("headImgUrl", data.getGloLiveEnterBean().getHeadImgUrl());
                    // Adds an "ext" object holding the caller's power value, for example
                    // {"power":3}. Otherwise the payload matches the two-argument overload.
                    JSONObject ext = new JSONObject();
                    ext.put("power" , power);
                    msg.put("ext", ext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.i("ChatClientoom", "8----" + msg.toString());
            int error = ChatClient.getInstance().getRoomManager()
                    .sendRoomMessage(t_roomid, msg.toString(), 99);
            if (error != 0) {
                Toast.makeText(context, Const.showErrorText(error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Serializes any object through GsonUtils and adds name, target, platform and avatar fields,
     * but no "type" or "msg". The caller chooses the priority.
     */
    public <T> void sendRoomMessage(GLOLiveInfoBean data, T t, int msgpriority) {
        if (t == null) {
            Toast.makeText(context, "输出信息不能为空", Toast.LENGTH_SHORT).show();

            return;
        }
        if (data == null) {
            Toast.makeText(context, "消息发送失败", Toast.LENGTH_SHORT).show();

            return;
        }
        if (isDisableSendMsgALL) {
            Toast.makeText(context, "管理员已经全体禁言", Toast.LENGTH_SHORT).show();
            return;
        }else if (isDisableSendMsgSomeone) {
            Toast.makeText(context, "你已经被管理员禁言", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> t_roomid = data.getLiveInfo().getRoomIDList();
        if (t_roomid != null && t_roomid.size() > 0) {
            JSONObject msg = null;
            try {
                // If the object's JSON is not an object, the exception leaves msg null, a
                // conversion toast is shown and nothing is sent.
                msg = new JSONObject(GsonUtils.toJson(t));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (msg == null) {
                Toast.makeText(context, "消息转化异常", Toast.LENGTH_SHORT).show();
                return;
            }
            // As in the other overloads, "to" ends as the last room id while the whole list is
            // passed to sendRoomMessage.
            for (String roomiddata : t_roomid) {
                try {
                    msg.put("name", data.getGloLiveEnterBean().getUserName());
                    msg.put("to", roomiddata);
                    msg.put("by", "android");
                    msg.put("headImgUrl", data.getGloLiveEnterBean().getHeadImgUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.i("ChatClientoom", "8----" + msg.toString());
            int error = ChatClient.getInstance().getRoomManager()
                    .sendRoomMessage(t_roomid, msg.toString(), msgpriority);
            if (error != 0) {
                Toast.makeText(context, Const.showErrorText(error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The relogin loop is stopped first so a pending runnable cannot log in after logout.
     * Listeners are removed before logout("") and unInit.
     */
    public void outGLOChatClient() {
        stopReLogin();
        if (gloiChatClientListener != null) {
            ChatClient.getInstance().removeListener(gloiChatClientListener);
        }
        if (gloiRoomChatListener != null) {
            ChatClient.getInstance().getRoomManager()
                    .removeListener(gloiRoomChatListener);
        }
        ChatClient.getInstance().logout("");
        ChatClient.getInstance().unInit();
    }

    /**
     * Registers the room listener with the room manager on every call, then returns it; initChat
     * calls it once per init.
     */
    public GLOIRoomChatListener getGLORoomChatListener() {
        ChatClient.getInstance().getRoomManager().addListener(gloiRoomChatListener);
        return gloiRoomChatListener;
    }

    /**
     * Registers the login, network and kick listener with the client on every call, then returns
     * it.
     */
    public GLOIChatClientListener getGLOChatClientListener() {
        ChatClient.getInstance().addListener(gloiChatClientListener);
        return gloiChatClientListener;
    }

    /**
     * Registers the peer listener with the peer manager on every call, then returns it.
     */
    public GLOIPeerChatListener getGLOIPeerChatListener() {
        ChatClient.getInstance().getPeerManager().addListener(gloiPeerChatManager);
        return gloiPeerChatManager;
    }

    /**
     * Passing null stops all forwarding, but mute flags and channel switching still update.
     */
    public void setChatListenerCallBack(GLORoomChatListenerCallBack chatListenerCallBack) {
        this.chatListenerCallBack = chatListenerCallBack;
    }
    /**
     * A no-argument Handler binds to the looper of the thread that first creates the singleton,
     * and the relogin runnables run there.
     */
    private  Handler  handler = new Handler();
    /**
     * The first attempt runs after 100 ms. Each run logs in with the stored credentials and
     * reposts itself 20000 ms later, until stopReLogin removes it.
     */
    private void startReLogin(){

        if (reloginRunnable  == null){
            reloginRunnable = new Runnable() {
                @Override
                public void run() {
                    ChatClient.getInstance().login(data.getRockInfo().getPsId(), data.getRockInfo().getPsPwd());
                    Log.i("ChatClient444", "----重连");
                    handler.postDelayed(this, 20000);
                }
            };
            handler.postDelayed(reloginRunnable, 100);

        }
    }
    private void stopReLogin(){
        // The runnable is cleared after removal so that a later 204 can start a fresh loop.
        if (reloginRunnable  != null ){
            handler.removeCallbacks(reloginRunnable);
            reloginRunnable  = null;
        }
    }

    /**
     * Builds {"roomId":[ids...],"nickName":...} and reports it with the current channel name, keys
     * and user fields. A failure while building is printed, and the partly built JSON is still
     * sent.
     */
    private void reportUpload(GLOLiveInfoBean data) {
        JSONObject msg = new JSONObject();
        try {

            JSONArray jsonArray = new JSONArray();
            // The room list is read directly; a null list makes the loop throw, and the catch
            // below handles it.
            List<String> roomIDList = data.getLiveInfo().getRoomIDList();
            for (int i = 0; i < roomIDList.size(); i++) {
                jsonArray.put(roomIDList.get(i));
            }

            msg.put("roomId", jsonArray);
            msg.put("nickName", data.getLiveInfo().getNickName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("ChatClient444", "----reportUpload" + msg.toString());
        GLOLiveManager.getInstance(context)
                .reportPlayLineChange("100120"
                        , data.getLiveInfo().getChannelName()
                        , data.getGloLiveEnterBean().getAppKey()
                        , data.getRockInfo().getPsId()
                        , data.getLiveInfo().getTaskId()
                        , data.getLiveInfo().getUserId()
                        , data.getGloLiveEnterBean().getUserName()
                        , QZCommonUtils.getAppVersionName(context)
                        , Integer.toString(data.getGloLiveEnterBean().getRole())
                        , Integer.toString(data.getGloLiveEnterBean().getCourseType())
                        , msg.toString(), null);
    }

    /**
     * Passes the app's foreground state straight to the chat client.
     */
    public void setForeground(boolean isforeground){
        ChatClient.getInstance().setForeground(isforeground);
    }
}
