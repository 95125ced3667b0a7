package com.melrinia.kybaseapp.model.event;

/**
 * 我的页面绑定手机成功时用到
 */
public class BindingSuccessEvent {
}
