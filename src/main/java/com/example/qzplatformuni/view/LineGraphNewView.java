/*
 * Draws a horizontally scrollable line chart of scores. uploadInvalidate takes a ScoreLineModel's
 * y labels, x labels, label-to-value map and per-index icon URLs, sets a data-space viewport four
 * units wide, and invalidates. onSizeChanged fixes mContentRect, the pixel area. getDrawX and
 * getDrawY map data coordinates into it, and computeFixed caches values from both, so it must
 * rerun after either changes. onDraw draws the bottom axis, the y labels, then the x labels, line
 * segments, value bubbles and round user icons. Horizontal drags shift the viewport within
 * mCompleteRange, and taps on icons from the last frame reach the OnHeaderClickListener.
 */
package com.example.qzplatformuni.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Map.Entry;
import java.util.Set;

public class LineGraphNewView extends View {

    /**
     * Bubble image drawn above each visible data point; it is decoded once in the constructor and
     * freed by recycled().
     */
    private Bitmap mBitmap;
    // Current attribute values and Paints.
    private float mYDistanceWidth;
    /**
     * Data-space x offset, added to the viewport's left, that getDrawX maps exactly onto
     * mContentRect.left; it is cached by computeFixed and is negative for usual widths, since it
     * cancels the xAxesLeftOver margin.
     */
    private float mOutLength;
    private Paint mLabelTextPaint, mLabelTextPaint1;
    /**
     * Width of "000" in label text, reserved left of mContentRect in onSizeChanged so y labels of
     * up to three digits fit.
     */
    private int mMaxLabelWidth;
    /**
     * Height of label text above its baseline; it reserves room below the content for x labels and
     * offsets labels by half of it.
     */
    private int mLabelHeight;
    private Paint mGridPaint;
    private Paint mAxisPaint;
    private Paint mDataPaint;
    private Paint mPaint;
    /**
     * Previous point in the current drawXAxes pass, used as the start of the next line segment; it
     * is reset to null at the start of each pass.
     */
    private DataPoint mLastPoint;
    // The current viewport. This rectangle represents the currently visible
    // chart domain
    // and range.
    protected RectF mCurrentViewport = new RectF();

    // The current destination rectangle (in pixel coordinates) into which the
    // chart data should be drawn.
    private Rect mContentRect = new Rect();
    /**
     * The initial viewport spans 0 to xSeparaCount - 1, and drawXAxes visits xSeparaCount + 1
     * consecutive indices starting at the truncated left content edge.
     */
    private int xSeparaCount = 5;
    /**
     * Maps an x label to its value; labels without an entry get no point, and the line joins the
     * neighbouring points across them.
     */
    private Map<String, Float> mPosition = new HashMap<>();

    // y轴坐标
    private float[] mYAxes = {};
    // x轴坐标
    private String[] mXAxes = {};

    public LineGraphNewView(Context context) {
        this(context, null);
    }

    public LineGraphNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rounds to one decimal with '.' as separator whatever the device locale, so Float.valueOf can
     * parse the result.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Icon URL per x index, read as userModelIcon[X] in drawXAxes; a null array or a null entry
     * draws no icon for that index.
     */
    private String[] userModelIcon = new String[]{};
    /**
     * Round icons keyed by URL, held weakly so the garbage collector may drop any that nothing
     * else references; a dropped one is loaded again on the next draw.
     */
    private HashMap<String, WeakReference<Bitmap>> mUserHeader;

    public LineGraphNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mStyle already exists here because field initializers run before this body, so the
        // Paints get the Style defaults.
        initPaints();
        // Sets up interactions
        mScroller = new OverScroller(context);
        // Gesture callbacks drive scrolling and icon taps; onTouchEvent passes every event to this
        // detector.
        mGestureDetector = new GestureDetectorCompat(context, mGestureListener);

