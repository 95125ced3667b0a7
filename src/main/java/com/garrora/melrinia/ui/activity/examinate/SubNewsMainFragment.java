/*
 * Shows a paged, pull-to-refresh news list filtered by a subject picked from a drop-down list. The
 * subjects come from the subscription data in the launching intent's "info" extra. initData
 * flattens the data's two nested lists into one subject list, appends a catch-all entry with id
 * "0", selects the first entry and loads page 0. Picking a row rebuilds the request URL and
 * reloads from page 0. An EventBus message re-fetches the current user's subscription data and
 * rebuilds the tabs. loadSeq discards the results of superseded requests, and pageIndex decides
 * whether a response replaces the list or is appended to it.
 */
package com.garrora.melrinia.ui.activity.examinate;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.adapter.SubNewsListAdapter;
import com.garrora.melrinia.bean.ExaminateInfoList;
import com.garrora.melrinia.bean.ExaminateSubscribeSchOrSubject;
import com.garrora.melrinia.bean.OnExamInfoSettingFinish;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.ExaminateInfoResponse;
import com.garrora.melrinia.bean.httpinterface.NewsInfoResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.view.LayoutPopupWindow;
import com.garrora.melrinia.ui.view.StatusView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * setSubjectSelectListener must be called before initData runs, because initSubjectTabs and the
 * type list click call the listener without a null check.
 */
public class SubNewsMainFragment extends NewBaseFragment implements View.OnClickListener {
    /**
     * Subject choose callback listener
     */
    public static interface SubjectSelectListener {
        /**
         * Called with the current selection each time the tabs are built and each time a type row
         * is tapped.
         */
        void onSubjectSelected(ExaminateSubscribeSchOrSubject currentSubject);
    }

    /**
     * View holder for the type list
     */
    static class TypeViewHolder {
        public TextView titleView;
    }

    /**
     * Type list select adapter
     */
    static class SubjectTypeAdapter extends BaseAdapter {
        /**
         * Keeps its own copy of the list, so buildSubjectList can assign a fresh list to the
         * fragment without touching rows already shown.
         */
        private List<ExaminateSubscribeSchOrSubject> subjects = new ArrayList<ExaminateSubscribeSchOrSubject>();

        public SubjectTypeAdapter() {

        }

        @Override
        public int getCount() {
            return subjects == null ? 0 : subjects.size();
        }

        public void replaceData(List<ExaminateSubscribeSchOrSubject> data) {
            subjects.clear();
            subjects.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            TypeViewHolder holder;
            // A recycled row reuses the holder stored in its tag, which skips the inflate and
            // findViewById calls.
            if (convertView == null) {
                holder = new TypeViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_subject_type, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.view_subject_type_text);

                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }
            holder.titleView.setText(subjects
                    .get(i).name);

