/*
 * Sizes a VideoView to cover its whole area like center crop: once setVideoSize supplies the
 * video's size, onMeasure scales it by the larger of the width and height ratios, so one side fits
 * and the other overflows.
 */
package com.melrinia.kylogin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CenterCropVideoView extends VideoView {
    private int mVideoWidth;
    private int mVideoHeight;

    public CenterCropVideoView(Context context) {
        super(context);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Non-positive sizes are ignored and keep the previous values; the relayout is posted to run
     * later from the view's message queue.
     */
    public void setVideoSize(int videoWidth, int videoHeight)
    {
        if(videoWidth > 0 && videoHeight > 0)
        {
            this.mVideoWidth = videoWidth;
            this.mVideoHeight = videoHeight;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a size is set both fields are 0, and getDefaultSize falls back to the spec's own
        // size (0 for an unspecified spec).
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            /**
             * 按较大的缩放比放大视频，使其铺满整个区域（center crop）
             * */
            if (widthSpecSize > 0 && heightSpecSize > 0) {
                // Example: a 1000 x 500 area and a 400 x 400 video give ratios 2.5 and 1.25; 2.5
                // wins, giving 1000 x 1000, so the width fits and the height overflows by 500 px.
                float scale = Math.max((float) widthSpecSize / mVideoWidth, (float) heightSpecSize / mVideoHeight);
                width = (int) Math.ceil((float) mVideoWidth * scale);
                height = (int) Math.ceil((float) mVideoHeight * scale);

            }
        }
        setMeasuredDimension(width, height);
    }
}
