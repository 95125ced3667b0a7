/*
 * Generic form of the response envelope: the same five fields plus res of type T, so one class can
 * carry any payload type.
 */
package com.melrinia.kylearn.model.httpinterface;

import com.melrinia.kylearn.model.BaseDataProvider;

/**
 * 返回值基类
 */
public class InterfaceResponseBaseT<T> extends BaseDataProvider {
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
   * 返回具体实体
   */
  public T res;


  /**
   * The label reads InterfaceResponseBase and res is not printed, so output of this class looks
   * the same as that of the non-generic envelope.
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
