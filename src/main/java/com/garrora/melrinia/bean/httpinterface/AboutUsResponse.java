/*
 * Response type for the about-us call; its res field holds one AboutUs object.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.AboutUs;

/**
 * 关于我们
 */

public class AboutUsResponse extends InterfaceResponseBase {
    public AboutUs res ;
}
