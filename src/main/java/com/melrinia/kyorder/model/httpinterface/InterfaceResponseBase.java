/*
 * Base for the response holders: five public String fields shared by subclasses, which add their
 * own res payload.
 */
package com.melrinia.kyorder.model.httpinterface;

import com.melrinia.kyorder.model.BaseDataProvider;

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
