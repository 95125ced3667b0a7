package com.tortavex.xue.view.custom.barrage;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of the barrage: a text that runs across its BarrageLayout once and then reports
 * itself finished.
 */
public class BarrageView extends AppCompatTextView {

    private boolean mFinish;

    public BarrageView(Context context) {
        super(context);
    }

    /**
     * Runs from (fromX, fromY) to (toX, toY) in duration milliseconds, starting after delay.
     */
    public void move(int fromX, int toX, float fromY, float toY, long duration, long delay) {
        mFinish = false;
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                mFinish = true;
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        startAnimation(animation);
    }

    /** True once the run is over. */
    public boolean getFinish() {
        return mFinish;
    }
}
