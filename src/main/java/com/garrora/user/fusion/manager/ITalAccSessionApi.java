package com.garrora.user.fusion.manager;

/**
 * The signed-in account of the SDK: its token and TAL id, and whether it is logged in.
 */
public interface ITalAccSessionApi {

    /**
     * 1 when an account is logged in, 0 when not.
     */
    int getLoginStatus();

    String getToken();

    String getTalId();

    /**
     * Makes token (handed over by the app's own server after its login) the session's token;
     * false when it could not be taken (SDK not set up, or an empty token).
     */
    boolean setModifiedToken(String token);

    /**
     * Ends the session. type 0 is the app's own logout; any other type tells the app, through the
     * logout broadcast, that the account was logged out.
     */
    void logout(int type);
}
