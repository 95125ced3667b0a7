/*
 * Common fields of a server response, all held as strings: error code, message, version, state and
 * ip. Subclasses add a res field for the payload, and toString prints only these common fields.
 */
package com.melrinia.kyadjust.model.httpinterface;

import com.melrinia.kyadjust.model.BaseDataProvider;

public class InterfaceResponseBase extends BaseDataProvider {
	public String errcode;
	public String errmsg;

	public String version;
	public String state;
	public String ip;

	@Override
	public String toString() {
		return "InterfaceResponseBase{" +
				"errcode='" + errcode + '\'' +
				", errmsg='" + errmsg + '\'' +
				", version='" + version + '\'' +
				", state='" + state + '\'' +
				", ip='" + ip + '\'' +
				'}';
	}
}
