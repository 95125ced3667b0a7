/*
 * Declares the view calls for an English speaking exam list: a title, sheet items, pull completion
 * and messages.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SpeSheetListResponseBean;

import java.util.ArrayList;

/**
 * Description：英语口语考卷页面回调接口
 *
 */

public interface EnglishSpeExamCallBack extends BaseCallBack {
    void setTitle(String title);
    void setData(ArrayList<SpeSheetListResponseBean.SpeSheetListItem> datas);
    void pullComplete();
    void showMessage(String msg);
}
