/*
 * Response envelope whose res is a PerfectTagModelList; it extends the status envelope rather than
 * the paging base.
 */
package com.melrinia.kylogin.model.httpinterface;

import com.melrinia.kylogin.model.PerfectTagModelList;

public class PerfectTagResponseList extends InterfaceResponseBase {
    public PerfectTagModelList res;
}
