/*
 * Shows the user's credit history as a paged list with signed, colored amounts. loadData requests
 * the credit list URL at offset 0 for a refresh or at the current item count otherwise. Its
 * callback appends rows to items or replaces them, and the inner IntegralAdapter reads that list
 * directly. The loading flag gates pull gestures, and pendingRefresh remembers the pulled view so
 * the finish path can end its animation and clear loading later on the view's queue. initData
 * starts the first load without a pull, and back cancels requests tagged with the class's simple
 * name while the overlay shows.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.log.AppLog;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.CreditListModelItem;
import com.garrora.melrinia.bean.httpinterface.CreditListResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心---积分
 *
 */

public class UserCenterIntegralActivity extends NewBaseActivity {

    /**
     * Last view that started a pull; the pull callbacks set it and nothing resets it, so once any
     * pull has happened every later load ends through stopRefresh.
     */
    private PullToRefreshBase pendingRefresh;
    private PullToRefreshListView com_xlv_view;
    private MyAppTitle myAppTitle;
    private StatusLayout statusLayout;

    private List<CreditListModelItem> items;
    /**
     * Holds the last non-null credit response.
     */
    private CreditListResponse response;
    private IntegralAdapter adapter;
    /**
     * True while a load is out; pulls are ignored until onFinish, stopRefresh or cancelLoading
     * clears it.
     */
    private boolean loading = false;
    private AppUtil pageHelper = new AppUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_usercenter_integral;
    }

    @Override
    public void initViews() {
        myAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        myAppTitle.setAppTitle(getString(R.string.activity_usercenterintegral));
        // Makes the loading overlay's background transparent.
        getLoadingLayout().setLoadingBackground(R.color.transparent);


        statusLayout = (StatusLayout) findView(R.id.status_layout);
        com_xlv_view = (PullToRefreshListView) findView(R.id.activity_usercenter_integral_listview);
        com_xlv_view.setEmptyView(statusLayout);
        // Both ends are active: pull-down reloads from 0, pull-up appends the next page.
        com_xlv_view.setMode(PullToRefreshBase.Mode.BOTH);
        com_xlv_view.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode((ViewGroup) com_xlv_view.getRefreshableView(), View.OVER_SCROLL_NEVER);

    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_usercenterintegral_string);
    }

    @Override
    public void initListeners() {

        // The refresh listener is registered only below, so this call starts no request. The
        // posted runnable ends the refresh state afterwards.
        com_xlv_view.setRefreshing(false);
        com_xlv_view.post(new Runnable() {
            public void run() {
                com_xlv_view.onRefreshComplete();
                // Also hides the loading overlay.
                getLoadingLayout().hideProgress();
            }
        });
        com_xlv_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (!loading) {
                    // Stored before loading so onFinish knows to end this view's animation.
                    pendingRefresh = refreshView;
                    loadData(true, false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!loading) {
                    pendingRefresh = refreshView;
                    // Pull-up: the offset is the current item count.
                    loadData(false, false);
                }
            }
        });

        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void initData() {
        items = new ArrayList<CreditListModelItem>();
        adapter = new IntegralAdapter();
        com_xlv_view.setAdapter(adapter);
        // Starts in the empty state; as the empty view it shows only while items stays empty.
        statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
        // First load without a pull: items is empty so the offset is 0, refresh is false so
        // nothing is cleared, and reset keeps the no-more toast from showing.
        loadData(false, true);
    }

    /**
     * refresh clears items before adding the new page; reset only suppresses the toast.
     */
    private void loadData(final boolean refresh, final boolean reset) {
        loading = true;
        // A refresh asks from offset 0 and replaces the shown items only when its page arrives.
        int total = refresh ? 0 : items.size();
        // With 15 rows shown, a pull-up asks for offset 15; a refresh or the first load asks for
        // 0.
        String url = String.format(new UrlConfig().creditListUrl, total);
        Http.get(getClass().getSimpleName(), url, new ResultCallback<CreditListResponse>() {
            @Override
            public void onStart() {
                AppLog.error("on start");
                // Each load shows the overlay, which is what lets back cancel it.
                getLoadingLayout().showProgress();
            }

            @Override
            public void onFinish() {
                getLoadingLayout().hideProgress();
                // A load started by a pull stops its animation and clears loading there; any other
                // load clears loading here.
                if (pendingRefresh != null) {
                    stopRefresh(pendingRefresh);
                } else {
                    loading = false;
                }
            }

            @Override
            public void onSuccess(int statusCode, CreditListResponse response) {
                handleResponse(statusCode, response);
            }

            public void handleResponse(int statusCode, CreditListResponse response) {
                // A null response, or one without res or list, leaves items and the view
                // unchanged.
                if (response != null) {
                    UserCenterIntegralActivity.this.response = response;

                    if (UserCenterIntegralActivity.this.response != null && UserCenterIntegralActivity.this.response.res != null
                                && UserCenterIntegralActivity.this.response.res.list != null) {
                        if (refresh) {
                            items.clear();
                        }
                        items.addAll(UserCenterIntegralActivity.this.response.res.list);
                        adapter.notifyDataSetChanged();
                        // Toast only for pull-ups: refreshes and the initial reset load skip it.
                        if (!refresh && !reset) {
                            pageHelper.showNoMoreToast(UserCenterIntegralActivity.this, UserCenterIntegralActivity.this.response.res.total,
                                    UserCenterIntegralActivity.this.response.res.list.size());
                        }
                    }
                }
            }
        });
    }

    /**
     * 停止刷新动画
     */
    private void stopRefresh(PullToRefreshBase base) {
        // Runs later on base's queue; it reads pendingRefresh when it runs rather than the base it
        // was posted to, then hides the overlay and clears loading.
        base.post(new Runnable() {
            public void run() {
                pendingRefresh.onRefreshComplete();
                //stop
                getLoadingLayout().hideProgress();
                loading = false;
            }
        });
    }

    /**
     * Ends any pull animation, cancels every request tagged with the class's simple name, hides
     * the overlay and clears loading at once so the next pull is accepted.
     */
    private void cancelLoading() {
        if (pendingRefresh != null) {
            stopRefresh(pendingRefresh);
        }
        //废弃网络请求
        Http.cancel(this, this.getClass().getSimpleName());

        getLoadingLayout().hideProgress();
        loading = false;
    }

    @Override
    public void onBackPressed() {
        if (getLoadingLayout().isShowing()) {
            cancelLoading();
        } else {
            // With no overlay showing, back falls through to the default handling.
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.common_load_empty_tipimg:
                    // Retry from the empty state: reloads from offset 0 and replaces items.
                    loadData(true, false);
                    break;
            }
        }
    }

    /**
     * Reads the activity's items list directly, so rows follow every change once
     * notifyDataSetChanged is called.
     */
    class IntegralAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once with the application context and their views cached in a
            // ViewHolder tag; recycled rows reuse it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.activity_usercenter_integral_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.iconView = (ImageView) convertView.findViewById(R.id.ivOperatingIcon);
                holder.creditView = (TextView) convertView.findViewById(R.id.tvCredit);
                holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items.get(position).title);
            //增加正负术颜色显示
            if (items.get(position).credit.indexOf("-") == -1) {
                holder.creditView.setText("+" + items.get(position).credit);
                holder.creditView.setTextColor(getResources().getColorStateList(R.color.usercenter_ingegral_credit_textcolor_plus));
            } else {
                holder.creditView.setText(items.get(position).credit);
                holder.creditView.setTextColor(getResources().getColorStateList(R.color.usercenter_ingegral_credit_textcolor_less));
            }
            holder.timeView.setText(items.get(position).time);
            return convertView;
        }

        /**
         * Caches the four views found in a row.
         */
        class ViewHolder {
            TextView titleView;
            ImageView iconView;
            TextView creditView;
            TextView timeView;
        }

    }
}
