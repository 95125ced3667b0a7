/*
 * Status fields inherited by the response envelopes: error code, error message, version and state,
 * all kept as strings; subclasses add a res payload, and some replace this toString.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.BaseDataProvider;

public class InterfaceResponseBase extends BaseDataProvider {
    public String errcode;
    public String errmsg;
    public String version;
    public String state;

	@Override
	public String toString() {
		return "InterfaceResponseBase{" +
				"errcode='" + errcode + '\'' +
				", errmsg='" + errmsg + '\'' +
				", version='" + version + '\'' +
				", state='" + state + '\'' +
				'}';
	}
}
