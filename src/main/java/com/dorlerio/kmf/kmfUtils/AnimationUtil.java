package com.dorlerio.kmf.kmfUtils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a view out to the right by a distance and back in.
 */
public class AnimationUtil {

    private static final AnimationUtil INSTANCE = new AnimationUtil();

    public static AnimationUtil getInstance() {
        return INSTANCE;
    }

    public void animationRightOut(View view, long duration, float distance) {
        ObjectAnimator.ofFloat(view, "translationX", 0f, distance).setDuration(duration).start();
    }

    public void animationRightIn(View view, long duration, float distance) {
        ObjectAnimator.ofFloat(view, "translationX", distance, 0f).setDuration(duration).start();
    }
}
