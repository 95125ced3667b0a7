/*
 * Shows one forum's thread list as a passive view and hands every user action to a
 * ForumThreadListConstract.Presenter. The presenter calls back through the View methods to build
 * adapters, add list headers, set the title and toggle overlays. Clicks, pull-to-refresh, item
 * taps, radio changes, back presses and EventBus events all go straight to the presenter. The
 * presenter is built before super.onCreate, and loading starts with goStartLoad once the intent
 * parameters have been accepted. Whether mBtnLayout is visible is the shared flag for the sort
 * overlay: the touch listener, isTypeBtnLayoutVisiable and both animation methods read it.
 */
package com.melrinia.kyforum.ui.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.DoForumFollowListener;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.ForumSearchTypeEnum;
import com.melrinia.kyforum.model.ThreadManageEvent;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.ThreadReplyBestEvent;
import com.melrinia.kyforum.ui.adapter.CommonListTypeAdapter;
import com.melrinia.kyforum.ui.adapter.ThreadAdapter;
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity;
import com.melrinia.kyforum.ui.view.CreateThreadSuccessView;
import com.melrinia.kyforum.ui.view.ForumBlockView;
import com.melrinia.kyforum.ui.view.ForumThreadSearchView;
import com.melrinia.kyforum.ui.view.ThreadManageSelectPopupWindow;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.daldaza.util.AppGuidUtil;
import com.daldaza.widget.listview.HorizontalListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 版块帖子列表页面
 */
public class ForumThreadListActivity extends KyBaseActivity implements RadioGroup.OnCheckedChangeListener, ForumThreadListConstract.View {
    /**
     * 传参关键字:论坛id
     */
    public static final String FORUM_INFO_ID = "FORUM_INFO_ID";
    /**
     * 传参关键字:论坛二级类型id
     */
    public static final String FORUM_INFO_TYPEID = "FORUM_INFO_TYPEID";
    /**
     * 传参关键字:点击进入帖子详情不记录历史
     */
    public static final String FORUM_INFO_IS_SET_NO_HIS_WHEN_GOTHREAD = "FORUM_INFO_IS_SET_NO_HIS_WHEN_GOTHREAD";

    /**
     * 标题
     */
    private TextView mTitleView;
    /**
     * 搜索view
     */
    private ForumThreadSearchView mSearchLayout;
    /**
     * 右边按钮
     */
    private ImageView mRightOperate;
    /**
     * 右边按钮外层布局
     */
    private LinearLayout mRightWraper;
    /**
     * 右边按钮
     */
    private TextView mRightCreateThread;

    /**
     * 上层选择按钮列表
     */
    private RadioGroup mRadioGroup;
    /**
     * 子类型列表
     */
    private HorizontalListView mThreadTypeHListView;
    /**
     * 按钮列表布局
     */
    private LinearLayout mBtnLayout;
    /**
     * 帖子列表底层布局
     */
    private FrameLayout mContentLayout;
    /**
     * 下拉刷新控件
     */
    private PullToRefreshListView mListView;

    /**
     * 创建帖子跳转提示view
     */
    private CreateThreadSuccessView mCreateThreadSuccessView;
    /**
     * 列表结果适配器
     */
    private ThreadAdapter mAdapter;
    /**
     * 子类型列表适配器
     */
    private CommonListTypeAdapter mThreadTypeListAdapter;
    /**
     * 子类型列表headerview
     */
    private LinearLayout mHeaderThreadTypeView;
    /**
     * 显示搜索框的view
     */
    private View mHeaderSearchView;
    /**
     * 版块信息view
     */
    private ForumBlockView mHeaderView;
    /**
     * 空隙view
     */
    private View mHeaderEmptyView;

    /**
     * 控制层接口
     */
    private ForumThreadListConstract.Presenter mPresenter;

    /**
     * 判断手势为上下移动还是左右移动
     */
    float dx;
    /**
     * dx/dy hold the down position of the current gesture and ux/uy its up position. isHaveDown
     * makes only the first down event of a gesture record a position; the up event clears it for
     * the next gesture.
     */
    float dy;
    boolean isHaveDown = false;
    float ux;
    float uy;

