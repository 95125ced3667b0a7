package com.garrora.user.fusion.config;

/**
 * The look of the one-touch login page opened as an activity: login button colour and radius
 * (px) and the agreement links.
 */
public class TalAccShareLoginConfig {

    private int btnLoginColor;
    private int btnLoginRadius;
    private String privacyProtocolUrl;
    private String userProtocolUrl;

    public TalAccShareLoginConfig setBtnLoginColor(int btnLoginColor) {
        this.btnLoginColor = btnLoginColor;
        return this;
    }

    public TalAccShareLoginConfig setBtnLoginRadius(int btnLoginRadius) {
        this.btnLoginRadius = btnLoginRadius;
        return this;
    }

    public TalAccShareLoginConfig setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
        return this;
    }

    public TalAccShareLoginConfig setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
        return this;
    }
}
