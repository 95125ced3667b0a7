package com.garrora.melrinia.bean;

/**
 * @Description : 登录状态改变
 */
public class OnLoginChangedEvent {
	
	//是否包含头像
	public boolean isChangeHeader = false;
	//类型，true-登录进来的，false-登录退出来的
	public Boolean isLoginChanged = false;
}
