/*
 * Download list callbacks: expose the VideoCacheBean list, toggle edit mode, delete videos, handle
 * item taps by position, and start or pause all downloads.
 */
package com.tortavex.xue.presenter.viewaction;

import com.tortavex.xue.model.bean.VideoCacheBean;

import java.util.List;

public interface VideoCacheLoadingAction {
    //获取列表
    List<VideoCacheBean> getListData();
    //设置编辑状态
    void setEditStatus();
    //删除视频
    void deleteVideo();
    //点击Item
    void clickItem(int position);
    //全部开始
    void allStart();
    //全部暂停
    void allPause();
}
