/*
 * Declares the callbacks for a video cache screen: a remaining-size string, an integer amount, a
 * list of cache entries and two notification hooks.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCacheListBean;

import java.util.ArrayList;

/**
 * Description：视频缓存回调接口
 *
 */

public interface BXVideoCacheCallBack extends BaseCallBack{
    /**
     * Receives the remaining size as ready text rather than a number.
     */
    void setLeftSize(String leftSize);
    void setMount(int mount);
    void setListData(ArrayList<VideoCacheListBean> videoCacheListBeans);
    void downloadAnimation();
    void notifyDownloadService();
}
