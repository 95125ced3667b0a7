package com.garrora.melrinia.bean;

/**
 * The settings a chat (Easemob) setup asks its app for; BaseChatManager creates one through
 * createHXSDKModel.
 */
public abstract class HXSDKModel {

    /** Whether the chat service's own friend list is used. */
    public abstract boolean getUseHXRoster();

    public abstract boolean isSandboxMode();

    public abstract boolean isDebugMode();

    /** The process the chat setup runs in. */
    public abstract String getAppProcessName();
}
