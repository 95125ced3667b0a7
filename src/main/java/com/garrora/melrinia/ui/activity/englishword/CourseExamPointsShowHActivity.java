/*
 * Shows a swipeable pager of English-word exam points passed in through the intent and lets the
 * user page through them. The list is read in shouldContinue and then feeds the adapter, the page
 * counter and the learn records. Each time a page becomes current, its point view is initialised
 * if it is an EnglishWordPointView, and a learn record is saved for that point. Study time is
 * timed from resume to pause, and the current page index is returned to the caller on back.
 */
package com.garrora.melrinia.ui.activity.englishword;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseEnglishWordPointPagerAdapter;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.ui.view.CustomViewPager;
import com.garrora.melrinia.ui.view.EnglishWordPointView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

public class CourseExamPointsShowHActivity extends NewBaseActivity {
    /**
     * 0-based index of the shown page, shared by the title, the learn records and the result
     * returned on back.
     */
    private CustomViewPager viewPager;
    private CourseEnglishWordPointPagerAdapter pagerAdapter;
    private ArrayList<EnglishWordBean> pointList;
    private int currentPosition = 0;
    private MyAppTitle appTitle;
    private String totalCount = "0";
    private EnglishWord englishWord;
    /**
     * Wall-clock milliseconds at the last onResume; onPause measures the session from it.
     */
    private long resumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isValid()) {

        } else {
            initAppTitle();
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        }
    }

    @Override
    protected boolean shouldContinue() {
        boolean result = true;
        // Only a non-null list with at least one element lets the page continue; otherwise the
        // method returns false after a toast.
        pointList = (ArrayList<EnglishWordBean>) getIntent().getSerializableExtra("EXAMPOINTS_INFO_LIST");
        if (pointList == null || pointList.size() < 1) {
            ToastUtil.showToast("", 1000);
            result = false;
        }
        return result;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.course_exampoint_list_h_title_string);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_exampoints_showh;
    }

    @Override
    protected void initViews() {
        viewPager = (CustomViewPager) findView(R.id.activity_courseexampoint_viewpager);
    }

    @Override
    protected void initData() {
        englishWord = new EnglishWord(this);
        // Kept as a string for the title, e.g. 5 points give "5".
        totalCount = "" + pointList.size();
        pagerAdapter = new CourseEnglishWordPointPagerAdapter(this, pointList);
        pagerAdapter.setWebViewHight(true);
        viewPager.setAdapter(pagerAdapter);
        // Deferred with post so it runs after the pager has had a chance to lay out and create its
        // pages; the first page never fires onPageSelected, so it is handled here.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The page view is looked up by using the page position as a view id, and only
                // EnglishWordPointView pages are initialised.
                if(viewPager.findViewById(currentPosition) instanceof EnglishWordPointView){
                    ((EnglishWordPointView)viewPager.findViewById(currentPosition)).initIfNeeded();
                }
                englishWord.saveLearnRecord(pointList.get(currentPosition), new java.util.Date());
            }
        });
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTitle();
                if(viewPager.findViewById(currentPosition) instanceof EnglishWordPointView){
                    ((EnglishWordPointView)viewPager.findViewById(currentPosition)).initIfNeeded();
                }
                // Saved on every selection, so swiping back to a page records it again.
                englishWord.saveLearnRecord(pointList.get(currentPosition), new java.util.Date());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void initAppTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The fast-click guard stops a double tap from running onBackPressed twice.
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        // Position is shown 1-based, so page index 0 of 5 is reported as 1 against "5".
        String title = String.format("", (currentPosition + 1), totalCount);
        appTitle.setAppTitle(title);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller receives the 0-based index of the page the user left on.
        intent.putExtra("EXAMPOINTS_RESULT_POSITION", currentPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        String hour = TimeUtil.formatTime(resumeTime, "HH");
        englishWord.saveStudyNote(new Date(), hour);
    }

    @Override
    protected void onPause() {
        super.onPause();
        long duration = System.currentTimeMillis() - resumeTime;
        // Integer division drops partial seconds, so a 2500 ms session is saved as 2.
        englishWord.saveStudyDuration(new Date(), duration / 1000);
    }
}
