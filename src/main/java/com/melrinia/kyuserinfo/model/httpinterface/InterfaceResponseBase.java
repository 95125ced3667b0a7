/*
 * Common envelope for HTTP responses: error code, message, version, state and ip, all kept as raw
 * strings. Subclasses add a typed res payload, and it is serializable through the kylogin base
 * class.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

import com.melrinia.kylogin.model.BaseDataProvider;

/**
 * The Class InterfaceResponseBase.
 * 
 *
 */
public class InterfaceResponseBase extends BaseDataProvider {
	public String errcode;
	public String errmsg;
	public String version;
	public String state;
	public String ip;

	@Override
	public String toString() {
		return "InterfaceResponseBase{" + "errcode='" + errcode + '\'' + ", errmsg='" + errmsg + '\'' + ", version='"
				+ version + '\'' + ", state='" + state + '\'' + ", ip='" + ip + '\'' + '}';
	}
}
