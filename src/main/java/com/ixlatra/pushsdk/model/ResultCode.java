/*
 * Results of the SDK calls and of the bind and unbind callbacks, each with a fixed number and a
 * short reason. Enum constants are single shared instances, so setDetailReason changes the detail
 * for every holder of that constant until it is set again.
 */
package com.ixlatra.pushsdk.model;

/**
 * Results of the SDK calls and of the bind and unbind callbacks.
 */
public enum ResultCode {
    Result_OK(0, "ok"),
    Result_ParamErr(1, "invalid parameter"),
    Result_LogPathNotExist(2, "log config file does not exist"),
    Result_PushSdkNotStarted(3, "push sdk not started"),
    Result_UserNotBind(4, "user not bound"),
    Result_NetErr(5, "network request failed"),
    Result_Network_Unavailable(6, "network unavailable"),
    Result_ServerErr(7, "push server error"),
    Result_GetAccessPointErr(8, "get access point failed"),
    Result_GetAccessPointNetworkErr(9, "get access point network error"),
    Result_GetPushVendorErr(10, "get push vendor failed"),
    Result_AppIdNotExist(11, "app id does not exist"),
    Result_AppTokenInvalid(12, "app token invalid");

    private final int code;
    private final String reason;
    private String detailReason;

    ResultCode(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getDetailReason() {
        return detailReason;
    }

    public void setDetailReason(String detailReason) {
        this.detailReason = detailReason;
    }

    @Override
    public String toString() {
        // Example: Result_NetErr after setDetailReason("timeout") prints Result_NetErr(5, network
        // request failed, timeout); while the detail is null the last part is dropped.
        return name() + "(" + code + ", " + reason + (detailReason == null ? "" : ", " + detailReason) + ")";
    }
}
