/*
 * Screen with two ranking tabs and, above them, a line with the user's own study info. It shares
 * one StudyRoomRankingActivityViewModel with its pages. initOthers shows getDefaultInfo() at once
 * and then observes getMyLearnInfo(), which a page posts to when its first page of results
 * arrives. showMyInfo writes to mMyInfo, so it needs initViews to have found that view.
 */
package com.melrinia.kylearn.ui.ranking;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.StudyRoomRanking;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.NoPageScrollViewPager;

/**
 * The study-room rankings (/kylearn/studyroomranking): the ranking over all rooms and the
 * rankings of the user's schools, with the user's own line (from the pages' first replies, or
 * the account's name, school and specialty until then) at the top.
 */
public class StudyRoomRankingActivity extends KyBaseActivity {

    /**
     * Tab titles; their count is also the page count.
     */
    private static final String[] TITLES = {"总榜", "院校榜"};
    private StudyRoomRankingActivityViewModel mViewModel;
    private TextView mMyInfo;

    @Override
    protected int setLayoutId() {
        return R.layout.kylearn_activity_studyroom_ranking;
    }

    @Override
    protected void initViews() {
        MyAppTitle title = findViewById(R.id.kylearn_studyroom_ranking_title);
        title.initViewsVisible(true, false, true, false, false);
        title.setAppTitle("自习室排行榜");
        title.setOnLeftButtonClickListener(v -> onBackPressed());
        mMyInfo = findViewById(R.id.kylearn_studyroom_ranking_myinfo);
        NoPageScrollViewPager pager = findViewById(R.id.kylearn_studyroom_ranking_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the ranking over all rooms: with every id empty, that fragment
                // picks the total type. Any other position is the school ranking.
                return position == 0 ? StudyRoomRankingFragment.getInstance("", "", "", "") : new SchoolRankingFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.kylearn_studyroom_ranking_tabs)).setViewPager(pager);
    }

    @Override
    protected void initOthers() {
        // Scoping the view model to this activity gives the pages, which ask with getActivity(),
        // the same instance.
        mViewModel = ViewModelProviders.of(this).get(StudyRoomRankingActivityViewModel.class);
        // The default info fills the line before any server answer arrives.
        showMyInfo(mViewModel.getDefaultInfo());
        mViewModel.getMyLearnInfo().observe(this, this::showMyInfo);
    }

    private void showMyInfo(StudyRoomRanking info) {
        if (info != null) {
            // Gives e.g. "name  school  specialty", with "  " plus the time added only when
            // timers_format is non-null. A null info is ignored, so the previous text stays.
            mMyInfo.setText(info.getUname() + "  " + info.getSchname() + "  " + info.getSpename()
                    + (info.getTimers_format() == null ? "" : "  " + info.getTimers_format()));
        }
    }

    @Override
    protected String setUmengAnalyze() {
        return "自习室排行榜";
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
