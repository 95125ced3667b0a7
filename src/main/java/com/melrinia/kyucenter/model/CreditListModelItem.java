/*
 * One credit entry whose four string fields default to empty, not null, until set.
 */
package com.melrinia.kyucenter.model;

public class CreditListModelItem extends BaseDataProvider {

    public String id = "";
    public String title = "";
    public String credit = "";
    public String time = "";

}
