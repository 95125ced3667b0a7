/*
 * Shows a tip page for users who are not logged in: a title bar with a back button over a
 * ViewPager whose pages come from LearnNoLoginPagerAdapter, with a circle indicator tracking the
 * page. The view lookup, adapter binding and title setup are split across the base class hooks and
 * onCreate, while the request callbacks, initData and the click handler are left empty.
 */
package com.garrora.melrinia.ui.activity.school;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.daldaza.widget.viewpager.CirclePageIndicator;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.LearnNoLoginPagerAdapter;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import org.apache.http.Header;

/**
 * 任务及课程未登录状态提示页
 */
public class LearnNoLoginTipActivity extends BaseNewActivity {

    private MyAppTitle appTitle;
    private ViewPager viewPager;
    private LearnNoLoginPagerAdapter pagerAdapter;
    private CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that holds the pager, the indicator and the title bar.
        return R.layout.activity_learn_nologin_tip;
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.activity_learnlogintip_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.activity_learnlogintip_indicator);
    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_study_title_string);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // The adapter is bound before the indicator is attached, so the indicator has pages to
        // track.
        pagerAdapter = new LearnNoLoginPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);
    }

    @Override
    public void onRequestSuccess(int resourceId, Header[] headers, String resultString, Object bean, String identify) {

    }

    @Override
    public void onRequestFailure(int resourceId, Header[] headers, Throwable exceptionobje, String resultString, Object bean, String identify) {

    }

    @Override
    public void onClick(View v) {

    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        // The right button shows UrlConfig.blankPadding as its title and gets no click listener
        // here.
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);

        appTitle.setAppTitle(getString(R.string.activity_study_title_string));
        // The left button uses the close-style back icon with no text; tapping it calls
        // onBackPressed.
        appTitle.setLeftButton(R.drawable.melrinia_back_x, "");
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }
}
