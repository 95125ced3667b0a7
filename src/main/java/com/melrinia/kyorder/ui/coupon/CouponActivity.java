/*
 * Screen listing the user's coupons, with an input box for adding one by code, a link to expired
 * coupons and a rules button in the title bar. It is the passive view of CouponConstract: onCreate
 * builds a CouponPresenter on this activity and starts it, every click and text change is
 * forwarded to that presenter, and the presenter calls back to fill the list, set status and tips,
 * navigate or close. finish tells the presenter the view is going away before the activity ends.
 */
package com.melrinia.kyorder.ui.coupon;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.ui.adapter.CouponListAdapter;
import com.melrinia.kyorder.ui.view.NoScrollListView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 优惠券的列表
 * 我有折扣劵界面
 */
public class CouponActivity extends KyBaseActivity implements CouponConstract.View {

    /**
     * Created in onCreate, not through setPresenter; stays null if base setup fails, which is why
     * finish checks it.
     */
    private CouponConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle = null;
    private NoScrollListView mListView = null;
    private CouponListAdapter mAdapter = null;
    private EditText mInputEditText = null;
    private TextView mSubMitTextView = null;
    private TextView mOverDueTextView = null;
    private StatusLayout mStatusLayout;
    private TextView mNoDateTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports failed setup, no presenter is created or started.
        if (getIsInitParamsSuccess() == false)
            return;

        mPresenter = new CouponPresenter(this);
        mPresenter.onStart();
    }

    @Override
    public void setPresenter(CouponConstract.Presenter presenter) {
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_coupon_main;
    }

    @Override
    public void initViews() {
        // Finds the views the callbacks below rely on; the keyboard is kept hidden when the screen
        // opens and the loading tip gets a transparent background.
        mListView = (NoScrollListView) findView(R.id.clv_coupon_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);

        mInputEditText = (EditText) findView(R.id.et_coupon_input);
        mSubMitTextView = (TextView) findView(R.id.tv_coupon_add);
        mOverDueTextView = (TextView) findView(R.id.tv_coupon_check_over);
        mNoDateTextView = (TextView) findView(R.id.tv_coupon_no_date);

        //默认不弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 标题
        setMyAppTitle();

        // 设置加载的背景色
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    public void initListener() {
        // The activity itself handles these two clicks in onClick, where they are told apart by
        // view id.
        mSubMitTextView.setOnClickListener(this);
        mOverDueTextView.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on a coupon row and on the outer container both go to onContentClick.
                mPresenter.onContentClick();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        findView(R.id.ll_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onContentClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including text set through setInputCouponContent, sends the full
                // current text to the presenter.
                mPresenter.onCouponInputChange(s.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Presenter cleanup runs here, before the activity is torn down, so it covers every finish
     * path including doFinish; the null check covers an onCreate that returned early.
     */
    public void finish() {
        if (mPresenter != null)
            mPresenter.onViewDestory();

        super.finish();
    }

    @Override
    public void onClick(View view) {
        // Quick repeat taps are tracked but not routed; otherwise the click is routed by id and
        // then tracked.
        if (TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (R.id.common_load_empty_tipimg == view.getId()) {
            mPresenter.onEmptyClick();
        } else if (R.id.tv_coupon_add == view.getId()) {
            mPresenter.addCouponClick();
        } else if (R.id.tv_coupon_check_over == view.getId()) {
            mPresenter.onOverDueClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setMyAppTitle() {
        // Any exception while building the title is printed and swallowed, which can leave the
        // title only partly set up.
        try {
            mNewAppTitle = (MyAppTitle) findView(R.id.mat_coupon_title);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setAppTitle("\u4f18\u60e0\u52b5");
            mNewAppTitle.setLeftButton(R.drawable.melrinia_back, "");
            mNewAppTitle.setRightButtonTitleOrImage(true, "\u4f7f\u7528\u89c4\u5219", 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View leftBtn) {
                    // Both title buttons defer to the presenter, which decides whether to close
                    // and which rules url to open.
                    mPresenter.onBackPress();
                }
            });
            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View rightBtn) {
                    mPresenter.onPrincepleClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String setUmengAnalyze() {
        return null;
    }

    @Override
    public void initOthers() {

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
        // The presenter can test this before touching views; it turns false once finish has been
        // called.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void createAdapter(ArrayList<CouponBean> dataList) {
        // Each call replaces any earlier adapter; notifiyDataChange needs this to have run first,
        // since mAdapter starts null.
        mAdapter = new CouponListAdapter(this, dataList, false, false);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifiyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTipString, String errorTipString) {
        // A null status is ignored, statuses other than these three leave the layout unchanged,
        // and only NOTHING and ERROR show a tip string.
        if (status == null)
            return;

        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTipString);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTipString);
                break;
        }
    }

    @Override
    public void hideSoftInput() {
        Helper.setSoftInputVisible(mInputEditText, false, 100);
    }

    @Override
    public void setSubmitTextEnable(boolean isEnable) {
        // Only the background colour changes; the click listener stays attached, so taps still
        // reach addCouponClick.
        if (isEnable) {
            mSubMitTextView.setBackgroundColor(getResources().getColor(R.color.blue_3494e8));
        } else {
            mSubMitTextView.setBackgroundColor(getResources().getColor(R.color.gray_cccccc));
        }
    }

    @Override
    public void turnDueCoupon() {
        // Opens the expired-coupon screen with no extras.
        intentTo(this, CouponOverDueActivity.class, null);
    }

    @Override
    public void turnPrinceple(String url) {
        ArouterTurn.getAppService().analysisUrl(this, url);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public String getInputCouponID() {
        // Leading and trailing spaces are removed before the presenter uses the typed code.
        return mInputEditText.getText().toString().trim();
    }

    @Override
    public void setInputCouponContent(String content) {
        mInputEditText.setText(content);
    }

    @Override
    public void setIsShowNoDateTip(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden tip takes no space.
        if (isShow) {
            mNoDateTextView.setVisibility(View.VISIBLE);
        } else {
            mNoDateTextView.setVisibility(View.GONE);
        }
    }
}
