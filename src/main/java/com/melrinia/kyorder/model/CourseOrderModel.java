/*
 * Serializable order record. Every field is public and set directly. The first block of string
 * fields starts as empty strings, while the later reference fields start null. Nested lists hold
 * serializable models, so the whole order can be serialized.
 */
package com.melrinia.kyorder.model;

import java.util.ArrayList;
import java.util.List;

public class CourseOrderModel extends BaseDataProvider {
    public String ordersn = "";
    public String tuid = "";
    public String tuname = "";
    public String gid = "";
    public String title = "";
    public String ctime = "";
    public String price = "";
    public String total = "";
    public String over_num = "";
    public String total_price = "";
    public String tid = "";
    public String type = "";
    public String name = "";
    public String intro;
    public String address;
    public String phone;
    /**
     * Stored as an int; CourseOrderStatEnum.getEnum maps such a code to a status and falls back to
     * ALL for unknown codes.
     */
    public int state;
    public int ordertype;
    public String payurl;
    public String couponprice;
    public String discount;
    public String qq;
    public List<CourseOrderInfoItemModel> list;
    public int ismigu;
    public String realname;
    public int isaddress;
    public String chaddrurl;
    public String consult_url;
    public String success_url;

    public ArrayList<OrderProtocols> protocols;

    /**
     * 物流
     */
    public OrderLogistics logistics;
    /**
     * An int that starts at 0, like state, ordertype and the other int flags, until it is
     * assigned.
     */
    public int paytype;

    public ArrayList<GoodInfoGoods> goods;

    /**
     * Logistics details with their own state, url and number; extending BaseDataProvider keeps the
     * parent order serializable.
     */
    public static class OrderLogistics extends BaseDataProvider {
        public int state;
        public String url;
        public String number;
    }
}
