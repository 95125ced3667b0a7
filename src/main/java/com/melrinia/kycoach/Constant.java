/*
 * Builds the server endpoint URLs by appending a path and query template to
 * BaseUrlConstant.INTERFACE_URL_BASE. Markers such as %1$s are for String.format, where the digit
 * gives the argument position. The URL fields are instance fields, so a Constant object is needed
 * to read them, while BLANK is static.
 */
package com.melrinia.kycoach;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {

    //空格
    public static String BLANK = "        ";//8个空格符

    /**
     * Page size is fixed at 20, and only the skip value is filled in.
     */
    public String INTERFACE_URL_GET_MYTEACHER_LIST = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/teacher/list?psize=20&skip=%1$s";

    public String INTERFACE_URL_GET_MYTEACHER_DETAILS_INFO = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/teacher/get?id=%1$s";

    /**
     * Ends with '?' and has no markers, so any parameters go after it.
     */
    public String INTERFACE_URL_ADD_DEMAND = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/task/add?";

    public String INTERFACE_URL_GET_CTYPE_LIST = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/task/types?type=%1$s";


    /**
     * Takes three arguments in the order id, psize, skip. For example, format(url, "7", "10", "0")
     * yields id=7&psize=10&skip=0.
     */
    public String INTERFACE_URL_GET_TEACHER_RATES_LIST = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/comment/list?id=%1$s&psize=%2$s&skip=%3$s";


    public String INTERFACE_URL_GET_TEACHER_SERVICES_INFO = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/service/get?id=%1$s";

    /**
     * Page size is fixed at 10. The four arguments fill skip, type, schids and speid, in that
     * order.
     */
    public String INTERFACE_URL_GET_DEMAND_LIST = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/task/list?psize=10&skip=%1$s&type=%2$s&schids=%3$s&speid=%4$s";

    public String INTERFACE_URL_GET_DEMAND_INFO = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/task/get?id=%1$s";

    public String INTERFACE_URL_POST_CONTACT = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/order/editcontact";
    public String INTERFACE_URL_POST_COURSE_START_AND_EDN = BaseUrlConstant
            .INTERFACE_URL_BASE + "/fudao/schedule/set";

    public String INTERFACE_URL_GET_TIMETABLEINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/fudao/schedule/get?id=%1$s";
    public String INTERFACE_URL_GET_MONTH_COURSE_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/fudao/schedule/list?month=%1$s";

    public String INTERFACE_URL_POST_COURSE_COMMENT = BaseUrlConstant.INTERFACE_URL_BASE + "/fudao/comment/add";

}
