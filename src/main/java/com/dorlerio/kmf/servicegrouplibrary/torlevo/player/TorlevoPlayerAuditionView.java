/*
 * Pauses the video when a question is shown and restarts it when the pass button is tapped, hiding
 * itself first. It starts hidden and affects playback only after setTorlevoVideoView is called.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlerio.kmf.servicegrouplibrary.databinding.TorlevoPlayerAuditionViewBinding;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvQuestionVO;

/**
 * An audition question during a video: the video waits while it is shown, and its pass button
 * goes back to the video.
 */
public class TorlevoPlayerAuditionView extends FrameLayout {

    /**
     * Null until set; every use checks it, so without it the view only shows and hides.
     */
    private PolyvVideoView videoView;

    public TorlevoPlayerAuditionView(Context context) {
        this(context, null);
    }

    public TorlevoPlayerAuditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TorlevoPlayerAuditionViewBinding binding = TorlevoPlayerAuditionViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.auditionPassBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides first, then starts the video, so the overlay is gone when playback
                // resumes.
                hide();
                if (videoView != null) {
                    videoView.start();
                }
            }
        });
        setVisibility(GONE);
    }

    public void setTorlevoVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Pausing before showing keeps the video still while the question covers it.
     */
    public void show(PolyvQuestionVO questionVO) {
        if (videoView != null) {
            videoView.pause();
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
