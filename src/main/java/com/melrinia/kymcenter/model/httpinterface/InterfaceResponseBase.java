/*
 * Common base for the response models here: five string status fields, inherited by each class
 * that adds a res payload.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.BaseDataProvider;

public class InterfaceResponseBase extends BaseDataProvider {
    public String errcode;
    public String errmsg;
    public String version;
    public String state;
    public String ip;

    /**
     * Each field is wrapped in quotes, and string concatenation turns a null field into the text
     * null, so an unset code prints as errcode='null'.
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
