/*
 * Response wrapper that adds a version-check result in res to the shared error and status fields
 * of its base.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CheckVersionResult;

/**
 *  应用app 版本检测返回结果
 */
public class CheckVersionResponse extends InterfaceResponseBase
{
	public CheckVersionResult res;

	public CheckVersionResponse()
	{
		
	}
	
	@Override
	public String toString() {
		return "CheckVersionResponse [res=" + res + "]";
	}
	
	
	
	
}
