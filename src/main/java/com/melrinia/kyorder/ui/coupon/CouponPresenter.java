/*
 * Drives the active-coupon screen: it loads unexpired coupons into a list shared with the view's
 * adapter, lets the user add a coupon by id, and keeps the notice link that the rules button
 * opens. onStart must run first because it creates mData. requestDate fetches the list in one
 * request and appends it. submitCoupon posts one id and inserts the returned coupon at the top.
 * Navigation to the expired list and the notice page is left to the view.
 */
package com.melrinia.kyorder.ui.coupon;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.model.httpinterface.CouponAddResponse;
import com.melrinia.kyorder.model.httpinterface.CouponResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class CouponPresenter implements CouponConstract.Presenter{
    private CouponConstract.View mView = null;
    private ArrayList<CouponBean> mData = null;
    private final int NO_EXPIRED = 0;
    /**
     * Both notice fields start empty and are only filled by a successful list load, so
     * onPrincepleClick does nothing before then.
     */
    private String mPrincepleName = "";
    private String mPrincepleUrl = "";

    CouponPresenter(CouponConstract.View view){
        mView = view;
    }
    @Override
    public void onStart() {
        mData = new ArrayList<>();
        mView.createAdapter(mData);
        mView.showProgress();
        requestDate();
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null, this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onPrincepleClick() {
        if(TextUtils.isEmpty(mPrincepleUrl)){
            return;
        }
        mView.turnPrinceple(mPrincepleUrl);
    }

    @Override
    public void onEmptyClick() {
        mView.showProgress();
        requestDate();
    }

    @Override
    public void addCouponClick() {
        // Only emptiness is checked here; the keyboard is hidden once the request has been sent.
        String couponId = mView.getInputCouponID();
        if(!TextUtils.isEmpty(couponId)){
            submitCoupon(couponId);
            mView.hideSoftInput();
        }else{
            mView.showToastTip("请输入优惠劵id");
        }
    }

    @Override
    public void onOverDueClick() {
        mView.turnDueCoupon();
    }

    @Override
    public void onCouponInputChange(String content) {
        // Whitespace-only input such as "  " trims to empty and keeps the submit button disabled.
        if(TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())){
            mView.setSubmitTextEnable(false);
        }else{
            mView.setSubmitTextEnable(true);
        }
    }

    @Override
    public void onContentClick() {
        mView.hideSoftInput();
    }

    private void submitCoupon(String couponID){
        // Progress is shown only while the screen is not finishing and not already showing it, so
        // a visible indicator is left as it is.
        if(mView.isViewValid() && mView.isProgressShow() == false){
            mView.showProgress();
        }
        SimpleArrayMap<String, Object> simpleArrayMap = new SimpleArrayMap<>();
        simpleArrayMap.put("num",couponID);

        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_COUPON_ADD, simpleArrayMap, new HttpLoadListener<CouponAddResponse>() {
            @Override
            public void onSuccess(int code, CouponAddResponse result) {
                // The indicator is hidden first so it goes away on every reply, including a null
                // result that returns straight after.
                if(mView.isViewValid() && mView.isProgressShow()){
                    mView.hideProgress();
                }
                if(result == null){
                    return;
                }
                int state = 0;
                try {
                    // state arrives as a string; anything unparseable leaves it at 0, so "1"
                    // counts as success while "0" or "abc" goes to the error branch.
                    state = Integer.parseInt(result.state);
                }catch (Exception e){}
                if(state > 0){
                    mView.showToastTip("添加成功");
                    try {
                        if(result != null && result.res != null){
                            CouponBean bean = result.res;
                            // Inserting at index 0 puts the new coupon first in the shared list,
                            // and clearing the input readies it for another id.
                            mData.add(0,bean);
                            mView.notifiyDataChange();
                            mView.setIsShowNoDateTip(false);
                            mView.setInputCouponContent("");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    // On rejection the server's errmsg is toasted only when present; otherwise the
                    // user sees nothing beyond the hidden indicator.
                    if(!TextUtils.isEmpty(result.errmsg)){
                        CustomToast.makeText(result.errmsg,Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
                mView.showToastTip("提交失败");
                if(mView.isViewValid() && mView.isProgressShow()){
                    mView.hideProgress();
                }
            }
        });

    }


    /**
     * 请求数据接口
     */
    private void requestDate(){
        SimpleArrayMap<String, Object> paramMap = new SimpleArrayMap<>();
        // No paging fields are sent, so this screen makes a single request per load.
        paramMap.put("over",NO_EXPIRED);
        if(!Utility.isNetworkAvailable(BaseApplication.getContext())){
            if(mData.size() == 0){
                mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
            }else{
                mView.showToastTip("请求失败,请查看网络环境");
            }
            return;
        }
        BaseHttpClient.get(getClass().getSimpleName(), new Constant().INTERFACE_URL_COUPON_LIST, paramMap, new HttpLoadListener<CouponResponse>() {
            @Override
            public void onSuccess(int code, CouponResponse response) {
                ArrayList<CouponBean> dataList = new ArrayList<>();
                // A missing list leaves existing rows and only adjusts the overlay; the notice
                // link is not updated in this case.
                if(response == null || response.res == null || response.res.list == null){
                    if(mData.size() == 0){
                        mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                    }else{
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                    }
                    return;
                }else {
                    // A response without notice throws inside this try, keeping the previous name
                    // and url while the list still loads.
                    try {
                        mPrincepleName = response.res.notice.name;
                        mPrincepleUrl = response.res.notice.url;
                    }catch (Exception e){e.printStackTrace();}
                    dataList = response.res.list;
                    // Rows are appended to what mData already holds rather than replacing it.
                    mData.addAll(dataList);
                    mView.notifiyDataChange();
                    // Both branches hide the overlay; an empty result is signalled by the inline
                    // no-data tip instead of the full-screen empty state.
                    if(mData.size() == 0){
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                        mView.setIsShowNoDateTip(true);
                    }else{
                        mView.setIsShowNoDateTip(false);
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if(mData.size() == 0 ){
                    mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
                }else{
                    mView.showToastTip("请求失败,请查看网络环境");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Progress is shown here as well as in onStart and onEmptyClick; onFinish hides it
                // again.
                mView.showProgress();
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
