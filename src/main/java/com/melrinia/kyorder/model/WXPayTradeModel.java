/*
 * Holds seven string fields of a pay trade, among them prepay_id and sign; timestamp is also kept
 * as a string.
 */
package com.melrinia.kyorder.model;

public class WXPayTradeModel {
    public String appid;
    public String mch_id;
    public String nonce_str;
    public String prepay_id;
    public String sign;
    public String package_value;
    public String timestamp;

    /**
     * Prints every field in declaration order, quoted, with null values shown as 'null'.
     */
    @Override
    public String toString() {
        return "WXPayTradeModel{" +
                "appid='" + appid + '\'' +
                ", mch_id='" + mch_id + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", prepay_id='" + prepay_id + '\'' +
                ", sign='" + sign + '\'' +
                ", package_value='" + package_value + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
