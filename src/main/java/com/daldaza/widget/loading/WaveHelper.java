/*
 * Drives a NewWaveView with three repeating property animators played together, for horizontal
 * shift, water level and amplitude. The animators reach the view through its setters by property
 * name, so each name must match a set method on NewWaveView. start turns the wave on before
 * starting the set, and cancel turns it off and ends the set. The constructor builds the set, so
 * either method can be called right away.
 */
package com.daldaza.widget.loading;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * description: 管理水波动画的效果, 主思想是管理一组动画, 然后切换播放效果使用
 * 该类, 初始化并管理一组属性动画
 * </pre>
 */
public class WaveHelper {

    private NewWaveView mWaveView;
    private AnimatorSet mAnimatorSet;

    public WaveHelper(NewWaveView view) {
        super();
        this.mWaveView = view;
        initAnimation();
    }

    /**
     * 
     * @Description 启动属性动画
     */
    public void start() {
        // Turned on first, so the frames the starting animators produce draw the wave.
        mWaveView.setShowWave(true);
        if (null != mAnimatorSet) {
            mAnimatorSet.start();
        }
    }

    /**
     * 
     * @Description 初始化属性动画
     */
    private void initAnimation() {

        List<Animator> animators = new ArrayList<Animator>();
        // Shifts from 0 to 0.8 of the bitmap width every 2 seconds and restarts from 0 on each
        // repeat, since no repeat mode is set.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0.0f, 0.8f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(2000L);
        waveShiftAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waveShiftAnim);

        // Rises from empty to full over 5 seconds, then drains back, repeating without end.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0.0f, 1.0f);
        waterLevelAnim.setDuration(5000);
        waterLevelAnim.setRepeatCount(ValueAnimator.INFINITE);
        waterLevelAnim.setRepeatMode(ValueAnimator.REVERSE);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // Crest height swings between 0.01 and 0.05 of the bitmap height every 3 seconds at
        // constant speed; 0.05 equals the view's default ratio, so the shader's vertical scale
        // peaks at 1.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.01f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(3000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    /**
     * 
     * @Description 取消波浪效果
     */
    public void cancel() {
        mWaveView.setShowWave(false);
        if (null != mAnimatorSet) {
            mAnimatorSet.end();
        }
    }

}
