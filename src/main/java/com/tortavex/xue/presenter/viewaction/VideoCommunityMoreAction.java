/*
 * Community comment callbacks: receive Bundle extras, submit a comment with an anonymous flag, and
 * return the parsed VideoCommunityListBean to the view.
 */
package com.tortavex.xue.presenter.viewaction;

import android.os.Bundle;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

public interface VideoCommunityMoreAction {
    //接收Bundle传值
    void setBundleData(Bundle extras);
    //提交评论
    void submitComment(String content,boolean isAnonymous);
    //获取解析返回的数据
    VideoCommunityListBean getCommnunityData();
}
