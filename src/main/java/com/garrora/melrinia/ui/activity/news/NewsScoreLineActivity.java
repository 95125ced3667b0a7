/*
 * Shows a university's categories in a left-hand list and, beside it, a pull-to-refresh list of
 * articles for the selected category. shouldContinue reads the university from the intent,
 * initViews looks up the views, and initData builds both adapters and starts loadCategories. A
 * successful category load selects the first item and calls loadNews. After that, category clicks
 * and pulls on the article list reload articles through the shared categoryId, offset and loading
 * fields. A blocking login dialog opens when the user is not logged in, and a login-change event
 * dismisses it.
 */
package com.garrora.melrinia.ui.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpHelper;
import com.daldaza.http.callback.HttpCallback;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CommonAdapter;
import com.garrora.melrinia.adapter.CommonViewHolder;
import com.garrora.melrinia.adapter.NewsListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.httpinterface.NewsInfoResponse;
import com.melrinia.kynews.model.httpinterface.QuestionSecondForListItemResponse;
import com.melrinia.kynews.model.httpinterface.QuestionSecondResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.view.LoginTipDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.ui.view.StatusLayout.StatusLayoutState;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.UrlRouter;
import com.garrora.melrinia.utils.OverScrollUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsScoreLineActivity extends NewBaseActivity {
    private MyAppTitle appTitle;
    private ListView categoryListView;
    private PullToRefreshListView refreshListView;
    private NewsListAdapter newsAdapter;
    private StatusLayout statusLayout;
    private StatusLayout articleStatusLayout;

    private CommonAdapter<QuestionSecondForListItemResponse> categoryAdapter;
    /**
     * Backing list owned by this activity and passed to NewsListAdapter. loadNews clears it or
     * appends to it in place, then notifies the adapter, and its size becomes the offset for the
     * next page.
     */
    private LinkedList<BaseDataProvider> newsList;
    private UniversityModel university;
    /**
     * Set to the first category's id by loadCategories and to the clicked category's id by a
     * click. loadNews puts it in the URL, and each response is compared against it to drop results
     * for a category that is no longer selected.
     */
    private String categoryId;
    /**
     * Set true when loadNews starts and false in finishRefresh. Only the two pull listeners check
     * it; category clicks and loadCategories call loadNews regardless.
     */
    private boolean loading = false;
    /**
     * Zero requests the first page and makes the response replace the list. For a pull-up it holds
     * the number of items already loaded, so with 20 items loaded the next request uses offset 20
     * and the result is appended.
     */
    private int offset;
    private UrlRouter linkOpener;
    private LoginTipDialog loginDialog;

    public NewsScoreLineActivity() {
        linkOpener = new UrlRouter();
    }


    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected boolean shouldContinue() {
        // loadNews and loadCategories read fields of university without a null check, so they
        // depend on this returning true only when the extra is present.
        university = (UniversityModel) getIntent().getSerializableExtra("UNIVERSITY_MODEL");
        if (university == null) {
            showToast("数据异常");
            return false;

        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scoreline;
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        String title = getIntent().getStringExtra("UNIVERSITY_TITLE");
        appTitle.setAppTitle(title);
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }




    @Override
    protected void initViews() {
        categoryListView = (ListView) findView(R.id.activity_scoreline_category);
        refreshListView = (PullToRefreshListView) findView(R.id.activity_newscontent_list);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        articleStatusLayout = (StatusLayout) findView(R.id.status_layout_artlist);


    }

    @Override
    protected void initData() {
        initTitle();
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);

        // The status layout shows while the category adapter is empty; the adapter starts with a
        // null list and is filled later by clearAddDate.
        categoryListView.setEmptyView(statusLayout);
        categoryAdapter = createCategoryAdapter(null);
        categoryListView.setAdapter(categoryAdapter);

        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which loads the next
        // page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        OverScrollUtils.setOverScrollMode((ViewGroup) refreshListView.getRefreshableView(), 2);
        newsList = new LinkedList<BaseDataProvider>();
        refreshListView.setEmptyView(articleStatusLayout);
        newsAdapter = new NewsListAdapter(this, newsList);
        refreshListView.setAdapter(newsAdapter);

        // Starts with no status shown; the request callbacks switch it to INVISIBLE while loading
        // and to ERROR on failure.
        articleStatusLayout.setStatus(StatusLayoutState.NOTHING);

        loadCategories();
        // Called after loadCategories has started, so the category request runs even while the
        // login dialog covers the screen.
        showLoginDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent event) {
        // The dialog is dismissed and released only when it is currently showing. A dialog that
        // exists but is not showing keeps its reference until showLoginDialog or onDestroy handles
        // it.
        if(event != null){
            if(event.isLoginChanged){
                if(loginDialog != null){
                    if(loginDialog.isShowing()){
                        loginDialog.dismiss();
                        loginDialog = null;
                    }
                }

            }
        }
    }

    /**
     * Disposes of any earlier dialog first, so at most one is held. Login starts LoginActivity and
     * leaves this activity open; cancel finishes the activity.
     */
    private void showLoginDialog(){
        if(loginDialog != null){
            if(loginDialog.isShowing()){
                loginDialog.dismiss();
            }
            loginDialog = null;
        }

        if(!AppCommonUtil.isLoggedIn()){
            loginDialog = new LoginTipDialog(this, false,new LoginTipDialog.OnLoginTipListener() {
                @Override
                public void onLogin() {
                    Intent loginintent=new Intent(NewsScoreLineActivity.this,LoginActivity.class);
                    startActivity(loginintent);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            },false);
            // With both set to false, neither the back key nor a touch outside closes the dialog,
            // so only its login and cancel actions end it.
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.init();
            loginDialog.setMessage(getString(R.string.thead_detail_noloagin_string));
            loginDialog.show();
        }
    }

    @Override
    protected void initListeners() {
        refreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide image requests pause during a fling and resume on any other scroll state,
                // so images are not fetched for rows that scroll past quickly.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(NewsScoreLineActivity.this).pauseRequests();
                } else {
                    Glide.with(NewsScoreLineActivity.this).resumeRequests();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the new selection and reloads from offset 0. Passing null means
                // finishRefresh has no pull indicator to close.
                categoryAdapter.setSelectItem(position);
                QuestionSecondForListItemResponse model = categoryAdapter.getItem(position);
                categoryId = model.id;
                offset = 0;
                loadNews(null);
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Ignored while a request is in flight, so repeated pulls do not start overlapping
                // page loads.
                if (!loading) {
                    offset = 0;
                    loadNews(refreshView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!loading) {
                    // Uses the current item count as the next offset; for example, 40 loaded items
                    // request the page starting at 40.
                    offset = newsList.size();
                    loadNews(refreshView);
                }
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView lv = refreshListView.getRefreshableView();
                // The click position counts the inner ListView's header views, so they are
                // subtracted to index the adapter. With 1 header, position 3 maps to item 2.
                int headerViewCount = lv.getHeaderViewsCount();
                Object obj = newsAdapter.getItem(position - headerViewCount);
                // Only NewsInfo rows react to a click; any other BaseDataProvider row is ignored.
                if (obj instanceof NewsInfo) {
                    NewsInfo news = (NewsInfo) newsAdapter.getItem(position - headerViewCount);
                    // Articles without a url open NewsDetailActivity by id; articles with a url
                    // are routed through UrlRouter.
                    if (TextUtils.isEmpty(news.url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(NewsDetailActivity.EXTRA_ID, news.id);
                        launchActivity(NewsScoreLineActivity.this, NewsDetailActivity.class, bundle);
                    } else {
                        linkOpener.handleUrl(NewsScoreLineActivity.this, news.url);
                    }
                }
            }
        });


        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Retrying from the category status view repeats the whole chain, because a
                // successful category load starts an article load.
                loadCategories();
            }
        });

        articleStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Retrying from the article status view goes through the pull-to-refresh widget
                // instead of calling loadNews directly.
                refreshListView.setRefreshing(false);
            }
        });
    }

    /**
     * Always clears the loading flag. The 200 ms delayed onRefreshComplete runs only when the load
     * came from a pull, and it collapses that header or footer.
     */
    private void finishRefresh(final PullToRefreshBase refreshView) {
        loading = false;
        if (refreshView != null) {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            }, 200);
        }
    }

    private void loadNews(final PullToRefreshBase refreshView) {
        loading = true;
        // Snapshots of the offset and category at request time. The response compares the category
        // snapshot with the current categoryId and uses the offset snapshot to decide between
        // replace and append, so changes made while the request is pending do not affect this
        // response.
        final int requestOffset = offset;
        final String requestCategoryId = categoryId;
        UrlConfig urls = new UrlConfig();
        // The arguments fill articleListUrl's placeholders by position, so their order must match
        // that pattern.
        String requestUrl = String.format(urls.articleListUrl,
                university.cid, //大学的分类id
                university.id,  //大学的id
                offset,         //偏移量
                "",
                university.scid,//大学的二级的小类型ID
                categoryId,     //当前选中的分类id
                "0"
        );
        HttpHelper.request(getClass().getSimpleName(), requestUrl, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, Object typeObj) {
                NewsInfoResponse response = (NewsInfoResponse) typeObj;
                handleResponse(statusCode, response);
            }

            public void handleResponse(int statusCode, NewsInfoResponse response) {
                // A response for a category that is no longer selected is dropped before it
                // touches the list or the status layout.
                if (!TextUtils.equals(requestCategoryId, categoryId)) {
                    return;
                }
                // Set before the null checks, so a response without a list leaves the current
                // items unchanged and shows no status.
                articleStatusLayout.setStatus(StatusLayoutState.NOTHING);
                if (response != null && response.res != null && response.res.list != null) {
                    // The clear depends on the offset the request was made with. Zero means a first
                    // page or refresh, which replaces the list; any other value appends a page.
                    if (requestOffset == 0) {
                        newsList.clear();
                    }
                    newsList.addAll(response.res.list);
                    newsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Hides the status view while the request runs, so the progress indicator shows on
                // its own.
                articleStatusLayout.setStatus(StatusLayoutState.INVISIBLE);
                getLoadingLayout().showProgress();
            }

            @Override
            public void onFailure(String statusCode, String error_msg) {
                // Shows the article error view; clicking it triggers the refresh retry set up in
                // initListeners.
                articleStatusLayout.setStatus(StatusLayoutState.ERROR);
                super.onFailure(statusCode, error_msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
                // Clears the loading flag and closes any pull indicator once the request ends.
                finishRefresh(refreshView);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The four arguments fill questionSecondUrl's placeholders by position.
     */
    public void loadCategories() {
        String categoryUrl = String.format(new AppUrls().questionSecondUrl,
                university.id,    //大学id
                university.cid,   //大学第一级的id
                university.scid,  //大学的二级的小类型ID
                university.pid);

        HttpHelper.request(getClass().getSimpleName(), categoryUrl, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, Object typeObj) {
                QuestionSecondResponse gigCategoryResponse = (QuestionSecondResponse) typeObj;
                handleResponse(statusCode, gigCategoryResponse);
            }

            public void handleResponse(int statusCode, QuestionSecondResponse gigCategoryResponse) {
                // A null or empty list leaves the status at NOTHING and returns without loading
                // articles, so the article list keeps whatever it showed before.
                statusLayout.setStatus(StatusLayoutState.NOTHING);
                if (gigCategoryResponse == null || gigCategoryResponse.res == null || gigCategoryResponse.res.list == null
                        || gigCategoryResponse.res.list.size() == 0) {
                    return;
                }
                statusLayout.setStatus(StatusLayoutState.INVISIBLE);
                // The selection is set before the data is replaced, so the rows bound for the new
                // list highlight index 0.
                categoryAdapter.setSelectItem(0);
                categoryAdapter.clearAddDate(gigCategoryResponse.res.list);
                if (gigCategoryResponse.res.list.size() > 0) {
                    categoryId = gigCategoryResponse.res.list.get(0).id;
                }
                // Posted so the list scrolls to the top after it has processed the new data.
                categoryListView.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryListView.setSelection(0);
                    }
                });
                // Loads articles for the first category using the offset field as it currently
                // stands.
                loadNews(null);
            }

            @Override
            public void onStart() {
                super.onStart();
                getLoadingLayout().showProgress();
                statusLayout.setStatus(StatusLayoutState.INVISIBLE);
                articleStatusLayout.setStatus(StatusLayoutState.INVISIBLE);
            }

            @Override
            public void onFailure(String statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                statusLayout.setStatus(StatusLayoutState.ERROR);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
            }
        });
    }

    /**
     * Builds the category adapter; the selectItem and mContext fields it reads come from
     * CommonAdapter, and setSelectItem changes the selection.
     */
    private CommonAdapter<QuestionSecondForListItemResponse> createCategoryAdapter(List<QuestionSecondForListItemResponse> list) {
        return new CommonAdapter<QuestionSecondForListItemResponse>(this, list, R.layout.scoreline_cate_view) {
            @Override
            public void convert(CommonViewHolder view, QuestionSecondForListItemResponse item, int position) {
                bindCategory(view, item, position);
            }

            public void bindCategory(CommonViewHolder view, QuestionSecondForListItemResponse item, int position) {
                TextView t = (TextView) view.getView(R.id.scroeline_cate_text);
                t.setText(item.name);
                View v = view.getView(R.id.scroeline_cate_bar);
                // The selected row gets the select color for both its text and its bar. Every
                // other row gets the normal text color and a gray bar, so exactly one row appears
                // highlighted.
                if (selectItem == position) {
                    t.setTextColor(mContext.getResources().getColor(R.color.activity_question_select_bg));
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.activity_question_select_bg));
                } else {
                    t.setTextColor(mContext.getResources().getColor(R.color.activity_question_bg));
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f8f8f8));
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancels requests by the class's simple name, which is the same tag both requests were
        // made with. The dialog is dismissed here so its window does not outlive the activity.
        HttpHelper.cancel(this, getClass().getSimpleName());
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        super.onDestroy();
    }
}
