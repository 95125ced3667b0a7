package com.garrora.melrinia.model;

/**
 * 新浪登录实体类
 */
public class SinaItem {

	public String uid;//用户UID
	public String access_token;//运营商返回的accessToken
	public String description;//用户个人描述
	public String screen_name;//用户昵称
	public String profile_image_url;//用户头像地址（中图），50×50像素
	public String verified;//是否是V认证账号
	public String gender;//性别,m：男、f：女、n：未知
	/**
	 * Counts stay strings as received; parse before arithmetic. gender is m, f or n.
	 */
	public String favourites_count;//用户收藏数
	public String location;//用户所在地
	public String friends_count;//关注数
	public String followers_count;//粉丝数
	public String statuses_count;//微博数
}
