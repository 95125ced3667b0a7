/*
 * Runs the sign-in home screen as a passive view over a SignInHomePresenter. The presenter is
 * built in onCreate before the base class reads the intent, so it can receive the sign-in count
 * extra. The screen is one vertical RecyclerView whose first row is a SigninHomeHeader holding the
 * user info, today's entry, the input box and early risers; every later row is one sign-in from a
 * list the presenter owns. Scroll offsets feed the presenter, which fades the title in through
 * setTitleAlphaValue, and reaching the bottom asks for the next page. The emoji/keyboard panel
 * works as on the history screen, except that emojis go into the header's input.
 */
package com.melrinia.kysignin.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SIgninHomeRoomInfo;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.record.SignInRecordActivity;
import com.melrinia.kysignin.ui.view.SigninHomeHeader;
import com.melrinia.kysignin.ui.view.SigninListItemView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprLayout;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.util.SoftHideKeyBoardUtil;
import com.daldaza.widget.SoftKeyboardSizeWatchLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The sign-in home (/signin/signinhomeactivity): the user header with today's entry and the early
 * risers, then everyone's sign-ins, loaded page by page. The count passed as SIGN_IN_COUNT (see
 * SignInActivity.startSignInHomeActivity) shows until the first answer. It shows the sign-in
 * screen's layout.
 */
public class SignInHomeActivity extends KyBaseActivity implements SignInHomeConstract.View {

    /**
     * The intent extra key; its string value is passed unchanged to the presenter's setInitParams.
     */
    private static final String SIGN_IN_COUNT = "SIGN_IN_COUNT";

    private MyAppTitle mNewAppTitle;
    /**
     * Set only in createAdapter, which takes it from the adapter. The emoji listener, the scroll
     * listener and every header setter dereference it, so createAdapter must run before them.
     */
    private SigninHomeHeader mHeaderView;
    private SoftKeyboardSizeWatchLayout mSoftKeyboardSizeWatchLayout;
    private FrameLayout mKeyboardLayout;
    private ImageView mShowKeyboard;
    private ImageView mShowEmoji;
    private ImageView mInsertSubject;
    private ChatExprLayout mExprLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Null until the presenter calls createAdapter; the load-more check reads its item count.
     */
    private HomeAdapter mAdapter;
    private SignInHomeConstract.Presenter mPresenter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignSuccess(SigninSuccessEvent event) {
        if (mPresenter != null) {
            mPresenter.onSignSuccessEvent(event);
        }
    }

