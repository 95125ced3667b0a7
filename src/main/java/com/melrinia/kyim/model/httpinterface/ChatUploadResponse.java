/*
 * Response type whose res field holds a ChatUploadResInfo, added to the shared base fields.
 */
package com.melrinia.kyim.model.httpinterface;

import com.melrinia.kyim.model.ChatUploadResInfo;

public class ChatUploadResponse extends InterfaceResponseBase{

    public ChatUploadResInfo res;


}
