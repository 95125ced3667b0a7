/*
 * Inflates a loading overlay into itself and keeps it hidden until showProgress attaches a frame
 * animation to the image, starts it and makes the overlay visible. hideProgress hides the overlay,
 * stops the animation and clears the background, so each show starts from a freshly loaded
 * animation. isShowing needs both the flag and real visibility to agree. clearResOnDestroy stops
 * any running animation and removes all child views.
 */
package com.daldaza.widget.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldaza.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * <pre>
 * description: 统一的LoadingView, 需要显示加载动画的地方都可以使用这个类
 * </pre>
 */
public class LoadingLayout extends LinearLayout {

    private Boolean isShowing = false;
    private View mRootView;
    private ImageView mLoadingImg;

    public LoadingLayout(Context context) {
        super(context);
        init();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loadingview, this);
        mRootView = findViewById(R.id.daldaza_loading_root);
        mLoadingImg = (ImageView) this.findViewById(R.id.daldaza_loading_img);
        mRootView.setVisibility(View.GONE);
        // A clickable overlay consumes taps, so views beneath it get none while loading; the
        // handler only reports the click to the analytics helper.
        mRootView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示loading view并开始动画
     */
    public void showProgress() {
        isShowing = true;
        // The background must be set before the cast below, and the resource must be an
        // AnimationDrawable or the cast fails.
        mLoadingImg.setBackgroundResource(R.drawable.daldaza_loading_animation);
        AnimationDrawable animation = (AnimationDrawable) mLoadingImg.getBackground();
        animation.start();
        mRootView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        mRootView.setVisibility(View.GONE);
        isShowing = false;
        Drawable bgd = mLoadingImg.getBackground();
        // The background is null after an earlier hide, so this check lets hideProgress be called
        // again without effect.
        if (bgd != null && bgd instanceof AnimationDrawable) {
            ((AnimationDrawable) mLoadingImg.getBackground()).stop();
            mLoadingImg.setBackground(null);
        }
    }

    public boolean isShowing() {
        // Both must agree: changing the root's visibility through getStatusTipView, without going
        // through showProgress or hideProgress, makes this return false.
        return mRootView.getVisibility() == View.VISIBLE && isShowing;
    }

    public void setLoadingBackground(int drawableResId) {
        mRootView.setBackgroundResource(drawableResId);
    }
    
    /**
     * 
     * @Description 释放不该存在的资源
     */
    public void clearResOnDestroy() {
        if (null != mLoadingImg) {
            Drawable bgd = mLoadingImg.getBackground();
            if (bgd != null && bgd instanceof AnimationDrawable) {
                ((AnimationDrawable) mLoadingImg.getBackground()).stop();
                mLoadingImg.setBackground(null);
            }
        }
        // Removes the inflated views, but the fields still reference them afterwards.
        this.removeAllViews();
    }
    
    public View getStatusTipView() {
        return mRootView;
    }
}
