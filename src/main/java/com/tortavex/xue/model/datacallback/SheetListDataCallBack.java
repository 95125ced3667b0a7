/*
 * Receiver for a sheet list, flagged when all were loaded, or for a single sheet.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.SheetListResponseBean;

public interface SheetListDataCallBack extends BaseDataCallBack {

    public void setResponse(SheetListResponseBean response, boolean loadAll);

    public void setOneResponse(SheetListResponseBean response);
}
