/*
 * Requests the goods offered for one exam sheet and passes the response to the
 * SheetBuyDataCallBack given at construction. There is one GET, keyed by sheet id, with both
 * success and failure sent straight to the callback.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SheetBuyBean;
import com.tortavex.xue.model.dataaction.SheetBuyDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.SheetBuyDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class SheetBuyDataSupport extends BaseDataSupport implements SheetBuyDataAction {

    public static final String TAG = SheetBuyDataSupport.class.getSimpleName();
    private SheetBuyDataCallBack mCallBack = null;

    public SheetBuyDataSupport(BaseDataCallBack callBack) {

        // The constructor takes the base type but casts it, so a callback that is not a
        // SheetBuyDataCallBack throws ClassCastException here, before any request is made.
        mCallBack = (SheetBuyDataCallBack) callBack;
    }

    @Override
    public void init() {
    }

    @Override
    public void getData(String sheetId) {
        UrlConstant URL = new UrlConstant();

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("sheetid", sheetId);

        BaseHttpClient.get(TAG, URL.SHOP_GOODS_MKLIST,params, new HttpLoadListener<SheetBuyBean>() {

            @Override
            public void onSuccess(int code, SheetBuyBean bean) {
                // A null bean reaches setResponseData unchanged. Only a transport failure becomes
                // netError.
                mCallBack.setResponseData(bean);
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                mCallBack.netError();
            }
        });
    }

}
