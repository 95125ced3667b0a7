package com.garrora.user.fusion.config;

/**
 * The SDK's settings (kept as JSON by TalAccSdk): debug and log output and the business type
 * handed to the device SDK.
 */
public class TalAccSdkConfig {

    private boolean debug;
    private boolean log;
    private String businessType = "";

    public boolean isDebug() {
        return debug;
    }

    public TalAccSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isLog() {
        return log;
    }

    public TalAccSdkConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    public String getBusinessType() {
        return businessType;
    }

    public TalAccSdkConfig setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }
}
