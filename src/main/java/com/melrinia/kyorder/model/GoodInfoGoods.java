/*
 * Serializable good with string ids and prices plus the int flags isaddr, iscontact and iscoupon.
 */
package com.melrinia.kyorder.model;

public class GoodInfoGoods extends BaseDataProvider {
    public String title;
    public String price;
    public String gid;
    public String tid;
    public int isaddr;
    public String url;
    public String buttontext;
    public int iscontact;
    public int iscoupon;

    /**
     * Lists every field by name; string fields appear quoted, and a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "GoodInfoGoods{" +
                "title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", gid='" + gid + '\'' +
                ", tid='" + tid + '\'' +
                ", isaddr=" + isaddr +
                ", url='" + url + '\'' +
                ", buttontext='" + buttontext + '\'' +
                ", iscontact=" + iscontact +
                ", iscoupon=" + iscoupon +
                '}';
    }
}
