/*
 * Holds the WeChat Pay prepay fields: app id, merchant id, nonce, prepay id, signature, package
 * and timestamp. toString prints them all, each quoted.
 */
package com.garrora.melrinia.bean;

public class WXPayTradeModel {
    public String appid;
    public String mch_id;//商户号
    public String nonce_str;
    public String prepay_id;//微信预支付ID
    public String sign;//微信签名
    /**
     * package is a Java keyword and cannot name a field, so this value is held as package_value.
     */
    public String package_value;
    public String timestamp;//微信时间戳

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
