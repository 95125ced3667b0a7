/*
 * Holds URL strings for the member center, built from BaseUrlConstant bases, plus two static text
 * values. The URL fields are instance fields, so a Constant object is needed to read them. Each
 * %n$s placeholder takes the nth argument when the string goes through String.format.
 */
package com.melrinia.kymcenter;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {

    public static String BLANK = "        ";
    public static String DOWNLOAD_IMAGE_DIR = "/melrinia/melrinia/";

    //个人中心
    public String INTERFACE_URL_MCENTER_ENGLISH_BOOK = BaseUrlConstant.INTERFACE_URL_BASE_BANG + "/goods/wordinfo?gid=3&vt=201811";

    /*订单查询*/
    public String INTERFACE_URL_GET_ORDERINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/user/order/info?order_id=%1$s&type=%2$s&apptype=%3$s";

    /*框架图*/
    public String INTERFACE_URL_GET_FRAMEWORKDOWNLOAD = BaseUrlConstant.INTERFACE_URL_BASE + "/user/frame/num?id=%1$s&kid=%2$s";
    public String INTERFACE_URL_GET_FRAMEWORKSUBJECT = BaseUrlConstant.INTERFACE_URL_BASE + "/user/knowledge/subject";
    public String INTERFACE_URL_GET_FRAMEWORKLIST = BaseUrlConstant.INTERFACE_URL_BASE + "/user/frame/list?sid=%1$s";
    public String INTERFACE_URL_GET_FRAMEWORKDETAIL = BaseUrlConstant.INTERFACE_URL_BASE + "/user/frame/info?id=%1$s";

    /*期刊*/
    public String INTERFACE_URL_GET_PERIODICAL_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/user/periodical/list?subid=%1$s&skip=%2$s&psize=20";
    public String INTERFACE_URL_GET_PERIODICAL_SUBJECT = BaseUrlConstant.INTERFACE_URL_BASE + "/user/periodical/sublist?";
    public String INTERFACE_URL_GET_PERIODICAL_DETAIL = BaseUrlConstant.INTERFACE_URL_BASE + "/user/periodical/get?id=%1$s";
    public String INTERFACE_URL_GET_PERIODICAL_DURATION = BaseUrlConstant.INTERFACE_URL_BASE + "/user/periodical/addlog";

    /*MCENTER*/

    public String INTERFACE_URL_GET_MCENTER_DETAIL = BaseUrlConstant.INTERFACE_URL_BASE + "/user/vip/get?";
    public String INTERFACE_URL_POST_MCENTER_DECK = BaseUrlConstant.INTERFACE_URL_BASE + "/user/vip/add?";

}
