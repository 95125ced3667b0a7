/*
 * Shows a paged, pull-to-refresh list of news articles for the filter category passed in the
 * intent. The list is scoped to a university, a major and a sub-category, and offers keyword
 * search with hot-word suggestions. At start it builds a cache key, shows any cached first page,
 * and reloads from the network when the saved refresh time is missing, unreadable or a day or more
 * old. Pull-down and pull-up both call requestNews, whose response is turned back into JSON and
 * passed to parseResponse; parseResponse fills the shared newsList and rebuilds the sub-category
 * tabs. The loading flag, shared by these paths, makes pull gestures do nothing until the current
 * load has finished.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.cache.HttpCache;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.daldaza.util.Md5Utils;
import com.daldaza.widget.listview.HorizontalListView;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.melrinia.kynews.ui.adapter.NewsHotWordAdapter;
import com.garrora.melrinia.adapter.NewsListAdapter;
import com.garrora.melrinia.adapter.NewsSubTypeHListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.BookItemModel;
import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.bean.NewsFilterModel;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.httpinterface.NewsHotWordResponse;
import com.garrora.melrinia.bean.httpinterface.NewsInfoResponse;
import com.garrora.melrinia.ui.view.CustomGridView;
import com.garrora.melrinia.ui.view.CustomSearchView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.NewsNavigator;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.SharedPrefsUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 资讯列表页 Activity
 *
 */
public class NewsContentActivity extends NewBaseActivity {

    /**
     * Intent extra keys read in initData. A missing university or major falls back to the user's
     * defaults, and the sub-type extra takes precedence over the type extra.
     */
    public static String EXTRA_UNIVERSITY = "NEWS_CONTENT_UNIVERSITY";
    public static String EXTRA_MAJOR = "NEWS_CONTENT_MAJOR";
    public static String EXTRA_FILTER_SUBTYPE = "NEWS_CONTENT_FILTER_SUBTYPE";
    public static String EXTRA_TYPE = "NEWS_CONTENT_TYPE";

    /**
     * Item offset sent to the server: 0 on pull-down, and the current newsList size on pull-up.
     * For example, after two pages of 20 items the next request asks for offset 40.
     */
    private int pageOffset = 0;

    /**
     * Set to true when a network request or a cache parse starts. It is cleared in parseResponse
     * or by stopRefreshDelayed, and while it is true both pull callbacks return without
     * requesting.
     */
    private boolean loading = false;

    /**
     * URL-encoded form of the active query, empty when not searching. Because it is stored
     * encoded, the next encoded input can be compared to it, and a non-empty value stops responses
     * from being written to the cache.
     */
    private String searchKeyword = "";

    /**
     * True when the sub-type extra has a non-empty hcate. The tab strip then stays hidden even if
     * a response lists categories.
     */
    private boolean hasFixedSubType = false;

    /**
     * Never null after initData, which builds it from the user's default school when the extra is
     * absent.
     */
    public UniversityModel university;

    /**
     * Never null after initData, which builds it from the user's stored major when the extra is
     * absent.
     */
    public MajorModel major;

    /**
     * Read in shouldContinue, which finishes the page when it is absent. Every later use
     * dereferences it without a check.
     */
    private NewsFilterModel filterModel;

    /**
     * Sub-category whose id goes into both the cache key and the request URL. After a refresh with
     * categories it is replaced by the matching object from the tab list, so its selection flag is
     * the one the tab adapter draws.
     */
    private CommonListType selectedType;

    /**
     * Synthetic "all" tab with id "0". When tabs are rebuilt it is always inserted first, and it
     * is the default selection when no type extra is given.
     */
    private CommonListType allType;

    // ============================ VIEW ===========================

    private MyAppTitle titleBar;

    /**
     * Refreshes from both ends: pulling from the top replaces the list and pulling from the bottom
     * appends a page.
     */
    private PullToRefreshListView listView;

    private NewsListAdapter newsAdapter;

    /**
     * Registered as the list's empty view. It is hidden while a request is starting and made
     * visible again when the request finishes.
     */
    private ScrollView emptyScrollView;

    /**
     * Backing list shared with newsAdapter. Item clicks index it directly, and pull-up uses its
     * size as the next offset.
     */
    private LinkedList<BaseDataProvider> newsList;

