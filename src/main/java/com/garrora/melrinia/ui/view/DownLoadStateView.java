/*
 * Draws a download's status as an icon chosen by its DownloadState, scaled to the view's width;
 * while downloading it also draws a progress arc over a background icon. setState and setProgress
 * only store values, and the picture changes the next time onDraw runs.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.daldaza.util.NetworkChecker;
import com.garrora.melrinia.R;

/**
 * 下载状态 views
 */
public class DownLoadStateView extends View {

    private Paint paint;// 画笔
    /**
     * Stroke width in pixels; the arc's rectangle is inset by half of it.
     */
    private int strokeWidth = 3; // 圆弧宽度
    private int progressColor = Color.parseColor("#2D87E2"); // 进度颜色
    NetworkChecker progressHelper = new NetworkChecker();
    RectF progressRect; // 进度条区域

    /**
     * Read as percent: each unit adds 3.6 degrees of arc, so 0..100 covers the full circle.
     */
    private int progress = 0; // 进度值
    /**
     * A new view starts in DOWNLOADING, so it shows the background icon with an empty arc until
     * progress is set.
     */
    private DownloadState state = DownloadState.DOWNLOADING;// 根据状态画不通的图

    /**
     * 下载状态
     */
    public enum DownloadState {
        PAUSE, WAIT, DOWNLOADING, COMPLETE, PAUSEING
    }

    public DownLoadStateView(Context context) {
        super(context, null);
        initPaint();
    }

    public DownLoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaint();
    }

    public DownLoadStateView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // Check every attribute we're interested in
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width,
                android.R.attr.layout_height});

        int w = a.getDimensionPixelSize(0, -1);
        int h = a.getDimensionPixelSize(1, -1);
        a.recycle();
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        progressRect = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (state) {
            case DOWNLOADING:
                drawDownloading(canvas);
                break;
            case COMPLETE:
                drawStateIcon(canvas, R.drawable.course_downloaddetail_state_over);
                break;
            case PAUSE:
                drawStateIcon(canvas, R.drawable.course_downloaddetail_state_pause);
                break;
            case WAIT:
                drawStateIcon(canvas, R.drawable.course_downloaddetail_state_wait);
                break;
            case PAUSEING:
                drawStateIcon(canvas, R.drawable.course_downloaddetail_state_pauseing);
                break;
            default:
                break;

        }


    }

    /**
     * 画正在下载
     */
    private void drawDownloading(Canvas canvas) {
        // The background icon is drawn first so the arc lands on top. The arc starts at -90
        // degrees, the top, and sweeps clockwise 3.6 degrees per unit, so progress 25 gives a
        // quarter circle and 100 a full ring.
        drawStateIcon(canvas, R.drawable.course_downloaddetail_state_downloadingbg);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(progressColor);

        // Half the stroke, 1.5 px, keeps the stroke, which is centered on the rectangle's edge,
        // inside the view.
        progressRect.left = (float) (strokeWidth / 2.0);
        progressRect.top = (float) (strokeWidth / 2.0);
        progressRect.right = (float) (getWidth() - strokeWidth / 2.0);
        progressRect.bottom = (float) (getHeight() - strokeWidth / 2.0);

        /**
         * 画圆进度，从360度等分100
         */
        canvas.drawArc(progressRect, -90, 3.6F * progress, false, paint);


    }

    /**
     * 画状态图
     */
    private void drawStateIcon(Canvas canvas, int resourceId) {
        /**
         * 按控件宽度缩放图片
         */
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(resourceId)).getBitmap();
        int bmpw = bmp.getWidth();
        int bmph = bmp.getHeight();
        int vw = getWidth();

        Matrix matrix = new Matrix();
        // Both axes scale by the view width, so the icon becomes a square as wide as the view;
        // e.g. a 60x40 bitmap in a 120 px wide view scales by 2 and 3 to 120x120.
        matrix.postScale((float) vw / bmpw, (float) vw / bmph);
        // A new scaled bitmap is created on every draw and placed at the top-left corner.
        canvas.drawBitmap(Bitmap.createBitmap(bmp, 0, 0, bmpw, bmph, matrix, true), 0, 0, null);
    }

    /**
     * 设置进度值
     */
    public void setProgress(int value) {
        // Only stores the value; the arc changes on the next onDraw.
        this.progress = value;
    }

    /**
     * 获取进度
     */
    public int getProgress() {
        return this.progress;
    }

    /**
     * 设置下载状态
     */
    public void setState(DownloadState state) {
        // Only stores the state; the icon changes on the next onDraw.
        this.state = state;

    }

    /**
     * 获取当前状态
     */
    public DownloadState getState() {
        return this.state;
    }


}
