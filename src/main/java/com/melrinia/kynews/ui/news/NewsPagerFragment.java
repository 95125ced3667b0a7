/*
 * Shows one paged news list for the UniversityModel passed in the fragment arguments. Pull-down
 * reloads from offset 0 and pull-up loads from the adapter's current size. doRefresh builds the
 * request URL from fragmentSkip and the model, and a single isloading flag, set in onStart and
 * cleared in onFinish, stops overlapping requests. On the first page, two chained advertising
 * requests add carousel entries and then promoted rows, re-rendering the same response each time.
 * handlerData turns a response into adapter items, replacing the contents when fragmentSkip is 0
 * and appending otherwise, and mirrors the rows into mNewsList so that ad clicks can look up their
 * position.
 */
package com.melrinia.kynews.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.melrinia.kyad.AdUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.listener.OnNewsViewClick;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewsFilterModel;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.model.NewsLoopInfo;
import com.melrinia.kynews.model.NewsTutorModel;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.model.httpinterface.InquiryResponse;
import com.melrinia.kynews.ui.adapter.NewsPagerListAdapter;
import com.melrinia.kynews.ui.adapter.NewsTypeAdapter;
import com.melrinia.kynews.ui.view.NewsColumnView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseFragment;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewsPagerFragment extends KyBaseFragment {
    /**
     * Bundle key under which newInstantFragment stores the UniversityModel and initOthers reads it
     * back.
     */
    public static final String NEWS_MODEL = "NEWS_MODEL";
    private UniversityModel model;
    /**
     * Offset of the next request: 0 reloads the first page, otherwise it is the adapter's data
     * size. handlerData also reads it to choose between replacing and appending.
     */
    private int fragmentSkip = 0;
    public PullToRefreshRecyclerView mRecyclerView;
    private StatusLayout mStatusLayout;//加载view
    // 防重复请求数据
    private boolean isloading = false;
    private NewsPagerListAdapter mAdapter;
    /**
     * Every NewsInfo row currently shown, ad rows included, in display order. startNewsDetail uses
     * indexOf on it to number a clicked ad.
     */
    private ArrayList<NewsInfo> mNewsList;

    /**
     * The model goes in as a Serializable so it is still in the arguments when the fragment is
     * recreated.
     */
    public static NewsPagerFragment newInstantFragment(UniversityModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(NEWS_MODEL, model);
        NewsPagerFragment f = new NewsPagerFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // With attachToRoot set to true, inflate returns the container, not the inflated layout's
        // own root.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_pager, container, true);
    }

    @Override
    public void initView() {
        // Any exception from registering with EventBus is swallowed, so the rest of the view setup
        // still runs.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        mRecyclerView = (PullToRefreshRecyclerView) findView(R.id.fragment_news_pager_list);
        // BOTH enables pull-down (down) and pull-up (up) on the same list.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    public void setListener() {
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                down(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                up(refreshView);
            }
        });

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide loads are paused only while a fling is settling and resumed on any other
                // state, so images are not fetched for rows that flash past.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(NewsPagerFragment.this).pauseRequests();
                } else {
                    Glide.with(NewsPagerFragment.this).resumeRequests();
                }
            }
        };
        mRecyclerView.getRefreshableView().addOnScrollListener(listener);
        //点击加载按钮的回调（刷新数据）
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Passes null because there is no pull-to-refresh gesture to end; doRefresh skips
                // stopListRefreshStatus in that case.
                down(null);
            }
        });
    }

    /**
     * Shared click handler for the adapter. Both handled paths ignore fast repeat taps and taps
     * that arrive after the fragment is detached or its activity is finishing.
     */
    private OnNewsViewClick mClick = new OnNewsViewClick() {
        @Override
        public void onRecyclerViewItemClick(View view, int position, BaseDataProvider model) {
            if(!TimeUtil.isFastDoubleClick()) {
                if (!isAdded() || getActivity().isFinishing()) {
                    return;
                }
                // This callback only handles news rows; other row kinds are ignored here.
                if (model instanceof NewsInfo) {
                    startNewsDetail(position, (NewsInfo) model);
                }
            }
        }

        @Override
        public void onTypeClick(BaseDataProvider model, NewsTypeAdapter adapter, NewsColumnView column, int position) {

        }

        @Override
        public void onClick(View view, BaseDataProvider model) {

        }

        @Override
        public void onItemClick(View view, int position, BaseDataProvider model) {
            if(!TimeUtil.isFastDoubleClick()) {
                if (!isAdded() || getActivity().isFinishing()) {
                    return;
                }
                // Dispatches by row kind: news and ad rows open a detail page or ad target,
                // category rows open a category list, and tutor rows route their url through the
                // app service.
                if (model instanceof NewsInfo) {
                    startNewsDetail(position, (NewsInfo) model);
                } else if (model instanceof CommonListType) {
                    startCate((CommonListType) model);
                } else if (model instanceof NewsTutorModel) {
                    ArouterTurn.getAppService().analysisUrl(getActivity(), ((NewsTutorModel) model).url);
                }
            }
        }
    };

    /**
     * The list layout depends on model.type, so model must be read from the arguments before this
     * runs, as initOthers does.
     */
    private void initAdapter() {
        mAdapter = new NewsPagerListAdapter(model.type);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
        mAdapter.setViewClickListener(mClick);
    }

    /**
     * Categories with a url are routed through the app service; categories without one open the
     * in-app news list built by startNewsContent.
     */
    private void startCate(CommonListType type) {
        if (type == null) {
            return;
        }

        GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_index_cate, type.name);
        if (TextUtils.isEmpty(type.url)) {
            startNewsContent(type);
        } else {
            ArouterTurn.getAppService().analysisUrl(getActivity(), type.url);
        }
    }

    /**
     * Makes initOthers read the model from the arguments only on its first call.
     */
    private boolean mIsFirst = true;
    private void startNewsDetail(int position, NewsInfo model) {
        if (model != null && isAdded()) {
            // 99 为推广广告条目
            if (model.getType() == 99 && mNewsList.contains(model)) {
                // The ad's 1-based position in the shown list becomes the event key, e.g. an ad at
                // index 5 sends "news_6".
                int pos = mNewsList.indexOf(model);
                String key = "news_" + (pos + 1);
                GAHelper.sendEvent(GAHelper.ga_event_category_gg, key, model.title);
                if (model.advertEntity != null) {
                    KMFSGAdvertisingManager.SyncAdvertisingDataClick(getActivity(), model.advertEntity.id);
                    // Entities whose showType is "3" go through AdUtility; any other showType
                    // opens data_id in the web view.
                    if ("3".equals(model.advertEntity.showType)) {
                        new AdUtility().handleAdTurn(getActivity(), model.generateExtendModel());
                    } else {
                        try {
                            ArouterTurn.gotoQzWebViewActivity(getActivity(), model.advertEntity.data_id);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Builds the AdClick event with the placement, activity and creative ids, both
                    // user ids and fixed page fields. The empty content fields are still sent as
                    // keys.
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("advertise_id", "" + model.advertEntity.advertise_id);//	广告位ID
                    maps.put("activity_id", "" + model.advertEntity.activity_id);//	活动ID
                    maps.put("creativity_id", "" + model.advertEntity.id);//	创意ID
                    maps.put("ky_pid", ArouterTurn.getLoginService().getUID());
                    maps.put("pid", ArouterTurn.getLoginService().getDxsUserId());
                    maps.put("page_title", "研讯栏目");
                    maps.put("page_url", NewsActivity.class.getName());
                    maps.put("page_content_type", "");
                    maps.put("page_content_id", "");
                    GAHelper.sendEvent("AdClick", maps);
                } else {
                    // Ad rows without an advertEntity are still handled through AdUtility, using
                    // the row's own extend model.
                    new AdUtility().handleAdTurn(getActivity(), model.generateExtendModel());
                }
                return;
            }
            // Non-ad rows with a url are routed through the app service; rows without one open
            // NewsDetailActivity by id.
            if (!TextUtils.isEmpty(model.url)) {
                ArouterTurn.getAppService().analysisUrl(getActivity(), model.url);
            } else {
                Intent mIntent = new Intent(getActivity(), NewsDetailActivity.class);
                mIntent.putExtra(NewsDetailActivity.NEWSDETAILINFO_ID, model.id);
                startActivity(mIntent);
            }
        }
    }

    /**
     * 跳转到新闻列表页面
     */
    private void startNewsContent(CommonListType model) {
        // 跳转新闻列表页
        Logger.e("-----------------:" + model.toString());
        NewsFilterModel atModel = new NewsFilterModel();
        atModel.scid = "0";
        // This writes "0" back into the caller's CommonListType. pid must be numeric, otherwise
        // Integer.valueOf throws NumberFormatException.
        if (model.pid == null) {
            model.pid = "0";
        }
        // A positive pid marks a child category: the parent becomes id and the clicked category
        // becomes scid. For example, pid "12" and id "34" give id "12" and scid "34". Otherwise id
        // is the category itself and scid stays "0".
        if (Integer.valueOf(model.pid) > 0) {
            atModel.id = model.pid;
            atModel.scid = model.id;
        } else {
            atModel.id = model.id;
        }
        atModel.type = String.valueOf(this.model.type);
        atModel.name = model.name;
        atModel.url = model.url;
        atModel.total = model.total;
        atModel.position = model.positon;
        atModel.schid = this.model.id;
        // Of the filter built above, only id, name, type and scid are passed to the activity; the
        // remaining arguments are empty strings.
        NewsContentActivity.startNewsContentActivity(getActivity(), atModel.id,
                atModel.name, atModel.type, atModel.scid, "", "", "");

    }

    /**
     * The offset is only reset when no request is in flight, so an ongoing load keeps its offset.
     * doRefresh then returns early and just ends the refresh animation.
     */
    private void down(PullToRefreshBase refeashViewer) {
        if (!isloading) {
            fragmentSkip = 0;
        }

        doRefresh(refeashViewer);
    }

    /**
     * Does nothing before initAdapter has run. Otherwise it requests from the number of items the
     * adapter already holds.
     */
    private void up(PullToRefreshBase refeashViewer) {
        if (mAdapter != null) {
            if (!isloading) {
                fragmentSkip = mAdapter.getDataSize();
            }
            doRefresh(refeashViewer);
        }
    }

    @Override
    public void initOthers() {
        // Runs on every call, with a fresh row list, a new adapter and a first page load, but the
        // model is taken from the arguments only once.
        if (mIsFirst) {
            model = (UniversityModel) getArguments().getSerializable(NEWS_MODEL);
            mIsFirst = false;
        }
        mNewsList = new ArrayList<>();
        initAdapter();
        doRefresh(null);
    }

    private void doRefresh(final PullToRefreshBase refreshViewer) {
        // The URL is built before the isloading check. Its format comes from Constant and takes
        // the offset, the model's type, id and pid in that order.
        String url = String.format(new Constant().INTERFACE_URL_GET_NEWBOOK, fragmentSkip, model.type, model.id, model.pid);
        if (isloading) {
            if (refreshViewer != null) {
                stopListRefreshStatus(refreshViewer);
            }
            return;
        }
        // Captures the offset of this request so that each callback can restore it before
        // handlerData runs. This matters because the ad callbacks can arrive after onFinish, when
        // a new up or down may already have changed fragmentSkip.
        final int skip = fragmentSkip;
        BaseHttpClient.get("", url, new HttpLoadListener<InquiryResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The flag is set before the isAdded check, so it is raised even when the fragment
                // is detached; onFinish clears it the same way.
                isloading = true;
                if (!isAdded()) {
                    return;
                }
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                showProgress();
            }

            @Override
            public void onSuccess(int stateCode, final InquiryResponse data) {
                if (!isAdded())
                    return;
                if (data == null) {
                    // The empty state is shown only when nothing is on screen yet; otherwise the
                    // current rows stay.
                    if (mAdapter.getItemCount() == 0) {
                        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                    }
                    return;
                }
                // On the first page the same response goes through handlerData up to three times:
                // first alone, then with the carousel ads, then with the in-list ads. Each call
                // replaces the adapter contents, so the last successful stage is what is shown.
                // Later pages go through handlerData once.
                fragmentSkip = skip;
                handlerData(data, null, null, false);
                // Later pages stop here, without any advertising requests.
                if (skip != 0) {
                    return;
                }
                KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(BaseApplication.getContext(), "kaoyanandroid_examinformation_index_FlashPic,kaoyanandroid_examinformation_index_FlashPic_2,kaoyanandroid_examinformation_index_FlashPic_3,kaoyanandroid_examinformation_index_FlashPic_4,kaoyanandroid_examinformation_index_FlashPic_5", new SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>>() {
                    @Override
                    public void onSuccess(String s, final ArrayList<AdvertEntity> newsLunboList) {
                        Logger.e("onRequestSuccess0:" + s);
                        fragmentSkip = skip;
                        handlerData(data, newsLunboList, null, false);
                        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(BaseApplication.getContext(), "kaoyanandroid_examinformation_index_publicity,kaoyanandroid_examinformation_index_publicity_2,kaoyanandroid_examinformation_index_publicity_3,kaoyanandroid_examinformation_index_publicity_4,kaoyanandroid_examinformation_index_publicity_5", new SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>>() {
                            @Override
                            public void onSuccess(String s, ArrayList<AdvertEntity> newsRecommendLunboList) {
                                Logger.e("onRequestSuccess1:" + s);
                                // Keeps only promoted entities that have a non-empty data_id,
                                // since data_id becomes the row's url.
                                ArrayList<AdvertEntity> list = new ArrayList<>();
                                if (newsRecommendLunboList.size() > 0) {
                                    for (AdvertEntity dataBean : newsRecommendLunboList) {
                                        if (!TextUtils.isEmpty(dataBean.data_id)) {
                                            list.add(dataBean);
                                        }
                                    }
                                }
                                fragmentSkip = skip;
                                handlerData(data, newsLunboList, list, true);
                            }

                            @Override
                            public void onFailure(String s) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
            }

            @Override
            public void onFailure(String errCode, String message) {
                super.onFailure(errCode, message);
                if (!isAdded())
                    return;
                // The error state replaces the list only when the adapter is empty, so a failed
                // page load keeps the rows already shown.
                if (mAdapter.getItemCount() == 0) {
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isloading = false;
                if (!isAdded())
                    return;
                hideProgress();
                if (refreshViewer != null) {
                    stopListRefreshStatus(refreshViewer);
                }
            }
        });
    }


    /**
     * Ends the refresh animation on mRecyclerView, not on the view passed in, after a 200 ms
     * delay.
     */
    private void stopListRefreshStatus(PullToRefreshBase pullToRefreshBase) {
        pullToRefreshBase.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.onRefreshComplete();
            }
        }, 200);
    }

    /**
     * Mutates nr in place, adding the placeholder row, carousel entries and ad rows. Because the
     * first page reuses one response across up to three calls, later calls see those changes: a
     * placeholder added once makes the list non-empty on the next call.
     */
    private void handlerData(InquiryResponse nr, ArrayList<AdvertEntity> newsLunboList, ArrayList<AdvertEntity> newsRecommendLunboList, Boolean isRefresh) {
        if (nr == null || nr.res == null)
            return;
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
        // A first page with an empty list gets a single placeholder row whose intro is the
        // formatted "nothing" string.
        if (fragmentSkip == 0 && nr.res.list != null
                && nr.res.list.size() == 0) {
            String noDataDesc = getContext().getString(R.string.school_nothing_detail);

            NewsInfo tempModel = new NewsInfo();
            tempModel.target = String.valueOf(1001);//目标id的标识
            tempModel.intro = String.format(noDataDesc, "资讯");
            nr.res.list.add(tempModel);
        }
        // 加载更多时没有新数据，提示已加载完毕
        if (fragmentSkip != 0 && nr.res.list != null
                && nr.res.list.size() == 0) {
            // An empty later page only shows a toast and leaves the adapter and mNewsList
            // unchanged.
            CustomToast.makeText(R.string.news_content_over, Toast.LENGTH_SHORT);
            return;
        }
        List<BaseDataProvider> mData = new ArrayList<>();
        // The callers set fragmentSkip to the request's offset. Whether the adapter is replaced or
        // appended to depends on that value.
        if (fragmentSkip == 0) {
            // On the first page the response's res object itself is the first adapter item, ahead
            // of the news rows, tagged with the model's major name, id and pid.
            if (nr.res.info != null) {
                nr.res.info.spename = model.majorname;

                nr.res.schid = model.id;
                nr.res.speid = model.pid;
            }
            if (nr.res.lunbo.size() >= 0) {
                // Clearing the carousel on every first-page call stops entries from piling up when
                // the same response is re-rendered.
                nr.res.lunbo.clear();
            }
            if (newsLunboList != null && nr.res.lunbo.size() >= 0 && newsLunboList.size() > 0) {
                for (int i = 0; i < newsLunboList.size(); i++) {
                    NewsLoopInfo nli = new NewsLoopInfo();
                    // Entries with an empty aieList get no picture; otherwise the first element
                    // supplies it.
                    if (newsLunboList.get(i).aieList.size() > 0)
                        nli.onpic = newsLunboList.get(i).aieList.get(0).getS();
                    nli.url = newsLunboList.get(i).data_id;
                    nli.id = "" + newsLunboList.get(i).id;
                    nli.area = "" + newsLunboList.get(i).advertise_id;
                    nli.title = "考研推广";
                    nli.advertEntity = newsLunboList.get(i);
                    nr.res.lunbo.add(nli);
                }

            }
            mData.add(nr.res);
        }
        if (nr.res.list != null) {
            if (isRefresh) {
                List<NewsInfo> list = nr.res.list;
                int n = 0;
                for (int j = 0; j < list.size(); j++) {
                    // On the first page only, one ad is inserted at j = 5, 10, 15 … until the ads
                    // run out. With n ads already inserted, slot j + n lands just before original
                    // row j. For example, ad 0 goes to index 5 and ad 1 to index 11, ahead of
                    // original row 10.
                    if (newsRecommendLunboList != null && newsRecommendLunboList.size() > 0 && j > 4 && j % 5 == 0 && fragmentSkip == 0 && newsRecommendLunboList.size() > n) {//新闻推广广告位
                        NewsInfo ni = new NewsInfo();
                        ni.target = "99";
                        ni.advertEntity = newsRecommendLunboList.get(n);
                        ni.id = newsRecommendLunboList.get(n).id;
                        ni.area = "" + newsRecommendLunboList.get(n).advertise_id;
                        ni.url = newsRecommendLunboList.get(n).data_id;
                        // The first aieList element gives the picture and the second the title.
                        // With only one element, the fixed title is used; with none, both are left
                        // unset.
                        if (newsRecommendLunboList.get(n).aieList.size() > 0) {
                            ni.onpic = newsRecommendLunboList.get(n).aieList.get(0).getS();
                            if (newsRecommendLunboList.get(n).aieList.size() > 1) {
                                ni.title = newsRecommendLunboList.get(n).aieList.get(1).getS();

                            } else {
                                ni.title = "考研推广";
                            }
                        }
                        if (n == 0) {
                            nr.res.list.add(j, ni);
                        } else {
                            nr.res.list.add(j + n, ni);
                        }
                        n += 1;
                    }

                }
            }
            mData.addAll(nr.res.list);
            // Sends an ad view event for every ad row each time handlerData runs.
            for (NewsInfo ni : nr.res.list) {
                if (ni.getType() == 99) {
                    new AdUtility().sendAdViewEvent(ni.generateExtendModel());
                }
            }
        }
        // Replacing on offset 0 and appending otherwise keeps the adapter and mNewsList in the
        // same order, which startNewsDetail relies on when it looks up an ad's position.
        if (fragmentSkip == 0) {
            mNewsList.clear();
            mAdapter.addClearData(mData);
            Logger.e("ssssfragmentSkip == 0");
        } else {
            mAdapter.addData(mData);
            Logger.e("ssssfragmentSkip!= 0");
        }
        mNewsList.addAll(nr.res.list);
    }

    /*
    * 加载进度
    */
    public void showProgress() {
        // Uses the base class's status tip, whose loading background initView makes transparent.
        getStatusTip().showProgress();
    }

    public void hideProgress() {
        getStatusTip().hideProgress();
    }
}
