/*
 * Lays a question over a video and holds the video while the question is up. show pauses the video
 * view set by setTorlevoVideoView. The submit and pass buttons each hide the overlay and start
 * that video again. showAnswerTips writes its text into the title and shows the overlay. Without a
 * video view, the overlay only shows and hides.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlerio.kmf.servicegrouplibrary.databinding.SgTorlevoPlayerQuestionViewBinding;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvQuestionVO;

/**
 * A question asked inside a video: the video waits while it is shown; submitting or passing goes
 * back to the video, and answer tips replace the question text.
 */
public class TorlevoPlayerQuestionView extends FrameLayout {

    private final SgTorlevoPlayerQuestionViewBinding binding;
    /**
     * Null until setTorlevoVideoView runs; every use checks for null, so pausing and resuming are
     * skipped before then.
     */
    private PolyvVideoView videoView;

    public TorlevoPlayerQuestionView(Context context) {
        this(context, null);
    }

    public TorlevoPlayerQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = SgTorlevoPlayerQuestionViewBinding.inflate(LayoutInflater.from(context), this, true);
        // Submit and pass share one listener, so both leave the question the same way: the overlay
        // is gone and playback resumes.
        OnClickListener backToVideo = new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (videoView != null) {
                    videoView.start();
                }
            }
        };
        binding.submitBtn.setOnClickListener(backToVideo);
        binding.passBtn.setOnClickListener(backToVideo);
        // Starts hidden; only show and showAnswerTips make it visible.
        setVisibility(GONE);
    }

    public void setTorlevoVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void show(PolyvQuestionVO questionVO) {
        if (videoView != null) {
            videoView.pause();
        }
        binding.questionLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Swaps only the title text and leaves the question layout's visibility as it is.
     */
    public void showAnswerTips(String answerTips) {
        binding.title.setText(answerTips);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
