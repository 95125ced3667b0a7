/*
 * Serializable base for the response bodies here, holding the shared status fields errcode,
 * errmsg, version, state and ip. All five are strings, so any numeric status has to be parsed by
 * the code that reads it. The response classes that extend it add their payload in a res field.
 */
package com.melrinia.kyenglishword.model.httpinterface;

import com.melrinia.kyenglishword.model.BaseDataProvider;

/**
 * Description:　接口返回数据的基类
 */
public class InterfaceResponseBase extends BaseDataProvider {

    public String errcode;
    public String errmsg;
    public String version;
    public String state;
    public String ip;

    @Override
    public String toString() {
        return "InterfaceResponseBase{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", version='" + version + '\'' +
                ", state='" + state + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