    @Override
    protected boolean checkIntentParams() {
        // getStringExtra gives null when the extra is absent, and that null reaches the presenter
        // as it is.
        mPresenter.setInitParams(getIntent().getStringExtra(SIGN_IN_COUNT));
        return super.checkIntentParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, which calls checkIntentParams.
        mPresenter = new SignInHomePresenter(this);
        super.onCreate(savedInstanceState);
        // When the intent check fails, the presenter is never started, so nothing is loaded.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.sign_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initViews() {
        SoftHideKeyBoardUtil.assistActivity(this);
        mSoftKeyboardSizeWatchLayout = (SoftKeyboardSizeWatchLayout) findView(R.id.root_layout);
        mKeyboardLayout = (FrameLayout) findView(R.id.signin_home_softboard_keyboardlayout);
        mShowKeyboard = (ImageView) findView(R.id.signin_home_keyboard);
        mShowEmoji = (ImageView) findView(R.id.signin_home_emoji);
        mInsertSubject = (ImageView) findView(R.id.signin_home_subject);
        mExprLayout = (ChatExprLayout) findView(R.id.signin_home_expr_layout);
        mRecyclerView = (RecyclerView) findView(R.id.signin_home_recyclerview);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setLeftButton(R.drawable.kaoyansignin_back, "");
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        mNewAppTitle.setAppTitle(getString(R.string.sign_title));
        // The right title button opens the sign-in record through the presenter's onRecordClick.
        mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.signin_record_title), 0);
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                mPresenter.onRecordClick();
            }
        });
        mNewAppTitle.setAppTitleBackground(R.color.blue_3494e8);
        // The loading tip gets a transparent background, so the screen stays visible behind it.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        initKeyBoradLayout();
    }

    @Override
    protected void initOthers() {
        // Only the emoji grid is filled here; the presenter already exists from onCreate.
        mExprLayout.setDataList(ChatExprUtils.getLocalExpr(false));
    }

    @Override
    protected void initListener() {
        mShowKeyboard.setOnClickListener(this);
        mShowEmoji.setOnClickListener(this);
        mInsertSubject.setOnClickListener(this);
        mKeyboardLayout.setOnClickListener(this);
        mSoftKeyboardSizeWatchLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int keyboardHeight) {
                mPresenter.onSoftinputChange(true);
            }

            @Override
            public void OnSoftClose() {
                mPresenter.onSoftinputChange(false);
            }
        });
        mExprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel exprModel) {
                // The picked emoji goes into the input inside the list header.
                mHeaderView.setOnEmojiClick(exprModel);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (isFinishing()) {
                    return;
                }
                // Any change of scroll state, including the start of a drag, closes the soft
                // keyboard in the header.
                mHeaderView.showSoftinput(false);
                // More is asked for when the list stops with its last row on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 0
                        && mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    mPresenter.onInfoListRequestMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (isFinishing()) {
                    return;
                }
                // The header's negated top is the distance scrolled; once it is off screen, its
                // whole height.
                if (mLayoutManager.findFirstVisibleItemPosition() > 0) {
                    // For example, a header 600 px tall that has scrolled off reports 600.
                    mPresenter.onScrollChanged(mHeaderView.getHeight());
                } else {
                    View first = mLayoutManager.findViewByPosition(0);
                    // A header at top -120 reports 120; if position 0 has no laid-out view, 0 is
                    // reported.
                    mPresenter.onScrollChanged(first == null ? 0 : -first.getTop());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, but tracking below still runs for each.
        if (!TimeUtil.isFastDoubleClick()) {
            if (v.getId() == R.id.signin_home_keyboard) {
                mPresenter.onShowkeyboardClick();
            } else if (v.getId() == R.id.signin_home_emoji) {
                mPresenter.onShowemojiClick();
            } else if (v.getId() == R.id.signin_home_subject) {
                mPresenter.onSubjectClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        if (mPresenter != null) {
            mPresenter.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void setPresenter(SignInHomeConstract.Presenter presenter) {
    }

    @Override
    public void createAdapter(ArrayList<SigninInfo> datas) {
        // The adapter keeps the presenter's list itself, so the presenter changes that list and
        // then calls notifyOnDatasetChange.
        mAdapter = new HomeAdapter(this, datas);
        mRecyclerView.setAdapter(mAdapter);
        mHeaderView = mAdapter.mHeader;
        // The header's empty-state tap asks the presenter to reload.
        mHeaderView.setEmptyClickListener(() -> mPresenter.onEmptyClick());
    }

    @Override
    public void notifyOnDatasetChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserInfo(String userHeader, String userName, String signCount) {
        mHeaderView.setUserInfo(userHeader, userName, signCount);
    }

    @Override
    public void setUserPendant(String pendantUrl) {
        mHeaderView.setUserPendant(pendantUrl);
    }

    @Override
    public void setIsEight(boolean isEight) {
        mHeaderView.setIsEight(isEight);
    }

    @Override
    public void setSigninInfo(SigninInfo info) {
        // Skipped while finishing, so a late answer does not touch the header.
        if (!isFinishing()) {
            mHeaderView.setSigninInfo(info);
        }
    }

    @Override
    public void setEarlyList(ArrayList<SigninInfo> earlyList) {
        mHeaderView.setEarlyList(earlyList);
    }

    @Override
    public void setRoomInfo(SIgninHomeRoomInfo info) {
        mHeaderView.setRoomInfo(info);
    }

    @Override
    public void showInputView(boolean isShow, String dayStr, boolean isSupp, boolean isEight) {
        mHeaderView.showInputView(isShow, dayStr, isSupp, isEight);
    }

    @Override
    public void setLastTitleVisiable(boolean isVisiable) {
        mHeaderView.setLastTitleVisiable(isVisiable);
    }

    @Override
    public void showEmptyView(boolean show) {
        mHeaderView.showEmptyView(show);
    }

    @Override
    public void setTitleAlphaValue(float value) {
        if (mNewAppTitle == null) {
            return;
        }
        // Clamps to [0, 1]: 1.4 becomes 1 and -0.2 becomes 0. At 0 the title text is removed and
        // the background is fully transparent.
        float alpha = Math.max(0f, Math.min(1f, value));
        mNewAppTitle.getTitileView().setVisibility(alpha > 0 ? View.VISIBLE : View.GONE);
        mNewAppTitle.getBackGroundView().setAlpha(alpha);
    }

    @Override
    public int getTopScrollLimit() {
        // The title background height is the scroll distance over which the presenter fades the
        // title.
        return mNewAppTitle.getBackGroundView().getHeight();
    }

    @Override
    public void startTopAnim() {
        mHeaderView.startTopAnima();
    }

    @Override
    public void stopRefreshStatus() {
    }

    @Override
    public boolean isKeyboardPoped() {
        return mSoftKeyboardSizeWatchLayout.isSoftKeyboardPop();
    }

    @Override
    public void initKeyBoradLayout() {
        mKeyboardLayout.setVisibility(View.GONE);
        mExprLayout.setVisibility(View.GONE);
        mShowEmoji.setVisibility(View.VISIBLE);
        mShowKeyboard.setVisibility(View.GONE);
    }

    @Override
    public void showSoftinput(boolean isShow) {
        mHeaderView.showSoftinput(isShow);
    }

    @Override
    public boolean hideKeyboardLayout() {
        if (mKeyboardLayout.getVisibility() == View.VISIBLE) {
            initKeyBoradLayout();
            return true;
        }
        return false;
    }

    @Override
    public void setKeyboardLayoutInfo(boolean isNowKeyboard) {
        // When isNowKeyboard is true only the emoji button shows; when it is false the emoji grid
        // and the keyboard button show. The panel is made visible in both cases.
        mShowEmoji.setVisibility(isNowKeyboard ? View.VISIBLE : View.GONE);
        mExprLayout.setVisibility(isNowKeyboard ? View.GONE : View.VISIBLE);
        mShowKeyboard.setVisibility(isNowKeyboard ? View.GONE : View.VISIBLE);
        mKeyboardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowkeyboardImgVisiable() {
        return mShowKeyboard.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setShowkeyboardImgVisiable() {
        mShowKeyboard.setVisibility(View.VISIBLE);
    }

    @Override
    public void setShowEmojiVisiable(boolean visiable) {
        mShowEmoji.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addEmptySubject() {
        mHeaderView.addEmptySubject();
    }

    @Override
    public void goSignRecord() {
        SignInRecordActivity.startSignInRecordActivity(this);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public Activity getNowActivity() {
        return this;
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

    @Override
    public void showToastTip(String msg) {
        toast(msg);
    }

    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    /**
     * The header at position 0, then one row per sign-in of the presenter's list.
     */
    private static class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The header is created once with the adapter and reused as the only type-0 row.
         */
        final SigninHomeHeader mHeader;
        private final Activity mActivity;
        private final ArrayList<SigninInfo> mDatas;

        HomeAdapter(Activity activity, ArrayList<SigninInfo> datas) {
            mActivity = activity;
            mDatas = datas;
            mHeader = new SigninHomeHeader(activity);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header at position 0, and type 1 is used for every sign-in row.
            return position == 0 ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The header has only one position, so the single mHeader view is returned for its
            // holder instead of being inflated.
            View view = viewType == 0 ? mHeader : new SigninListItemView(mActivity);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows are shifted by one for the header; position 3 shows mDatas.get(2).
            if (position > 0) {
                ((SigninListItemView) holder.itemView).setSigninInfo(mDatas.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // Always one more than the list for the header, so the count is 1 even when the list
            // is empty.
            return mDatas.size() + 1;
        }
    }
}
