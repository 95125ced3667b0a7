/*
 * Wraps a custom tab strip and a custom pager in one inflated layout, so a caller only supplies an
 * adapter and titles to get linked, labelled tabs. init builds and attaches both children during
 * construction. setView links them and labels the tabs. getVpSccourseMain exposes the pager for
 * further setup.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter;

public class TabAndViewPagerCustomView extends LinearLayout {

    TabLayoutCustom tabLayout;
    CustomViewPager vpSccourseMain;
    private View view;

    private Context context;


    public TabAndViewPagerCustomView(Context context) {
        this(context, null);

    }

    public TabAndViewPagerCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabAndViewPagerCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {

        // The layout is inflated without a parent, so its root's XML layout_ attributes are
        // dropped; addView then gives it default LinearLayout params.
        view = LayoutInflater.from(context).inflate(R.layout.sc_view_tablayout_viewpager_custom, null);
        tabLayout = view.findViewById(R.id.tab_layout);
        vpSccourseMain = view.findViewById(R.id.vp_sccourse_main);
        // Set once here, before any adapter is attached.
        vpSccourseMain.setOffscreenPageLimit(3);
        this.addView(view);
    }

    public void setShowMode(int mode) {
        tabLayout.setTabMode(mode);
    }


    public void setView(String[] TITLES, FragmentTabPagerAdapter mPagerAdapter) {


        vpSccourseMain.setAdapter(mPagerAdapter);
        // The tabs exist only after this call, which builds them from the adapter set just above,
        // so titles must be applied after it. TITLES[i] labels tab i, and TITLES must not be
        // longer than the page count, since getTabAt returns null past the last tab.
        tabLayout.setupWithViewPager(vpSccourseMain);
        //循环注入标签
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.setTitle(tabLayout.getTabAt(i), TITLES[i]);
        }


    }

    public CustomViewPager getVpSccourseMain() {
        return vpSccourseMain;
    }
}