    // 列表状态提示的帮助类
    private AppCommonUtil pullHelper = new AppCommonUtil();

    private NewsSubTypeHListAdapter typeAdapter;

    private HorizontalListView typeList;

    /**
     * Container for the tab strip. It starts hidden and is only shown by a refresh response that
     * carries categories.
     */
    private LinearLayout typeLayout;

    // 下拉刷新的时间存储
    private SharedPrefsUtil timeCache = new SharedPrefsUtil();

    /**
     * App-wide cache that keeps the JSON of the first unsearched page under cacheKey.
     */
    private HttpCache httpCache;

    /**
     * Built with offset 0 and an empty keyword, so there is one entry for each filter, university,
     * major and sub-type combination.
     */
    private String cacheKey;

    /**
     * Tab items backing typeAdapter. Every entry is cast to CommonListType without a check, so
     * only that type may be added.
     */
    private ArrayList<BaseDataProvider> types;

    /**
     * URL of the most recent list request, rebuilt on every call to requestNews.
     */
    private String requestUrl;

    private ImageView emptyTipImage;

    private TextView emptyTipText;

    // 搜索框
    private CustomSearchView searchView;

    private LinearLayout searchWordLayout;

    private CustomGridView hotWordGrid;

    private NewsHotWordAdapter hotWordAdapter;

    /**
     * Backing list for hotWordAdapter. Its contents are replaced only when a hot-word response
     * carries a list.
     */
    private ArrayList<String> hotWords;

    /**
     * Sub-type passed in by the caller. When present it becomes the preselected type and can lock
     * the tabs through hcate.
     */
    private BookItemModel subTypeModel;

