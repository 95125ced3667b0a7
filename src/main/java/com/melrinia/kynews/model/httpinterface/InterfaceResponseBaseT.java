/*
 * Generic form of the same envelope, where T picks the payload type instead of a subclass field,
 * next to the same five status strings.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.BaseDataProvider;

public class InterfaceResponseBaseT<T> extends BaseDataProvider {

    public T res;
    public String errcode;
    public String errmsg;
    public String version;
    public String state;
    public String ip;

    /**
     * Prints only the status fields, under the InterfaceResponseBase label; res is not included.
     */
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
