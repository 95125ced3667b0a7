/*
 * Holds the common fields of a server response, all kept as strings, and prints them in toString.
 */
package com.melrinia.kyuploadfile.model.httpinterface;

import com.melrinia.kyuploadfile.model.BaseDataProvider;

/**
 * Interface response base class.
 *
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
