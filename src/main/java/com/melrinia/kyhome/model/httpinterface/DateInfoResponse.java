/*
 * Response envelope for the date info feed: the shared status fields plus one payload field, res,
 * which starts as null.
 */
package com.melrinia.kyhome.model.httpinterface;

import com.melrinia.kyhome.model.DateInfoModel;

/**
 *
 * @Description:信息流数据
 */
public class DateInfoResponse extends InterfaceResponseBase{
    public DateInfoModel res=null;
}
