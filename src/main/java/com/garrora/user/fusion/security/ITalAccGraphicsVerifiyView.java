package com.garrora.user.fusion.security;

import android.view.View;

/**
 * One way of showing a graphic verification (web page or native).
 */
public interface ITalAccGraphicsVerifiyView {
    View getRootView();
}
