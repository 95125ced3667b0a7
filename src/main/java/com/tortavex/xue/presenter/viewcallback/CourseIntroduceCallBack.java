/*
 * Declares the view calls for a course overview: set the intro data and change a text with a tip
 * flag.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.ProductDetailBean_;

/**
 * 课程概述回调接口
 */

public interface CourseIntroduceCallBack extends BaseCallBack {
    void setIntro(ProductDetailBean_.ResEntity data);

    void changeText(String str, boolean isShowTipText);
}
