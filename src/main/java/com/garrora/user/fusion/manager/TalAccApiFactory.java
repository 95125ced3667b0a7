/*
 * Creates the request, quick-login and after-login implementations once, when the class is
 * initialised, and hands the same instances to every caller. The session is fetched from
 * TalAccSessionApiImp on each call.
 */
package com.garrora.user.fusion.manager;

/**
 * Hands out the SDK's APIs.
 */
public class TalAccApiFactory {

    private static final ITalAccRequestApi REQUEST_API = new TalAccRequestApiImp();
    private static final ITalAccQuickLogInApi QUICK_LOGIN_API = new TalAccQuickLoginImp();
    private static final ITalAccAfterLoginApi AFTER_LOGIN_API = new TalAccAfterLoginApiImp();

    public static ITalAccRequestApi getTalAccRequestApi() {
        return REQUEST_API;
    }

    public static ITalAccSessionApi getTalAccSession() {
        return TalAccSessionApiImp.getInstance();
    }

    public static ITalAccQuickLogInApi getTalAccQuickLoginApi() {
        return QUICK_LOGIN_API;
    }

    public static ITalAccAfterLoginApi getTalAccAfterLoginApi() {
        return AFTER_LOGIN_API;
    }
}
