/*
 * Event carrying a phone number, a binding check tag and a bind flag that defaults to binding.
 */
package com.melrinia.kybaseapp.model.event;

/**
 * 手机号码发送事件
 */
public class PhoneEvent {
    public String phone;
    public String bindCheckTag;
    public boolean isBindPhone = true;//绑定还是解绑，解绑为false，绑定为true;

    public PhoneEvent(String phone) {
        this.phone = phone;
    }
}
