package com.melrinia.kyorder.model;

/**
 * The Alipay trade that the server signs for an order (the alipay block of /user/order/info).
 * The pay screen joins these fields into Alipay's order string as they come; sign is the
 * server's RSA signature over them.
 */
public class AliPayTradeModel {
    public String partner;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String it_b_pay;
    public String sign;

    @Override
    public String toString() {
        return "AliPayTradeModel{" +
                "partner='" + partner + '\'' +
                ", seller_id='" + seller_id + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", it_b_pay='" + it_b_pay + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
