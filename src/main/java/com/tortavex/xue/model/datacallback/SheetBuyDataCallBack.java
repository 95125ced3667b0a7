/*
 * Receiver for a SheetBuyBean response, beside the base callback methods.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.SheetBuyBean;

public interface SheetBuyDataCallBack extends BaseDataCallBack {

    public void setResponseData(SheetBuyBean response);
}
