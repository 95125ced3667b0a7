// Stand-in for MPAndroidChart (not served by any registry): writes a slice's value as a percentage.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        return format.format(value) + " %";
    }
}
