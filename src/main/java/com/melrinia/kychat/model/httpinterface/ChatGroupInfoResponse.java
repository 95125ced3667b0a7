/*
 * Holds a group info payload in res, extending BaseDataProvider rather than InterfaceResponseBase.
 */
package com.melrinia.kychat.model.httpinterface;

import com.melrinia.kychat.model.BaseDataProvider;
import com.melrinia.kychat.model.ChatGroupInfo;

public class ChatGroupInfoResponse extends BaseDataProvider {

    public ChatGroupInfo res;
}
