package com.melrinia.kylogin.ui.view.phone;

/**
 * PhoneNewCodeView calls these with form completeness, code requests and agreement-invalid
 * notices.
 */
public interface PhoneViewListener {
    void onPhoneCodeChange(boolean isCurrentInformationWell);//每次输入手机号或验证码的时候返回当前信息是否输入完整
    void onRequestPhoneCode(String areaCode,String phoneNumber);//点击发送按钮的时候会有回调
    void onRequestFailed();//点击发送按钮时协议校验失效会有回调
}
