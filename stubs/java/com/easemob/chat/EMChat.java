// Stand-in for Easemob 2.x (not served by any registry; the Easemob chat service cannot be had here): the chat client; without the service it is never logged in.
package com.easemob.chat;

public final class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return false;
    }
}
