/*
 * Status fields common to each HTTP interface response (error code, message, version, state and
 * ip), all kept as strings. The subclasses shown here override toString, and their versions print
 * only their own res field.
 */
package com.melrinia.kysearch.model.httpinterface;

import com.melrinia.kysearch.model.BaseDataProvider;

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
