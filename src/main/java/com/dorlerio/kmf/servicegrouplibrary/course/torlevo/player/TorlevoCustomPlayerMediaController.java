/*
 * Drives an overlay for a PolyvVideoView on one main-thread Handler. A self-reposting runnable
 * refreshes the times and the seek bar every second and prompts questions. Another runnable hides
 * the controller five seconds after each show. Play, seek and progress updates do nothing until
 * initConfig has found the video view. Seek positions are scaled to a 0 to 1000 bar, and choices
 * of speed, definition and the question list go out through two listener interfaces. The owner
 * should call pause, resume and disable from its lifecycle to stop or restart polling.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.torlevo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.VideoInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.torlevo.Mark;
import com.dorlerio.kmf.servicegrouplibrary.databinding.PopControllerBitrateBinding;
import com.dorlerio.kmf.servicegrouplibrary.databinding.PopControllerSpeedBinding;
import com.dorlerio.kmf.servicegrouplibrary.databinding.TorlevoCustomControllerMediaPortBinding;
import com.easefun.polyvsdk.video.PolyvVideoView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The controller of a course video: play and pause, seek bar with times, title, full screen,
 * speed and definition choices, and the video's questions. Question i of n is put when playback
 * passes (i + 1) / (n + 1) of the video, marked on the seek bar, unless it is done already.
 */
public class TorlevoCustomPlayerMediaController extends FrameLayout {

    /**
     * Takes no argument, so only tvBit's new label records which definition was picked.
     */
    public interface ResetBitRateListener {
        void resetBitRate();
    }

    /**
     * Receives taps on the question count, question prompts as playback passes their marks, and
     * speed choices.
     */
    public interface OnControllerListener {
        void onQuestionListClick();

        /**
         * portion is the question's index in the list given to setQuestionList.
         */
        void onPutQuestionClick(int portion, VideoInfoEntity.QuestionsBean question);

        /**
         * speed is the chosen value; speed2 is videoView.getSpeed() at the time of the tap, or 1.0
         * when there is no video view.
         */
        void onSpeedChange(float speed, float speed2);
    }

    /**
     * Milliseconds the controller stays visible after each show.
     */
    private static final int SHOW_TIME = 5000;
    /**
     * Period of the progress poll, in milliseconds.
     */
    private static final int UPDATE_TIME = 1000;
    /**
     * Seek bar range: progress p stands for p/1000 of the duration.
     */
    private static final int SEEK_MAX = 1000;

