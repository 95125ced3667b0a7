package com.garrora.user.fusion.config;

/**
 * Settings of the WeChat login answer handling (ITalAccQuickLogInApi.wechatLoginResponseHandle).
 */
public class TalAccWechatLoginConfig {
}
