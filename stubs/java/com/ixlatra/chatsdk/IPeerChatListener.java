// Stand-in for the TAL chat SDK (com.ixlatra.chatsdk, a chat service not served by any registry): peer chat events, empty by default.
package com.ixlatra.chatsdk;

public class IPeerChatListener {

    public void onRecvPeerMessage(PMDefs.PeerChatMessage message) {
    }

    public void onSendPeerMessageResponse(PMDefs.SendPeerMessageResp resp) {
    }
}
