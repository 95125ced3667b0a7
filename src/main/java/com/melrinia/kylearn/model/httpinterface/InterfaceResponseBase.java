/*
 * Common response envelope fields errcode, errmsg, version, state and ip. Typed responses such as
 * LearnHomeResponse extend it and add their own res.
 */
package com.melrinia.kylearn.model.httpinterface;

import com.melrinia.kylearn.model.BaseDataProvider;

/**
 * 返回值基类
 */
public class InterfaceResponseBase extends BaseDataProvider {
    /**
     * 错误码: 是否成功 -1:失败，1：成功
     */
    public String errcode;
    /**
     * 错误提示消息
     */
    public String errmsg;
    /**
     * 版本
     */
    public String version;
    /**
     * 状态
     */
    public String state;
    /**
     * ip
     */
    public String ip;

    /**
     * Prints only the envelope fields. The override in LearnHomeResponse prints res alone and
     * leaves these fields out.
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
