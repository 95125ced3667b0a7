/*
 * Declares callbacks to show a VideoManagerBean list, a leftSize string and a count, fill or hide
 * a header of title, content, video count and size, and delete by videoId.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoManagerBean;

import java.util.List;

public interface VideoManagerCallBack extends BaseCallBack {
    void setDataList(List<VideoManagerBean> mData);

    void setLeftSize(String leftSize);

    void invisibleHead();

    void deleteVideo(String videoId);

    void setCount(int count);

    void setHeader(String title, String content, int videoMount, String size);
}
