package com.dorlerio.kmf.servicegrouplibrary.torlevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorlerio.kmf.servicegrouplibrary.databinding.TorlevoPlayerMediaCenterLightBinding;

/**
 * The brightness shown in the middle of the player while a gesture changes it; it goes away when
 * the gesture ends.
 */
public class TorlevoPlayerLightView extends FrameLayout {

    private final TorlevoPlayerMediaCenterLightBinding binding;

    public TorlevoPlayerLightView(Context context) {
        this(context, null);
    }

    public TorlevoPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = TorlevoPlayerMediaCenterLightBinding.inflate(LayoutInflater.from(context), this, true);
        hide();
    }

    public void setViewLightValue(int brightness, boolean isEnd) {
        binding.tvLight.setText(brightness + "%");
        setVisibility(isEnd ? GONE : VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
