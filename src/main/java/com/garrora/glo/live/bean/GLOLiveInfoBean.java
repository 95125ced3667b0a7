/*
 * Carries the live configuration as plain fields with getters and setters, split into nested beans
 * for the chat keys, the streaming account and the live details with its room list. No method here
 * parses, checks or copies anything: each getter hands back the stored object. Each field stays
 * null until a setter fills it, except groupId, which starts as an empty string.
 */
package com.garrora.glo.live.bean;

import java.util.List;

/**
 * The live room's configuration as the live service's config pull gives it (decrypted JSON): the
 * chat app keys, the streaming (rock) account, the live info with its rooms; the enter bean is
 * attached by GLOLiveManager.initLive. roomIDList holds the chat room ids ("#" + room_id).
 */
public class GLOLiveInfoBean {
    private AppInfoBean appInfo;
    private RockInfoBean rockInfo;
    private LiveInfoBean liveInfo;
    /**
     * This field is not filled with the parsed fields and stays null until it is set on its own.
     */
    private GLOLiveEnterBean gloLiveEnterBean;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public RockInfoBean getRockInfo() {
        return rockInfo;
    }

    public void setRockInfo(RockInfoBean rockInfo) {
        this.rockInfo = rockInfo;
    }

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public GLOLiveEnterBean getGloLiveEnterBean() {
        return gloLiveEnterBean;
    }

    public void setGloLiveEnterBean(GLOLiveEnterBean gloLiveEnterBean) {
        this.gloLiveEnterBean = gloLiveEnterBean;
    }

    /**
     * Holds its own appId and ak, separate from the same-named fields of RockInfoBean, so reading
     * the wrong nested bean yields the other service's values.
     */
    public static class AppInfoBean {
        private String appId;
        private String ak;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }
    }

    /**
     * All of these are strings as received; none is validated here, so a field nobody sets stays
     * null.
     */
    public static class RockInfoBean {
        private String appId;
        private String ak;
        private String psId;
        private String psPwd;
        private String businessId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public String getPsId() {
            return psId;
        }

        public void setPsId(String psId) {
            this.psId = psId;
        }

        public String getPsPwd() {
            return psPwd;
        }

        public void setPsPwd(String psPwd) {
            this.psPwd = psPwd;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }
    }

    public static class LiveInfoBean {
        private String nickName;
        private String channelName;
        private String taskId;
        private String userId;
        private String courseType;
        /**
         * Starts empty, so until something sets it the getter returns "" rather than null;
         * setGroupId(null) still stores null.
         */
        private String groupId = "";
        /**
         * roomList and roomIDList are independent: setting one does not rebuild the other, so only
         * the caller that fills them keeps the two in step.
         */
        private List<RoomListBean> roomList;
        private List<String> roomIDList;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * GLOIjkVideoView.changeChannalNameLine overwrites this when the stream moves to another
         * line, so it can differ from the value first received.
         */
        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        /**
         * Returns the stored list itself, so adding or removing rooms through it changes this
         * bean.
         */
        public List<RoomListBean> getRoomList() {
            return roomList;
        }

        public void setRoomList(List<RoomListBean> roomList) {
            this.roomList = roomList;
        }

        /**
         * Each entry is a chat room id derived from a RoomListBean.room_id; this bean neither
         * builds the entries nor checks them.
         */
        public List<String> getRoomIDList() {
            return roomIDList;
        }

        public void setRoomIDList(List<String> roomIDList) {
            this.roomIDList = roomIDList;
        }

        public static class RoomListBean {
            private String room_id;

            public String getRoom_id() {
                return room_id;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }
        }
    }
}
