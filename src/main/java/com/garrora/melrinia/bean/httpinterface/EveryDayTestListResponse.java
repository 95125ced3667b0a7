/*
 * Response type whose res field holds an EveryDayTestResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 作业列表
 */
public class EveryDayTestListResponse extends InterfaceResponseBase{
    public EveryDayTestResponseList res ;
}
