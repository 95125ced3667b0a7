/*
 * Wraps a PolyvVideoView and its overlays from one layout binding. The constructor wires the media
 * controller, question, audition and advertisement views to that same video view. play stores the
 * id, releases the previous video, clears the overlays and sets orientation and height, then loads
 * the video either at once or when the cover is tapped. A main-thread handler runs a one-second
 * progress loop that starts on play and stops on pause, completion or destroy. The host calls the
 * onVideo* methods from its lifecycle and onVideoFinish on a back press.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorlerio.kmf.servicegrouplibrary.databinding.SgLayoutPlayVideoBinding;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerMediaController;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerPreviewView;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;

/**
 * A video player block for course and activity videos: the video with its loading indicator,
 * cover and touch controller. It plays a video id, follows the screen orientation it is started
 * in, reports play, pause, progress (each second) and completion to its listener, and follows the
 * activity's lifecycle through the onVideo* calls.
 */
public class PlayVideoView extends FrameLayout {

    /**
     * The values are spelled landScape and portrait; VideoStartMode maps them to the activity
     * orientation and to the view height.
     */
    public enum PlayMode {
        landScape, portrait
    }

    /**
     * All four calls are skipped while no listener is set; progress comes from the handler's
     * main-thread loop.
     */
    public interface PlayVideoListener {
        void TorlevoPlayerOnPlayListener();

        void TorlevoPlayerPauseListener();

        void TorlevoPlayerProgressListener(int total, int currentTime);

        void TorlevoPlayerCompletionListener();
    }

    private static final int PROGRESS_TIME = 1000;

    private final SgLayoutPlayVideoBinding binding;
    /**
     * Bound to the main looper, so the progress loop runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayVideoListener playVideoListener;
    private PlayMode playMode = PlayMode.portrait;
    /**
     * The last non-empty id given to play; a bit-rate change replays it.
     */
    private String vid;

    /**
     * Reports the duration and position as the video view gives them, then posts itself again one
     * second later, so it keeps running until removeCallbacks stops it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (playVideoListener != null) {
                playVideoListener.TorlevoPlayerProgressListener(binding.torlevoVideo.getDuration(),
                        binding.torlevoVideo.getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_TIME);
        }
    };

    public PlayVideoView(Context context) {
        this(context, null);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = SgLayoutPlayVideoBinding.inflate(LayoutInflater.from(context), this, true);
        final PolyvVideoView videoView = binding.torlevoVideo;
        videoView.setPlayerBufferingIndicator(binding.loadingProgress);
        videoView.setMediaController(binding.torlevoPlayerMediaController);
        binding.torlevoPlayerMediaController.setVideoView(videoView);
        binding.torlevoPlayerMediaController.setOnChoiceListener(new TorlevoPlayerMediaController.OnChoiceListener() {
            @Override
            public void onSpeedChosen(float speed) {
                binding.torlevoVideo.setSpeed(speed);
                Toast.makeText(getContext(), speed + "x", Toast.LENGTH_SHORT).show();
            }

            // Replays the stored video at once, in the current mode, with the chosen rate and no
            // local-only limit, going through the release and the overlay reset. Nothing happens
            // before a video has been played.
            @Override
            public void onBitRateChosen(int bitRate) {
                if (!TextUtils.isEmpty(vid)) {
                    play(vid, playMode, bitRate, true, false);
                }
            }
        });
        binding.torlevoPlayerQuestionView.setTorlevoVideoView(videoView);
        binding.torlevoPlayerAuditionView.setTorlevoVideoView(videoView);
        binding.torlevoPlayerAuxiliaryView.setTorlevoVideoView(videoView);
        videoView.setAuxiliaryVideoView(binding.torlevoAuxiliaryVideoView);
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                handler.removeCallbacks(progressRunnable);
                if (playVideoListener != null) {
                    playVideoListener.TorlevoPlayerPauseListener();
                }
            }

            @Override
            public void onPlay() {
                // Removing before posting keeps a single loop; without it, two play events in a
                // row would make the progress report fire twice a second.
                handler.removeCallbacks(progressRunnable);
                handler.post(progressRunnable);
                if (playVideoListener != null) {
                    playVideoListener.TorlevoPlayerOnPlayListener();
                }
            }

            @Override
            public void onCompletion() {
                handler.removeCallbacks(progressRunnable);
                if (playVideoListener != null) {
                    playVideoListener.TorlevoPlayerCompletionListener();
                }
            }
        });
        videoView.setOnErrorListener(new IPolyvOnErrorListener2() {
            @Override
            public boolean onError() {
                // Returning true marks the error as handled here; the overlays are hidden so none
                // stays over the failed video.
                Toast.makeText(getContext(), "当前视频无法播放，请向管理员反馈(error code 20001)", Toast.LENGTH_SHORT).show();
                hideOverlays();
                return true;
            }
        });
    }

    public PolyvVideoView getVideoView() {
        return binding.torlevoVideo;
    }

    /**
     * Sets the listener for all four events, not only completion; passing null stops all reports.
     */
    public void setPlayerCompletionListener(PlayVideoListener playVideoListener) {
        this.playVideoListener = playVideoListener;
    }

