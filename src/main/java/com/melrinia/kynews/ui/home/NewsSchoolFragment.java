package com.melrinia.kynews.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.SimpleArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.event.ChatGroupQuitEvent;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewTipModelOperate;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener2;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewTipModel;
import com.melrinia.kynews.model.NewsTab;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kynews.model.httpinterface.NewsChatModel;
import com.melrinia.kynews.model.httpinterface.NewsSchoolIndexResponse;
import com.melrinia.kynews.model.httpinterface.NewsSchoolIndexResponseList;
import com.melrinia.kynews.model.httpinterface.NewsSchoolIndexResponseListResSingle;
import com.melrinia.kynews.ui.adapter.NewsSchoolAdapter;
import com.melrinia.kynews.ui.adapter.NewsSchoolInfoAdapter;
import com.melrinia.kynews.ui.adapter.SchoolNewsTabAdapter;
import com.melrinia.kynews.ui.school.SchoolNewsActivity;
import com.melrinia.kynews.ui.school.SchoolScoreLineActivity;
import com.melrinia.kynews.util.NewsSettings;
import com.melrinia.kynews.util.NewsTabHelper;
import com.melrinia.kynews.util.UserUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.util.Utility;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsSchoolFragment extends KyBaseFragment {
    public static final String NEWS_MODEL = "NEWS_MODEL";
    private ViewPager mViewPager;
    private ViewPager mSchoolInfoViewPager;
    private RecyclerView mTabRecyclerView;
    private PagerSlidingTabStrip mTabLayout;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;

    private NewsSchoolIndexResponseList mSchoolInfo;
    private NewsSchoolInfoAdapter newsSchoolInfoAdapter;
    private NewsSchoolAdapter newsSchoolAdapter;
    private SchoolNewsTabAdapter tabAdapter;
    private NestedScrollView nestedScrollView;
    private int currentSelectedPosition;

    public static NewsSchoolFragment newInstantFragment() {
        Bundle args = new Bundle();
        NewsSchoolFragment fragment = new NewsSchoolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private List<UniversityModel> mData;
    private String mPageGid;
    private boolean isloading = false;
    private UniversityModel model;
    private boolean mIsHaveSendRoomShowEvent = false;
    private boolean mIsVisiableToUser = false;
    private boolean mIsHaveLoadedData = false;
    private boolean isShouldRefreshOnResume = false;

    @Subscribe(threadMode = ThreadMode.MAIN)//事件消息，在主线程运行，
    public void onEvent(ChatGroupQuitEvent event) {//加入群 退出群事件
        if (!isAdded()) {
            return;
        }
        if (event == null) {
            return;
        }
        // Refreshes only when the event is for this school's discussion group.
        if (TextUtils.equals(event.groupID, mPageGid)) {
            doRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent lanmuEvent) {//登录事件
        if (!isAdded()) {
            return;
        }
        if (lanmuEvent == null) {
            return;
        }
        // Login or profile changes can change the selected schools, so the list is rebuilt rather
        // than simply refetched.
        if (lanmuEvent.isLoginChanged || lanmuEvent.isChangeProfile) {
            if (isloading) {
                return;
            }
            initDataAndRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDataAndRefresh();
        Logger.e("onActivityCreated------------¬");
    }

    /**
     * An empty school list shows the empty state and sends no request. Otherwise the first school
     * becomes the selected model and the first-load jump is re-armed.
     */
    private void initDataAndRefresh(){//每次加载初始化全部院校列表
        List<UniversityModel> universitys = getUniversitys();
        mData = addUniversity(universitys);
        if(mData.size()>0){
            model = mData.get(0);
            mIsFirstLoad = true;
            doRefresh();
        } else {
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
        }
    }
    @Override
    protected View setView(LayoutInflater inflater, FrameLayout rootLayout, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_school, rootLayout, true);
    }

    @Override
    protected void initView() {
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        nestedScrollView = (NestedScrollView) findView(R.id.nestedScrollView);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        mSchoolInfoViewPager = (ViewPager) findView(R.id.news_item_school_info_view_pager);

        mTabRecyclerView = (RecyclerView) findView(R.id.news_tab_recycler_view);
        mTabLayout = (PagerSlidingTabStrip) findView(R.id.news_item_school_tab_layout);
        mViewPager = (ViewPager) findView(R.id.news_item_school_view_pager);
        // Only pull-to-refresh is used here; load-more is off.
        mRefreshLayout.setEnableLoadMore(false);
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabAdapter = new SchoolNewsTabAdapter();
        mTabRecyclerView.setAdapter(tabAdapter);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        // Nested scrolling is turned off on the inner scroll view.
        nestedScrollView.setNestedScrollingEnabled(false);

        newsSchoolInfoAdapter = new NewsSchoolInfoAdapter(getChildFragmentManager());
        mViewPager.setAdapter(newsSchoolInfoAdapter);
        mTabLayout.setViewPager(mViewPager);

        newsSchoolAdapter = new NewsSchoolAdapter();
        mSchoolInfoViewPager.setAdapter(newsSchoolAdapter);
    }

    /**
     * Exceptions from register are ignored so that calling initOthers again does not crash on a
     * repeat registration.
     */
    @Override
    public void initOthers() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        // The arguments are read only on the first call; initDataAndRefresh later replaces model
        // with the first school.
        if (mIsFirst) {
            model = (UniversityModel) getArguments().getSerializable(NEWS_MODEL);
            mIsFirst = false;
        }
}
    private boolean mIsFirst = true;
    private boolean mIsFirstLoad = true;

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isloading) {
                    return;
                }
                initDataAndRefresh();
            }
        });
        mSchoolInfoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 of this pager is the ask-about-schools page; pages 1..n map to
                // mData[position - 1], so position 1 is the first school.
                if (position == 0) {//当问院校专业页时 不做记录
                    return;
                }
                // Guards the position - 1 lookup below: with 3 schools, positions 1 to 3 are valid
                // and anything past 3 is ignored.
                if (position > mData.size()) {
                    return;
                }
                // Selecting the same school again does not reload it.
                if (currentSelectedPosition == position) {
                    return;
                }
                currentSelectedPosition = position;
                model = mData.get(position - 1);

                // Clears the app-level notice before the new school's tips arrive; setTipInfo and
                // checkAllTipState set it again from the new data.
                ArouterTurn.getAppService().setSchoolNoticeInfo(false);
                getSchoolInfo();
                GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_card_change, "school");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Opening a category marks it read: the dot is cleared and its newest_id is stored
                // for this school (mtype 2), so setRedPoint compares against it next time.
                mTabLayout.setPositionRedShow(position, false);

                NewTipModel saveModel = new NewTipModel();
                // Indexes mSchoolInfo.cate by pager position, which holds because the pager
                // adapter was filled from that same cate list in handlerData.
                saveModel.setMid(mSchoolInfo.cate.get(position).id);
                saveModel.setSchid(model.id);
                saveModel.setNewid(mSchoolInfo.cate.get(position).newest_id);
                saveModel.setMtype(2);
                NewTipModelOperate.saveSchoolTipModel(saveModel);
                mSchoolInfo.cate.get(position).isHaveNew = false;

                checkAllTipState();//刷新整体提示显示状态
                if (null != newsSchoolInfoAdapter) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_change, String.valueOf(newsSchoolInfoAdapter.getPageTitle(position)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Tapping the status view goes through autoRefresh, which ends in the refresh
                // listener and rebuilds the school list.
                mRefreshLayout.autoRefresh();
            }
        });
        tabAdapter.setOnNewRedShowListener(new OnNewRedShowListener() {
            @Override
            public void onHaveRedStateChange(boolean isHaveRedPoint) {
                tabTaoLunZuHasRedPoint = isHaveRedPoint;
                checkAllTipState();
            }
        });

        tabAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener2<NewsTab>() {
            @Override
            public void onItemClick(View v, int position, NewsTab item) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                if (mSchoolInfo == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                GAHelper.sendEvent(GAHelper.ga_event_category_school,
                        GAHelper.ga_event_action_school_school_subject, item.getTitle());
                // Audio tab: stores a read record (mtype 4) for the first audio so the tip stays
                // off after reloads, then opens playback of that audio.
                if (item.getId() == 1) {//点击研习音
                    NewTipModel saveModel = new NewTipModel();
                    saveModel.setMid(mSchoolInfo.audio.get(0).id);
                    saveModel.setMtype(4);
                    NewTipModelOperate.saveAudioTipModel(saveModel);
                    mSchoolInfo.audio.get(0).isShowTip = false;
                    if (item.isShowTip()) {
                        item.setShowTip(false);
                        tabAdapter.notifyDataSetChanged();
                    }
                    //刷新整体提示显示状态
                    checkAllTipState();
                    ArouterTurn.goToAudioPlay(mSchoolInfo.audio.get(0).id);
                } else if (item.getId() == 5) {//点击讨论组
                    // The discussion group needs a logged-in user; otherwise the login dialog is
                    // shown and nothing else happens.
                    boolean isLogin = ArouterTurn.getLoginService().isUserLogin();
                    if (!isLogin) {
                        ArouterTurn.getLoginService().showNoLoginDialog(getActivity(), getActivity().getString(R.string.school_chat_logintip_string));
                        return;
                    }
                    if (mSchoolInfo.chat == null) {
                        return;
                    }
                    if (item.isShowTip()) {
                        item.setShowTip(false);
                        tabAdapter.notifyDataSetChanged();
                    }
                    //刷新整体提示显示状态
                    checkAllTipState();
                    // Starts the chat service before joining; any failure here shows a toast
                    // instead of propagating.
                    try {
                        ArouterTurn.getChatService().startChatServiceAndConnect(getActivity());
                        doAddGroup(mSchoolInfo.chat);
                    } catch (Exception ex) {
                        CustomToast.makeText("院校讨论组启动错误", 1000);
                    }
                } else if (item.getId() == 3) {//点击分数线
                    // A jump flag of 0 opens the native score-line screen (type 1); any other
                    // value opens a web page, and the page reloads when the user returns.
                    if (mSchoolInfo.is_score_jump == 0) {
                        SchoolScoreLineActivity.startSchoolScoreLineActivity(getActivity(), model, 1);
                    } else {
                        String url = String.format(new Constant().INTERFACE_URL_SORCELINE, model.id, ArouterTurn.getLoginService().getSpecID());
                        UserUtil.goSuggest(getActivity(), url, null);
                        isShouldRefreshOnResume = true;
                    }
                } else if (item.getId() == 4) {//点击报录比
                    // Same rule as the score line, using type 2 for the native screen.
                    if (mSchoolInfo.is_baolubi_jump == 0) {
                        SchoolScoreLineActivity.startSchoolScoreLineActivity(getActivity(), model, 2);
                    } else {
                        String url = String.format(new Constant().INTERFACE_URL_REPORT, model.id, ArouterTurn.getLoginService().getSpecID());
                        UserUtil.goSuggest(getActivity(), url, null);
                        isShouldRefreshOnResume = true;
                    }
                } else if (item.getId() == 7) {//点击备考经验
                    // Writes these ids onto the selected school model itself, so they stay on it
                    // after this screen closes.
                    model.cid = "105";
                    model.scid = "1041";
                    // With a positive count the list screen opens; otherwise a web page opens and
                    // the fragment refreshes on resume.
                    if (mSchoolInfo.jingyan_total > 0) {
                        startScoreLine(model, "备考经验");
                    } else {
                        String url = String.format(new Constant().INTERFACE_URL_SENIOR, model.id, ArouterTurn.getLoginService().getSpecID());
                        UserUtil.goSuggest(getActivity(), url, null);
                        isShouldRefreshOnResume = true;
                    }
                } else if (item.getId() == 6) {//点击知名导师
                    model.cid = "102";
                    model.scid = "1045";
                    if (mSchoolInfo.daoshi_total > 0) {
                        startScoreLine(model, "知名导师");
                    } else {
                        String url = String.format(new Constant().INTERFACE_URL_TEACHER, model.id, ArouterTurn.getLoginService().getSpecID());
                        UserUtil.goSuggest(getActivity(), url, null);
                        isShouldRefreshOnResume = true;
                    }
                } else if (item.getId() == 2) {//点击帮学
                    String year = ArouterTurn.getLoginService().getYear();
                    if (year.equals("2021")) {
                        ArouterTurn.getAppService().analysisUrl(getActivity(), "https://www.courses.example/open/xzoto?dh");
                    } else {
                        ArouterTurn.goToBangxueCourseDetailActivity(null, "3", ArouterTurn.getLoginService().getYear());
                    }
                } else if (item.getId() == 8) {//点击自习室
                    ArouterTurn.getAppService().analysisUrl(getActivity(), mSchoolInfo.study_room_jump_url);
                    HashMap<String, Object> events = new HashMap<>();
                    events.put("first_study", ArouterTurn.getLearnService().isHaveLearnRecord() ? "false" : "true");
                    events.put("study_source", "院校页");
                    GAHelper.sendEvent("KYclickStudyEvent", events);
                }
            }
        });
    }

    /**
     * Builds the school list from the login service's comma-separated ids and names, paired by
     * index. Returns null when either string is empty.
     */
    private LinkedList<UniversityModel> getUniversitys() {
        ILoginService service = ArouterTurn.getLoginService();
        if (TextUtils.isEmpty(service.getSchIDs())||TextUtils.isEmpty(service.getSchNames())) {
            return null;
        }
        LinkedList<UniversityModel> sels = new LinkedList<>();
        String[] ids = service.getSchIDs().split(",");
        String[] names = service.getSchNames().split(",");
        for (int i = 0; i < ids.length; i++) {
            UniversityModel universityModel = new UniversityModel();
            universityModel.id = ids[i];
            // With fewer names than ids, the extra entries keep a null name and addUniversity
            // drops them. For example, ids "1,2,3" with names "A,B" keeps only the first two.
            if (i < names.length) {
                universityModel.name = names[i];
            }
            sels.addLast(universityModel);
        }
        return sels;
    }

    /**
     * Null input gives an empty list. Entries with id "-1", a null name or a null id are skipped;
     * the rest get type 2 and the current major name and id.
     */
    private List<UniversityModel> addUniversity(List<UniversityModel> isUniversitys) {
        List<UniversityModel> schoolItems = new ArrayList<>();
        if (isUniversitys == null) {
            return schoolItems;
        }
        final int schoolCount = isUniversitys.size();
        for (int i = 0; i < schoolCount; i++) {
            UniversityModel universityModel = isUniversitys.get(i);
            if (TextUtils.equals(universityModel.id, "-1")) {
                continue;
            }
            if (universityModel.name == null) {
                continue;
            } else if (universityModel.id == null) {
                continue;
            }
            universityModel.type = 2;
            universityModel.majorname = ArouterTurn.getLoginService().getSpecName();
            universityModel.pid = ArouterTurn.getLoginService().getSpecID();
            schoolItems.add(universityModel);
        }
        return schoolItems;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by the web-page tab branches so data changed there is reloaded on return; the flag
        // is reset after one refresh.
        if (isShouldRefreshOnResume) {
            doRefresh();
            isShouldRefreshOnResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //每次返回时 都重置 院校tab 首页
        if (canScrollTop()) {
            mSchoolInfoViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && canScrollTop()) {
            mSchoolInfoViewPager.setCurrentItem(1);
        }
        mIsVisiableToUser = isVisibleToUser;
        if (isVisibleToUser) {
            showGuidLayout();
        }

    }

    /**
     * True only when the card pager exists, has more than one child and is on page 0.
     */
    private boolean canScrollTop() {
        return mSchoolInfoViewPager != null && mSchoolInfoViewPager.getChildCount() > 1
                && mSchoolInfoViewPager.getCurrentItem() == 0;
    }

    @Override
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    private void startScoreLine(UniversityModel model, String type) {
        Bundle params = new Bundle();
        params.putSerializable("UNIVERSITY_MODEL", model);
        params.putSerializable("UNIVERSITY_TITLE", type);
        intentTo(SchoolNewsActivity.class, params);
    }

    private void doAddGroup(final NewsChatModel model) {
        if (model == null) {
            return;
        }
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("gid", model.gid);
        BaseHttpClient.post(toString(), new Constant().INTERFACE_URL_POST_ADD_GROUP_MSG, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase response) {
                if (!isAdded()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // A missing or non-numeric state is parsed as 0 and treated as failure; the server
                // errmsg is shown when present.
                int state = 0;
                try {
                    state = Integer.valueOf(response.state);
                } catch (Exception ex) {
                }
                if (state > 0) {
                    // On success the page is refreshed so the group state updates, then the group
                    // chat opens.
                    doRefresh();
                    ArouterTurn.goToGroupChatActivity("chatgroups", model.gid);
                } else {
                    String msg = TextUtils.isEmpty(response.errmsg) ? "加入群聊失败" : response.errmsg;
                    toast(msg);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!isAdded()) {
                    return;
                }
                showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isAdded()) {
                    return;
                }
                hideProgress();
            }
        });
    }

    /**
     * Sends all selected school ids joined by commas, plus the first id on its own. For ids "12"
     * and "34" the request gets "12,34" and "12"; the trailing comma is removed below.
     */
    private void doRefresh() {
        StringBuilder ids = new StringBuilder();
        String id = "";
        for (int i = 0; i < mData.size(); i++) {
            ids.append(mData.get(i).id).append(",");
            if (i == 0) {
                id = mData.get(i).id;
            }
        }
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        String url = String.format(new Constant().INTERFACE_URL_GET_SCHOOL_HOME_INDEX_REFRESH, ids.toString(), id);
        // isloading is shared with getSchoolInfo, so while either request is in flight the other
        // is skipped.
        if (isloading) {
            return;
        }
        BaseHttpClient.get("", url, new HttpLoadListener<NewsSchoolIndexResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // Set before the isAdded check so the flag is tracked even for a detached
                // fragment.
                isloading = true;
                if (!isAdded()) {
                    return;
                }
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                showProgress();
            }

            @Override
            public void onSuccess(int code, NewsSchoolIndexResponse response) {
                if (!isAdded()) {
                    return;
                }
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);

                handlerData(response);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (!isAdded()) {
                    return;
                }
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared before the isAdded check so a request that ends after detach does not
                // leave later refreshes blocked.
                isloading = false;
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                mRefreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Loads one school after a card swipe, using the current major id and the selected model's id.
     */
    private void getSchoolInfo() {
        String url = String.format(new Constant().INTERFACE_URL_GET_SCHOOL_HOME_INDEX, ArouterTurn.getLoginService().getSpecID(),model.id);
        if (isloading) {
            return;
        }
        BaseHttpClient.get("", url, new HttpLoadListener<NewsSchoolIndexResponseListResSingle>() {
            @Override
            public void onStart() {
                super.onStart();
                isloading = true;
                if (!isAdded()) {
                    return;
                }
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                showProgress();
            }

            @Override
            public void onSuccess(int code, NewsSchoolIndexResponseListResSingle response) {
                if (!isAdded()) {
                    return;
                }
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                handlerData(response);

            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (!isAdded()) {
                    return;
                }
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isloading = false;
                if (!isAdded()) {
                    return;
                }
                hideProgress();
            }
        });
    }
    /**
     * Single-school result: the category pager is reset to its first tab each time, unlike the
     * full refresh, which does that only on first load.
     */
    private void handlerData(NewsSchoolIndexResponseListResSingle response) {
        if(null!=response&&null!=response.res){
            if (response.res.info != null) {
                // The school info gets the major name taken from the login service in
                // addUniversity.
                response.res.info.spename = model.majorname;
            }
            mSchoolInfo = response.res;
            newsSchoolInfoAdapter.setData(model, response.res.cate);
            mViewPager.setCurrentItem(0);
            mTabLayout.setViewPager(mViewPager);
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
            setTipInfo(response.res);//提示信息
            setRedPoint(response.res.cate);//提示信息
        }
    }

    private void handlerData(NewsSchoolIndexResponse response) {
        if (response != null && response.res != null && response.res.schoolInfo != null && response.res.list != null) {
            if (response.res.schoolInfo.info != null && model!=null) {
                response.res.schoolInfo.info.spename = model.majorname;
            }
            mSchoolInfo = response.res.schoolInfo;
            newsSchoolInfoAdapter.setData(model, response.res.schoolInfo.cate);
            mTabLayout.setViewPager(mViewPager);
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
            newsSchoolAdapter.setData(response.res.list);

            // Only the first load after initDataAndRefresh jumps to the first category and the
            // first school card; later refreshes keep the user's position.
            if (mIsFirstLoad) {
                mViewPager.setCurrentItem(0);
                mSchoolInfoViewPager.setCurrentItem(1);
                mIsFirstLoad = false;
            }

            setTipInfo(response.res.schoolInfo);//提示信息
            setRedPoint(response.res.schoolInfo.cate);//提示信息

            // Both this flag and visibility must be true before the guide can show; whichever of
            // the two is set second triggers it.
            mIsHaveLoadedData = true;
            showGuidLayout();
        }
    }

    /**
     * A category has a dot when the server's newest_id differs from the one stored for this school
     * and category. An empty or "0" newest_id never shows a dot.
     */
    private void setRedPoint(List<CommonListType> cate) {
        int count = mViewPager.getAdapter().getCount();
        int currentPage = -1;
        // With no pages, currentPage stays -1, so no category is treated as already read.
        if (count > 0) {
            currentPage = mViewPager.getCurrentItem();
        }
        for (int i = 0; i < cate.size(); i++) {
            mTabLayout.setPositionRedShow(i, false);
            CommonListType model = cate.get(i);
            model.isHaveNew = false;
            if (model == null) {
                continue;
            }
            if (TextUtils.isEmpty(model.newest_id) || "0".equals(model.newest_id)) {
                continue;
            }
            NewTipModel newsModel = NewTipModelOperate.findSchoolModelByID(model.id, this.model.id);//查数据库
            // On first sight the newest id is stored as the baseline, so a category that has never
            // been seen gets no dot.
            if (newsModel == null) {//没数据
                newsModel = new NewTipModel();
                newsModel.setMid(model.id);
                newsModel.setNewid(model.newest_id);
                newsModel.setSchid(this.model.id);
                newsModel.setMtype(2);
                NewTipModelOperate.saveSchoolTipModel(newsModel);
            } else if (!model.newest_id.equals(newsModel.getNewid())) {//有数据
                model.isHaveNew = true;
            }
            mTabLayout.setPositionRedShow(i, model.isHaveNew);
            // The category currently on screen counts as read: its id is stored and its dot is
            // cleared right away.
            if (i == currentPage) {//如果是当前页数
                model.isHaveNew = false;
                newsModel.setNewid(model.newest_id);
                NewTipModelOperate.saveSchoolTipModel(newsModel);
                mTabLayout.setPositionRedShow(i, false);
            }
        }
    }

    private boolean tabTaoLunZuHasRedPoint;

    /**
     * Rebuilds the tab row from scratch on every load. Order: study room when it has a jump url,
     * then the audio tab when audio exists, then the default tabs.
     */
    private void setTipInfo(NewsSchoolIndexResponseList model) {
        Context context = getContext();
        if (context == null || model == null) {
            return;
        }
        tabAdapter.getData().clear();
        boolean zixiushi_is_show = !TextUtils.isEmpty(model.study_room_jump_url);
        if (zixiushi_is_show) {
            tabAdapter.getData().add(new NewsTab(8, "自习室", "快来学习", 0));
            // The study-room exposure event is sent at most once per fragment instance.
            if (!mIsHaveSendRoomShowEvent) {
                mIsHaveSendRoomShowEvent = true;
                HashMap<String, Object> events = new HashMap<>();
                events.put("first_study", ArouterTurn.getLearnService().isHaveLearnRecord() ? "false" : "true");
                events.put("study_source", "院校页");
                GAHelper.sendEvent("KYscanStudyroom", events);
            }
        }
        if (model.audio != null && model.audio.size() > 0) {
            NewTipModel saveModel = NewTipModelOperate.findAudioModelByID(model.audio.get(0).id);
            // The audio tip shows only when no record is stored for this audio id and isbuy is 2;
            // clicking the tab stores a record, so the tip does not return for that id.
            if (saveModel == null && model.audio.get(0).isbuy == 2) {
                model.audio.get(0).isShowTip = true;
            } else {
                model.audio.get(0).isShowTip = false;
            }

            //处理小红点显示
            boolean yanxiyin_isShowTip = model.audio.get(0).isShowTip;
            NewsTab newsTab = NewsTabHelper.getYanYinTab(getContext(), yanxiyin_isShowTip);
            tabAdapter.getData().add(newsTab);
        }

        // mPageGid is only updated when chat.ischat is "1"; the group quit event compares against
        // it.
        if (model.chat != null && "1".equals(model.chat.ischat)) {
            mPageGid = model.chat.gid;
        }

        List<NewsTab> defaultNewsTabList = NewsTabHelper.getSchoolDefaultNewsTab(getContext(), model, this.model.id);
        tabAdapter.getData().addAll(defaultNewsTabList);
        tabAdapter.notifyDataSetChanged();
        checkAllTipState();
    }

    public void showProgress() {
        getStatusTip().showProgress();
    }

    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    /**
     * Merges three sources into the single app-level notice: the discussion-group dot reported by
     * the tab adapter, any category dot, and the audio tab tip.
     */
    private void checkAllTipState() {
        if (!isAdded()) {
            return;
        }
        boolean isHaveNews = tabTaoLunZuHasRedPoint;
        boolean isHaveColumn = mTabLayout.isHaveShowRed();
        boolean isHaveAudioModel = false;
        for (int i = 0; i < tabAdapter.getData().size(); i++) {
            NewsTab newsTab = tabAdapter.getData().get(i);
            if (newsTab.getId() == 1) {
                isHaveAudioModel = newsTab.isShowTip();
            }
        }
        boolean isHaveNewTip = isHaveAudioModel || isHaveNews || isHaveColumn;
        ArouterTurn.getAppService().setSchoolNoticeInfo(isHaveNewTip);
    }

    public interface OnNewRedShowListener {
        void onHaveRedStateChange(boolean isHaveRedPoint);
    }

    /**
     * Shown at most once: the settings flag is set before the view is added, and every later call
     * returns early.
     */
    public void showGuidLayout() {
        if (!mIsVisiableToUser || !mIsHaveLoadedData) {
            return;
        }
        boolean isShow = NewsSettings.getInstance().getSchoolHomeGuidFlag();
        if (isShow) {
            return;
        }
        NewsSettings.getInstance().setSchoolHomeGuidFlag(true);
        View guidView = LayoutInflater.from(getContext()).inflate(R.layout.view_schoolhome_guid, null);
        View infoLayout = guidView.findViewById(R.id.kynews_school_guid_infolayout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoLayout.getLayoutParams();
        // Pushes the guide content below the status bar, since it is added over the whole activity
        // content.
        params.topMargin = Utility.getSystemStatusBarHeight();

        getActivity().addContentView(guidView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        guidView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once; removal from the parent is posted to the UI thread, and failures
                // there are ignored.
                guidView.setVisibility(View.GONE);
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup viewGroup = (ViewGroup) guidView.getParent();
                            viewGroup.removeView(guidView);
                        }
                    });
                } catch (Exception e) {
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
