// Stand-in for the TAL chat SDK (com.ixlatra.chatsdk, a chat service not served by any registry): client events, empty by default.
package com.ixlatra.chatsdk;

public class IChatClientListener {

    public void onLoginResponse(PMDefs.LoginResp loginResp) {
    }

    public void onNetStatusChanged(PMDefs.NetStatusResp netStatusResp) {
    }

    public void onLogoutNotice(PMDefs.LogoutNotice notice) {
    }

    public void onKickoutNotice(PMDefs.KickoutNotice notice) {
    }
}
