/*
 * Empty marker object whose type alone signals a successful password change.
 */
package com.melrinia.kylogin.event;

/**
 * 密码更改成功的事件。
 */
public class ChangePwdEvent {

    public ChangePwdEvent() {
    }
}
