/*
 * Mutable holder for the inputs of the Tencent captcha SMS flow. The caller fills it, and the
 * dialog changes machine_check and responseData between requests. The whole object is also
 * serialized and sent to the captcha page.
 */
package com.garrora.user.fusion.security;

import com.garrora.user.fusion.entity.TalAccResp;

public class TalAccGraphicsVerifyTencentConfig {
    /**
     * Phone code, phone, captcha type and send type are sent unchanged as body parameters of every
     * SMS request.
     */
    private String phone_code;
    private String phone;
    private String captcha_type;
    /**
     * Stored as an int and turned into a string when it is sent.
     */
    private int send_type;
    private String target_cg;
    /**
     * Null makes the request send a fixed default JSON string. Otherwise it holds the raw result
     * string from the captcha page.
     */
    private String machine_check;
    /**
     * Language and systemType are not sent in the SMS request. They reach only the page, through
     * the JSON config.
     */
    private String language;
    private String systemType;
    /**
     * Selects the dialog theme and whether the spinner is hidden at the start.
     */
    private boolean hideLoading;
    /**
     * Set from the server response whenever it asks for verification (retry equal to 1), so the
     * page receives that response as part of its config.
     */
    private TalAccResp.SendSmsCodeReqV2 responseData;

    public TalAccGraphicsVerifyTencentConfig() {
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCaptcha_type() {
        return captcha_type;
    }

    public void setCaptcha_type(String captcha_type) {
        this.captcha_type = captcha_type;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public String getTarget_cg() {
        return target_cg;
    }

    public void setTarget_cg(String target_cg) {
        this.target_cg = target_cg;
    }

    public String getMachine_check() {
        return machine_check;
    }

    public void setMachine_check(String machine_check) {
        this.machine_check = machine_check;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public boolean isHideLoading() {
        return hideLoading;
    }

    public void setHideLoading(boolean hideLoading) {
        this.hideLoading = hideLoading;
    }

    public TalAccResp.SendSmsCodeReqV2 getResponseData() {
        return responseData;
    }

    public void setResponseData(TalAccResp.SendSmsCodeReqV2 responseData) {
        this.responseData = responseData;
    }
}
