/*
 * Declares callbacks for a VideoCacheBean list: whole-list and single-position refreshes, per-item
 * download, pause and delete, bulk start and pause, edit mode, checkNextStart and startNojugeNet.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCacheBean;

import java.util.List;

public interface VideoCacheLoadingCallBack extends BaseCallBack {
    void setDataList(List<VideoCacheBean> mData);

    void notifyOne(List<VideoCacheBean> mData, int position);

    void checkNextStart();

    void downloadVideo(VideoCacheBean cacheBean);

    void pauseItem(VideoCacheBean cacheBean);

    void pauseAll();

    void startAll();

    void delete(VideoCacheBean cacheBean);

    void setEditStatus(boolean isEdit);

    void startNojugeNet();
}
