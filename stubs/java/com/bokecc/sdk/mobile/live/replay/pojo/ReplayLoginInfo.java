// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the parameters of a
// replay login.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayLoginInfo {
    private String liveId;
    private String recordId;
    private String roomId;
    private String userId;
    private String viewerName;
    private String viewerToken;

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    public void setViewerToken(String viewerToken) {
        this.viewerToken = viewerToken;
    }
}
