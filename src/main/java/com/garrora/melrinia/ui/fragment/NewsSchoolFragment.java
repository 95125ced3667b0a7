/*
 * Shows one university's news page: it fetches the school index from the server, then binds the
 * detail view, the category columns, the tip counts and the chat-group entry with its member
 * avatars. indexResponse holds the last good index and every click handler reads from it, so taps
 * do nothing until the first load succeeds. The loadingIndex flag stops overlapping index
 * requests, and needRefresh makes the index reload in onResume after the user returns from a
 * feedback page. Avatars are drawn only once both the row width (from a layout pass) and chatModel
 * (from bindTips) are known, whichever arrives last. An EventBus subscription reloads the index
 * when the user leaves this school's chat group.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ChatGroupQuitEvent;
import com.garrora.melrinia.bean.ChatMsgTarget;
import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.NewsChatModel;
import com.garrora.melrinia.bean.httpinterface.NewsInfoResponse;
import com.garrora.melrinia.bean.httpinterface.NewsSchoolIndexResponse;
import com.garrora.melrinia.bean.httpinterface.NewsSchoolIndexResponseList;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.business.chat.ChatServiceUtil;
import com.melrinia.kychat.ui.GroupChatNotice;
import com.garrora.melrinia.ui.activity.chat.GroupChatActivity;
import com.garrora.melrinia.ui.activity.news.SchoolNewsActivity;
import com.garrora.melrinia.ui.activity.news.SchoolScoreLineActivity;
import com.garrora.melrinia.ui.view.NewsColumnView;
import com.garrora.melrinia.ui.view.NewsSchoolDetailView;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.TimeUtil;
import com.melrinia.kynews.util.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each tap on a tile is routed through onClick by view id; the pull-to-refresh, column and
 * status-layout callbacks are set up in initListeners.
 */
public class NewsSchoolFragment extends NewBaseFragment implements View.OnClickListener {


    private PullToRefreshScrollView scrollView;

    private StatusLayout statusLayout;
    private ImageView loadingImg;
    private View loadingImgRoot;

    private NewsSchoolDetailView schoolDetailView;
    private NewsColumnView columnView;

    private TextView scoreLineTip;
    private TextView chatText;
    private TextView reportTip;
    private TextView masterTip;
    private TextView seniorTip;
    private LinearLayout chatHeaders;
    private TextView chatNum;

    /**
     * Read from the arguments on the first initData only. onClick overwrites its cid and scid
     * before opening news lists, so those values stay changed on this shared model.
     */
    private UniversityModel university;
    /**
     * Replaced only by a response whose res is non-null, so a later empty response keeps the
     * previous data for the click handlers.
     */
    private NewsSchoolIndexResponse indexResponse;
    private NewsChatModel chatModel;

    /**
     * Set in onStart and cleared in onFinish of the index request; loadIndex drops any call made
     * while it is true.
     */
    private boolean loadingIndex = false;
    private String chatGroupId;
    /**
     * -1 means the chat avatar row has not been measured yet, and refreshChatAvatars draws nothing
     * until a real width arrives.
     */
    private int avatarWidth = -1;

    /**
     * Mirrors whether the chat unread badge is visible, so the parent tab's red dot can combine it
     * with the column view's own flag.
     */
    private boolean chatRedShown = false;
    /**
     * Set when the user is sent to a feedback page because a count was zero, so the index reloads
     * with fresh totals on return.
     */
    private boolean needRefresh = false;

    private CommonListType currentColumn;

    private boolean firstLoad = true;

    /**
     * The model is stored under "NEWS_MODEL", the same key initData reads back, so both sides must
     * change together.
     */
    public static NewsSchoolFragment newInstance(UniversityModel anUniversity) {
        Bundle args = new Bundle();
        args.putSerializable("NEWS_MODEL", anUniversity);
        NewsSchoolFragment fragment = new NewsSchoolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatGroupQuitEvent event) {
        // chatGroupId is set only for groups whose ischat is "1", so quitting any other group
        // leaves this page as it is.
        if (isAdded() && null != event && TextUtils.equals(event.groupID, chatGroupId)) {
            //退出群聊后刷新
            loadIndex(null);
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_school, null);
    }

