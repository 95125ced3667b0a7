package com.dorlerio.kmf.servicegrouplibrary.torlevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorlerio.kmf.servicegrouplibrary.databinding.TorlevoPlayerMediaCenterVolumeBinding;

/**
 * The volume shown in the middle of the player while a gesture changes it; it goes away when the
 * gesture ends.
 */
public class TorlevoPlayerVolumeView extends FrameLayout {

    private final TorlevoPlayerMediaCenterVolumeBinding binding;

    public TorlevoPlayerVolumeView(Context context) {
        this(context, null);
    }

    public TorlevoPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = TorlevoPlayerMediaCenterVolumeBinding.inflate(LayoutInflater.from(context), this, true);
        hide();
    }

    public void setViewVolumeValue(int volume, boolean isEnd) {
        binding.tvVolume.setText(volume + "%");
        setVisibility(isEnd ? GONE : VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
