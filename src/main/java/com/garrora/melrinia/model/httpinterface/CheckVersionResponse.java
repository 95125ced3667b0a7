/*
 * Response envelope for CheckVersionResult; its toString prints only res, not the inherited status
 * fields.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.CheckVersionResult;

/**
 * 版本更新返回实体
 */
public class CheckVersionResponse extends InterfaceResponseBase{

	public CheckVersionResult res;

	@Override
	public String toString() {
		return "CheckVersionResponse [res=" + res + "]";
	}
	
	
}