    /**
     * The presenter parses and keeps the forum id, the optional sub-type id and the no-history
     * flag, which defaults to false when absent. A false result shows a short error toast,
     * finishes the page and returns false. It dereferences mPresenter, so the presenter must
     * already exist whenever this runs.
     */
    @Override
    protected boolean checkIntentParams() {
        // 检查传参
        if (!mPresenter.initParams(
                getIntent().getStringExtra(FORUM_INFO_ID),
                getIntent().getStringExtra(FORUM_INFO_TYPEID),
                getIntent().getBooleanExtra(FORUM_INFO_IS_SET_NO_HIS_WHEN_GOTHREAD, false))
        ) {
            CustomToast.makeText("数据错误", 1000);
            finish();
            return false;
        }

        return true;
    }

    /**
     * The presenter is created before super.onCreate so that anything the base class runs during
     * it, including checkIntentParams, has a presenter to call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化controller
        mPresenter = new ForumThreadListPresenter(this);

        // When the parameters were rejected, setup stops here and no load is started.
        super.onCreate(savedInstanceState);
        // 检测数据是否合法
        if (!getIsInitParamsSuccess()) {
            return;
        }

        // 禁止自动弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 开始加载数据
        mPresenter.goStartLoad();
    }

    /**
     * A reused instance gets the new intent stored with setIntent first, because checkIntentParams
     * reads getIntent(). Then it repeats the startup pair, onStart and goStartLoad, that a fresh
     * page runs through initOthers and onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 更新intent
        setIntent(intent);

        // 检测数据合法
        if (!checkIntentParams()) {
            return;
        }

        // 开始加载数据
        mPresenter.onStart();
        mPresenter.goStartLoad();
    }

    /**
     * Sets the window background as a side effect before returning the layout to inflate.
     */
    @Override
    protected int setLayoutId() {
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_forumthreadlist;
    }

