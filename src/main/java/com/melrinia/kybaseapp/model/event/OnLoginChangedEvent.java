/*
 * Login change event with three independent flags, all false by default; isLoginChanged is a boxed
 * Boolean, so it can also be set to null.
 */
package com.melrinia.kybaseapp.model.event;

/**
 * 登陆信息发生变化
 */
public class OnLoginChangedEvent {

    public Boolean isLoginChanged = false;
    public boolean isChangeProfile = false;//改变了个人信息（昵称与头像）
    public boolean isChangeVip = false;//改变了VIP状态
    @Override
    public String toString() {
        return "OnLoginChangedEvent{" +
                "isLoginChanged=" + isLoginChanged +
                ", isChangeProfile=" + isChangeProfile +
                ", isChangeVip=" + isChangeVip +
                '}';
    }
}
