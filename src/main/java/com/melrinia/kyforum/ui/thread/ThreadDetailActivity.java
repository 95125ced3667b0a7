/*
 * Shows one forum thread's posts in a pull-to-refresh list and acts as the passive view for a
 * presenter. Clicks, radio changes, wheel and text changes, list refreshes and EventBus events are
 * all forwarded to mPresenter, which calls back through the ThreadDetailConstract.View methods to
 * set titles, page numbers, icons, dialogs, popups and panel animations. mPresenter is assigned
 * before super.onCreate so that base-class setup, such as checkIntentParams, initViews,
 * initListener and initOthers, can already reach it. Shared state is the bound views, two popup
 * windows that are rebuilt on each show and nulled on hide, and touch coordinates kept between
 * ACTION_DOWN and ACTION_UP.
 */
package com.melrinia.kyforum.ui.thread;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.ThreadDetailOperateListener;
import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.DownLoadAttachmentsEvent;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.PostVoteDetailModel;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.ui.adapter.PostAdapter;
import com.melrinia.kyforum.ui.create.CreateThreadActivity;
import com.melrinia.kyforum.ui.view.CreateThreadSuccessView;
import com.melrinia.kyforum.ui.view.NoCoinPopupWindow;
import com.melrinia.kyforum.ui.view.ThreadManagePopupWindow;
import com.melrinia.kyforum.ui.view.ThreadManageSelectPopupWindow;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.daldaza.util.AppGuidUtil;
import com.daldaza.widget.CommonDialog;
import com.daldaza.widget.wheel.OnWheelChangedListener;
import com.daldaza.widget.wheel.OnWheelClickedListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.NumericWheelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreadDetailActivity extends KyBaseActivity implements RadioGroup.OnCheckedChangeListener, ThreadDetailConstract.View {

    /**
     * Intent extra keys: checkIntentParams reads THREAD_INFO_ID and THREAD_POST_ID as strings and
     * THREAD_SKIP as an int that defaults to 0.
     */
    public static final String THREAD_INFO_ID = "THREAD_INFO_ID";
    public static final String THREAD_POST_ID = "THREAD_POST_ID";
    public static final String THREAD_SKIP = "THREAD_SKIP";
    public static final String THREAD_INFO = "THREAD_INFO";
    /**
     * Created in onCreate before super.onCreate; almost every handler in this class only forwards
     * to it.
     */
    private ThreadDetailConstract.Presenter mPresenter;


    private RelativeLayout mTitleLayout;//头部标题布局。

    private View mRightWapper;//右侧按钮wapper。
    private TextView mTitleView;//标题

    /**
     * Starts GONE in initViews and is slid in and out by showBtnLayout and hideBtnLayout;
     * isBtnLayoutVisiable reports its visibility.
     */
    private LinearLayout mBtnLayout;//显示全部。。按钮布局。
    private RadioGroup mRadioGroup;//显示全部按钮组

    /**
     * Used as a dim overlay: it fades to 0.7 alpha while the button panel or page panel is open,
     * and it is clickable only during that time so a tap on it reaches onClick and the presenter.
     */
    private RelativeLayout mContentLayout;//内容布局。
    private PullToRefreshListView mListView;//帖子内容列表
    private PostAdapter mAdapter;//展示适配器。

    private TextView mPagerNum;//页码
    private ImageButton mWriteReport;//写回复按钮。
    private ImageButton mCollection;//收藏按钮。

    private LinearLayout mCreateThreadSuccessLayout;//创建回复成功提示布局。
    private CreateThreadSuccessView mCreateThreadSuccessView;//回复成功提示界面。

    private ImageView mPagerLeft;//换页布局，左侧。
    private ImageView mPagerRight;//换页右侧按钮。
    private TextView mPagerSelectCancle;//换页提示取消按钮
    private TextView mPagerSelectCommit;//换页提示确定按钮
    private EditText mPagerSelectEdit;//换页输入框。
    /**
     * Its items are set in setPageWheelAdapter; each change or item click is sent to the
     * presenter.
     */
    private WheelView mPagerSelectWheel;//换页滚轮。

    private LinearLayout mPagerSelectLayout;//选择页码layout。

    /**
     * Created in showLoginTipDialog and released in destoryLoginTipDialog; it is null whenever no
     * login dialog is held.
     */
    private CommonDialog mCommonDialog;//登录提示框。
    /**
     * Created lazily in showNoCoinWindow on first use, then reused.
     */
    private NoCoinPopupWindow mNoCoinPopupWindow;//没有金币提示弹窗。


    /**
     * Reads four intent extras and hands them to the presenter. If initParams rejects them, a
     * toast shows for 1000 ms and the activity finishes. The push flag uses the literal key
     * "IS_FROM_PUSH_NOTICE" and defaults to false.
     */
    @Override
    protected boolean checkIntentParams() {

        String threadID = getIntent().getStringExtra(THREAD_INFO_ID);
        String postID = getIntent().getStringExtra(THREAD_POST_ID);
        int skipPage = getIntent().getIntExtra(THREAD_SKIP, 0);
        boolean isFromPush = getIntent().getBooleanExtra("IS_FROM_PUSH_NOTICE", false);

        boolean result = mPresenter.initParams(threadID, postID, skipPage, isFromPush);
        if (!result) {
            CustomToast.makeText("数据错误", 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before super.onCreate, because the base setup can call checkIntentParams,
        // initListener or initOthers, and these use mPresenter.
        mPresenter = new ThreadDetailPresenter(this);
        super.onCreate(savedInstanceState);

        // When the intent check failed, finish has already been called, so no loading is started.
        if (!getIsInitParamsSuccess()) {
            return;
        }

        // Loading starts only after the base setup has bound the views and registered the
        // listeners.
        mPresenter.goStartLoad();

    }

    @Override
    protected String setUmengAnalyze() {
        // The page name given to analytics is the activity's title string resource.
        return getString(R.string.activity_threaddetail_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_threaddetail;
    }


    /**
     * Binds every view and sets the starting state. The page panel, button panel and right title
     * button are hidden, and the overlay is not clickable. The list can be pulled from both ends
     * and has one footer. The reply success view is built in code.
     */
    @Override
    protected void initViews() {

        mTitleLayout = (RelativeLayout) findView(R.id.activity_threaddetail_titlelayout);
        mRightWapper = findView(R.id.activity_threaddetail_RightButtonWraper);
        mTitleView = (TextView) findView(R.id.activity_threaddetail_titletext_textview);

        mBtnLayout = (LinearLayout) findView(R.id.activity_threaddetail_btnlayout);
        mRadioGroup = (RadioGroup) findView(R.id.activity_threaddetail_topradiogroup);

        mContentLayout = (RelativeLayout) findView(R.id.activity_threaddetail_content_layout);
        mListView = (PullToRefreshListView) findView(R.id.activity_threaddetail_listview);

        mPagerNum = (TextView) findView(R.id.activity_threaddetail_pagenum);

        mWriteReport = (ImageButton) findView(R.id.activity_threaddetail_commenttip_btn);
        mCollection = (ImageButton) findView(R.id.activity_threaddetail_collection_btn);

        mCreateThreadSuccessLayout = (LinearLayout) findView(R.id.activity_threaddetail_createresult_layout);


        mPagerLeft = (ImageView) findView(R.id.activity_threaddetail_pagenum_left);
        mPagerRight = (ImageView) findView(R.id.activity_threaddetail_pagenum_right);

        mPagerSelectCancle = (TextView) findView(R.id.threaddetail_btn_pagenum_cancle);
        mPagerSelectCommit = (TextView) findView(R.id.threaddetail_btn_pagenum_commit);
        mPagerSelectEdit = (EditText) findView(R.id.threaddetail_btn_pagenum);
        mPagerSelectLayout = (LinearLayout) findView(R.id.activity_threaddetail_pagenumlayout);

        mPagerSelectWheel = (WheelView) findView(R.id.threaddetail_btn_pagenum_wheel);

        mPagerSelectLayout.setVisibility(View.GONE);
        mRadioGroup.setOnCheckedChangeListener(this);

        mBtnLayout.setVisibility(View.GONE);
        // The listener is put on the inner ListView. It returns false, so scrolling and item
        // clicks still work as usual.
        mListView.getRefreshableView().setOnTouchListener(touchListener);

        // BOTH allows pull-down and pull-up; initListener maps them to onListRefresh(true) and
        // onListRefresh(false).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//去掉焦点。
        mListView.getRefreshableView().setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);//禁止越界滚动效果

        // The footer is inflated without a parent and added below all the post rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.thread_detail_list_footer_empty, null);
        mListView.getRefreshableView().addFooterView(emptyView);

        // The overlay stays non-clickable until showPageLayout or showBtnLayout turns it on.
        mContentLayout.setClickable(false);

        mListView.getRefreshableView().requestFocus();
        mListView.getRefreshableView().requestFocusFromTouch();

        mPagerSelectWheel.setDrawShadows(false);

        mRightWapper.setVisibility(View.GONE);

        // Makes the loading tip's background transparent, so the page stays visible behind the
        // progress indicator.
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        // One success view is added here and reused by showCreateReplySuccessDialog and
        // setDownloadNeedCoinTip.
        mCreateThreadSuccessView = new CreateThreadSuccessView(this);
        mCreateThreadSuccessLayout.addView(mCreateThreadSuccessView);
    }

    @Override
    protected void initOthers() {

        // Lets the presenter do its start-up work once the views and listeners are in place.
        mPresenter.onStart();
    }


    /**
     * The title bar, pager controls, bottom buttons and overlay all share this activity as click
     * listener, so every tap goes through onClick.
     */
    @Override
    protected void initListener() {

        findViewById(R.id.activity_threaddetail_leftbutton_wraper).setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_leftbutton_image).setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_titletext_layout).setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_titletext_textview).setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_title_downarrow).setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_RightButtonWraper).setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_RightButton_textview).setOnClickListener(this);

        mPagerLeft.setOnClickListener(this);
        mPagerRight.setOnClickListener(this);
        mPagerSelectCancle.setOnClickListener(this);
        mPagerSelectCommit.setOnClickListener(this);
        mPagerNum.setOnClickListener(this);

        mWriteReport.setOnClickListener(this);

        mCollection.setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_share_btn).setOnClickListener(this);

        mContentLayout.setOnClickListener(this);

        // The boolean tells the presenter which end was pulled: true for the top, false for the
        // bottom.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListRefresh(false);
            }
        });


        mListView.getRefreshableView().setOnScrollListener(
                new GlidePauseOnScrollListener(Glide.with(this), true, true));

        mPagerSelectWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Passes the new item index; the old value is dropped.
                mPresenter.onPageSelectedWheelChange(newValue);
            }
        });

        mPagerSelectWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                mPresenter.onPageSelectedWheelClick(itemIndex);
            }
        });

        // afterTextChanged also fires when setPageSelectEditContent sets the text in code. The
        // presenter therefore also receives the values it has written itself.
        mPagerSelectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.onPageEditContentChanged(s.toString());
            }
        });

        // mAdapter is only assigned in createListAdapter, so the presenter must have called that
        // before initListener reaches this line.
        mAdapter.setThreadDetailOperateListener(new ThreadDetailOperateListener() {
            @Override
            public void onReply(PostItemModel postItemModel) {
                // Reply and vote taps are dropped once the activity is finishing; delete and
                // best-answer taps are forwarded without that check.
                if (isFinishing()) {
                    return;
                }
                mPresenter.onPostReplyClick(postItemModel);
            }

            @Override
            public void onVoteAdd(PostVoteDetailModel voteItemModel, PostItemModel postItemModel) {
                if (isFinishing()) {
                    return;
                }
                mPresenter.onVoteAdd(voteItemModel, postItemModel);
            }

            @Override
            public void onReplyDel(PostItemModel postItemModel) {
                mPresenter.onReplyDelete(postItemModel);
            }

            @Override
            public void onReplyBest(PostItemModel postItemModel) {
                mPresenter.onReplyBest(postItemModel);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The presenter is told the view is going away before the activity closes. The null check
     * covers a finish before mPresenter exists.
     */
    @Override
    public void finish() {
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    //************************************EventBus 事件处理部分***************************************

    //登录状态变化事件处理。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent lanmuEvent) {
        mPresenter.onReceiveLoginChangeEvent(lanmuEvent);
    }

    //创建回复成功事件处理。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateThreadEvent event) {
        mPresenter.onReceiveCreateThreadEvent(event);
    }

    //附件下载事件处理。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DownLoadAttachmentsEvent event) {
        mPresenter.onReceiveDownloadAttchmentEvent(event);
    }

    //********************************画面常用接口部分***********************************************

    @Override
    public void onClick(View v) {

        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Returns true when the presenter has handled the id itself. Such an id skips every branch
        // below.
        if (mPresenter.onPageContentClicked(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The back arrow and its wrapper lead to the same action as the system back key.
        if (v.getId() == R.id.activity_threaddetail_leftbutton_wraper
                || v.getId() == R.id.activity_threaddetail_leftbutton_image) {
            mPresenter.onBackPress();
        }

        // Three title views, the layout, the text and the down arrow, all act as one title button.
        if (v.getId() == R.id.activity_threaddetail_titletext_layout
                || v.getId() == R.id.activity_threaddetail_titletext_textview
                || v.getId() == R.id.activity_threaddetail_title_downarrow) {
            mPresenter.onPageTitleClick();
        }

        if (v.getId() == R.id.activity_threaddetail_commenttip_btn) {
            mPresenter.onCreateCommentClick();
        }

        if (v.getId() == R.id.activity_threaddetail_collection_btn) {
            mPresenter.onCollectionClick();
        }

        if (v.getId() == R.id.activity_threaddetail_share_btn) {
            mPresenter.onShareBtnClick();
        }

        // Tapping the page number lets the presenter open the page selector.
        if (v.getId() == R.id.activity_threaddetail_pagenum) {
            mPresenter.onPageNumLayoutClick();
        }

        if (v.getId() == R.id.activity_threaddetail_pagenum_left) {
            mPresenter.onPageLeftClick();
        }

        if (v.getId() == R.id.activity_threaddetail_pagenum_right) {
            mPresenter.onPageRightClick();
        }

        if (v.getId() == R.id.threaddetail_btn_pagenum_cancle) {
            mPresenter.onPageNumCancelClick();
        }

        // performClickPageSelectCommit also arrives here, so programmatic commits pass the same
        // double-click and onPageContentClicked checks.
        if (v.getId() == R.id.threaddetail_btn_pagenum_commit) {
            mPresenter.onPageNumCommitClick();
        }

        // Both the right title text and its wrapper trigger the same title-right action.
        if (v.getId() == R.id.activity_threaddetail_RightButton_textview ||
                v.getId() == R.id.activity_threaddetail_RightButtonWraper) {

            mPresenter.onPageTitleRight();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps the three radio ids to the three show modes. onTypeRadioBtnCheckFinish is called after
     * every change, including one to an id not listed, and the change is then recorded for
     * analytics.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.activity_threaddetail_allinfo) {
            mPresenter.onShowTypeAllInfoChecked();
        }

        if (checkedId == R.id.activity_threaddetail_descinfo) {
            mPresenter.onShowTypeDescInfoChecked();
        }

        if (checkedId == R.id.activity_threaddetail_master) {
            mPresenter.onShowTypeOnlyMasterChecked();
        }

        mPresenter.onTypeRadioBtnCheckFinish();

        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * super.onBackPressed is not called, so the presenter decides whether to leave, for example
     * through doFinish.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPress();
    }


    /**
     * 跳转查看自身楼层。
     *
     * @param pidStr
     */
    public void turnSelfFloors(String pidStr) {
        mPresenter.goTrunSelfFloor(pidStr);
    }


    public String getThreadId() {
        return mPresenter.getThreadID();
    }

    /**
     * 显示大图方法
     *
     * @param url
     */
    public void showBigImage(String url) {
        mPresenter.onShowBigImg(url);
    }
    //********************************接口限制部分（Presenter专用）***************************************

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

    /**
     * Returns false once finish has been called, so the presenter can skip UI updates on a closing
     * screen.
     */
    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        finish();
    }

    /**
     * The presenter supplies the list; after changing it, the presenter calls notifyDatasetChange
     * to redraw.
     */
    @Override
    public void createListAdapter(LinkedList<PostItemModel> dataList) {
        mAdapter = new PostAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDatasetChange() {
        mAdapter.notifyDataSetChanged();
    }


    //***************************接口限制部分（ATY自身）******************************

    //收藏按钮图标的控制
    @Override
    public void setCollectionImg(boolean isCollected) {
        // The _a drawable marks the collected state and the plain one the uncollected state.
        if (isCollected) {
            mCollection.setImageResource(R.drawable.melrinia_threaddetail_collection_a);
        } else {
            mCollection.setImageResource(R.drawable.melrinia_threaddetail_collection);
        }
    }

    @Override
    public void setPageSelectEditContent(String pageSelectEditContent) {
        // String.valueOf turns a null argument into the text "null". Setting the text also fires
        // the TextWatcher from initListener.
        mPagerSelectEdit.setText(String.valueOf(pageSelectEditContent));
    }

    @Override
    public void performClickPageSelectCommit() {
        // Goes through onClick like a real tap, so it reaches the presenter as a commit click.
        mPagerSelectCommit.performClick();
    }

    @Override
    public void goCreatePost(PostItemModel postItemModel) {
        CreateThreadActivity.openReplyPost(this, postItemModel, false);
    }

    /**
     * Dismisses the dialog if it is showing and drops the reference, so a later showLoginTipDialog
     * starts fresh.
     */
    @Override
    public void destoryLoginTipDialog() {
        if (mCommonDialog != null) {
            if (mCommonDialog.isShowing()) {
                mCommonDialog.dismiss();
            }
            mCommonDialog = null;
        }
    }

    @Override
    public void goLogin() {
        ArouterTurn.goToLoginWithActivity(false, this);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user must choose. Commit
     * asks the presenter to proceed, and cancel finishes the activity. The message text comes from
     * a string resource.
     */
    @Override
    public void showLoginTipDialog(String tipMessage) {
        mCommonDialog = new CommonDialog(ThreadDetailActivity.this, false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                mPresenter.onLoginTipCommitClick();
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        }, false);
        mCommonDialog.setCancelable(false);
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setHideTitleLine();
        mCommonDialog.showMessage(getString(R.string.thead_detail_noloagin_string));
        mCommonDialog.show();
    }

    @Override
    public void replyInCheckTip() {
        // An information-only dialog: the positive button has no listener, so it only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(ThreadDetailActivity.this);
        builder.setTitle(R.string.create_post_docheck_tiptitle_string);
        builder.setMessage(R.string.create_post_docheck_tip_string);
        builder.setPositiveButton(R.string.info_btn_commit_string, null);
        builder.show();
    }

    @Override
    public void showCreateReplySuccessDialog(String message, String coin) {

        // With an empty or null message, the coin-only startShow is used; otherwise both the
        // message and the coin are passed.
        if (TextUtils.isEmpty(message)) {
            mCreateThreadSuccessView.startShow(coin);
        } else {
            mCreateThreadSuccessView.startShow(message, coin);
        }
    }
    //********************************接口限制部分（Manager辅助类）***************************************

    @Override
    public void showNoCoinWindow() {
        if (mNoCoinPopupWindow == null) {
            mNoCoinPopupWindow = new NoCoinPopupWindow(this);
        }

        if (mNoCoinPopupWindow.isShowing()) {
            return;
        }

        mNoCoinPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
    }

    @Override
    public boolean isBtnLayoutVisiable() {
        return mBtnLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isPageSelectLayoutVisibale() {
        return mPagerSelectLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Non-null while a manage window exists; isManageWindowVisiable also requires it to be
     * showing.
     */
    ThreadManagePopupWindow managePopupWindow = null;

    @Override
    public boolean isManageWindowVisiable() {
        return managePopupWindow != null && managePopupWindow.isShowing();
    }

    @Override
    public boolean isSelectPopWindowVisiable() {
        return selectPopupWindow != null && selectPopupWindow.isShowing();
    }

    /**
     * Returns early when finishing. Otherwise any earlier window is dismissed and replaced by a
     * new one. The commit callback keeps isDel so the presenter knows which mode was confirmed.
     * Only in non-delete mode, and only with a model, is the current itype preset. The window
     * drops below the title bar.
     */
    @Override
    public void showManageWindow(final boolean isDel, ThreadInfoModel threadInfoModel) {

        if (isFinishing()) {
            return;
        }

        if (managePopupWindow != null) {
            if (managePopupWindow.isShowing()) {
                managePopupWindow.dismiss();
            }
            managePopupWindow = null;
        }

        managePopupWindow = new ThreadManagePopupWindow(this, isDel, new ThreadManagePopupWindow.OnThreadManagePopupWidowCommit() {
            @Override
            public void onCommit(HashMap<String, String> valueMap) {
                mPresenter.onThreadManageWindowCommit(isDel, valueMap);
            }
        });

        if (!isDel) {
            if (threadInfoModel != null) {
                managePopupWindow.setInitDate(threadInfoModel.itype);
            }
        }

        managePopupWindow.showAsDropDown(mTitleLayout);
    }

    /**
     * Uses the field without a null check, so callers should check isManageWindowVisiable first.
     */
    @Override
    public void hideManageWindow() {
        managePopupWindow.dismiss();
        managePopupWindow = null;
    }

    /**
     * Needs a window from showManageSelectWindow; callers should check isSelectPopWindowVisiable
     * first.
     */
    @Override
    public void hideSelectPopwindow() {
        selectPopupWindow.dismiss();
        selectPopupWindow = null;
    }

    private ThreadManageSelectPopupWindow selectPopupWindow = null;

    /**
     * Replaces any earlier menu and gives both menu items the same listener, then drops the menu
     * below the right title button.
     */
    @Override
    public void showManageSelectWindow() {
        if (selectPopupWindow != null) {
            if (selectPopupWindow.isShowing()) {
                selectPopupWindow.dismiss();
            }
            selectPopupWindow = null;
        }

        selectPopupWindow = new ThreadManageSelectPopupWindow(this, R.layout.view_thread_manage_select_layout);
        selectPopupWindow.getmMenuView().findViewById(R.id.thread_manage_select_del).setOnClickListener(selectPopupWindowClickListener);
        selectPopupWindow.getmMenuView().findViewById(R.id.thread_manage_select_manage).setOnClickListener(selectPopupWindowClickListener);
        selectPopupWindow.showAsDropDown(mRightWapper);
    }

    /**
     * Routes the delete or manage item to the presenter. The menu is then dismissed and nulled
     * whatever item was tapped, except during the fast-double-click window, when the tap is
     * dropped and the menu stays open.
     */
    private View.OnClickListener selectPopupWindowClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v.getId() == R.id.thread_manage_select_del) {
                mPresenter.onManageDelClick();
            }
            if (v.getId() == R.id.thread_manage_select_manage) {
                mPresenter.onManageMagClick();
            }

            selectPopupWindow.dismiss();
            selectPopupWindow = null;

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Slides the page panel up from one panel height below its place over 300 ms. For a 240 px
     * panel it starts 240 px lower and ends at 0. The overlay fades from 0 to 0.7 over 400 ms.
     * fillAfter keeps the overlay dim after the fade. getHeight is read before the panel becomes
     * visible, so a panel that has never been laid out reports 0 and appears without sliding.
     */
    @Override
    public void showPageLayout() {
        TranslateAnimation mShowAction = new TranslateAnimation(0, 0, mPagerSelectLayout.getHeight(), 0);
        mShowAction.setFillAfter(false);
        mShowAction.setDuration(300);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mPagerSelectLayout.setVisibility(View.VISIBLE);
                // From now on, a tap on the overlay reaches onClick, where the presenter can close
                // the panel.
                mContentLayout.setClickable(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPagerSelectLayout.setVisibility(View.VISIBLE);
        mPagerSelectLayout.startAnimation(mShowAction);

        AlphaAnimation mShowActiony = new AlphaAnimation(0, 0.7f);
        mShowActiony.setDuration(400);
        mShowActiony.setFillAfter(true);
        mShowActiony.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mContentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentLayout.startAnimation(mShowActiony);
    }

    /**
     * The soft keyboard is hidden on every call, even when the panel is already hidden. Only a
     * visible panel is animated. It slides down by its own height, and only at the end is it set
     * GONE and the overlay made non-clickable. The overlay fades back to 0 but stays VISIBLE.
     */
    @Override
    public void hidePageLayout() {
        Helper.setSoftInputVisible(mPagerSelectEdit, false, 0);
        if (mPagerSelectLayout.getVisibility() != View.VISIBLE)
            return;
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mPagerSelectLayout.getHeight());
        animation.setFillAfter(false);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPagerSelectLayout.setVisibility(View.GONE);
                mContentLayout.setClickable(false);
            }
        });
        mPagerSelectLayout.startAnimation(animation);


        AlphaAnimation mShowActiony = new AlphaAnimation(0.7f, 0);
        mShowActiony.setDuration(400);
        mShowActiony.setFillAfter(true);
        mContentLayout.startAnimation(mShowActiony);
    }

    /**
     * Works like showPageLayout, but the panel comes from above, since the start offset is the
     * negative height. Its slide uses fillAfter true, and the radio group is shown together with
     * the panel.
     */
    @Override
    public void showBtnLayout() {
        TranslateAnimation mShowAction = new TranslateAnimation(0, 0, -mBtnLayout.getHeight(), 0);
        mShowAction.setFillAfter(true);
        mShowAction.setDuration(300);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mBtnLayout.setVisibility(View.VISIBLE);
                mRadioGroup.setVisibility(View.VISIBLE);
                mContentLayout.setClickable(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mBtnLayout.setVisibility(View.VISIBLE);
        mBtnLayout.startAnimation(mShowAction);


        AlphaAnimation mShowActiony = new AlphaAnimation(0, 0.7f);
        mShowActiony.setDuration(400);
        mShowActiony.setFillAfter(true);
        mShowActiony.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mContentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentLayout.startAnimation(mShowActiony);
    }

    @Override
    public void hideBtnLayout() {

        // A hidden panel returns early, so a second hide call does not start a second animation.
        if (mBtnLayout.getVisibility() != View.VISIBLE)
            return;

        TranslateAnimation mHideAction = new TranslateAnimation(0, 0, 0, -mBtnLayout.getHeight());
        mHideAction.setFillAfter(true);
        mHideAction.setDuration(300);
        mHideAction.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The panel and radio group become GONE and the overlay stops taking taps only
                // after the slide-up ends.
                mBtnLayout.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.GONE);
                mContentLayout.setClickable(false);
            }
        });
        mBtnLayout.startAnimation(mHideAction);


        AlphaAnimation mHideActiony = new AlphaAnimation(0.7f, 0);
        mHideActiony.setDuration(400);
        mHideActiony.setFillAfter(true);
        mContentLayout.startAnimation(mHideActiony);
    }

    @Override
    public void makeListRefresh() {
        // Puts the list into its refreshing state; false skips the scroll to the loading
        // indicator.
        mListView.setRefreshing(false);
    }

    @Override
    public int getTypeBtnRadioCheckedID() {
        // Returns -1 when no radio button is checked, as RadioGroup does.
        return mRadioGroup.getCheckedRadioButtonId();
    }

    //下载即将启动。。
    @Override
    public void setDownloadNeedCoinTip(String coin, final String downloadUrl) {
        mCreateThreadSuccessView.startShow("-" + coin);
        mCreateThreadSuccessView.setOnFinish(new CreateThreadSuccessView.OnAnimationEnd() {
            @Override
            public void onFinish() {
                ArouterTurn.getAppService().startBrowser(ThreadDetailActivity.this, downloadUrl);
            }
        });
    }

    @Override
    public void setDownloadNotNeedCoinTip(String url) {
        // Clears any finish callback left by setDownloadNeedCoinTip, so the next success animation
        // does not open an old url, then opens this url at once.
        mCreateThreadSuccessView.setOnFinish(null);
        ArouterTurn.getAppService().startBrowser(this, url);
    }

    @Override
    public int getSelectPageNumCommitBtnID() {
        // Lets the presenter check, in onPageContentClicked, whether a click id is the page commit
        // button.
        return R.id.threaddetail_btn_pagenum_commit;
    }

    @Override
    public void showCollectionGuid() {
        // Shows the collection guide overlay; when the user finishes it, the presenter is told.
        AppGuidUtil appGuidUtil = new AppGuidUtil();
        appGuidUtil.showGuidLayout(this, R.layout.view_guid_tab_coll_forum, new AppGuidUtil.OnGuideFinishListener() {
            @Override
            public void onGuideFinishEvent() {
                mPresenter.onCollectionGuidFinish();
            }
        });
    }

    // ***************************画面数据部分 数据获取、设置**********************************

    //获取当前的页面跳转信息。
    @Override
    public String getPageNumEditContent() {
        // Leading and trailing spaces are removed, so " 3 " reaches the presenter as "3".
        return mPagerSelectEdit.getText().toString().trim();
    }

    @Override
    public void setAppTitleStr(String appTitleStr) {
        mTitleView.setText(appTitleStr);
    }

    @Override
    public void setAppTitleRightVisiable(boolean appTitleRightVisiable) {
        // Accepts a boolean and maps it to VISIBLE or GONE, so a hidden button takes no space.
        mRightWapper.setVisibility(appTitleRightVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPageNumText(String pageNumText) {
        mPagerNum.setText(String.valueOf(pageNumText));
    }

    @Override
    public void setListViewPullLabel(String msg, boolean isTop) {

        // isTop selects the pull-down header label (PULL_FROM_START); otherwise the pull-up footer
        // label (PULL_FROM_END) is set.
        if (isTop) {
            mListView.setPullLabel(msg, PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mListView.setPullLabel(msg, PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    @Override
    public void setListViewRefreshingTipMsg(String listViewRefreshingTipMsg, boolean isTop) {

        if (isTop) {
            mListView.setRefreshingLabel(listViewRefreshingTipMsg, PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mListView.setRefreshingLabel(listViewRefreshingTipMsg, PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    /**
     * A new adapter is built on each call, offering the values 1 through totalPager. currentPager
     * is passed to setCurrentItem as an item position.
     */
    @Override
    public void setPageWheelAdapter(int totalPager, int currentPager) {
        NumericWheelAdapter mWheelAdapter = new NumericWheelAdapter(this, 1, totalPager);
        mWheelAdapter.setItemResource(R.layout.view_forum_type_item);
        mWheelAdapter.setItemTextResource(R.id.deliveryregiondialogitemlayout_textview);
        mPagerSelectWheel.setViewAdapter(mWheelAdapter);

        mPagerSelectWheel.setCurrentItem(currentPager);
    }

    @Override
    public void stopListViewRefreshStatus() {
        // Posting runs onRefreshComplete on the UI thread after the current message. This lets the
        // presenter call it right after changing the list.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public int getListViewHeaderCount() {
        // ListView positions count the header views first, so a data index plus this count gives
        // the position for setListViewSelection.
        return mListView.getRefreshableView().getHeaderViewsCount();
    }

    @Override
    public void setListViewSelection(int position) {
        mListView.getRefreshableView().setSelection(position);
    }

    /**
     * Opens the image viewer with every image and the one that was tapped.
     */
    @Override
    public void showBigImg(String url, ArrayList<String> images) {
        ArouterTurn.gotoShowImageActivity(images,url);
    }

    @Override
    public void goPushHisActivity() {
        ArouterTurn.goToPushAndBrowserHisActivity();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Press start and release points of the current touch. isHaveDown makes sure only the first
     * ACTION_DOWN of a gesture records dx and dy.
     */
    float dx;
    float dy;
    float ux;
    float uy;
    boolean isHaveDown = false;

    /**
     * On every ACTION_DOWN the presenter is told about the touch once the views are bound, and the
     * start point is recorded. ACTION_UP reads the release point and clears isHaveDown, so the
     * next press records a fresh start. Returning false leaves scrolling and clicks to the
     * ListView.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mBtnLayout != null) {
                        mPresenter.onListViewTouch();
                    }
                    if (!isHaveDown) {
                        dx = event.getX();
                        dy = event.getY();
                        isHaveDown = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    ux = event.getX();
                    uy = event.getY();
                    float vyDelta = Math.abs(uy - dy);
                    float vxDelta = ux - dx;
                    if (vxDelta > vyDelta) {
                    }
                    isHaveDown = false;
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void setPresenter(ThreadDetailConstract.Presenter presenter) {

    }
}
