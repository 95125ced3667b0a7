/*
 * Shows one English periodical as a vertical list and acts as the passive view of a presenter.
 * User events (top tab taps, list scrolling, empty-view taps, buy and more-item taps, back
 * presses) go to the presenter. The presenter calls back into this class to build the adapter,
 * switch the tab highlight, show a status or no-permission panel, scroll the list and open a word
 * popup. Lifecycle steps (start, resume, stop, finish) are forwarded so the presenter can follow
 * the screen's state.
 */
package com.melrinia.kymcenter.ui.periodical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.listener.PeriodicalNoPermitListener;
import com.melrinia.kymcenter.model.EnglishPeriodicalShowModel;
import com.melrinia.kymcenter.model.PeriodicalDetailModel;
import com.melrinia.kymcenter.model.PeriodicalDetailWord;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.ui.adapter.PeriodicalEnglishAdapter;
import com.melrinia.kymcenter.ui.view.EnglishPeriodicalRecyclerView;
import com.melrinia.kymcenter.ui.view.PeriodicalEnglishWordPopWindow;
import com.melrinia.kymcenter.ui.view.PeriodicalNoPermissionView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 期刊 - 英文期刊
 */

public class EnglishPeriodicalActivity extends KyBaseActivity implements EnglishPeriodicalConstract.View {

    /**
     * Intent extra key for the periodical id; startEnglishPeriodicalActivity writes it and
     * checkIntentParams reads it.
     */
    private static final String PERIODICAL_ID = "PERIODICAL_ID";

    private EnglishPeriodicalConstract.Presenter mPresenter;
    private MyAppTitle mMyAppTitle;

    private LinearLayout mTopTypeLayout;
    private TextView mTopEventBG;
    private View mTopEventBGLine;
    private TextView mTopBodyRead;
    private View mTopBodyReadLine;

    private EnglishPeriodicalRecyclerView mListView;
    private LinearLayoutManager mLinearLayoutManager;
    private PeriodicalEnglishAdapter mAdapter;
    private StatusLayout mStatusLayout;
    private PeriodicalNoPermissionView mPeriodicalNoPermissionView;

    /**
     * At most one word popup is held; showWordPopWindow replaces it and onDestroy dismisses it.
     */
    private PeriodicalEnglishWordPopWindow mPeriodicalEnglishWordPopWindow;

    /**
     * A null context or empty id shows a toast and starts nothing. A finishing Activity context
     * returns silently. With isNotRecord the screen gets FLAG_ACTIVITY_NO_HISTORY, so it is not
     * kept in the back stack once the user leaves it.
     */
    public static void startEnglishPeriodicalActivity(Context context, String periodicalId, boolean isNotRecord) {
        if (null == context || TextUtils.isEmpty(periodicalId)) {
            CustomToast.makeText("参数错误", Toast.LENGTH_SHORT);
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                //Activity引用如果为关闭状态，return
                return;
            }
        }

