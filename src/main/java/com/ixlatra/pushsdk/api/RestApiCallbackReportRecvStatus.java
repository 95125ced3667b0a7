package com.ixlatra.pushsdk.api;

/**
 * Request to make on the push server: report that a message was received.
 */
public class RestApiCallbackReportRecvStatus implements IRestApiCallbackType {
    private final String userId;
    private final String taskId;
    private final int venderId;

    public RestApiCallbackReportRecvStatus(String userId, String taskId, int venderId) {
        this.userId = userId;
        this.taskId = taskId;
        this.venderId = venderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getVenderId() {
        return venderId;
    }
}
