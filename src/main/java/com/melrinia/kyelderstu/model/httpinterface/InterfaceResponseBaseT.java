/*
 * Generic envelope for an interface response. It holds string status fields (error code, message,
 * version, state, client ip) beside a payload `res` of any type T. It inherits serializability
 * from BaseDataProvider.
 */
package com.melrinia.kyelderstu.model.httpinterface;

/**
 * * 接口通用数据基类
 */
public class InterfaceResponseBaseT<T> extends BaseDataProvider
{
    public String errcode;
    public String errmsg;
    //api版本号
    public String version;
    public String state;
    public String ip;
    public T res;

    @Override
    public String toString() {
        // The payload is printed through its own toString, and a null field prints as "null".
        return "InterfaceResponseBaseT{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", version='" + version + '\'' +
                ", state='" + state + '\'' +
                ", ip='" + ip + '\'' +
                ", res=" + res +
                '}';
    }

}