    @Override
    protected void initViews() {
        scrollView = (PullToRefreshScrollView) findView(R.id.fragment_news_school_scrollview);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        loadingImg = (ImageView) findView(R.id.daldaza_loading_img);
        loadingImgRoot = findView(R.id.daldaza_loading_img_root);
        schoolDetailView = (NewsSchoolDetailView) findView(R.id.news_item_school_detail);
        columnView = (NewsColumnView) findView(R.id.news_item_column);
        scoreLineTip = (TextView) findView(R.id.new_item_school_scoreline_tip);
        chatText = (TextView) findView(R.id.new_item_school_chattext);
        reportTip = (TextView) findView(R.id.new_item_school_baolubi_tip);
        masterTip = (TextView) findView(R.id.new_item_school_teacher_tip);
        seniorTip = (TextView) findView(R.id.new_item_school_bkjy_tip);
        chatHeaders = (LinearLayout) findView(R.id.new_item_school_chat_headers);
        chatNum = (TextView) findView(R.id.new_item_school_chatnum);

        // Only pull-down refresh is enabled; the pull-up callback below is left empty on purpose.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Starts hidden; GroupChatNotice decides when the unread count is shown.
        chatNum.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        //注册eventbus
        try {
            // The exception is swallowed so that a repeated initData does not fail on a second
            // registration, which EventBus rejects.
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }

        // Arguments are read once, so a model passed later through setUniversity is not
        // overwritten when initData runs again.
        if (firstLoad) {
            university = (UniversityModel) getArguments().getSerializable("NEWS_MODEL");
            firstLoad = false;
        }
        loadIndex(null);
    }

