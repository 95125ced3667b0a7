// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the client that plays a
// downloaded replay (its unzipped folder). The replay engine that reads those files can't be had
// here: start answers the listener with a DWLiveException and loads nothing. The play speed is kept
// and handed to the player.
package com.bokecc.sdk.mobile.live.replay;

import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorType;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLiveLocalReplay {
    private static final String NO_ENGINE = "本地回放不可用 (the CC local replay engine is not available)";
    private static final DWLiveLocalReplay INSTANCE = new DWLiveLocalReplay();

    private DWLiveLocalReplayListener listener;
    private DWReplayPlayer player;
    private float speed = 1.0f;

    public static DWLiveLocalReplay getInstance() {
        return INSTANCE;
    }

    public void setReplayParams(DWLiveLocalReplayListener listener, DWReplayPlayer player, DocView docView,
            String replayDir) {
        this.listener = listener;
        this.player = player;
    }

    public void start() {
        start(null);
    }

    /** Answers the listener: the downloaded replay can't be read. */
    public void start(Surface surface) {
        DWLiveLocalReplayListener target = listener;
        if (target != null) {
            target.onException(new DWLiveException(ErrorType.PROCESS_FAIL, NO_ENGINE));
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
        listener = null;
        player = null;
    }
}
