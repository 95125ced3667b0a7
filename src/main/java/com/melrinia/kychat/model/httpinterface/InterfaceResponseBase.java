/*
 * Holds the fields common to every interface response, all kept as strings, and renders them as
 * one readable line in toString for inspection.
 */
package com.melrinia.kychat.model.httpinterface;

import com.melrinia.kychat.model.BaseDataProvider;

/**
 * 接口返回基类，包含了一些基本的公用字段
 */
public class InterfaceResponseBase extends BaseDataProvider {
    public String errcode;
    public String errmsg;
    public String version;
    public String state;
    public String ip;

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, for example errcode='null'.
        return "InterfaceResponseBase{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", version='" + version + '\'' +
                ", state='" + state + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
