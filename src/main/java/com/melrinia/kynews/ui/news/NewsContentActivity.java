/*
 * Acts as the view half of a view/presenter pair for a filtered news list with search. The
 * presenter is created first and is fed the seven intent extras. After that, every list, pull,
 * search, hot-word, type-list and status click is forwarded to it as an event. The presenter
 * drives the screen back through the View interface: it builds and refreshes adapters, toggles the
 * search, hot-word and type-list panels, and opens detail pages or links. Views are bound in
 * initViews, set up in initOthers and wired in initListener, so the presenter's callbacks rely on
 * those fields being set.
 */
package com.melrinia.kynews.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.ui.adapter.NewsHotWordAdapter;
import com.melrinia.kynews.ui.adapter.NewsListAdapter;
import com.melrinia.kynews.ui.adapter.NewsSubTypeHListAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.gridview.CustomGridView;
import com.melrinia.kywidgetlib.search.CustomSearchView;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.daldaza.widget.listview.HorizontalListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedList;

public class NewsContentActivity extends KyBaseActivity implements NewsContentConstract.View{

    /**
     * The intent extra keys below are written by startNewsContentActivity and read back in
     * checkIntentParams, so both sides must use the same names.
     */
    public static String NEWS_CONTENT_FILTERID = "NEWS_CONTENT_FILTERID";//筛选id
    public static String NEWS_CONTENT_FILTERNAME = "NEWS_CONTENT_FILTERNAME";//筛选名字
    public static String NEWS_CONTENT_FILTERTYPE = "NEWS_CONTENT_FILTERTYPE";//筛选类型
    public static String NEWS_CONTENT_SUBTYPEID = "NEWS_CONTENT_SUBTYPEID";//筛选子分类ID
    public static String NEWS_CONTENT_SUBTYPEHIDECAT = "NEWS_CONTENT_SUBTYPEHIDECAT";//筛选隐藏子分类
    public static String NEWS_CONTENT_SPECID = "NEWS_CONTENT_SPECID";//筛选专业id
    public static String NEWS_CONTENT_SCHID = "NEWS_CONTENT_SCHID";//筛选学校id

    /**
     * Created in onCreate before anything else and never replaced; setPresenter does not touch it.
     */
    private NewsContentConstract.Presenter mPresenter;

    private StatusLayout mStatusLayout;
    private PullToRefreshListView listView;
    private CustomSearchView mSearchView;
    private CustomGridView mHotGridView;
    private HorizontalListView mTypeHListView;
    private LinearLayout mSearchLayout;
    private MyAppTitle mNewAppTitle;
    private NewsHotWordAdapter mHotWordAdapter;
    private NewsSubTypeHListAdapter mTypeListAdapter;
    private NewsListAdapter contentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate so it already exists for any override
        // that runs during creation, such as checkIntentParams and finish.
        mPresenter = new NewsContentPresenter(this);
        super.onCreate(savedInstanceState);
        // If the intent parameters were rejected, the activity is already finishing, so the
        // presenter is not started and nothing is loaded.
        if(!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    /**
     *
     * @param context
     * @param filterId 筛选的ID(必传)
     * @param filtername 筛选的名字
     * @param filtertype 筛选的类型
     * @param subTypeId 筛选子分类Id
     * @param hideCat 筛选隐藏子分类
     * @param specId 筛选专业Id
     * @param schId 筛选学校Id
     */
    public static void startNewsContentActivity(Context context, String filterId,String filtername,String filtertype,String subTypeId,String hideCat,String specId,String schId) {
        // An empty or null filterId is refused here with a toast, and no activity is launched. All
        // other arguments may be null; they are put in the intent as they are.
        if(TextUtils.isEmpty(filterId)) {
            CustomToast.makeText("数据错误", 1000);
            return;
        }
        Intent intent = new Intent(context, NewsContentActivity.class);
        intent.putExtra(NEWS_CONTENT_FILTERID, filterId);
        intent.putExtra(NEWS_CONTENT_FILTERNAME, filtername);
        intent.putExtra(NEWS_CONTENT_FILTERTYPE, filtertype);
        intent.putExtra(NEWS_CONTENT_SUBTYPEID, subTypeId);
        intent.putExtra(NEWS_CONTENT_SUBTYPEHIDECAT,hideCat);
        intent.putExtra(NEWS_CONTENT_SPECID,specId);
        intent.putExtra(NEWS_CONTENT_SCHID,schId);
        context.startActivity(intent);
    }


    @Override
    protected boolean checkIntentParams() {
        // All seven extras go to the presenter, which decides whether they are valid. A missing
        // extra arrives as null.
        if(!mPresenter.setInitParams(getIntent().getStringExtra(NEWS_CONTENT_FILTERID),getIntent().getStringExtra(NEWS_CONTENT_FILTERNAME),getIntent().getStringExtra(NEWS_CONTENT_FILTERTYPE),
                getIntent().getStringExtra(NEWS_CONTENT_SUBTYPEID),getIntent().getStringExtra(NEWS_CONTENT_SUBTYPEHIDECAT),getIntent().getStringExtra(NEWS_CONTENT_SPECID),getIntent().getStringExtra(NEWS_CONTENT_SCHID)))  {
            CustomToast.makeText("数据错误", 1000);
            // finish also tells the presenter that the view is going away, before the activity
            // closes.
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_newslist_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_newscontent;
    }

    @Override
    protected void initViews() {
        mSearchView = (CustomSearchView) findView(R.id.activity_newscontent_searchview);
        listView = (PullToRefreshListView) findView(R.id.activity_newscontent_list);
        mSearchLayout = (LinearLayout) findView(R.id.activity_newscontent_searchwordlayout);
        mHotGridView = (CustomGridView) findView(R.id.activity_newscontent_gridview);
        mTypeHListView = (HorizontalListView) findView(R.id.activity_newscontent_typelist);
        // The type strip and the search panel start hidden; the presenter shows them later through
        // setIsHeaderTypeVisiable and setSearchLayoutVisiable.
        mTypeHListView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        // BOTH enables pull-down to refresh and pull-up to load more. Each direction reports to
        // the presenter with its own flag.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSearchView.setDoSearchBtnVisibility(View.VISIBLE);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        setMyAppTitle();
        //设置加载页面背景颜色
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setLeftButton(0, "");
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                mPresenter.onBackPress();
            }
        });

