/*
 * Response type whose res field holds an EnglishWordBookResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 专家词本
 */

public class EnglishWordBookResponse extends InterfaceResponseBase {
    public EnglishWordBookResponseList res ;
}
