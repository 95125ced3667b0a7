package com.garrora.melrinia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the home header: the ui.view ViewFlow with a FlowIndicator that follows its page
 * changes and its scrolling.
 */
public class ViewFlow extends com.garrora.melrinia.ui.view.ViewFlow {

    private FlowIndicator flowIndicator;

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        this.flowIndicator = flowIndicator;
        flowIndicator.setViewFlow(this);
        setOnViewSwitchListener(flowIndicator);
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (flowIndicator != null) {
            flowIndicator.onScrolled(h, v, oldh, oldv);
        }
    }
}
