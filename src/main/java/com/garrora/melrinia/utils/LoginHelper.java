/*
 * Checks login state and gates actions on it. isLoggedIn looks for the auth cookie in Http's
 * cookie list and, when asked, reloads the anonymous user through UserInfoStore. checkLoggedIn
 * always asks for that reload, and requireLogin builds on it by showing a dialog that opens
 * LoginActivity. checkVersionUpdate starts a CheckVersion update when the server reports a higher
 * numeric version code.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.Intent;

import com.daldaza.http.Http;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import com.garrora.melrinia.ui.activity.ucenter.CheckVersion;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.view.CommonDialog;

import java.net.HttpCookie;
import java.util.List;

public class LoginHelper {
    public static void checkVersionUpdate(InterfaceResponseBase server, Context _context) {
        if (server != null && _context != null) {
            try {
                // A version that is not an integer throws and is only logged, so no update is
                // offered; server "12" against a local code of 11 starts checkUpdate(true).
                int serverVersion = Integer.parseInt(server.version);
                if (serverVersion > CheckVersion.getVersionCode(_context)) {
                    new CheckVersion(_context).checkUpdate(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

            /**
             * Logged in when the auth cookie is present; otherwise optionally reloads the anonymous user.
             */
            public static  boolean isLoggedIn(boolean reload){
                boolean result=false;

                List<HttpCookie> cookies = Http.getCookies();
                if (cookies != null && cookies.size()>0){
                    for(HttpCookie c:cookies){
                        if (UrlConfig.fdxAuthKey.equals(c.getName())){
                            result = true;
                            return result;
                        }
                    }
                }

                // Runs only when no auth cookie was found.
                if (reload){
                    UserInfoStore.loadNimingUser(KYApplication.getInstance());
                }
                return result;
            }

    public static boolean checkLoggedIn() {
        return isLoggedIn(true);
    }

    /**
     * Returns true when the user was not logged in and the dialog was shown, and false when
     * already logged in; confirming opens LoginActivity, while cancelling does nothing.
     */
    public static Boolean requireLogin(final Context context, String message) {
        Boolean result = false;
        if (!checkLoggedIn()) {
            result = true;
            CommonDialog exitDialog = new CommonDialog(context, false, new CommonDialog.CommonDialogListener() {

                @Override
                public void onCommit() {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);

                }

                @Override
                public void onCancel() {

                }
            });
            exitDialog.hideTitleLine();
            exitDialog.setMessage(message);
            exitDialog.show();
        }
        return result;
    }

}
