/*
 * Shows a paged feed for one UniversityModel in a pull-to-refresh RecyclerView: a header item
 * built from the first page's response, followed by news rows. initData reads the model from the
 * arguments, binds the shared items list to NewsAdapter2 and loads the first page. Pulling down
 * reloads from offset 0, and pulling up continues from the current news count. loadNews runs each
 * request through the loading flag, the status layout and the loading animation, and
 * handleResponse merges the result into items. Row clicks come back through itemListener and go to
 * a detail screen, a browser, a list screen, an ad report or the UrlRouter, depending on the
 * item's type and url.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.statistics.GAHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.holder.NewsViewHolder;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.NewsFilterModel;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.httpinterface.ForumResponseItem;
import com.garrora.melrinia.bean.httpinterface.InquiryResResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryResponse;
import com.garrora.melrinia.iInterface.NewsViewClickListener;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.news.NewsContentActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.view.NewsEmptyView;
import com.garrora.melrinia.ui.view.NewsSpeView;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.ui.view.BaseNewsView;
import com.garrora.melrinia.ui.view.CommonListView;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;
import com.garrora.melrinia.utils.AdClickReporter;

import java.util.ArrayList;
import java.util.List;

public class NewsSpecFragment extends NewBaseFragment {

    /**
     * Read from the "NEWS_MODEL" argument in initData, or set through setUniversity. loadNews and
     * openNewsList use it without a null check, so it must be set before the first load.
     */
    private UniversityModel university;

    public PullToRefreshRecyclerView newsList;
    /**
     * Shared with NewsAdapter2 by reference: handleResponse changes this list and then notifies
     * the adapter. Reassigning it without recreating the adapter would leave the adapter on the
     * old list.
     */
    private ArrayList<BaseDataProvider> items;
    private NewsAdapter2 newsAdapter;
    private StatusLayout statusLayout;
    private ImageView loadingImage;
    private View loadingRoot;

    /**
     * Stores the model under "NEWS_MODEL" so that initData can read it back from the fragment
     * arguments.
     */
    public static NewsSpecFragment newInstance(UniversityModel university) {
        Bundle args = new Bundle();
        args.putSerializable("NEWS_MODEL", university);
        NewsSpecFragment fragment = new NewsSpecFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_news_spec, null);
        return view;
    }

    /**
     * Makes initData read the arguments only once, so a model passed later through setUniversity
     * is not overwritten if initData runs again.
     */
    private boolean argsPending = true;

    @Override
    protected void initViews() {
        newsList = (PullToRefreshRecyclerView) findView(R.id.fragment_news_spec_list);
        // BOTH enables pull-down (reload from the start) and pull-up (next page); the listeners
        // that handle them are set in initListeners.
        newsList.setMode(PullToRefreshBase.Mode.BOTH);
        newsList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));

        statusLayout = (StatusLayout) findView(R.id.status_layout);

        loadingImage = (ImageView) findView(R.id.daldaza_loading_img);
        loadingRoot = findView(R.id.daldaza_loading_img_root);
    }

    @Override
    protected void initData() {
        if (argsPending) {
            university = (UniversityModel) getArguments().getSerializable("NEWS_MODEL");
            argsPending = false;
        }
        // A new list is created together with the adapter, so the adapter and items always refer
        // to the same instance.
        items = new ArrayList<>();
        newsAdapter = new NewsAdapter2(getActivity(), items);
        newsList.getRefreshableView().setAdapter(newsAdapter);
        // The refresh view is null because the first load has no pull gesture for onFinish to end.
        loadNews(null);

    }

    @Override
    protected void initListeners() {
        newsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                NewsSpecFragment.this.onPullDown(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                NewsSpecFragment.this.onPullUp(refreshView);
            }
        });

        newsList.getRefreshableView().addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                        // Image requests are paused while a fling is settling and resumed once the
                        // list is idle or being dragged, so images for rows that pass quickly are
                        // not fetched.
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            Glide.with(NewsSpecFragment.this).pauseRequests();
                        } else {
                            Glide.with(NewsSpecFragment.this).resumeRequests();
                        }
                    }
                });

        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // A tap on the error or empty state reloads the first page; null means there is no
                // pull animation to stop.
                onPullDown(null);
            }
        });
        // Needs initData to have created newsAdapter already; otherwise this call has no adapter
        // to act on.
        newsAdapter.setItemListener(itemListener);
    }

    private UrlRouter urlOpener = new UrlRouter();

    private NewsViewClickListener itemListener = new NewsViewClickListener() {

        @Override
        public void onItemSelected(View view, int position, BaseDataProvider data) {
            // Both click paths are debounced through TimeUtil.isFastClick and ignore clicks once
            // the fragment is detached or its activity is finishing, because the handlers start
            // activities from getActivity().
            if (TimeUtil.isFastClick()) {
                return;
            }
            if (!isAdded() || getActivity().isFinishing()) {
                return;
            }
            if (data instanceof NewsInfo) {
                openNews((NewsInfo) data);
            }
        }

        @Override
        public void onItemClick(View v, int position, BaseDataProvider data) {
            if (TimeUtil.isFastClick()) {
                return;
            }
            if (!isAdded() || getActivity().isFinishing()) {
                return;
            }
            // Unlike onItemSelected, this path also accepts CommonListType items and sends them to
            // openListType.
            if (data instanceof NewsInfo) {
                openNews((NewsInfo) data);
            } else if (data instanceof CommonListType) {
                openListType((CommonListType) data);
            }
        }

        @Override
        public void onClick(View v, BaseDataProvider data) {

        }
    };

    private void openNews(NewsInfo data) {
        if (data != null) {
            // Type 99 items are reported as ads. The event key uses the item's index in items, so
            // the third row after the header at index 0 gives "news_3", and AdClickReporter
            // receives only the id and url. Type 99 items not found in items fall through to the
            // url branches below.
            if (data.getType() == 99 && items.contains(data)) {
                String key = "news_" + items.indexOf(data);
                GAHelper.sendEvent(GAHelper.ga_event_category_news, key, data.title);
                NewsExtendModel model = new NewsExtendModel();
                model.id = data.id;
                model.url = data.url;
                new AdClickReporter().onAdClick(getActivity(), model);
            } else if (TextUtils.isEmpty(data.url)) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra(NewsDetailActivity.EXTRA_ID, data.id);
                startActivity(intent);
            } else {
                urlOpener.handleUrl(getActivity(), data.url);
            }
        }
    }

    private void openListType(CommonListType data) {
        if (data != null) {
            // The tab click is logged before routing, whichever branch follows.
            GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_list_tab, data.name);
            if (TextUtils.isEmpty(data.url)) {
                openNewsList(data);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BrowserActivity.class);
                // Category id "13" gets the rank flag, plus the university name when one is known.
                if (TextUtils.equals(data.id, "13")) {
                    intent.putExtra("BROWSER_IS_SPE_RANK", true);
                    if (university != null && university.name != null) {
                        intent.putExtra("BROWSER_SPE_NAME", university.name);
                    }
                }
                intent.putExtra("BROWSER_URL_INFO", data.url);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the NewsFilterModel for NewsContentActivity. A positive pid marks a sub-category: the
     * parent becomes the id and this item's id becomes the scid, so pid "5" with id "12" gives id
     * "5" and scid "12". Otherwise the id is this item's id and scid stays "0".
     */
    private void openNewsList(CommonListType data) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewsContentActivity.class);
        NewsFilterModel model = new NewsFilterModel();
        model.scid = "0";
        // The default is written back into data itself, so the CommonListType keeps pid "0"
        // afterwards. Any other pid must hold an integer, or Integer.valueOf throws
        // NumberFormatException.
        if (data.pid == null) {
            data.pid = "0";
        }
        if (Integer.valueOf(data.pid) > 0) {
            model.id = data.pid;
            model.scid = data.id;
            // Only sub-categories pass the CommonListType itself on to the list screen.
            intent.putExtra(NewsContentActivity.EXTRA_TYPE, data);
        } else {
            model.id = data.id;
        }
        // Needs university to be non-null here, unlike the browser branch, which checks it.
        model.type = String.valueOf(university.type);
        model.name = data.name;
        model.url = data.url;
        model.total = data.total;
        model.position = data.positon;
        model.schid = university.id;
        intent.putExtra("filterinfo", model);
        intent.putExtra(NewsContentActivity.EXTRA_UNIVERSITY, university);
        startActivity(intent);
    }

    /**
     * Number of news rows already shown, passed as the first format argument of the news URL. A
     * value of 0 means the first page, which also rebuilds the header.
     */
    private int offset = 0;

    private void onPullDown(PullToRefreshBase refreshView) {
        offset = 0;
        loadNews(refreshView);
    }

    private void onPullUp(PullToRefreshBase refreshView) {
        if (newsAdapter != null) {
            // The header takes one slot in items, so the news count is size() minus one: a header
            // plus 10 rows gives offset 10.
            offset = items == null ? 0 : items.size() - 1;
            loadNews(refreshView);
        }
    }

    /**
     * Only affects later loads; the list already shown is not reloaded.
     */
    public void setUniversity(UniversityModel university) {
        this.university = university;
    }

    /**
     * Set in onStart and cleared in onFinish. While it is true, loadNews sends nothing, so
     * overlapping pulls do not request the same page twice.
     */
    private boolean loading = false;

    private void loadNews(final PullToRefreshBase refreshView) {
        // The URL is built before the loading check, so university.id is read even when the
        // request is skipped.
        String url = String.format(new UrlConfig().newsIndexUrl,
                offset, 3, "", university.id);
        if (!loading) {

            HttpClient.get("", url, new HttpResponseCallback<InquiryResponse>() {
                @Override
                public void onSuccess(int statusCode, InquiryResponse responseObject) {
                    handleSuccess(statusCode, responseObject);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    loading = true;
                    // loading is set before the isAdded check so the flag still tracks the request
                    // if the fragment has detached; only the UI work is skipped.
                    if (!isAdded()) {
                        return;
                    }
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                    showLoading();
                }

                public void handleSuccess(int statusCode, InquiryResponse response) {
                    if (!isAdded()) {
                        return;
                    }
                    // A null response shows the NOTHING state only when there are no rows at all;
                    // existing rows are kept.
                    if (response == null) {
                        if (newsAdapter.getItemCount() == 0) {
                            statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                        }
                    } else {
                        handleResponse(response);
                    }
                }

                @Override
                public void onFailure(String error_no, String msg) {
                    super.onFailure(error_no, msg);
                    if (!isAdded()) {
                        return;
                    }
                    // On failure, existing rows stay visible; ERROR is shown only on an empty
                    // list, and tapping it reloads through onPullDown.
                    if (newsAdapter.getItemCount() == 0) {
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loading = false;
                    if (!isAdded()) {
                        return;
                    }
                    hideLoading();
                    // Only loads started by a pull have a refresh animation to end.
                    if (refreshView != null) {
                        finishRefresh(refreshView);
                    }
                }
            });
        }
    }


    /**
     * onRefreshComplete is posted 200 ms later rather than called directly, and it acts on
     * newsList whichever view was passed in.
     */
    private void finishRefresh(PullToRefreshBase refreshView) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                newsList.onRefreshComplete();
            }
        }, 200);
    }

    private void handleResponse(InquiryResponse response) {
        if (response != null && response.res != null) {
            statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
            // An empty first page gets one placeholder item with id "-1". getItemViewType shows a
            // NewsInfo with that id as the empty placeholder. Its text is
            // R.string.school_nothing_detail formatted with an empty argument.
            if (offset == 0 && response.res.list != null && response.res.list.size() == 0) {
                String noNewsect = getContext().getString(R.string.school_nothing_detail);
                ForumResponseItem n = new ForumResponseItem();
                n.id = "-1";
                n.target = String.valueOf(1001);
                n.intro = String.format(noNewsect, "");
                response.res.list.add(n);
            }

            // An empty later page means the feed is exhausted: only a toast is shown, and items
            // stay unchanged.
            if (offset != 0 && response.res.list != null && response.res.list.size() == 0) {
                ToastUtil.show(R.string.news_content_over, Toast.LENGTH_SHORT);
            } else {
                List<BaseDataProvider> data = new ArrayList<BaseDataProvider>();
                // The response object itself is the header row. It is added only on the first
                // page, after the university's majorname, id and pid have been copied into it.
                if (offset == 0) {
                    if (response.res.info != null) {
                        response.res.info.majorname = this.university.majorname;
                        response.res.schid = this.university.id;
                        response.res.speid = this.university.pid;
                    }
                    data.add(response.res);
                }
                if (response.res.list != null) {
                    data.addAll(ForumResponseItem.toNewsInfos(response.res.list));
                }
                // The list is cleared only after the new data is built, so a first-page reload
                // replaces the header and rows in one notify; later pages are appended.
                if (offset == 0) {
                    items.clear();
                }
                items.addAll(data);
                newsAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showLoading() {
        loadingRoot.setVisibility(View.VISIBLE);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable background = (AnimationDrawable) loadingImage.getBackground();
        background.start();
    }

    public void hideLoading() {
        loadingRoot.setVisibility(View.GONE);
        AnimationDrawable background = (AnimationDrawable) loadingImage.getBackground();
        if (background.isRunning()) {
            background.stop();
        }
    }

    /**
     * Shows items through NewsViewHolder and picks a view class for each view type. It holds the
     * fragment's own items list, so it sees every change handleResponse makes.
     */
    private static class NewsAdapter2 extends RecyclerView.Adapter {
        private Context context;
        private List<BaseDataProvider> items;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindHolder((NewsViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        private NewsViewClickListener listener;

        public NewsAdapter2(Context context, List<BaseDataProvider> items) {
            this.context = context;
            this.items = items;
        }


        /**
         * Header views get the listener when created, news rows use CommonListView, and every
         * other type, including the "-1" placeholder, gets NewsEmptyView.
         */
        public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseNewsView view = null;
            switch (viewType) {
                case 1:
                    view = new NewsSpeView(context);
                    ((NewsSpeView) view).setNewsViewClick(listener);
                    break;
                case 2:
                    view = new CommonListView(context, null);
                    break;
                default:
                    view = new NewsEmptyView(context);
                    break;
            }
            return new NewsViewHolder(view);
        }

        public void bindHolder(NewsViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 1:
                    // The listener is set again on each bind because a header holder may have been
                    // created before setItemListener ran.
                    holder.baseView.setNewsViewClick(listener);
                    break;
                case 2:
                    // A new click listener is set on each bind and captures the bound position, so
                    // a click passes items.get(position) to onItemSelected. That method opens only
                    // NewsInfo items.
                    holder.baseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemSelected(v, position, items.get(position));
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            holder.baseView.bindData(items.get(position));
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        // 1: header, 2: news item, 0: empty placeholder
        @Override
        public int getItemViewType(int position) {
            // Any item that is neither the header response type nor a NewsInfo also falls back to
            // type 0.
            BaseDataProvider item = items.get(position);
            if (item instanceof InquiryResResponse) {
                return 1;
            } else if (item instanceof NewsInfo) {
                if ("-1".equals(((NewsInfo) item).id)) {
                    return 0;
                } else {
                    return 2;
                }
            }
            return 0;
        }

        public void setItemListener(NewsViewClickListener listener) {
            this.listener = listener;
        }
    }
}