        mNewAppTitle.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_apptitle_search_flag);
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                mPresenter.onTitleSearchClick();
            }
        });
    }

    @Override
    protected void initOthers() {

        // The status layout starts hidden and serves as the list's empty view, so it only appears
        // when the adapter has no rows and the presenter has set a status.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
        listView.setEmptyView(mStatusLayout);
        mSearchView.setDefaultTipText(getString(R.string.searchview_search_tiptext));
        mSearchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
    }

    @Override
    protected void initListener() {
        // A pull-down passes true and a pull-up passes false, matching the isPullDown flag that
        // onListRefresh expects.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListRefresh(false);
            }
        });
        // Glide image loading pauses while the list scrolls.
        listView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

                // Only the PULL_TO_REFRESH state is forwarded, which happens while the user is
                // still dragging and before release. Other states, and directions other than start
                // and end, are ignored.
                if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
                    switch (direction) {
                        case PULL_FROM_START: {
                            mPresenter.onListPull(true);
                            break;
                        }
                        case PULL_FROM_END: {
                            mPresenter.onListPull(false);
                            break;
                        }
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While finishing, the tap is only tracked and not passed on.
                if(isFinishing()) {
                    SensorsDataAutoTrackHelper.trackListView(parent,view,position);
                    return;
                }
                // ListView positions count header views, so they are subtracted to get an index
                // into the presenter's data. For example, with one header, a tap at position 3
                // becomes item 2.
                int maxheadviewCount = listView.getRefreshableView().getHeaderViewsCount();
                mPresenter.onListItemClick(position - maxheadviewCount);
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });

        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPresenter.onListTouch();
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks normally.
                return false;
            }
        });

        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSearchLayoutClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSearchView.setContentTextChangeListener(new CustomSearchView.OnSearchContentViewChange() {
            @Override
            public void onContentTextChange(String searchWord) {
                mPresenter.onSearchViewContentChange(searchWord);
            }
        });

        mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {
            @Override
            public void onSearch(String searchWord) {
                mPresenter.onSearchViewSearchClick(searchWord);
            }
        });

        mHotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onHotWordClick(position);
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });

        mTypeHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onTypeListItemClick(position);
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Rapid repeat taps on the empty or error view are dropped, so one tap triggers
                // one reload.
                if(TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onEmptyClick();
            }
        });

    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit path goes through here, including doFinish and the rejected-parameters path,
        // so the presenter is always told before the activity closes.
        if(mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen by itself; the presenter decides, and closing goes
        // through doFinish or finish.
        mPresenter.onBackPress();
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        // RESULT_OK is set before finishing, so a caller waiting for a result sees success.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void createListAdapter(LinkedList<BaseDataProvider> dataList) {
        // The adapter wraps the presenter's own list. Later changes to that list are shown by
        // calling notifyOnDataChange, not by building a new adapter.
        contentAdapter = new NewsListAdapter(this, dataList);
        listView.setAdapter(contentAdapter);
    }

    @Override
    public void notifyOnDataChange() {
        // contentAdapter stays null until createListAdapter has run, so this must come after it.
        // The same ordering holds for the hot-word and type-list notify methods.
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void createHotWordAdapter(ArrayList<String> hotWords) {
        mHotWordAdapter = new NewsHotWordAdapter(this,hotWords);
        mHotGridView.setAdapter(mHotWordAdapter);
    }

    @Override
    public void notifyHotDataChange() {
        mHotWordAdapter.notifyDataSetChanged();
    }

    @Override
    public void createTypeListAdapter(ArrayList<BaseDataProvider> typeList) {
        mTypeListAdapter = new NewsSubTypeHListAdapter(this,typeList);
        mTypeHListView.setAdapter(mTypeListAdapter);
    }

    @Override
    public void notifyTypeDataChange() {
        mTypeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored. NOTHING shows nothingTip, ERROR shows errorTip, INVISIBLE
        // hides the layout, and any other status leaves the layout as it is.
        if (status == null) {
            return;
        }
        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
            default:
                break;
        }
    }

    @Override
    public void stopListRefreshStatus() {
        // Posting to the list's queue runs the completion on the UI thread after the current
        // message. This makes the method usable from any point in the presenter's load flow.
        listView.post(new Runnable() {
            @Override
            public void run() {
               listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void makeListRefresh() {
        // setRefreshing does nothing while the list is already refreshing, so the load is asked for
        // directly then.
        if (listView.isRefreshing()) {
            mPresenter.onListRefresh(true);
            return;
        }
        // The false argument shows the refreshing header without the scroll animation. The library
        // then reports the refresh through the listener set in initListener.
        listView.setRefreshing(false);
    }

    @Override
    public void setHotGridVisiable(boolean isHotShow) {
        if(isHotShow) {
            mHotGridView.setVisibility(View.VISIBLE);
        } else {
            mHotGridView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setSearchLayoutVisiable(boolean isSearchViewShow) {
        if(isSearchViewShow) {
            mSearchLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAppTitleText(String titleStr) {
        mNewAppTitle.setAppTitle(titleStr);
    }

    @Override
    public void setSearchDefaultTipStr(String defaultTipStr) {
        mSearchView.setDefaultTipText(defaultTipStr);
    }

    @Override
    public boolean isSearchLayoutVisiable() {
        // Only VISIBLE counts as shown; both GONE and INVISIBLE return false.
        if(mSearchLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void setIsHeaderTypeVisiable(boolean isHeaderViewVisiable) {
        // This method and setIsHeaderTypeListVisiable have the same effect: both toggle the type
        // strip.
        if(isHeaderViewVisiable) {
            mTypeHListView.setVisibility(View.VISIBLE);
        } else {
            mTypeHListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIsHeaderTypeListVisiable(boolean isHeaderViewVisiable) {
        if(isHeaderViewVisiable) {
            mTypeHListView.setVisibility(View.VISIBLE);
        } else {
            mTypeHListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHeaderTypeSelection(final int index) {
        // Posting delays the selection until after pending layout. This lets it follow straight
        // after createTypeListAdapter.
        mTypeHListView.post(new Runnable() {
            @Override
            public void run() {
                mTypeHListView.setSelection(index);
            }
        });
    }

    @Override
    public void setIsShowSoftInput(boolean isShowSoftInput) {
        if(isShowSoftInput) {
            mSearchView.showSoftInput();
        } else {
            mSearchView.hideSoftInput();
        }
    }

    @Override
    public void setListLastUpdate(String lastUpdate) {
        // The text appears as the last-updated label under the pull-to-refresh header.
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdate);
    }

    @Override
    public void goNewsDetail(NewsInfo newsInfo) {
        Intent intent = new Intent();
        intent.setClass(this, NewsDetailActivity.class);
        Bundle extras = new Bundle();
        // Only the news id is passed; the detail screen looks up the rest from it.
        extras.putString(NewsDetailActivity.NEWSDETAILINFO_ID, newsInfo.id);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void goWebViewBrowser(String url) {
        // The URL goes to the app service together with this activity as context, and that service
        // chooses where to open it.
        ArouterTurn.getAppService().analysisUrl(this,url);
    }

    @Override
    public void setDoSearchBtnText(String btnText) {
        mSearchView.setDoSearchBtnText(btnText);
    }

    @Override
    public void setSearchContentAndDoSearch(String searchText) {
        // The search view is filled in and runs its search. This can fire the search listener
        // wired in initListener, which hands the word back to the presenter.
        mSearchView.setSearchContentAndDoSearch(searchText);
    }

    @Override
    public void setPresenter(NewsContentConstract.Presenter presenter) {
    }
}
