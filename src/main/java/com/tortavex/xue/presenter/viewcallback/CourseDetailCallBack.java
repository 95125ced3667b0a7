/*
 * Declares the view calls for a course detail screen. Banner images, title, prices, hours, time
 * range, counts and a detail URL arrive as ready strings. Union courses, a countdown as a
 * SpannableString, buy and consult texts, and SKU selection are set through separate calls.
 * Getters report SKU view and progress visibility and a scroll limit.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.text.SpannableString;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseSkuBean;
import com.tortavex.xue.model.bean.CourseSkuTypeBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 课程详情回调
 */

public interface CourseDetailCallBack extends BaseCallBack{
    void showBannerImgs(ArrayList<String> bannerUrl);
    void setCourseTitle(String title);
    void setCourseSubTitle(String subTitle);
    void setCoursePrice(String price);
    void setCourseOldPrice(String oldPrice);
    void setCourseHours(String courseHours);
    void setTimeRegion(String timeRegion);
    void setNums(String nums);
    void setDetailUrl(String detailUrl);
    /**
     * Takes whether the course is a union course and the text to show.
     */
    void showUnionLayout(boolean isUnion, String unionText);
    void showUnionListDialog(ArrayList<CourseHomeLessonBean> courseHomeLessonBeans);
    void closeView();
    void showProgress(boolean isShow);
    void setCountDownText(SpannableString timeStr);
    void setBottomBuyInfo(boolean isShopCardIcon);
    boolean isSkuViewVisiable();
    void setSkuViewVisiable(boolean isSkuViewVisiable);
    void tipMassage(String errorMsg);
    void setGoConsultText(String title);
    void setGoBuyText(String buyTextContent);
    boolean isProgressShow();
    /**
     * Takes the title alpha as a float.
     */
    void setTitleAlphaValue(float f);
    /**
     * Takes the SKU title, the type list, a map from string keys to SKU beans, and a
     * string-to-string type map.
     */
    void setSkuInfo(String skuTitle, ArrayList<CourseSkuTypeBean> courseSkuTypeBeans, Map<String, CourseSkuBean> courseSkuBeanMap, Map<String, String> skuTypeMap);
    void showFormateSkuLayout(boolean isShowFormateSku);
    void setFormateSkuText(String s);
    int getRootScrollLimit();
}
