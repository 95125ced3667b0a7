/*
 * Common parent of every response wrapper, holding the error code, message, version, state and ip
 * as strings. Subclasses add a res field for the payload. No field has an initializer, so each
 * starts null.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.BaseDataProvider;

public class InterfaceResponseBase extends BaseDataProvider {

    public String errcode; //":"",
    public String errmsg; //":"",
    public String version; //":"",
    public String state; //":"",
    public String ip;

    /**
     * Wraps each value in single quotes, so a null prints as 'null' and an empty string prints as
     * ''.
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
