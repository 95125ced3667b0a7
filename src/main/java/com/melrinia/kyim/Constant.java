/*
 * Holds the chat module's local directory paths as static fields and its server endpoints as
 * instance fields built from BaseUrlConstant, so the endpoints are read through a Constant
 * instance.
 */
package com.melrinia.kyim;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {
    public static String BLANK = "        ";
    public static String DOWNLOAD_IMAGE_DIR = "/melrinia/melrinia/";
    public static String KYIM_CHAT_IMG_TEMP_DIR =  "/melrinia/chatimages/" ;

    public String INTERFACE_URL_IM_ADDRESS = BaseUrlConstant.INTERFACE_URL_BASE_IM +":9501";
	/**
	 * The %1$s placeholder takes the upload type through String.format.
	 */
	public String INTERFACE_URL_POST_CHAT_FILEUPLOAD = BaseUrlConstant.INTERFACE_URL_BASE+"/message/file/add?type=%1$s";
	public String INTERFACE_URL_POST_CHAT_GROUPINFO = BaseUrlConstant.INTERFACE_URL_BASE+"/im/group/info?";
	public String INTERFACE_URL_POST_CHAT_QUITGROUP = BaseUrlConstant.INTERFACE_URL_BASE +"/im/groupuser/del";
	public String INTERFACE_URL_POST_CHAT_DISTURB = BaseUrlConstant.INTERFACE_URL_BASE +"/im/disturb/add";
}
