/*
 * A plain bean that TalAccGraphicsVerifiyH5 serializes whole with fastjson once its page has
 * loaded, and passes to the page's configCaptchaView script. Its getter names therefore become the
 * JSON keys, and getPhone_code yields phone_code.
 */
package com.garrora.user.fusion.security;

/**
 * What a graphic verification is for: the scene and use, and the phone or e-mail it protects.
 */
public class TalAccGraphicsVerifyConfig {

    private String scene;
    private String use;
    private String phone;
    private String phone_code;
    private String email;
    private boolean hideLoading;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isHideLoading() {
        return hideLoading;
    }

    public void setHideLoading(boolean hideLoading) {
        this.hideLoading = hideLoading;
    }

    /**
     * Phone and email are left out, so logging a config shows no contact details.
     */
    @Override
    public String toString() {
        return "TalAccGraphicsVerifyConfig{scene=" + scene + ", use=" + use + ", phone_code=" + phone_code
                + ", hideLoading=" + hideLoading + "}";
    }
}
