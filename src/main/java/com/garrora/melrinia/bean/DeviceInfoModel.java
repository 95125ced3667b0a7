package com.garrora.melrinia.bean;

/**
 * 设备信息
 * 
 */
public class DeviceInfoModel {
	/**
	 * 设备，格式如： "android_name:华为;tablet:0"
	 */
	public String device;
	
	/**
	 * 设备标识,IMIE
	 */
	public String token;
	
	/**
	 * appver
	 */
	public String appver;
	
	/**
	 * grade 
	 */
	public String grade;
	
	/**
	 * 备考院校id
	 */
	public String tid;
	
	/**
	 * 所在城市ID
	 */
	public String subcity;
	
	/**
	 * 用户id
	 */
	public String uid;
	
	/**
	 * 不做处理传0
	 */
	public String remindflag;
	
	/**
	 * 设备的Android版本号：
	 * “android_ver:4.1.2;tablet:0”
	 */
	public String sysver;
	
	
}
