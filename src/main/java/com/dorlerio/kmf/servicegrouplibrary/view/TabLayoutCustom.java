/*
 * Tab strip whose tabs use a one-line custom title, with selection shown by bold colorPrimary text
 * and an indicator drawable inside the custom view. init registers a listener that swaps between
 * the selected and plain styles. setTitle installs and fills the custom layout.
 * TabAndViewPagerCustomView calls setTitle for each tab after linking its pager.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TabLayoutCustom extends TabLayout {

    public TabLayoutCustom(@NonNull Context context) {
        super(context);
        init();
    }

    public TabLayoutCustom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayoutCustom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        try {
            addOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    // A tab without a custom view is left unstyled, yet its selection is still
                    // reported below.
                    if(tab!=null&&tab.getCustomView()!=null){
                        TextView mTvTitle = tab.getCustomView().findViewById(R.id.text_title);
                        mTvTitle.getPaint().setFakeBoldText(true);
                        mTvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab.getCustomView().findViewById(R.id.view_indicator).setBackgroundResource(R.drawable.sg_shape_tab_indicator_time);
                    }

                    // Only selections are reported; unselection and reselection send nothing.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if(tab!=null&&tab.getCustomView()!=null) {
                        TextView mTvTitle = tab.getCustomView().findViewById(R.id.text_title);
                        mTvTitle.getPaint().setFakeBoldText(false);
                        // Plain look: normal weight, color_ff9e9e9e, and no indicator background.
                        mTvTitle.setTextColor(getResources().getColor(R.color.color_ff9e9e9e));
                        tab.getCustomView().findViewById(R.id.view_indicator).setBackground(null);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            });
        } catch (Throwable e) {
            // A failure while registering leaves the tabs unstyled instead of failing
            // construction.
            e.printStackTrace();
        }

    }

    public void setTitle(Tab tab, String title1) {

        // Any earlier custom view and its styling are dropped here.
        tab.setCustomView(R.layout.sc_view_tablayout_custom);
        if(tab.getCustomView()!=null){
            TextView mTvTitle = tab.getCustomView().findViewById(R.id.text_title);
            mTvTitle.setText(title1);
            // Needed because the listener fires only on changes; a tab already selected when its
            // title is set, such as the first tab after setupWithViewPager, would otherwise keep
            // the plain look.
            if (getSelectedTabPosition() == tab.getPosition()) {

                mTvTitle.getPaint().setFakeBoldText(true);
                mTvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                tab.getCustomView().findViewById(R.id.view_indicator).setBackgroundResource(R.drawable.sg_shape_tab_indicator_time);

            }
        }

    }
}
