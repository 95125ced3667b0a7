/*
 * Declares one view call beyond BaseCallBack: setting the list of sheet buy items.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SheetBuyListBean;

import java.util.List;

public interface SheetBuyCallBack extends BaseCallBack{
    void setData(List<SheetBuyListBean> datas);

}
