/*
 * Holds chat settings: a static image temp directory, a static spacing string, and instance URL
 * strings built from BaseUrlConstant bases when the object is created.
 */
package com.melrinia.kychat;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {

    //聊天图片否则到此目录
    public static String CHAT_IMG_TEMP_DIR = "/melrinia/chatimages/";

    /**
     * 会话管理-会话列表api
     */
    public String INTERFACE_URL_CHAT_ADDRESS = BaseUrlConstant.INTERFACE_URL_BASE_CHAT + ":9502/chat";
    /**
     * 群聊天info
     */
    public String INTERFACE_URL_GET_GROUPCHAT_INFO = BaseUrlConstant.INTERFACE_URL_BASE + "/message/group/get?id=%1$s";
    /**
     * 退出聊天群
     */
    public String  INTERFACE_URL_POST_GROUPCHAT_QUIT = BaseUrlConstant.INTERFACE_URL_BASE + "/message/group/del?";

    /**
     * 发送群消息
     */
    public String INTERFACE_URL_POST_ADD_GROUP_MSG = BaseUrlConstant.INTERFACE_URL_BASE + "/message/group/add";

    /**
     * 聊天上传URL
     */
    public String INTERFACE_URL_POST_CHAT_FILEUPLOAD = BaseUrlConstant.INTERFACE_URL_BASE + "/message/file/add?type=%1$s";
    /**
     * 聊天消息提醒(关闭或打开)
     */
    public String INTERFACE_URL_POST_SET_MSGTIP = BaseUrlConstant.INTERFACE_URL_BASE + "/message/group/set?";


    public static String BLANK = "        ";//聊天消息盒子里面用到的空格

}
