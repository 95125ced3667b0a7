/*
 * Video manager callbacks: expose the VideoManagerBean list, open a detail page by position, and
 * open the downloading screen.
 */
package com.tortavex.xue.presenter.viewaction;

import com.tortavex.xue.model.bean.VideoManagerBean;

import java.util.List;

public interface VideoManagerAction {
    //跳转到详细页面
    void jumpToDetail(int position);
    //跳转到下载界面
    void jumpToDownLoading();
    //获取列表数据
    List<VideoManagerBean> getListData();
}
