package com.garrora.user.device.entity;

/**
 * Settings of the device SDK: debug output and the business type of the host app.
 */
public class TalDeviceSdkConfig {

    private boolean debug;
    private String businessType;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
