/*
 * Holds one process-wide instance, bound to the application context, that runs a live-class
 * session. It picks the API base address from an environment number, checks the entry details and
 * fetches live info over HTTP, logs the media player in, hands the room list to the chat manager,
 * and later tears all of these down. initVideoPlayer stores the video view, and changePlayLive and
 * both destroy methods act on that view, so they leave video alone until initVideoPlayer has run.
 * A Handler repeats a heartbeat request between startHeartbeat and stopHeartbeat. The usual order
 * is initLive, then initVideoPlayer with the returned data, then startHeartbeat, then a destroy
 * call.
 */
package com.garrora.glo.live;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.garrora.glo.chat.GLOChatManager;
import com.garrora.glo.chat.Interface.GLORoomChatListenerCallBack;
import com.garrora.glo.live.bean.GLOLiveEnterBean;
import com.garrora.glo.live.bean.GLOLiveInfoBean;
import com.garrora.glo.live.media.GLOIjkVideoView;
import com.garrora.glo.live.network.config.HttpConfig;
import com.garrora.glo.live.services.GLOMediaPlayerService;

import java.util.ArrayList;
import java.util.Iterator;

import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;

public class GLOLiveManager {

    /**
     * Configs.GLO_LIVE_BASE_URL is only written by setEnvironmentalValue, so this default of 0
     * says nothing about the URL in use until that setter is called.
     */
    private int environmentalValue=0;
    private GLOIjkVideoView gloIjkVideoView;
    private static GLOLiveManager helper;
    private Context context;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that first calls
     * getInstance, and heartbeat posts run on that thread.
     */
    private Handler handler=new Handler();
    /**
     * The pending heartbeat task, kept so stopHeartbeat can remove it; null when none is
     * scheduled.
     */
    private Runnable heartbeatRunnable;

    public int getEnvironmentalValue() {
        return environmentalValue;
    }
    /**
     * Changes the shared base URL in Configs as a side effect: 0 selects the production host, and
     * 1 or any other value selects the test host, so 2 behaves the same as 1.
     */
    public void setEnvironmentalValue(int environmentalValue) {
        this.environmentalValue = environmentalValue;
        if(environmentalValue==0){
            Configs.GLO_LIVE_BASE_URL="https://api.live-service.example/";
        }else if (environmentalValue==1){
            Configs.GLO_LIVE_BASE_URL="https://test-api.live-service.example/";
        }else {
            Configs.GLO_LIVE_BASE_URL="https://test-api.live-service.example/";
        }
    }
    /**
     * Passes both values to HttpConfig as base request parameters; nothing is stored on this
     * object.
     */
    public void setBaseValue(String tg_project_value,String tg_product_line_value){
        HttpConfig.setBaseParamValue(tg_project_value,tg_product_line_value);
    }

