/*
 * Shows a paged, pull-to-refresh news list for the UniversityModel passed in the fragment
 * arguments, fetched from the news index URL. initData reads the model, builds the adapter and
 * fetches page zero; pulling down refetches from offset zero, and pulling up fetches from an
 * offset derived from the adapter's item count. Every fetch goes through requestNews, whose
 * callbacks read the shared pageOffset to decide whether to replace the list with a header plus
 * items or to append items. Its isloading flag keeps a second request from starting. Tapping an
 * evaluation entry arms flags so that a later OnEvaluateFinishEvent from EventBus reloads the
 * first page once.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.garrora.melrinia.adapter.NewsPagerListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.EvaluateResponse;
import com.garrora.melrinia.bean.NewsFilterModel;
import com.garrora.melrinia.bean.NewsLoopInfo;
import com.garrora.melrinia.bean.httpinterface.ForumResponseLunbo;
import com.garrora.melrinia.bean.OnEvaluateFinishEvent;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.httpinterface.ForumResponseItem;
import com.garrora.melrinia.bean.httpinterface.ForumResponseSchool;
import com.garrora.melrinia.bean.httpinterface.InquiryResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.news.NewsContentActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerFragment extends NewBaseFragment implements View.OnClickListener {

    public PullToRefreshRecyclerView newsList;
    private NewsPagerListAdapter adapter;
    /**
     * Offset sent to the server, and also the switch the response callbacks read: zero means
     * replace the list and show first-page loading and empty states, anything else means append.
     */
    private int pageOffset = 0;
    /**
     * Read from the stored user info in loadData; only URLs for university types 1 and 2 include
     * it.
     */
    private String speId;
    private UniversityModel university;
    /**
     * Carousel entries from the first page; both detail backgrounds open the first entry's URL.
     */
    private List<ForumResponseLunbo> loopInfos;
    /**
     * Evaluation entry data from the first page, holding the two URLs the evaluation views open.
     */
    private EvaluateResponse gufenInfo;


    @Override
    public View createContentView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_pager, null);
        return inflate;
    }

    /**
     * Set in onStart and cleared in onFinish; while true, pageOffset is left unchanged and no new
     * request is sent.
     */
    private boolean isloading = false;

    private ImageView errorBtn;
    private TextView emptyText;
    private View emptyLayout;
    /**
     * Cleared when the first page has an evaluation block with an empty title; nothing shown here
     * sets it back, so later evaluation events are then ignored.
     */
    private boolean gufenshow = true;
    /**
     * isGufen and isrefresh are both set by tapping an evaluation entry and both cleared by
     * onEvent, so one tap leads to at most one reload.
     */
    private boolean isGufen = false;
    private boolean isrefresh = true;

    // Reloads the first page after an evaluation opened from this page has finished
    public void onEvent(OnEvaluateFinishEvent event) {
        // The fragment must be attached, evaluation must be shown, and an evaluation entry must
        // have been tapped since the last reload; the null refresh view means no pull animation
        // has to be finished.
        if (this.isAdded()){
        if (!gufenshow) {
            return;
        }
        if (!isrefresh)
            return;
        if (isGufen) {
            isGufen = false;
            isrefresh = false;
            refreshFirstPage(null);
        }
        }
    }

    @Override
    public void initViews() {
        // Any exception thrown while registering with EventBus is swallowed, so view setup
        // continues either way.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        newsList = (PullToRefreshRecyclerView) findView(R.id.fragment_news_pager_list);
        // BOTH enables pulling from either end: down calls refreshFirstPage, up calls
        // loadNextPage.
        newsList.setMode(PullToRefreshBase.Mode.BOTH);
        newsList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyLayout = findView(R.id.empty_layout);
        errorBtn = (ImageView) emptyLayout.findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) emptyLayout.findViewById(R.id.common_load_empty_tiptext);
        errorBtn.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    public void initListeners() {
        errorBtn.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        newsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshFirstPage(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                loadNextPage(refreshView);
            }
        });

        newsList.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused only while a fling settles and resumes on idle or drag,
                // so images are not fetched for rows that scroll past quickly.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoader.getInstance().pause();
                } else {

                    ImageLoader.getInstance().resume();
                }
            }
        });
    }

    /**
     * Shared with the adapter for the header views. Views tagged with a ForumResponseSchool open a
     * school list or a browser; every other view needs a logged-in user first.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TimeUtil.isFastClick()) {
                return;
            }
            if (v.getTag() instanceof ForumResponseSchool) {
                ForumResponseSchool school = (ForumResponseSchool) v.getTag();
                if (school != null) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_news, "", school.name);
                    if (TextUtils.isEmpty(school.url)) {
                        openSchool(school);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), BrowserActivity.class);
                        // For the entry with id "13", the browser is told it shows a specialty
                        // ranking and is given the current major name when one is known.
                        if (TextUtils.equals(school.id, "13")) {
                            intent.putExtra("BROWSER_IS_SPE_RANK", true);
                            if (university != null && university.majorname != null) {
                                intent.putExtra("BROWSER_SPE_NAME", university.majorname);
                            }
                        }
                        intent.putExtra("BROWSER_URL_INFO", school.url);
                        startActivity(intent);
                    }
                }
            } else {
                if (!AppCommonUtil.isLoggedIn()) {
                    // Without login only the login prompt is shown, and the evaluation flags stay
                    // unarmed.
                    new AppCommonUtil().checkLoginOrShowDialog(getActivity(), getActivity().getString(R.string.news_gufen_string));
                    return;
                }
                switch (v.getId()) {
                    case R.id.news_item_evaluate_extrance:
                    case R.id.news_item_evaluate_extrance_layout:
                        // Arming the flags before opening the URL lets the OnEvaluateFinishEvent
                        // that follows trigger a first-page reload.
                        isGufen = true;
                        isrefresh = true;
                        if (gufenInfo != null && gufenInfo.url != null) {
                            urlOpener.handleUrl(getActivity(), gufenInfo.url);
                        }
                        break;
                    case R.id.news_item_evaluate_extrance_text:
                        isGufen = true;
                        isrefresh = true;
                        if (gufenInfo != null && gufenInfo.curl != null) {
                            urlOpener.handleUrl(getActivity(), gufenInfo.curl);
                        }

                        break;
                    case R.id.spe_detail_bg:
                        if (loopInfos != null && loopInfos.size() > 0) {
                            urlOpener.handleUrl(getActivity(), loopInfos.get(0).url);
                        }
                        break;
                    case R.id.school_detail_bg:
                        if (loopInfos != null && loopInfos.size() > 0) {
                            urlOpener.handleUrl(getActivity(), loopInfos.get(0).url);

                        }
                        break;
                }
            }
        }
    };

    /**
     * Needs university to be set already, since its type is read here; initData sets it before
     * calling this.
     */
    private void setupAdapter() {
        adapter = new NewsPagerListAdapter(getActivity(), university.type,listener);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                // Checked after the debounce so a late tap on a detached or finishing fragment
                // starts no activity.
                if (!isAdded() || getActivity().isFinishing()) {
                    return;
                }
                // Only news rows react; the header row and other item types are ignored. A row
                // without a URL opens the detail screen by id, and a row with a URL goes through
                // the URL router.
                if (adapter.getItem(position) instanceof ForumResponseItem) {
                    ForumResponseItem item = (ForumResponseItem) adapter.getItem(position);
                    if (item != null) {
                        if (TextUtils.isEmpty(item.url)) {
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra(NewsDetailActivity.EXTRA_ID, item.id);
                            startActivity(intent);
                        } else {
                            urlOpener.handleUrl(getActivity(), item.url);

                        }
                    }
                }
            }
        });
        newsList.getRefreshableView().setAdapter(adapter);
    }

    private void finishRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        // onRefreshComplete is posted rather than called directly, so it runs after the current
        // call returns, including when requestNews calls this from inside the refresh listener
        // while a load is already running.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                newsList.onRefreshComplete();
            }
        });
    }

    /**
     * 打开一个新的学校列表界面
     */
    private void openSchool(ForumResponseSchool newsFilter) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewsContentActivity.class);
        NewsFilterModel model = new NewsFilterModel();
        // A missing pid is written back as "0" on the passed object. A positive pid selects the
        // parent id: pid "5" gives model id "5", while pid "0" keeps the entry's own id. A
        // non-numeric pid makes Integer.valueOf throw NumberFormatException.
        if (newsFilter.pid == null)
            newsFilter.pid = "0";
        if (Integer.valueOf(newsFilter.pid) > 0) {
            model.id = newsFilter.pid;
        } else {
            model.id = newsFilter.id;
        }
        model.name = newsFilter.name;
        model.url = newsFilter.url;
        model.total = newsFilter.total;
        intent.putExtra("filterinfo", model);
        // The activity receives both the filter and the current university model.
        UniversityModel universityModel = university;
        intent.putExtra(NewsContentActivity.EXTRA_UNIVERSITY, universityModel);
        startActivity(intent);
    }

    private String buildUrl(int offset, int type, String id) {
        int os;
        // Negative offsets are clamped to zero, as when loadNextPage computes an item count of 1
        // minus 2, which gives -1.
        if (offset < 0) {
            os = 0;
        } else {
            os = offset;
        }
        String result = "";
        // All four format arguments are always filled: types 1 and 2 send type, id and speId; type
        // 3 sends an empty third value and passes id as the fourth; any other type sends only the
        // offset.
        switch (type) {
            case 1:
            case 2:
                result = String.format(new UrlConfig().newsIndexUrl, os, type, id, speId);
                break;
            case 3:
                result = String.format(new UrlConfig().newsIndexUrl, os, type, "", id);
                break;
            default:
                result = String.format(new UrlConfig().newsIndexUrl, os, "", "", "");
                break;
        }
        return result;
    }

    private UrlRouter urlOpener = new UrlRouter();

    /**
     * 刷新第一页数据
     */
    private void refreshFirstPage(PullToRefreshBase<RecyclerView> refreshView) {
        // The offset is reset only when no request is running, so a running request keeps the
        // pageOffset its callbacks depend on.
        if (!isloading) {
            pageOffset = 0;
        }
        requestNews(buildUrl(pageOffset, university.type, university.id), refreshView);
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage(PullToRefreshBase<RecyclerView> refreshView) {
        if (adapter != null) {
            if (!isloading) {
                // The offset comes from what the adapter already holds, minus 2: with 12 items the
                // next request asks for offset 10.
                pageOffset = adapter.getItemCount() - 2;
            }
            requestNews(buildUrl(pageOffset, university.type, university.id), refreshView);
        }
    }



        private boolean isstart = true;
    @Override
    public void initData() {
        // The arguments are read only on the first call. A model set through setUniversity
        // afterwards survives later initData calls, but one set before the first call is
        // overwritten.
        if (isstart) {
            university = (UniversityModel) getArguments().getSerializable("NEWS_MODEL");
            this.isstart = false;
        }
        setupAdapter();
        loadData();
    }

    /**
     * Stores the model under the key initData reads back.
     */
    public static NewsPagerFragment newInstance(UniversityModel universityModel) {
        Bundle args = new Bundle();
        args.putSerializable("NEWS_MODEL", universityModel);
        NewsPagerFragment fragment = new NewsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setUniversity(UniversityModel model) {
        this.university = model;
    }

    /**
     * 填充数据
     */
    private void loadData() {
        speId = UserInfoStore.getUserInfo().speid;
        String url = buildUrl(pageOffset, university.type, university.id);
        // No refresh view is passed because this load is not started by a pull gesture.
        requestNews(url, null);
    }

    /**
     * 从服务器获取新闻
     */
    private void requestNews(final String url, final PullToRefreshBase<RecyclerView> refreshView) {
        // When a load is already running the new request is dropped, and only the pull animation
        // is ended so the list does not stay in refreshing state.
        if (!isloading) {
            HttpManager.getRequest("", url, new RequestCallback() {
                @Override
                public void onSuccess(int statusCode, Object object) {
                    handleResult(statusCode, (InquiryResponse) object);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // isloading is only set when attached, so a request started while detached
                    // does not block later ones.
                    if (!isAdded()) {
                        return;
                    }
                    isloading = true;
                    emptyLayout.setVisibility(View.GONE);
                    // The progress overlay and the enabled empty views apply only to the first
                    // page; later pages rely on the pull footer.
                    if(pageOffset==0){
                    emptyText.setEnabled(true);
                    errorBtn.setEnabled(true);
                    emptyLayout.setEnabled(true);
                    getLoadingLayout().showProgress();}
                }

                public void handleResult(int statusCode, InquiryResponse response) {
                    if (!isAdded()) {
                        return;
                    }
                    // Empty-state views are first shown for page zero and hidden for later pages;
                    // handleResponse then hides the whole empty layout unless it returns early.
                    if (pageOffset==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                     errorBtn.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);}else{
                        errorBtn.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                    }
                    if (response != null && isAdded()) {
                        NewsPagerFragment.this.handleResponse(response);
                    } else {
                        // A null response shows the non-error empty tip; onFailure passes true to
                        // show the error tip instead.
                        new AppCommonUtil().showListStateTip(errorBtn, emptyText, false);
                    }
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    if (!isAdded()) {
                        return;
                    }
                    new AppCommonUtil().showListStateTip(errorBtn, emptyText, true);
                    if (pageOffset==0){
                        emptyLayout.setVisibility(View.VISIBLE);
                         errorBtn.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);}else{
                            errorBtn.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);
                        }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The flag is cleared before the attachment check, so a request finishing
                    // after detach still lets the next one run.
                    isloading = false;
                    if (!isAdded()) {
                        return;
                    }
                    if (pageOffset==0){
                    getLoadingLayout().hideProgress();
                    }
                    if (refreshView != null) {
                        finishRefresh(refreshView);
                    }
                }
            });
        } else if (refreshView != null) {
            finishRefresh(refreshView);
        }
    }

    private void handleResponse(InquiryResponse response) {
        if (response == null || response.res == null) {
            return;
        }
        // An empty first page for university type 2 gets a placeholder row whose target is the
        // NULL_VIEW type value, which the adapter can render as an empty-list row.
        if (pageOffset == 0 && response.res.list != null && response.res.list.size() == 0) {
            if (university.type == 2) {
                ForumResponseItem item = new ForumResponseItem();
                item.target = String.valueOf(NewsPagerListAdapter.NewsType.NULL_VIEW.getValue());
                response.res.list.add(item);
            }
        }
        // An empty later page only shows the end-of-content toast and leaves the list and the
        // empty layout untouched.
        if (pageOffset != 0 && response.res.list != null && response.res.list.size() == 0) {
            ToastUtil.showById(R.string.news_content_over, 0);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        List<BaseDataProvider> data = new ArrayList<>();
        // The first page puts response.res itself in front as the header item, after copying the
        // major name into it and keeping the carousel and evaluation data for the click listener.
        if (pageOffset == 0) {
            if (response.res.info != null) {

                response.res.info.majorname = university.majorname;
                this.loopInfos = response.res.lunbo;
            }

            gufenInfo = response.res.gufen;

            data.add(response.res);

            // Evaluation is turned off only when an evaluation block exists with a null or empty
            // title; a missing block leaves the flag as it was.
            if (response.res.gufen != null && (response.res.gufen.title == null || "".equals(response.res.gufen.title))) {
                gufenshow = false;
            }

        }
        if (response.res.list != null) {
            data.addAll(response.res.list);
        }
        // The first page replaces the adapter contents; later pages are appended after the
        // existing rows.
        if (pageOffset == 0) {
            adapter.addClearData(data);
        } else {
            adapter.addData(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
            case R.id.common_load_emptylayout:
            case R.id.common_load_empty_tipimg:
            case R.id.common_load_empty_tiptext:
                // Tapping any part of the empty state clears the list and retries at the current
                // pageOffset without a refresh view.
                if (adapter != null) {
                    adapter.addClearData(new ArrayList<BaseDataProvider>());
                }
                requestNews(buildUrl(pageOffset, university.type, university.id), null);
                break;
        }
    }

}
