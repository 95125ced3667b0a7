package com.garrora.melrinia.model;

/**
 * QQ登录实体类
 */
public class QQItem {

	/**
	 * Not Serializable; verified is kept as a string, not a boolean.
	 */
	public String access_token;//授权令牌
	public String openid;//唯一标识
	public String uid;//用户uid信息
	public String screen_name;//用户昵称
	public String profile_image_url;//用户头像
	public String verified;//是否是V认证账号
}
