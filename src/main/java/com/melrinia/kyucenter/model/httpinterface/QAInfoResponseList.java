/*
 * Paged list wrapper that holds QaInfo items beside the inherited paging fields.
 */
package com.melrinia.kyucenter.model.httpinterface;

import com.melrinia.kyucenter.model.QaInfo;

import java.util.ArrayList;

public class QAInfoResponseList extends InterfaceResponseListBase {
    public ArrayList<QaInfo> list;
}
