/*
 * Screen with two swipeable tabs of replies, posts at position 0 and news at position 1, each
 * tab's fragment coming from ArouterTurn. initViews finds the tab strip and pager and sets up the
 * title bar, and initOthers attaches the adapter and binds the strip to the pager. Red dots on the
 * tabs come from the app service's home notice counts. They are first applied once the strip has
 * been laid out, and again whenever an OnResetNoticeShowEvent is delivered on the main thread.
 */
package com.melrinia.kyucenter.ui.replynotice;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnResetNoticeShowEvent;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回复我的
 */
public class SystemNoticeActicity extends KyBaseActivity {

    private PagerSlidingTabStrip mStrip;
    private ViewPager mViewPager;
    private MyAppTitle mNewAppTitle;

    @Override
    public int setLayoutId() {
        getWindow().setBackgroundDrawableResource(R.color.white);
        return R.layout.activity_system_notice;
    }

    @Override
    public void initViews() {
        mStrip = (PagerSlidingTabStrip) findView(R.id.activity_system_notice_title);
        mViewPager = (ViewPager) findView(R.id.activity_system_notice_pager);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMyAppTitle();
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_systemnotice_title_string);
    }

    @Override
    public void initListener() {

        // The listener removes itself on its first call, so the red dots are set once, after the
        // strip has been laid out.
        mStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from JELLY_BEAN on, and older versions
                // use the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                initRedPoint();
            }
        });
    }

    @Override
    public void initOthers() {
        mViewPager.setAdapter(new NoticePagerAdapter(getSupportFragmentManager()));
        mStrip.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to the tracking helper, whether or not TimeUtil flags it as a
        // fast double click.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Static, so it holds no reference to the activity; titles are read through the application
     * context instead.
     */
    private static class NoticePagerAdapter extends FragmentPagerAdapter {

        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is news replies, and any other position, in practice 0, falls back to
            // post replies; getPageTitle and initRedPoint use the same order.
            if (position == 1) {
                return ArouterTurn.getNewsReplayFragment();
            }
            return ArouterTurn.getPostRepyFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 1) {
                return BaseApplication.getContext().getString(R.string.activity_systemnotice_news_string);
            }
            return BaseApplication.getContext().getString(R.string.activity_systemnotice_post_string);
        }
    }

    private void initRedPoint(){
        // Tab 0 shows a dot when the post count is above zero and tab 1 when the newsreply count
        // is; with no notice info the dots are left as they are.
        if (ArouterTurn.getAppService().getHomeNoticeInfo() != null) {
            mStrip.setPositionRedShow(0, ArouterTurn.getAppService().getHomeNoticeInfo().post > 0);
            mStrip.setPositionRedShow(1, ArouterTurn.getAppService().getHomeNoticeInfo().newsreply > 0);
        }
    }

    /****
     *  我的界面标题栏
     */
    private void setMyAppTitle(){
        //更新标题栏
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setLeftButton(0,"");
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK,0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View btn) {
                // The result is set before going back so the calling screen receives RESULT_OK.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
        mNewAppTitle.setAppTitle(getString(R.string.activity_systemnotice_title_string));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnResetNoticeShowEvent event) {
        // The null check skips events that arrive before initViews has found the strip.
        if(event != null && mStrip != null){
            initRedPoint();
        }
    }

}