    public void canChangeSpeed(boolean canChange) {
        binding.torlevoPlayerMediaController.setSpeedEnabled(canChange);
    }

    public void canChangeBitRate(boolean canChange) {
        binding.torlevoPlayerMediaController.setBitRateEnabled(canChange);
    }

    /** Plays the video at once, in the current orientation, with the automatic bit rate. */
    public void play(String vid) {
        play(vid, playMode, PolyvBitRate.ziDong.getNum(), true, false);
    }

    /**
     * Plays the video vid in the given orientation; with startNow false it starts when the cover
     * is tapped, with isMustLocal true only from the local cache.
     */
    public void play(final String vid, PlayMode mode, final int bitRate, boolean startNow, final boolean isMustLocal) {
        // An empty or null id shows a message and returns, so the previous video and the stored
        // vid stay as they were.
        if (TextUtils.isEmpty(vid)) {
            Toast.makeText(getContext(), "视频信息不全，无法播放", Toast.LENGTH_SHORT).show();
            return;
        }
        this.vid = vid;
        // Releases the old video first so that two never play at once, then clears every overlay
        // left from the previous one.
        binding.torlevoVideo.release();
        hideOverlays();
        VideoStartMode(mode);
        if (startNow) {
            binding.torlevoVideo.setVid(vid, bitRate, isMustLocal);
        } else {
            // With startNow false, the cover's callback captures vid, bitRate and isMustLocal, and
            // setVid runs only when the cover is tapped; a later play hides the cover.
            binding.torlevoPlayerFirstStartView.setCallback(new TorlevoPlayerPreviewView.Callback() {
                @Override
                public void onClickStart() {
                    binding.torlevoVideo.setVid(vid, bitRate, isMustLocal);
                }
            });
            binding.torlevoPlayerFirstStartView.show(vid);
        }
    }

    /** Turns the screen to the mode; in landscape the player fills the screen. */
    public void VideoStartMode(PlayMode mode) {
        playMode = mode;
        // The orientation changes only when the context is an Activity itself; a wrapped context
        // leaves the screen as it is, but the height still updates.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == PlayMode.landScape
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Null before the view is added to a parent; in that case only the orientation is set.
        if (params != null) {
            // The portrait height is the shorter screen side times 9/16 in integer math: on a 1080
            // by 1920 screen, 1080 * 9 / 16 = 607 pixels. Using the shorter side gives the same
            // value before and after the rotation.
            params.height = mode == PlayMode.landScape ? ViewGroup.LayoutParams.MATCH_PARENT
                    : Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 9 / 16;
            setLayoutParams(params);
        }
    }

    public void pauseVideo() {
        binding.torlevoVideo.pause();
    }

    public void onVideoActivityResume() {
        binding.torlevoVideo.onActivityResume();
    }

    public void onVideoPause() {
        binding.torlevoVideo.pause();
    }

    public void onVideoStop() {
        binding.torlevoVideo.onActivityStop();
    }

    public void onVideoDestroy() {
        // Drops the progress loop and any other posted work first, so nothing reads the video view
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        binding.torlevoVideo.destroy();
    }

    /**
     * Back pressed: a landscape player goes back to portrait and takes the key (true); otherwise
     * false.
     */
    public boolean onVideoFinish() {
        // In landscape, a back press returns to portrait and reports the key as taken; in
        // portrait, the host handles back.
        if (playMode == PlayMode.landScape) {
            VideoStartMode(PlayMode.portrait);
            return true;
        }
        return false;
    }

    private void hideOverlays() {
        binding.srt.setVisibility(View.GONE);
        binding.loadingProgress.setVisibility(View.GONE);
        binding.torlevoPlayerQuestionView.hide();
        binding.torlevoPlayerAuditionView.hide();
        binding.torlevoAuxiliaryVideoView.hide();
        binding.auxiliaryLoadingProgress.setVisibility(View.GONE);
        binding.torlevoPlayerAuxiliaryView.hide();
        binding.countDown.setVisibility(View.GONE);
        binding.torlevoPlayerFirstStartView.hide();
        binding.torlevoPlayerLightView.hide();
        binding.torlevoPlayerVolumeView.hide();
        binding.torlevoPlayerProgressView.hide();
    }
}
