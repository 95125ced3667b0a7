/*
 * Adds an upload result payload, res, to the shared response fields.
 */
package com.melrinia.kychat.model.httpinterface;

import com.melrinia.kychat.model.ChatUploadResInfo;

/**
 * 上传文件返回信息
 *
 */
public class ChatUploadResponse extends InterfaceResponseBase {

    public ChatUploadResInfo res;

}
