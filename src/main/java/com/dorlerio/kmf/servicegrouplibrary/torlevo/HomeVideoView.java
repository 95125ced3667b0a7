/*
 * Compound view that inflates a layout holding a video player, a preview overlay and a loading
 * spinner, and plays a video from a URL. On construction it inflates the layout, looks up the
 * child views and configures the player: ads, teaser, quiz and subtitles off, two seconds of
 * preload, gesture detection off and a 25 second load timeout. playByUrl releases any earlier
 * playback, applies the mute flag, and either starts at once or waits for the preview's start
 * callback. On completion the same URL is played again, so the video loops. Play, pause and
 * completion events are passed to an optional PlayVideoListener together with duration and
 * position.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easefun.polyvsdk.video.PolyvPlayErrorReason;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.dorlerio.kmf.servicegrouplibrary.Configs.Const;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerPreviewView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.util.TorlevoErrorMessageUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 首页视频
 */

public class HomeVideoView extends LinearLayout {
    private static final String TAG = "HomeVideoView";
    /**
     * Last URL given to playByUrl or updateUrl. The completion handler replays it, so updateUrl
     * changes what the next loop plays without restarting the current one.
     */
    private String videoUrl = "";
    private PlayVideoListener playerCompletionListener;
    /**
     * 是否关闭音效
     */
    private boolean mMute = true;

    public HomeVideoView(Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation happens once per
        // instance.
        this(context, null);
    }

