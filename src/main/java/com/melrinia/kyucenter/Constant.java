/*
 * Holds the user-center module's fixed strings and service addresses. The static fields are shared
 * by every caller. The instance fields are built from the BaseUrlConstant bases each time a
 * Constant is constructed, so they are read through an instance. Addresses that contain positional
 * specifiers such as %1$s and %2$d are templates for String.format.
 */
package com.melrinia.kyucenter;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {
    /**
     * Eight spaces. Unlike the two addresses below it, this field is not final, so any code can
     * reassign it.
     */
    public static String BLANK = "        ";
    public static String SUGGESTION_TYPE = "2";

    public static final String RECORD_PUBLICITY_URL = "https://beian.miit.gov.cn";
    public static final String FOR_REFERENCE_URL = "https://m.exam-portal.example/seniorh5/pregroup?group_entrance=4";

    /**
     * Each of these instance addresses is joined when a Constant is created, from the base value
     * that BaseUrlConstant holds at that moment.
     */
    public String INTERFACE_URL_GET_EWMURL =    BaseUrlConstant.INTERFACE_URL_BASE + "/atth/qr/";
    public String INTERFACE_URL_SUGGESTION = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/feedback/add?";
    /**
     * %1$s takes the ids. The first page (skip=0) and a page size of 20 are fixed in the template.
     */
    public String INTERFACE_URL_GET_SUGGESTION_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/feedback/list?ids=%1$s&skip=0&psize=20";
    public String INTERFACE_URL_GET_ABOUTUSINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/siteinfo/about?";
    public String INTERFACE_URL_POST_ADDCOLLECTION = BaseUrlConstant.INTERFACE_URL_BASE + "/user/coll/add?";
    public String INTERFACE_URL_POST_DELETECOLLECTION = BaseUrlConstant.INTERFACE_URL_BASE + "/user/coll/del?";
    /**
     * %2$d needs an integer argument, or String.format throws. For example, String.format(url,
     * "1", 40) gives ...idtype=1&skip=40&psize=20, which is the third page of 20.
     */
    public String INTERFACE_URL_GET_COLLECTIONLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/user/coll/list?idtype=%1$s&skip=%2$d&psize=20";
    public String INTERFACE_URL_GET_NEWDETAIL = BaseUrlConstant.INTERFACE_URL_BASE + "/news/article/get?id=%1$s";
    public String INTERFACE_URL_GET_NEWSLIST_RUESTION = BaseUrlConstant.INTERFACE_URL_BASE + "/news/article/list?cid=%1$s";
    public String INTERFACE_URL_GET_PUSHHISLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/push/mylist?stime=%1$s";
    public String USER_CREDIT_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/user/credit/list?skip=%1$s&psize=20";
    public String INTERFACE_URL_GET_CONTRIBUTION_PEOPLEINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/feedback/contribute?type=%1$s";

    public String FORUM_DETAIL_BUG = BaseUrlConstant.INTERFACE_URL_BASE_BBS +"/t6151793p1";

    /**
     * Builds a custom-scheme link with act=h5. The H5 course address is appended as the url
     * parameter without encoding.
     */
    public String URL_USER_COURSE = "bangxue://?act=h5&url="+ BaseUrlConstant.INTERFACE_URL_BASE_BANGXUETANG+"/h5/index/#/course/mycourse";

    public String INTERFACE_URL_USER_DESTORY = BaseUrlConstant.INTERFACE_URL_BASE +"/user/destory";
    public String INTERFACE_URL_USER_SENDCODE = BaseUrlConstant.INTERFACE_URL_BASE +"/user/ucenter/sendusercode";
    public String INTERFACE_URL_USER_CHECKCODE = BaseUrlConstant.INTERFACE_URL_BASE +"/user/ucenter/checkusercode";

}
