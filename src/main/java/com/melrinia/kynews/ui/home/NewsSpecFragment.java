/*
 * Shows a paged news list for the major stored in the login service, loading it the first time the
 * fragment becomes visible and again after login or profile changes. Pull-to-refresh resets the
 * skip offset to 0 and load-more derives it from the list size; doRefresh sends the request and
 * handlerData merges the response into mDataList, which the adapter shares by reference. On the
 * first page a header object (the response's res) sits at position 0, followed by news items or an
 * empty-state placeholder. SpecInfoAdapter picks a view per item class, and clicks go through
 * mClick to ad handling, news detail, H5 pages or the content list. While hidden, the adapter
 * shows an empty list and the scroll position is saved for restoring.
 */
package com.melrinia.kynews.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kyad.AdUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.listener.OnNewsViewClick;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewsFilterModel;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.model.httpinterface.InquiryResResponse;
import com.melrinia.kynews.model.httpinterface.InquiryResponse;
import com.melrinia.kynews.ui.adapter.NewsTypeAdapter;
import com.melrinia.kynews.ui.adapter.NewsViewHolder;
import com.melrinia.kynews.ui.news.NewsContentActivity;
import com.melrinia.kynews.ui.news.NewsDetailActivity;
import com.melrinia.kynews.ui.view.BaseCustomView;
import com.melrinia.kynews.ui.view.NewsColumnView;
import com.melrinia.kynews.ui.view.NewsEmptyView;
import com.melrinia.kynews.ui.view.NewsItemView;
import com.melrinia.kynews.ui.view.NewsSpeView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsSpecFragment extends KyBaseFragment {
    /**
     * Sent as the first format argument of the request URL; 0 marks the first page, which makes
     * handlerData clear the list and insert the header.
     */
    private int fragmentSkip = 0;       // 记录请求的位置的skip值

    /**
     * Set in the request's onStart and cleared in onFinish; while true, down and up leave
     * fragmentSkip unchanged and doRefresh returns without sending.
     */
    private boolean isloading = false;  // 正在请求时，防止重复请求

    /**--------------------------新的控件---------------------------**/
    private SmartRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;

    // 问询的列表数据
    private ArrayList<BaseDataProvider> mDataList;
    /**
     * Stays empty; it is given to the adapter while the fragment is hidden so the list shows no
     * rows, while mDataList keeps the loaded items.
     */
    private ArrayList<BaseDataProvider> mEmptyDataList;

    // adapter
    private SpecInfoAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Saved when the fragment is hidden and passed to scrollToPositionWithOffset when it is shown
     * again.
     */
    private int mFirstVisiblePosition = 0;
    private int mFirstVisiblePositionY = 0;

    // 同步是否已经加载
    private boolean mIsHaveLoad = false;

    // 专业
    private UniversityModel model;

    private StatusLayout mStatusLayout;

    public static NewsSpecFragment newInstantFragment() {
        Bundle mBundle = new Bundle();
        NewsSpecFragment mFragment = new NewsSpecFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    /**
     * Delivered on the main thread. It re-reads the major and reloads the first page; if the user
     * now has no major, doRefresh shows the NOTHING state instead of requesting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent lanmuEvent) {
        if (!isAdded()) {
            return;
        }
        if (lanmuEvent != null) {
            if (lanmuEvent.isLoginChanged || lanmuEvent.isChangeProfile) {
                model = getMajor();
                down(null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * The first visible call only triggers the initial load and returns, so the restore step below
     * is skipped that time. Later, hiding saves the scroll position and swaps in the empty list,
     * and showing swaps mDataList back and scrolls to the saved spot.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) {
            return;
        }
        if (isVisibleToUser && !mIsHaveLoad) {
            doRefresh(null);
            mIsHaveLoad = true;
            return;
        } else {
            if (!isVisibleToUser && mDataList != null) { //不可见的时候
                // 获取当前第一个可见item的位置
                mFirstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // getTop is relative to the RecyclerView and is negative when the row is partly
                // scrolled off, e.g. row 3 with top -40 restores to exactly that offset.
                View mView = mLinearLayoutManager.findViewByPosition(mFirstVisiblePosition);
                mFirstVisiblePositionY = 0;
                if (mView != null) {
                    // 当前item靠顶上的位置(item的顶部到第一个item顶部的距离)
                    mFirstVisiblePositionY = mView.getTop();
                }
                mAdapter.setDataList(mEmptyDataList);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (isVisibleToUser && mDataList != null) {
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
            mLinearLayoutManager.scrollToPositionWithOffset(mFirstVisiblePosition, mFirstVisiblePositionY);
        }
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // Inflating with attachToRoot true adds the layout to container and returns container
        // itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_spec,container,true);
    }

    @Override
    protected void initView() {
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findView(R.id.fragment_news_spec_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mStatusLayout = (StatusLayout) findView(R.id.status_layout);

        mRefreshLayout.setEnableLoadMore(true);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {
        // Null when no major id or name is stored.
        model = getMajor();

        mEmptyDataList = new ArrayList<>();
        mDataList = new ArrayList<>();
        // The adapter keeps this same list object, so handlerData's changes to mDataList appear
        // after notifyDataSetChanged.
        mAdapter = new SpecInfoAdapter(getActivity(), mDataList);
        mRecyclerView.setAdapter(mAdapter);

        // A failure to register is ignored, so login-change reloads would then not arrive.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Both the id and the name must be non-empty, otherwise null is returned. Type 3 is later used
     * as the filter type in startNewsContent, and pid is not set here.
     */
    private UniversityModel getMajor() {
        ILoginService loginService = ArouterTurn.getLoginService();
        if (TextUtils.isEmpty(loginService.getSpecID())
                || TextUtils.isEmpty(loginService.getSpecName())) {
            return null;
        }
        UniversityModel bean = new UniversityModel();
        bean.id = loginService.getSpecID();
        bean.name = loginService.getSpecName();
        bean.type = 3;
        return bean;
    }

    @Override
    protected void setListener() {
        // Load-more pages onward through up, while refresh restarts from the first page through
        // down.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                up(refreshLayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                down(refreshLayout);
            }
        });
        // Tapping the empty or error view reloads the first page.
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                down(null);
            }
        });
        mAdapter.setmOnNewsViewClick(mClick);
    }

    /**
     * 跳转到详情页
     *
     * @param model 新闻
     */
    private void startNewsDetail(NewsInfo model) {
        // An item of type 99 takes the ad path only when it is in mDataList; the event label uses
        // its index, e.g. "news_3" for the fourth row. Other items open NewsDetailActivity by id
        // when url is empty, else the url is handed to the app service.
        if (model == null) {
            return;
        }
        // 类型99为广告
        if (model.getType() == 99 && mDataList.contains(model)) {
            String label = "news_" + mDataList.indexOf(model);
            GAHelper.sendEvent(GAHelper.ga_event_category_gg, label, model.title);
            AdUtility adUtility = new AdUtility();
            adUtility.handleAdTurn(getActivity(), model.generateExtendModel());
        } else {
            if (TextUtils.isEmpty(model.url)) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra(NewsDetailActivity.NEWSDETAILINFO_ID, model.id);
                startActivity(intent);
            } else {
                ArouterTurn.getAppService().analysisUrl(getActivity(), model.url);
            }
        }
    }

    /**
     * 跳转学科分类
     *
     * @param model 学科
     */
    private void startCate(CommonListType model) {

        if (model == null || !isAdded()) {
            return;
        }

        // Logged before either branch, so it fires for every non-null category tap while the
        // fragment is added.
        GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_major_subject, model.name);

        if (TextUtils.isEmpty(model.url)) {
            startNewsContent(model);
        } else {
            boolean isSam = false;
            String spename = "";
            // Only the category with id "13" passes the flag and the current major name to the web
            // page; the name stays empty if no major is loaded.
            if (TextUtils.equals(model.id, "13")) {
                isSam = true;
                if (this.model != null && this.model.name != null) {
                    spename = this.model.name;
                }
            }
            ArouterTurn.goToH5WebViewActivity(getActivity(), model.url, isSam, spename, 1000);
        }
    }

    /**
     * 跳转到专业详情
     */
    private void startNewsContent(CommonListType item) {
        // The item's pid must parse as an integer, with null treated as "0". E.g. pid "5", id "12"
        // gives id "5", scid "12"; pid "0" gives id "12", scid "0". It reads the field model, so a
        // major must be loaded.
        NewsFilterModel mNewsFilter = new NewsFilterModel();
        mNewsFilter.scid = "0";
        if (item.pid == null) {
            item.pid = "0";
        }
        if (Integer.valueOf(item.pid) > 0) {
            mNewsFilter.id = item.pid;
            mNewsFilter.scid = item.id;
        } else {
            mNewsFilter.id = item.id;
        }
        mNewsFilter.type = String.valueOf(model.type);
        mNewsFilter.name = item.name;
        mNewsFilter.url = item.url;
        mNewsFilter.total = item.total;
        mNewsFilter.position = item.positon;

        mNewsFilter.schid = model.id;
        // Only id, name, type and scid reach the activity; the other filter fields set above are
        // not passed.
        NewsContentActivity.startNewsContentActivity(getActivity(), mNewsFilter.id, mNewsFilter.name, mNewsFilter.type, mNewsFilter.scid, "", "", "");
    }

    /**
     * 下拉刷新的时候
     */
    public void down(RefreshLayout mRefreshLayout) {
        // The offset is left alone during a running request because doRefresh will return early
        // anyway.
        if (!isloading) {
            fragmentSkip = 0;
        }
        doRefresh(mRefreshLayout);
    }

    /**
     * 上拉加载更多的时候 拼接skip值 做分页请求
     */
    private void up(RefreshLayout mRefreshLayout) {
        if (mAdapter == null) {
            return;
        }
        if (!isloading) {
            if (mDataList == null) {
                fragmentSkip = 0;
            } else {
                // Minus one because the first page puts the header at index 0; e.g. header plus 20
                // news items gives skip 20.
                fragmentSkip = mDataList.size() - 1;
            }
        }
        doRefresh(mRefreshLayout);
    }

    private void doRefresh(final RefreshLayout mRefreshLayout) {
        // With no major there is nothing to request. This finishes the fragment's own refresh
        // layout, not the one passed in, which may be null.
        if (model == null) {
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
            isloading = false;
            this.mRefreshLayout.finishRefresh();
            return;
        }
        Constant constant = new Constant();
        String mUrl = String.format(constant.INTERFACE_URL_GET_NEWBOOK,
                fragmentSkip, 3, "", model.id);
        // Even when skipped, the caller's refresh and load-more animations are ended.
        if (isloading) {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
            return;
        }
        BaseHttpClient.get("", mUrl, new HttpLoadListener<InquiryResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // Set before the isAdded check so the flag is raised even for a detached fragment.
                NewsSpecFragment.this.isloading = true;
                if (!isAdded()) {
                    return;
                }
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, InquiryResponse model) {
                if (!isAdded()) {
                    return;
                }
                // A null body shows the empty state only when nothing is listed yet; existing rows
                // are kept.
                if (model == null) {
                    if (mAdapter.getItemCount() == 0) {
                        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                    }
                } else {
                    handlerData(model);
                    Logger.e("onRequestSuccess" + statusCode);
                }
            }

            @Override
            public void onFailure(String errCode, String error) {
                super.onFailure(errCode, error);
                if (!isAdded()) {
                    return;
                }
                // With rows already shown, a failed request leaves them in place and shows no
                // error state.
                if (mAdapter.getItemCount() == 0) {
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared before the isAdded check so a detached fragment never stays locked in
                // loading.
                isloading = false;
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void handlerData(InquiryResponse model) {
        if (model == null || model.res == null) {
            return;
        }
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);

        // 首页无数据时插入空数据提示项
        if (fragmentSkip == 0 && model.res.list != null && model.res.list.size() == 0) {
            String text = getContext().getString(R.string.school_nothing_detail);
            NewsInfo no = new NewsInfo();
            no.id = "-1";
            no.target = String.valueOf(1001);
            no.intro = String.format(text, "专业");
            model.res.list.add(no);
        }

        // 加载更多没有数据时提示用户
        if (fragmentSkip != 0 && model.res.list != null && model.res.list.size() == 0) {
            CustomToast.makeText(R.string.news_content_over, Toast.LENGTH_SHORT);
            return;
        }
        List<BaseDataProvider> list = new ArrayList<>();
        // The header is filled with the current major's name, id and pid before being placed at
        // index 0.
        if (fragmentSkip == 0) {
            if (model.res.info != null) {
                model.res.info.spename = this.model.name;
                model.res.schid = this.model.id;
                model.res.speid = this.model.pid;
            }
            list.add(model.res);
        }
        if (model.res.list != null) {
            list.addAll(model.res.list);
            for (NewsInfo bean : model.res.list) {
                // A view event is sent for each ad on every page loaded.
                if (bean.getType() == 99) {
                    AdUtility adUtility = new AdUtility();
                    adUtility.sendAdViewEvent(bean.generateExtendModel());
                }
            }
        }
        // Clearing happens only after the new rows are built, so responses that return earlier
        // leave the old list intact.
        if (fragmentSkip == 0) {
            mDataList.clear();
        }
        mDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void showProgress() {
        getStatusTip().showProgress();
    }

    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    /***
     * 新的RecycleView的子布局
     */
    private static class SpecInfoAdapter extends RecyclerView.Adapter<NewsViewHolder> {

        private Context mContext;
        private List<BaseDataProvider> mDataList;
        private OnNewsViewClick mOnNewsViewClick;

        /**
         * Stores the list reference without copying, so the fragment's later edits show up here.
         */
        public SpecInfoAdapter(Context mContext, List<BaseDataProvider> mDataList) {
            this.mContext = mContext;
            this.mDataList = mDataList;
        }

        /**
         * Swaps the reference and refreshes; the fragment's own notify after this call is a second
         * refresh.
         */
        public void setDataList(List<BaseDataProvider> mDataList) {
            this.mDataList = mDataList;
            notifyDataSetChanged();
        }

        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseCustomView mItem;
            // Type 1 is the header, 2 a news row, and any other type the empty-state view,
            // matching getItemViewType.
            switch (viewType) {
                case 1:// 新闻头部view
                    mItem = new NewsSpeView(mContext);
                    mItem.setNewsViewClick(mOnNewsViewClick);
                    break;
                case 2:// 新闻内容页view
                    mItem = new NewsItemView(mContext, null);
                    break;
                default:// 无数据的布局
                    mItem = new NewsEmptyView(mContext);
                    mItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
            }
            return new NewsViewHolder(mItem);
        }

        @Override
        public void onBindViewHolder(NewsViewHolder holder, final int position) {
            if (mDataList == null || mDataList.size() == 0) {
                return;
            }
            // Guards against positions past the end after the list was swapped to a shorter one.
            if (mDataList.size() <= position) {
                return;
            }
            int mType = getItemViewType(position);
            switch (mType) {
                case 1:
                    holder.baseView.setNewsViewClick(mOnNewsViewClick);
                    break;
                case 2:
                    holder.baseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is captured at bind time, so it is checked against the
                            // current list when clicked, which may have changed or been emptied
                            // meanwhile.
                            if (mOnNewsViewClick != null && position >= 0 && position < mDataList.size()) {
                                mOnNewsViewClick.onRecyclerViewItemClick(v, position, mDataList.get(position));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
            }
            holder.baseView.reInitViewsData(mDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // E.g. an InquiryResResponse gives 1, a NewsInfo with id "-1" gives 0, any other
            // NewsInfo gives 2, and other types give 0.
            BaseDataProvider item = mDataList.get(position);
            if (item instanceof InquiryResResponse) {
                return 1;
            } else if (item instanceof NewsInfo) {
                return "-1".equals(((NewsInfo) item).id) ? 0 : 2;
            } else {
                return 0;
            }
        }

        public void setmOnNewsViewClick(OnNewsViewClick mOnNewsViewClick) {
            this.mOnNewsViewClick = mOnNewsViewClick;
        }
    }

    /**
     * new recycleview数据item点击事件
     */
    private OnNewsViewClick mClick = new OnNewsViewClick() {
        @Override
        public void onRecyclerViewItemClick(View v, int position, BaseDataProvider info) {
            // Ignores rapid repeat taps and taps after the fragment is detached or its activity is
            // finishing; only NewsInfo rows navigate.
            if (TimeUtil.isFastDoubleClick() || !isAdded() || getActivity().isFinishing()) {
                return;
            }
            if (info instanceof NewsInfo) {
                startNewsDetail((NewsInfo) info);
            }
        }

        @Override
        public void onTypeClick(BaseDataProvider info, NewsTypeAdapter mTypeAdapter, NewsColumnView mNewsSpecView, int mSpePosition) {

        }

        @Override
        public void onItemClick(View v, int position, BaseDataProvider info) {
            // Same guards as above; unlike the row click, this also routes CommonListType items to
            // startCate.
            if (TimeUtil.isFastDoubleClick() || !isAdded() || getActivity().isFinishing()) {
                return;
            }
            if (info instanceof NewsInfo) {
                startNewsDetail((NewsInfo) info);
            } else if (info instanceof CommonListType) {
                startCate((CommonListType) info);
            }
        }

        @Override
        public void onClick(View v, BaseDataProvider info) {
        }
    };
}
