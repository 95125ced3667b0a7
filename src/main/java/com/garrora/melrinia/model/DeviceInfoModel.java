package com.garrora.melrinia.model;

/**
 * 设备信息
 */
public class DeviceInfoModel{
	/**
	 * Not Serializable. device and remindflag hold numeric codes as strings.
	 */
	public String uid;//用户id;
	public String device;//登录设备 0：未知设备 1：android 2：ios 3：wp 4: web 默认为 1);
	public String appver;//app版本
	public String sysver;//设备系统版本;
	public String tid;//推送id;
	public String subcity;//子城市;
	public String grade;//年级;
	public String token;//访问token值
	public String remindflag;//开启/关闭消息提醒 0：开启 1：关闭 默认为0;
}
