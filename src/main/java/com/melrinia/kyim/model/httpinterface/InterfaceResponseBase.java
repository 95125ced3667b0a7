/*
 * Shared base for the HTTP interface response types in this package, extending BaseDataProvider.
 * It holds five string fields (errcode, errmsg, version, state, ip), and subclasses add a typed
 * res field next to them.
 */
package com.melrinia.kyim.model.httpinterface;

import com.melrinia.kyim.model.BaseDataProvider;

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
