/*
 * Shows a paged news list for one entry of three kinds: inquiryType 1 uses a slide-show header, 2
 * a school detail header and 3 a major detail header. A horizontal category strip sits above the
 * list and is shared by all kinds. newInstance packs a UniversityModel into the arguments.
 * onActivityCreated must then run initViews, readArguments, initHeaderViews and initListeners in
 * that order, because each step reads views or fields set by the one before, and initHeaderViews
 * already sends the first request. Every request goes through requestInquiry and is guarded by the
 * requesting flag. The fields pageOffset and loadMode, set before each request, decide in the
 * callbacks whether loading and empty hints are shown and whether a page replaces or extends the
 * list.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.OverScrollUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseApplication;
import com.daldaza.BaseFragment;
import com.daldaza.HttpHelper;
import com.daldaza.widget.listview.HorizontalListView;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CommonAdapter;
import com.garrora.melrinia.adapter.CommonViewHolder;
import com.garrora.melrinia.bean.NewsFilterModel;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.httpinterface.ForumResponseItem;
import com.garrora.melrinia.bean.httpinterface.ForumResponseLunbo;
import com.garrora.melrinia.bean.httpinterface.ForumResponseSchool;
import com.garrora.melrinia.bean.httpinterface.InquiryForSchoolDetailResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryResResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.news.InquiryActivity;
import com.garrora.melrinia.ui.activity.news.NewsContentActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.view.CustomTextView;
import com.garrora.melrinia.ui.view.SlideShowView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.util.PicUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.UrlRouter;

import java.util.List;

public class InquiryPagerFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARGUMENT_FRAGMENT_ID = "INQUIRY_FRAGMENT_ID";
    private static final String ARGUMENT_FRAGMENT_NAME = "INQUIRY_FRAGMENT_NAME";
    private static final String ARGUMENT_FRAGMENT_TYPE = "INQUIRY_FRAGMENT_TYPE";
    private static final String ARGUMENT_FRAGMENT_PNAME = "INQUIRY_FRAGMENT_PNAME";
    private static final String ARGUMENT_FRAGMENT_PID = "INQUIRY_FRAGMENT_PID";
    /**
     * Read by handleResponse when a response arrives, not when the request is sent, so it must be
     * set before requestInquiry is called.
     */
    private int loadMode = 0;// 0:全部数据刷新1:加载更多
    /**
     * Fills the school id slot of the request URL for type 2 and the major id slot for type 3; for
     * type 1 it is not sent.
     */
    private String universityId;
    private String universityName;
    private int inquiryType;
    private String parentName;
    private String parentId;
    /**
     * This instance is not used by the request callbacks, which each build their own AppUtil for
     * setEmptyState.
     */
    private AppUtil loadingHelper = new AppUtil();
    private UrlRouter urlOpener = new UrlRouter();
    private PicUtil picUtil; // 图片处理工具
    //header视图
    private View listHeaderView;
    private View specialHeaderView;// 专业listviewheader
    private View orationHeaderView;//演讲listviewheader
    private View schoolHeaderView;//学校listviewheader
    private LinearLayout summaryLayout;
    private RelativeLayout specialDetailLayout;
    private RelativeLayout schoolDetailLayout;


    private SlideShowView slideShowView;// 轮播图片
    private TextView detailText;// 详情介绍
    private TextView specialNameText;
    private ImageView detailBgImage;// 详情图片
    private LinearLayout gradeLayout;
    private LayoutInflater inflater;
    /**
     * Set from the first lunbo entry of each first-page response that has one, and kept from an
     * earlier response when a later one has none; the detail image click opens its url.
     */
    private ForumResponseLunbo bannerItem; // 轮播的第一张图片对应的数据项
    /**
     * Only replaced when a non-empty page carries an info object, so it can stay from an earlier
     * response.
     */
    private InquiryForSchoolDetailResponse schoolDetail;//详情信息,专业排行跳转时取出名称



    /**
     * Offset sent in the request URL. Zero marks a first-page request, which shows the loading
     * animation and the empty hints; a load-more sets it to the number of news items already held.
     */
    private int pageOffset = 0;
    private HorizontalListView summaryListView;
    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private View loadingLayout;
    private ImageView loadingImage;
    private TextView loadingText;
    private PullToRefreshListView listView;
    private CommonAdapter<ForumResponseItem> newsAdapter;
    private DisplayImageOptions displayOptions;
    /**
     * Set in onStart and cleared in onFinish of each request; while it is true, requestInquiry
     * sends nothing and the pull handlers only close the refresh indicator.
     */
    private boolean requesting = false;

    /**
     * 将学校/专业信息作为参数创建Fragment
     */
    public static Fragment newInstance(UniversityModel fragmentArgUniversity) {
        // The five values are read back by readArguments; pid and pname are only used again when a
        // category opens NewsContentActivity.
        InquiryPagerFragment fragment = new InquiryPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_FRAGMENT_ID, fragmentArgUniversity.id);
        args.putString(ARGUMENT_FRAGMENT_NAME, fragmentArgUniversity.name);
        args.putInt(ARGUMENT_FRAGMENT_TYPE, fragmentArgUniversity.type);
        args.putString(ARGUMENT_FRAGMENT_PNAME, fragmentArgUniversity.pname);
        args.putString(ARGUMENT_FRAGMENT_PID, fragmentArgUniversity.pid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_inquiry_pager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: readArguments needs the view to exist, initHeaderViews switches on
        // inquiryType and calls requestInquiry, which touches the empty and loading views found
        // here, and initListeners needs summaryListView from initHeaderViews.
        initViews();
        readArguments();
        initHeaderViews();
        initListeners();
    }

    /**
     * 初始化资讯列表视图
     */
    private void initViews() {
        listView = (PullToRefreshListView) getView().findViewById(R.id.fragment_book_listview);
        // BOTH enables pull-down (refreshData) and pull-up (loadMoreData) in the listener set in
        // initListeners.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Keeps child views inside rows from taking focus, so the row itself gets the tap that the
        // item click listener handles.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), 2);

        emptyLayout=getView().findViewById(R.id.empty_layout);
        loadingLayout=getView().findViewById(R.id.loading_layout);
        emptyImage=(ImageView)emptyLayout.findViewById(R.id.common_load_empty_tipimg);
        emptyText=(TextView)emptyLayout.findViewById(R.id.common_load_empty_tiptext);
        loadingImage=(ImageView)loadingLayout.findViewById(R.id.fragment_load_image);
        loadingText=(TextView)loadingLayout.findViewById(R.id.fragment_load_text);
        // The empty hint text and image stay hidden until the first response decides whether there
        // is no data or a failure.
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        // The list shows emptyLayout while its adapter holds no rows.
        listView.setEmptyView(emptyLayout);
        loadingLayout.setBackgroundResource(R.color.transparent);
        // Tapping any part of the empty area goes to onClick, which sends the current page request
        // again.
        emptyImage.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);

    }

    private void readArguments() {
        // getArguments is only read while attached; if the fragment is not added, every field
        // keeps its default and inquiryType stays 0, which matches no header case.
        if (isAdded()) {
            Bundle args = getArguments();
            universityId = args.getString(ARGUMENT_FRAGMENT_ID);
            universityName = args.getString(ARGUMENT_FRAGMENT_NAME);
            inquiryType = args.getInt(ARGUMENT_FRAGMENT_TYPE);
            parentId = args.getString(ARGUMENT_FRAGMENT_PID);
            parentName = args.getString(ARGUMENT_FRAGMENT_PNAME);
            inflater = LayoutInflater.from(getActivity());
        }
    }
    private void fitHeightToScreen(View target) {
        //根据Activity提供的尺寸设置视图高度
        int screenWidth = ((InquiryActivity)getActivity()).getScreenWidth();

        ViewGroup.LayoutParams params = target.getLayoutParams();
        // Height is set to the screen width, making the view square; for a screen width of 1080
        // the view becomes 1080 pixels tall.
        params.height = screenWidth;
        target.setLayoutParams(params);
    }
    private void initHeaderViews() {
        inflater = LayoutInflater.from(getActivity());
        // Headers are inflated without a parent, so they take layout params from the ListView when
        // added.
        listHeaderView = inflater.inflate(R.layout.fragment_inquiry_pager_listview_header, null);
        orationHeaderView = inflater.inflate(R.layout.fragment_inquiry_pager_listviewheader_oration, null);
        schoolHeaderView = inflater.inflate(R.layout.fragment_inquiry_pager_listviewheader_school, null);
        specialHeaderView = inflater.inflate(R.layout.fragment_inquiry_pager_listviewheader_spe, null);

        summaryLayout = (LinearLayout) listHeaderView.findViewById(R.id.fragment_inquiry_listview_header_summary_layout);
        String inquiryUrl = "";
        // Only the branch for the current type finds its own header views. Fields such as
        // slideShowView, detailText and detailBgImage stay null for the other kinds, so later
        // rendering code also switches on inquiryType.
        switch (inquiryType) {
            //演讲
            case 1:
                initSlideShowView();
                // pageOffset is still 0 here, so this builds the same first-page URL that
                // buildRequestUrl would build for type 1.
                inquiryUrl = String.format(
                        new UrlConfig().newsIndexUrl, pageOffset, inquiryType, "", "");
                // This type header is added before listHeaderView, which initListeners adds next,
                // so it sits above the category strip.
                listView.getRefreshableView().addHeaderView(orationHeaderView);
                break;
            //学校
            case 2:
                // displayOptions is only built for types 2 and 3, the only kinds whose headers
                // load a detail image with it.
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true)
                        .showImageOnLoading(R.drawable.melrinia_school_def)
                        .showImageForEmptyUri(R.drawable.melrinia_school_def)
                        .showImageOnFail(R.drawable.melrinia_school_def)
                        .build();
                initSchoolHeader();
                inquiryUrl = String.format(
                        new UrlConfig().newsIndexUrl, pageOffset, inquiryType, universityId, "");
                listView.getRefreshableView().addHeaderView(schoolHeaderView);
                break;
            //专业
            case 3:
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true)
                        .showImageOnLoading(R.drawable.melrinia_spe_def)
                        .showImageForEmptyUri(R.drawable.melrinia_spe_def)
                        .showImageOnFail(R.drawable.melrinia_spe_def)
                        .build();
                initSpecialHeader();
                inquiryUrl = String.format(
                        new UrlConfig().newsIndexUrl, pageOffset, inquiryType, "", universityId);
                listView.getRefreshableView().addHeaderView(specialHeaderView);
                break;
            // For any other type inquiryUrl stays "" and no type header is added, yet the request
            // below is still sent with that empty URL.
            default:
                break;
        }

        initSummaryList();
        // refreshView is null for this first request, so onFinish does not try to close a pull
        // indicator that was never opened.
        requestInquiry(inquiryUrl, null);
    }

    /**
     * 配置资讯列表视图事件监听器
     */
    private void initListeners() {
        // Headers are added before setAdapter so the list wraps the news adapter together with its
        // headers.
        listView.getRefreshableView().addHeaderView(listHeaderView);

        // The adapter starts with no data; the first page is filled in by renderFirstPage once the
        // request from initHeaderViews returns.
        newsAdapter = createNewsAdapter(getActivity(),null, R.layout.news_item_layout);
        listView.setAdapter(newsAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull while a request is in flight is not queued; the indicator is just closed
                // so it does not spin forever.
                if (requesting) {
                    completeRefresh(refreshView);
                    return;
                }
                // loadMode 0 makes handleResponse replace the list, while 1 below makes it append.
                loadMode = 0;
                refreshData(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (requesting) {
                    completeRefresh(refreshView);
                    return;
                }
                loadMode = 1;
                loadMoreData(refreshView);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollstate) {
                // Image loading pauses during a fling and resumes on any other scroll state, so
                // rows that only fly past do not start downloads.
                if (scrollstate == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ImageLoader.getInstance().pause();
                } else {
                    ImageLoader.getInstance().resume();
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });


        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // isFastClick drops a second tap that comes too soon after the first, so one item
                // does not open two screens.
                if (TimeUtil.isFastClick()) {
                    return;
                } else {
                    // The adapter from getRefreshableView also covers the header rows, so position
                    // counts headers too; the instanceof check skips header rows, whose items are
                    // not news items.
                    Object obj = listView.getRefreshableView().getAdapter().getItem(position);
                    if (obj instanceof ForumResponseItem) {
                        ForumResponseItem news = (ForumResponseItem) listView.getRefreshableView()
                                .getAdapter().getItem(position);
                        if (news == null) {
                            return;
                        }
                        // Items with no url open the in-app detail screen by id; any other url is
                        // handed to UrlRouter.
                        if (TextUtils.isEmpty(news.url)) {//如果url链接为空,进入app资讯详情页
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra(NewsDetailActivity.EXTRA_ID, news.id);
                            startActivity(intent);
                        } else {
                            urlOpener.handleUrl(getActivity(), news.url);
                        }
                    }
                }


            }
        });
        //每个目录的跳转点击事件
        summaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (TimeUtil.isFastClick()) {
                    return;
                }
                // The item must be a ForumResponseSchool; anything else is ignored.
                if(summaryListView.getAdapter().getItem(position) instanceof ForumResponseSchool){
                    ForumResponseSchool school = (ForumResponseSchool) summaryListView.getAdapter().getItem(position);
                    if (school != null) {
                        //目录点击统计
                        if(summaryListView.getAdapter()!=null){
                            sendEvent(GAHelper.ga_event_category_news, "",school.name);
                        }

                        // A category with no url opens the in-app news list for that category; one
                        // with a url opens in BrowserActivity.
                        if (TextUtils.isEmpty(school.url)) {
                            openSchoolNews(school);
                        } else {
                            Intent newsIntent = new Intent();
                            newsIntent.setClass(getActivity(),BrowserActivity.class);
                            // Category id "13" gets the extra flag and, when a school detail has
                            // been received, its name; other ids only pass the url.
                            if (TextUtils.equals(school.id,"13")){//专业排行
                                newsIntent.putExtra("BROWSER_IS_SPE_RANK",true);
                                if (schoolDetail!=null&&schoolDetail.name!=null){
                                    newsIntent.putExtra("BROWSER_SPE_NAME",schoolDetail.name);
                                }
                            }
                            newsIntent.putExtra("BROWSER_URL_INFO", school.url);
                            startActivity(newsIntent);
                        }

                    }
                }
            }
        });
    }
    /**
     * 刷新数据(刷新整个资讯域数据)
     */
    private void refreshData(PullToRefreshBase refreshView) {
        // Resetting the offset to 0 makes onStart show the loading animation and lets onSuccess
        // reveal the empty hints for this page.
        pageOffset = 0;
        String inquiryUrl = buildRequestUrl(pageOffset, inquiryType,
                universityId);
        requestInquiry(inquiryUrl, refreshView);
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData(PullToRefreshBase refreshView) {
        if (newsAdapter != null) {
            // The next page starts after the items already held; with 20 news items loaded the
            // request asks for offset 20.
            pageOffset = newsAdapter.getCount();
            String inquiryUrl = buildRequestUrl(pageOffset, inquiryType,
                    universityId);
            requestInquiry(inquiryUrl, refreshView);
        }
    }

    /**
     * 根据类型拼接请求地址
     */
    private String buildRequestUrl(int offset, int type, String id) {

        String url = "";
        switch (type) {
            case 1:
                url = String.format(new UrlConfig().newsIndexUrl, offset, type, "", "");
                break;
            case 2:
                // The format arguments are offset, type, a school id slot and a major id slot.
                // Type 1 leaves both id slots empty, type 2 puts id in the first id slot and type
                // 3 in the second. Any other type returns "".
                url = String.format(new UrlConfig().newsIndexUrl, offset, type, id, "");
                break;
            case 3:
                url = String.format(new UrlConfig().newsIndexUrl, offset, type, "", id);
                break;
            default:
                break;
        }

        return url;

    }

    /**
     * 打开目录对应的资讯列表
     */
    private void openSchoolNews(ForumResponseSchool newsData) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewsContentActivity.class);
        NewsFilterModel filter = new NewsFilterModel();
        // A missing pid is written back into the item as "0", so the branch below picks the item's
        // own id.
        if(newsData.pid==null){
            newsData.pid="0";
        }
        // Integer.valueOf throws NumberFormatException if pid is not numeric. A positive parent
        // wins: pid "5" with id "12" gives filter.id "5", while pid "0" gives "12".
        if(Integer.valueOf(newsData.pid)>0){
            filter.id = newsData.pid;
        }else{
            filter.id = newsData.id;
        }
        filter.name = newsData.name;
        filter.url = newsData.url;
        filter.total = newsData.total;
        intent.putExtra("filterinfo", filter);

        // The entry shown by this fragment, with its parent, is passed on so the next screen knows
        // which school or major the category belongs to.
        UniversityModel sch = new UniversityModel();
        sch.id = universityId;
        sch.name = universityName;
        sch.pid=parentId;
        sch.pname=parentName;

        intent.putExtra(NewsContentActivity.EXTRA_UNIVERSITY, sch);
        startActivity(intent);
    }

    /**
     * 获取演讲header中的轮播视图
     */
    private void initSlideShowView() {
        slideShowView=(SlideShowView)orationHeaderView
                .findViewById(R.id.slideView);
    }

    /**
     * 初始化学校header
     */
    private void initSchoolHeader() {
        // The school and major header layouts each have their own view with id slideView, so this
        // finds a different view from initSlideShowView.
        schoolDetailLayout=(RelativeLayout)schoolHeaderView
                .findViewById(R.id.slideView);
        detailText=(TextView)schoolHeaderView
                .findViewById(R.id.school_detail_rank);
        gradeLayout=(LinearLayout)schoolHeaderView
                .findViewById(R.id.school_detail_grade);
        detailBgImage=(ImageView)schoolHeaderView.findViewById(R.id.school_detail_bg);

        // Tapping the detail image opens the first banner's url through onClick.
        detailBgImage.setOnClickListener(this);
        fitHeightToScreen(detailBgImage);
        // Both the image and its surrounding layout are made square, so the layout grows to fit
        // the image.
        fitHeightToScreen(schoolHeaderView.findViewById(R.id.school_layout));

    }

    /**
     * 初始化专业header
     */
    private void initSpecialHeader() {
        specialDetailLayout=(RelativeLayout)specialHeaderView
                .findViewById(R.id.slideView);
        specialNameText=(TextView)specialHeaderView.findViewById(R.id.spn_detail_name);
        detailBgImage=(ImageView)specialHeaderView.findViewById(R.id.spe_detail_bg);
        detailText=(TextView)specialHeaderView
                .findViewById(R.id.spn_detail_summary);
        detailBgImage.setOnClickListener(this);
        // Only the image is made square in the major header.
        fitHeightToScreen(detailBgImage);
    }
    private void initSummaryList() {
        summaryListView=(HorizontalListView)listHeaderView.findViewById(R.id.inquiry_summary_list);
    }
    /**
     * 请求资讯数据
     */
    private void requestInquiry(String url,final PullToRefreshBase refreshView) {
        // The flag is only set once onStart runs, and a call made while a request is in flight is
        // dropped without any callback.
        if(!requesting){
            HttpHelper.get(url,
                    new AsyncHttpResponseHandler(){
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Callbacks can arrive after the fragment is detached, so every view
                            // change is guarded by isAdded.
                            if (isAdded()) {
                                requesting = true;
                                emptyLayout.setVisibility(View.GONE);
                                // Only a first-page request shows the full-screen loading
                                // animation; a load-more relies on the pull-up indicator.
                                if(pageOffset==0){
                                    //无数据时提示区域被设为不可点击,重新请求时恢复
                                    emptyText.setEnabled(true);
                                    emptyImage.setEnabled(true);
                                    emptyLayout.setEnabled(true);
                                    showLoading();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            if(isAdded()){
                                // On a first page the empty hints are made visible, and the list's
                                // empty view logic decides whether they show; on later pages they
                                // are hidden so an appended page never shows them.
                                if(pageOffset==0){
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.VISIBLE);
                                }else{
                                    emptyImage.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.GONE);
                                }

                                if (!TextUtils.isEmpty(response)&&isAdded()) {
                                    handleResponse(response);
                                } else {
                                    // An empty body uses the no-data empty state, shown by the
                                    // false flag; onFailure below passes true instead.
                                    new AppUtil().setEmptyState(emptyImage, emptyText,false);
                                }

                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String response) {
                            super.onFailure(error, response);
                            if (isAdded()) {
                                // A network failure sets the failure empty state and a toast; the
                                // list keeps whatever it already shows.
                                new AppUtil().setEmptyState(emptyImage, emptyText,true);
                                if(pageOffset==0){
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.VISIBLE);
                                }else{
                                    emptyImage.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.GONE);
                                }
                                ToastUtil.showToast(getActivity(), getString(R.string.inf_connect_server_fail),
                                        1000);
                            }

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Cleared before the isAdded check so a detached fragment cannot leave
                            // later requests blocked.
                            requesting = false;
                            if (isAdded()) {
                                //首页请求结束后隐藏加载动画
                                if(pageOffset==0){
                                    // Paired with showLoading, which onStart only called for a
                                    // first page.
                                    hideLoading();
                                }
                                //结束下拉刷新状态
                                if (refreshView != null) {
                                    completeRefresh(refreshView);
                                }

                            }

                        }
                    });

        }
    }
    private void completeRefresh(final PullToRefreshBase refreshView) {
        // Posting defers onRefreshComplete until the current callback has returned, which also
        // covers calls made from inside the refresh listener itself.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                // The field listView is closed rather than the passed view, which is the same list
                // in every call made from this fragment.
                listView.onRefreshComplete();
            }
        });
    }
    private void handleResponse(String response) {
        // gson is filled lazily from the application and then reused for later responses.
        if (gson == null) {
            gson = ((BaseApplication) getActivity().getApplication())
                    .getGson();
        }
        InquiryResponse responses = null;
        try {
            responses = gson.fromJson(response,
                    InquiryResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), getString(R.string.info_json_error),
                    1000);
        }
        if(responses!=null&&responses.res!=null){
            // An empty list shows the no-detail message and disables the empty hints so a tap does
            // not retry. This also happens on a load-more, where the hints are already hidden, so
            // it marks the end of the data without changing the list.
            if (responses.res.list == null || responses.res.list.size() == 0) {
                new AppUtil().setEmptyState(emptyImage, emptyText, false);
                emptyText.setText(getString(R.string.school_nothing_detail));
                emptyText.setEnabled(false);
                emptyImage.setEnabled(false);
                emptyLayout.setEnabled(false);
            }else{
                if(responses.res.info!=null){
                    schoolDetail=responses.res.info;
                }
                // loadMode 0 replaces the list and rebuilds the headers, while 1 only appends news
                // items; any other value renders nothing.
                switch (loadMode) {
                    case 0:
                        renderFirstPage(responses.res);
                        break;
                    case 1:
                        appendPage(responses.res);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * 数据加载模式为0时,加载第一页
     */
    private void renderFirstPage(InquiryResResponse responses){
        if (responses!=null) {
            // Headers are only rebuilt from first-page responses; later pages change the news list
            // alone.
            renderBanner(responses);
            renderHeaderInfo(responses);
            renderSummary(responses);
            // The new list goes to clearAddDate here, while appendPage passes its list to addDate.
            newsAdapter.clearAddDate(responses.list);
        }
    }

    /**
     * 数据加载模式为1时,加载更多数据
     */

    private void appendPage(InquiryResResponse responses) {
        newsAdapter.addDate(responses.list);
    }

    /**
     * 渲染资讯SummaryList
     */
    private void renderSummary(InquiryResResponse responses) {
        // A new category adapter is built on each first page; with no categories the whole strip
        // is hidden.
        if(responses!=null&&responses.cate!=null&&responses.cate.size()>0) {
            summaryLayout.setVisibility(View.VISIBLE);

            summaryListView.setAdapter(createSummaryAdapter(getActivity(),responses.cate, R.layout.school_sunmary_item));
        }else{
            //设置目录跳转按钮不可见
            summaryLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 渲染资讯轮播图
     */
    private void renderBanner(InquiryResResponse responses) {
         // slideShowView is only found for type 1, so the type check also avoids using a null
         // view.
         if(inquiryType==1){
             if(responses.lunbo!=null&&responses.lunbo.size()>0){
                 slideShowView.setVisibility(View.VISIBLE);
                 slideShowView.setImagesUrl(responses.lunbo);
             }else{
                 slideShowView.setVisibility(View.GONE);
             }
         }

    }

    /**
     * 渲染学校或专业详情展示
     */
    private void renderHeaderInfo(InquiryResResponse responses) {

        if (responses.lunbo != null && responses.lunbo.size() > 0){
            // Stored for every type, but only the school and major headers have an image whose tap
            // reads it.
            bannerItem = responses.lunbo.get(0);
        }
        // With no info object neither detail header is touched, so it keeps what an earlier
        // response drew.
        if(inquiryType!=1&&responses.info != null){
            switch (inquiryType) {
                case 2:
                    renderSchoolHeader(responses);
                    break;
                case 3:
                    renderSpecialHeader(responses);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 渲染学校详情数据
     */
    private void renderSchoolHeader(InquiryResResponse responses) {
        if(responses.info==null){
            schoolDetailLayout.setVisibility(View.GONE);
        }else{
            schoolDetailLayout.setVisibility(View.VISIBLE);

            detailText.setText(responses.info.rank);
            //加载前将所有的子view清除
            gradeLayout.removeAllViews();
            // Each flag equal to "1" adds one tag, always in this order; with is985 and is211 both
            // "1" the row reads 985 then 211.
            if(TextUtils.equals(responses.info.is985,"1")){
                addGradeTag("985");
            }
            if(TextUtils.equals(responses.info.is211,"1")){
                addGradeTag("211");
            }
            if(TextUtils.equals(responses.info.isgraduate,"1")){
                addGradeTag("研究生院");
            }
            if(TextUtils.equals(responses.info.isscore,"1")){
                addGradeTag("自主划线");
            }

            // 加载学校详情图片
            ImageLoader.getInstance().displayImage(responses.lunbo != null && responses.lunbo.size() > 0
                    ? responses.lunbo.get(0).onpic : null,
                    detailBgImage, displayOptions);
        }
    }
    /**
     * 渲染专业详情数据
     */
    private void renderSpecialHeader(InquiryResResponse responses) {
        if(responses.info==null){
            specialDetailLayout.setVisibility(View.GONE);
        }else{
            specialDetailLayout.setVisibility(View.VISIBLE);

            specialNameText.setText(responses.info.name);
            detailText.setText(responses.info.intro);

            // 加载专业详情图片
            ImageLoader.getInstance().displayImage(responses.lunbo != null && responses.lunbo.size() > 0
                    ? responses.lunbo.get(0).onpic : null,
                    detailBgImage, displayOptions);
        }

    }
    /**
     * 创建textview的参数及加载学校特征显示
     */
    private void addGradeTag(String gradeName) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // inflater was set from the activity in readArguments and initHeaderViews. With no parent
        // the inflated view has no layout params of its own, so param supplies them.
        TextView grade = (TextView) inflater.inflate(R.layout.grade_item,
               null);
        param.leftMargin = (int) getResources().getDimension(R.dimen.school_detail_left);
        grade.setText(gradeName);
        gradeLayout.addView(grade, param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_load_emptylayout:
            case R.id.common_load_empty_tipimg:
            case R.id.common_load_empty_tiptext:
                // The retry reuses the current pageOffset and loadMode, so after a failed
                // load-more the same offset is requested again and appended.
                String inquiryUrl = buildRequestUrl(pageOffset, inquiryType,
                        universityId);
                requestInquiry(inquiryUrl, null);
                break;
            case R.id.school_detail_bg:
            case R.id.spe_detail_bg:
                // The tap is ignored when no first-page response has supplied a banner yet.
                if (TimeUtil.isFastClick() || bannerItem == null) {
                    return;
                }
                Intent newsIntent = new Intent();
                newsIntent.setClass(getActivity(), BrowserActivity.class);
                newsIntent.putExtra("BROWSER_URL_INFO", bannerItem.url);
                startActivity(newsIntent);
                break;
            default:
                break;
        }

    }
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // A frame animation set as the image background is started; otherwise a rotate tween from
        // resources is used.
        if(loadingImage.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable)loadingImage.getBackground()).start();
        }else{
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_loading_anim);
            loadingImage.startAnimation(animation);
        }

    }
    private  void hideLoading(){
        loadingLayout.setVisibility(View.GONE);
        // The same check as in showLoading picks which animation to stop.
        if(loadingImage.getBackground() instanceof AnimationDrawable) {
            //加载结束后关闭逐帧动画
            AnimationDrawable animationDrawable=(AnimationDrawable)loadingImage.getBackground();
            if(animationDrawable.isRunning()){
                animationDrawable.stop();
            }
        }else{
            loadingImage.clearAnimation();
        }
    }
    /**
     * 资讯目录列表
     */
    private  CommonAdapter<ForumResponseSchool> createSummaryAdapter(Context context, List<ForumResponseSchool> data, int itemLayoutId) {
        // Built on the raw CommonAdapter type, so convert receives Object and casts it to
        // ForumResponseSchool.
        CommonAdapter<ForumResponseSchool> result = new CommonAdapter(context, data, itemLayoutId) {
            @Override
            public void convert(CommonViewHolder viewHolder, Object item, int position) {
                bindSchool(viewHolder,(ForumResponseSchool) item, position);
            }

            public void bindSchool(CommonViewHolder holder, ForumResponseSchool schoolItem, int position) {
                holder.setText(R.id.summary_item_title, schoolItem.name);
                // The icon is chosen by exact category id; any id not listed, and id "105", shows
                // the default school drawable.
                if(TextUtils.equals(schoolItem.id,"1023")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_zzy);
                }else if(TextUtils.equals(schoolItem.id,"1017")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_zcxw);
                }else if(TextUtils.equals(schoolItem.id,"1021")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_bkzn);
                }else if(TextUtils.equals(schoolItem.id,"1025")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_bkjy);
                }else if(TextUtils.equals(schoolItem.id,"204")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_kyxl);
                }else if(TextUtils.equals(schoolItem.id,"1069")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_wjtc);
                }else if(TextUtils.equals(schoolItem.id,"10")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_blfx);
                }else if(TextUtils.equals(schoolItem.id,"13")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_zypm);
                }else if(TextUtils.equals(schoolItem.id,"11")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_zyjy);
                }else if(TextUtils.equals(schoolItem.id,"12")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_zysj);
                }else if(TextUtils.equals(schoolItem.id,"1001")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_yxxw);
                }else if(TextUtils.equals(schoolItem.id,"107")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_zsxx);
                }else if(TextUtils.equals(schoolItem.id,"108")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_zyjs);
                }else if(TextUtils.equals(schoolItem.id,"102")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_dsxx);
                }else if(TextUtils.equals(schoolItem.id,"109")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_blfx);
                }else if(TextUtils.equals(schoolItem.id,"105")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_school_defult);
                }else if(TextUtils.equals(schoolItem.id,"103")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_fstj);
                }else if(TextUtils.equals(schoolItem.id,"106")){
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_booknew_kykc);
                }else{
                    holder.setImageResource(R.id.summary_item_img,R.drawable.melrinia_school_defult);
                }
            }
        };
        return result;
    }
    /**
     * 创建资讯适配器
     */
    private CommonAdapter<ForumResponseItem> createNewsAdapter(Context context,
                                                                             List<ForumResponseItem> data, int itemLayoutId) {
        // picUtil is created here, and bindNews later uses it to build each thumbnail url.
        picUtil = new PicUtil(context); // 初始化图片处理工具

        // One set of options is shared by all news rows and shows the common default drawable
        // while loading, for an empty url and on failure.
        final DisplayImageOptions newsOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(R.drawable.melrinia_common_default)
                .showImageForEmptyUri(R.drawable.melrinia_common_default)
                .showImageOnFail(R.drawable.melrinia_common_default).build();
        CommonAdapter<ForumResponseItem> result = new CommonAdapter(
                context, data, itemLayoutId) {
            @Override
            public void convert(CommonViewHolder viewHolder, Object item,int position) {
                bindNews(viewHolder, (ForumResponseItem) item, position);
            }
            public void bindNews(CommonViewHolder holder,ForumResponseItem newsItem, int position) {

                CustomTextView title = (CustomTextView) holder
                        .getView(R.id.news_item_layout_newstitle_textview);
                CustomTextView summary = (CustomTextView) holder
                        .getView(R.id.news_item_layout_summary_textview);
                // Rows are recycled, so each view's settings are applied again for every item.
                title.setMaxLines(2);
                summary.setMaxLines(2);

                holder.setText(R.id.news_item_layout_newstitle_textview,
                        newsItem.title);
                holder.setText(R.id.news_item_layout_summary_textview,
                        newsItem.intro);

                long time = 0;
                try {
                    // ctime is in seconds and is scaled to milliseconds, so "1500000000" becomes
                    // 1500000000000; a missing or non-numeric value leaves time at 0, which is
                    // still formatted.
                    time = Long.parseLong(newsItem.ctime) * 1000L;

                } catch (Exception e) {
                    e.printStackTrace();

                }

                holder.setText(R.id.news_item_layout_time_textview,
                        TimeUtil.formatTime(time, "yyyy-MM-dd"));

                // 如果不存在封面图，隐藏imageview,显示summary
                if (newsItem.onpic == null || "".equals(newsItem.onpic)
                        || newsItem.onpic.length() <= 0) {
                    holder.getView(R.id.news_item_layout_imageview).setVisibility(
                            View.GONE);
                    holder.getView(R.id.news_item_layout_summary_textview)
                            .setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.news_item_layout_imageview).setVisibility(
                            View.VISIBLE);
                    holder.getView(R.id.news_item_layout_summary_textview)
                            .setVisibility(View.GONE);
                    // The thumbnail url is built by picUtil from onpic and the two thumbnail size
                    // constants.
                    String url = picUtil.getImageUrl(newsItem.onpic,
                            UrlConfig.thumbSizeMedium, UrlConfig.thumbSizeSmall);
                    // Cancelling first stops a load still pending for an earlier item from landing
                    // in this recycled row.
                    ImageLoader.getInstance().cancelDisplayTask((ImageView) holder.getView(R.id.news_item_layout_imageview));
                    ImageLoader.getInstance().displayImage(url, (ImageView) holder.getView(R.id.news_item_layout_imageview),
                            newsOptions);
                }

            }
        };

        return result;
    }
}
