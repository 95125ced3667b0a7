/*
 * Envelope fields that every ...Response class here inherits: a result code with its message, a
 * version, a state and an IP, all kept as strings. toString prints only these five fields and
 * leaves out any subclass payload.
 */
package com.melrinia.kyucenter.model.httpinterface;

import com.melrinia.kyucenter.model.BaseDataProvider;

public class InterfaceResponseBase extends BaseDataProvider
{
	/** 返回码*/
	public String errcode;
	/** 对应errcode的解释*/
	public String errmsg;
	/** 版本号*/
	public String version;
	/** 状态*/
	public String state;
	/** IP地址*/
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
