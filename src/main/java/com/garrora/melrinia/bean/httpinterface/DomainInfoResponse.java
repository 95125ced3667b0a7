/*
 * Response carrying a DomainInfo payload in res beside the base fields.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.daldaza.bean.DomainInfo;

/**
 *  获取 接口请求 基本域名
 */
public class DomainInfoResponse extends InterfaceResponseBase
{
	public DomainInfo res;
}
