// Stand-in for MPAndroidChart (not served by any registry): whether the chart draws its legend (colour and label of each slice).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
