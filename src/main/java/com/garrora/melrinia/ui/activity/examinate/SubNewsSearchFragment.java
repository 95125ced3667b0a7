/*
 * Runs a keyword search over articles and shows the results as a paged list. Pressing search
 * stores the URL-encoded keyword and starts a request at offset 0. Pulling up from the end
 * requests the next page, starting at the current item count. The URL is built from the shared
 * offset and keyword fields and from an optional subscription set by setSubscribeInfo. The request
 * callbacks replace or append the adapter's data, toggle the empty and status views, and end the
 * pull-to-refresh animation. Tapping a row opens the article detail screen with that row's id.
 */
package com.garrora.melrinia.ui.activity.examinate;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.R;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.SubNewsListAdapter;
import com.garrora.melrinia.bean.ExaminateSubscribeSchOrSubject;
import com.garrora.melrinia.bean.httpinterface.NewsInfoResponse;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.view.CustomSearchView;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.utils.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Each callback returns early when the fragment is not added, so no view is touched after the
 * fragment is detached.
 */
public class SubNewsSearchFragment extends NewBaseFragment {
    private CustomSearchView searchView;
    private PullToRefreshRecyclerView refreshView;
    private SubNewsListAdapter adapter;
    private LinearLayout emptyView;
    /**
     * This is the start index sent in the next request. It is reset to 0 by refreshData and set to
     * the adapter's item count by loadMoreData.
     */
    private int offset = 0;
    /**
     * This holds the URL-encoded search text, not the raw text, because it is placed directly into
     * the request URL.
     */
    private String keyword;
    private SubNewsActivity activity;
    private StatusView statusView;
    private ExaminateSubscribeSchOrSubject subscribeInfo;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subnews_search,null);
    }

    @Override
    protected void initViews() {
        // The cast ties this fragment to SubNewsActivity, which supplies selectPage and the item
        // decoration.
        activity= (SubNewsActivity) getActivity();
        searchView= (CustomSearchView) findView(R.id.activity_subnews_searchview);
        refreshView= (PullToRefreshRecyclerView) findView(R.id.activity_subnews_searchrecyclerview);
        emptyView= (LinearLayout) findView(R.id.activity_subnews_searchemptyview);
        statusView= (StatusView) findView(R.id.sv_answer_question_status);
        statusView.setLoadingBackgroundResource(R.color.transparent);
        getLoadingLayout().setLoadingBackground(R.color.transparent);
        // Tapping the status view retries from the first page. Passing null means there is no pull
        // gesture to complete afterwards.
        statusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                refreshData(null);
            }
        });
    }

    @Override
    protected void initData() {
        // Only the pull-up gesture at the end of the list is enabled, so a pull always loads more.
        // Fresh searches go through refreshData directly.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SubNewsListAdapter(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // isFastClick debounces repeated taps, so rapid taps do not launch several detail
                // screens.
                if(!TimeUtil.isFastClick()){
                    if(!isAdded()){
                        return;
                    }
                    //点击跳转(传入文章id)
                    Bundle bundle = new Bundle();
                    bundle.putString(NewsDetailActivity.EXTRA_ID, adapter.getItem(position).id);
                    launchActivity(NewsDetailActivity.class,bundle);
                }
            }
        });
        refreshView.getRefreshableView().setAdapter(adapter);
        refreshView.getRefreshableView().addItemDecoration(new SubNewsActivity.SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.sidebar_text_size)));
        // The button starts as a cancel action because the search box is empty at first.
        searchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
    }

    @Override
    protected void initListeners() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> recyclerViewRoundStyle) {
                refreshData(recyclerViewRoundStyle);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> recyclerViewRoundStyle) {
                loadMoreData(recyclerViewRoundStyle);
            }
        });
        refreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses only while a fling is settling and resumes in the idle and
                // dragging states.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoader.getInstance().pause();
                } else {
                    ImageLoader.getInstance().resume();
                }
            }

        });
        searchView.setContentTextChangeListener(new CustomSearchView.ContentTextChangeListener() {
            @Override
            public void onContentChanged(String s) {
                // An empty box turns the button into cancel, and any text turns it into search.
                // The keyword is updated as the user types, so it always holds the latest encoded
                // text. For example, "a b" is stored as "a+b".
                if(TextUtils.isEmpty(s)){
                    searchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
                }else {
                    searchView.setDoSearchBtnText(getString(R.string.searchview_search_text));
                    try {
                        keyword = URLEncoder.encode(s, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // If encoding fails, keyword keeps its previous value.
                        e.printStackTrace();
                    }
                }
            }
        });
        searchView.setSearchClickListener(new CustomSearchView.SearchClickListener() {
            @Override
            public void onSearch(String s) {
                // An empty search asks the activity to show page 0 instead of sending a request.
                if (TextUtils.isEmpty(s)) {
                    activity.selectPage(0);
                } else {
                    try {
                        keyword = URLEncoder.encode(s, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    refreshData(null);
                }
            }
        });
    }

    private void refreshData(PullToRefreshBase<RecyclerView> recyclerViewRoundStyle) {
        offset = 0;
        requestData(recyclerViewRoundStyle);
    }

    private void loadMoreData(PullToRefreshBase<RecyclerView> recyclerViewRoundStyle) {
        // The next page starts after the rows already shown. With 20 rows loaded, the request uses
        // offset 20.
        offset = adapter.getItemCount();
        requestData(recyclerViewRoundStyle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied on every resume, including a return from the detail screen, so old
        // results are not shown again.
        adapter.clearData();
    }

    /**
     * Every branch uses the same format string. The subscription decides whether its id goes in
     * the second argument, the sixth argument or neither. A null subscription and one with id "0"
     * produce the same URL.
     */
    private String buildUrl() {
        String url;
        if (subscribeInfo == null) {
            url = String.format(new UrlConfig().articleListUrl, "103", "0", offset, keyword,"0","0");
        } else {
            if (TextUtils.equals("0", subscribeInfo.id)) {
                //全部
                url = String.format(new UrlConfig().articleListUrl, "103", "0", offset, keyword,"0","0");
            } else if (subscribeInfo.istype) {
                //判断是不是分类
                url = String.format(new UrlConfig().articleListUrl, "103", subscribeInfo.id, offset, keyword,"0","0");
            } else {
                url = String.format(new UrlConfig().articleListUrl, "103", "0", offset, keyword,"0",subscribeInfo.id);
            }
        }
        return url + "&t=1";
    }

    private void requestData(final PullToRefreshBase recyclerViewRoundStyle) {
        if (!isAdded()) {
            return;
        }
        // The offset is captured at send time, so the response is handled against the page it
        // asked for even if offset changes before the reply arrives.
        final int requestOffset = offset;
        HttpManager.getRequest(this.toString(), buildUrl(), new RequestCallback() {

            @Override
            public void onSuccess(int statusCode, Object response) {
                handleResponse(statusCode, (NewsInfoResponse) response);
            }

            public void handleResponse(int statusCode, NewsInfoResponse response) {
                if (!isAdded()) {
                    return;
                }
                // ERROR is set first, so a response with no list leaves the error view showing.
                // Only a response with a list reaches the INVISIBLE state below.
                statusView.setStatus(StatusView.StatusViewState.ERROR);
                if (response == null || response.res == null || response.res.list == null) {
                    return;
                }
                statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
                // A first-page response replaces the adapter data, and any later page is appended.
                // An empty first page shows the empty view and clears the list.
                if (requestOffset == 0) {
                    if (response.res.list.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.clearData();
                    }else {
                        adapter.clearAddData(response.res.list);
                    }
                } else {
                    adapter.addData(response.res.list);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                if (!isAdded()) {
                    return;
                }
                statusView.setStatus(StatusView.StatusViewState.ERROR);
            }

            @Override
            public void onStart() {
                if (!isAdded()) {
                    return;
                }
                getLoadingLayout().showProgress();
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                if (!isAdded()) {
                    return;
                }
                getLoadingLayout().hideProgress();
                if (recyclerViewRoundStyle != null) {
                    finishRefresh(recyclerViewRoundStyle);
                }
            }
        });
    }

    private void finishRefresh(final PullToRefreshBase recyclerViewRoundStyle) {
        // onRefreshComplete is posted to the view's message queue, so it runs after the current
        // callback returns rather than inside it.
        recyclerViewRoundStyle.post(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Set this before a search, because buildUrl reads the field when each request is built.
     */
    public void setSubscribeInfo(ExaminateSubscribeSchOrSubject subscribeInfo) {
        this.subscribeInfo=subscribeInfo;
    }
}