    private final TorlevoCustomControllerMediaPortBinding binding;
    /**
     * Bound to the main looper, so both runnables update views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup parentLayout;
    private PolyvVideoView videoView;
    private ResetBitRateListener resetBitRateListener;
    private OnControllerListener onControllerListener;
    /**
     * Never null, because setQuestionList replaces null with an empty list.
     */
    private List<VideoInfoEntity.QuestionsBean> questions = new ArrayList<>();
    /**
     * Indexes already prompted since the last setQuestionList, so each question fires at most once
     * per list, even after seeking back.
     */
    private final Set<Integer> putQuestions = new HashSet<>();
    private boolean showing;
    /**
     * Lets startUpdates post only one updateRunnable chain; each extra post would add another
     * one-second loop.
     */
    private boolean updating;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reposts itself every second until pause or disable removes it.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, UPDATE_TIME);
        }
    };

    public TorlevoCustomPlayerMediaController(Context context) {
        this(context, null);
    }

    public TorlevoCustomPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view, sets the seek range and wires the buttons; the
        // controller starts hidden.
        binding = TorlevoCustomControllerMediaPortBinding.inflate(LayoutInflater.from(context), this, true);
        binding.sbPlay.setMax(SEEK_MAX);
        binding.tvSp.setText("/");
        binding.ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before initConfig there is no video view, so a tap does nothing.
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlayState()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                // The icon is read back from the view's state after the toggle, and show restarts
                // the hide timer.
                updatePlayButton();
                show();
            }
        });
        // Orientation is judged from the display's width and height, not from the requested
        // orientation.
        binding.ivLand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape()) {
                    changeToPortrait();
                } else {
                    changeToLandscape();
                }
            }
        });
        // Back leaves landscape first; only in portrait does it hand control back to the activity.
        binding.ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape()) {
                    changeToPortrait();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        binding.tvSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedPopup();
            }
        });
        binding.tvBit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBitRatePopup();
            }
        });
        // This count view is filled by setQuestionNum and opens the question list.
        binding.tvXianlu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onControllerListener != null) {
                    onControllerListener.onQuestionListClick();
                }
            }
        });
        binding.sbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the thumb cancels auto-hide so the bar stays up while dragging; show
                // rearms the timer on release.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A zero duration skips the seek. The long cast avoids int overflow: 3,600,000 ms
                // times 1000 exceeds Integer.MAX_VALUE. Example: duration 600,000 and progress 250
                // seek to 150,000 ms.
                if (videoView != null && videoView.getDuration() > 0) {
                    videoView.seekTo((int) ((long) videoView.getDuration() * seekBar.getProgress() / SEEK_MAX));
                }
                show();
            }
        });
        // The question count stays hidden until setQuestionNum gets a positive total.
        binding.tvXianlu.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * The layout that holds the video view and this controller; it fills the screen in landscape.
     */
    public void initConfig(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
        // The last PolyvVideoView child wins. With none, videoView keeps its earlier value, which
        // is null at first.
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            if (parentLayout.getChildAt(i) instanceof PolyvVideoView) {
                videoView = (PolyvVideoView) parentLayout.getChildAt(i);
            }
        }
    }

    public void setTitls(String title) {
        binding.tvTitle.setText(title);
    }

    public void setResetBitRateListener(ResetBitRateListener resetBitRateListener) {
        this.resetBitRateListener = resetBitRateListener;
    }

    public void setOnControllerListener(OnControllerListener onControllerListener) {
        this.onControllerListener = onControllerListener;
    }

    /**
     * Example: three questions get marks at 1000*1/4 = 250, 500 and 750. Clearing putQuestions
     * lets questions of the new list be prompted afresh.
     */
    public void setQuestionList(List<VideoInfoEntity.QuestionsBean> questionList) {
        questions = questionList != null ? questionList : new ArrayList<VideoInfoEntity.QuestionsBean>();
        putQuestions.clear();
        List<Mark> marks = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            marks.add(new Mark(questionProgress(i)));
        }
        binding.sbPlay.setMarks(marks);
        startUpdates();
    }

    /** Shows "finished/total" questions; the count opens the question list. */
    public void setQuestionNum(int finished, int total) {
        // A total of 0 hides the count.
        binding.tvXianlu.setText(finished + "/" + total);
        binding.tvXianlu.setVisibility(total > 0 ? VISIBLE : GONE);
    }

    /** The video is ready: its times are shown with the controller. */
    public void preparedView() {
        // Draws the times at once rather than waiting up to a second for the next poll.
        updateProgress();
        startUpdates();
        show();
    }

    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        updatePlayButton();
        // Removing before posting keeps a single pending hide, so each show restarts the full five
        // seconds.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, SHOW_TIME);
    }

    /**
     * Also cancels the pending auto-hide; polling goes on while the controller is hidden.
     */
    public void hide() {
        showing = false;
        setVisibility(GONE);
        handler.removeCallbacks(hideRunnable);
    }

    public boolean isShowing() {
        return showing;
    }

    public void changeToLandscape() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void changeToPortrait() {
        // Example: a screen 1080 px wide in portrait gives 1080*9/16 = 607 px, with integer
        // division.
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 9 / 16);
    }

    /** The activity pauses: progress is no longer followed. */
    public void pause() {
        // Clearing updating lets a later resume post the loop again.
        handler.removeCallbacks(updateRunnable);
        updating = false;
    }

    /** The activity resumes: progress is followed again. */
    public void resume() {
        startUpdates();
    }

    /** The activity is going away: no more callbacks. */
    public void disable() {
        // Removes every pending runnable on this handler, hide and update alike, and drops both
        // listeners so no callback reaches the activity afterwards.
        handler.removeCallbacksAndMessages(null);
        updating = false;
        onControllerListener = null;
        resetBitRateListener = null;
    }

    /**
     * The height change needs initConfig to have run and parentLayout to have layout params;
     * otherwise only the orientation request happens.
     */
    private void setOrientation(int orientation, int height) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(orientation);
        }
        if (parentLayout != null) {
            ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
            if (params != null) {
                params.height = height;
                parentLayout.setLayoutParams(params);
            }
        }
    }

    private boolean isLandscape() {
        return getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels;
    }

    private void startUpdates() {
        if (!updating) {
            updating = true;
            handler.post(updateRunnable);
        }
    }

    /**
     * Example: with 4 questions, index 0 maps to 1000*1/5 = 200 and index 3 to 800, so marks never
     * fall at 0 or 1000.
     */
    private int questionProgress(int index) {
        return SEEK_MAX * (index + 1) / (questions.size() + 1);
    }

    private void updateProgress() {
        if (videoView == null) {
            return;
        }
        // Times are drawn even while the duration is unknown. The seek bar and questions wait for
        // a positive duration, which also keeps the division below safe.
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        binding.tvCurtime.setText(formatTime(position));
        binding.tvTottime.setText(formatTime(duration));
        if (duration <= 0) {
            return;
        }
        // The long cast avoids overflow, since position 3,000,000 times 1000 exceeds int.
        int progress = (int) ((long) position * SEEK_MAX / duration);
        binding.sbPlay.setProgress(progress);
        // Prompts at most one question per tick; the break leaves any later due question for the
        // following tick, one second on.
        for (int i = 0; i < questions.size(); i++) {
            VideoInfoEntity.QuestionsBean question = questions.get(i);
            // A question is due when it is not done, not yet prompted and progress has reached its
            // mark. It is recorded before the listener runs.
            if (!question.isIs_done() && !putQuestions.contains(i) && progress >= questionProgress(i)) {
                putQuestions.add(i);
                if (onControllerListener != null) {
                    onControllerListener.onPutQuestionClick(i, question);
                }
                break;
            }
        }
    }

    private void updatePlayButton() {
        boolean playing = videoView != null && videoView.isPlayState();
        binding.ivPlay.setImageResource(playing ? R.drawable.btn_pause : R.drawable.btn_play);
    }

    /**
     * Each tap builds a new popup whose items are labelled from speeds; a float prints as "1.0x"
     * or "0.5x".
     */
    private void showSpeedPopup() {
        final PopControllerSpeedBinding speedBinding = PopControllerSpeedBinding.inflate(LayoutInflater.from(getContext()));
        final PopupWindow popup = popupOf(speedBinding.getRoot(), binding.tvSpeed);
        TextView[] items = {speedBinding.tvSpeed05, speedBinding.tvSpeed10, speedBinding.tvSpeed12, speedBinding.tvSpeed15, speedBinding.tvSpeed20};
        final float[] speeds = {0.5f, 1.0f, 1.2f, 1.5f, 2.0f};
        for (int i = 0; i < items.length; i++) {
            final float speed = speeds[i];
            items[i].setText(speed + "x");
            items[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    binding.tvSpeed.setText(speed + "x");
                    if (onControllerListener != null) {
                        // The speed is not applied here; the listener decides what to do with it.
                        onControllerListener.onSpeedChange(speed, videoView != null ? videoView.getSpeed() : 1.0f);
                    }
                }
            });
        }
    }

    /**
     * Each tap builds a new popup; a choice relabels tvBit and then notifies resetBitRateListener.
     */
    private void showBitRatePopup() {
        PopControllerBitrateBinding bitBinding = PopControllerBitrateBinding.inflate(LayoutInflater.from(getContext()));
        final PopupWindow popup = popupOf(bitBinding.getRoot(), binding.tvBit);
        TextView[] items = {bitBinding.tvAuto, bitBinding.tvFlu, bitBinding.tvSc, bitBinding.tvHd};
        String[] names = {"自动", "流畅", "高清", "超清"};
        for (int i = 0; i < items.length; i++) {
            final String name = names[i];
            items[i].setText(name);
            items[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    binding.tvBit.setText(name);
                    if (resetBitRateListener != null) {
                        resetBitRateListener.resetBitRate();
                    }
                }
            });
        }
    }

    /**
     * A focusable wrap-content popup opens below the anchor.
     */
    private PopupWindow popupOf(View content, View anchor) {
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
        // Stops auto-hide so the controller stays under an open popup; only the next show rearms
        // the timer.
        handler.removeCallbacks(hideRunnable);
        return popup;
    }

    private static String formatTime(int millis) {
        // Negative times clamp to 0, and minutes are not wrapped into hours: 3,725,000 ms gives
        // "62:05". Locale.ROOT keeps ASCII digits.
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
