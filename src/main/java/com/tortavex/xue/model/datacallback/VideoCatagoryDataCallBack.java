/*
 * Receiver for two forms of catalogue data: VideoCatagoryUseBean entries through setData and
 * chapter beans through setOrginData.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;

import java.util.ArrayList;

public interface VideoCatagoryDataCallBack extends BaseDataCallBack {

    public void setData(ArrayList<VideoCatagoryUseBean> data);

    public void setOrginData(ArrayList<VideoCatagoryChapterBean> data);

}
