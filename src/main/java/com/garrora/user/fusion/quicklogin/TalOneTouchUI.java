package com.garrora.user.fusion.quicklogin;

import android.widget.ImageView;

/**
 * What TalOneTouchDialog shows: full screen or not, background image (file path or drawable
 * name) and its scale type, icon and login-button background (drawable names), the agreement
 * links and their colour, where the consent row sits, and who opens an agreement link (the
 * dialog's own web pane when no listener is set). Filled through TalAccOpAuthLoginConfig.
 */
public class TalOneTouchUI {

    protected boolean fullScreen;
    protected String pageBgImgPath;
    protected ImageView.ScaleType pageBgImgViewScaleType = ImageView.ScaleType.CENTER_CROP;
    protected boolean privacyPositionCenter;
    protected String iconPath;
    protected String logBtnBackgroundPath;
    protected String userProtocolUrl;
    protected String privacyProtocolUrl;
    protected String childrenAgreementUrl;
    protected int privacyColor = 0xFF01A7FD;
    protected TalAccQuickLoginPrivacyListener talAccQuickLoginPrivacyListener;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public String getPageBgImgPath() {
        return pageBgImgPath;
    }

    public ImageView.ScaleType getPageBgImgViewScaleType() {
        return pageBgImgViewScaleType;
    }

    public boolean isPrivacyPositionCenter() {
        return privacyPositionCenter;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLogBtnBackgroundPath() {
        return logBtnBackgroundPath;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public String getChildrenAgreementUrl() {
        return childrenAgreementUrl;
    }

    public int getPrivacyColor() {
        return privacyColor;
    }

    public TalAccQuickLoginPrivacyListener getTalAccQuickLoginPrivacyListener() {
        return talAccQuickLoginPrivacyListener;
    }
}