    private GLOLiveManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation. Only the first caller's context is used, converted to the
     * application context so no Activity is held. Context arguments on later calls are ignored.
     */
    public static GLOLiveManager getInstance(Context context) {
        if (helper == null) {
            synchronized (GLOLiveManager.class) {
                if (helper == null) {
                    helper = new GLOLiveManager(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * Checks four required fields in the order AppKey, ClassId, UserId, UserName. The first field
     * that is null or blank after trimming ends the call: onFailure gets a message naming that
     * field and no request is sent. The context parameter only reaches getInstance, which ignores
     * it once the instance exists.
     */
    public void initLive(Context context, final GLOLiveEnterBean gloLiveEnterBean, final GLOHttpHelperManager.ResponseStatus<GLOLiveInfoBean> responseStatus) {
        if (gloLiveEnterBean.getAppKey() == null || "".equals(gloLiveEnterBean.getAppKey().trim())) {
            if (responseStatus != null) {
                responseStatus.onFailure("AppKey不能为空");
            }
            return;
        }
        if (gloLiveEnterBean.getClassId() == null || "".equals(gloLiveEnterBean.getClassId().trim())) {
            if (responseStatus != null) {
                responseStatus.onFailure("ClassId不能为空");
            }
            return;
        }
        if (gloLiveEnterBean.getUserId() == null || "".equals(gloLiveEnterBean.getUserId().trim())) {
            if (responseStatus != null) {
                responseStatus.onFailure("UserId不能为空");
            }
            return;
        }
        if (gloLiveEnterBean.getUserName() == null || "".equals(gloLiveEnterBean.getUserName().trim())) {
            if (responseStatus != null) {
                responseStatus.onFailure("UserName不能为空");
            }
            return;
        }
        getInstance(context).getGLOLiveInfoHttpHelperOnTest(gloLiveEnterBean, new GLOHttpHelperManager.ResponseStatus<GLOLiveInfoBean>() {
            @Override
            public void onSuccess(String url, GLOLiveInfoBean data) {
                // The entry bean is attached to the result because startHeartbeat later reads
                // appKey, role, liveType, classId and userName from it.
                data.setGloLiveEnterBean(gloLiveEnterBean);


                // TextUtils.isEmpty treats null and "" the same, so a missing channel name turns a
                // successful response into onFailure with a fixed message instead of onSuccess.
                if(TextUtils.isEmpty(data.getLiveInfo().getChannelName())){
                    if (responseStatus!=null){
                        responseStatus.onFailure("直播结束");
                    }
                }else {
                    if (responseStatus != null) {
                        responseStatus.onSuccess(url, data);
                    }
                }

            }
            @Override
            public void onFailure(String url) {
                // On a request failure, the helper's string is passed through unchanged. A null
                // responseStatus is allowed on every path, and results are then dropped.
                if (responseStatus != null) {
                    responseStatus.onFailure(url);
                }
            }
        });
    }

    /**
     * Starts the media player login. Its callbacks are empty, so the caller never learns whether
     * login succeeded. Each room id then becomes a "#"-prefixed name, so room 12 becomes "#12",
     * and the list is stored on the live info before initChat so the chat manager sees it filled.
     * The view is stored last, so if an earlier step throws, the previous view stays in place.
     */
    public void initVideoPlayer(GLOLiveInfoBean data, GLOIjkVideoView gloIjkVideoView, String deviceId) {
        PSMediaPlayer.login(data.getAppInfo().getAppId(), data.getAppInfo().getAk(), data.getRockInfo().getPsId(), data.getRockInfo().getPsPwd(), deviceId, new PSMediaPlayer.LoginCallback() {
            @Override
            public void onError(int errCode, String errReason) {
            }

            @Override
            public void onSuccess() {
            }
        });
        ArrayList<String> arrayList = new ArrayList();
        for (GLOLiveInfoBean.LiveInfoBean.RoomListBean room : data.getLiveInfo().getRoomList()) {
            arrayList.add("#" + room.getRoom_id());
        }
        data.getLiveInfo().setRoomIDList(arrayList);
        GLOChatManager.getInstance(context).initChat(data);
        this.gloIjkVideoView = gloIjkVideoView;
    }

    /**
     * Same steps as the overload above, plus registering callBack with the chat manager after
     * initChat so that room chat events reach the caller.
     */
    public void initVideoPlayer(GLOLiveInfoBean data, GLOIjkVideoView gloIjkVideoView, String deviceId, GLORoomChatListenerCallBack callBack) {
        PSMediaPlayer.login(data.getAppInfo().getAppId(), data.getAppInfo().getAk(), data.getRockInfo().getPsId(), data.getRockInfo().getPsPwd(), deviceId, new PSMediaPlayer.LoginCallback() {
            @Override
            public void onError(int errCode, String errReason) {
            }

            @Override
            public void onSuccess() {
            }
        });
        ArrayList<String> arrayList = new ArrayList<>();
        for (GLOLiveInfoBean.LiveInfoBean.RoomListBean room : data.getLiveInfo().getRoomList()) {
            arrayList.add("#" + room.getRoom_id());
        }
        data.getLiveInfo().setRoomIDList(arrayList);
        GLOChatManager.getInstance(context).initChat(data);
        GLOChatManager.getInstance(context).setChatListenerCallBack(callBack);
        this.gloIjkVideoView = gloIjkVideoView;
    }

    /**
     * Does nothing until initVideoPlayer has stored a view. Once one is stored, it asks the view
     * to switch to channelName, moving from fromPsId to toPsId.
     */
    public void changePlayLive(String channelName, String fromPsId, String toPsId) {
        if (gloIjkVideoView != null) {
            gloIjkVideoView.changeChannalNameLine(channelName, fromPsId, toPsId);
        }
    }

    /**
     * initLive sends its live-info request through this method.
     */
    public void getGLOLiveInfoHttpHelperOnTest(GLOLiveEnterBean gloLiveEnterBean,
                                               GLOHttpHelperManager.ResponseStatus<GLOLiveInfoBean> responseStatus) {
        GLOHttpHelperManager.getInstance(context).requestLiveInfoApi(gloLiveEnterBean, responseStatus);
    }
    /**
     * Forwards every argument, in the same order, to the HTTP helper; nothing is checked here.
     */
    public void reportPlayLineChange(String cmd, String channelName, String appKey, String psId, String liveId, String passportId, String userName, String version, String userRole,String courseType,String contentJson,GLOHttpHelperManager.ResponseStatus<String> responseStatus){
        GLOHttpHelperManager.getInstance(context).reportPlayLineChange(  cmd, channelName,appKey, psId, liveId,  passportId, userName,version, userRole,courseType,contentJson, responseStatus);
    }
    public void requestChatSetting(String ircId, String appKey ,String classId, GLOHttpHelperManager.ResponseStatus<ArrayList<Boolean>> responseStatus){
        GLOHttpHelperManager.getInstance(context).requestChatSetting( ircId, appKey , classId,responseStatus);
    }
    public void destroyVideoPlayer() {
        destroyVideo();
    }
    /**
     * Stops and releases the view on the calling thread, logs the player out in a background
     * AsyncTask, and leaves the chat. Any exception is printed and swallowed, so teardown never
     * throws to the caller. Unlike destroyVideoProgress, it does not stop the heartbeat.
     */
    private void destroyVideo() {
        try {
            Log.i("GLO视频","destroyVideo");
            if(gloIjkVideoView!=null) {
                Log.i("GLO视频","gloIjkVideoView != null" );
                gloIjkVideoView.stopPlayback();
                gloIjkVideoView.release(true);
                gloIjkVideoView.stopBackgroundPlay();
            }
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... strings) {
                    GLOMediaPlayerService.getMediaPlayer();
                    PSMediaPlayer.logout(new PSMediaPlayer.LogoutCallback() {
                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                    return null;
                }
            }.execute();
            // Runs as soon as execute() returns, so the chat client can be left before the
            // background logout has finished.
            GLOChatManager.getInstance(context).outGLOChatClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Teardown that first stops the heartbeat and shows the view's progress indicator before
     * stopping playback. The logout inside the task has its own try, because an exception on the
     * worker thread would not reach the outer catch.
     */
    public void destroyVideoProgress() {
        try {
            stopHeartbeat();
            if(gloIjkVideoView!=null) {
                gloIjkVideoView.showProgress();
                gloIjkVideoView.stopPlayback();
                gloIjkVideoView.release(true);
                gloIjkVideoView.stopBackgroundPlay();
            }
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... strings) {
                    try {
                        GLOMediaPlayerService.getMediaPlayer();
                        PSMediaPlayer.logout(new PSMediaPlayer.LogoutCallback() {
                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    } catch (Exception e) {

                    }
                    return null;
                }
            }.execute();
            GLOChatManager.getInstance(context).outGLOChatClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels any earlier heartbeat so that only one chain runs. The first request goes out after
     * 100 ms, and each later one 30,000 ms after the previous request call returns. data must have
     * its entry bean set, as initLive's success path does, or run throws on the handler's thread.
     * Role and live type are sent as decimal strings, so role 2 becomes "2".
     */
    public void startHeartbeat(final GLOLiveInfoBean data) {
        stopHeartbeat();
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                GLOHttpHelperManager.getInstance(context).requestHeartCount(data.getGloLiveEnterBean().getAppKey(), Integer.toString(data.getGloLiveEnterBean().getRole()),Integer.toString(data.getGloLiveEnterBean().getLiveType()), data.getLiveInfo().getCourseType(), data.getLiveInfo().getUserId(), data.getLiveInfo().getTaskId(), data.getGloLiveEnterBean().getClassId(),"2", data.getGloLiveEnterBean().getUserName(), data.getRockInfo().getPsId(), data.getLiveInfo().getChannelName(), null);
                // The same Runnable reposts itself after each request, which makes the chain
                // repeat. Removing it in stopHeartbeat ends the chain.
                handler.postDelayed(this, 30000);
            }
        };
        handler.postDelayed(heartbeatRunnable, 100);
    }

    public void stopHeartbeat() {
        if (heartbeatRunnable != null) {
            // removeCallbacks matches the exact Runnable instance, which is why that instance is
            // kept in the field.
            handler.removeCallbacks(heartbeatRunnable);
            heartbeatRunnable = null;
        }
    }

    /**
     * Success gets the request url with typed data; failure gets only a string.
     */
    public interface ResponseStatus<T> {
        public void onSuccess(String url, T data);
        public void onFailure(String url);
    }
}
