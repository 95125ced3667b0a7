/*
 * Extends InterfaceResponseBase with a res field holding one SystemInfo.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.SystemInfo;

public class SystemInfoResponse extends InterfaceResponseBase{
    public SystemInfo res;
}
