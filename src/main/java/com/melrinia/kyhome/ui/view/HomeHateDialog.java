/*
 * Dialog with no content of its own; its click handler only reports the clicked view to the
 * analytics tracker and takes no other action.
 */
package com.melrinia.kyhome.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HomeHateDialog extends Dialog implements View.OnClickListener {

    public HomeHateDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
