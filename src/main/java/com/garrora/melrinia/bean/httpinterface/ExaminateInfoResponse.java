/*
 * Response type whose res field holds one ExaminateInfoList object.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.ExaminateInfoList;

/**
 * 考点信息接口
 */

public class ExaminateInfoResponse extends InterfaceResponseBase {
    public ExaminateInfoList res ;

}
