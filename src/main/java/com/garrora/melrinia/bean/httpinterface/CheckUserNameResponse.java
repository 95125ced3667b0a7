/*
 * Extends InterfaceResponseBase with a CheckUserNameResponseList payload held in res.
 */
package com.garrora.melrinia.bean.httpinterface;

public class CheckUserNameResponse extends InterfaceResponseBase {
  public CheckUserNameResponseList res;
}
