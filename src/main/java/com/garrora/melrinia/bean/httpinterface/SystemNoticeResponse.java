/*
 * Extends InterfaceResponseBase with a res field holding a SystemNoticeResponseList.
 */
package com.garrora.melrinia.bean.httpinterface;

public class SystemNoticeResponse extends InterfaceResponseBase
{
    public SystemNoticeResponseList res;
}
