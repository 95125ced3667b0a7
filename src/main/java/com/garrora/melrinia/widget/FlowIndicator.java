/*
 * Contract for an indicator bound to a ViewFlow, which is told about view switches and scroll
 * offsets.
 */
package com.garrora.melrinia.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    public void setViewFlow(ViewFlow view);
    public void onScrolled(int h, int v, int oldh, int oldv);
}
