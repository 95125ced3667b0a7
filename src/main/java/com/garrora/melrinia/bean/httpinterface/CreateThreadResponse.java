/*
 * Response type whose res field holds one CreateThreadResult object.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CreateThreadResult;

/**
 * 创建帖子
 */

public class CreateThreadResponse extends InterfaceResponseBase {
    public CreateThreadResult res ;
}
