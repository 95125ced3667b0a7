/*
 * res starts explicitly null, the same as the default, until a DateInfoModel is assigned.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.DateInfoModel;

/**
 * 首页日期信息
 */
public class DateInfoResponse extends InterfaceResponseBase {
    public DateInfoModel res = null;
}
