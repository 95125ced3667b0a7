// Stand-in for the Aliyun number-auth one-click login (not served by any registry): the masked number and operator agreement shown on the one-click login page.
package com.mobile.auth.gatewayauth.model;

public class LoginPhoneInfo {

    private final String phoneNumber;
    private final String protocolName;
    private final String protocolUrl;

    public LoginPhoneInfo(String phoneNumber, String protocolName, String protocolUrl) {
        this.phoneNumber = phoneNumber;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }
}
