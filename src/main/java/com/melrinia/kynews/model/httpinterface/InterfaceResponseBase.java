/*
 * Envelope that many reply classes here extend. It holds errcode, errmsg, version, state and ip,
 * all as strings, while each subclass declares its own res payload field.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.BaseDataProvider;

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
