package com.melrinia.kylearn.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

/**
 * The pie chart of the study-room finish page (the share of each subject in the time studied).
 */
public class KyPieChart extends PieChart {

    public KyPieChart(Context context) {
        super(context);
    }

    public KyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KyPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
