/*
 * Common envelope fields of the audio responses, all kept as strings. Subclasses add a res
 * payload, and toString prints all five fields.
 */
package com.melrinia.kyaudio.model.httpinterface;

import com.melrinia.kyaudio.model.BaseDataProvider;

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
