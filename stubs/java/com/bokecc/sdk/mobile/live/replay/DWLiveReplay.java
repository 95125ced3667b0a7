// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the online replay
// client. The CC replay service can't be had here: startLogin answers the login listener with a
// DWLiveException (no service), and start answers the replay listener the same way; no replay is
// loaded. The play speed is kept and handed to the player.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorType;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLiveReplay {
    private static final String NO_SERVICE = "回放服务不可用 (the CC replay service is not available)";
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    private DWLiveReplayLoginListener loginListener;
    private DWLiveReplayListener replayListener;
    private DWReplayPlayer player;
    private float speed = 1.0f;

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo loginInfo) {
        this.loginListener = listener;
    }

    /** Answers the login listener at once: the replay service is not there. */
    public void startLogin() {
        DWLiveReplayLoginListener listener = loginListener;
        if (listener != null) {
            listener.onException(new DWLiveException(ErrorType.NETWORK_ERROR, NO_SERVICE));
        }
    }

    public void setReplayParams(DWLiveReplayListener listener, Context context, DWReplayPlayer player,
            DocView docView) {
        this.replayListener = listener;
        this.player = player;
    }

    /** No replay was logged into, so there is no room information. */
    public RoomInfo getRoomInfo() {
        return null;
    }

    /** Answers the replay listener: there is no replay to load. */
    public void start() {
        DWLiveReplayListener listener = replayListener;
        if (listener != null) {
            listener.onException(new DWLiveException(ErrorType.NETWORK_ERROR, NO_SERVICE));
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void onDestroy() {
        loginListener = null;
        replayListener = null;
        player = null;
    }
}
