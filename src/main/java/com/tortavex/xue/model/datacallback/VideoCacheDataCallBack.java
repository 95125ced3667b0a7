/*
 * Receiver for download-tree items, plus a separate argument-free noData signal.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.VideoCacheListBean;

import java.util.ArrayList;

public interface VideoCacheDataCallBack extends BaseDataCallBack {

    public void setData(ArrayList<VideoCacheListBean> data);

    public void noData();
}
