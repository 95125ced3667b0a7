package com.garrora.melrinia.bean;

/**
 * Description: 自动刷新用户中心 <br/>
 */
public class OnAutoRefreshUserInfoEvent extends BaseDataProvider {
}
