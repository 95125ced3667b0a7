/*
 * Holds request URL templates for the audio endpoints, built on the shared base URL. The %1$s
 * placeholders are filled with String.format. BLANK is static, but the URL fields are instance
 * fields and need an instance of the class.
 */
package com.melrinia.kyaudio;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {
	public static String BLANK="        ";
	/**
	 * 音频服务
	 */
	public String INTERFACE_URL_GET_MYAUDIOLIST=BaseUrlConstant.INTERFACE_URL_BASE+"/audio/lesson/my?skip=%1$s&psize=20";

	public String INTERFACE_URL_GET_AUDIOINFO=BaseUrlConstant.INTERFACE_URL_BASE+"/audio/lesson/info?id=%1$s";

	public String INTERFACE_URL_POST_AUDIOUP=BaseUrlConstant.INTERFACE_URL_BASE+"/audio/lesson/praise?";

}
