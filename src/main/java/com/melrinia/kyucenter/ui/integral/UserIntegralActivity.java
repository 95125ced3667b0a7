/*
 * Shows a list of credit changes. onCreate builds UserIntegralPresenter, which creates the data
 * list and hands it to createAdapter. Pull down, pull up, a tap on the status layout and the
 * title's back button all go to the presenter. The presenter calls back through the View methods
 * here to show progress, switch the StatusLayout, refresh the adapter and end the pull state. The
 * adapter reads the presenter's list directly, so each change to it must be followed by
 * notifyDataChange, and finish() cancels the presenter's pending requests.
 */
package com.melrinia.kyucenter.ui.integral;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.CreditListModelItem;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 功能描述： 积分变动明细的Activity
 */

public class UserIntegralActivity extends KyBaseActivity implements UserIntegralConstract.View {

    private PullToRefreshListView mListView ;
    private StatusLayout mStatusLayout ;

    /**
     * Created in onCreate; stays null if parameter setup failed, which finish() checks.
     */
    private UserIntegralConstract.Presenter mPresenter ;
    private MyAppTitle myNewAppTitle;
    private CreditListAdapter mAdapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves no presenter, so no load starts.
        if(!getIsInitParamsSuccess()){
            return;
        }
        mPresenter = new UserIntegralPresenter(this);
        mPresenter.onStart();
        // Shows the list's refreshing state while the first load started by onStart runs;
        // stopRefreshStatus ends it.
        mListView.setRefreshing(false);
    }

    @Override
    public int setLayoutId() {
        // Window background is set here because the base class asks for the layout id before the
        // views exist.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_usercenter_integral ;
    }

    @Override
    public void initViews() {
        myNewAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true,false,true,false,true);
        myNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK,0);
        myNewAppTitle.setAppTitle(getString(R.string.activity_usercenterintegral));

        //设置加载动画的背景颜色
        getStatusTip().setLoadingBackground(R.color.transparent);
        //无数据的套件
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);

        mListView = (PullToRefreshListView) findView(R.id.activity_usercenter_integral_listview);
        // The status layout serves as the list's empty view, so it shows only while the adapter
        // has no items.
        mListView.setEmptyView(mStatusLayout);
        // BOTH allows pull down to reload from the top and pull up to fetch the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setDescendantFocusability(PullToRefreshListView.FOCUS_BLOCK_DESCENDANTS);
        // The inner ListView shows no overscroll effect at its ends.
        mListView.getRefreshableView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_usercenterintegral_string);
    }

    @Override
    public void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // true reloads from the start and false appends the next page.
                mPresenter.onRefreshList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onRefreshList(false);
            }
        });
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                mPresenter.onBackPress();
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Tapping the status layout reloads from the start.
                mPresenter.onRefreshList(true);
            }
        });
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setPresenter(UserIntegralConstract.Presenter presenter) {
    }

    @Override
    public void finish() {
        // Null when onCreate returned early, so there are no requests to cancel.
        if(mPresenter != null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The view counts as valid until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        // Goes through the normal back handling, which reaches finish() and cancels pending
        // requests.
        onBackPressed();
    }

    @Override
    public void createAdapter(List<CreditListModelItem> dataList) {
        mAdapter = new CreditListAdapter(dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefreshStatus() {
        // Posted to the list so onRefreshComplete runs after the work already queued on the main
        // thread.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void showStatusNothing() {
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
    }

    @Override
    public void showStatusGone() {
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
    }

    @Override
    public void showStatusError() {
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
    }

    /**
     * Holds the presenter's list itself, so items added or cleared by the presenter show after
     * notifyDataSetChanged.
     */
    class CreditListAdapter extends BaseAdapter{

        private List<CreditListModelItem> mDataList ;

        CreditListAdapter(List<CreditListModelItem> datalist){
            mDataList = datalist ;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item returns id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null ;
            // A new row is inflated and its views cached in a ViewHolder tag; recycled rows reuse
            // the tag.
            if(view == null){
                holder = new ViewHolder();
                view =  View.inflate(UserIntegralActivity.this.getApplicationContext(), R.layout.activity_usercenter_integral_item,null);
                holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                holder.ivOperatingIcon = (ImageView) view.findViewById(R.id.ivOperatingIcon);
                holder.tvCredit = (TextView) view.findViewById(R.id.tvCredit);
                holder.tvTime = (TextView)view.findViewById(R.id.tvTime);

                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            holder.tvTitle.setText(mDataList.get(i).title);
            // Credit is a string: a value without "-" gets a "+" prefix ("5" becomes "+5") while
            // "-3" stays as is, and the same test picks the plus or minus color.
            holder.tvCredit.setText(mDataList.get(i).credit.indexOf("-") == -1
                    ? "+" + mDataList.get(i).credit
                    : mDataList.get(i).credit);
            holder.tvCredit.setTextColor(UserIntegralActivity.this.getResources()
                    .getColorStateList(mDataList.get(i).credit.indexOf("-") == -1
                            ? R.color.usercenter_ingegral_credit_textcolor_plus
                            : R.color.usercenter_ingegral_credit_textcolor_less));
            holder.tvTime.setText(mDataList.get(i).time);
            return view;
        }

        class ViewHolder{
            TextView tvTitle ;
            ImageView ivOperatingIcon ;
            TextView tvCredit ;
            TextView tvTime ;
        }
    }
}
