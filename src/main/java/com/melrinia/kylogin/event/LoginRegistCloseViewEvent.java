/*
 * Empty marker object whose type alone signals closing the login and registration pages.
 */
package com.melrinia.kylogin.event;

/**
 * 关闭 登录注册页面
 */

public class LoginRegistCloseViewEvent {
    
    public LoginRegistCloseViewEvent() {
    }
}
