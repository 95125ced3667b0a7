/*
 * Shows the learning home tab: it fetches a learning list from the server when the network is up,
 * or reads the last cached copy when it is not, and turns it into a title, an optional top banner
 * and one item view per learning entry. Both paths end in showLearnList, which takes the response
 * as a JSON string, so a network result is turned back into JSON and cached in that same form. The
 * loading flag, set and cleared by the request callback, keeps pull-to-refresh from starting a
 * second request. EventBus events for login and course changes trigger a reload, and a
 * notice-reset event is passed on to each item view. When the response has no chosen subjects and
 * chances remain, the course-change screen is opened instead of the list.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.http.HttpUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.LearnModel;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.OnChangeCourseEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.httpinterface.LearnListResponse;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.ui.activity.school.LearnChangeCourseActivity;
import com.garrora.melrinia.ui.view.CustomPullToRefreshScrollView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.ui.view.LearnSpecialtyItemView;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;
import com.daldaza.util.NetworkChecker;
import com.garrora.melrinia.utils.GuideHelper;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.AdClickReporter;

import de.greenrobot.event.EventBus;

public class HomeLearnFragment extends NewBaseFragment implements View.OnClickListener {

    private CustomPullToRefreshScrollView scrollView;
    private LinearLayout contentLayout;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private KYApplication app;
    private MyAppTitle titleBar;
    /**
     * Last parsed response; openChangeCourse reads its subjects and chances from here, so the
     * title button does nothing until showLearnList has parsed one.
     */
    private LearnListResponse learnResponse;
    private ImageView topImage;
    /**
     * Banner entry from the last response that had one; it is not cleared when a later response
     * lacks a banner, but the banner view is hidden then, so it cannot be tapped.
     */
    private NewsExtendModel extendModel;
    /**
     * Built on the first banner and reused for every later load.
     */
    private DisplayImageOptions imageOptions;
    /**
     * True from the request's onStart to its onFinish; pull-down refresh is ignored while it is
     * set.
     */
    private boolean loading = false;
    /**
     * Used only for the network check in loadLearnData.
     */
    private NetworkChecker densityHelper = new NetworkChecker();
    /**
     * Switches the empty view between its plain tip and its error tip.
     */
    private AppCommonUtil emptyViewHelper = new AppCommonUtil();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitleBar();
        app = KYApplication.getInstance();
        // The guide is shown on each creation until its completion callback stores the flag as
        // true.
        if (!KYApplication.getInstance().getAppSettings().isAppStartLearnGuide()) {
            new GuideHelper().showGuide(getActivity(), R.layout.view_guid_tab_learn, new GuideHelper.GuideCallback() {
                @Override
                public void onComplete() {
                    KYApplication.getInstance().getAppSettings().setAppStartLearnGuide(true);
                }
            });
        }
        GAHelper.sendView(AnalyticsUtils.keyXue + AnalyticsUtils.keyTab + AnalyticsUtils.keyXue);
        loadLearnData();
        // Registration exceptions are swallowed, so registering an already registered fragment
        // does not break creation.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_learn, null);
    }

    @Override
    protected void initViews() {
        emptyView = findView(R.id.activity_everyday_testlist_emptyview);
        emptyImage = (ImageView) findView(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findView(R.id.common_load_empty_tiptext);
        scrollView = (CustomPullToRefreshScrollView) findView(R.id.activity_learn_scrollview);
        topImage = (ImageView) findView(R.id.ivTop);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The banner spans the screen width minus a 5dp margin on each side, so with the 5dp left
        // margin below it sits centered.
        width = width - AppUtils.dpToPx(5.0F, getContext()) * 2;
        // Height keeps the medium-to-large image ratio, multiplying before dividing to keep
        // integer precision; e.g. a 1080px screen at density 3 loses 2 × 15px, giving width 1050,
        // and height is 1050 scaled by that ratio.
        int height = UrlConfig.imageWidthMedium * width / UrlConfig.imageWidthLarge;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = AppUtils.dpToPx(5.0F, getContext());
        params.leftMargin = AppUtils.dpToPx(5.0F, getContext());
        topImage.setLayoutParams(params);
        contentLayout = (LinearLayout) findView(R.id.llContent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        topImage.setOnClickListener(this);
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (!loading) {
                    loadLearnData();
                }
            }
        });
        // Tapping the empty-state image or text retries the load through clickListener.
        emptyImage.setOnClickListener(clickListener);
        emptyText.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        if (!isAdded()) {
            return;
        }
        // TimeUtil.isFastClick drops taps that follow another too quickly.
        if (TimeUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivTop:
                // Only a banner with a non-empty url is reported; a tap on a banner without one
                // does nothing.
                if (extendModel != null && !TextUtils.isEmpty(extendModel.url)) {
                    new AdClickReporter().onAdClick(getContext(), extendModel);
                }
                break;
        }
    }

    /**
     * Any non-null login event reloads the list, whatever its fields hold.
     */
    public void onEvent(OnLoginChangedEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event != null) {
            loadLearnData();
        }
    }

    public void onEvent(OnChangeCourseEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event != null) {
            loadLearnData();
        }
    }

    public void onEvent(OnResetNoticeShowEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event != null) {
            refreshNoticeViews();
        }
    }

    private void refreshNoticeViews() {
        if (!isAdded()) {
            return;
        }
        if (contentLayout == null) {
            return;
        }
        if (contentLayout.getChildCount() < 1) {
            return;
        }
        // Each child that is a LearnSpecialtyItemView gets resetNotice; other children are
        // skipped.
        for (int i = 0, count = contentLayout.getChildCount(); i < count; i++) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof LearnSpecialtyItemView) {
                ((LearnSpecialtyItemView) view).resetNotice();
            }
        }
    }


    private void requestLearnList() {
        if (!isAdded()) {
            return;
        }
        UrlConfig urls = new UrlConfig();
        final String url = urls.learnListUrl;
        // The request is tagged with this fragment's toString value.
        HttpUtil.request(this.toString(), url, new RequestCallback() {
            @Override
            public void onSuccess(int taskId, Object responseInfo) {
                handleResponse(taskId, (LearnListResponse) responseInfo);
            }

            @Override
            public void onStart() {
                if (!isAdded()) {
                    return;
                }
                loading = true;
                // The empty view stays hidden during the request; handleResponse or onFailure
                // shows it again.
                emptyView.setVisibility(View.GONE);
                super.onStart();
            }

            @Override
            public void onFinish() {
                // loading is cleared before the isAdded check, so a request that ends after the
                // fragment detaches does not leave pull-to-refresh blocked.
                loading = false;
                if (!isAdded()) {
                    return;
                }
                scrollView.onRefreshComplete();
                super.onFinish();
            }

            public void handleResponse(int taskId, LearnListResponse response) {
                if (!isAdded()) {
                    return;
                }
                // Every response first shows the empty view with its plain tip; showLearnList
                // hides it only when it builds the list, so an error state, a null response or a
                // response routed to the course screen leaves the tip visible.
                emptyViewHelper.showListStateTip(emptyImage, emptyText, false);
                emptyView.setVisibility(View.VISIBLE);
                if (response != null) {
                    // State "0" marks success; the response is serialized back to JSON so the same
                    // string feeds showLearnList now and the cache that loadLearnListFromCache
                    // reads offline.
                    if ("0".equals(response.state)) {
                        String jsonString = gson.toJson(response);
                        showLearnList(jsonString);
                        new CacheCourseInfo(getContext()).saveCourseInfo("GetLearnList", url, jsonString);
                    } else {
                        // Any other state shows the server's errmsg as a toast for 1000 ms while
                        // the empty tip stays up.
                        ToastUtil.show(response.errmsg, 1000);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                if (!isAdded()) {
                    return;
                }
                // A failed request switches the tip to its error form; tapping it retries.
                emptyViewHelper.showListStateTip(emptyImage, emptyText, true);
                emptyView.setVisibility(View.VISIBLE);
            }

        });
    }

    private void loadLearnListFromCache() {
        if (!isAdded()) {
            return;
        }
        UrlConfig urls = new UrlConfig();
        String url = urls.learnListUrl;
        // With no arguments, format returns the url itself unless it holds format characters, so
        // the cache is looked up by the list url.
        String cache = String.format(url);
        String json = new CacheCourseInfo(getContext()).loadCourseInfo(cache);
        // If nothing was cached the JSON is null, Gson's fromJson returns null for it, and
        // showLearnList only clears the content.
        showLearnList(json);
    }

    private void loadLearnData() {
        if (!isAdded()) {
            return;
        }
        if (densityHelper.isNetworkAvailable(getContext())) {
            requestLearnList();
        } else {
            loadLearnListFromCache();
            // Offline there is no request callback to end the pull-to-refresh animation, so it is
            // ended here.
            scrollView.onRefreshComplete();
        }
    }

    private void showLearnList(String json) {
        if (!isAdded()) {
            return;
        }
        // The try covers parsing and building; any exception is swallowed, keeping views added
        // before it and leaving the empty view as the caller set it.
        try {
            contentLayout.removeAllViews();
            learnResponse = gson.fromJson(json, LearnListResponse.class);
            // Cancelling the pending image load stops a banner from an earlier response from
            // filling the view after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(topImage);
            topImage.setImageBitmap(null);
            topImage.setVisibility(View.GONE);
            if (learnResponse != null && learnResponse.res != null) {
                if (learnResponse.res.msg != null) {
                    // A msg block pops a dialog on every render, cached renders included.
                    showMessageDialog(learnResponse);
                }
                titleBar.setAppTitle(learnResponse.res.title);
                if (learnResponse.res.extend != null) {
                    topImage.setVisibility(View.VISIBLE);
                    extendModel = learnResponse.res.extend;
                    if (imageOptions == null) {
                        imageOptions = ImageOptionsFactory.create(R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default);
                    }
                    ImageLoader.getInstance().displayImage(learnResponse.res.extend.img, topImage, imageOptions);
                } else {
                    topImage.setVisibility(View.GONE);
                }
                // && binds tighter than ||, so the list is built when at least one subject is
                // chosen or no chances remain; e.g. no subjects with 2 chances opens the course
                // screen, while no subjects with 0 chances still builds the list.
                if (learnResponse.res.sub != null && learnResponse.res.sub.size() >= 1 || learnResponse.res.chances == 0) {
                    for (int i = 0, size = learnResponse.res.list.size(); i < size; i++) {
                        final LearnModel model = learnResponse.res.list.get(i);
                        LearnSpecialtyItemView itemView = new LearnSpecialtyItemView(getContext(), model);
                        // An item without a content view is still added but gets no click handler.
                        if (itemView.getContentView() != null) {
                            itemView.getContentView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    if (TimeUtil.isFastClick()) {
                                        return;
                                    }
                                    openLearnItem(model);
                                }
                            });
                        }
                        contentLayout.addView(itemView);
                    }
                    emptyView.setVisibility(View.GONE);
                } else {
                    // chances is non-zero on this path, so passing false sends openChangeCourse
                    // straight to the course screen without the no-chances alert.
                    openChangeCourse(false);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The positive button routes msg.url through UrlRouter; the negative button only dismisses.
     */
    private void showMessageDialog(final LearnListResponse response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(response.res.msg.content);
        builder.setTitle(response.res.msg.title);
        builder.setPositiveButton(getString(R.string.activity_everydaytest_ok_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isAdded()) {
                    return;
                }
                new UrlRouter().handleUrl(getContext(), response.res.msg.url);
            }
        });
        builder.setNegativeButton(getString(R.string.activity_everydaytest_cancle_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void openLearnItem(LearnModel model) {
        if (!isAdded()) {
            return;
        }
        if (model == null) {
            return;
        }
        new UrlRouter().handleUrl(getContext(), model.url);
    }

    private void initTitleBar() {
        titleBar = (MyAppTitle) findView(R.id.myNewAppTitle);
        // The flags choose which title-bar parts show; the right button becomes the change-course
        // button set up below.
        titleBar.initViewsVisible(false, true, true, false, true);
        titleBar.setLeftButton2(0, 0, UrlConfig.blankPadding);
        titleBar.setRightButtonTitleOrImage(true, getString(R.string.activity_study_change_string), 0);
        titleBar.setAppTitle(getString(R.string.activity_study_title_string));
        titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (!isAdded()) {
                    return;
                }
                if (TimeUtil.isFastClick()) {
                    return;
                }
                GAHelper.sendEvent(GAHelper.ga_event_category_learn, GAHelper.ga_event_action_tiku_change_course, "0");
                openChangeCourse(true);
            }
        });
    }

    private void openChangeCourse(boolean showToast) {
        if (!isAdded()) {
            return;
        }
        // Before any response has been parsed, a change-course tap does nothing.
        if (learnResponse == null) {
            return;
        }
        if (learnResponse.res == null) {
            return;
        }
        // With no chances left, a user tap gets an explanatory alert instead of the screen; the
        // call from showLearnList passes false.
        if (learnResponse.res.chances == 0 && showToast) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.activity_study_chancestip_string));
            builder.setPositiveButton(getString(R.string.info_btn_commit_string), null);
            builder.show();
            return;
        }
        Intent intent = new Intent(getContext(), LearnChangeCourseActivity.class);
        // The course screen receives the current subjects and the remaining chances.
        intent.putExtra("SELECTED_TAGS", learnResponse.res.sub);
        intent.putExtra("SELECTED_CHANCES", learnResponse.res.chances);
        startActivity(intent);
    }

    /**
     * Shared retry listener for the empty view's image and text: debounced like the other taps,
     * then reloads from the network or the cache.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TimeUtil.isFastClick()) {
                return;
            }
            loadLearnData();
        }
    };
}
