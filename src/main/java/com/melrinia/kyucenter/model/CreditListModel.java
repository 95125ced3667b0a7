/*
 * One page of credit entries; skip, total and psize are strings that default to empty, while list
 * starts as null.
 */
package com.melrinia.kyucenter.model;

import java.util.List;

public class CreditListModel extends BaseDataProvider {

    public String skip = "";
    public String total = "";
    public String psize = "";
    public List<CreditListModelItem> list;

}
