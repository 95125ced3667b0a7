/*
 * Loads the purchasable entries for one sheet and opens a purchase URL for the entry the user
 * taps. setIntentData stores the "sheetid" extra, getData passes it to SheetBuyDataSupport, and
 * the data support answers through setResponseData or netError. A successful response is cached in
 * mData so clickItem can build the URL by position. Closing the view and tapping buy both send a
 * "lianxi" event carrying a "pop" value.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SheetBuyBean;
import com.tortavex.xue.model.bean.SheetBuyListBean;
import com.tortavex.xue.model.datacallback.SheetBuyDataCallBack;
import com.tortavex.xue.model.datasupport.SheetBuyDataSupport;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.presenter.viewaction.SheetBuyAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetBuyCallBack;
import com.tortavex.xue.view.AndroidDisplay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SheetBuyController extends BaseController implements SheetBuyAction,SheetBuyDataCallBack{

    private SheetBuyCallBack mCallBack = null;
    private SheetBuyDataSupport mDataSupport = null;
    private String mSheetId = null;
    private List<SheetBuyListBean> mData = null;

    @Override
    @SuppressWarnings("unchecked")
        public void attachView(BaseCallBack v) {
        mCallBack = (SheetBuyCallBack) v;
        // The data support gets this controller as its SheetBuyDataCallBack, so replies land in
        // setResponseData and netError.
        mDataSupport = new SheetBuyDataSupport(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void detachView(BaseCallBack v) {
        // Closing the view reports a "pop" value under the "lianxi" event; attachView registers
        // nothing, so there is nothing to undo here.
        Map<String, String> values = new HashMap<String, String>();
        values.put("pop","关闭");
        sendEvent("lianxi",values);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void netError(int... resId) {
        mCallBack.changePageStatus(BaseCallBack.State.Error);
    }

    @Override
    public void getData() {
        mDataSupport.getData(mSheetId);
    }

    @Override
    public void setIntentData(Intent intent) {
        mSheetId = intent.getStringExtra("sheetid");
    }

    @Override
    public void setResponseData(SheetBuyBean data) {
        // A null at any level, or an empty list, shows the NoData page and leaves mData unchanged.
        if(data == null || data.getRes() == null || data.getRes().getList() == null || data.getRes().getList().size() <=0){
            mCallBack.changePageStatus(BaseCallBack.State.NoData);
            return;
        }
        mData = data.getRes().getList();
        mCallBack.changePageStatus(BaseCallBack.State.Success);
        mCallBack.setData(data.getRes().getList());
    }

    @Override
    public void clickItem(int position) {
        // Any exception, such as a null mData or an out-of-range position, is only printed, and
        // the purchase event is then not sent.
        try {
            // SHEET_BUY is used as a format pattern, and the tapped entry's id fills its
            // placeholder.
            String url = String.format(
                    new UrlConstant().SHEET_BUY,
                    mData.get(position).getId());
            UrlHandle.handleUrl(
                    display,
                    url);
            Map<String, String> values = new HashMap<String, String>();
            values.put("pop","立即购买");
            sendEvent("lianxi",values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
