/*
 * Common envelope fields for interface responses, all kept as strings: error code and message,
 * version, state and ip, on top of BaseDataProvider.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;

public class InterfaceResponseBase extends BaseDataProvider
{
	public String errcode;
	public String errmsg;

	public String version;
	public String state;
	public String ip;

	@Override
	public String toString()
	{
		return "InterfaceResponseBase{" + "errcode='" + errcode + '\'' + ", errmsg='" + errmsg + '\''
				+ ", version='" + version + '\'' + ", state='" + state + '\'' + ", ip='" + ip + '\'' + '}';
	}
}
