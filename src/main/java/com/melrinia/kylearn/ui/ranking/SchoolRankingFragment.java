/*
 * Shows the school ranking screen as a tab per school taken from the login service. A tip area
 * prompts the user to set a major or a school when either is missing. `checkUserInfo` recomputes
 * the tip rows, replaces the pager adapter, rebinds the tab strip and records a tag of the current
 * school IDs and spec ID. On a login change, the screen is rebuilt only when that tag differs. The
 * fragment registers with EventBus in `onActivityCreated` and unregisters in `onDestroy`.
 */
package com.melrinia.kylearn.ui.ranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.RankingTypeBean;
import com.melrinia.kylearn.ui.adapter.RankSchoolPagerAdapter;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.NoPageScrollViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolRankingFragment extends KyBaseFragment implements View.OnClickListener{

    private PagerSlidingTabStrip mPagerStrip;
    private NoPageScrollViewPager mViewPager;
    private View mTipLayout;
    private View mSetMajorLayout;
    private TextView mSetMajor;
    private View mSetSchoolLayout;
    private TextView mSetSchool;
    /**
     * Tag from `createUserInfoTag` at the last rebuild; an equal new tag means nothing relevant
     * changed.
     */
    private String mInfoTag;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent event){
        if(event==null){
            return;
        }
        if(TextUtils.equals(createUserInfoTag(),mInfoTag)){
            return;
        }
        checkUserInfo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Registration errors, such as registering the same subscriber twice, are swallowed.
            EventBus.getDefault().register(this);
        }catch (Exception e){}
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout viewContainer, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studyroom_schranking, viewContainer,false);
    }

    @Override
    protected void initView() {

        mPagerStrip=(PagerSlidingTabStrip) findView(R.id.kylearn_schranking_tabstrip);
        mViewPager=(NoPageScrollViewPager) findView(R.id.kylearn_schranking_viewpager);
        mTipLayout=findView(R.id.kylearn_schranking_tiplayout);
        mSetMajorLayout=findView(R.id.kylearn_schranking_setmajorlayout);
        mSetMajor=(TextView) findView(R.id.kylearn_schranking_setmajor);
        mSetSchoolLayout=findView(R.id.kylearn_schranking_setschoollayout);
        mSetSchool=(TextView) findView(R.id.kylearn_schranking_setschool);
        // Swiping is off; pages change only through the tab strip.
        mViewPager.setPagingEnabled(false);
    }

    @Override
    protected void initOthers() {
        checkUserInfo();
    }

    @Override
    protected void setListener() {
        mSetSchool.setOnClickListener(this);
        mSetMajor.setOnClickListener(this);
        // Only page selection matters here; it sends one analytics event, and any failure is
        // ignored.
        mPagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try{
                    GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "school_tab", "");
                }catch (Exception e){

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Fast repeat taps are only tracked. The two set buttons open the profile screen with
        // different flag combinations, and each path tracks the click exactly once.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.kylearn_schranking_setmajor){
            ArouterTurn.gotoMyInfoActivity(false,true, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }else if(v.getId()==R.id.kylearn_schranking_setschool){
            ArouterTurn.gotoMyInfoActivity(true,false, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){}
    }

    private void checkUserInfo(){

        // Everything is hidden first, then each missing value shows its own row. The shared tip
        // container shows if either row does.
        mTipLayout.setVisibility(View.GONE);
        mSetMajorLayout.setVisibility(View.GONE);
        mSetSchoolLayout.setVisibility(View.GONE);
        if(TextUtils.isEmpty(ArouterTurn.getLoginService().getSpecID())){
            mSetMajorLayout.setVisibility(View.VISIBLE);
            mTipLayout.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(ArouterTurn.getLoginService().getSchIDs())){
            mSetSchoolLayout.setVisibility(View.VISIBLE);
            mTipLayout.setVisibility(View.VISIBLE);
        }

        ArrayList<RankingTypeBean> schools=getUniversitys();
        // A new adapter replaces the old one on each call, and the tab strip is rebound to pick up
        // the new pages.
        mViewPager.setAdapter(new RankSchoolPagerAdapter(getChildFragmentManager(), schools));
        mPagerStrip.setViewPager(mViewPager);
        mInfoTag=createUserInfoTag();
    }

    private String createUserInfoTag(){
        // The separator joins school IDs and spec ID into one string, so a change in either
        // changes the tag; for example, "12,34" and "7" give "12,34#@$%7".
        return ArouterTurn.getLoginService().getSchIDs() + "#@$%" + ArouterTurn.getLoginService().getSpecID();
    }

    private ArrayList<RankingTypeBean> getUniversitys()
    {
        ILoginService loginInfo= ArouterTurn.getLoginService();
        ArrayList<RankingTypeBean> universitys=new ArrayList<>();
        // Returns no tabs unless school IDs, school names and spec ID are all non-empty.
        if(TextUtils.isEmpty(loginInfo.getSchIDs())
                || TextUtils.isEmpty(loginInfo.getSchNames())
                || TextUtils.isEmpty(loginInfo.getSpecID())
        ) {
            return universitys;
        }

        String[] schIDs=loginInfo.getSchIDs().split(",");
        String[] schNames=loginInfo.getSchNames().split(",");
        // IDs and names are split on commas and paired by index. For example, IDs "a,b,c" with
        // names "A,B" give three tabs, the third with no name; all tabs carry the same spec.
        for (int i = 0; i <schIDs.length; i++) {
            RankingTypeBean rankingTypeBean=new RankingTypeBean();
            rankingTypeBean.setSchID(schIDs[i]);
            if(i<schNames.length)
                rankingTypeBean.setSchName(schNames[i]);
            rankingTypeBean.setSpeID(loginInfo.getSpecID());
            rankingTypeBean.setSpeName(loginInfo.getSpecName());
            universitys.add(rankingTypeBean);
        }
        return universitys;
    }
}