        // Reset style settings
        resetStyles(context, attrs);
        // Second pass so colors and sizes that resetStyles read from XML reach the Paints, which
        // copy mStyle values only when built.
        initPaints();
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.melrinia_line_popnum);

        mUserHeader = new HashMap<>();
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Forces the finish of any active scrolling.
            mScroller.forceFinished(true);
            // Requests a redraw on the next animation frame.
            ViewCompat.postInvalidateOnAnimation(LineGraphNewView.this);
            // onTouchEvent returns this value for ACTION_DOWN, and returning true there keeps the
            // rest of the gesture coming to this view.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // With no listener set, the icon rectangles are not checked.
            if (mOnHeaderClickListener == null)
                return super.onSingleTapConfirmed(e);
            // mHeaderRect holds only icons drawn in the last frame, since drawXAxes clears it each
            // pass; the first rectangle containing the tap wins.
            Set<Entry<Rect, Integer>> entrys = mHeaderRect.entrySet();
            for (Entry<Rect, Integer> entry : entrys) {
                if (entry != null && entry.getKey() != null) {
                    if (entry.getKey().contains((int) e.getX(), (int) e.getY())) {
                        mOnHeaderClickListener.onHeaderClick(entry.getValue());
                        break;
                    }
                } else {
                    return super.onSingleTapConfirmed(e);
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // A mostly horizontal step stops the parent from taking the gesture, and a vertical
            // step over 10 px hands it back; the second check runs after the first, so it wins.
            if (Math.abs(distanceX) >= Math.abs(distanceY))
                getParent().requestDisallowInterceptTouchEvent(true);
            if (Math.abs(distanceY) > 10)
                getParent().requestDisallowInterceptTouchEvent(false);
            // Scrolling uses math based on the viewport (as opposed to math
            // using pixels).
            float viewportOffsetX = distanceX * mCurrentViewport.width()
                    / mContentRect.width();

            // Example: with content 600 px wide and a viewport 4 units wide, a 150 px drag moves 1
            // unit, and a positive distanceX (finger moving left) moves toward higher indices.
            // Scrolling is possible only while part of the full range lies outside the viewport,
            // so data with five or fewer labels never scrolls.
            boolean scrollable = mCurrentViewport.left > mCompleteRange.left
                    || mCurrentViewport.right < mCompleteRange.right;

            if (scrollable) {
                float adjustedX = 0.0f;
                if (viewportOffsetX < 0) {
                    // The step is trimmed so the viewport stops at the full range: left at 0.5
                    // moving by -1 gives adjustedX -0.5, leaving a step of -0.5 that lands exactly
                    // on 0.
                    adjustedX = mCurrentViewport.left + viewportOffsetX
                            - mCompleteRange.left;
                    if (adjustedX < 0) {
                        viewportOffsetX -= adjustedX;
                    }
                } else {
                    // The same trim on the right edge; both sides move by the same step, so the
                    // viewport width never changes.
                    adjustedX = mCurrentViewport.right + viewportOffsetX
                            - mCompleteRange.right;
                    if (adjustedX > 0) {
                        viewportOffsetX -= adjustedX;
                    }
                }

                // Updates the viewports, do not allow scrolling out of bounds.
                mCurrentViewport.left += viewportOffsetX;
                mCurrentViewport.right += viewportOffsetX;
            }

            // Finally, we need to redraw.
            ViewCompat.postInvalidateOnAnimation(LineGraphNewView.this);

            return true;
        }
    };

    private GestureDetectorCompat mGestureDetector;

    private OverScroller mScroller;

    /**
     * Overrides mStyle fields with any attributes set in XML and keeps the current values for
     * absent ones; Paints keep their old values until initPaints runs again.
     */
    public void resetStyles(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LineGraphView);

        mStyle.axisColor = a.getColor(
                R.styleable.LineGraphView_axisColor, mStyle.axisColor);
        mStyle.axisWidth = a.getDimensionPixelSize(
                R.styleable.LineGraphView_axisWidth, mStyle.axisWidth);
        mStyle.dataColor = a.getColor(
                R.styleable.LineGraphView_dataColor, mStyle.dataColor);
        mStyle.dataRadiu = a.getDimensionPixelSize(
                R.styleable.LineGraphView_dataRadiu, mStyle.dataRadiu);
        mStyle.dataWidth = a.getDimensionPixelSize(
                R.styleable.LineGraphView_dataWidth, mStyle.dataWidth);
        mStyle.gridColor = a.getColor(
                R.styleable.LineGraphView_gridColor, mStyle.gridColor);
        mStyle.gridWidth = a.getDimensionPixelSize(
                R.styleable.LineGraphView_gridWidth, mStyle.gridWidth);
        mStyle.labelTextColor = a.getColor(
                R.styleable.LineGraphView_labelTextColor,
                mStyle.labelTextColor);
        // labelTextColor1 reads the same labelTextColor attribute, so when that attribute is set
        // both label colors take it; they differ only in their defaults.
        mStyle.labelTextColor1 = a.getColor(
                R.styleable.LineGraphView_labelTextColor,
                mStyle.labelTextColor1);
        mStyle.labelTextSepara = a.getDimensionPixelSize(
                R.styleable.LineGraphView_labelTextSepara,
                mStyle.labelTextSepara);
        mStyle.labelTextSize = a.getDimensionPixelSize(
                R.styleable.LineGraphView_labelTextSize,
                mStyle.labelTextSize);
        mStyle.userSize = a.getDimensionPixelSize(
                R.styleable.LineGraphView_userSize, mStyle.userSize);
        a.recycle();
    }

    /**
     * Caches values that depend on mContentRect, the viewport width and the y label count; it runs
     * after size changes and after new data.
     */
    private void computeFixed() {
        mYDistanceWidth = getYDistanceWidth();
        mOutLength = getOutLength();
    }

    /**
     * Paints copy the mStyle values present at this call. Later changes to mStyle don't reach
     * them until this is called again.
     */
    private void initPaints() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mStyle.labelTextSize);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Align.CENTER);

        mLabelTextPaint = new Paint();
        mLabelTextPaint.setAntiAlias(true);
        mLabelTextPaint.setTextSize(mStyle.labelTextSize);// 设置字体大小
        mLabelTextPaint.setColor(mStyle.labelTextColor);
        mLabelHeight = (int) Math.abs(mLabelTextPaint.getFontMetrics().top);// 下方数字的高度
        mMaxLabelWidth = (int) mLabelTextPaint.measureText("000");// 左边数字预留的最大空间

        mLabelTextPaint1 = new Paint();
        mLabelTextPaint1.setAntiAlias(true);
        mLabelTextPaint1.setTextSize(mStyle.labelTextSize);// 设置字体大小
        mLabelTextPaint1.setColor(mStyle.labelTextColor1);
        mLabelHeight = (int) Math.abs(mLabelTextPaint1.getFontMetrics().top);// 下方数字的高度
        mMaxLabelWidth = (int) mLabelTextPaint1.measureText("000");// 左边数字预留的最大空间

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

    /**
     * Pixel sizes and colors used for drawing. The Over fields are margins inside mContentRect
     * kept clear of data, and xAxes is the tick length below the axis.
     */
    public final class Style {
        public int labelTextColor, labelTextSize, gridWidth, gridColor, axisColor,
                axisWidth, dataColor, dataWidth, dataRadiu, xAxes, yAxesTopOver,
                yAxesBottomOver, xAxesLeftOver, xAxesRightOver, labelTextYSepara,
                userSize, labelTextSepara = 30,labelTextColor1 =  Color.rgb(85, 85, 85);

        public Style() {
            // Both branches give black at about 20% alpha; the float overload of Color.argb exists
            // only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                labelTextColor = Color.argb(0.2f, 0f, 0f, 0f);
            }else{
                labelTextColor =  Color.parseColor("#32000000");
            }
            labelTextSize = 32;
            gridWidth = 2;
            gridColor = Color.rgb(231, 231, 231);
            axisColor = Color.rgb(231, 231, 231);
            axisWidth = 2;
            dataColor = Color.rgb(255, 217, 144);
            dataWidth = 4;
            dataRadiu = 12;

            xAxes = 14;
            yAxesTopOver = 30;
            yAxesBottomOver = 0;
            xAxesLeftOver = 40;
            xAxesRightOver = 30;
            labelTextYSepara = 15;
            userSize = 100;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout editor shows a gray fill and a placeholder message instead of the chart.
        if (this.isInEditMode()) {
            canvas.drawColor(Color.rgb(200, 200, 200));
            canvas.drawText("没有内容显示", canvas.getWidth() / 2,
                    canvas.getHeight() / 2, mLabelTextPaint);
        } else {
            // Draws axes first so they are under other labels and gridlines.
            drawAxes(canvas);
            // y labels are drawn before x labels; drawXAxes also draws the line, markers and icons
            // and rebuilds the tap rectangles.
            computeAxes(canvas);
        }
    }

    /**
     * Maps a value to pixel y, putting viewport.top (mYAxes[0]) at mContentRect.bottom and
     * viewport.bottom (the last y label) yAxesTopOver px below the content top. Example: labels 0
     * to 100, content 430 px high, value 50 gives bottom - 400 * 0.5 = bottom - 200.
     */
    private float getDrawY(float data) {
        return mContentRect.bottom
                - (mContentRect.height() - mStyle.yAxesTopOver
                - mStyle.yAxesBottomOver)
                * (data - mCurrentViewport.top)
                / mCurrentViewport.height();
    }

    /**
     * Maps a data x to pixels, putting viewport.left xAxesLeftOver px right of mContentRect.left
     * and viewport.right xAxesRightOver px left of its right edge. Example: content 600 px wide
     * starting at 0, viewport 0..4, x = 2 gives 40 + 530 * 2 / 4 = 305.
     */
    private float getDrawX(float data) {
        return mContentRect.left
                + mStyle.xAxesLeftOver
                + (mContentRect.width() - mStyle.xAxesLeftOver - mStyle.xAxesRightOver)
                * (data - mCurrentViewport.left) / mCurrentViewport.width();
    }

    private void computeAxes(Canvas canvas) {
        drawYAxes(canvas);
        drawXAxes(canvas);
    }

    /**
     * 画x轴
     *
     * @param canvas
     */
    private void drawXAxes(Canvas canvas) {
        // 画x轴的坐标值
        int startX = (int) (mCurrentViewport.left + mOutLength);
        mLabelTextPaint.setTextAlign(Align.CENTER);
        // Each pass starts a fresh line and a fresh set of tap targets.
        mLastPoint = null;
        mHeaderRect.clear();
        // Example: viewport.left 2.5 and mOutLength -0.3 give startX (int) 2.2 = 2, so indices 2
        // through 7 are visited.
        for (int i = 0; i < xSeparaCount + 1; i++) {
            int X = startX + i;
            // Indices past the last label are skipped, so the line ends at the last data point.
            if (X <= mXAxes.length - 1) {
                String text = mXAxes[X];
                // Ticks and labels appear only between the content's left edge and viewport.right;
                // points outside that band still feed line segments.
                if (X >= mCurrentViewport.left + mOutLength
                        && X <= mCurrentViewport.right) {
                    float x = getDrawX(X);

                    canvas.drawLine(x, mContentRect.bottom, x,
                            mContentRect.bottom + mStyle.xAxes, mGridPaint);
                    // mLabelTextPaint1 keeps the default left alignment, so each label starts 40
                    // px left of its tick.
                    canvas.drawText(text, x-40, mContentRect.bottom
                            + mLabelHeight / 2 + mStyle.labelTextSepara, mLabelTextPaint1);
                }

                if (mPosition.containsKey(mXAxes[X])) {
                    DataPoint point = new DataPoint();
                    point.x = X;
                    point.y = mPosition.get(mXAxes[X]);
                    float drawX = getDrawX(point.x);

                    float drawY = getDrawY(point.y);
                    if (point != mLastPoint) {
                        if (mLastPoint != null) {
                            float lastDrawY = getDrawY(mLastPoint.y);
                            float lastDrawX = getDrawX(mLastPoint.x);

                            float drawLine_X;
                            float drawLine_Y;
                            // 已被X轴遮住的线段如果出现与X轴求解的交点
                            if (mLastPoint.x < mCurrentViewport.left
                                    + mOutLength) {
                                // The previous point lies left of the content edge, so the segment
                                // start moves to that edge by linear interpolation. Example:
                                // previous (2, 10), current (3, 20), edge at 2.4 gives (10 - 20) *
                                // (2.4 - 3) / (2 - 3) + 20 = 14.
                                lastDrawY = getDrawY((mLastPoint.y - point.y)
                                        * (mOutLength + mCurrentViewport.left
                                        - point.x)
                                        / (mLastPoint.x - point.x)
                                        + point.y);

                                lastDrawX = getDrawX(mCurrentViewport.left
                                        + mOutLength);

                                drawLine_Y = drawY;
                                drawLine_X = drawX;
                            } else if (point.x > mCurrentViewport.right) {
                                // The current point lies past viewport.right, so the segment ends
                                // at the right edge with y interpolated the same way.
                                float y = ((point.y - mLastPoint.y)
                                        * (mCurrentViewport.right - mLastPoint.x)
                                        / (point.x - mLastPoint.x) + mLastPoint.y);

                                drawLine_X = getDrawX(mCurrentViewport.right);
                                drawLine_Y = getDrawY(y);

                            } else {
                                drawLine_X = drawX;
                                drawLine_Y = drawY;
                            }

                            canvas.drawLine(lastDrawX, lastDrawY, drawLine_X,
                                    drawLine_Y, mDataPaint);

                        }

                        mLastPoint = null;
                        mLastPoint = point;
                    }

                    // Markers, values and icons are drawn only for indices inside the visible
                    // band.
                    if (X >= mCurrentViewport.left + mOutLength
                            && X <= mCurrentViewport.right) {
                        Rect rectF = new Rect();
                        // The bubble is centered on the point, with its bottom 12 px above it.
                        rectF.left = (int) drawX - mBitmap.getWidth() / 2;
                        rectF.top = (int) drawY - 12 - mBitmap.getHeight();
                        rectF.right = mBitmap.getWidth() + (int) drawX - mBitmap.getWidth() / 2;
                        rectF.bottom = mBitmap.getHeight()
                                + (int) drawY - 12 - mBitmap.getHeight();
                        canvas.drawBitmap(mBitmap, null, rectF, mPaint);

                        canvas.drawCircle(drawX, drawY, mStyle.dataRadiu,
                                mDataPaint);

                        String data = "";
                        try {
                            // Example: 85.0 formats as "85.0", and the ".0" check below trims it
                            // to "85"; 72.46 becomes "72.5" and stays. If formatting or parsing
                            // throws, an empty label is drawn.
                            data = String.valueOf(Float.valueOf(decimalFormat.format(point.y)).floatValue());
                        } catch (Exception e) {

                        }
                        int ic = data.indexOf(".0");
                        if (ic != -1) {
                            data = data.split("\\.")[0];
                        }
                        // White centered text sits inside the bubble, half the bubble's height
                        // plus 10 px above the point.
                        canvas.drawText(data, drawX, drawY
                                - mBitmap.getHeight() / 2 - 10, mPaint);

                        // userModelIcon, when set, needs an entry for every x index that becomes
                        // visible.
                        String url = userModelIcon == null ? null : userModelIcon[X];
                        if (url != null) {
                            // Draws the cached round icon 20 px below the point and records its
                            // rectangle for taps; otherwise a load starts, and each later draw
                            // starts one again until a bitmap is cached.
                            if (mUserHeader.get(url) != null && mUserHeader.get(url).get() != null) {
                                Bitmap bitmap = mUserHeader.get(url).get();
                                Rect rect = new Rect();
                                rect.left = (int) drawX - bitmap.getWidth() / 2;
                                rect.top = ((int) drawY) + 20;
                                rect.right = (int) drawX + bitmap.getWidth() - bitmap.getWidth() / 2;
                                rect.bottom = ((int) drawY) + 20 + bitmap.getHeight();
                                canvas.drawBitmap(bitmap, null, rect, mPaint);
                                mHeaderRect.put(rect, X);
                            } else {
                                loadUserHeader(url);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Example: margins 40 and 30, content width 600, viewport width 4 give 160 / -530 ≈ -0.30. The
     * result is negative whenever the content is wider than 70 px.
     */
    private float getOutLength() {
        // The value makes getDrawX(viewport.left + X) equal mContentRect.left, because the scaled
        // offset cancels the xAxesLeftOver margin.
        float X = mStyle.xAxesLeftOver * mCurrentViewport.width()
                / (mStyle.xAxesLeftOver + mStyle.xAxesRightOver - mContentRect
                .width());
        return X;
    }

    /**
     * Replaces the chart data and scrolls back to index 0. lineY needs at least two values: its
     * first and last bound the viewport, and getYDistanceWidth divides by its length minus one.
     */
    public void uploadInvalidate(ScoreLineModel model) {
        mYAxes = model.lineY;
        mXAxes = model.lineX;
        mPosition = model.map;
        userModelIcon = model.userIcons;
        mCurrentViewport.set(0, mYAxes[0], xSeparaCount - 1,
                mYAxes[mYAxes.length - 1]);
        // The full x range covers every label index; scrolling reads only its left and right.
        mCompleteRange.set(0, 0, mXAxes.length - 1,
                mYAxes[mYAxes.length - 1]);
        computeFixed();
        invalidate();
    }

    /**
     * 画y轴
     *
     * @param canvas
     */
    private void drawYAxes(Canvas canvas) {
        // 画y轴的坐标值
        mLabelTextPaint.setTextAlign(Align.RIGHT);
        // Labels run from the last mYAxes value at the top down to the first, each mYDistanceWidth
        // apart and offset by half the label height; they line up with getDrawY when the values
        // are evenly spaced.
        for (int i = 0; i < mYAxes.length; i++) {
            // Values are truncated to whole numbers for display.
            String label = String.valueOf((int) mYAxes[mYAxes.length - i - 1]);
            canvas.drawText(label, mContentRect.left
                    - mStyle.labelTextYSepara, mContentRect.top + i
                    * mYDistanceWidth + mStyle.yAxesTopOver + mLabelHeight / 2,
                    mLabelTextPaint);
        }
    }

    /**
     * All operands are ints, so the spacing is whole pixels; example: 430 px high with 5 labels
     * gives 400 / 4 = 100.
     */
    private float getYDistanceWidth() {
        return (mContentRect.height() - mStyle.yAxesTopOver - mStyle.yAxesBottomOver)
                / (mYAxes.length - 1);
    }

    /**
     * 画坐标轴
     *
     * @param c
     */
    private void drawAxes(Canvas c) {
        // Only the bottom axis line is drawn here.
        c.drawLine(mContentRect.left, mContentRect.bottom, mContentRect.right,
                mContentRect.bottom, mAxisPaint);
    }

    /**
     * Full data range, set in uploadInvalidate and used as the scroll bounds.
     */
    protected RectF mCompleteRange = new RectF();

    /**
     * One chart point: x is the label index and y is the value from mPosition.
     */
    static class DataPoint {
        public int x;
        public float y;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content starts right of the room for y labels and ends above the room for x labels; the
        // Over margins in mStyle apply inside it.
        mContentRect.set(getPaddingLeft() + mMaxLabelWidth + mStyle.labelTextSepara,
                getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
                        - getPaddingBottom() - mLabelHeight - mStyle.labelTextSepara);
        // The cached spacing and offset are computed here and when new data arrives, from the
        // current size and mYAxes.
        computeFixed();
    }

    /**
     * Requested size in px of user icons and of the scaled fallback image.
     */
    private int mUserIconSize = 60;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = mGestureDetector.onTouchEvent(event);
        // Because of the short-circuit, super.onTouchEvent runs only when the detector did not
        // consume the event.
        retVal = retVal || super.onTouchEvent(event);
        return retVal;
    }

    public interface OnHeaderClickListener {
        /**
         * x is the label index of the tapped icon.
         */
        void onHeaderClick(int x);
    }

    private OnHeaderClickListener mOnHeaderClickListener;

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    /**
     * Maps each icon rectangle to its x index for icons drawn in the last pass; Rect compares by
     * coordinates, so two icons at the same spot share one entry.
     */
    private HashMap<Rect, Integer> mHeaderRect = new HashMap<>();

    /**
     * After this the bubble image can't be drawn, so call it only when the view will draw no more
     * markers.
     */
    public void recycled() {
        if (!mBitmap.isRecycled())
            mBitmap.recycle();
    }

    /**
     * Created by a field initializer, so it exists before the constructor bodies call initPaints.
     */
    private Style mStyle = new Style();

    private void loadUserHeader(final String url) {
        // The target is mUserIconSize square, and both outcomes end in handleUserHeaderImg with
        // the URL as the cache key.
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>(mUserIconSize, mUserIconSize) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the header drawable is scaled to mUserIconSize in both directions,
                // ignoring its aspect ratio, and then cropped round like a loaded image.
                Bitmap errorBit = BitmapFactory.decodeResource(getResources(),
                        R.drawable.melrinia_userinfo_header);
                int width = errorBit.getWidth();
                int height = errorBit.getHeight();

                float scaleWidth = ((float) mUserIconSize / width);
                float scaleHeight = ((float) mUserIconSize / height);

                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);

                // 得到新的图片
                Bitmap newbm = Bitmap.createBitmap(errorBit, 0, 0, width, height, matrix,
                        true);
               handleUserHeaderImg(url, newbm);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null && !resource.isRecycled()) {
                    handleUserHeaderImg(url, resource);
                }
            }
        };

        ImageManager.loadImageBitmap(Glide.with(getContext()), simpleTarget, url,
                R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header,
                true, mUserIconSize, mUserIconSize, null);

    }

    private void handleUserHeaderImg(String url, Bitmap resource) {
        if (resource == null)
            return;

        // Center-crops to a square: an 80 x 60 image gives size 60 and a crop starting at x 10, y
        // 0.
        int size = Math.min(resource.getWidth(), resource.getHeight());
        Bitmap newbm = Bitmap.createBitmap(resource, (resource.getWidth() - size) / 2, (resource.getHeight() - size) / 2, size, size);
        // ARGB_8888 has an alpha channel, so the corners outside the circle stay transparent.
        Bitmap circleBitmap = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);

        Canvas can = new Canvas(circleBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(newbm, TileMode.CLAMP,
                TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The shader paints the cropped image inside a circle of half the size and leaves the
        // square's corners empty.
        float radius = size / 2.0f;
        can.drawCircle(radius, radius, radius, paint);
        // Cached weakly, so the icon lasts only while the collector keeps it; postInvalidate
        // schedules a redraw so the new icon appears.
        mUserHeader.put(url, new WeakReference<>(circleBitmap));
        postInvalidate();
    }

}
