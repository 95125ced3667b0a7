/*
 * Shows the periodicals of one subscription in a RecyclerView and acts as the view for a presenter
 * it creates in onCreate. The subscription id arrives as an intent extra and is checked by the
 * presenter; a user who is not logged in is sent to login and the screen closes. Resume, stop,
 * back, finish and login-change events are passed to the presenter. The view methods let the
 * presenter set the title, switch the status layout, show or hide the no-permission panel, fill
 * the list and open details.
 */
package com.melrinia.kymcenter.ui.periodical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.listener.PeriodicalNoPermitListener;
import com.melrinia.kymcenter.model.PeriodicalDetailModel;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.model.PolitPeriodicalShowModel;
import com.melrinia.kymcenter.ui.adapter.PeriodicalPolitAdapter;
import com.melrinia.kymcenter.ui.view.PeriodicalNoPermissionView;
import com.melrinia.kymcenter.util.MCenterUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.BaseUrlHandleActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PolitPeriodicalActivity extends BaseUrlHandleActivity implements PolitPeriodicalConstract.View {
    /**
     * Starts the screen for subId; a null context or empty id shows a toast instead, and a context
     * that is a finishing Activity starts nothing.
     */
    public static void startPolitPeriodicalActivity(Context mContext, String subId, boolean isCheckOrder) {
        if (mContext == null || TextUtils.isEmpty(subId)) {
            CustomToast.makeText("参数错误", Toast.LENGTH_SHORT);
            return;
        }
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        Intent intent = new Intent(mContext, PolitPeriodicalActivity.class);
        intent.putExtra(PERIODICAL_ID, subId);
        // With isCheckOrder set, the started activity gets FLAG_ACTIVITY_NO_HISTORY, so it is not
        // kept in the back stack after the user leaves it.
        if (isCheckOrder) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        mContext.startActivity(intent);
    }

    /**
     * Login-state events are handled on the main thread and are passed on only once the presenter
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChange(OnLoginChangedEvent event) {
        if (event != null && mPresenter != null) {
            mPresenter.loginChange(event);
        }
    }

    private PeriodicalNoPermissionView mPeriodicalNoPermissionView;
    private MyAppTitle mMyAppTitle;
    private StatusLayout mStatusLayout;
    private RecyclerView mList;
    /**
     * Intent extra key shared by the starter method and checkIntentParams.
     */
    private static String PERIODICAL_ID = "PERIODICAL_ID";

    private PolitPeriodicalConstract.Presenter mPresenter;
    private PeriodicalPolitAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so that checkIntentParams, which reads mPresenter, finds it
        // set.
        mPresenter = new PolitPeriodicalPresenter(this);
        super.onCreate(savedInstanceState);
        // Without a logged-in user, the login screen opens and this one finishes before the
        // presenter starts.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false);
            finish();
            return;
        }
        // If the intent parameters were rejected, the presenter is never started.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        // Leaves validation of the id extra to the presenter, whose boolean result is the outcome
        // of the check.
        return mPresenter.setInitParams(getIntent().getStringExtra(PERIODICAL_ID));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_politperiodical;
    }

    @Override
    protected void initViews() {
        mList = findViewById(R.id.kymc_politperiodical_list);
        mPeriodicalNoPermissionView = findViewById(R.id.kymc_politperiodical_no_permissionview);
        mStatusLayout = findViewById(R.id.kymc_politperiodical_statuslayout);

        mMyAppTitle = findViewById(R.id.kymc_politperiodical_title);
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setAppTitle(getString(R.string.kymcenter_periodcal_detail_title));
        mMyAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        getStatusTip().setLoadingBackground(R.color.kymc_transparent);
    }

    @Override
    public void setPresenter(PolitPeriodicalConstract.Presenter presenter) {

    }

    @Override
    protected void initOthers() {
        // Rows are laid out in a vertical list that is not reversed.
        mList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initListener() {
        // Taps on the status layout, and the item and buy actions of the no-permission panel, are
        // all routed to the presenter.
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.clickEmptyView();
            }
        });
        mPeriodicalNoPermissionView.setPeriodicalNoPermitListener(new PeriodicalNoPermitListener() {
            @Override
            public void onMoreItemClick(PeriodicalItem periodicalItem) {
                mPresenter.clickMoreItem(periodicalItem);
            }

            @Override
            public void onGoBuyClick() {
                mPresenter.clickBuy();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both branches only record the click with the auto-track helper; no other action follows
        // a click here.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // The presenter handles back whenever it exists; the default back behavior runs only when
        // mPresenter is null.
        if (mPresenter != null) {
            mPresenter.onBackPress();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every finish, including finishView and the login redirect in onCreate, first tells the
        // presenter that the view is going away.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onViewResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onViewStop();
        }
    }

    @Override
    public void setSubjectTitle(String title) {
        mMyAppTitle.setAppTitle(title);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored; statuses other than NOTHING, INVISIBLE and ERROR leave the
        // layout unchanged.
        if (status == null) {
            return;
        }
        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
        }
    }

    @Override
    public void setNoPermissionVisiable(boolean noPermission, PeriodicalDetailModel periodicalDetailModel) {
        // The model is passed to the panel whether the panel is shown or hidden.
        mPeriodicalNoPermissionView.setVisibility(noPermission ? View.VISIBLE : View.GONE);
        mPeriodicalNoPermissionView.setPeriodicalInfo(periodicalDetailModel);
    }

    @Override
    public void gotoPeriodicalDetail(PeriodicalItem periodicalItem) {
        MCenterUtility.periodicalDetailTurn(this, periodicalItem, true);
    }

    @Override
    public void createAdapter(ArrayList<PolitPeriodicalShowModel> dataList) {
        mAdapter = new PeriodicalPolitAdapter(this, dataList);
        mList.setAdapter(mAdapter);
        // Row clicks pass only the model to the presenter; the position is not used.
        mAdapter.setPolitPeriodicalAdapterClickListener(new PeriodicalPolitAdapter.PolitPeriodicalAdapterClickListener() {
            @Override
            public void onItemClick(PolitPeriodicalShowModel model, int position) {
                mPresenter.clickListItem(model);
            }
        });
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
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
        // Turns false once finish has been called, so presenter callbacks after that point can
        // return early.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public Activity getNowActivity() {
        // Gives the presenter this Activity for work that needs an Activity.
        return this;
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }
}
