/*
 * Response wrapper whose res field holds the demand-type list.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.RemandTypeListModel;

public class RemandTypeResponse extends InterfaceResponseBase {

    public RemandTypeListModel res;
}
