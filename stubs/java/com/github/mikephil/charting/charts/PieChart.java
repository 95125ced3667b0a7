// Stand-in for MPAndroidChart (not served by any registry): a view that draws a pie from PieData on its canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Draws the pie directly onto the canvas in onDraw. Slices are sized by their share of the summed
 * absolute values, starting at rotationAngle. The hole and the see-through ring go on top, then
 * labels and values, either inside the slices or on bent lines outside, then one legend row below.
 * Unlike MPAndroidChart, it takes no touch input and never draws the description.
 */
public class PieChart extends View {
    private static final float LEGEND_FORM_DP = 8f;
    private static final float LEGEND_TEXT_DP = 11f;

    /**
     * Only the description's on/off flag is kept, and it is never drawn; MPAndroidChart draws the
     * description text at the bottom right while it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();

    private PieData data;
    private boolean usePercentValues;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    private int transparentCircleColor = 0xFFFFFFFF;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = 0xFFFFFFFF;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        slicePaint.setStyle(Paint.Style.FILL);
        holePaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** Nothing is drawn highlighted here; highlightValues(null) clears, as it does any time. */
    public void highlightValues(Object[] highs) {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Hands the formatter each slice's share in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = Utils.convertDpToPixel(left);
        extraTop = Utils.convertDpToPixel(top);
        extraRight = Utils.convertDpToPixel(right);
        extraBottom = Utils.convertDpToPixel(bottom);
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    /** The see-through ring's radius in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    /** No centre text is ever set by the callers; the flag is kept for them. */
    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /** Turning the pie by touch is not offered here; the callers switch it off. */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    /** Highlighting by tap is not offered here; the callers switch it off. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    /** Text size of the entry labels in dp. */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getValue());
        }
        if (entries.isEmpty() || total <= 0f) {
            return;
        }

        float left = getPaddingLeft() + extraLeft;
        float top = getPaddingTop() + extraTop;
        float right = getWidth() - getPaddingRight() - extraRight;
        float bottom = getHeight() - getPaddingBottom() - extraBottom;
        if (legend.isEnabled()) {
            bottom -= Utils.convertDpToPixel(LEGEND_TEXT_DP) * 2f;
        }
        float width = right - left;
        float height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        boolean valuesOutside = data.isDrawValuesEnabled()
                && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        boolean labelsOutside = drawEntryLabels
                && set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        // The selection shift is always taken off the radius here, whereas MPAndroidChart keeps
        // that room only when the data set has highlighting enabled (the default).
        float radius = Math.min(width, height) / 2f - Utils.convertDpToPixel(set.getSelectionShift());
        if (valuesOutside || labelsOutside) {
            // Room for the value lines and their text beside the pie.
            radius = Math.min(radius, Math.min(width, height) / 2f / (1f + set.getValueLinePart1Length() + 0.35f));
        }
        if (radius <= 0) {
            return;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        circleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float gap = set.getSliceSpace() > 0 && entries.size() > 1
                ? (float) Math.toDegrees(Utils.convertDpToPixel(set.getSliceSpace()) / radius) : 0f;
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f;
            float drawn = sweep - gap;
            if (drawn > 0) {
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(circleBox, angle + gap / 2f, drawn, true, slicePaint);
            }
            angle += sweep;
        }

        if (drawHole) {
            holePaint.setColor(transparentCircleColor);
            holePaint.setAlpha(transparentCircleAlpha);
            // The ring is drawn as a full disc under the hole, whatever the two radii.
            // MPAndroidChart draws only the ring between the two radii, and skips it when its
            // radius is not above the hole's or its alpha is 0.
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, holePaint);
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, holePaint);
        }

        float innerRadius = drawHole ? radius * holeRadius / 100f : 0f;
        float labelTextPx = Utils.convertDpToPixel(entryLabelTextSize);
        float valueTextPx = Utils.convertDpToPixel(data.getValueTextSize());
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            String label = drawEntryLabels ? entry.getLabel() : null;
            String value = null;
            if (data.isDrawValuesEnabled()) {
                float shown = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                value = data.getValueFormatter().getPieLabel(shown, entry);
            }
            boolean hasLabel = label != null && label.length() > 0;
            boolean hasValue = value != null && value.length() > 0;
            String insideLabel = hasLabel && !labelsOutside ? label : null;
            String insideValue = hasValue && !valuesOutside ? value : null;
            String outsideLabel = hasLabel && labelsOutside ? label : null;
            String outsideValue = hasValue && valuesOutside ? value : null;

            if (insideLabel != null || insideValue != null) {
                float r = innerRadius + (radius - innerRadius) / 2f;
                float x = cx + cos * r;
                float y = cy + sin * r;
                if (insideLabel != null && insideValue != null) {
                    drawText(canvas, insideLabel, x, y, entryLabelColor, labelTextPx, Paint.Align.CENTER);
                    drawText(canvas, insideValue, x, y + valueTextPx * 1.2f, data.getValueTextColor(),
                            valueTextPx, Paint.Align.CENTER);
                } else if (insideLabel != null) {
                    drawText(canvas, insideLabel, x, y + labelTextPx / 2f, entryLabelColor, labelTextPx,
                            Paint.Align.CENTER);
                } else {
                    drawText(canvas, insideValue, x, y + valueTextPx / 2f, data.getValueTextColor(), valueTextPx,
                            Paint.Align.CENTER);
                }
            }
            if (outsideLabel != null || outsideValue != null) {
                float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bend = radius * (1f + set.getValueLinePart1Length());
                float x1 = cx + cos * start;
                float y1 = cy + sin * start;
                float x2 = cx + cos * bend;
                float y2 = cy + sin * bend;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * 0.2f;
                Path line = new Path();
                line.moveTo(x1, y1);
                line.lineTo(x2, y2);
                line.lineTo(x3, y2);
                linePaint.setColor(set.isUsingSliceColorAsValueLineColor() ? set.getColor(i) : 0xFF000000);
                canvas.drawPath(line, linePaint);
                Paint.Align align = cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
                float tx = x3 + (cos >= 0 ? 1 : -1) * Utils.convertDpToPixel(2f);
                if (outsideLabel != null && outsideValue != null) {
                    drawText(canvas, outsideLabel, tx, y2, entryLabelColor, labelTextPx, align);
                    drawText(canvas, outsideValue, tx, y2 + valueTextPx * 1.2f, data.getValueTextColor(),
                            valueTextPx, align);
                } else if (outsideLabel != null) {
                    drawText(canvas, outsideLabel, tx, y2 + labelTextPx / 3f, entryLabelColor, labelTextPx, align);
                } else {
                    drawText(canvas, outsideValue, tx, y2 + valueTextPx / 3f, data.getValueTextColor(),
                            valueTextPx, align);
                }
            }
            angle += sweep;
        }

        if (legend.isEnabled()) {
            drawLegend(canvas, set, getPaddingLeft() + extraLeft, bottom + Utils.convertDpToPixel(LEGEND_TEXT_DP) * 1.5f);
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set, float x, float baseline) {
        float form = Utils.convertDpToPixel(LEGEND_FORM_DP);
        float textPx = Utils.convertDpToPixel(LEGEND_TEXT_DP);
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel();
            if (label == null || label.length() == 0) {
                continue;
            }
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, baseline - form, x + form, baseline, slicePaint);
            x += form + form / 2f;
            drawText(canvas, label, x, baseline, 0xFF000000, textPx, Paint.Align.LEFT);
            x += textPaint.measureText(label) + form * 1.5f;
        }
    }

    private void drawText(Canvas canvas, String text, float x, float y, int color, float size, Paint.Align align) {
        textPaint.setColor(color);
        textPaint.setTextSize(size);
        textPaint.setTextAlign(align);
        canvas.drawText(text, x, y, textPaint);
    }
}
