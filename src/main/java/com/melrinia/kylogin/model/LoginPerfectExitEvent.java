/*
 * Event raised when the profile-completion page exits; mIsPerfectFinish records whether completion
 * finished.
 */
package com.melrinia.kylogin.model;

/**
 * 登录完善页面 退出
 */

public class LoginPerfectExitEvent {
    
    public boolean mIsPerfectFinish;
    
    public LoginPerfectExitEvent(boolean isPerfectFinish) {
        this.mIsPerfectFinish = isPerfectFinish;
    }
}
