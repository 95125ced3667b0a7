package com.dorlerio.kmf.servicegrouplibrary.torlevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlerio.kmf.servicegrouplibrary.databinding.TorlevoPlayerPreviewViewBinding;

/**
 * The cover over a video that is played only on request: its start button hides the cover and
 * tells the callback to start.
 */
public class TorlevoPlayerPreviewView extends FrameLayout {

    public interface Callback {
        void onClickStart();
    }

    private Callback callback;

    public TorlevoPlayerPreviewView(Context context) {
        this(context, null);
    }

    public TorlevoPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TorlevoPlayerPreviewViewBinding binding = TorlevoPlayerPreviewViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (callback != null) {
                    callback.onClickStart();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows the cover of the video vid. */
    public void show(String vid) {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