        Intent mIntent = new Intent(context, EnglishPeriodicalActivity.class);
        mIntent.putExtra(PERIODICAL_ID, periodicalId);
        if (isNotRecord) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkIntentParams reads mPresenter, so the presenter is built before super.onCreate runs
        // the base setup.
        mPresenter = new EnglishPeriodicalPresenter(this);
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to login and the screen closes before the presenter starts.
        // finish() still calls the presenter's onViewDestory here.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false);
            finish();
            return;
        }
        // Loading starts only if the presenter accepted the periodical id in setInitParams.
        if (getIsInitParamsSuccess()) {
            mPresenter.onStart();
        }
    }

    @Override
    protected boolean checkIntentParams() {
        // The presenter validates and stores the id; the boolean is what getIsInitParamsSuccess
        // later reflects.
        return mPresenter.setInitParams(getIntent().getStringExtra(PERIODICAL_ID));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_english_periodical;
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    protected void initViews() {
        mTopTypeLayout = findViewById(R.id.kymc_english_periodical_toptypelayout);
        mListView = findViewById(R.id.kymc_english_periodical_list);
        mStatusLayout = findViewById(R.id.kymc_english_periodical_statuslayout);
        mPeriodicalNoPermissionView = findViewById(R.id.kymc_english_periodical_no_permissionview);

        mTopEventBG = findViewById(R.id.kymc_english_periodical_toptype_eventbg);
        mTopEventBGLine = findViewById(R.id.kymc_english_periodical_toptype_eventbg_line);
        mTopBodyRead = findViewById(R.id.kymc_english_periodical_toptype_bodyread);
        mTopBodyReadLine = findViewById(R.id.kymc_english_periodical_toptype_bodyread_line);

        mMyAppTitle = findViewById(R.id.kymc_english_periodical_title);
        mMyAppTitle.initViewsVisible(true, false, true,
                false, true);
        mMyAppTitle.setAppTitle(getString(R.string.kymcenter_periodcal_detail_title));
        mMyAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        //titlebar左侧按钮事件监听
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });

        // A transparent loading background keeps the list visible behind the progress indicator.
        getStatusTip().setLoadingBackground(R.color.kymc_transparent);
    }

    @Override
    protected void initOthers() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    protected void initListener() {
        mTopEventBG.setOnClickListener(this);
        mTopBodyRead.setOnClickListener(this);
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Debounced so rapid taps on the empty or error view do not trigger repeated
                // reloads.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.clickEmptyView();
            }
        });
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called for every scroll delta, however small; getNowFirstPosition is the view
                // method the presenter has for reading where the list now is.
                if (null != mPresenter) {
                    mPresenter.listScrollChange();
                }
            }
        });
        mPeriodicalNoPermissionView.setPeriodicalNoPermitListener(new PeriodicalNoPermitListener() {
            @Override
            public void onGoBuyClick() {
                mPresenter.clickBuy();
            }

            @Override
            public void onMoreItemClick(PeriodicalItem periodicalItem) {
                mPresenter.clickMoreItem(periodicalItem);
            }
        });
    }

    @Override
    public void onClick(View clickView) {
        // Fast repeat taps are still reported to analytics but otherwise ignored. Each branch
        // records the click exactly once before returning.
        if (TimeUtil.isFastDoubleClick()) {
            //防止快速多次点击，直接return
            SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
            return;
        }
        // true selects the event-background tab, false selects the body-reading tab.
        if (clickView.getId() == R.id.kymc_english_periodical_toptype_eventbg) {
            mPresenter.checkTopBtn(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
            return;
        } else if (clickView.getId() == R.id.kymc_english_periodical_toptype_bodyread) {
            mPresenter.checkTopBtn(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }

    @Override
    public void onBackPressed() {
        // Back is decided by the presenter, which closes the screen through finishView. The
        // default back runs only without a presenter.
        if (null != mPresenter) {
            mPresenter.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mPresenter) {
            mPresenter.onViewResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mPresenter) {
            mPresenter.onViewStop();
        }
    }

    @Override
    public void finish() {
        // Runs on every close path, including the logged-out redirect, and always before
        // super.finish.
        if (null != mPresenter) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup window from outliving the Activity's window.
        if (null != mPeriodicalEnglishWordPopWindow) {
            if (mPeriodicalEnglishWordPopWindow.isShowing()) {
                mPeriodicalEnglishWordPopWindow.dismiss();
            }
            mPeriodicalEnglishWordPopWindow = null;
        }
        super.onDestroy();
    }

    /**
     * Intentionally empty, because the presenter is created directly in onCreate.
     */
    @Override
    public void setPresenter(EnglishPeriodicalConstract.Presenter presenter) {
    }

    @Override
    public void createAdapter(ArrayList<EnglishPeriodicalShowModel> mData) {
        // Must run before notifyDataChange or setListTypeBtnShow, which both use mAdapter.
        mAdapter = new PeriodicalEnglishAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnEnglishPeriodicalTypeBtnChange(new PeriodicalEnglishAdapter.OnEnglishPeriodicalTypeBtnChange() {
            @Override
            public void onBtnCheckChange(boolean isEventBG, int startPostion) {
                mPresenter.checkTopBtn(isEventBG);
            }
        });
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setSubjectTitleStr(String appTitleStr) {
        mMyAppTitle.setAppTitle(appTitleStr);
    }

    @Override
    public void scrollListToPosition(int position) {
        // Offset 0 aligns the item with the list's top edge instead of just bringing it into view.
        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingStr, String errorStr) {
        // A null status is ignored. Only NOTHING, ERROR and INVISIBLE change the status layout,
        // and the text passed depends on which one; any other status does nothing.
        if (null == status) {
            return;
        }
        switch (status) {
            case NOTHING: {
                mStatusLayout.controlDiaplay(status, nothingStr);
                break;
            }
            case INVISIBLE: {
                mStatusLayout.controlDiaplay(status);
                break;
            }
            case ERROR: {
                mStatusLayout.controlDiaplay(status, errorStr);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void setNoPermissionVisiable(boolean isVisiable, PeriodicalDetailModel periodicalDetailModel) {
        mPeriodicalNoPermissionView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        // The model is passed even when the panel is hidden.
        mPeriodicalNoPermissionView.setPeriodicalInfo(periodicalDetailModel);
    }

    @Override
    public int getNowFirstPosition() {
        // Returns RecyclerView.NO_POSITION (-1) when no item is visible, for example with an empty
        // list.
        return mLinearLayoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void setTopTypeBtnLayoutVisiable(boolean isVisiable) {
        mTopTypeLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTopBtnShowInfo(boolean isEventBG) {
        // INVISIBLE rather than GONE keeps each underline's space, so the tabs do not shift when
        // the selection changes.
        mTopEventBGLine.setVisibility(isEventBG ? View.VISIBLE : View.INVISIBLE);
        mTopBodyReadLine.setVisibility(isEventBG ? View.INVISIBLE : View.VISIBLE);
        mTopEventBG.setTypeface(Typeface.defaultFromStyle(isEventBG ? Typeface.BOLD : Typeface.NORMAL));
        mTopBodyRead.setTypeface(Typeface.defaultFromStyle(isEventBG ? Typeface.NORMAL : Typeface.BOLD));
    }

    @Override
    public void setListTypeBtnShow(boolean isEventBG) {
        mAdapter.setTypeBtnSelectedChange(isEventBG);
    }

    @Override
    public void showWordPopWindow(PeriodicalDetailWord periodicalDetailWord) {
        if (null != mPeriodicalEnglishWordPopWindow) {
            if (mPeriodicalEnglishWordPopWindow.isShowing()) {
                mPeriodicalEnglishWordPopWindow.dismiss();
            }
            mPeriodicalEnglishWordPopWindow = null;
        }
        // Anchored at the last touch-up point the list recorded, which is where the word was
        // tapped.
        Point mPoint = mListView.getLastUpPoint();
        // Status bar plus title bar height; the popup is placed above the tap only if it fits
        // below this band.
        int titleLayoutHeight = Utility.getSystemStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.melrinia_title_height);
        mPeriodicalEnglishWordPopWindow = new PeriodicalEnglishWordPopWindow(this, periodicalDetailWord);
        View mPopView = mPeriodicalEnglishWordPopWindow.getContentView();
        // The popup's height is known only after layout, so it is first shown at the tap point and
        // then moved once from this one-shot listener.
        mPopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //使其不重复回调
                mPopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int mPopViewHeight = mPopView.getHeight();
                int popY;
                // Example with a title band of 200: tap y=800 and popup height 300 gives 800 >
                // 500, so popY = 800-300-10 = 490, just above the tap. Tap y=400 fails the test,
                // so popY = 410, just below it.
                if (mPoint.y > (mPopViewHeight + titleLayoutHeight)) {
                    //上方空间足够，位于点击点的上方
                    popY = mPoint.y - mPopViewHeight - 10;
                } else {
                    //上方空间不足，位于点击点的下方
                    popY = mPoint.y + 10;
                }
                mPeriodicalEnglishWordPopWindow.update(mPoint.x, popY, mPopView.getWidth(), mPopView.getHeight());
            }
        });
        // TOP|LEFT gravity makes the x and y offsets count from the window's top-left corner.
        mPeriodicalEnglishWordPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP
                | Gravity.LEFT, mPoint.x, mPoint.y);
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
    public boolean isViewValid() {
        // The presenter treats the view as usable until finishing starts.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }
}
