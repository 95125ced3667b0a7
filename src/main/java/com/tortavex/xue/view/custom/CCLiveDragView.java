/*
 * A RelativeLayout holding a video TextureView, a frame container and a close button, which it
 * exposes to callers through getters. Tapping anywhere on the view toggles the close button
 * between shown and gone. Tapping the close button calls OnCloseClick. onInterceptTouchEvent sends
 * touches that land outside the button's hit rectangle to this view's own click handling.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CCLiveDragView extends RelativeLayout {

    private TextureView mVideoView;
    private ImageView mCloseBtn;

    private FrameLayout mViewContainer;

    private Rect mCloseRect;
    private OnCloseClick mOnCloseClick;

    public CCLiveDragView(Context context) {
        super(context);
        init();
    }

    public CCLiveDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CCLiveDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this view makes the inflated children direct content of this layout, so
        // findViewById below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.bangxue_view_cclive_drag, this, true);

        mVideoView = (TextureView) findViewById(R.id.view_video_surface);
        mCloseBtn = (ImageView) findViewById(R.id.iv_cclivedrag_close);
        mViewContainer = (FrameLayout) findViewById(R.id.fl_drag_container);

        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseClick != null) {
                    mOnCloseClick.onClickClose();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each tap outside the close button flips its visibility, letting the user reveal or hide
        // it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseBtn.getVisibility() == View.VISIBLE) {
                    mCloseBtn.setVisibility(View.GONE);
                } else {
                    mCloseBtn.setVisibility(View.VISIBLE);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // Touches on the close button reach it; all other touches are intercepted by this view.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a close button, no touch is let through to the children.
        if (mCloseBtn == null) {
            return true;
        }

        // The hit rectangle is computed once, on the first touch, from the button's bounds at that
        // moment, and it is reused afterwards.
        if (mCloseRect == null) {
            mCloseRect = new Rect();

            mCloseBtn.getHitRect(mCloseRect);
        }

        float eventX = ev.getX();
        float eventY = ev.getY();

        // A touch inside the rectangle is let through to the button. For a rectangle from (10,10)
        // to (50,50), a touch at (20,30) returns false, while one at (80,30) is intercepted.
        if (mCloseRect.contains((int) eventX, (int) eventY)) {
            return false;
        } else {
            return true;
        }
    }

    public void setOnCloseClick(OnCloseClick onCloseClick) {
        mOnCloseClick = onCloseClick;
    }

    public TextureView getVideoView() {
        return mVideoView;
    }

    public FrameLayout getViewContainer() {
        return mViewContainer;
    }

    public interface OnCloseClick {
        void onClickClose();
    }
}
