/*
 * Response type whose res field holds one CreditListModel object.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CreditListModel;

/**
 * 积分明细
 */

public class CreditListResponse extends InterfaceResponseBase {
    public CreditListModel res ;
}
