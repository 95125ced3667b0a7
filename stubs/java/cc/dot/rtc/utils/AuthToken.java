// Stand-in for the XES RTC SDK (not served by any registry; proprietary): the room token. Its format belongs to the RTC service, which is not here, so parseToken keeps the raw token and knows no room, user, plan or client address (null).
package cc.dot.rtc.utils;

public class AuthToken {

    private final String token;

    private AuthToken(String token) {
        this.token = token;
    }

    public static AuthToken parseToken(String token) {
        return new AuthToken(token);
    }

    public String getRoom() {
        return null;
    }

    public String getUser() {
        return null;
    }

    public String getPlanid() {
        return null;
    }

    public String getClientIp() {
        return null;
    }
}
