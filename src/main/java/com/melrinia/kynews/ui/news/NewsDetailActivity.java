/*
 * Shows one news article in a WebView placed inside the header of a pull-to-refresh comment list,
 * and acts as the passive view of a presenter contract. onCreate builds a NewsDetailPresenter
 * before super.onCreate, and the presenter then calls back into the view methods here to fill the
 * list, show or hide header sections, push images into the page and open other screens. The page
 * calls back through a JavaScript object registered as "java2js", whose calls are forwarded to the
 * presenter, some of them after moving to the UI thread. Clicks, EventBus events and dialog
 * buttons are also relayed to the presenter rather than handled here. A "KYleaveArticle" timer
 * starts in initViews and ends in onDestroy with the article id, whether the list was pulled up,
 * and the user id.
 */
package com.melrinia.kynews.ui.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyad.AdUtility;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnAdjustSettingFinish;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.model.NewsTopUser;
import com.melrinia.kynews.model.httpinterface.InquiryDetailForTJResponse;
import com.melrinia.kynews.ui.adapter.NewsDetailAdapter;
import com.melrinia.kynews.ui.comment.CreateCommentActivity;
import com.melrinia.kynews.ui.view.NewsDetailTitleView;
import com.melrinia.kynews.ui.view.TopView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.BaseWebViewActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.daldaza.image.ImageManager;
import com.daldaza.util.AppGuidUtil;
import com.daldaza.util.Utility;
import com.daldaza.widget.CommonDialog;
import com.daldaza.widget.radiogroup.CustomRadioGroup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.statistics.GAHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailActivity extends BaseWebViewActivity implements NewsDetailContract.View {
    /**
     * Intent extra key whose value becomes mNewsID in checkIntentParams.
     */
    public static String NEWSDETAILINFO_ID = "NEWSDETAILINFO_ID";
    /**
     * Starts as "0" but is replaced by the intent extra, which is null when the extra is absent.
     * It is also reported as article_id and page_content_id in analytics.
     */
    private String mNewsID = "0";
    /**
     * Becomes true the first time the user pulls the list up and never goes back to false.
     * onDestroy reports it as is_full_display.
     */
    private Boolean isFullDisplay = false;

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(OnLoginChangedEvent lanmuEvent) {
        // POSTING mode runs this on whichever thread posted the event, unlike the two MAIN-mode
        // handlers below.
        mPresenter.onReceiveLoginEvent(lanmuEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateCommentSuccess(CommentSuccessEvent event) {
        mPresenter.onReceiveCommentSuccessEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustSettingSuccess(OnAdjustSettingFinish onAdjustSettingFinish) {
        mPresenter.onAdjustSettingSuccess(onAdjustSettingFinish);
    }


    @Override
    protected String setUmengAnalyze() {
        // Returns the same string resource that setMyAppTitle shows as the title bar text.
        return getString(R.string.newsdetail_activity_newstitle_string);
    }

    private NewsDetailContract.Presenter mPresenter;

    /**
     * Container height seen on the last layout pass. It starts at 0, so the first layout with a
     * nonzero height resizes the TopView.
     */
    private int mLastWebviewLayoutHeight;

    @Override
    public void setPresenter(NewsDetailContract.Presenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it already exists if the base class setup runs
        // checkIntentParams, initViews or initListener, which all use it.
        mPresenter = new NewsDetailPresenter(this);
        super.onCreate(savedInstanceState);
        // When the id was rejected, checkIntentParams has already called finish, so the presenter
        // is never started.
        if (!this.getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected boolean checkIntentParams() {
        // A missing extra gives null here. The presenter's setInitParams decides whether the id is
        // usable, and the push flag defaults to false.
        mNewsID = getIntent().getStringExtra(NEWSDETAILINFO_ID);
        if (!mPresenter.setInitParams(mNewsID, getIntent().getBooleanExtra("IS_FROM_PUSH_NOTICE", false))) {
            CustomToast.makeText("数据错误", 500);
            // Goes through the finish override, so the presenter's onViewDestory still runs on
            // this early exit.
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        scIcon = (ImageView) findViewById(R.id.activity_inquiry_sc_img);
        scText = (TextView) findViewById(R.id.activity_inquiry_sc_text);
        scLayout = (LinearLayout) findViewById(R.id.activity_inquiry_sc_layout);
        // Pulling stays disabled until the presenter calls setListOnlyPullFromEnd.
        mListView = (PullToRefreshListView) findView(R.id.activity_inquiry_listview);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        scIcon = (ImageView) findViewById(R.id.activity_inquiry_sc_img);
        scText = (TextView) findViewById(R.id.activity_inquiry_sc_text);
        shareLayout = (LinearLayout) findViewById(R.id.activity_inquiry_share_layout);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The list shows the status layout in its place whenever it has no rows to show.
        mListView.setEmptyView(mStatusLayout);
        // The list is passed only so the header gets suitable layout params. The false flag keeps
        // the header unattached; addHeaderView attaches it below, ahead of the setAdapter call in
        // createContentAdapter.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_newsdetail_header_webview, mListView.getRefreshableView(), false);
        mWebviewLayout = (LinearLayout) mHeaderView.findViewById(R.id.activity_inquiry_webviewlayout);
        // The WebView is created in code rather than inflated. Its wrap-content height makes the
        // header grow with the page content.
        mWebView = new WebView(mWebviewLayout.getContext());
        // Keeps the WebView from taking focus inside the list.
        mWebView.setFocusable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mWebviewLayout.addView(mWebView, params);
        mTops = (TextView) mHeaderView.findViewById(R.id.activity_inquiry_topnum);
        mTopImg = (ImageView) mHeaderView.findViewById(R.id.activity_inquiry_topimg);
        mTopInfoLayout = (LinearLayout) mHeaderView.findViewById(R.id.activity_inquiry_toplayout);
        mTopUserHeaderLayout = (LinearLayout) mHeaderView.findViewById(R.id.activity_inquiry_topuserheaderlayout);
        mTopUserLayout = (LinearLayout) mHeaderView.findViewById(R.id.activity_inquiry_topuserlayout);
        mTopUserNums = (TextView) mHeaderView.findViewById(R.id.activity_inquiry_topusernum);
        mSendCV = (TextView) mHeaderView.findViewById(R.id.activity_inquiry_sendcv);
        mRecommendLayout = (LinearLayout) mHeaderView.findViewById(R.id.activity_inquiry_recommend_layout);
        mCommentTitleLayout = (LinearLayout) mHeaderView.findViewById(R.id.activity_inquiry_commenttitle_layout);
        mAdLayout = (LinearLayout) mHeaderView.findViewById(R.id.activity_inquiry_ad_layout);
        mAdTitle = (TextView) mHeaderView.findViewById(R.id.activity_inquiry_ad_title);
        mAdImg = (ImageView) mHeaderView.findViewById(R.id.activity_inquiry_ad_img);
        mAdIntro = (TextView) mHeaderView.findViewById(R.id.activity_inquiry_ad_intro);
        mListView.getRefreshableView().addHeaderView(mHeaderView);

        mTopView = (TopView) mHeaderView.findViewById(R.id.activity_inquiry_topview);
        setMyAppTitle();
        getStatusTip().setLoadingBackground(R.color.transparent);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Closed by trackTimerEnd in onDestroy.
        GAHelper.trackTimerStart("KYleaveArticle");
    }

    private MyAppTitle mNewAppTitle;

    /**
     * 设置标题栏文字
     */
    private void setMyAppTitle() {
        // Any failure here, such as a missing title view, is only logged, and the rest of
        // initViews still runs.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false,
                    true);

            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.newsdetail_activity_newstitle_string));
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    // The title's back arrow takes the same presenter path as the hardware back
                    // key.
                    mPresenter.onBackPress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        // Each of these views routes to onClick below, which tells them apart by view id.
        shareLayout.setOnClickListener(this);
        scIcon.setOnClickListener(this);
        scText.setOnClickListener(this);
        scLayout.setOnClickListener(this);
        findView(R.id.activity_inquiry_addComment).setOnClickListener(this);
        mAdLayout.setOnClickListener(this);
        mAdImg.setOnClickListener(this);
        mTopImg.setOnClickListener(this);
        mTops.setOnClickListener(this);
        mSendCV.setOnClickListener(this);
        // The pull-down callback is empty because the shown code only sets DISABLED or
        // PULL_FROM_END. Each pull-up asks the presenter for more comments.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListPullUp();
                isFullDisplay = true;
            }
        });

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.onEmptyClick();
            }
        });

        // Fires on every layout pass, so the height check lets the TopView be resized only when
        // the container height changes. setLayoutParams itself triggers another pass. The cast
        // requires the TopView's parent to be a RelativeLayout.
        mWebviewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (mWebviewLayout.getHeight() != mLastWebviewLayoutHeight) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
                    int maxHeight = (int) (Utility.getSystemDisplayMetrics().heightPixels * 0.6);
                    // Capped at 60% of screen height. On a 2000 px screen the cap is 1200: an 800
                    // px container gives 750, and a 1500 px container gives 1200.
                    layoutParams.height = (maxHeight > mWebviewLayout.getHeight()) ? mWebviewLayout.getHeight() - 50 : maxHeight;
                    mTopView.setLayoutParams(layoutParams);
                    mLastWebviewLayoutHeight = mWebviewLayout.getHeight();
                }
            }

        });
        // The list uses a hardware layer while scrolling or flinging and a software layer once
        // idle. Each branch checks the current type first, so repeated scroll-state events do not
        // reset the layer.
        AbsListView.OnScrollListener layerTypeListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    //关闭硬件加速
                    if (mListView.getRefreshableView().getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                        mListView.getRefreshableView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } else {
                    if (mListView.getRefreshableView().getLayerType() != View.LAYER_TYPE_HARDWARE) {
                        mListView.getRefreshableView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
        // The Glide pause listener passes every scroll event on to the layer-type listener.
        try {
            mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true, layerTypeListener));
        } catch (Exception e) {
            // If creating the Glide wrapper throws, for example because Glide.with rejects this
            // activity, the list still gets the layer-type behaviour on its own.
            mListView.getRefreshableView().setOnScrollListener(layerTypeListener);
        }
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void onBackPressed() {
        // The presenter decides what back does. The default behaviour runs only when no presenter
        // exists.
        if (this.mPresenter != null)
            this.mPresenter.onBackPress();
        else
            super.onBackPressed();
    }

    /**
     * scIcon and scText show the collection state set by setCollection. Clicks on either of them
     * or on scLayout all go to onCollectionClick.
     */
    private ImageView scIcon;
    private TextView scText;
    private LinearLayout scLayout, shareLayout;

    @Override
    public void onClick(View v) {
        // A click inside TimeUtil's double-click window is dropped, but it is still reported to
        // the click tracker.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The view ids are distinct, so at most one of these independent ifs matches. Every path
        // that gets past the double-click check ends at the tracking call.
        if (v.getId() == R.id.activity_inquiry_share_layout) {
            mPresenter.onShareClick();
        }
        if (v.getId() == R.id.activity_inquiry_sc_layout || v.getId() == R.id.activity_inquiry_sc_img || v.getId() == R.id.activity_inquiry_sc_text) {
            mPresenter.onCollectionClick();
        }
        if (v.getId() == R.id.activity_inquiry_addComment) {
            mPresenter.onAddCommentClick();
        }
        if (v.getId() == R.id.activity_inquiry_topimg || v.getId() == R.id.activity_inquiry_topnum) {
            // The animation plays right away, whatever the presenter does with the click.
            mPresenter.onTopClick();
            //添加顶的动画效果
            showTopAnim();
        }
        if (v.getId() == R.id.activity_inquiry_sendcv) {
            mPresenter.onSendCVClick();
        }
        if (v.getId() == R.id.activity_inquiry_ad_layout || v.getId() == R.id.activity_inquiry_ad_img) {
            mPresenter.onAdClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Animation durations in milliseconds: a 100 ms shrink and fade, then a 300 ms restore.
     */
    private int mStartTopAnimTime = 100;
    private int mEndTopAnimTime = 300;

    /**
     * Plays together with the TopView's own animation. mTopImg fades to 0.2 alpha and scales to
     * 0.8 over 100 ms, then returns to full alpha and scale over 300 ms, about 400 ms in all.
     */
    private void showTopAnim() {
        mTopView.startAnim();
        AnimatorSet mAnimatorSetStartAnim = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTopImg, "alpha", 1.0f, 0.2f);
        animator.setDuration(mStartTopAnimTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mTopImg, "scaleX", 1.0f, 0.8f);
        animator2.setDuration(mStartTopAnimTime);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mTopImg, "scaleY", 1.0f, 0.8f);
        animator3.setDuration(mStartTopAnimTime);
        animator3.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSetStartAnim.playTogether(animator2, animator3, animator);

        AnimatorSet mAnimatorEndAnim = new AnimatorSet();
        ObjectAnimator animator21 = ObjectAnimator.ofFloat(mTopImg, "alpha", 0.2f, 1.0f);
        animator21.setDuration(mEndTopAnimTime);
        animator21.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animator22 = ObjectAnimator.ofFloat(mTopImg, "scaleX", 0.8f, 1.0f);
        animator22.setDuration(mEndTopAnimTime);
        animator22.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animator23 = ObjectAnimator.ofFloat(mTopImg, "scaleY", 0.8f, 1.0f);
        animator23.setDuration(mEndTopAnimTime);
        animator23.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorEndAnim.playTogether(animator22, animator23, animator21);

        AnimatorSet resultSet = new AnimatorSet();
        resultSet.setInterpolator(new AccelerateInterpolator());
        // before() makes the restore set wait until the shrink set has ended.
        resultSet.play(mAnimatorSetStartAnim).before(mAnimatorEndAnim);
        resultSet.start();
    }


    /**
     * *************listview的部分头布局控件****************
     */
    private View mHeaderView;
    private LinearLayout mWebviewLayout;
    /**
     * Destroyed in onDestroy after it is detached from its container.
     */
    private WebView mWebView;
    private TextView mTops;
    private ImageView mTopImg;
    private LinearLayout mTopInfoLayout;
    private LinearLayout mTopUserLayout;
    private LinearLayout mTopUserHeaderLayout;
    private TextView mTopUserNums;
    private TextView mSendCV;
    private LinearLayout mRecommendLayout;
    private LinearLayout mCommentTitleLayout;
    private TopView mTopView;

    @Override
    public void finish() {
        // Runs on every finish path in this class: the data-error exit, doFinish, and cancelling
        // the login dialog. An activity destroyed without a finish call skips it.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The TopView and the top image's animation are released before the WebView is torn down.
        if (mTopView != null) {
            mTopView.destoryView();
        }
        if (mTopImg != null) {
            mTopImg.clearAnimation();
        }
        try {
            if (mWebView != null) {
                // The WebView is hidden, emptied and removed from its parent before destroy, so
                // destroy runs on a view that is no longer in the hierarchy.
                mWebView.setVisibility(View.GONE);
                mWebView.removeAllViews();
                if (mWebView.getParent() != null)
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
            }
            // The timer payload holds three values: whether the list was ever pulled up, the
            // article id from the intent, and the current user's id.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("is_full_display", isFullDisplay);
            hashMap.put("article_id", mNewsID);
            hashMap.put("ky_pid", ArouterTurn.getLoginService().getUID());
            GAHelper.trackTimerEnd("KYleaveArticle", hashMap);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private PullToRefreshListView mListView;
    private StatusLayout mStatusLayout;
    /**
     * Set only by createContentAdapter. notifyContentDataChange and setNewsTitle dereference it,
     * so the presenter must create the adapter before calling either.
     */
    private NewsDetailAdapter mAdapter;
    /**
     * Holds only the login tip dialog so hideLoginDialog can dismiss it. The settings tip dialog
     * is not kept.
     */
    private CommonDialog mCommonDialog;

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
        // Returns false once the activity is finishing, letting the presenter skip UI updates for
        // a closing page.
        return (!this.isFinishing());
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored. Each case passes only the tip text that fits its state, and
        // statuses not listed leave the layout as it is.
        if (status == null) {
            return;
        }
        switch (status) {
            case INVISIBLE: {
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
            }
            break;
            case NOTHING: {
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING, nothingTip);
            }
            break;
            case ERROR: {
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR, errorTip);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void createContentAdapter(ArrayList<CommentInfo> mDataList, String artiID) {
        // The adapter is built on the given list and id. notifyContentDataChange later only
        // refreshes this adapter and passes no new data.
        mAdapter = new NewsDetailAdapter(this, mDataList, artiID);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyContentDataChange() {
        mAdapter.notifyDataSetChanged();
        // The comment title row is made visible on every refresh, not only the first.
        mCommentTitleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListOnlyPullFromEnd() {
        // Enables pull-up from the end of the list, which reaches onListPullUp through the
        // listener set in initListener.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void disableListPullEvent() {
        if (mListView == null) {
            return;
        }
        // The 100 ms delay means a stopListStatus posted shortly before this call completes the
        // refresh before pulling is switched off.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }, 100L);
    }

    @Override
    public void stopListStatus() {
        if (mListView == null) {
            return;
        }
        // View.post lets this be called from any thread. onRefreshComplete then runs on the UI
        // thread.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void setCollection(boolean isSc) {
        if (isSc) {
            scIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.melrinia_inquiry_ysc));
            scText.setText(getResources().getString(R.string.activity_inquiry_detail_ysc));
        } else {
            scIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.melrinia_inquiry_sc));
            scText.setText(getResources().getString(R.string.activity_inquiry_detail_sc));
        }

    }


    @Override
    public void setTopUserInfoLayoutVisibale(boolean isVisiable) {
        mTopUserLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRecommendLayoutVisiable(boolean isVisiable) {
        mRecommendLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRecommendInfo(ArrayList<InquiryDetailForTJResponse> mTjDataList) {
        // One title row is appended per item, in list order. Children already in the layout are
        // kept.
        for (final InquiryDetailForTJResponse info : mTjDataList) {
            final NewsDetailTitleView view = new NewsDetailTitleView(this);
            view.reInitViewsData(info);
            CustomRadioGroup.LayoutParams params = new CustomRadioGroup.LayoutParams(CustomRadioGroup.LayoutParams.MATCH_PARENT, CustomRadioGroup.LayoutParams.WRAP_CONTENT);
            mRecommendLayout.addView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row captures its own item through the final loop variable, so a click
                    // reports the row that was tapped.
                    mPresenter.onRecommendClick(info);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void goCreateComment(boolean isReplay, String school_id, String special_id, String special_type, String object_id, String a_acomment_id, String asktofexpert_id, String replyuser_name) {
        CreateCommentActivity.startCreateCommentActivity(this, isReplay, school_id, special_id, special_type, object_id, a_acomment_id, asktofexpert_id, replyuser_name);
    }

    @Override
    public void goShare(String shareText, String shareTitle, String shareUrl, String shareImage, ShearEnum.ShareContentTypeEnum shareType, ShearEnum.SharePlatType platType) {
        ArouterTurn.goToShare(shareText, shareTitle, shareUrl, shareImage, shareType, platType);
    }

    /**
     * 设置图片显示
     *
     * @param original 原始图片的Url
     * @param result   修改后的图片
     */
    @Override
    public void setImageUrlResult(final String original, Bitmap result) {

        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // An early return still runs finally, where the stream is null and nothing is closed.
            if (isFinishing() || result == null) return;

            byteArrayOutputStream = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            final String imgageBase64 = "data:image/png;base64,"
                    + Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
            // The URL is escaped so that any quote, backslash or line break in it cannot end the
            // JavaScript string literal early.
            final String originalLiteral = toJsStringContent(original);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSHookAop.loadUrl(mWebView, "javascript:setImage('" + originalLiteral + "','" + imgageBase64 + "')");
                        mWebView.loadUrl("javascript:setImage('" + originalLiteral + "','" + imgageBase64 + "')");
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将字符串转为JS单引号字符串字面量的内容（非字母数字字符使用\\uXXXX表示）
     */
    private static String toJsStringContent(String value) {
        // String.valueOf turns a null argument into the four letters "null", which then pass
        // through unescaped.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Zero-pads the lowercase hex to four digits: '/' gives "2f" and gets two zeros.
                // The output can be up to six times the input length.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    @Override
    public void setShareVisiable(boolean isVisiable) {
        shareLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideLoginDialog() {
        // Only a dialog that is currently showing is dismissed and released. Otherwise the
        // reference is left as it is.
        if (!this.isFinishing() && mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    @Override
    public void showLoginTipDialog() {

        // The dialog cannot be dismissed by back or by touching outside, so the user must pick a
        // button. Confirm opens login and leaves the dialog open until hideLoginDialog closes it.
        // Cancel finishes the activity.
        mCommonDialog = new CommonDialog(this, false,
                new CommonDialog.CommonDialogBtnListener() {
                    @Override
                    public void onCommitClick() {
                        ArouterTurn.goToLogin(false);
                    }

                    @Override
                    public void onCancelClick() {
                        finish();
                    }
                }, false);
        mCommonDialog.setCancelable(false);
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setHideTitleLine();
        mCommonDialog.showMessage(getString(R.string.news_detail_noloagin_string));
        mCommonDialog.show();
    }

    @Override
    public void setNewsTitle(String newsTitle) {
        // Passes the title on to the adapter, so createContentAdapter must already have run.
        mAdapter.setGALable(newsTitle);
    }

    @Override
    public void goBrowser(String data) {
        ArouterTurn.getAppService().analysisUrl(this, data);
    }

    /**
     * Installed by setWebView.
     */
    private class CustomWebViewClient extends WebViewClient {
        private WebView mWebview;

        public CustomWebViewClient(WebView webView) {
            mWebview = webView;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page tries to follow goes to the presenter instead. Returning true,
            // even after a logged exception, stops the WebView from navigating on its own.
            try {
                mPresenter.onWebViewRequestUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);

            // Asks the page to report document.body.offsetHeight, which arrives in
            // JavascriptInterface.getContentWidth despite that method's name.
            JSHookAop.loadUrl(mWebview, "javascript:window.java2js.getContentWidth(" +
                    "document.body.offsetHeight);");
            mWebview.loadUrl("javascript:window.java2js.getContentWidth(" +
                    "document.body.offsetHeight);");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, bitmap);
        }

        /**
         * 通知主机应用程序发生了SSL错误
         *
         * @param view WebView加载资源
         * @param handler SSL错误处理器
         * @param error SSL错误对象
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel refuses the failing load, and the bundled error page is shown in its place.
            handler.cancel();
            JSHookAop.loadUrl(view, "file:///android_asset/ssl_error_page.html");
            view.loadUrl("file:///android_asset/ssl_error_page.html");
        }
    }

    /**
     * Registered as "java2js" in setWebView. WebView calls these methods on a background thread,
     * so loadimages and getContentWidth move to the UI thread first. openImage, getNewsDetail and
     * getWebViewScale call the presenter directly on the calling thread.
     */
    class JavascriptInterface {
        private WebView webView;

        public JavascriptInterface(WebView webView) {
            this.webView = webView;
        }

        @android.webkit.JavascriptInterface
        public void loadimages(final String[] imageUrls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The presenter downloads the listed images with this activity as its context.
                    mPresenter.onDownloadImages(imageUrls, NewsDetailActivity.this);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void openImage(String[] imageUrls, String url) {
            mPresenter.onImageClick(url, imageUrls);
        }

        @android.webkit.JavascriptInterface
        public String getNewsDetail() {
            // The presenter's string goes straight back to the calling script as the call's return
            // value.
            return mPresenter.getNewsDetail();
        }

        @android.webkit.JavascriptInterface
        public float getWebViewScale() {
            return mPresenter.getWebViewScale();
        }

        /**
         * 接收网页内容高度
         *
         * @param value js定义好的值
         */
        @android.webkit.JavascriptInterface
        public void getContentWidth(final String value) {
            // A null value is ignored. Otherwise the presenter gets the height on the UI thread,
            // and a touch listener that returns false is installed, which lets touches reach the
            // WebView's own handling.
            if (value == null) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.onWebViewGetContentWidth(value);
                    mWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
            });
        }
    }

    private TextView mAdTitle, mAdIntro;
    private LinearLayout mAdLayout;
    private ImageView mAdImg;

    @Override
    public void setTopNumInfo(String topsStr) {
        mTops.setText(topsStr);
    }

    @Override
    public void setTopUserNumInfo(String topUserNumInfo) {
        mTopUserNums.setText(topUserNumInfo);
    }

    @Override
    public void setTopUserHeaderInfo(ArrayList<NewsTopUser> mTopUserInfoList) {
        // The avatar row is cleared before the checks, so an empty or null list, or a finishing
        // activity, leaves it empty.
        mTopUserHeaderLayout.removeAllViews();
        if (mTopUserInfoList == null || mTopUserInfoList.size() == 0 || this.isFinishing()) return;
        int mWhidth = this.getResources().getDimensionPixelSize(R.dimen.news_detail_top_user_size);
        int mMargin = this.getResources().getDimensionPixelSize(R.dimen.news_detail_top_user_marginright);
        // At most six avatars are shown: ten users produce six square ImageViews, each with the
        // same right margin.
        for (int i = 0; i < mTopUserInfoList.size() && i < 6; i++) {
            ImageView view = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWhidth, mWhidth);
            params.rightMargin = mMargin;
            mTopUserHeaderLayout.addView(view, params);
            try {
                ImageManager.loadCircleBitmap(Glide.with(this), view, mTopUserInfoList.get(i).img, R.drawable.melrinia_userinfo_header,
                        R.drawable.melrinia_userinfo_header, false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setTopVisiable(boolean isVisiable) {
        // Toggles the top count block and the user row together. setTopUserInfoLayoutVisibale
        // toggles only the user row.
        mTopInfoLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        mTopUserLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSendCVVisiable(boolean isVisiable) {
        mSendCV.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsAlreadySendCV(boolean isAlready) {
        mSendCV.setText(isAlready ? R.string.school_comment_already_sendcv : R.string.school_comment_sendcv);
        // Once sent, the click listener is removed, so further taps do nothing. Text, style and
        // background all switch together, and a false value restores the listener set in
        // initListener.
        mSendCV.setOnClickListener(isAlready ? null : this);
        TextViewCompat.setTextAppearance(mSendCV, isAlready ? R.style.news_comment_big_after_style : R.style.news_comment_big_before_style);
        mSendCV.setBackgroundResource(isAlready ? R.drawable.melrinia_top_big_after_bg : R.drawable.melrinia_top_big_before_bg);
    }

    @Override
    public void goAdjustSetting() {
        ArouterTurn.goToAdjustIntentSettingActivity(false);
    }

    @Override
    public void showGoSettingTip() {
        // Only confirm acts, by telling the presenter. Cancel just lets the dialog close. The
        // dialog is local and not kept in mCommonDialog.
        CommonDialog commonDialog = new CommonDialog(this, false,
                new CommonDialog.CommonDialogBtnListener() {
                    @Override
                    public void onCommitClick() {
                        mPresenter.onGoSettingOKClick();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }, true);
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setHideTitleLine();
        commonDialog.showTitle(getString(R.string.info_dialog_notice_title));
        commonDialog.setButtonTextRes(getString(R.string.school_comment_noadjustsetting_tip_ok), getString(R.string.info_btn_cancle_string));
        commonDialog.showMessage(getString(R.string.school_comment_noadjustsetting_tip));
        commonDialog.show();
    }

    @Override
    public void setAdInfo(NewsExtendModel extend) {

        if (isFinishing()) return;
        // A null model hides the whole ad block.
        if (extend == null) {
            mAdLayout.setVisibility(View.GONE);
        } else {
            //赋值
            mAdLayout.setVisibility(View.VISIBLE);
            // An empty title collapses with GONE, while an empty intro uses INVISIBLE and keeps
            // its space in the layout.
            mAdTitle.setVisibility(TextUtils.isEmpty(extend.title) ? View.GONE : View.VISIBLE);
            mAdTitle.setText(extend.title);
            mAdIntro.setVisibility(TextUtils.isEmpty(extend.intro) ? View.INVISIBLE : View.VISIBLE);
            mAdIntro.setText(extend.intro);
            //图片宽高比 350:150
            int mWidth = Utility.getSystemDisplayMetrics().widthPixels - this.getResources().getDimensionPixelSize(R.dimen.news_detail_ad_padding_leftandright) * 2;
            // Multiplying before dividing keeps the 150:350 ratio exact within integer maths. With
            // a 1080 px screen and 30 px padding, the width is 1020 and the height is 153000 / 350
            // = 437.
            int mHeight = mWidth * 150 / 350;
            mAdImg.getLayoutParams().width = mWidth;
            mAdImg.getLayoutParams().height = mHeight;
            try {
                ImageManager.loadImageBitmap(Glide.with(this), mAdImg, extend.img, R.drawable.melrinia_common_default,
                        R.drawable.melrinia_common_default, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the same PNG and data-URI encoding as setImageUrlResult, but hands the page only the
     * image through setTopImage.
     */
    @Override
    public void setTopBackGroundImg(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (isFinishing() || bitmap == null) return;
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            final String imgageBase64 = "data:image/png;base64,"
                    + Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSHookAop.loadUrl(mWebView, "javascript:setTopImage('" + imgageBase64 + "')");
                        mWebView.loadUrl("javascript:setTopImage('" + imgageBase64 + "')");
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void goPushHisActivity() {
        ArouterTurn.goToPushAndBrowserHisActivity();
    }

    @Override
    public void handleADClick(NewsExtendModel extendModel) {
        // With an ad entity, the click is reported to the ad manager, opened by type, and sent as
        // an AdClick event. Without one, AdUtility alone handles the jump and nothing is reported.
        if (extendModel.advertEntity != null) {
            //数据报
            KMFSGAdvertisingManager.SyncAdvertisingDataClick(this, extendModel.advertEntity.id);
            // showType "3" goes through AdUtility. Any other type opens data_id in the in-app web
            // view.
            if ("3".equals(extendModel.advertEntity.showType)) {
                new AdUtility().handleAdTurn(this, extendModel);
            } else {
                try {
                    ArouterTurn.gotoQzWebViewActivity(this, extendModel.advertEntity.data_id);
                } catch (UnsupportedEncodingException e) {
                    // The encoding exception is only logged, and the AdClick event below is still
                    // sent.
                    e.printStackTrace();
                }
            }
            HashMap<String, Object> map = new HashMap<>();
            // Concatenating with "" stores each id as a string in the event map.
            map.put("advertise_id", "" + extendModel.advertEntity.advertise_id);
            map.put("activity_id", "" + extendModel.advertEntity.activity_id);
            map.put("creativity_id", "" + extendModel.advertEntity.id);
            map.put("ky_pid", ArouterTurn.getLoginService().getUID());
            map.put("pid", ArouterTurn.getLoginService().getDxsUserId());
            map.put("page_title", "文章详情");
            map.put("page_url", NewsDetailActivity.class.getName());
            map.put("page_content_type", "文章");
            map.put("page_content_id", mNewsID);
            GAHelper.sendEvent("AdClick", map);
        } else {
            new AdUtility().handleAdTurn(this, extendModel);
        }
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }

    @Override
    public void setWebView() {
        // JavaScript and the java2js bridge are set up before the bundled page is loaded, so the
        // page's first scripts can already reach the bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JavascriptInterface(mWebView), "java2js");
        // The page may not load http sub-resources when it is served from https.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient(mWebView));
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        JSHookAop.loadUrl(mWebView, "file:///android_asset/newsdetail/ky_article.html");
        mWebView.loadUrl("file:///android_asset/newsdetail/ky_article.html");
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Every download request is handed to the app service's browser launcher; nothing is
            // downloaded inside this screen.
            ArouterTurn.getAppService().startBrowser(NewsDetailActivity.this, url);
        }
    }

    @Override
    public void showCollectionLoginTip() {
        ArouterTurn.getLoginService().showNoLoginDialog(this, "登录后添加到我的收藏");
    }

    @Override
    public void showCollectionGuid() {
        AppGuidUtil appGuidUtil = new AppGuidUtil();
        // The presenter is told when the user finishes the collection guide overlay.
        appGuidUtil.showGuidLayout(this, R.layout.view_guid_tab_coll, new AppGuidUtil.OnGuideFinishListener() {
            @Override
            public void onGuideFinishEvent() {
                mPresenter.onCollectionGuidFinish();
            }
        });
    }

    @Override
    public void showBigImage(String showImagUrl, String[] imageUrls) {
        // A null array gives an empty list. Otherwise the URLs are copied in order, and the viewer
        // receives them with the tapped URL.
        final ArrayList<String> list = new ArrayList<>();
        if (imageUrls != null) {
            for (int i = 0; i < imageUrls.length; i++) {
                list.add(imageUrls[i]);
            }
        }
        ArouterTurn.gotoShowImageActivity(list, showImagUrl);
    }
}
