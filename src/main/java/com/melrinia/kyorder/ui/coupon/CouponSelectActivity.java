/*
 * Hosts the coupon-picking screen and implements the view side of the select contract. Its setup
 * hooks find the list, the status overlay and the no-data text, wire row taps to the presenter,
 * and build the presenter from the launching intent's extras and start it. Progress, toasts and
 * the overlay are delegated to base-class helpers and the StatusLayout. finish cancels the
 * presenter's work before closing.
 */
package com.melrinia.kyorder.ui.coupon;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.ui.adapter.CouponListAdapter;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CouponSelectActivity extends KyBaseActivity implements CouponSelectConstract.View {
    private CouponSelectConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle = null;
    private ListView mListView = null;
    private CouponListAdapter mAdapter = null;
    private TextView mNoDateTextView = null;
    private StatusLayout mStatusLayout;

    @Override
    public int setLayoutId() {
        return R.layout.activity_coupon_select_main;
    }

    @Override
    public void initViews() {
        mListView = (ListView) findView(R.id.ptrlv_coupon_select_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        mNoDateTextView = (TextView) findView(R.id.tv_coupon_select_no_date);
        setMyAppTitle();
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter receives only the row position; the tap is reported to Sensors
                // Data analytics afterwards.
                mPresenter.onListItemClick(position);

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void initOthers() {
        mPresenter = new CouponSelectPresenter(this);
        // The intent must carry extras, or getExtras() is null here; setInitParams is called
        // before onStart so coupon_id, the prices and tid are already set when loading starts.
        mPresenter.setInitParams(getIntent().getExtras().getString("coupon_id"),
                getIntent().getExtras().getDouble("cut_price"),
                getIntent().getExtras().getDouble("total_price"),
                getIntent().getExtras().getString("tid"));
        mPresenter.onStart();
    }

    @Override
    public void finish() {
        if(mPresenter != null){
            // Cancelling here, rather than in onDestroy, stops pending requests as soon as the
            // screen starts closing, including via doFinish.
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A tap arriving too soon after the previous one is still reported to analytics but does
        // not reach the presenter.
        if (TimeUtil.isFastDoubleClick()){
			/*防止重复点击*/
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the empty-state image is handled; it asks the presenter to retry.
        if (v.getId() == R.id.common_load_empty_tipimg){
            mPresenter.onEmptyClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置自定义标题栏
     */
    private void setMyAppTitle(){
        // Title setup failures are only printed, so the screen still opens with a partly
        // configured title bar.
        try{
            mNewAppTitle = (MyAppTitle) findView(R.id.mat_coupon_select_title);
            mNewAppTitle.initViewsVisible(true,false,true,false,true);
            mNewAppTitle.setAppTitle("选择优惠劵");
            mNewAppTitle.setLeftButton(R.drawable.melrinia_back,"");
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK,0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    onBackPressed();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(CouponSelectConstract.Presenter presenter) {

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
        // The view counts as valid until finish begins, which is also when the presenter's
        // requests are cancelled.
        return !this.isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void createAdapter(ArrayList<CouponBean> dataList) {
        // notifyDataChange refreshes this adapter after the presenter changes its list.
        mAdapter = new CouponListAdapter(this,dataList,true,false);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListSelectPosition(int position) {

    }

    @Override
    public void setIsShowNoDataTip(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden tip takes no layout space.
        if(isShow){
            mNoDateTextView.setVisibility(View.VISIBLE);
        }else{
            mNoDateTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopListRefreshStatus() {

    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // Each status passes only its matching tip: NOTHING uses nothingTip, ERROR uses errorTip,
        // INVISIBLE uses none; other statuses and null are ignored.
        if(status == null){
            return;
        }
        switch (status){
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
    public void doFinish() {
        finish();
    }
    @Override
    public String setUmengAnalyze() {
        return null;
    }
}
