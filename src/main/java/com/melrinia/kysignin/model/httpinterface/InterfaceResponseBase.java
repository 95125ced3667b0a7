/*
 * Envelope fields shared by the response classes that carry a res payload: errcode, errmsg,
 * version, state and ip, all kept as strings. The class is Serializable because it extends
 * BaseDataProvider.
 */
package com.melrinia.kysignin.model.httpinterface;

import com.melrinia.kysignin.model.BaseDataProvider;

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