    /**
     * The sort overlay starts INVISIBLE rather than GONE, so the show and hide guards, which
     * compare against VISIBLE, treat it as hidden. The touch listener is attached to the inner
     * ListView, not to the pull-to-refresh wrapper.
     */
    @Override
    protected void initViews() {
        // 绑定控件
        mSearchLayout = (ForumThreadSearchView) findView(R.id.activity_forumdetail_searchlayout);
        mTitleView = (TextView) findView(R.id.activity_forumdetail_titletext_textview);
        mRightWraper = (LinearLayout) findView(R.id.activity_forumdetail_RightButtonWraper);
        mRightOperate = (ImageView) findView(R.id.activity_forumdetail_operate);
        mRightCreateThread = (TextView) findView(R.id.activity_forumdetail_createthread);
        mRadioGroup = (RadioGroup) findView(R.id.activity_forumdetail_topradiogroup);
        mBtnLayout = (LinearLayout) findView(R.id.activity_forumdetail_btnlayout);
        mContentLayout = (FrameLayout) findView(R.id.activity_forumdetail_content_layout);
        mListView = (PullToRefreshListView) findView(R.id.activity_forumdetail_listview);
        mCreateThreadSuccessView = (CreateThreadSuccessView) findView(R.id.activity_forumdetail_createresult_layout);

        // 默认隐藏选择view
        mBtnLayout.setVisibility(View.INVISIBLE);

        mListView.getRefreshableView().setOnTouchListener(touchListener);

        // 设置下拉刷新模式
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Blocking descendant focus and disabling over-scroll keep focusable children from
        // grabbing focus and stop the platform over-scroll glow from competing with the pull
        // gestures.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 设置加载动画背景
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_forumdetail_title_string);
    }

    /**
     * mThreadTypeHListView and mHeaderView are assigned only in setListHeaderView. That method
     * must therefore have run before this one, or these listener calls hit null fields.
     */
    @Override
    protected void initListener() {
        // 设置点击监听
        findView(R.id.activity_forumdetail_leftbutton_wraper).setOnClickListener(this);
        findView(R.id.activity_forumdetail_leftbutton_image).setOnClickListener(this);
        findView(R.id.activity_forumdetail_titletext_layout).setOnClickListener(this);
        findView(R.id.activity_forumdetail_titletext_textview).setOnClickListener(this);
        findView(R.id.activity_forumdetail_title_downarrow).setOnClickListener(this);
        mRightWraper.setOnClickListener(this);
        mRightOperate.setOnClickListener(this);
        mRightCreateThread.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mContentLayout.setOnClickListener(this);

        // 默认点击不了
        mContentLayout.setClickable(false);

        // 设置列表刷新监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            // Mode BOTH enables both gestures. Pulling down asks the presenter to reload (true),
            // and pulling up asks it to load more (false).
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListRefresh(false);
            }
        });
        // 设置点击列表item事件监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Repeated taps inside the fast-click window are tracked but not handled. position
            // counts every header view, so subtracting getHeaderViewsCount gives the data index.
            // For example, with four headers a tap at position 4 gives selection 0, and a tap on a
            // header gives a negative selection. The item itself is read with the raw position,
            // because the ListView's adapter is the header-wrapping adapter.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                int selection = position - mListView.getRefreshableView().getHeaderViewsCount();
                mPresenter.onListItemClick(selection, mListView.mRefreshableView.getAdapter().getItem(position));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // 列表滑动监听,滑动时暂停图片加载
        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));

        // 设置子类型列表监听
        mThreadTypeHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The index is passed unchanged; the presenter maps it onto its sub-type list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onSubTypeListClick(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // 设置关注监听
        mHeaderView.setDoFollowListener(new DoForumFollowListener() {
            // The presenter is told when a follow request starts and when it finishes, for example
            // to show and hide progress. The result model in onSuccess is not forwarded.
            @Override
            public void onStart() {
                mPresenter.onDoFollowCallBack(true);
            }

            @Override
            public void onFinish() {
                mPresenter.onDoFollowCallBack(false);
            }

            @Override
            public void onSuccess(ForumModel forumModel) {

            }
        });
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onHeaderViewClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * onStart runs once per creation here; onNewIntent calls it again for a reused instance.
     */
    @Override
    protected void initOthers() {
        // 执行启动代码
        mPresenter.onStart();
    }

    /**
     * Sticky delivery means a CreateThreadEvent posted before this subscriber registered, for
     * example while the create screen was on top, is still delivered on registration. All three
     * handlers run on the main thread, so the presenter may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CreateThreadEvent event) {
        mPresenter.onReceiveCreateThreadEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThreadManageEvent event) {
        mPresenter.onReceiveThreadManageEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThreadReplyBestEvent event) {
        mPresenter.onReceiveThreadReplyBestEvent(event);
    }

    /**
     * Two gates stop handling: a fast repeat click, then the presenter refusing the click. The id
     * checks are separate ifs, not else-ifs, but each view has one id, so at most one branch runs.
     * A click on the dim content layer matches none of them and is only tracked.
     */
    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!mPresenter.onViewClicked()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // 点击显示搜索
        if (v.getId() == R.id.show_search_rootlayout) {
            mPresenter.onShowSearchClick();
        }

        // 返回键
        if (v.getId() == R.id.activity_forumdetail_leftbutton_wraper ||
                v.getId() == R.id.activity_forumdetail_leftbutton_image) {
            mPresenter.onPageBackClick();
        }

        // 点击标题处理
        if (v.getId() == R.id.activity_forumdetail_titletext_layout ||
                v.getId() == R.id.activity_forumdetail_titletext_textview ||
                v.getId() == R.id.activity_forumdetail_title_downarrow) {
            mPresenter.onPageTitleClick();
        }

        // 右边按钮
        if (v.getId() == R.id.activity_forumdetail_RightButtonWraper ||
                v.getId() == R.id.activity_forumdetail_operate) {
            mPresenter.onPageRightClick();
        }

        // 发帖
        if (v.getId() == R.id.activity_forumdetail_createthread) {
            mPresenter.onGoCreateThreadClick();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * onTitleCheckFinish runs after every check change, including ids that match none of the three
     * sort buttons. Sorting and updating the title stay in the presenter.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 精华帖
        if (checkedId == R.id.activity_forumdetail_jinghua) {
            mPresenter.onJingHuaCheck();
        }
        // 最新发帖
        if (checkedId == R.id.activity_forumdetail_newcreate) {
            mPresenter.onZuiXinFaTieCheck();
        }
        // 最新回复
        if (checkedId == R.id.activity_forumdetail_newpost) {
            mPresenter.onZuiXinHuiFuChcek();
        }

        // 修改標題选择状态
        mPresenter.onTitleCheckFinish();

        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * super.onBackPressed is not called, so the presenter decides whether to close the page or to
     * close an open overlay first.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every way of closing the page, including the parameter failure in checkIntentParams and
     * doFinish, passes through here. The presenter is therefore notified before the activity
     * finishes. The null check covers a finish that comes before the presenter exists.
     */
    @Override
    public void finish() {
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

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
     * Lets the presenter skip view updates from late callbacks once the page is finishing.
     */
    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public Activity getActivity() {
        return this;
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
     * The adapter is built over the presenter's own LinkedList. After the presenter changes that
     * list, it must call notifyContentDatasetChange so the ListView redraws. Calling notify before
     * this method has run dereferences a null adapter.
     */
    @Override
    public ThreadAdapter onCreateContentAdapter(LinkedList<BaseDataProvider> mDataList) {
        mAdapter = new ThreadAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        return mAdapter;
    }

    @Override
    public void notifyContentDatasetChange() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same contract as the content adapter: the presenter keeps the list and calls
     * notifySubTypeDatasetChange after changing it.
     */
    @Override
    public void onCreateSubTypeAdapter(ArrayList<CommonListType> threadTypeList) {
        mThreadTypeListAdapter = new CommonListTypeAdapter(this, threadTypeList);
        mThreadTypeHListView.setAdapter(mThreadTypeListAdapter);
    }

    @Override
    public void notifySubTypeDatasetChange() {
        mThreadTypeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void goForumDetail(ForumModel forumModel) {
        // 跳转至论坛详情
        Intent intent = new Intent(ForumThreadListActivity.this, ForumDetailInfoActivity.class);
        intent.putExtra("FORUM_DETAIL_INFO_ID", forumModel);
        startActivity(intent);
    }

    /**
     * setFlags replaces every flag on the intent. With NO_HISTORY the detail activity is dropped
     * from the back stack once the user leaves it, and NO_ANIMATION skips the transition.
     */
    @Override
    public void goThreadDetailActivity(ThreadModel threadModel, boolean isSetNoHis) {
        // 跳转至帖子详情
        Intent intent = new Intent();
        intent.setClass(ForumThreadListActivity.this, ThreadDetailActivity.class);
        intent.putExtra("THREAD_INFO_ID", threadModel.id);
        if (isSetNoHis) {
            // 设置不记录历史
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        startActivity(intent);
    }

    @Override
    public void showCreateThreadSuccessTip(String textStr, String coinStr) {
        mCreateThreadSuccessView.startShow(textStr, coinStr);
    }

    /**
     * Holds the menu currently on screen, or null. Both showManageSelectWindow and the click
     * listener clear it after dismissing.
     */
    private ThreadManageSelectPopupWindow selectPopupWindow = null;
    /**
     * 操作选择监听
     */
    private View.OnClickListener selectPopupWindowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v.getId() == R.id.threadlist_operate_select_audit) {
                mPresenter.onAudtClick();
            }
            if (v.getId() == R.id.threadlist_operate_select_create) {
                mPresenter.onGoCreateThreadClick();
            }
            selectPopupWindow.dismiss();
            selectPopupWindow = null;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * A new popup is built on every call, and any previous one is dismissed first so only one is
     * ever attached. The audit entry is hidden when showCheckPost is false, which leaves only the
     * create entry. The menu drops down below the right button wrapper.
     */
    @Override
    public void showManageSelectWindow(boolean showCheckPost) {
        if (isFinishing()) return;
        if (selectPopupWindow != null) {
            if (selectPopupWindow.isShowing()) {
                selectPopupWindow.dismiss();
            }
            selectPopupWindow = null;
        }

        selectPopupWindow = new ThreadManageSelectPopupWindow(this, R.layout.view_threadlist_operate_select_layout);
        selectPopupWindow.getmMenuView().findViewById(R.id.threadlist_operate_select_audit).setOnClickListener(selectPopupWindowClickListener);
        selectPopupWindow.getmMenuView().findViewById(R.id.threadlist_operate_select_create).setOnClickListener(selectPopupWindowClickListener);
        if (!showCheckPost) {
            selectPopupWindow.getmMenuView().findViewById(R.id.threadlist_operate_select_audit).setVisibility(View.GONE);
        }
        selectPopupWindow.showAsDropDown(mRightWraper);
    }

    @Override
    public void showSearchHisWords(String forumID, String forumTypeID) {
        mSearchLayout.setForumData(forumID, forumTypeID, ForumSearchTypeEnum.FORUM);
        mSearchLayout.showSearchLayout();
    }

    @Override
    public void hideSearchHisWords() {
        mSearchLayout.hideSearchLayout();
    }

    @Override
    public void refreshSearchHisWords() {
        mSearchLayout.refreshSearchHisFromDB();
    }

    /**
     * The guard on VISIBLE makes repeated calls no-ops. The bar slides from one full height above
     * its resting place to 0 over 300 ms. For example, with a height of 120 px it starts at -120
     * px. fillAfter keeps the final frame.
     */
    @Override
    public void showTypeBtnLayout() {
        if (mBtnLayout.getVisibility() == View.VISIBLE) return;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -mBtnLayout.getHeight(),
                Animation.ABSOLUTE, 0.0f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        // Visibility is set before the animation starts because getHeight in the animation above
        // was read while the layout was only INVISIBLE. A GONE view would report 0 height after it
        // was hidden once and would not slide.
        mBtnLayout.setVisibility(View.VISIBLE);
        mBtnLayout.startAnimation(translateAnimation);

        // The content layer fades to 0.7 alpha over 400 ms, a bit longer than the slide, to dim
        // the list behind the overlay. fillAfter holds it at 0.7.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 0.7f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        mContentLayout.startAnimation(alphaAnimation);
    }

    /**
     * The bar slides up by its own height. It becomes GONE, and the content layer unclickable,
     * only when the 300 ms animation ends. Until then isTypeBtnLayoutVisiable still returns true,
     * and the touch listener still routes taps to the presenter.
     */
    @Override
    public void hideTypeBtnLayout() {
        if (mBtnLayout.getVisibility() != View.VISIBLE) return;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -mBtnLayout.getHeight());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBtnLayout.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.GONE);
                mContentLayout.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mBtnLayout.startAnimation(translateAnimation);

        // The fade back to 0 keeps the content layer VISIBLE but fully transparent through
        // fillAfter. It stops catching taps because clickable is switched off when the slide ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0.0f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
        mContentLayout.startAnimation(alphaAnimation);
    }

    /**
     * When the user dismisses the guide overlay, the presenter is told so it can continue its
     * flow.
     */
    @Override
    public void showVoteGuid() {
        AppGuidUtil appGuidUtil = new AppGuidUtil();
        appGuidUtil.showGuidLayout(this, R.layout.view_guid_create_thread, new AppGuidUtil.OnGuideFinishListener() {
            @Override
            public void onGuideFinishEvent() {
                mPresenter.onVoteGuidFinish();
            }
        });
    }

    /**
     * Builds the headers only on the first call. mHeaderSearchView being non-null marks them as
     * added, so later calls ignore forumModel; use setHeaderViewForumData to refresh the block.
     * The order of addHeaderView sets list positions: search bar, forum block, sub-type list, then
     * the empty-state spacer. That fixes the header count subtracted in onItemClick.
     */
    @Override
    public void setListHeaderView(ForumModel forumModel) {
        if (mHeaderSearchView == null) {
            mHeaderSearchView = LayoutInflater.from(this).inflate(R.layout.view_show_search_layout, null);
            mListView.getRefreshableView().addHeaderView(mHeaderSearchView);
            mHeaderSearchView.findViewById(R.id.show_search_rootlayout).setOnClickListener(ForumThreadListActivity.this);

            mHeaderView = new ForumBlockView(this, forumModel);
            mHeaderView.setBackgroundResource(R.color.white);
            mListView.getRefreshableView().addHeaderView(mHeaderView);
            mHeaderThreadTypeView = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.common_listheader_typelist, null);
            mThreadTypeHListView = (HorizontalListView) mHeaderThreadTypeView
                    .findViewById(R.id.common_typelist_hlistview);
            mListView.getRefreshableView().addHeaderView(mHeaderThreadTypeView);
            // The sub-type row and its list start GONE until the presenter calls
            // setHeaderTypeVisiable(true). The spacer likewise waits for
            // setHeaderEmptyViewVisiable.
            mHeaderThreadTypeView.setVisibility(View.GONE);
            mThreadTypeHListView.setVisibility(View.GONE);

            LinearLayout emptyLayout = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.forum_detail_list_header_empty_view, null);
            mHeaderEmptyView = emptyLayout.findViewById(R.id.forum_detail_listheader_emptylayout);
            mHeaderEmptyView.setVisibility(View.GONE);
            mListView.getRefreshableView().addHeaderView(emptyLayout);
        }
    }

    /**
     * Passing a null listener to the positive button means the button only dismisses the dialog.
     */
    @Override
    public void showCreateThreadGoCheckTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.create_post_docheck_tiptitle_string);
        builder.setMessage(R.string.create_post_docheck_tip_string);
        builder.setPositiveButton(R.string.info_btn_commit_string, null);
        builder.show();
    }

    /**
     * RadioGroup returns -1 when no button is checked.
     */
    @Override
    public int getRefreshTypeRadioCheckedID() {
        return mRadioGroup.getCheckedRadioButtonId();
    }

    @Override
    public boolean isTypeBtnLayoutVisiable() {
        return mBtnLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setPageTitleText(String titleText) {
        mTitleView.setText(titleText);
    }

    /**
     * Puts the list into the refreshing state from code, for example after a sort change.
     */
    @Override
    public void makeListRefresh() {
        mListView.setRefreshing(false);
    }

    /**
     * The call is posted to the list's message queue so that it runs after the current UI work
     * finishes rather than inside it.
     */
    @Override
    public void stopListRefreshStatus() {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public boolean isSearchLayoutVisiable() {
        return mSearchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Exactly one of the two right-hand buttons is visible: the operate icon when showCheckPost is
     * true, otherwise the create-thread text.
     */
    @Override
    public void setPageTitleRightImgSource(boolean showCheckPost) {
        mRightOperate.setVisibility(showCheckPost ? View.VISIBLE : View.GONE);
        mRightCreateThread.setVisibility(showCheckPost ? View.GONE : View.VISIBLE);
    }

    /**
     * All header setters below dereference views created in setListHeaderView, so they are valid
     * only after it has run.
     */
    @Override
    public void setHeaderEmptyViewVisiable(boolean isEmptyVisiable) {
        mHeaderEmptyView.setVisibility(isEmptyVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHeaderViewForumData(ForumModel forumData) {
        mHeaderView.reInitViewsData(forumData);
    }

    @Override
    public void setHeaderTypeSelection(int selection) {
        mThreadTypeHListView.setSelection(selection);
    }

    @Override
    public void setHeaderTypeVisiable(boolean isVisiable) {
        mHeaderThreadTypeView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        mThreadTypeHListView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(ForumThreadListConstract.Presenter presenter) {

    }

    /**
     * 列表触摸监听,选择层显示时点击列表将其交给控制层处理
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mBtnLayout.getVisibility() == View.VISIBLE) {
                        mPresenter.onListTouch();
                        return true;
                    } else {
                        if (!isHaveDown) {
                            // 在down事件记录位置
                            dx = ev.getX();
                            dy = ev.getY();
                            isHaveDown = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    ux = ev.getX();
                    uy = ev.getY();
                    // The horizontal offset keeps its sign while the vertical one is made
                    // absolute. For example, a gesture from (100, 200) to (180, 230) gives offX 80
                    // and offY 30 and counts as horizontal. The same gesture moving left gives
                    // -80, so it counts as vertical.
                    float offY = Math.abs(uy - dy);
                    float offX = ux - dx;
                    if (offX > offY) {
                        //若true，则识别为左右滑动
                    } else {
                        //若false，则识别为上下滑动
                    }
                    // isHaveDown is cleared on up so that the next gesture records its own down
                    // position.
                    isHaveDown = false;
                    break;
                default:
                    break;
            }
            return false;
        }
    };
}
