/*
 * Shared status envelope for interface responses, holding errcode, errmsg, version, state and ip
 * as public strings; each subclass here adds a typed res payload. The toString below prints only
 * these five fields, never a subclass payload.
 */
package com.melrinia.kylogin.model.httpinterface;

import com.melrinia.kylogin.model.BaseDataProvider;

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
