/*
 * Envelope carrying a UserBasicInfoModel as res for the login reply.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.UserBasicInfoModel;

public class LoginResponse   extends InterfaceResponseBase{
	public UserBasicInfoModel res;
}
