/*
 * Holds the status fields that every interface response carries, all kept as strings, and prints
 * them as text in toString; subclasses such as the date info response add their own payload.
 */
package com.melrinia.kyhome.model.httpinterface;

import com.melrinia.kyhome.model.BaseDataProvider;

/**
 *
 * @Description:公共类 包含接口返回的公共内容
 */
public class InterfaceResponseBase extends BaseDataProvider{
    public String errcode;
    public String errmsg;
    public String version;
    public String state;
    public String ip;

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, because string concatenation
        // turns null into that text.
        return "InterfaceResponseBase{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", version='" + version + '\'' +
                ", state='" + state + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