    /**
     * Keeps a second hot-word request from starting while one is running. It is cleared in
     * onFinish whatever the result.
     */
    private boolean hotWordsLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            // 初始化标题
            initTitleBar();
            // 加载框透明背景
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
            // 生成缓存的key
            buildRequestUrl();
            // 有缓存则展示缓存内容，否则重新加载
            loadFromCache();
            // 刷新数据
            if (needsRefresh()) {
                // Clears any cached items just shown and starts a pull-down, so the network result
                // replaces them.
                reloadList();
            }
            // 加载热词
            loadHotWords();
            onListReady();
        }
    }

    /**
     * Returns false and closes the page when the filterinfo extra is missing, after a one-second
     * toast. The rest of the page depends on filterModel being set.
     */
    @Override
    protected boolean shouldContinue() {
        // 获取筛选条件
        filterModel = (NewsFilterModel) getIntent().getSerializableExtra(
                "filterinfo");
        if (filterModel == null) {
            ToastUtil.show("数据错误", 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_newslist_title_string);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newscontent;
    }

    @Override
    protected void initViews() {
        searchView = findView(R.id.activity_newscontent_searchview);
        listView = findView(R.id.activity_newscontent_list);
        emptyScrollView = findView(R.id.activity_newscontent_empty);
        emptyTipImage = findView(R.id.activity_newscontent_empty_tipimg);
        emptyTipText = findView(R.id.activity_newscontent_empty_tiptext);
        searchWordLayout = findView(R.id.activity_newscontent_searchwordlayout);
        hotWordGrid = findView(R.id.activity_newscontent_gridview);
        typeLayout = findView(R.id.activity_newscontent_typelist_layout);
        typeList = findView(R.id.activity_newscontent_typelist);
        // The tab strip and the search area start hidden. parseResponse reveals the tabs and
        // openSearch reveals the search area.
        typeLayout.setVisibility(View.GONE);
        typeList.setVisibility(View.GONE);
        searchWordLayout.setVisibility(View.GONE);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置列表的overscroll模式
        OverScrollUtils.setOverScrollMode(
                (ViewGroup) listView.getRefreshableView(),
                View.OVER_SCROLL_NEVER);
        // The button is visible from the start. Its label switches between cancel and search as
        // the text changes.
        searchView.setDoSearchBtnVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        university = (UniversityModel) getIntent().getSerializableExtra(
                EXTRA_UNIVERSITY);
        major = (MajorModel) getIntent().getSerializableExtra(EXTRA_MAJOR);
        subTypeModel = (BookItemModel) getIntent().getSerializableExtra(EXTRA_FILTER_SUBTYPE);
        // When no university is passed, the user's default school id and name are used in its
        // place.
        if (university == null) {
            university = new UniversityModel();
            university.id = UserInfoStore.getUserInfo().getDefaultSchoolId();
            university.name = UserInfoStore.getUserInfo().getDefaultSchoolName();
        }
        if (major == null) {
            major = new MajorModel();
            major.id = UserInfoStore.getUserInfo().speid;
            major.name = UserInfoStore.getUserInfo().spename;
        }
        // The sub-type extra wins over EXTRA_TYPE and is turned into a preselected CommonListType
        // with the same id and name.
        if(subTypeModel != null) {
            selectedType = new CommonListType();
            selectedType.id = subTypeModel.id;
            selectedType.name = subTypeModel.name;
            selectedType.isSelected = true;
            if(!TextUtils.isEmpty(subTypeModel.hcate)) {
                hasFixedSubType = true;
            }
        } else if (getIntent().getSerializableExtra(EXTRA_TYPE) != null) {
            selectedType = (CommonListType) getIntent().getSerializableExtra(EXTRA_TYPE);
        }
        // From here on the empty view is managed by the list. The adapters are bound to the shared
        // lists created here, so later code changes those lists in place rather than replacing
        // them.
        listView.setEmptyView(emptyScrollView);
        httpCache = KYApplication.getInstance().getHttpCache();
        newsList = new LinkedList<BaseDataProvider>();
        types = new ArrayList<BaseDataProvider>();
        typeAdapter = new NewsSubTypeHListAdapter(this, types);
        typeList.setAdapter(typeAdapter);
        newsAdapter = new NewsListAdapter(this, newsList);
        listView.setAdapter(newsAdapter);
        String tip = getString(R.string.searchview_search_tiptext);
        searchView.setDefaultTipText(tip);
        hotWords = new ArrayList<String>();
        hotWordAdapter = new NewsHotWordAdapter(this, hotWords);
        hotWordGrid.setAdapter(hotWordAdapter);
        // 默认是取消搜索
        searchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
        allType = new CommonListType();
        allType.id = "0";
        allType.name = "全部";
        // With neither extra supplied, "all" becomes the selection. This guarantees selectedType
        // is non-null before buildRequestUrl and requestNews read its id.
        if(selectedType == null) {
            selectedType = allType;
            allType.isSelected = true;
        }
    }

    @Override
    protected void initListeners() {
        emptyScrollView.setOnClickListener(this);
        emptyTipImage.setOnClickListener(this);
        emptyTipText.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase base) {
                if (!loading) {
                    // A pull-down restarts from offset 0 with isRefresh set to true, which clears
                    // the list and may rebuild the tabs and write the cache.
                    pageOffset = 0;
                    requestNews(base, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase base) {
                if (!loading) {
                    // A pull-up continues from the current item count with isRefresh set to false,
                    // so results are appended and the no-more-data tip is checked.
                    pageOffset = newsList.size();
                    requestNews(base, false);
                }
            }
        });
        // true, true是指滑动和fling的时候停止图片加载
        listView.getRefreshableView()
                .setOnScrollListener(new PauseOnScrollListener(ImageLoader
                        .getInstance(), true, true));
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                          PullToRefreshBase.State state,
                          PullToRefreshBase.Mode direction) {
                // 判断当前是否正在下拉刷新
                if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
                    // Pulling from the top shows the time of the last saved refresh, or no label
                    // when none exists. Pulling from the bottom clears the label because loading
                    // more has no timestamp.
                    switch (direction) {
                        case PULL_FROM_START: {
                            String label = getLastUpdateLabel();
                            refreshView.getLoadingLayoutProxy()
                                    .setLastUpdatedLabel(label);
                        }
                        break;
                        case PULL_FROM_END:
                            refreshView.getLoadingLayoutProxy()
                                    .setLastUpdatedLabel(null);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!isFinishing()) {
                    // 如果有Header View，减掉Header View
                    int headerCount = listView.getRefreshableView()
                            .getHeaderViewsCount();
                    // The click position counts the inner ListView's header views, so the header
                    // count is subtracted to get the newsList index. For example, with one header,
                    // position 3 opens newsList.get(2).
                    new NewsNavigator().openNews(NewsContentActivity.this,
                            (NewsInfo) newsList.get(position - headerCount));
                }
            }
        });
        listView.getRefreshableView()
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 触摸时候隐藏键盘
                        searchView.hideSoftInput();
                        // Returns false so the touch still reaches the list for scrolling and
                        // clicks after the keyboard is hidden.
                        return false;
                    }
                });
        searchWordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.hideSoftInput();
            }
        });
        searchView.setContentTextChangeListener(new CustomSearchView.ContentTextChangeListener() {
            @Override
            public void onContentChanged(String newText) {
                // 文本为空了，相当于取消了搜索
                if (TextUtils.isEmpty(newText)) {
                    searchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
                    searchKeyword = newText;
                    reloadList();
                } else {
                    // 变成搜索的状态
                    searchView.setDoSearchBtnText(getString(R.string.searchview_search_text));
                }
            }
        });
        searchView.setSearchClickListener(new CustomSearchView.SearchClickListener() {
            @Override
            public void onSearch(String content) {
                // Empty content means cancel: the search area closes, and the list reloads only if
                // a keyword was actually active.
                if (TextUtils.isEmpty(content)) {
                    // 隐藏搜索布局
                    hideSearchLayout();
                    // 说明是取消搜索了
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        searchKeyword = "";
                        reloadList();
                    }
                } else {
                    String keyword = "";
                    try {
                        // The query is encoded so it can go straight into the request URL, and the
                        // encoded form is what gets stored and compared.
                        keyword = URLEncoder.encode(content, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // 隐藏热词并收起键盘
                    hideSearchResults();
                    // Searching the same encoded query again only hides the hot words and does not
                    // reload the list.
                    if (!searchKeyword.equals(keyword)) {
                        searchKeyword = keyword;
                        reloadList();
                    }
                }
            }
        });
        hotWordGrid.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Fills the search box and runs the search through the same onSearch path
                        // as a typed query.
                        String hot = hotWords.get(position);
                        searchView.setSearchContentAndDoSearch(hot);
                        hideSearchResults();
                    }
                });
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CommonListType type = (CommonListType) (types.get(position));
                LogUtil.debug(type.toString());
                // 选中了当前的类型
                type.isSelected = true;
                if (!type.id.equals(selectedType.id)) {
                    // 统计子分类点击
                    GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_list_tab, type.name);
                    // 设置其他的变成不被选中
                    for (BaseDataProvider bean : types) {
                        CommonListType temp = (CommonListType) (bean);
                        if (!temp.id.equals(type.id)) {
                            temp.isSelected = false;
                        }
                    }
                    typeAdapter.notifyDataSetChanged();
                    // selectedType must change before reloadList, because buildRequestUrl and
                    // requestNews read its id to form the new key and URL.
                    selectedType = type;
                    // 相当于重新加载一次
                    onListReady();
                    reloadList();
                }
            }
        });
    }

    /**
     * 页面初始化及分类切换后的回调，暂无处理
     */
    private void onListReady() {

    }

    // =============================================== 进度的相关方法 ==============================================

    /**
     * 重新加载列表
     */
    private void reloadList() {
        // Rebuilds the cache key for the current selection, empties the list and shows progress.
        // setRefreshing(false) starts a refresh without scrolling and reaches the pull-down
        // callback, which resets the offset to 0. If a load is already running, that callback does
        // nothing.
        buildRequestUrl();
        newsList.clear();
        newsAdapter.notifyDataSetChanged();
        emptyScrollView.setVisibility(View.GONE);
        getLoadingLayout().showProgress();
        // 触发下拉刷新
        listView.setRefreshing(false);
    }

    private void buildRequestUrl() {
        // Sets only cacheKey, not requestUrl. It fixes offset 0 and an empty keyword, and takes
        // the major id before the selected type id.
        cacheKey = String.format(new UrlConfig().articleListUrl,
                filterModel.id,
                university.id,
                0,
                "",
                major.id,
                selectedType.id
        );
    }

    // =============================================== 数据的相关方法 ==============================================

    /**
     * 从缓存里面加载数据
     */
    private void loadFromCache() {
        // When nothing is stored, a fresh load starts. Otherwise the stored JSON is parsed with no
        // refresh view and fromCache set to true, so no delayed stop is posted and parseResponse
        // itself clears loading.
        String json = httpCache.get(cacheKey, false);
        if (TextUtils.isEmpty(json)) {
            reloadList();
        } else {
            loading = true;
            parseResponse(null, json, true, true);
        }
    }

    /**
     * 请求网络资讯页列表接口
     *
     * @param base
     * @param isRefresh
     */
    private void requestNews(final PullToRefreshBase base,
                             final boolean isRefresh) {
        // Set before the call so overlapping pulls are ignored until the response path clears it.
        // The URL takes the current offset and encoded keyword, and the selected type id before
        // the major id.
        loading = true;
        requestUrl = String.format(new UrlConfig().articleListUrl,
                filterModel.id,
                university.id,
                pageOffset,
                searchKeyword,
                selectedType.id,
                major.id
        );
        LogUtil.debug(requestUrl);
        // The activity's toString() is passed as the request tag.
        HttpManager.getRequest(toString(), requestUrl, new RequestCallback() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // The body arrives already parsed as a NewsInfoResponse.
                handleNewsResponse(statusCode, (NewsInfoResponse) responseBody);

            }

            /**
             * 资讯列表的回调
             * @param statusCode
             * @param newsInfoResponse
             */
            public void handleNewsResponse(int statusCode, NewsInfoResponse newsInfoResponse) {
                if (newsInfoResponse != null) {
                    // 隐藏空页面提示
                    pullHelper.showListStateTip(emptyTipImage, emptyTipText, false);
                    // The response is serialised back to JSON so it can share parseResponse with
                    // the cache path and be stored in the cache as the same string.
                    parseResponse(base, gson.toJson(newsInfoResponse), isRefresh, false);
                } else {
                    // With no body, only the refresh is ended and the list is left as it was.
                    stopRefreshDelayed(base);
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                // 展示空页面提示
                pullHelper.showListStateTip(emptyTipImage, emptyTipText, true);
                stopRefreshDelayed(base);
            }

            @Override
            public void onFinish() {
                LogUtil.debug("on finish");
                // Runs whatever the outcome: the empty view comes back, the rows are redrawn and
                // the loading overlay is hidden.
                emptyScrollView.setVisibility(View.VISIBLE);
                newsAdapter.notifyDataSetChanged();
                getLoadingLayout().hideProgress();
            }

            @Override
            public void onStart() {
                LogUtil.debug("on start");
                emptyScrollView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 延时结束刷新状态并重置加载标记
     *
     * @param base
     */
    private void stopRefreshDelayed(final PullToRefreshBase base) {
        // base must be non-null here; only network paths call this. After 200 ms the refresh
        // indicator stops and loading is cleared, so a new pull is accepted only after that delay.
        base.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                loading = false;
            }
        }, 200);
    }

    /**
     * 解析响应
     *
     * @param base
     * @param response
     * @param isRefresh
     * @param fromCache
     */
    private void parseResponse(PullToRefreshBase base, String response,
                               boolean isRefresh, boolean fromCache) {
        // An empty response only ends the refresh for network data and clears loading, leaving the
        // list unchanged.
        if (TextUtils.isEmpty(response)) {
            if (!fromCache) {
                // 非缓存数据时结束刷新
                stopRefreshDelayed(base);
            }
            loading = false;
        } else {
            LogUtil.debug(response);
            NewsInfoResponse infoResponse = null;
            // JSON that cannot be parsed shows a toast and leaves infoResponse null, which falls
            // through to the same ending as an empty response.
            try {
                infoResponse = gson.fromJson(response,
                        NewsInfoResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(
                        getString(R.string.info_json_error),
                        0);
            }
            if (infoResponse != null && infoResponse.res != null) {
                if (isRefresh) {
                    // 保存缓存(第一页数据、非搜索状态才缓存)
                    if (!fromCache) {
                        // Only network results of a first page are cached, and only with no
                        // keyword and at least one item. For example, a search returning 10 items
                        // is not cached, and an empty page neither overwrites the cache nor
                        // changes the saved time.
                        if (TextUtils.isEmpty(searchKeyword) && infoResponse.res.list != null && infoResponse.res.list.size() > 0) {
                            httpCache.set(cacheKey, response);
                            // 如果列表下拉刷新成功，修改最新的更新时间
                            saveUpdateTime();
                        }
                    }
                    // A refresh replaces the list, and the tab strip is hidden until this response
                    // proves it has categories.
                    newsList.clear();
                    // 设置不显示 所有分类
                    typeLayout.setVisibility(View.GONE);
                    // Tabs are rebuilt only when the response lists categories and no fixed
                    // sub-type was given.
                    if (infoResponse.res.cate != null
                            && infoResponse.res.cate.size() > 0
                            && !hasFixedSubType) {
                        typeLayout.setVisibility(View.VISIBLE);
                        typeList.setVisibility(View.VISIBLE);
                        types.clear();
                        // 添加一个“全部”tab，id为0
                        types.add(allType);
                        types.addAll(infoResponse.res.cate);
                        // Starts at 0, the "all" tab. The loop moves it to the first tab whose id
                        // matches the current selection and swaps in that tab object.
                        selectedTypeIndex = 0;
                        for (int i = 0; i < types.size(); i++) {
                            CommonListType type = (CommonListType) (types.get(i));
                            if(type.id.equals(selectedType.id)) {
                                selectedType = type;
                                type.isSelected = true;
                                selectedTypeIndex = i;
                                break;
                            }
                        }
                        typeAdapter.notifyDataSetChanged();
                        // Posted so setSelection runs after the strip has handled the new adapter
                        // data.
                        typeList.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        typeList.setSelection(selectedTypeIndex);
                                    }
                                });
                    }
                }
                // New items are appended. On a refresh the list was cleared above, so the items
                // replace the old ones.
                if (infoResponse.res.list != null) {
                    newsList.addAll(infoResponse.res.list);
                }
                newsAdapter.notifyDataSetChanged();
                if (!fromCache) {
                    stopRefreshDelayed(base);
                }
                loading = false;
                // Only for load-more: the helper is given the server total and this page's item
                // count, with 0 when the list is null, to decide on the no-more-data tip.
                if (!isRefresh) {
                    pullHelper.showNoMoreDataTip(this, infoResponse.res.total,
                            infoResponse.res.list == null ? 0 : infoResponse.res.list.size());
                }
            } else {
                if (!fromCache) {
                    stopRefreshDelayed(base);
                }
                loading = false;
            }
        }
    }

    /**
     * Kept as a field because the posted Runnable reads it after parseResponse returns, and it is
     * reassigned inside the loop.
     */
    private int selectedTypeIndex = 0;

    /**
     * 保存更新时间
     */
    private void saveUpdateTime() {
        // Saves the current time in milliseconds as a string, keyed by refreshTimeKey and the
        // filter id, so each filter category has its own time.
        timeCache.saveString(this, UrlConfig.refreshTimeKey, filterModel.id,
                String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 获取上次更新的label
     *
     * @return
     */
    private String getLastUpdateLabel() {
        String time = timeCache
                .getString(this, UrlConfig.refreshTimeKey, filterModel.id);
        // Returns null when no time is saved. An unparsable value leaves updateTime at 0 and the
        // label is measured from the epoch.
        if (time != null) {
            long updateTime = 0;
            try {
                updateTime = Long.parseLong(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return TimeUtil.getRelativeTime(updateTime,
                    System.currentTimeMillis())
                    + "更新";
        }
        return null;
    }

    /**
     * 需要重新请求网络刷新列表
     *
     * @return
     */
    private boolean needsRefresh() {
        String time = timeCache
                .getString(this, UrlConfig.refreshTimeKey, filterModel.id);
        // Returns false only when the saved time parses and daysBetween gives less than 1 day. A
        // missing or unparsable value returns true and forces a network load.
        if (time != null) {
            long updateTime = 0;
            try {
                updateTime = Long.parseLong(time);
                long day = TimeUtil.daysBetween(updateTime,
                        System.currentTimeMillis());
                if (day < 1) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Removes this activity from the default EventBus before the base teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return. The null check covers a page where the adapter was never
        // created.
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        Md5Utils.updateView(listView, false, 0);
        super.onPause();
        // 隐藏加载框
        getLoadingLayout().hideProgress();
    }

    // ========================================= 标题栏 =============================================

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The left button goes back through onBackPressed, so it follows the same order of closing
        // the overlay, then the search, then the page. The right button logs an analytics event
        // and opens search.
        titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        titleBar.initViewsVisible(true, false, true, false, true);
        titleBar.setLeftButton(0, "");
        titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_title_search);
        titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // 搜索点击
                GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_list_find, filterModel.name);
                openSearch();
            }
        });
        titleBar.setAppTitle(filterModel.name);
        // Records a page view named from the filter category, joined with "list".
        GAHelper.sendView(GAHelper.ga_view_news + AnalyticsUtils.pathSeparator + AnalyticsUtils.joinWithUnderscore(filterModel.name, "list"));
    }

    // =========================================== 热词搜索 ===========================================

    /**
     * 加载热词
     */
    private void loadHotWords() {
        if (!hotWordsLoading) {
            String id = filterModel.id;
            String url;
            // With a non-empty filter id the id is formatted into the hot-word URL. Otherwise the
            // URL template is used unchanged.
            if(!TextUtils.isEmpty(id)) {
                url = String.format(new UrlConfig().hotKeywordUrl, id);
            } else {
                url = new UrlConfig().hotKeywordUrl;
            }
            hotWordsLoading = true;
            HttpManager.getRequest("", url, new RequestCallback() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    handleHotWordResponse(statusCode, (NewsHotWordResponse) responseBody);
                }

                /**
                 * 热词
                 * @param statusCode
                 * @param newsHotWordResponse
                 */
                public void handleHotWordResponse(int statusCode, NewsHotWordResponse newsHotWordResponse) {
                    if (newsHotWordResponse != null) {
                        // The words are replaced only when both res and list are present, so a bad
                        // response keeps the previous words.
                        if (newsHotWordResponse.res != null
                                && newsHotWordResponse.res.list != null) {
                            hotWords.clear();
                            hotWords.addAll(newsHotWordResponse.res.list);
                            hotWordAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Cleared in onFinish so a later showSearchView can retry when the word list
                    // is still empty.
                    hotWordsLoading = false;
                }
            });
        }
    }

    /**
     * 显示搜索热词布局
     */
    private void showSearchView() {
        if(searchWordLayout.getVisibility() != View.VISIBLE) {
            searchWordLayout.setVisibility(View.VISIBLE);
        }
        hotWordGrid.setVisibility(View.VISIBLE);
        // 搜索布局显示的时候，如果热词没有加载，则重新加载
        if (hotWords.size() == 0) {
            loadHotWords();
        }
        searchView.showSoftInput();
    }

    /**
     * 开始搜索
     */
    private void openSearch() {
        // Delegates to showSearchView, which also shows the grid, retries the hot words and opens
        // the keyboard.
        if(searchWordLayout.getVisibility() != View.VISIBLE) {
            searchWordLayout.setVisibility(View.VISIBLE);
        }
        showSearchView();
    }

    /**
     * 隐藏热词并收起键盘
     */
    private void hideSearchResults() {
        // Leaves the search area visible and hides only the hot-word grid and the keyboard.
        hotWordGrid.setVisibility(View.GONE);
        searchView.hideSoftInput();
    }

    /**
     * 隐藏搜索词布局及热词
     */
    private void hideSearchLayout() {
        // Closes the whole search area. The keyword is not reset here; callers reload the list
        // themselves when cancelling a search.
        searchWordLayout.setVisibility(View.GONE);
        hideSearchResults();
    }

    // ============================== 系统回调 ======================================

    @Override
    public void onBackPressed() {
        // 加载框显示时先关闭加载框
        if (getLoadingLayout().isShowing()) {
            getLoadingLayout().hideProgress();
        } else {
            // 搜索布局显示时先关闭搜索
            if (searchWordLayout.getVisibility() == View.VISIBLE) {
                // 说明是取消搜索了
                if (!TextUtils.isEmpty(searchKeyword)) {
                    searchKeyword = "";
                    reloadList();
                }
                hideSearchLayout();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped by the fast-click check,
        // so repeated taps on the empty view do not start several refreshes.
        if (TimeUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_newscontent_empty:
            case R.id.activity_newscontent_empty_tipimg:
            case R.id.activity_newscontent_empty_tiptext:
                // Tapping the empty view or its tip starts the same pull-down refresh, without
                // clearing the list first.
                listView.setRefreshing(false);
                break;
            default:
                break;
        }
    }
}
