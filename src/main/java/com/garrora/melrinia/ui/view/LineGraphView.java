/*
 * Draws a horizontally scrollable line chart with Y labels down the left, and x labels along the
 * bottom with a point, bubble and value for each label found in the value map. Two coordinate
 * spaces are used: viewport and maxViewport hold data units (x as label index, y from the first to
 * the last Y value), contentRect holds pixels, and valueToY and xToPixel map from one to the
 * other. setData and onSizeChanged both refresh yStep and outLength, because one supplies the data
 * and the other the pixel size. onDraw paints the axes, the Y labels and then the points, and
 * horizontal drags through the gesture detector shift the viewport within maxViewport and redraw.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ScoreLineModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 折线图
 */
public class LineGraphView extends View {

    /**
     * Width of "000" in the label font; onSizeChanged reserves it, plus labelMargin, left of the
     * content for the Y labels.
     */
    private int textWidth;

    /**
     * Distance from baseline to font top, used to reserve room below for x labels and to center
     * label text on its row.
     */
    private int textHeight;


    private Paint labelPaint;

    private Paint gridPaint;

    private Paint axisPaint;

    private Paint linePaint;

    private Paint valuePaint;

    /**
     * Visible range in data units: left and right are label indices, top and bottom the first and
     * last Y values, so viewport.height() is the value span the content height covers.
     */
    protected RectF viewport = new RectF();
    /**
     * Full scroll range; onScroll keeps viewport.left and viewport.right inside its left and
     * right.
     */
    protected RectF maxViewport = new RectF();

    /**
     * Pixel area of the plot inside the View padding, less the room for labels; set in
     * onSizeChanged.
     */
    private Rect contentRect = new Rect();


    /**
     * setData makes the viewport visibleCount - 1 units wide, so 5 labels sit 4 units apart at
     * rest.
     */
    private int visibleCount = 5;

    private float yStep;

    /**
     * Data-unit offset from viewport.left to the content's left edge, usually negative; see
     * getOutLength.
     */
    private float outLength;
    /**
     * Values keyed by x label; a label with no entry gets no point, and the line joins the points
     * on either side of it.
     */
    private Map<String, Float> valueMap = new HashMap<>();


    private GraphStyle style = new GraphStyle();


    private Bitmap popBitmap;

    private OverScroller scroller;

    private float[] yValues = new float[0];

    private String[] xLabels = new String[0];

