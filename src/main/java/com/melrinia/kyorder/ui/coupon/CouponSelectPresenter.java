/*
 * Drives a coupon-picker screen. It fetches the coupon list over HTTP, keeps only coupons whose
 * threshold the order total meets, and marks the one matching a preset coupon id. On a tap it
 * posts the tapped coupon through EventBus and closes the view. The presenter owns mData, the same
 * list handed to the view's adapter in onStart, so each change to it is followed by
 * notifyDataChange. setInitParams is expected before onStart, since the request reads mTid and
 * filtering reads mTotalPirce and mCouponId.
 */
package com.melrinia.kyorder.ui.coupon;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.model.httpinterface.CouponResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CouponSelectPresenter implements CouponSelectConstract.Presenter {

    /**
     * Created in onStart and handed to the adapter; loaded coupons are appended to this same
     * instance, so the view sees them after notifyDataChange.
     */
    private ArrayList<CouponBean> mData = null;
    private CouponSelectConstract.View mView;
    /**
     * Value sent as the "over" parameter on every list request.
     */
    private final int NO_EXPIRED = 0;
    /**
     * Index of the marked row, or -1 when none; set by a tap or by matching mCouponId after a
     * load.
     */
    private int mLastSelect = -1;
    private int mCurrentSelect = -1;
    private String mCouponId = null;//可优惠的优惠券id
    private double mCouponPrice = 0;//当前订单可使用的优惠券金额
    /**
     * Coupons whose full_price exceeds this are dropped by handleDate.
     */
    private double mTotalPirce = 0;//当前订单信息的订单总金额（参与金额比较）
    private String mPrincepleName = "";
    private String mPrincepleUrl = "";
    private String mTid = null;
    CouponSelectPresenter(CouponSelectConstract.View view) {
      this.mView = view;
    }

    @Override
    public void onStart() {
        mData = new ArrayList();
        mView.createAdapter(mData);
        requestDate();
    }

    @Override
    public void onViewDestory() {
        // Cancels requests tagged with this class's simple name, the same tag requestDate passes
        // to BaseHttpClient.get.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        requestDate();
    }

    @Override
    public void onEmptyClick() {
        requestDate();
    }

    @Override
    public void onListItemClick(int position) {

        // Tapping a new row moves the mark from mLastSelect to it. Tapping the marked row only
        // clears its flag, and mLastSelect keeps pointing at it. Example: last 2, tap 5, so row 2
        // is cleared, row 5 is set and mLastSelect becomes 5.
        mCurrentSelect = position;

        if (position != mLastSelect) {

            if (mLastSelect != -1)
                mData.get(mLastSelect).setIsSelect(false);
            mData.get(mCurrentSelect).setIsSelect(true);
            mView.notifyDataChange();
            mLastSelect = mCurrentSelect;
        }
        else {//取消选择
            mData.get(position).setIsSelect(false);
            mView.notifyDataChange();
        }
        //抛出事件
        EventBus.getDefault().post(mData.get(mCurrentSelect));
        // The tapped bean is posted before closing in both branches, so in the deselect case
        // subscribers receive it with its select flag false.
        mView.doFinish();
    }


    @Override
    public void setInitParams(String couponID, double couponPrice, double couponTotal, String tid) {
        mCouponId = couponID;
        mCouponPrice = couponPrice;
        mTotalPirce = couponTotal;
        mTid = tid;
    }

    /**
     * Checks connectivity first. Offline, an empty list gets the full-screen error state, while a
     * filled list stays visible and only gets a toast.
     */
    private void requestDate() {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap();
        params.put("over", NO_EXPIRED);
        params.put("tid", mTid);
        if (!Utility.isNetworkAvailable(BaseApplication.getContext())) {

            if (mData.size() == 0) {
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            } else {
                mView.showToastTip("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u67e5\u770b\u7f51\u7edc\u73af\u5883");
            }
            return;
        }
        BaseHttpClient.get(getClass().getSimpleName(),
                new Constant().INTERFACE_URL_COUPON_LIST,
                params, new HttpLoadListener<CouponResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, CouponResponse response) {

                        // Empty default, replaced by response.res.list once the null checks pass.
                        ArrayList<CouponBean> data = new ArrayList();

                        if (response != null && response.res != null && response.res.list != null) {

                            // Reading notice can throw when it is absent; catching here lets the
                            // coupon list still load.
                            try {

                                mPrincepleName = response.res
                                        .notice.name;
                                mPrincepleUrl = response.res
                                        .notice.url;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            data = response.res.list;
                            if (data != null) {
                                // Appends the filtered coupons to the existing list instead of
                                // replacing it.
                                mData.addAll(handleDate(data));
                            }


                            for (int i = 0; i < mData.size(); i++){

                                // Only a non-empty preset id marks rows; if several ids match,
                                // each is flagged and mLastSelect ends on the last match.
                                if (mCouponId != null && !mCouponId.equals("")) {//只有限制优惠券，才更新列表selected
                                    if (mData.get(i).getId().equals(mCouponId)) {

                                        mData.get(i).setIsSelect(true);
                                        mLastSelect = i;
                                    }
                                }
                            }


                            mView.notifyDataChange();
                            // Hides the status overlay; an empty filtered list is reported through
                            // the no-data tip instead.
                            mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);

                            if (mData.size() == 0) {
                                mView.setIsShowNoDataTip(true);
                            } else {
                                mView.setIsShowNoDataTip(false);
                            }

                        } else {

                            // A response missing res or list shows the nothing state only when no
                            // coupons are loaded yet.
                            if (mData.size() == 0) {
                                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                            } else {
                                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                            }
                        }


                    }

                    @Override
                    public void onFailure(String statusCode, String error_msg) {
                        // Same split as the offline case: error screen for an empty list, toast
                        // otherwise.
                        if (mData.size() == 0) {
                            mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
                        } else {
                            mView.showToastTip("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u67e5\u770b\u7f51\u7edc\u73af\u5883");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the progress shown in onStart.
                        mView.hideProgress();
                    }
                });

    }

    /**
     * 处理实际可用优惠券内容
     */
    private ArrayList<CouponBean> handleDate(ArrayList<CouponBean> couponBeans) {

        // Keeps coupons with no threshold (full_price 0) and those whose positive threshold is at
        // most the order total; a negative threshold matches neither branch and is dropped.
        // Example: with a total of 80, thresholds 0, 50 and 80 are kept and 100 is dropped.
        ArrayList<CouponBean> adaptiveDate = new ArrayList<>();
        //先选出合适范围的优惠券
        for (int i = 0; i < couponBeans.size(); i++) {
            if (couponBeans.get(i).getFull_price() == 0)
                adaptiveDate.add(couponBeans.get(i));
            else if (couponBeans.get(i).getFull_price() > 0 && couponBeans.get(i).getFull_price() <= mTotalPirce)
                adaptiveDate.add(couponBeans.get(i));
        }

        return adaptiveDate;
    }
}
