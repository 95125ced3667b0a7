/*
 * Response envelope whose res carries the UserBasicInfoModel.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.UserBasicInfoModel;

/**
 * 登录返回实体
 */
public class LoginResponse extends InterfaceResponseBase{

	public UserBasicInfoModel res;
	
}
