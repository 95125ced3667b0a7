/*
 * Carries a ChatGroupInfo in res, extending BaseDataProvider rather than InterfaceResponseBase.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ChatGroupInfo;

public class ChatGroupInfoResponse  extends BaseDataProvider{
	
	public ChatGroupInfo res;
}
