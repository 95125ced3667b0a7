// Stand-in for Sensors Analytics (not served by any registry): the click-tracking hooks that the SDK's build plugin wrote into the app's listeners. Nothing is recorded or sent.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

public class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
    }

    public static void trackTabLayoutSelected(Object host, Object tab) {
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
    }

    public static void trackExpandableListViewOnChildClick(ExpandableListView parent, View view,
                                                          int groupPosition, int childPosition) {
    }
}
