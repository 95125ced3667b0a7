/*
 * Shows a two-week schedule of open classes. It builds one SCOpenClassListFragment for each day
 * from today through 13 days ahead and places them in a ViewPager linked to a calendar tab strip,
 * and each tab is titled with that day's date and weekday label.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivityScopenClassBinding;
import com.dorlerio.kmf.servicegrouplibrary.fragment.SCOpenClassListFragment;
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;

public class SCOpenClassActivity extends SGBaseAppCompatActivity {

    private ActivityScopenClassBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityScopenClassBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolBar(binding.openclassToolbar, "精品公开课");
        initData();
    }

    /**
     * Builds three lists side by side, indexed by the day offset 0–13. Offset 0 is labelled as
     * today and the other days get the weekday that DateUtils.dayForWeek returns for that date.
     */
    private void initData() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        String[] weeks = new String[14];
        String[] dates = new String[14];
        for (int index = 0; index < 14; index++) {
            // Each date is computed from a fresh new Date() plus the index in days, so offset 3 is
            // three days after the current moment.
            dates[index] = DateUtils.getDateToStringRi(DateUtils.getDateAfter(new Date(), index).getTime());
            if (index == 0) {
                weeks[index] = "今天";
            } else {
                weeks[index] = DateUtils.dayForWeek(DateUtils.getDateToStringNianYueRi(DateUtils.getDateAfter(new Date(), index).getTime()));
            }
            SCOpenClassListFragment liveCaseFragment = SCOpenClassListFragment.newInstance(0, "", DateUtils.getDateToStringNianYueRi(DateUtils.getDateAfter(new Date(), index).getTime()));
            fragmentArrayList.add(liveCaseFragment);
        }

        FragmentTabPagerAdapter adapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
        // Keeps four pages on each side of the visible day alive, so nearby days are not rebuilt
        // when swiping.
        binding.vpOpenclass.setOffscreenPageLimit(4);
        binding.vpOpenclass.setAdapter(adapter);
        // Titles are set after the pager is linked, and tab i gets the date and label built for
        // offset i.
        binding.calendar.setupWithViewPager(binding.vpOpenclass);
        for (int i = 0; i < weeks.length; i++) {
            binding.calendar.setTitle(binding.calendar.getTabAt(i), dates[i], weeks[i]);
        }
    }

    /**
     * Puts the same title on the collapsing toolbar and the toolbar, and routes the back arrow
     * through onBackPressed.
     */
    protected void setToolBar(Toolbar toolbar, String title) {
        binding.openclassCollapsingToolbar.setTitle(title);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.sg_icon_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
