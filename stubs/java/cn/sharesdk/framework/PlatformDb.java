// Stand-in for MobSDK ShareSDK (not served by any registry): the stored account of a platform. The stand-in never logs in, so the account stays empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private long expiresTime;
    private String userId;
    private String userName;
    private String userIcon;

    public void removeAccount() {
        token = null;
        expiresTime = 0;
        userId = null;
        userName = null;
        userIcon = null;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
