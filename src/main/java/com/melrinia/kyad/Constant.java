/*
 * Holds the ad-click ping URL template, appended to the shared log-hits base.
 */
package com.melrinia.kyad;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {
  public String INTERFACE_URL_GET_ADCLICK = BaseUrlConstant.INTERFACE_URL_BASE_LOGHITS + "/c.gif?ct=gg&id=%1$s&tid=%2$s&uid=%3$s";
}
