/*
 * Draws a horizontally scrollable line chart: y labels come from a float array, x labels from a
 * string array, and each x label's value is looked up in a map. uploadInvalidate loads a model and
 * resets the viewport, which is measured in label indices on x and in values on y; onSizeChanged
 * fixes the pixel content rectangle, and getDrawX and getDrawY map from the viewport into it.
 * Horizontal drags pan the viewport within the full index range and redraw. Each visible point
 * gets a popup bitmap with its value and, when an icon URL is given, a round avatar that is loaded
 * asynchronously, cached weakly and hit-tested on taps to report the point's index to a listener.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.ScoreLineModel;
import com.daldaza.image.ImageManager;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 自定义View,绘制统计图
 */
public class LineGraphView extends View {

    /**
     * Receives the x index of the avatar that a confirmed single tap landed on.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(int index);
    }

    /**
     * x runs over label indices and y over values, and drawing maps this rectangle onto
     * mContentRect. Drags shift left and right together, so the width stays at the value
     * uploadInvalidate sets.
     */
    protected RectF mCurrentViewport = new RectF();//视图区域
    /**
     * Only its left and right are read, as the pan limits: index 0 and the last index.
     */
    protected RectF mCompleteRange = new RectF();//总视图区域
    private Paint mPaint, mLabelTextPaint, mGridPaint, mAxisPaint, mDataPaint;
    private int mLabelHeight;
    private int mMaxLabelWidth;
    /**
     * Pixel area inside the padding, minus room for y labels on the left and x labels below; set
     * in onSizeChanged.
     */
    private Rect mContentRect = new Rect();
    /**
     * Previous plotted point during one drawXAxes pass, so each new point can draw the segment
     * from it.
     */
    private DataPoint mLastPoint; //x轴对应的点
    private int xSeparaCount = 5;//x轴的分割个数不需要加1
    /**
     * Keyed by label text, so a label missing from the map gets no point, and the line joins the
     * mapped points on either side of it.
     */
    private Map<String, Float> mPosition = new HashMap<>(); // 关键字对应的值（y轴对应的值）
    private float[] mYAxes = new float[0]; //y轴格式化文本
    private String[] mXAxes = new String[0]; //x轴格式化的文本
    /**
     * The pattern keeps one fraction digit, and US symbols give a dot separator that Float.valueOf
     * can parse in any locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
    private float mYDistanceWidth, mOutLength; //每个y点之间的距离(y为自定义画布的高度)//x轴超过个数
    private String[] userModelIcon = new String[0]; //x轴对应的头像
    /**
     * Screen rectangles of the avatars drawn in the last frame, mapped to their point index;
     * cleared and refilled by each drawXAxes.
     */
    private HashMap<Rect, Integer> mHeaderRect = new HashMap<>();
    private OnHeaderClickListener mOnHeaderClickListener;

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is what lets the detector deliver the scroll and tap
            // events that follow.
            mScroller.forceFinished(true);
            ViewCompat.postInvalidateOnAnimation(LineGraphView.this);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mOnHeaderClickListener == null) return super.onSingleTapConfirmed(e);

            // Hit-tests the avatar rects from the last frame; the first match found gets the
            // callback.
            for (Map.Entry entry : mHeaderRect.entrySet()) {
                if (entry == null || entry.getKey() == null)
                    return super.onSingleTapConfirmed(e);
                if (((Rect) (entry.getKey())).contains((int) e.getX(), (int) e.getY())) {
                    mOnHeaderClickListener.onHeaderClick((int) entry.getValue());
                    break;
                }
            }


            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Compares magnitudes. A mostly horizontal drag stops the parent
            // from intercepting. The check below runs second, so a vertical move over 10px hands
            // the gesture back to the parent.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            if (Math.abs(distanceY) > 10) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }

            //最终横向拖动距离
            float viewportAdjustShould = distanceX * mCurrentViewport.width() / mContentRect.width();

            //判断是否可以拖动,移动首个坐标点和最后一个坐标点拖动到区域终点
            boolean validScroll = !(
                    mCurrentViewport.left <= mCompleteRange.left //首个坐标点拖动到绘图起点
                            && mCurrentViewport.right >= mCompleteRange.right);//最后一个坐标点拖动到绘图终点

            // Pixels become index units by the viewport-to-content ratio: a 250px drag on a 1000px
            // area with viewport width 4 moves 1 index. When the viewport already spans the full
            // range, which happens with five or fewer labels, nothing pans.
            if (validScroll) {
                float s; //最终x轴移动距离
                // Clamps the step so the viewport stops exactly at the edge: left 0.3 and step
                // -0.5 give s = -0.2, so the step becomes -0.3 and left lands on 0.
                if (viewportAdjustShould < 0) {
                    //不超过左边界
                    s = mCurrentViewport.left + viewportAdjustShould - mCompleteRange.left;
                    if (s < 0) {
                        viewportAdjustShould -= s;
                    }
                } else {
                    //不超过右边界
                    s = mCurrentViewport.right + viewportAdjustShould - mCompleteRange.right;
                    // Same clamp on the right: any overshoot past the last index is taken off the
                    // step.
                    if (s > 0) {
                        viewportAdjustShould -= s;
                    }
                }
                mCurrentViewport.left += viewportAdjustShould;
                mCurrentViewport.right += viewportAdjustShould;
            }

            ViewCompat.postInvalidateOnAnimation(LineGraphView.this);
            return true;
        }

    };
    private GestureDetectorCompat mGestureDetector;
    private Bitmap mBitmap;
    /**
     * Keyed by avatar URL. The weak values let the bitmaps be collected, after which drawXAxes
     * requests them again.
     */
    private HashMap<String, WeakReference<Bitmap>> mUserHeader;//用户头像返回的图片
    /**
     * Pixel size requested from the loader and used to scale the fallback image.
     */
    private int mUserIconSize = 60;

    public LineGraphView(Context context) {
        this(context, null);
    }

    public LineGraphView(Context context,
                         AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineGraphView(Context context,
                         AttributeSet attrs,
                         int defStyle) {
        // mStyle and mScroller are declared lower down, but their field initializers run before
        // this body, so resetStyles can read the mStyle defaults.
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetectorCompat(context, mGestureListener);
        resetStyles(context, attrs);
        initPaints();
        // Popup background drawn above each visible point.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.melrinia_news_popnum);
        mUserHeader = new HashMap<>();
    }

    public void resetStyles(Context context,
                            AttributeSet attrs) {
        // Runs before initPaints, so the paints take the values read here.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineGraphView);
        mStyle.axisColor = ta.getColor(R.styleable.LineGraphView_axisColor, mStyle.axisColor);
        mStyle.axisWidth = ta.getDimensionPixelSize(R.styleable.LineGraphView_axisWidth, mStyle.axisWidth);
        mStyle.dataColor = ta.getColor(R.styleable.LineGraphView_dataColor, mStyle.dataColor);
        mStyle.dataRadiu = ta.getDimensionPixelSize(R.styleable.LineGraphView_dataRadiu, mStyle.dataRadiu);
        mStyle.dataWidth = ta.getDimensionPixelSize(R.styleable.LineGraphView_dataWidth, mStyle.dataWidth);
        mStyle.gridColor = ta.getColor(R.styleable.LineGraphView_gridColor, mStyle.gridColor);
        mStyle.gridWidth = ta.getDimensionPixelSize(R.styleable.LineGraphView_gridWidth, mStyle.gridWidth);
        mStyle.labelTextColor = ta.getColor(R.styleable.LineGraphView_labelTextColor, mStyle.labelTextColor);
        mStyle.labelTextSepara = ta.getDimensionPixelSize(R.styleable.LineGraphView_labelTextSepara, mStyle.labelTextSepara);
        mStyle.labelTextSize = ta.getDimensionPixelSize(R.styleable.LineGraphView_labelTextSize, mStyle.labelTextSize);

        mStyle.userSize = ta.getDimensionPixelSize(R.styleable.LineGraphView_userSize, mStyle.userSize);
        ta.recycle();
    }

    private void computeFixed() {
        mYDistanceWidth = getYDistanceWidth();//获取每两个点之间的距离
        mOutLength = getOutLength();//超过的个数
    }

    private void initPaints() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mStyle.labelTextSize);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mLabelTextPaint = new Paint();
        mLabelTextPaint.setAntiAlias(true);
        mLabelTextPaint.setTextSize(mStyle.labelTextSize);
        mLabelTextPaint.setColor(mStyle.labelTextColor);
        // Ascent of the label font, used for label offsets and for the bottom margin.
        mLabelHeight = (int) Math.abs(mLabelTextPaint.getFontMetrics().top);
        // Reserves left-margin width for y labels of up to three digits.
        mMaxLabelWidth = (int) mLabelTextPaint.measureText("000");

        mGridPaint = new Paint();
        mGridPaint.setStrokeWidth(mStyle.gridWidth);
        mGridPaint.setColor(mStyle.gridColor);
        mGridPaint.setStyle(Paint.Style.STROKE);

        mAxisPaint = new Paint();
        mAxisPaint.setStrokeWidth(mStyle.axisWidth);
        mAxisPaint.setColor(mStyle.axisColor);
        mAxisPaint.setStyle(Paint.Style.STROKE);

        mDataPaint = new Paint();
        mDataPaint.setStrokeWidth(mStyle.dataWidth);
        mDataPaint.setColor(mStyle.dataColor);
        mDataPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout editor preview shows only a grey placeholder with text.
        if (isInEditMode()) {
            canvas.drawColor(Color.rgb(200, 200, 200));
            canvas.drawText("没有内容显示", canvas.getWidth() / 2, canvas.getHeight() / 2, mLabelTextPaint);
        } else {
            // Axes go first, then labels and data, so data and popups are drawn over the axis
            // lines.
            drawAxes(canvas);
            computeAxes(canvas);
        }
    }

    /**
     * Maps a value to pixels, with the viewport top at the content bottom and the viewport bottom
     * yAxesTopOver below the content top. With content 0..600, yAxesTopOver 30 and values 0..100,
     * the value 50 lands at 600 - 570*50/100 = 315.
     */
    private float getDrawY(float y) {
        return mContentRect.bottom - (mContentRect.height() - mStyle.yAxesTopOver - mStyle.yAxesBottomOver) * (y - mCurrentViewport.top) / mCurrentViewport.height();
    }

    /**
     * Maps an index to pixels: with content left 100, width 1000, margins 40/30 and viewport 0..4,
     * index 2 lands at 100 + 40 + 930*2/4 = 605.
     */
    private float getDrawX(float x) {
        //(x - x轴左边开始的坐标) * (x轴实际画图的宽度)/(超过的个数)
        return mContentRect.left + mStyle.xAxesLeftOver + (mContentRect.width() - mStyle.xAxesLeftOver - mStyle.xAxesRightOver) * (x - mCurrentViewport.left) / mCurrentViewport.width();//mCurrentViewport.width()--超过的个数，x是索引

    }

    private void computeAxes(Canvas canvas) {
        drawYAxes(canvas);
        drawXAxes(canvas);
    }

    private void drawXAxes(Canvas canvas) {
        // The sum is the index that maps exactly onto the y axis, truncated toward zero. The loop
        // then visits six indices, one more than the five the viewport spans, so a point past the
        // right edge still gives a clipped segment.
        final int startIndex = (int) (mCurrentViewport.left + mOutLength);

        mLabelTextPaint.setTextAlign(Paint.Align.CENTER);
        // Reset every frame, so the first point drawn has no incoming segment and the hit rects
        // belong to this frame only.
        this.mLastPoint = null;
        mHeaderRect.clear();
        for (int i = 0; i < xSeparaCount + 1; i++) {
            int index = startIndex + i;
            // Skips indices past the last label.
            if (index > mXAxes.length - 1) continue;
            String label = mXAxes[index];
            // Tick and label are drawn only for indices inside the visible span.
            if (index >= mCurrentViewport.left + mOutLength && index <= mCurrentViewport.right) {
                final float x = getDrawX(index);
                canvas.drawLine(x, mContentRect.bottom, x, mContentRect.bottom + mStyle.xAxes, mGridPaint);
                canvas.drawText(label, x, mContentRect.bottom + mLabelHeight / 2 + mStyle.labelTextSepara, mLabelTextPaint);
            }

            /*
             *  开始绘制折线图
             */
            if (mPosition.containsKey(mXAxes[index])) {
                final DataPoint p = new DataPoint();
                p.x = index;
                p.y = mPosition.get(mXAxes[index]);
                //将x轴和y轴对应的值 转化为画布上的X轴和Y轴对应的坐标
                final float startX = getDrawX(p.x);
                final float startY = getDrawY(p.y);

                float stopX, stopY;
                if (p != mLastPoint) {
                    // Without a previous point, this is the first mapped index of the frame and
                    // only records itself.
                    if (mLastPoint != null) {

                        stopX = getDrawX(mLastPoint.x);
                        stopY = getDrawY(mLastPoint.y);
                        float endX = startX;
                        float endY = startY;

                        // Clips by linear interpolation at the y-axis index: previous point (0,
                        // 10), current point (1, 30) and edge 0.5 give y =
                        // (10-30)*(0.5-1)/(0-1)+30 = 20.
                        if (mLastPoint.x < (mCurrentViewport.left + mOutLength)) {
                            //上一个点在视图左侧之外，截取到视图左边界
                            float y = (mLastPoint.y - p.y) * (mOutLength + mCurrentViewport.left - p.x) / (mLastPoint.x - p.x) + p.y;
                            stopX = getDrawX((mCurrentViewport.left + mOutLength));
                            stopY = getDrawY(y);
                        } else if (p.x > mCurrentViewport.right) {
                            //当前点在视图右侧之外，截取到视图右边界
                            float y = (p.y - mLastPoint.y) * (mCurrentViewport.right - mLastPoint.x) / (p.x - mLastPoint.x) + mLastPoint.y;
                            endX = getDrawX((mCurrentViewport.right));
                            endY = getDrawY(y);
                        }

                        canvas.drawLine(stopX, stopY, endX, endY, mDataPaint);
                    }
                    mLastPoint = null;
                    mLastPoint = p;
                }

                // Points outside the span still feed the line above but get no popup, value or
                // avatar.
                if (p.x < (mCurrentViewport.left + mOutLength) || p.x > mCurrentViewport.right) {
                    //超出视图不需要绘制
                    continue;
                }

                //绘制弹出窗
                Rect rect = new Rect();
                // The popup is drawn at the bitmap's own size, centred on the point, with its
                // bottom 18px above it.
                rect.left = (int) startX - mBitmap.getWidth() / 2;
                rect.top = ((int) startY - 18 - mBitmap.getHeight());
                rect.right = mBitmap.getWidth() + (int) startX - mBitmap.getWidth() / 2;
                rect.bottom = mBitmap.getHeight() + (int) startY - 18 - mBitmap.getHeight();

                canvas.drawBitmap(mBitmap, null, rect, mPaint);

                //绘制数据点，并在弹出窗上绘制数值
                canvas.drawCircle(startX, startY, mStyle.dataRadiu, mDataPaint);
                String text = "";
                try {
                    // Rounds to one decimal and drops a trailing .0: 12.0 formats to 12.0 and
                    // shows as 12, while 0.5 formats to .5, which Float.valueOf reads back as 0.5.
                    // If parsing fails, the text stays empty.
                    text = String.valueOf(Float.valueOf(decimalFormat.format(p.y)));//返回float类型。在toString()输出如果最后一位是0去掉
                } catch (Exception e) {
                }
                if (text.indexOf(".0") != -1) {
                    text = text.split("\\.")[0];
                }
                // The value sits centred in the popup, 10px above its midline.
                canvas.drawText(text, startX, startY - mBitmap.getHeight() / 2 - 10, mPaint);

                // userModelIcon is indexed like mXAxes, and a null URL draws no avatar.
                if (userModelIcon != null && userModelIcon[index] != null) {
                    // A missing or collected bitmap starts a load; the avatar appears on the
                    // redraw that handleUserHeaderImg posts.
                    if (mUserHeader.get(userModelIcon[index]) == null || mUserHeader.get(userModelIcon[index]).get() == null) {
                        loadUserHeader(userModelIcon[index]);
                    } else {
                        //获取WeakReference里面对应的Bitmap
                        Bitmap bitmap = mUserHeader.get(userModelIcon[index]).get();
                        Rect rect1 = new Rect();
                        // The avatar is drawn at its bitmap size, centred below the point with a
                        // 20px gap.
                        rect1.left = (int) startX - bitmap.getWidth() / 2;
                        rect1.top = ((int) startY + 20);
                        rect1.right = (int) startX + bitmap.getWidth() - bitmap.getWidth() / 2;
                        rect1.bottom = (int) startY + bitmap.getHeight() + 20;
                        canvas.drawBitmap(bitmap, null, rect1, mPaint);
                        mHeaderRect.put(rect1, index);//存放绘制到画布上的图片以及对应的下标
                    }
                }
            }
        }
    }

    /**
     * This is the index distance from the viewport left to the spot where getDrawX returns
     * mContentRect.left. With the numbers below, getDrawX of viewport left plus this gives content
     * left + 40 - 40, which is the y axis itself.
     */
    private float getOutLength() {
        // Offset in index units, negative for usual sizes. With margins 40/30, viewport width 4
        // and content 1000px, it is 160/(70-1000) ≈ -0.17. It uses the viewport width at the
        // moment onSizeChanged or uploadInvalidate runs.
        return mStyle.xAxesLeftOver * mCurrentViewport.width() / (mStyle.xAxesLeftOver + mStyle.xAxesRightOver - mContentRect.width());
    }

    /**
     * 刷新图表
     */

    public void uploadInvalidate(ScoreLineModel model) {
        // lineY must be non-empty: its first and last entries set the y range. The viewport starts
        // at indices 0..xSeparaCount-1, which is five points. mYDistanceWidth and mOutLength are
        // recomputed here.
        this.mYAxes = model.lineY;
        this.mXAxes = model.lineX;
        this.mPosition = model.map;
        this.userModelIcon = model.userIcons;
        // The y span runs from the first lineY value to the last, matching drawYAxes, which prints
        // the last entry at the top and works down to the first.
        mCurrentViewport.set(0, mYAxes[0], xSeparaCount - 1, mYAxes[mYAxes.length - 1]);
        mCompleteRange.set(0, 0, mXAxes.length - 1, mYAxes[mYAxes.length - 1]); //最后一个点坐标
        computeFixed();
        invalidate();
    }

    private void drawYAxes(Canvas canvas) {
        mLabelTextPaint.setTextAlign(Paint.Align.RIGHT);
        // Rows are spaced mYDistanceWidth apart, starting yAxesTopOver below the top, so each row
        // lines up with getDrawY of its entry. Values print truncated to int and right-aligned
        // left of the axis.
        for (int i = 0; i < mYAxes.length; i++) {
            canvas.drawText(String.valueOf((int) mYAxes[mYAxes.length - (i + 1)]), mContentRect.left - mStyle.labelTextYSepara,
                    mContentRect.top + i * mYDistanceWidth + mStyle.yAxesTopOver + mLabelHeight / 2, mLabelTextPaint);
        }
    }

    private float getYDistanceWidth() {
        // Integer division, so the spacing is whole pixels: a 570px span over 5 entries gives 142,
        // not 142.5.
        return (mContentRect.height() - mStyle.yAxesTopOver - mStyle.yAxesBottomOver) / (mYAxes.length - 1);
    }


    private void drawAxes(Canvas c) {
        //画X轴
        c.drawLine(mContentRect.left, mContentRect.bottom, mContentRect.right, mContentRect.bottom, mAxisPaint);
        //画Y轴
        c.drawLine(mContentRect.left, mContentRect.top, mContentRect.left, mContentRect.bottom, mAxisPaint);
    }

    @Override
    protected void onSizeChanged(int w,
                                 int h,
                                 int oldw,
                                 int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The left margin holds the padding, the three-digit label width and a gap; the bottom
        // margin holds the label height and a gap.
        mContentRect.set(getPaddingLeft() + mMaxLabelWidth + mStyle.labelTextSepara,
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - mLabelHeight - mStyle.labelTextSepara);
        // Both cached values depend on the content size, so they are recomputed here as well as in
        // uploadInvalidate.
        computeFixed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean retVal = mGestureDetector.onTouchEvent(event);
        // Falls back to View handling only when the detector did not consume the event.
        return retVal || super.onTouchEvent(event);
    }

    /**
     * Pixel sizes and colours. Fields with a matching styleable attribute can be overridden from
     * XML through resetStyles; the others keep these values.
     */
    public final class Style {
        public int labelTextSepara = 30;
        public int labelTextColor = Color.rgb(0x55, 0x55, 0x55);
        public int labelTextSize = 28;
        public int gridWidth = 2;
        public int gridColor = Color.rgb(0xdd, 0xdd, 0xdd);
        public int axisColor = Color.rgb(0xdd, 0xdd, 0xdd);
        public int axisWidth = 5;
        public int dataColor = Color.rgb(102, 196, 216);
        public int dataWidth = 2;
        public int dataRadiu = 9;
        /**
         * Tick length below the x axis.
         */
        public int xAxes = 14;
        /**
         * Gap left inside the top of the content area above the highest y value.
         */
        public int yAxesTopOver = 30;
        public int yAxesBottomOver = 0;
        /**
         * Horizontal gaps between the content edges and the first and last visible indices.
         */
        public int xAxesLeftOver = 40;
        public int xAxesRightOver = 30;
        public int labelTextYSepara = 15;//y轴的文字距离右边的距离
        public int userSize = 100;//头像大小
    }

    private OverScroller mScroller;
    private Style mStyle = new Style();

    /**
     * x is an index into mXAxes, and y is the value taken from mPosition.
     */
    static class DataPoint {
        public int x;//X轴对应的点
        public float y;//Y轴对应的点
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        mOnHeaderClickListener = onHeaderClickListener;
    }


    /**
     * Recycles the popup bitmap. drawXAxes draws it for every visible point, so the view must not
     * draw after this call.
     */
    public void recycled() {
        if (!mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    private void loadUserHeader(final String url) {
        // The target is sized mUserIconSize square, and both callbacks pass the bitmap to
        // handleUserHeaderImg under the same URL key.
        final SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>(mUserIconSize, mUserIconSize) {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource == null || resource.isRecycled()) return;
                handleUserHeaderImg(url, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Fallback path: the default avatar is scaled to mUserIconSize square (120x90
                // gives scales 0.5 and 0.67, so 60x60) and then cropped like a loaded image.
                Bitmap bitmap = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.melrinia_userinfo_header);  //要变换的图片
                int height = bitmap.getHeight();   //获取原图片高度
                int width = bitmap.getWidth();     //获取原图片宽度
                float scaleWidht = (float) mUserIconSize / width;
                float scaleHeight = (float) mUserIconSize / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidht, scaleHeight);
                Bitmap mTemp = Bitmap.createBitmap(bitmap, 0, 0, width,
                        height, matrix, true);
                handleUserHeaderImg(url, mTemp);
            }
        };

        ImageManager.loadImageBitmap(Glide.with(getContext()), simpleTarget, url, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true, mUserIconSize, mUserIconSize, null);

    }

    /**
     * 处理加载回来的图片，并且将记录起来
     */
    private void handleUserHeaderImg(String url, Bitmap resource) {
        if (resource == null) return;
        int width = resource.getWidth();
        int height = resource.getHeight();
        // Centre-crops to a square: 80x60 gives side 60, with offset x 10 and y 0.
        int squareWidth = Math.min(width, height);
        int x = (width - squareWidth) / 2;
        int y = (height - squareWidth) / 2;
        Bitmap mBitmap = Bitmap.createBitmap(resource, x, y, squareWidth, squareWidth);
        // ARGB_8888 has an alpha channel, so the corners outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(squareWidth, squareWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // A clamped bitmap shader painted through a circle of radius half the side keeps only the
        // round avatar.
        BitmapShader mShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(mShader);
        paint.setAntiAlias(true);
        final float mCenter = squareWidth / 2f;
        canvas.drawCircle(mCenter, mCenter, mCenter, paint);
        // Stored weakly. postInvalidate may be called from any thread and triggers the redraw that
        // shows the avatar.
        mUserHeader.put(url, new WeakReference<>(output));
        postInvalidate();
    }
}
