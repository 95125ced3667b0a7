/*
 * Video manager detail callbacks: take Intent data, expose the VideoCatagoryUseBean list, and
 * handle item taps by position, select all, delete, and toggling edit mode.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

import com.tortavex.xue.model.bean.VideoCatagoryUseBean;

import java.util.List;

public interface VideoManagerDetailAction {
    //设置传值
    void setIntentData(Intent intent);
    //获取列表数据
    List<VideoCatagoryUseBean> getListData();
    //点击Item
    void clickItem(int position);
    //全选
    void selectAll();
    //删除
    void delete();
    //设置编辑状态
    void changeEditStatus();
}