            return convertView;
        }
    }

    private TextView titleText;
    private RelativeLayout titleLayout;

    private StatusView statusView;
    private ListView typeList;
    /**
     * Holds the type entries from dingyue[0], then the school entries from dingyue[1], then the
     * catch-all entry. Positions match the rows of the type list.
     */
    private LinkedList<ExaminateSubscribeSchOrSubject> subjects;
    /**
     * Drives buildListUrl and is sent to the listener. It is reset to the first entry whenever the
     * tabs are rebuilt.
     */
    private ExaminateSubscribeSchOrSubject selectedSubject;
    private SubjectSelectListener selectListener;

    private SubjectTypeAdapter typeAdapter;
    private FrameLayout container;
    private PullToRefreshRecyclerView refreshLayout;
    private SubNewsActivity activity;

    private SubNewsListAdapter listAdapter;
    private LayoutPopupWindow operateMenu;

    // info of subscribe
    private ExaminateInfoList examInfo;

    /**
     * Zero means a fresh load, which replaces the list and drives the progress and empty states.
     * loadMore sets it from the item count.
     */
    private int pageIndex = 0;

    /**
     * Bumped for each request. A response is applied only if the value it captured still equals
     * this field.
     */
    private int loadSeq = 0;

    /**
     * Delivered by EventBus after initData registers the fragment. It is ignored once the fragment
     * is detached.
     */
    public void onEvent(OnExamInfoSettingFinish message) {
        if (!isAdded() || message == null) {
            return;
        }
        fetchSubscribeInfo();
    }

    /**
     * Puts the stored user's uid into the URL template. On success it replaces examInfo, rebuilds
     * the subjects and tabs, and reloads page 0. buildSubjectList makes a fresh list each time, so
     * the catch-all entry is not added twice.
     */
    private void fetchSubscribeInfo() {
        UserBasicInfoModel user = UserInfoStore.getUserInfo();
        if (user == null) {
            ToastUtil.show("数据异常",0);
            return;
        }
        String uid = user.uid;
        String request = String.format(new UrlConfig().tiaojiGetUrl, uid);

        HttpManager.getRequest(this.toString(), request, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object response) {
                handleResponse(code, (ExaminateInfoResponse) response);
            }

            public void handleResponse(int code, ExaminateInfoResponse response) {
                if (isAdded() && response != null && response.res != null) {
                    examInfo = response.res;
                    buildSubjectList(examInfo.dingyue);

                    initSubjectTabs();

                    // load news
                    refreshList(null);

                }
            }
        });
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subnews_main, null);
    }

    @Override
    protected void initViews() {
        container = (FrameLayout) findView(R.id.fragment_subnews_typelayout);
        titleText = (TextView) findView(R.id.fragment_subnews_titletext_textview);
        typeList = (ListView) findView(R.id.fragment_subnews_type);
        refreshLayout = (PullToRefreshRecyclerView) findView(R.id.activity_subnews_searchrecyclerview);
        titleLayout = (RelativeLayout) findView(R.id.fragment_subnews_titlelayout);

        // 限定显示的最大行数
        titleText.setMaxLines(1);
        // The fragment must be hosted by SubNewsActivity, because the search and back buttons call
        // selectPage and finish through this reference.
        activity = (SubNewsActivity) getActivity();

        // translucent backdrop
        findView(R.id.fragment_subnews_typebacklayout).getBackground().setAlpha(200);

        statusView = (StatusView) findView(R.id.sv_answer_question_status);
        // Tapping the status view retries the first page.
        statusView.setLoadingBackgroundResource(R.color.transparent);
        // list status view
        statusView.setOnclickCallBack(new StatusViewOnclickCallBack() {

            @Override
            public void click() {
                refreshList(null);
            }
        });

        getLoadingLayout().setLoadingBackground(R.color.transparent);
    }

    @Override
    protected void initData() {
        // Any exception from registering, such as a repeat registration, is swallowed.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
        }

        // The "info" extra is required. Without it the host screen is finished and nothing else is
        // set up.
        examInfo = (ExaminateInfoList) getActivity().getIntent().getSerializableExtra("info");
        if (examInfo == null) {
            ToastUtil.show("数据错误",0);
            getActivity().finish();
        } else {
            // INVISIBLE keeps the container laid out, so its height is known for the first
            // slide-in. toggleTypeMenu treats anything other than VISIBLE as hidden.
            container.setVisibility(View.INVISIBLE);
            // BOTH turns on pull-down refresh and pull-up load-more, which are handled in
            // initListeners.
            refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            refreshLayout.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
            listAdapter = new SubNewsListAdapter(new OnRecyclerViewItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The fast-click guard keeps a double tap from opening two detail screens.
                    if (!TimeUtil.isFastClick()) {
                        Bundle newsExtra = new Bundle();

                        newsExtra.putString(NewsDetailActivity.EXTRA_ID,
                                listAdapter.getItem(position).id);

                        launchActivity(NewsDetailActivity.class, newsExtra);
                    }
                }
            });


            refreshLayout.getRefreshableView().setAdapter(listAdapter);
            refreshLayout.getRefreshableView().addItemDecoration(new SubNewsActivity.SpaceItemDecoration(getResources()
                    .getDimensionPixelSize(R.dimen.sidebar_text_size)));

            // Builds the subjects, selects the first one and notifies the listener. loadNews then
            // fetches with pageIndex still at its initial 0.
            buildSubjectList(examInfo.dingyue);

            initSubjectTabs();

            loadNews(null);
        }
    }

    /**
     * Appends the catch-all entry and selects position 0, so a list with any type or school
     * entries starts on the first of them. For example, dingyue [[A,B],[S]] gives
     * [A,B,S,catch-all] with A selected, while empty data gives only the catch-all. A new adapter
     * is set on each call.
     */
    private void initSubjectTabs() {
        ExaminateSubscribeSchOrSubject allInfo = new ExaminateSubscribeSchOrSubject();
        allInfo.name = "全部调剂信息";
        allInfo.id = "0";
        subjects.addLast(allInfo);

        selectedSubject = subjects.get(0);
        titleText.setText(subjects.get(0).name);


        typeAdapter = new SubjectTypeAdapter();
        typeList.setAdapter(typeAdapter);
        typeAdapter.replaceData(subjects);

        selectListener.onSubjectSelected(selectedSubject);

    }

    /**
     * Marks entries from the first inner list as types and those from the second as schools. It
     * changes istype on the passed objects. Inner lists past index 1 are ignored, and null or
     * empty input yields an empty list.
     */
    private void buildSubjectList(List<List<ExaminateSubscribeSchOrSubject>> dingyue) {
        subjects = new LinkedList<ExaminateSubscribeSchOrSubject>();
        if (dingyue != null && dingyue.size() > 0) {
            if (dingyue.get(0) != null && dingyue.get(0).size() > 0) {
                for (ExaminateSubscribeSchOrSubject sub : dingyue.get(0)) {
                    sub.istype = true;
                    subjects.add(sub);
                }
            }

            if (dingyue.size() > 1 && dingyue.get(1) != null && dingyue.get(1).size() > 0) {
                for (ExaminateSubscribeSchOrSubject sch : dingyue.get(1)) {
                    sch.istype = false;
                    subjects.add(sch);
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        findView(R.id.fragment_subnews_rightbutton_wraper).setOnClickListener(this);
        findView(R.id.fragment_subnews_rightbutton_image).setOnClickListener(this);

        findView(R.id.fragment_subnews_titletext_layout).setOnClickListener(this);
        findView(R.id.fragment_subnews_title_downarrow).setOnClickListener(this);

        findView(R.id.fragment_subnews_leftbutton_wraper).setOnClickListener(this);
        findView(R.id.fragment_subnews_leftbutton_image).setOnClickListener(this);

        findView(R.id.fragment_subnews_typebacklayout).setOnClickListener(this);
        findView(R.id.fragment_subnews_searchbtn_layout).setOnClickListener(this);

        // A pull down restarts at page 0, and a pull up appends through loadMore.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshList(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMore(refreshView);
            }
        });
        refreshLayout.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while a fling settles and resumes on drag or idle.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) { // settling
                    ImageLoader.getInstance().pause();
                } else {
                    ImageLoader.getInstance().resume();
                }
            }
        });

        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into subjects, because the adapter holds a copy of
                // this same list in the same order.
                selectedSubject = subjects.get(position);
                titleText.setText(selectedSubject.name);
                selectListener.onSubjectSelected(selectedSubject);
                hideTypeMenu();
                refreshList(null);
            }
        });
    }

    private void refreshList(PullToRefreshBase<RecyclerView> refreshView) {
        pageIndex = 0;

        loadNews(refreshView);

    }

    private void loadMore(PullToRefreshBase<RecyclerView> refreshView) {

        // Uses the loaded count minus one. For example, 20 items gives 19. An empty list gives -1,
        // which buildListUrl clamps to 0.
        pageIndex = listAdapter.getItemCount() - 1;
        loadNews(refreshView);

    }

    public void setSubjectSelectListener(SubjectSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Slides the menu down from one container height above its place over 300ms. It becomes
     * visible when the animation starts.
     */
    private void toggleTypeMenu() {
        if (container.getVisibility() == View.VISIBLE) {
            hideTypeMenu();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", -container.getHeight(),0);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    container.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.setDuration(300L);
            animator.start();
        }
    }

    /**
     * Slides the menu up by its height and sets it GONE when the animation ends. If it is already
     * GONE, nothing runs.
     */
    private void hideTypeMenu() {
        if (container.getVisibility() != View.GONE) {

            ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY",0,-container.getHeight());
            animator.setDuration(300L);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    container.setVisibility(View.GONE);
                    container.clearAnimation();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * The second template argument carries a type entry's id and the sixth carries a school
     * entry's id. A null selection and the catch-all id "0" both leave the two at "0". For
     * example, a school entry with id 55 gives "0" in the second slot and 55 in the sixth.
     */
    private String buildListUrl() {
        pageIndex = pageIndex < 0 ? 0 : pageIndex;
        String newsUrl;
        if (selectedSubject == null) {
            newsUrl = String.format(new UrlConfig().articleListUrl, "103", "0", pageIndex, "0", "0", "0");
        } else {
            if (TextUtils.equals("0", selectedSubject.id)) {  // All info
                newsUrl = String.format(new UrlConfig().articleListUrl, "103", "0", pageIndex, "0", "0", "0");
            } else {
                if (selectedSubject.istype) {
                    newsUrl = String.format(new UrlConfig().articleListUrl, "103", selectedSubject.id, pageIndex, "0", "0", "0");
                } else {
                    newsUrl = String.format(new UrlConfig().articleListUrl, "103", "0", pageIndex, "0", "0", selectedSubject.id);
                }
            }
        }
        return newsUrl + "&t=1";
    }

    private void loadNews(final PullToRefreshBase refreshView) {
        if (!isAdded()) {
            return;
        }

        String url = buildListUrl();
        // The sequence is captured per request, so the callbacks can tell whether a newer load has
        // started since.
        final int requestSeq = ++loadSeq;

        HttpManager.getRequest(this.toString(), url, new RequestCallback() {
            @Override
            public void onStart() {
                // pageIndex is read when the callback runs, not when the request was built.
                // Progress shows only for a first page.
                if (isAdded() && pageIndex == 0) {
                    getLoadingLayout().showProgress();
                    statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Object response) {
                handleResponse(statusCode, (NewsInfoResponse) response);
            }

            public void handleResponse(int statusCode,
                                       NewsInfoResponse response) {
                // Responses from older requests, or those arriving after detach, are dropped.
                if (isAdded() && requestSeq == loadSeq) {
                    if (pageIndex == 0) {
                        // ERROR is shown first and then overwritten when a list arrives, so a
                        // first-page response without a list leaves the error view up.
                        statusView.setStatus(StatusView.StatusViewState.ERROR);
                    }

                    if (response != null && response.res != null && response.res.list != null) {
                        if (pageIndex == 0) {
                            if (response.res.list.size() == 0) {
                                String titleStr = "暂无调剂信息，\n示例应用会及时更新，常回来看看";
                                SpannableString span = new SpannableString(titleStr);
                                // The first six characters get one text style and the rest, from
                                // the comma on, get another.
                                span.setSpan(new TextAppearanceSpan(getActivity(), R.style.perfectinfo_input_title_style), 6, titleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span.setSpan(new TextAppearanceSpan(getActivity(), R.style.user_center_title_style), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                statusView.setStatus(StatusView.StatusViewState.NOTHING, span);
                                // An empty first page clears any rows from a previous subject.
                                listAdapter.clearData();
                            } else {
                                statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
                                // A non-empty first page replaces the rows. Later pages are
                                // appended below.
                                listAdapter.clearAddData(response.res.list);
                            }
                        } else {
                            statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
                            listAdapter.addData(response.res.list);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // The pull indicator is completed only for loads started by a pull gesture, which
                // are the ones that passed refreshView.
                if (isAdded()) {
                    getLoadingLayout().hideProgress();
                    if (refreshView != null) {
                        finishRefresh(refreshView);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg, String responseString) {
                // Shows the error status for a failure on any page.
                super.onFailure(errorMsg,responseString);
                if (isAdded()) {
                    statusView.setStatus(StatusView.StatusViewState.ERROR);
                }
            }

        });
    }

    private void finishRefresh(final PullToRefreshBase refreshView) {
        // Posting runs the completion on the view's message queue after the current callback
        // returns.
        refreshView.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps and taps after detach are dropped.
        if (TimeUtil.isFastClick() || !isAdded()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fragment_subnews_searchbtn_layout:
                activity.selectPage(1);
                break;
            case R.id.fragment_subnews_typelayout:
                hideTypeMenu();
                break;
            case R.id.fragment_subnews_typebacklayout:
                hideTypeMenu();
                break;
            case R.id.fragment_subnews_leftbutton_wraper:
            case R.id.fragment_subnews_leftbutton_image:
                activity.finish();
                break;
            case R.id.fragment_subnews_titletext_layout:
            case R.id.fragment_subnews_title_downarrow:
            case R.id.fragment_subnews_titletext_textview:
                toggleTypeMenu();
                break;
            case R.id.fragment_subnews_rightbutton_wraper:
            case R.id.fragment_subnews_rightbutton_image:
                // The settings menu requires login. Otherwise a login dialog is shown and the
                // method returns.
                if (!AppCommonUtil.isLoggedIn()) {
                    new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.news_dialog_myexa_string));
                    return;
                }
                showSettingMenu();
                break;
            default:
                break;
        }
    }

    private void showSettingMenu() {
        // Closes the type menu, then dismisses and replaces any earlier popup so only one is
        // shown.
        hideTypeMenu();
        if (!isAdded() || getActivity().isFinishing()) {
            return;
        }

        if (operateMenu != null) {
            if (operateMenu.isShowing()) {
                operateMenu.dismiss();
            }
            operateMenu = null;
        }

        operateMenu = new LayoutPopupWindow(activity, R.layout.view_subnews_setting_operate_select_layout);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastClick() || !isAdded()) {
                    return;
                }

                if (operateMenu != null) {
                    operateMenu.dismiss();
                }

                Bundle extra = new Bundle();
                switch (v.getId()) {
                    case R.id.view_subnews_setting_operate_guide:
                        extra.putString("BROWSER_URL_INFO",
                                new UrlConfig().guideUrl);
                        launchActivity(BrowserActivity.class, extra);
                        break;
                    case R.id.view_subnews_setting_operate_contact:
                        extra.putString("BROWSER_URL_INFO",
                                new UrlConfig().yzbUrl);
                        launchActivity(BrowserActivity.class, extra);
                        break;
                    case R.id.view_subnews_setting_operate_setting:
                        // 设置
                        extra.putSerializable("info", examInfo);
                        launchActivity(SubSettingActivity.class, extra);
                        break;
                }
            }
        };

        operateMenu
                .getLayoutView()
                .findViewById(R.id.view_subnews_setting_operate_guide)
                .setOnClickListener(listener);

        operateMenu
                .getLayoutView()
                .findViewById(R.id.view_subnews_setting_operate_contact)
                .setOnClickListener(listener);

        operateMenu
                .getLayoutView()
                .findViewById(R.id.view_subnews_setting_operate_setting)
                .setOnClickListener(listener);

        // The popup is anchored below the right button's image.
        operateMenu.showAsDropDown(findView(R.id.fragment_subnews_rightbutton_image));
    }
}