    /**
     * US symbols keep '.' as the decimal separator, which Float.valueOf and the ".0" check in
     * drawPoints depend on.
     */
    DecimalFormat format = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));


    public LineGraphView(Context context) {
        this(context, null);
    }

    public LineGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        // mGestureListener is a field initializer, so it is already set when this runs.
        mGestureDetector = new GestureDetectorCompat(context, mGestureListener);
        // Attributes must load before initPaints, since the paints copy sizes and colors from
        // style.
        loadAttributes(context, attrs);
        initPaints();
        popBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.melrinia_news_popnum);
    }

    public void loadAttributes(Context context, AttributeSet attrs) {

        // The numeric indices are positions in the R.styleable.LineGraphView array; each getter
        // falls back to the current GraphStyle value when the attribute is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineGraphView);
        style.axisColor = a.getColor(3, style.axisColor);
        style.axisWidth = a.getDimensionPixelSize(7, style.axisWidth);
        style.lineColor = a.getColor(2, style.lineColor);
        style.pointRadius = a.getDimensionPixelSize(9, style.pointRadius);
        style.lineWidth = a.getDimensionPixelSize(8, style.lineWidth);
        style.gridColor = a.getColor(1, style.gridColor);
        style.gridWidth = a.getDimensionPixelSize(6, style.gridWidth);
        style.labelColor = a.getColor(0, style.labelColor);
        style.labelMargin = a.getDimensionPixelSize(4, style.labelMargin);
        style.labelSize = a.getDimensionPixelSize(5, style.labelSize);
        a.recycle();

    }


    private void updateMetrics() {
        yStep = getYDistanceWidth();
        outLength = getOutLength();
    }

    private void initPaints() {
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(style.labelSize);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(style.labelSize);
        labelPaint.setColor(style.labelColor);
        // The font top lies above the baseline and is negative, hence the abs.
        textHeight = (int) Math.abs(labelPaint.getFontMetrics().top);
        textWidth = (int) labelPaint.measureText("000");


        gridPaint = new Paint();
        gridPaint.setStrokeWidth(style.gridWidth);
        gridPaint.setColor(style.gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);

        axisPaint = new Paint();
        axisPaint.setStrokeWidth(style.axisWidth);
        axisPaint.setColor(style.axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);


        linePaint = new Paint();
        linePaint.setStrokeWidth(style.lineWidth);
        linePaint.setColor(style.lineColor);
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            canvas.drawColor(Color.rgb(200, 200, 200));
            canvas.drawText("没有内容显示",
                    canvas.getWidth() / 2,
                    canvas.getHeight() / 2,
                    labelPaint);
        } else {

            drawAxes(canvas);
            drawContent(canvas);
        }
    }



    /**
     * Maps a value to a pixel row: viewport.top lands on contentRect.bottom and viewport.bottom
     * lands paddingTop below contentRect.top. E.g. Y 0..100, content 0..400, paddingTop 30: value
     * 50 gives 400 - 370 * 0.5 = 215.
     */
    private float valueToY(float value) {
        return contentRect.bottom - (contentRect.height() - style.paddingTop - style.paddingBottom) * (value - viewport.top) / viewport.height();
    }

    /**
     * Maps an x index to a pixel column, keeping paddingLeft and paddingRight clear inside
     * contentRect; viewport.left lands paddingLeft right of contentRect.left.
     */
    private float xToPixel(float x) {
        return contentRect.left + style.paddingLeft + (contentRect.width() - style.paddingLeft - style.paddingRight) * (x - viewport.left) / viewport.width();
    }

    private void drawContent(Canvas canvas) {
        drawYLabels(canvas);
        drawPoints(canvas);

    }

    /**
     * Previous point with a value, carried through one drawPoints pass so each segment starts at
     * the last drawn point even across labels without values.
     */
    private DataPoint lastPoint;

    private void drawPoints(Canvas canvas) {

        // viewport.left + outLength is the index whose pixel is exactly contentRect.left; the loop
        // starts at it truncated and walks visibleCount + 1 indices so a partly shown label at
        // either edge is included.
        int value = (int) (viewport.left + outLength);
        // labelPaint is shared with drawYLabels, which sets RIGHT, so the alignment has to be set
        // again here on every draw.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        lastPoint = null;
        for (int j = 0; j < visibleCount + 1; j++) {
            int k = value + j;
            if (k > xLabels.length - 1) {
                continue;
            }
            String xLabel = xLabels[k];
            // Ticks and labels only for indices between the content's left edge and
            // viewport.right; points outside still feed the line.
            if (k >= viewport.left + outLength && k <= viewport.right) {
                float tickX = xToPixel(k);
                canvas.drawLine(tickX, contentRect.bottom, tickX, contentRect.bottom + style.tickLength, gridPaint);
                canvas.drawText(xLabel, tickX, contentRect.bottom + (textHeight / 2) + style.labelMargin, labelPaint);
            }

            if (!valueMap.containsKey(xLabels[k])) {
                continue;
            }
            DataPoint p = new DataPoint();

                p.index = k;
                p.value = valueMap.get(xLabels[k]);
                float pxX = xToPixel(p.index);
                float pxY = valueToY(p.value);

                if (p != lastPoint) {
                    // If the previous point lies left of the content edge, its end is moved onto
                    // the edge by linear interpolation: last at index 0 value 60, p at 1 value 80,
                    // edge at 0.13 gives 80 + (-20)(0.13 - 1)/(0 - 1) = 62.6.
                    if (lastPoint != null) {
                        float lastY = valueToY(lastPoint.value);
                        float lastX = xToPixel(lastPoint.index);
                        if (lastPoint.index < viewport.left + outLength) {
                            lastY = valueToY(p.value + (lastPoint.value - p.value)
                                    * (viewport.left + outLength - p.index) / (lastPoint.index - p.index));
                            lastX = xToPixel(viewport.left + outLength);
                        } else if (p.index > viewport.right) {
                            float deltaY = (p.value - lastPoint.value)
                                    * (viewport.right - lastPoint.index) / (p.index - lastPoint.index) + lastPoint.value;
                            pxY = valueToY(deltaY);
                            pxX = xToPixel(viewport.right);
                        }
                        canvas.drawLine(lastX, lastY, pxX, pxY, linePaint);
                    }
                    lastPoint = null;
                    lastPoint = p;
                }

                // Bubbles, dots and values are drawn only for visible indices.
                if (k < viewport.left + outLength || k > viewport.right) {
                    continue;
                }
                Rect popRect = new Rect();
                // The bubble is centered on the point with its bottom 18 px above it; right adds
                // width - width/2 so an odd width still spans the full bitmap.
                popRect.left = (int) pxX - popBitmap.getWidth() / 2;
                popRect.top = (int) pxY + -18 - popBitmap.getHeight();
                popRect.right = (int) pxX + popBitmap.getWidth() - popBitmap.getWidth()/ 2;
                popRect.bottom = (int) pxY + popBitmap.getHeight() -18 - popBitmap.getHeight();
                canvas.drawBitmap(popBitmap, null, popRect, valuePaint);

                canvas.drawCircle(pxX, pxY, style.pointRadius, linePaint); //描点
                String  valueStr= "" ;
                try {
                	// One decimal through format, then a round trip through Float: 85 becomes
                	// "85.0", and 0.5, which format writes as ".5", comes back as "0.5". A parse
                	// failure leaves the text empty.
                	valueStr = String.valueOf(Float.valueOf(format.format(p.value)));
				} catch (Exception e) {
				}
                // A zero tenth is dropped, so "85.0" is drawn as "85".
                if (valueStr.indexOf(".0") != -1) {//小数部分为0时,切去".0"
					String str[] = valueStr.split("\\.");
					valueStr = str[0];
				}
                // Baseline sits 8 px below the bubble's vertical middle, so the text is drawn over
                // the bubble.
                canvas.drawText(valueStr, pxX, pxY - popBitmap.getHeight() / 2 - 10, valuePaint);
        }
    }


    private float getOutLength() {
        // The result is negative whenever the content is wider than paddingLeft + paddingRight. It
        // is roughly the left padding in x units, e.g. paddingLeft 40, paddingRight 30, width 500,
        // viewport width 4 gives 160 / -430, about -0.37.
        return (style.paddingLeft * viewport.width()) / (style.paddingLeft + style.paddingRight - contentRect.width());
    }

    /**
     * Needs a non-empty lineY, read at its first and last slots. The arrays and map are kept by
     * reference. With 10 labels the drag range is 0..9 and indices 0..4 show first.
     */
    public void setData(ScoreLineModel list) {
        this.yValues = list.lineY;
        this.xLabels = list.lineX;
        this.valueMap = list.map;
        viewport.set(0, yValues[0], visibleCount - 1, yValues[yValues.length - 1]);
        maxViewport.set(0, 0, xLabels.length - 1, yValues[yValues.length - 1]);
        updateMetrics();
        invalidate();
    }


    /**
     * Back to the start: any fling stops and the first labels show again, as after setData. Before
     * setData there is nothing to reset.
     */
    public void reset() {
        scroller.forceFinished(true);
        if (yValues == null || yValues.length == 0) {
            return;
        }
        viewport.set(0, yValues[0], visibleCount - 1, yValues[yValues.length - 1]);
        invalidate();
    }

    private void drawYLabels(Canvas canvas) {
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yValues.length; i++) {
            // Drawn top down from the last value, one yStep apart from paddingTop below
            // contentRect.top, so with ascending values the largest is on top as in valueToY;
            // textHeight/2 drops each baseline to center the label on its row.
            canvas.drawText(String.valueOf((int) yValues[yValues.length - (i + 1)]), contentRect.left - style.yLabelGap, style.paddingTop + i * yStep + contentRect.top + (textHeight / 2), labelPaint);
        }

    }

    private float getYDistanceWidth() {
        // The division is done in ints before the float store: 370 px over 4 gaps gives 92, not
        // 92.5.
        return (contentRect.height() - style.paddingTop - style.paddingBottom) / (yValues.length - 1);
    }


    private void drawAxes(Canvas canvas) {
        // X axis along the content bottom, Y axis along its left edge.
        canvas.drawLine(contentRect.left, contentRect.bottom, contentRect.right, contentRect.bottom, axisPaint);
        canvas.drawLine(contentRect.left, contentRect.top, contentRect.left, contentRect.bottom, axisPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Leaves textWidth + labelMargin on the left for Y labels and textHeight + labelMargin
        // below for x labels.
        contentRect.set(getPaddingLeft() + textWidth + style.labelMargin, getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - textHeight - style.labelMargin);
        updateMetrics();
    }

    /**
     * Pixel sizes and colors; the padding fields inset the plotted points within contentRect and
     * are separate from the View's own padding.
     */
    public final class GraphStyle {

        public int labelMargin = 30;
        public int labelColor = Color.rgb(85, 85, 85);
        public int labelSize = 28;
        public int gridWidth = 2;
        public int gridColor = Color.rgb(221, 221, 221);
        /**
         * Copies the default grid color once; a gridColor set in XML does not change it.
         */
        public int axisColor = gridColor;
        public int axisWidth = 5;
        public int lineColor = Color.rgb(102, 196, 216);
        public int lineWidth = 2;
        public int pointRadius = 9; //描点
        public int tickLength = 14;
        public int paddingTop = 30;
        public int paddingBottom = 0;
        public int paddingLeft = 40;
        public int paddingRight = 30;
        public int yLabelGap = 15;

    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops any scroller motion; returning true keeps the rest of the gesture coming to
            // this view.
            scroller.forceFinished(true);
            ViewCompat.postInvalidateOnAnimation(LineGraphView.this);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Magnitude comparison. A drag with |distanceX| not below |distanceY| keeps the parent
            // from intercepting, and a vertical move over 10 px hands it back.
            if(Math.abs(distanceX) >= Math.abs(distanceY)){
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            if(Math.abs(distanceY) > 10)getParent().requestDisallowInterceptTouchEvent(false);

            // Pixels to x units: a viewport 4 units wide over 500 px turns a 50 px drag into 0.4.
            distanceX = (distanceX * viewport.width()) / contentRect.width();
            // Moves only when the data range extends past the viewport on some side; with 3
            // labels, max right 2 against viewport right 4 leaves the chart fixed.
            boolean canScroll = viewport.left > maxViewport.left || viewport.right < maxViewport.right;
            if (canScroll) {
                if (distanceX < 0) {
                    // Cuts a leftward viewport move so left stops at maxViewport.left; positive
                    // distances, from the finger moving left, are cut at maxViewport.right.
                    float overscrollX = viewport.left + distanceX - maxViewport.left;
                    if (overscrollX < 0) {
                        distanceX -= overscrollX;
                    }
                } else {
                    float overscrollX = viewport.right + distanceX - maxViewport.right;
                    if (overscrollX > 0) {
                        distanceX -= overscrollX;
                    }
                }
                viewport.left += distanceX;
                viewport.right += distanceX;
            }
            ViewCompat.postInvalidateOnAnimation(LineGraphView.this);
            return true;
        }
    };

    static class DataPoint {
        public float value;
        public int index;
    }

    private GestureDetectorCompat mGestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean retVal = mGestureDetector.onTouchEvent(event);
        // Falls back to the base View handling when the detector does not consume the event.
        return retVal || super.onTouchEvent(event);

    }
}
