/*
 * Holds one order: identifiers, goods and teaching-point names, price fields, purchase time, a
 * state code, quantity fields and contact details, with a list of CourseOrderInfoItemModel
 * entries.
 */
package com.garrora.melrinia.bean;

import java.util.List;

public class CourseOrderModel extends BaseDataProvider {
    public String ordersn = "";// 订单号
    public String tuid = "";// 教学点ID
    public String tuname = "";// 教学点名
    public String type = "";// 类型id
    public String gid = "";// 商品id
    /**
     * The only primitive field, defaulting to 0. Most other fields default to empty strings, while
     * intro, list, realname, address, phone and qq start null.
     */
    public int paytype;// 支付方式
    public String name = "";// 商品名
    public String title = "";// 商品名
    public String otitle = "";// 订单标题
    public String ctime = "";// 购买时间
    public String price = "";// 价格
    /**
     * The codes listed here are the same strings as the CourseOrderStatEnum values, so "9" equals
     * CLOSED.getValue(). Compare this field with getValue() and not with the int index.
     */
    public String state = "";// 状态：1-付款，2-待付款，3-付款中，4-已完成，9-已关闭，10- 已退款
    public String total = "";// 商品总数量
    public String over_num = "";// 已学完数量
    public String total_price = "";// 总价

    public String intro;
    public List<CourseOrderInfoItemModel> list;

    public String tid="";

    public String realname;
    public String address;
    public String phone;
    public String qq;



    /**
     * toString leaves out paytype, phone and qq.
     */
    @Override
    public String toString() {
        return "CourseOrderModel{" +
                "ordersn='" + ordersn + '\'' +
                ", tuid='" + tuid + '\'' +
                ", tuname='" + tuname + '\'' +
                ", type='" + type + '\'' +
                ", gid='" + gid + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", otitle='" + otitle + '\'' +
                ", ctime='" + ctime + '\'' +
                ", price='" + price + '\'' +
                ", state='" + state + '\'' +
                ", total='" + total + '\'' +
                ", over_num='" + over_num + '\'' +
                ", total_price='" + total_price + '\'' +
                ", intro='" + intro + '\'' +
                ", list=" + list +
                ", tid='" + tid + '\'' +
                ", realname='" + realname + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