    @Override
    protected void initListeners() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh view is passed along so the request's onFinish can close the
                // pull-to-refresh header.
                loadIndex(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //nothing
            }
        });

        // The row width is needed to work out how many avatars fit, and it is only known after
        // layout.
        chatHeaders.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    avatarWidth = chatHeaders.getWidth();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // If bindTips has already set chatModel, the avatars are drawn here; otherwise
                    // bindTips draws them once the data arrives.
                    refreshChatAvatars();
                }
            }
        });

        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // A retry from the error status goes through the scroll view's refresh state
                // instead of calling loadIndex directly.
                scrollView.setRefreshing(false);
            }
        });

        columnView.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes res.cate, the same response that showSchoolColumns received, so
                // it is only safe once an index has loaded.
                if (null != indexResponse && null != indexResponse.res && null != indexResponse.res.cate) {
                    CommonListType type = indexResponse.res.cate.get(position);
                    loadColumn(type, position);
                    GAHelper.sendEvent(GAHelper.ga_event_category_news, "", type.name);
                }
            }
        });

        columnView.setOnNewRedShowListener(new NewsColumnView.NewRedShowListener() {
            // The university tab keeps its red dot while either the columns report something new
            // or the chat badge is showing.
            @Override
            public void onNewStateChanged(boolean anIsShow) {
                ((HomeNewsFragment) getParentFragment()).selectUniversityTab(university, anIsShow || chatRedShown);
            }
        });

        findView(R.id.new_item_school_scoreline_layout).setOnClickListener(this);
        findView(R.id.new_item_school_chat_layout).setOnClickListener(this);
        findView(R.id.new_item_school_baolubi_layout).setOnClickListener(this);
        findView(R.id.new_item_school_teacher_layout).setOnClickListener(this);
        findView(R.id.new_item_school_jingyan_layout).setOnClickListener(this);

        // The badge is tracked only when the parent can show a tab red dot.
        if (getParentFragment() instanceof HomeNewsFragment) {
            chatNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isAdded()) {
                        boolean isShowing = (NewsSchoolFragment.this.chatNum.getVisibility() == View.VISIBLE);

                        // Acting only on a change avoids calling updateNewRedDot on every layout
                        // pass; the column view's listener above then merges chatRedShown into the
                        // tab dot.
                        if (isShowing != chatRedShown) {
                            chatRedShown = isShowing;
                            columnView.updateNewRedDot();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the call so the reload happens once per return from a feedback
        // page.
        if (needRefresh) {
            loadIndex(null);
            needRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch reads indexResponse.res, so taps before the first good load are ignored,
        // along with rapid repeat taps.
        if (TimeUtil.isFastClick() || null == indexResponse || null == indexResponse.res) {
            return;
        }

        switch (v.getId()) {
            case R.id.new_item_school_scoreline_layout:
                // With data, the score-line list opens with type 1; with none, the user is sent to
                // a feedback URL built from the university id and the user's speid.
                if (indexResponse.res.score_total > 0) {
                    SchoolScoreLineActivity.start(getActivity(), university.id, 1);
                } else {
                    String url = String.format(new UrlConfig().feedbackScoreLineUrl, university.id, UserInfoStore.getUserInfo().speid);
                    UserUtil.goSuggest(getActivity(), url, null);
                    needRefresh = true;
                }
                break;
            //聊天室按钮
            case R.id.new_item_school_chat_layout:
                // Logged-out users get the login dialog instead. Starting the chat service and
                // joining share one try, so a failure in either shows a toast.
                if (AppCommonUtil.isLoggedIn()) {
                    if (null != indexResponse && null != indexResponse.res && null != indexResponse.res.chat) {
                        try {
                            if (indexResponse.res.chat != null) {
                                ChatServiceUtil.startChatService(getActivity());
                                joinChat(indexResponse.res.chat);
                            }
                        } catch (Exception e) {
                            ToastUtil.show("", 1000);
                        }
                    }
                } else {
                    new AppCommonUtil().checkLoginOrShowDialog(getActivity(), getActivity().getString(R.string.news_gufen_string));
                }
                break;
            //报录比按钮
            case R.id.new_item_school_baolubi_layout:
                // Same pattern as the score line, but with type 2 and the baolubi total and
                // feedback URL.
                if (indexResponse.res.baolubi_total > 0) {
                    SchoolScoreLineActivity.start(getActivity(), university.id, 2);
                } else {
                    String url = String.format(new UrlConfig().feedbackBaolubiUrl, university.id, UserInfoStore.getUserInfo().speid);
                    UserUtil.goSuggest(getActivity(), url, null);
                    needRefresh = true;
                }
                break;
            //导师点评
            case R.id.new_item_school_teacher_layout:
                // cid and scid are written before the total check, so they are set on the model
                // even when the user goes to the feedback page.
                university.cid = "102";
                university.scid = "1045";
                if (indexResponse.res.daoshi_total > 0) {
                    //显示列表
                    openNews(university, "");
                } else {
                    String url = String.format(new UrlConfig().feedbackTeacherUrl, university.id, UserInfoStore.getUserInfo().speid);
                    UserUtil.goSuggest(getActivity(), url, null);
                    needRefresh = true;
                }
                break;
            //考研经验
            case R.id.new_item_school_jingyan_layout:
                // As in the teacher case, the model is retagged before choosing between the news
                // list and the feedback page.
                university.cid = "105";
                university.scid = "1041";
                if (indexResponse.res.jingyan_total > 0) {
                    //显示列表
                    openNews(university, "");
                } else {
                    String url = String.format(new UrlConfig().feedbackExperienceUrl, university.id, UserInfoStore.getUserInfo().speid);
                    UserUtil.goSuggest(getActivity(), url, null);
                    needRefresh = true;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The exception is swallowed so that a fragment which never reached initData does not
            // crash on unregister.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * Both the model and the title value travel to SchoolNewsActivity in the bundle, under
     * "UNIVERSITY_MODEL" and "UNIVERSITY_TITLE".
     */
    private void openNews(UniversityModel anUniversity, String aTitleCid) {
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable("UNIVERSITY_MODEL", anUniversity);
        dataBundle.putSerializable("UNIVERSITY_TITLE", aTitleCid);
        launchActivity(SchoolNewsActivity.class, dataBundle);
    }

    /**
     * Posts the group id to the group-add endpoint, and on success reloads the index and opens the
     * group chat. The loading view covers the request from onStart to onFinish.
     */
    private void joinChat(final NewsChatModel anChat) {
        if (null != anChat) {
            //请求网络,调用接口
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
            params.put("", anChat.gid);
            HttpClient.post(toString(), new UrlConfig().groupAddUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
                @Override
                public void onSuccess(int statusCode, InterfaceResponseBase response) {
                    handleResponse(statusCode, response);
                }

                public void handleResponse(int statusCode, final InterfaceResponseBase aResponse) {
                    if (isAdded() && null != aResponse) {
                        // state arrives as a string; anything that is not a number stays 0 and
                        // takes the failure branch. For example "1" becomes 1 and opens the chat,
                        // while "0" or "ok" shows the toast.
                        int state = 0;
                        try {
                            state = Integer.valueOf(aResponse.state);
                        } catch (Exception e) {

                        }
                        if (state > 0) {
                            //刷新聊天头像
                            //加群成功以后，跳转群聊页面
                            loadIndex(null);
                            ChatMsgTarget target = new ChatMsgTarget();
                            target.type = "chatgroups";
                            target.target = anChat.gid;
                            GroupChatActivity.start(getActivity(), target);

                        } else {
                            //提示信息
                            showToast("");
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    if (isAdded()) {
                        showLoading();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (isAdded()) {
                        hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Fetches the news list for one category and hands it to the column view. When pid is set and
     * is not "0", the URL carries pid then id, otherwise id then 0. For example, pid "12" and id
     * "34" give (…, "12", "34"), and pid "0" with id "34" gives (…, "34", 0).
     */
    private void loadColumn(final CommonListType anType, final int aPosition) {
        if (null != anType) {
            String url;
            if (!TextUtils.isEmpty(anType.pid) && !"0".equals(anType.pid)) {
                url = String.format(new UrlConfig().cateListUrl, UserInfoStore.getUserInfo().speid, university.id, anType.pid, anType.id);
            } else {
                url = String.format(new UrlConfig().cateListUrl, UserInfoStore.getUserInfo().speid, university.id, anType.id, 0);
            }

            HttpClient.get(toString(), url, new HttpResponseCallback<NewsInfoResponse>() {
                @Override
                public void onSuccess(int statusCode, NewsInfoResponse response) {
                    handleResponse(statusCode, response);
                }

                public void handleResponse(int statusCode, final NewsInfoResponse aResponse) {
                    if (isAdded()) {
                        // currentColumn and its position change only when a list arrives; a
                        // missing list still calls showColumnNews with null so the view can show
                        // its empty state.
                        if (null != aResponse && null != aResponse.res && null != aResponse.res.list) {
                            columnView.showColumnNews(anType, aResponse.res.list);
                            currentColumn = anType;
                            currentColumn.positon = aPosition;
                        } else {
                            columnView.showColumnNews(anType, null);
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    if (isAdded()) {
                        showLoading();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (isAdded()) {
                        hideLoading();
                    }
                }
            });
        }
    }

    public void setUniversity(UniversityModel anUniversity) {
        this.university = anUniversity;
    }

    /**
     * Nothing is requested while a load is in flight. The URL is built from the user's speid and
     * the university id, so both must be non-null before any call.
     */
    private void loadIndex(final PullToRefreshBase aRefresh) {
        String url = String.format(new UrlConfig().schoolIndexUrl, UserInfoStore.getUserInfo().speid, university.id);
        if (!loadingIndex) {
            HttpClient.get("", url, new HttpResponseCallback<NewsSchoolIndexResponse>() {

                @Override
                public void onSuccess(int statusCode, NewsSchoolIndexResponse response) {
                    handleResponse(statusCode, response);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    loadingIndex = true;
                    if (isAdded()) {
                        // The status view is hidden while loading. On success it becomes NOTHING
                        // and then INVISIBLE in showIndex, but a response without res stays at
                        // NOTHING.
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                        showLoading();
                    }
                }

                public void handleResponse(int statusCode, final NewsSchoolIndexResponse aResponse) {
                    if (isAdded()) {
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                        showIndex(aResponse);
                    }
                }

                @Override
                public void onFailure(String anErrType, String anErrorMsg) {
                    super.onFailure(anErrType, anErrorMsg);
                    if (isAdded()) {
                        // Only a failed request shows the error state, from which the user can
                        // retry.
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The flag is cleared even if the fragment is detached, so a later load is not
                    // blocked forever.
                    loadingIndex = false;
                    if (isAdded()) {
                        hideLoading();
                        if (null != aRefresh) {
                            // Only a pull-down passes aRefresh; loads started from code have no
                            // header to close.
                            finishRefreshDelayed(aRefresh);
                        }
                    }
                }
            });
        }
    }

    /**
     * Waits 200 ms before closing the header, acting on the fragment's scrollView, which is the
     * same view the pull-down listener receives.
     */
    private void finishRefreshDelayed(final PullToRefreshBase aRefresh) {
        aRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
            }
        }, 200);
    }

    private void showIndex(final NewsSchoolIndexResponse aIndexResponse) {
        if (null == aIndexResponse || null == aIndexResponse.res) {
            return;
        }
        if (null != aIndexResponse.res.info) {
            // The response's major name is replaced by the one held in the university model before
            // the detail view binds it.
            aIndexResponse.res.info.majorname = university.majorname;
        }
        indexResponse = aIndexResponse;
        // Sets the final status after the NOTHING set in handleResponse, so the content shows only
        // when res is present.
        statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
        schoolDetailView.bindData(indexResponse.res);
        columnView.showSchoolColumns(university.id, indexResponse.res);
        bindTips(indexResponse.res);

    }

    /**
     * Fills the four tip texts and the chat entry. chatModel is reset first, so it is non-null
     * afterwards only when this response has chat data.
     */
    private void bindTips(NewsSchoolIndexResponseList aData) {

        scoreLineTip.setText(getContext().getString(R.string.news_school_scoreline_tip, String.valueOf(5)));
        reportTip.setText(getContext().getString(R.string.news_school_report_tip, String.valueOf(5)));
        masterTip.setText(getContext().getString(R.string.news_school_master_tip, String.valueOf(aData.daoshi_total)));
        seniorTip.setText(getContext().getString(R.string.news_school_senior_tip, String.valueOf(aData.jingyan_total)));

        chatModel = null;
        if (null != aData.chat) {
            // Only groups with ischat "1" are handed to GroupChatNotice, which drives chatNum's
            // visibility; for any other group the badge is hidden here.
            if ("1".equals(aData.chat.ischat)) {
                chatGroupId = aData.chat.gid;
                GroupChatNotice.getInstance().putGroupAndShowInfo(aData.chat.gid, null, chatNum, university.id);
            } else {
                chatNum.setVisibility(View.GONE);
            }

            String chatContent = getContext().getString(R.string.news_school_chat_tip);
            String content;
            // Counts above 99 are capped in the label: 150 shows "(99+)", while 42 shows "(42)".
            if (aData.chat.total_unum > 99) {
                content = chatContent + "(" + "99+)";
            } else {
                content = chatContent + "(" + aData.chat.total_unum + ")";
            }
            chatText.setText(content);

            chatModel = aData.chat;
            // Draws the avatars now if the row width is already known; otherwise the layout
            // listener draws them later.
            refreshChatAvatars();
        }
    }

    private void refreshChatAvatars() {

        // The row is cleared first, so each early return below leaves it empty rather than showing
        // a stale list.
        chatHeaders.removeAllViews();
        if (null == chatModel) {
            return;
        }

        if (null == chatModel.ulist) {
            return;
        }

        if (avatarWidth == -1) {
            return;
        }

        final int avatarSize = getContext().getResources().getDimensionPixelSize(R.dimen.size_avatar);
        //margin值
        final int margin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_chat_activity);

        // how many avatars fit in the row, keeping one slot free
        int num = avatarWidth / (avatarSize + margin) - 1;

        chatHeaders.removeAllViews();
        // i <= num - 1 is the same as i < num. For example, a width of 600 with an avatar size of
        // 80 and a margin of 20 gives 600 / 100 - 1 = 5, so at most 5 avatars are drawn. A width
        // under two slots gives num ≤ 0, and no avatar is drawn.
        for (int i = 0; i < chatModel.ulist.size() && i <= (num - 1); i++) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            RoundedImageView avatar = new RoundedImageView(getContext());

            // Each avatar gets the left margin that is counted in the slot width above, so the row
            // matches that calculation.
            layoutParams.leftMargin = margin;

            avatar.setOval(true);

            // The same default header image serves as placeholder and error image, so a failed
            // load still fills the slot.
            Glide.with(getContext()).asBitmap().load(chatModel.ulist.get(i).img)
                    .centerCrop()
                    .placeholder(R.drawable.melrinia_userinfo_header)
                    .error(R.drawable.melrinia_userinfo_header)
                    .dontAnimate()
                    .into(avatar);

            chatHeaders.addView(avatar, layoutParams);
        }

    }

    /**
     * loadingImg's background must be an AnimationDrawable, or the cast fails here and in
     * hideLoading.
     */
    public void showLoading() {
        loadingImgRoot.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingImg.getBackground()).start();
    }

    public void hideLoading() {
        loadingImgRoot.setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) loadingImg.getBackground();
        // Stops only a running animation, so hiding twice, as onFinish may do after a skipped
        // show, has no further effect.
        if (anim.isRunning()) {
            anim.stop();
        }
    }
}
