package com.garrora.user.fusion.quicklogin;

/**
 * Opens an agreement link of the one-touch login dialog in the host app's own way.
 */
public interface TalAccQuickLoginPrivacyListener {
    void onCustomJumpTo(String url);
}
