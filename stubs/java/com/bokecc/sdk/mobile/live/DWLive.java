// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the live-room client.
// The CC live service can't be had here: startLogin answers the login listener with a
// DWLiveException (no service), so no room is entered, nothing plays (getPlayStatus stays
// PREPARING), no chat is sent, and a mic call (startRtcConnect) answers onSpeakError.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorType;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.rtc.RtcClient;
import com.bokecc.sdk.mobile.live.widget.DocView;

import org.webrtc.SurfaceViewRenderer;

public class DWLive {
    public enum PlayStatus {
        PLAYING, PREPARING
    }

    private static final String NO_SERVICE = "直播服务不可用 (the CC live service is not available)";
    private static final DWLive INSTANCE = new DWLive();

    private DWLiveLoginListener loginListener;
    private RtcClient.RtcClientListener rtcListener;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
        this.loginListener = listener;
    }

    /** Answers the login listener at once: the live service is not there. */
    public void startLogin() {
        DWLiveLoginListener listener = loginListener;
        if (listener != null) {
            listener.onException(new DWLiveException(ErrorType.NETWORK_ERROR, NO_SERVICE));
        }
    }

    /** Keeps nothing: without a room there is no stream for the player and no event to send. */
    public void setDWLivePlayParams(DWLiveListener listener, Context context, DocView docView,
            DWLivePlayer player) {
    }

    public void setRtcClientParameters(RtcClient.RtcClientListener listener,
            SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) {
        this.rtcListener = listener;
    }

    /** No room was entered, so there is no viewer. */
    public Viewer getViewer() {
        return null;
    }

    /** No room was entered, so there is no room information. */
    public RoomInfo getRoomInfo() {
        return null;
    }

    public PlayStatus getPlayStatus() {
        return PlayStatus.PREPARING;
    }

    /** No stream to start: the player gets no source. */
    public void start(Surface surface) {
    }

    public void stop() {
    }

    public void onDestroy() {
        loginListener = null;
        rtcListener = null;
    }

    public void getLivePlayedTime() {
    }

    /** No line can be changed; the listener gets -1. */
    public void changeLine(int line, LiveChangeSourceListener listener) {
        if (listener != null) {
            listener.onChange(-1);
        }
    }

    /** Not sent: there is no room. */
    public void sendPublicChatMsg(String message) {
    }

    /** Answers onSpeakError: the mic-call service is not there. */
    public void startRtcConnect() {
        RtcClient.RtcClientListener listener = rtcListener;
        if (listener != null) {
            listener.onSpeakError(new Exception("连麦服务不可用 (the CC mic-call service is not available)"));
        }
    }

    public void disConnectApplySpeak() {
    }

    public void disConnectSpeak() {
    }

    public void closeCamera() {
    }

    public void removeLocalRender() {
    }
}
