// Stand-in for MPAndroidChart (not served by any registry): a pie's data set with how its values are written.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Holds one data set and the value text settings; a null formatter restores the default here,
 * while MPAndroidChart ignores null.
 */
public class PieData {
    private final PieDataSet dataSet;
    private ValueFormatter valueFormatter = new ValueFormatter();
    private float valueTextSize = 13f;
    private int valueTextColor = 0xFF000000;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter != null ? formatter : new ValueFormatter();
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** Text size of the values in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }
}
