/*
 * Public-field holder for app details: version, channel, system version, uid, device, app type and
 * an extra field.
 */
package com.garrora.melrinia.bean;

public class JsBridgeAppInfo {
	/**
	 * 版本信息
	 */
	public String appversion;
	/**
	 * 渠道信息
	 */
	public String appch;
	/**
	 * sysver
	 */
	public String sysver;
	/**
	 * 用户uid
	 */
	public String uid;
	public String device;
	/**
	 * 类型
	 */
	public String apptype;
	/**
	 * 扩展字段
	 */
	public String extra; 
}
