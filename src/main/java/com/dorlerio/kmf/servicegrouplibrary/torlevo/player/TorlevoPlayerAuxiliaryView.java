package com.dorlerio.kmf.servicegrouplibrary.torlevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlerio.kmf.servicegrouplibrary.databinding.TorlevoPlayerAuxiliaryViewBinding;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;

/**
 * An advertisement over the video: a head advertisement, or a pause advertisement (teaser) shown
 * while the video is paused. Its start button goes back to the video.
 */
public class TorlevoPlayerAuxiliaryView extends FrameLayout {

    private PolyvVideoView videoView;
    private boolean pauseAdvert;

    public TorlevoPlayerAuxiliaryView(Context context) {
        this(context, null);
    }

    public TorlevoPlayerAuxiliaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TorlevoPlayerAuxiliaryViewBinding binding = TorlevoPlayerAuxiliaryViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.advertisementStartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /** Shows a head advertisement. */
    public void show(PolyvADMatterVO adMatterVO) {
        pauseAdvert = false;
        setVisibility(VISIBLE);
    }

    /** Shows the pause advertisement (teaser) teaserId. */
    public void show(String teaserId) {
        pauseAdvert = true;
        setVisibility(VISIBLE);
    }

    /** Whether the pause advertisement is on screen. */
    public boolean isPauseAdvert() {
        return pauseAdvert && getVisibility() == VISIBLE;
    }

    public void hide() {
        pauseAdvert = false;
        setVisibility(GONE);
    }
}
