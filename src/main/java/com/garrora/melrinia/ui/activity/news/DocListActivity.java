/*
 * Lists documents page by page, with filter tags in a list header. Three tag fields hold the
 * current fee type, order and category. updateQuery() stores a chosen tag and rebuilds requestUrl
 * from the stored user info, the tag ids and offset. loadList() then fetches that url and merges
 * the rows into items. A tag click or a tap on the status view resets offset to 0 and clears
 * items, while pulling up sets offset to the adapter's count to append the next page. The header
 * tags are filled from the first successful first-page response only, header clicks are disabled
 * while a request runs, and tapping a document opens DocDetailActivity with the current category
 * title.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.DocListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.DocListItemModel;
import com.garrora.melrinia.bean.DocListTagModel;
import com.garrora.melrinia.bean.EmptyModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.DocListResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.view.DocListHeaderView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;

import java.util.ArrayList;
import java.util.List;

public class DocListActivity extends NewBaseActivity {
    private PullToRefreshListView listView;
    private DocListAdapter adapter;
    private List<BaseDataProvider> items;
    private DocListHeaderView headerView;
    private MyAppTitle appTitle;

    private int offset;
    private String requestUrl;
    private UserBasicInfoModel userInfo;
    private StatusLayout statusLayout;
    private boolean headerLoaded;

    /**
     * Whether the header tags accept clicks; false from onStart() to onFinish() of each list
     * request.
     */
    private boolean canClick = true;
    /**
     * Each filter starts at id "0"; these ids go into every list url built by updateQuery().
     */
    private DocListTagModel feeTypeTag = new DocListTagModel("全部", "0");
    private DocListTagModel orderTag = new DocListTagModel("综合", "0");
    private DocListTagModel categoryTag = new DocListTagModel("全部", "0");


    @Override
    protected String getPageName() {
        return getString(R.string.activity_doc_list_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_list;
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findView(R.id.doc_list);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        getLoadingLayout().setLoadingBackground(R.color.transparent);
        statusLayout.setBackgroundResource(R.color.transparent);
    }



    @Override
    protected void initData() {
        initTitleBar();
        items = new ArrayList<BaseDataProvider>();
        headerView = new DocListHeaderView(this);
        headerView.setOnTagClickListener(new DocListHeaderView.OnTagClickListener() {
            @Override
            public void onTagClick(int mainPosition, DocListHeaderView.TagType type, DocListTagModel tag) {
                // Clearing items and resetting offset before updateQuery() starts the new filter
                // from the first page and sends its view analytics.
                items.clear();
                offset = 0;
                updateQuery(tag, type);
                loadList(null);
            }
        });

        // Stays false until a first-page response with a list fills the header tags.
        headerLoaded = false;

        // Read once here; updateQuery() reads its fields on every request, so it must be non-null.
        userInfo = UserInfoStore.getUserInfo();

        // The header is added before setAdapter(), so it takes a list position above the
        // documents, which onItemClick() skips.
        listView.getRefreshableView().addHeaderView(headerView);

        adapter = new DocListAdapter(items);
        listView.setAdapter(adapter);
        // Only pulling from the end triggers a refresh, and loadList() treats it as the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // statusLayout is the list's empty view, and loadList() switches its state between
        // invisible, nothing and error.
        listView.setEmptyView(statusLayout);
        statusLayout.setBackgroundResource(R.color.transparent);

        headerView.setEnableClick(canClick);

        updateQuery(null, null);
        loadList(null);
        // Retrying keeps the current filters, since updateQuery(null, null) changes no tag, and
        // restarts from the first page.
        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                items.clear();
                offset = 0;
                updateQuery(null, null);
                loadList(null);
            }
        });
    }

    private void initTitleBar() {
        try {
            appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setLeftButton(0, "");
            appTitle.setAppTitle(getString(R.string.activity_doc_list_title));
            appTitle.setLeftButton(0, UrlConfig.blankPadding);
            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two positions come before the adapter's rows, so the item index is position - 2;
                // e.g. position 2 opens the first document. EmptyModel rows are not
                // DocListItemModel and do nothing.
                if (position > 1 && adapter.getItem(position - 2) instanceof DocListItemModel) {

                    DocDetailActivity.start(DocListActivity.this, ((DocListItemModel) adapter.getItem(position - 2)).id, categoryTag.title);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!DocListActivity.this.isFinishing()) {
                    // Glide requests pause during a fling and resume on any other scroll state; a
                    // finishing activity is left alone.
                    if (scrollState == SCROLL_STATE_FLING) {
                        Glide.with(DocListActivity.this).pauseRequests();
                    } else {
                        Glide.with(DocListActivity.this).resumeRequests();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { // 下拉
                // do nothing
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { // 上拉
                // The next page starts at the number of rows already loaded, e.g. 20 loaded rows
                // request offset 20; an EmptyModel row is counted too.
                offset = adapter.getCount();
                updateQuery(null, null);
                loadList(refreshView);
            }
        });
    }

    private void updateQuery(DocListTagModel tag, DocListHeaderView.TagType type) {
        // Both arguments must be non-null to change a filter; otherwise all three tags stay and
        // only the url is rebuilt with the current offset.
        if (tag != null && type != null) {
            if (type == DocListHeaderView.TagType.FEETYPE) {
                feeTypeTag = tag;
            } else if (type == DocListHeaderView.TagType.CATEGORY) {
                categoryTag = tag;
            } else if (type == DocListHeaderView.TagType.ORDER) {
                orderTag = tag;
            }
        }

        // userInfo must be non-null here. The argument order must match the placeholders in
        // downloadListUrl, the document list.
        requestUrl = String.format(new UrlConfig().downloadListUrl,
                userInfo.schids, userInfo.speid, userInfo.proid, userInfo.year, categoryTag.id, feeTypeTag.id, orderTag.id, offset);

        // The view event is sent only for first-page queries, so paging does not repeat it.
        if (offset == 0) {
            GAHelper.sendView(GAHelper.ga_view_doc + AnalyticsUtils.pathSeparator + categoryTag.title + AnalyticsUtils.pathSeparator + feeTypeTag.title + AnalyticsUtils.pathSeparator + orderTag.title + AnalyticsUtils.underscore + "list");
        }
    }

    private void loadList(final PullToRefreshBase<ListView> refreshView) {
        HttpResponseCallback callback = new HttpResponseCallback<DocListResponse>() {
            public void handleResponse(int statusCode, DocListResponse response) {
                // NOTHING first clears any earlier status; the cases below then decide what the
                // list shows.
                statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                if (response == null || response.res == null || response.res.list == null) {
                    // A bad response only replaces the list with an empty placeholder on a
                    // first-page load after the header has loaded; when paging, or before the
                    // header loads, items are left as they are.
                    if (headerLoaded && offset == 0) {
                        items.clear();
                        items.add(new EmptyModel());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (offset == 0 && response.res.list.size() == 0) {
                        items.clear();
                        items.add(new EmptyModel());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A later page that comes back empty shows the end-of-content toast,
                        // unless the list holds only the empty placeholder.
                        if (offset!=0 && response.res.list.size() == 0&&!(items.size() == 1&&items.get(0) instanceof EmptyModel)) {
                            ToastUtil.show(R.string.news_content_over, Toast.LENGTH_SHORT);
                        }
                        if (offset == 0 && !headerLoaded) {
                            headerView.setTagData(response.res);
                            headerLoaded = true;
                        }

                        // First-page results replace items and later pages append, e.g. offset 20
                        // adds the new rows after the existing 20.
                        if (offset == 0) {
                            items.clear();
                        }
                        items.addAll(response.res.list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, DocListResponse response) {
                handleResponse(statusCode, response);
            }

            @Override
            public void onStart() {
                getLoadingLayout().showProgress();
                adapter.hideEmptyView(View.GONE);
                statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                canClick=false;
                headerView.setEnableClick(canClick);
            }

            // The error status appears only when the list is empty, so a failed next page keeps
            // the loaded rows.
            public void onFailure(String url, String error) {
                if (adapter.getCount() == 0) {
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                }
            }

            @Override
            public void onFinish() {
                adapter.notifyDataSetChanged();
                getLoadingLayout().hideProgress();
                canClick = true;
                headerView.setEnableClick(canClick);
                if (refreshView != null) {
                    // Only loads started by a pull pass a refreshView, so only they reset the pull
                    // indicator, 200 ms after the request ends.
                    refreshView.postDelayed(new Runnable() {
                        public void run() {
                            refreshView.onRefreshComplete();
                        }

                    }, 200);

                }
            }
        };
        HttpClient.get(getClass().getSimpleName(), requestUrl, callback);
    }

    @Override
    public void onClick(View v) {

    }
}
