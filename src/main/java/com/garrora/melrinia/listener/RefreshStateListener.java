package com.garrora.melrinia.listener;

/** A list's pull-to-refresh turned on or off. */
public interface RefreshStateListener {
    void onRefreshStateChanged(boolean active);
}
