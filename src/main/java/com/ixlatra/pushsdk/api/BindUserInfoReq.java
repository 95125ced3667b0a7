/*
 * Forms the JSON body of the bind call, which the Gson converter serializes by field name. Setters
 * fill the user, app and device identity, the OS and app and SDK versions, and a list of register
 * ids, one per vendor.
 */
package com.ixlatra.pushsdk.api;

import java.util.List;

/**
 * Body of the bind request: the user, the device and the vendor register ids.
 */
public class BindUserInfoReq {
    private String appId;
    private String userId;
    private String clientId;
    private String deviceBrand;
    private String deviceMainBrand;
    /**
     * os and notifyDisabled are sent as 0 when their setters are never called. An unset string or
     * list stays null, and Gson leaves it out by default.
     */
    private int os;
    private String systemVersion;
    private String appVersion;
    private String sdkVersion;
    private String sn;
    private int notifyDisabled;
    private List<PushInfo> pushInfos;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceMainBrand(String deviceMainBrand) {
        this.deviceMainBrand = deviceMainBrand;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setNotifyDisabled(int notifyDisabled) {
        this.notifyDisabled = notifyDisabled;
    }

    public void setPushInfos(List<PushInfo> pushInfos) {
        this.pushInfos = pushInfos;
    }

    @Override
    public String toString() {
        // toString covers only the identity, brand and register-id fields; it leaves out os, the
        // versions, sn and notifyDisabled. Each pushInfos entry prints as venderId:pushId.
        return "BindUserInfoReq{appId=" + appId + ", userId=" + userId + ", clientId=" + clientId
                + ", brand=" + deviceBrand + ", rom=" + deviceMainBrand + ", pushInfos=" + pushInfos + "}";
    }
}
