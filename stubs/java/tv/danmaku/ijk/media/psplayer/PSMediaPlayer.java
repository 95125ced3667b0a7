// Stand-in for ijkplayer's custom psplayer (not served by any registry): the player of a streaming service that needs a login. The service can't be had here: login answers onError, and logout, with no session to end, answers onSuccess. Playing is IjkMediaPlayer's.
package tv.danmaku.ijk.media.psplayer;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PSMediaPlayer extends IjkMediaPlayer {
    /** The error code that login answers with: the service is not there. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;
    private static final String SERVICE_UNAVAILABLE = "PS streaming service is not available in this build";

    public static void login(Context context, String appId, String appKey, String psId, String psPwd, String deviceId,
                             LoginCallback callback) {
        login(appId, appKey, psId, psPwd, deviceId, callback);
    }

    public static void login(String appId, String appKey, String psId, String psPwd, String deviceId,
                             LoginCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_SERVICE_UNAVAILABLE, SERVICE_UNAVAILABLE);
        }
    }

    public static void logout(LogoutCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public interface LoginCallback {
        void onSuccess();

        void onError(int errCode, String errReason);
    }

    public interface LogoutCallback {
        void onSuccess();

        void onError(int errCode, String errReason);
    }
}