    public HomeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HomeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflateView(mContext);
    }

    private Context mContext;
    private View view;

    /**
     * initView must run before initTorlevo because initTorlevo configures the player that initView
     * looks up. Any exception here is only printed, which leaves the view without its layout.
     */
    private void inflateView(final Context context) {
        try {
            mContext = context;
            // Inflated without a parent and then attached with addView, so the layout becomes a
            // child of this LinearLayout.
            view = LayoutInflater.from(context).inflate(R.layout.layout_home_video, null, false);
            initView();
            initTorlevo();
            addView(view);
            setEnabled(true);
            setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private PolyvVideoView videoView = null;
    private TorlevoPlayerPreviewView firstStartView = null;
    private ProgressBar loadingProgress = null;

    public void initView() {

        videoView = (PolyvVideoView) view.findViewById(R.id.torlevo_video);
        firstStartView = (TorlevoPlayerPreviewView) view.findViewById(R.id.torlevo_player_first_start_view);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);
        // The player shows and hides this spinner itself while buffering.
        videoView.setPlayerBufferingIndicator(loadingProgress);

    }

    private void initTorlevo() {
        videoView.setOpenAd(false);//是否开启广告
        videoView.setOpenTeaser(false);
        videoView.setOpenQuestion(false);//是否开启插播问答
        videoView.setOpenSRT(false);//是否开启字幕

        videoView.setOpenPreload(true, 2);//设置视频播放前加载多少秒

        videoView.setAutoContinue(true);

        videoView.setNeedGestureDetector(false);

        videoView.setLoadTimeoutSecond(true, 25);//25秒，是否加载超时检测

        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                Log.d(TAG, String.format("是否在线播放 %b", !videoView.isLocalPlay()));
            }
        });

        //setOnInfoListener 声明在 PolyvVideoViewListenerEvent 上
        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Returning true marks every info event as handled without acting on it.
                return true;
            }
        });

        videoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                // Status codes below 60 are shown to the user as a toast with the code; all others
                // are only logged.
                if (status < 60) {
                    Toast.makeText(mContext, "状态错误 " + status, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, String.format("状态正常 %d", status));
                }
            }
        });

        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(@PolyvPlayErrorReason.PlayErrorReason final int playErrorReason) {
                // The dialog text joins the mapped reason with the raw code, as the reason text
                // followed by "(error code N)".
                String errorReason = TorlevoErrorMessageUtils.getPlayErrorMessage(playErrorReason);
                String message = errorReason + "(error code " + playErrorReason + ")";
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("错误");
                builder.setMessage(message);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                    }

                });

                //仅在窗口有焦点时弹出对话框
                if (hasWindowFocus()) {
                    builder.show();
                }
                // Returns true whether or not the dialog was shown, so when the window has no
                // focus the message is dropped.
                return true;
            }
        });
        videoView.setOnErrorListener(new IPolyvOnErrorListener2() {
            @Override
            public boolean onError() {
                // This listener gets no reason, so a fixed message with a fixed code is shown.
                Toast.makeText(mContext, "当前视频无法播放，请向管理员反馈(error code 20001)", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                Log.d(TAG, "onPause: ");
                // Each play or pause event is followed by a progress callback with the player's
                // duration and current position at that moment.
                if (playerCompletionListener != null) {
                    playerCompletionListener.onPlayerPauseListener();
                    playerCompletionListener.onPlayerProgressListener(videoView.getDuration(), videoView.getCurrentPosition());
                }
            }

            @Override
            public void onPlay() {
                Log.d(TAG, "onPlay: ");
                if (playerCompletionListener != null) {
                    playerCompletionListener.onPlayerOnPlayListener();
                    playerCompletionListener.onPlayerProgressListener(videoView.getDuration(), videoView.getCurrentPosition());
                }
            }

            @Override
            public void onCompletion() {
                // Replaying the stored URL with autoPlay true loops the video. The listener is
                // notified after the replay has been requested.
                playByUrl(videoUrl, true);
                if (playerCompletionListener != null) {
                    playerCompletionListener.onPlayerCompletionListener();
                    playerCompletionListener.onPlayerProgressListener(videoView.getDuration(), videoView.getCurrentPosition());
                }
            }
        });

    }

    public void setVolume(int volume) {
        videoView.setVolume(volume);
        // Stores the volume read back from the player, not the argument, in the shared
        // Const.volume.
        Const.volume = videoView.getVolume();
    }

    /**
     * Changes only the stored URL; nothing reloads until playByUrl is called or the current video
     * completes.
     */
    public void updateUrl(String url) {
        videoUrl = url;
    }

    public void playByUrl(final String url, boolean autoPlay) {
        // The URL is stored before the empty check, so it is kept even when empty.
        videoUrl = url;
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "视频信息不全，无法播放", Toast.LENGTH_SHORT).show();
            return;
        }
        // Releasing first stops any current video before the new one loads. Mute is applied after
        // the release, on the player that will load the new path.
        videoView.release();
        if (mMute) {
            videoView.closeSound();
        }
        loadingProgress.setVisibility(GONE);
        firstStartView.hide();

        if (autoPlay) {//自动播放
            try {
                videoView.setVideoPath(videoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//点击后才播放
            // In click-to-play mode the path is set only when the preview's start callback fires.
            // It reads videoUrl at that moment, so a later updateUrl changes what starts.
            firstStartView.setCallback(new TorlevoPlayerPreviewView.Callback() {
                @Override
                public void onClickStart() {
                    videoView.setVideoPath(videoUrl);
                }
            });
        }
    }

    public PolyvVideoView getVideoView() {
        return videoView;
    }

    public void pauseVideo() {
        videoView.pause();
    }

    public void onActivityResume() {
        videoView.onActivityResume();
    }

    /**
     * Only clears gesture state. Playback is not paused here; pauseVideo does that.
     */
    public void onActivityPause() {
        clearGestureInfo();
    }

    public void onActivityStop() {
        videoView.onActivityStop();
    }

    public void onActivityDestroy() {
        videoView.destroy();
        firstStartView.hide();
    }

    private void clearGestureInfo() {
        videoView.clearGestureInfo();
    }

    /**
     * May be called before or after playback starts: the flag is kept for later playByUrl calls
     * and applied at once if the player exists.
     */
    public void setMute(boolean mute) {
        mMute = mute;
        if (videoView != null) {
            if (mMute) {
                videoView.closeSound();
            } else {
                videoView.openSound();
            }
        }
    }

    public PlayVideoListener getPlayerCompletionListener() {
        return playerCompletionListener;
    }

    public void setPlayerCompletionListener(PlayVideoListener playerCompletionListener) {
        this.playerCompletionListener = playerCompletionListener;
    }

    /**
     * Callback set through setPlayerCompletionListener. onPlayerProgressListener follows each of
     * the other three calls with duration and position.
     */
    public interface PlayVideoListener {
        void onPlayerCompletionListener();

        void onPlayerOnPlayListener();

        void onPlayerPauseListener();

        void onPlayerProgressListener(int duration, int position);
    }

}
