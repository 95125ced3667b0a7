/*
 * Holds one public static chat client listener whose kickout, logout, login and network status
 * callbacks have empty bodies, so every event it receives is ignored.
 */
package com.garrora.glo.chat.widget;

import com.ixlatra.chatsdk.IChatClientListener;
import com.ixlatra.chatsdk.PMDefs;

public class GLOChatView {

    public static IChatClientListener mListener = new IChatClientListener() {
        @Override
        public void onKickoutNotice(PMDefs.KickoutNotice notice) {

        }

        @Override
        public void onLogoutNotice(PMDefs.LogoutNotice notice) {

        }

        @Override
        public void onLoginResponse(PMDefs.LoginResp loginResp) {

        }

        @Override
        public void onNetStatusChanged(PMDefs.NetStatusResp netStatusResp) {

        }
    };

}
