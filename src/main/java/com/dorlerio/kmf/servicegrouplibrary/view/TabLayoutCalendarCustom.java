/*
 * Tab strip whose tabs carry a two-line custom view, a date and a count, restyled whenever the
 * selection changes. init registers one listener that emphasises the newly selected tab and
 * restores the plain look on the tab it leaves. setTitle installs the custom layout on a tab and
 * fills both texts. Because the listener reacts only to changes, setTitle styles an already
 * selected tab itself.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TabLayoutCalendarCustom extends TabLayout {

    /**
     * Kept for the dp conversions in the listener and in setTitle; each constructor assigns it
     * before init, so it is set before any callback can run.
     */
    private Context context;

    public TabLayoutCalendarCustom(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TabLayoutCalendarCustom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TabLayoutCalendarCustom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {

        // A failure while registering the listener is printed rather than thrown, so construction
        // still completes, but without selection styling.
        try {
            addOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    // Tabs without a custom view, such as those setTitle has not yet handled, keep
                    // the default look but are still reported below.
                    if (tab != null && tab.getCustomView() != null) {
                        TextView mTvTitle = tab.getCustomView().findViewById(R.id.tx_date);
                        TextView mTxCount = tab.getCustomView().findViewById(R.id.tx_count);
                        mTvTitle.getPaint().setFakeBoldText(true);
                        mTvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                        // Selected look: a bold date in colorPrimary at alpha 0.16, a bold count
                        // at SGUtils.dp2px(context, 20), and the indicator drawable. The
                        // unselected branch reverses each of these, with the count back to 14 and
                        // the alpha back to 1.
                        mTvTitle.setAlpha(0.16f);
                        TextPaint tp = mTxCount.getPaint();
                        tp.setFakeBoldText(true);

                        tp.setTextSize(SGUtils.dp2px(context, 20));
                        mTxCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab.getCustomView().findViewById(R.id.view_indicator).setBackgroundResource(R.drawable.sg_shape_tab_indicator_time);
                    }
                    // Reports every selection, including tabs without a custom view; unselections
                    // and reselections are not reported.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab != null && tab.getCustomView() != null) {
                        TextView mTvTitle = tab.getCustomView().findViewById(R.id.tx_date);
                        TextView mTxCount = tab.getCustomView().findViewById(R.id.tx_count);
                        mTvTitle.getPaint().setFakeBoldText(false);
                        mTvTitle.setTextColor(Color.parseColor("#14000000"));
                        mTvTitle.setAlpha(1);
                        TextPaint tp = mTxCount.getPaint();
                        tp.setFakeBoldText(false);

                        tp.setTextSize(SGUtils.dp2px(context, 14));
                        mTxCount.setTextColor(Color.parseColor("#99000000"));


                        // Clearing the background removes the indicator drawable that
                        // onTabSelected set.
                        tab.getCustomView().findViewById(R.id.view_indicator).setBackground(null);
                    }


                }

                @Override
            public void onTabReselected(Tab tab) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates a fresh custom view for the tab, replacing any earlier one along with its styling.
     */
    public void setTitle(Tab tab, String title1, String title2) {
                tab.setCustomView(R.layout.sc_view_tablayout_calender_custom);
        if(tab.getCustomView()!=null){
            TextView mTvTitle = tab.getCustomView().findViewById(R.id.tx_date);
            mTvTitle.setText(title1);
            TextView mTxCount = tab.getCustomView().findViewById(R.id.tx_count);
            mTxCount.setText(title2);
            // A matching position means the tab is already selected, e.g. tab 0 right after setup.
            // No selection event will follow for it, so the selected look from onTabSelected is
            // copied here.
            if (getSelectedTabPosition() == tab.getPosition()) {

                mTvTitle.getPaint().setFakeBoldText(true);
                mTvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTvTitle.setAlpha(0.16f);
                TextPaint tp = mTxCount.getPaint();
                tp.setFakeBoldText(true);

                tp.setTextSize(SGUtils.dp2px(context, 20));
                mTxCount.setTextColor(getResources().getColor(R.color.colorPrimary));

                tab.getCustomView().findViewById(R.id.view_indicator).setBackgroundResource(R.drawable.sg_shape_tab_indicator_time);

            }
        }

    }
}
