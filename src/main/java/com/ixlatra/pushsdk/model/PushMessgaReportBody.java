package com.ixlatra.pushsdk.model;

/**
 * Body of the message receive report sent to the push server.
 */
public class PushMessgaReportBody {
    private String taskId;
    private String userId;
    private int venderId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }
}
