/*
 * Fluent setters for the one-touch login dialog's look: each writes a field inherited from
 * TalOneTouchUI and returns this, so calls can be chained.
 */
package com.garrora.user.fusion.config;

import com.garrora.user.fusion.quicklogin.TalOneTouchUI;

/**
 * The look of the one-touch login dialog (TalOneTouchDialog reads it as its TalOneTouchUI).
 */
public class TalAccOpAuthLoginConfig extends TalOneTouchUI {

    /**
     * The value is stored as given, null included, with no check.
     */
    public TalAccOpAuthLoginConfig setUserProtocolUrl(String url) {
        userProtocolUrl = url;
        return this;
    }

    public TalAccOpAuthLoginConfig setPrivacyProtocolUrl(String url) {
        privacyProtocolUrl = url;
        return this;
    }

    public TalAccOpAuthLoginConfig setIconPath(String path) {
        iconPath = path;
        return this;
    }

    /**
     * The parameter shadows the inherited field, hence the this. qualifier, which the other
     * setters don't need.
     */
    public TalAccOpAuthLoginConfig setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public TalAccOpAuthLoginConfig setLogBtnBackgroundPath(String path) {
        logBtnBackgroundPath = path;
        return this;
    }

    public TalAccOpAuthLoginConfig setPrivacyColor(int color) {
        privacyColor = color;
        return this;
    }
}
