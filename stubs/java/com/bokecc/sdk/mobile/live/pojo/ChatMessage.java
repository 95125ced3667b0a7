// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): a live chat message.
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {
    private String userId;
    private String userName;
    private String userRole;
    private String avatar;
    private String userCustomMark;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserCustomMark(String userCustomMark) {
        this.userCustomMark = userCustomMark;
    }
}
