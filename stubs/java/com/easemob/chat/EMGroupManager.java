// Stand-in for Easemob 2.x (not served by any registry; the Easemob chat service cannot be had here): the chat groups; without the service there are none to load.
package com.easemob.chat;

public final class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
    }
}
