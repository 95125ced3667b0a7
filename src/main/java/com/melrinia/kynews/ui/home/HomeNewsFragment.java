/*
 * Hosts the home news screen: a tab strip over a pager with two pages, "院校" and "专业", whose
 * swiping is turned off. A tip bar is shown while the logged-in user lacks school ids or a
 * specialty id. The bar and a compare button lead to the profile, login or school-compare pages.
 * The fragment subscribes to login-change events on the EventBus from onActivityCreated until
 * onDestroy. Each event rechecks the tip bar.
 */
package com.melrinia.kynews.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.ui.adapter.NewsTabAdapter;
import com.melrinia.kynews.ui.view.NoScrollViewPager;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.util.Utility;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewsFragment extends KyBaseFragment implements View.OnClickListener {
    /**
     * These three are the only values NEWSPAGE_TYPE allows on an annotated int.
     */
    public static final int FRAGMENT_NEWS = 1, FRAGMENT_SCHOOL = 2, FRAGMENT_MAJOR = 3;

    @IntDef({FRAGMENT_NEWS, FRAGMENT_SCHOOL, FRAGMENT_MAJOR})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface NEWSPAGE_TYPE {
    }

    private PagerSlidingTabStrip mTabLayout;
    private NoScrollViewPager mViewPager;
    private NewsTabAdapter mNewsAdapter;
    /**
     * Tab titles. Their order sets the page positions in NewsTabAdapter.
     */
    private LinkedList<String> mData;
    private View mTopMarginView;
    private TextView mCompare;
    private LinearLayout mNullTipLayout;
    private TextView mGoSetBtn, mGoContrasts;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Registering is wrapped so that an exception, such as EventBus rejecting a second
            // registration of the same subscriber, is swallowed.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent event) {
        // Events that arrive while the fragment isn't attached are ignored.
        if (!isAdded() || null == event) return;
        // Chat notices are cleared only when the login or profile changed, but the tip bar is
        // rechecked on every event.
        if (event.isLoginChanged || event.isChangeProfile)
            ArouterTurn.getChatService().removeNoticeOnLoginChange();
        checkUserInfo();
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // With attachToRoot set to true, inflate returns the container itself, with the layout
        // added to it.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_news, container, true);
    }

    @Override
    protected void initView() {
        mTopMarginView = findView(R.id.activity_news_topmargin);

        mViewPager = (NoScrollViewPager) findView(R.id.activity_news_pagers);
        // Pages change only through the tab strip.
        mViewPager.setNoScroll(true);

        mCompare = (TextView) findView(R.id.compare);

        mTabLayout = (PagerSlidingTabStrip) findView(R.id.activity_news_tab);

        mNullTipLayout = (LinearLayout) findView(R.id.activity_news_tiplayout);
        mGoSetBtn = (TextView) findView(R.id.activity_news_tip_goset);
        mGoContrasts = (TextView) findView(R.id.activity_news_tip_gocontrast);

        // The spacer gets the status bar's height, so the content begins below it.
        mTopMarginView.getLayoutParams().height = Utility.getSystemStatusBarHeight();
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setAdapter() {
        mNewsAdapter = new NewsTabAdapter(getChildFragmentManager(), mData);
        mViewPager.setAdapter(mNewsAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void initOthers() {
        initData();
    }

    @Override
    protected void setListener() {
        mGoSetBtn.setOnClickListener(this);
        mGoContrasts.setOnClickListener(this);
        mCompare.setOnClickListener(this);
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mNewsAdapter is null until initData has run. Once it exists, the selected tab's
                // title is sent as the event label.
                if (mNewsAdapter != null)
                    GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_index_tab, String.valueOf(mNewsAdapter.getPageTitle(position)));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        // A fast repeat click is dropped, but, as on every other path here, the click is still
        // reported once to Sensors.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_news_tip_goset) {
            GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_nulltip, "gosetting");
            // A logged-in user is sent to the profile page to set schools and specialty. Anyone
            // else is sent to login.
            if (ArouterTurn.getLoginService().isUserLogin(true)) {
                ArouterTurn.gotoMyInfoActivity(false);
            } else {
                ArouterTurn.goToLogin(getActivity(), false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.activity_news_tip_gocontrast) {
            GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_nulltip, "gocompare");
            ArouterTurn.getAppService().analysisUrl(getActivity(), new Constant().SCHOOL_COMPARE_URL);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.compare) {
            // Opens the same compare URL as the tip's button, without the GA event.
            ArouterTurn.getAppService().analysisUrl(getActivity(), new Constant().SCHOOL_COMPARE_URL);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }else{
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private void initData() {
        mData = new LinkedList<>();
        mData.add("院校");
        mData.add("专业");

        // The adapter is built from mData, so the titles must be added first.
        setAdapter();

        checkUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A light status bar is set each time the fragment becomes visible.
        if (isVisibleToUser) Utility.setLightStatusBar(getActivity(), true);
    }

    private void checkUserInfo() {
        // Example: if schools are set but the specialty id is empty, the tip bar is visible. It
        // hides only when both are present.
        boolean isShowTip = TextUtils.isEmpty(ArouterTurn.getLoginService().getSchIDs()) || TextUtils.isEmpty(ArouterTurn.getLoginService().getSpecID());

        mNullTipLayout.setVisibility(!isShowTip ? View.GONE : View.VISIBLE);
    }
}
