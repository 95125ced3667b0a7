/*
 * Response envelope whose res field carries one CreditListModel payload.
 */
package com.melrinia.kyucenter.model.httpinterface;

import com.melrinia.kyucenter.model.CreditListModel;

public class CreditListResponse extends InterfaceResponseBase {
    public CreditListModel res;
}
