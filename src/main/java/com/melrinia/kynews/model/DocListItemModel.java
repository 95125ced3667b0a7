/*
 * Data holder for one document list row, with two price strings and a hit count.
 */
package com.melrinia.kynews.model;

public class DocListItemModel extends BaseDataProvider {

    public String id;
    public String title;
    public String img;
    public String icon;
    public String url;
    public String realprice;//真实价格
    public String showprice;//显示在外的价格
    public String hits;
}
