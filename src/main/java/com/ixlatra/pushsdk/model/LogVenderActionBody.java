package com.ixlatra.pushsdk.model;

/**
 * Body of a vendor action log: 1 when a vendor channel starts, 2 when it gives its token.
 */
public class LogVenderActionBody {
    private String venderToken;
    private String sdkVersion;
    private int venderId;
    private String userId;
    private String clientId;
    private int actionCode;

    public void setVenderToken(String venderToken) {
        this.venderToken = venderToken;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }
}
