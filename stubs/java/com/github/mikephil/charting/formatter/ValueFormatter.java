// Stand-in for MPAndroidChart (not served by any registry): turns a slice's value into the text drawn for it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

public class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    /** value is the percentage when the chart uses percent values, else the entry's value. */
    public String getPieLabel(float value, PieEntry pieEntry) {
        return format.format(value);
    }
}
