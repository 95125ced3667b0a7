package com.melrinia.kybaseapp.model.event;

/**
 * 微信支付
 */
public class OnWXPayEvent {
    /**
     * Defaults to 0, the success code, so set it before posting a failure.
     */
    public int errorCode;//微信支付成功错误码为0， 所有“error”开头的错误码都表示失败
    //string没传过去,支付失败
    public String errorStr;

}
