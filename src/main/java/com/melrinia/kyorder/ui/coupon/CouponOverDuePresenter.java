/*
 * Loads expired coupons page by page into a list that the view displays. onStart creates the
 * shared mData list and hands it to the view's adapter, so later additions only need
 * notifyDataChange. Refresh and empty-state taps all go through requestDate. It either restarts
 * from offset zero or continues from the current list size. Every outcome ends by updating the
 * status overlay or showing a toast, and most paths also stop the refresh indicator.
 */
package com.melrinia.kyorder.ui.coupon;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.model.httpinterface.CouponResponse;
import com.melrinia.kyorder.util.OrderUtil;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class CouponOverDuePresenter implements CouponOverDueConstract.Presenter{
    private CouponOverDueConstract.View mView = null;
    /**
     * Shared with the adapter created in onStart and null until then, so refresh and retry calls
     * rely on onStart having run first.
     */
    private ArrayList<CouponBean> mData = null;
    /**
     * Sent as the over parameter; the active-coupon screen sends 0 instead.
     */
    private final int EXPIRED = 1;
    private final int PAGE_SIZE = 20;
    CouponOverDuePresenter(CouponOverDueConstract.View view){
        mView = view;
    }
    @Override
    public void onStart() {
        mData = new ArrayList<>();
        mView.createAdapter(mData);
        mView.showProgress();
        requestDate(true);
    }

    @Override
    public void onViewDestory() {
        // Requests are tagged with the class's simple name in requestDate and cancelled here by
        // that same name, dropping any load still in flight.
        BaseHttpClient.cancelRequest(null, this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        requestDate(isFromTop);
    }

    @Override
    public void onEmptyClick() {
        mView.showProgress();
        requestDate(true);
    }

    /**
     * 请求接口数据
     */
    private void requestDate(final boolean isFromTop){

        SimpleArrayMap<String,Object> paramMap = new SimpleArrayMap<>();
        paramMap.put("over",EXPIRED);
        paramMap.put("psize",PAGE_SIZE);
        if(isFromTop){
            paramMap.put("skip",0);
        }else{
            // Load-more continues from what is already held: with 20 coupons shown, the next
            // request asks for skip 20, psize 20.
            paramMap.put("skip",mData.size());
        }
        // Without network, an empty list gets the full-screen error state, while a non-empty list
        // keeps its rows and only shows a toast.
        if(!Utility.isNetworkAvailable(BaseApplication.getContext())){
            if(mData.size() == 0){
                mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
            }else{
                mView.showToastTip("请求失败,请查看网络环境");
                mView.stopListRefreshStatus();
            }
            return;
        }
        BaseHttpClient.get(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_COUPON_LIST, paramMap, new HttpLoadListener<CouponResponse>() {
            @Override
            public void onSuccess(int code, CouponResponse response) {
                // A body without res keeps the current rows; the overlay shows the empty state
                // only if nothing was loaded before.
                if(response == null || response.res == null){
                    if(mData.size() == 0){
                        mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                    }else{
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                    }
                    mView.stopListRefreshStatus();
                }else{
                    ArrayList<CouponBean> dataList = new ArrayList<>();
                    if(response != null && response.res != null){
                        dataList = response.res.list;
                    }
                    // A top refresh replaces the list, but clearing waits until a valid response
                    // arrives, so old rows survive a failed refresh.
                    if(isFromTop){
                        mData.clear();
                    }
                    if(!isFromTop){
                        // Only load-more reports the returned count against PAGE_SIZE to
                        // OrderUtil, passed as strings; a null list counts as 0.
                        OrderUtil.showRefreshHaveNoMoreDataNew(String.valueOf(dataList == null ? 0 : dataList.size()), String.valueOf(PAGE_SIZE));
                    }
                    if(dataList != null){
                        mData.addAll(dataList);
                    }
                    mView.notifyDataChange();
                    if(mData.size() == 0){
                        mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                    }else{
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                    }

                    mView.stopListRefreshStatus();
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                if(mData.size() == 0 ){
                    mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
                }else{
                    mView.showToastTip("请求失败,请查看网络环境");
                }
                mView.stopListRefreshStatus();
            }

            @Override
            public void onStart() {
                super.onStart();
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }
        });
    }
}
